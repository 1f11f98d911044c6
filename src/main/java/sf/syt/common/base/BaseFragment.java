/*
 * Base class for support-library fragments. It logs each lifecycle step and reports creation,
 * destruction and page start and end to AnalyticsUtil. Helpers cover toasts, the keyboard,
 * starting activities by class or action, and a single loading dialog, which onPause dismisses.
 */
package sf.syt.common.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.sf.activity.R;

import sf.syt.common.util.tools.AnalyticsUtil;
import sf.syt.common.util.tools.Logger;
import sf.syt.common.util.tools.ToastUtil;
import sf.syt.common.widget.LoadingDialog;

public class BaseFragment extends Fragment
{
	private LoadingDialog loadingDialog;

	/**
	 * A null context shows nothing. Each call dismisses a dialog still showing before it stores the
	 * new one, so hideLoading dismisses the one on screen.
	 */
	public void showLoading(Context context){
		if(context!=null)
    	{
    		hideLoading();
    		loadingDialog = new LoadingDialog(context,BaseFragment.this.getString(R.string.server_loading));
    		loadingDialog.show();
    	}
	}
	public void showToast(Context context,int id)
	{
		// getString needs the fragment to be attached.
		ToastUtil.show(context, this.getString(id), Toast.LENGTH_SHORT);

	}
	protected void hideKeyboard(Context context,View view)
	{
		if (view != null)
		{
			// A non-null view needs a non-null context here.
			InputMethodManager imm = (InputMethodManager) context.getSystemService(
					Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}
	public void openActivity(Context context, Class<?> cls)
	{
		openActivity(context, cls, null);
	}

	public void openActivity(Context context, Class<?> cls, Bundle bundle)
	{
		Intent intent = new Intent(context, cls);
		if (bundle != null)
		{
			intent.putExtras(bundle);
		}
		// Starts the activity through the fragment, so the fragment must be attached.
		startActivity(intent);
	}
	public void showToast(Context context, String string)
	{
		ToastUtil.show(context, string, Toast.LENGTH_SHORT);

	}

	public void openAction(String action, Bundle bundle)
	{
		// An implicit intent by action string; when no activity handles it, startActivity throws
		// ActivityNotFoundException.
		Intent intent = new Intent(action);
		if (bundle != null)
		{
			intent.putExtras(bundle);
		}
		startActivity(intent);
	}

	public void hideLoading(){
		if(loadingDialog!=null && loadingDialog.isShowing()){
			loadingDialog.dismiss();
		}
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		Logger.getInstance().debug("Fragment:onActivityCreated");
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Logger.getInstance().debug("Fragment:onCreate");
		AnalyticsUtil.onActivityCreate(this.getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		Logger.getInstance().debug("Fragment:onCreateView");
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onDestroy()
	{
		Logger.getInstance().debug("Fragment:onDestroy");
		// Analytics is told about destruction before the base class tears the fragment down.
		AnalyticsUtil.onActivityDestroy(this.getActivity());
		super.onDestroy();
	}

	@Override
	public void onDestroyView()
	{
		Logger.getInstance().debug("Fragment:onDestroyView");
		super.onDestroyView();
	}

	@Override
	public void onPause()
	{
		super.onPause();
		// The dialog is dismissed on every pause, whether or not it is showing, and the field is
		// kept.
		if(loadingDialog!=null)
			loadingDialog.dismiss();
		if(getClass()!=null)
			AnalyticsUtil.onPageEnd(this.getClass().getName());
	}

	@Override
	public void onResume()
	{
		super.onResume();
		Logger.getInstance().debug("Fragment:onResume");
		if(getClass()!=null)
			AnalyticsUtil.onPageStart(this.getClass().getName());
	}

	public void removeLoading()
	{
		hideLoading();
	}

	public void showToast(String text)
	{
		// getActivity is null once the fragment is detached, and that null is passed on as the
		// context.
		showToast(getActivity(), text);
	}

	public void openActivityForResult(Context context, Class<?> cls, Bundle bundle, int requestCode)
	{
		Intent intent = new Intent(context, cls);
		if (bundle != null)
		{
			intent.putExtras(bundle);
		}
		// Started through the fragment, so the result comes back to this fragment's
		// onActivityResult with requestCode.
		startActivityForResult(intent, requestCode);
	}

	public void dismissLoading()
	{
		hideLoading();
	}

	/** The loading dialog, which the back key cannot close. */
	public void showProgressDialogNonCancelable()
	{
		showLoading(getActivity());
		// Stays null when there is no activity, because then no dialog was created.
		if (loadingDialog != null)
		{
			loadingDialog.setCancelable(false);
		}
	}

	public void onHideProgressDialog()
	{
		hideLoading();
	}

	/** A failure message; a generic network error text when there is none. */
	public void showErrorToast(Context context, String message)
	{
		if (context == null)
		{
			return;
		}
		// A null or empty message is replaced by the error_network text.
		showToast(context, android.text.TextUtils.isEmpty(message) ? context.getString(R.string.error_network) : message);
	}
}
