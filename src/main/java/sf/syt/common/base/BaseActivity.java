/*
 * Base class for the app's screens. onCreate sets the subclass's layout, locks the screen to
 * portrait, registers the activity in BaseApplication's list and looks up the shared header views.
 * It then calls initView, initEvents and initData in that order and wires the header back view.
 * Lifecycle hooks forward to JPush and AnalyticsUtil and cancel the shared toast. Helpers cover
 * the keyboard, toasts, opening screens, a confirm dialog, a single loading dialog and region
 * checks.
 */
package sf.syt.common.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.sf.activity.R;

import sf.syt.common.util.tools.AnalyticsUtil;
import sf.syt.common.util.tools.CheckUtil;
import sf.syt.common.util.tools.Logger;
import sf.syt.common.util.tools.ScreenUtils;
import sf.syt.common.util.tools.ToastUtil;
import sf.syt.common.util.tools.UserUtils;
import sf.syt.common.widget.ConfirmDialog;
import android.content.DialogInterface;
import sf.syt.common.widget.LoadingDialog;

public abstract class BaseActivity extends Activity
{

	public void hideKeyboard(View view)
	{
		if (view != null)
		{
			InputMethodManager imm = (InputMethodManager) BaseActivity.this.getSystemService(
					Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	/**
	 * A new hierarchy starts with a 300 ms fade, but fadeDuration overrides it on the next line
	 * either way. A null uri clears the image.
	 */
	public void loadImage(SimpleDraweeView draweeView, String uri, int fadeDuration, int corner)
	{
		GenericDraweeHierarchy hierarchy = draweeView.getHierarchy();
		if (hierarchy == null)
		{

			hierarchy = new GenericDraweeHierarchyBuilder(getResources()).setFadeDuration(300).build();
			draweeView.setHierarchy(hierarchy);
		}
		hierarchy.setFadeDuration(fadeDuration);
		draweeView.setImageURI(uri == null ? null : Uri.parse(uri));
	}

	public void openActivity(Class<?> cls)
	{
		openActivity(cls, null);
	}

	public void openActivity(Class<?> cls, Bundle bundle)
	{
		// A null bundle starts the activity with no extras.
		Intent intent = new Intent(this, cls);
		if (bundle != null)
		{
			intent.putExtras(bundle);
		}
		startActivity(intent);
	}

	// 弹出提示框
	protected void showConfirmDialog(String content, DialogInterface.OnClickListener listener)
	{
		// The dialog is built from the comfirm_dialog layout and sized to the full screen width
		// and height.
		View view = LayoutInflater.from(BaseActivity.this).inflate(R.layout.comfirm_dialog, null);
		final ConfirmDialog confirmDialog = new ConfirmDialog(BaseActivity.this, view, R.style.customDialog);
		WindowManager m = confirmDialog.getWindow().getWindowManager();
		int width = ScreenUtils.getScreenWidth(m);
		int height = ScreenUtils.getScreenHeight(m);
		Logger.getInstance().debug("height : " + height);
		confirmDialog.setSize(width, height);
		TextView tvContent = (TextView) view.findViewById(R.id.tvContent);
		tvContent.setText(content);
		Button btCancel = (Button) view.findViewById(R.id.bt_cancel);
		btCancel.setText(R.string.cancel);
		// Both buttons get the dialog and the caller's listener; tapping outside the dialog also
		// cancels it.
		btCancel.setOnClickListener(new DialogCancelListener(this, confirmDialog, listener));
		Button btGo = (Button) view.findViewById(R.id.bt_goto);
		btGo.setText(R.string.ok);
		btGo.setOnClickListener(new DialogOkListener(this, confirmDialog, listener));
		confirmDialog.setCanceledOnTouchOutside(true);
		confirmDialog.show();
	}

	public boolean isHmt(Context context){
		return CheckUtil.isHmt(UserUtils.getAccountType(context));
	}
	protected abstract void initView();

	public TextView headRight;
	public TextView headTitle;
	private LoadingDialog loadingDialog;

	public void showToast(int id)
	{
		ToastUtil.show(this, this.getString(id), Toast.LENGTH_SHORT);

	}

	protected void showKeyboard(View view)
	{
		if (view != null)
		{
			InputMethodManager imm = (InputMethodManager) BaseActivity.this.getSystemService(
					Context.INPUT_METHOD_SERVICE);
			imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
		}
	}

	public void showToast(String string)
	{
		ToastUtil.show(this, string, Toast.LENGTH_SHORT);

	}
	public boolean isOverseas(Context context){
		return CheckUtil.isOverseas(UserUtils.getAccountType(context));
	}
	protected abstract int getLayoutId();

	protected abstract void initEvents();

	protected abstract void initData(Bundle savedInstanceState);

	protected void finishWithResult()
	{
		// Sets result code 532 before closing, so the caller's onActivityResult receives that
		// code.
		setResult(532);
		finish();
	}

	public LoadingDialog getLoadingDialog()
	{
		return loadingDialog;
	}

	/**
	 * Each call dismisses any dialog still showing, then creates a new one and stores it, so
	 * hideLoading dismisses the one on screen.
	 */
	public void showLoading()
	{
		hideLoading();
		loadingDialog = new LoadingDialog(this, getString(R.string.server_loading));
		loadingDialog.show();
	}

	public void hideLoading()
	{
		// Does nothing when no dialog has been created or it is already gone.
		if (loadingDialog != null && loadingDialog.isShowing())
		{
			loadingDialog.dismiss();
		}
	}

	protected String getRegionLanguage()
	{
		// zh_CN maps to "sc"; zh_TW and zh_HK map to "tc"; any other value, including null, maps
		// to "en". For example, "en_US" gives "en". The initial "sc" is always overwritten.
		String language = UserUtils.getLanguage();
		String locale = "sc";
		if ("zh_CN".equals(language))
		{
			locale = "sc";
		}
		else if ("zh_TW".equals(language) || "zh_HK".equals(language))
		{
			locale = "tc";
		}
		else
		{
			locale = "en";
		}
		return locale;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The layout is set first so the header lookups below and the subclass's initView can find
		// their views.
		setContentView(getLayoutId());
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		BaseApplication.getInstance().pushActivity(this);
		headRight = (TextView) findViewById(R.id.head_right);
		headTitle = (TextView) findViewById(R.id.head_title);
		// Subclass hooks run in a fixed order: views, then listeners, then data.
		initView();
		initEvents();
		initData(savedInstanceState);

		// This runs after initEvents, so it replaces any click listener a subclass set on
		// head_left. A layout without head_left simply gets no back handling.
		View headLeft = findViewById(R.id.head_left);
		if (headLeft != null)
		{
			headLeft.setOnClickListener(new HeadBackClickListener(this));
		}
		AnalyticsUtil.onActivityCreate(this);
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// The shared toast is cancelled on stop and on destroy, so it does not linger over the
		// next screen.
		Toast toast = ToastUtil.getToast();
		if (toast != null)
		{
			toast.cancel();
		}
		AnalyticsUtil.onActivityDestroy(this);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		JPushInterface.onPause(this);
		AnalyticsUtil.onActivityPause(this);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		JPushInterface.onResume(this);
		AnalyticsUtil.onActivityResume(this);
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		Toast toast = ToastUtil.getToast();
		if (toast != null)
		{
			toast.cancel();
		}
	}

	/** Hides the keyboard of whichever view has the focus. */
	public void hideSoftInput()
	{
		// With no focused view, hideKeyboard does nothing.
		hideKeyboard(getCurrentFocus());
	}

	/**
	 * The following region checks and dialog methods are aliases that forward to isOverseas,
	 * isHmt, showLoading and hideLoading.
	 */
	public boolean isOverseasUser(Context context)
	{
		return isOverseas(context);
	}

	public boolean isOverseaArea(Context context)
	{
		return isOverseas(context);
	}

	public boolean isHmtArea(Context context)
	{
		return isHmt(context);
	}

	public void showLoadingDialog()
	{
		showLoading();
	}

	public void showWaitingDialog()
	{
		showLoading();
	}

	public void dismissLoading()
	{
		hideLoading();
	}

	/** The language code the region table and servers take: "sc", "tc" or "en". */
	protected String getLanguage()
	{
		return getRegionLanguage();
	}

	/** What the header's back view does; finishes the screen unless a screen overrides it. */
	protected void goBack()
	{
		finish();
	}

	/** Some screens bind their listeners here; they call it from initEvents. */
	protected void initListener()
	{
	}

	public void removeWaitingDialog()
	{
		hideLoading();
	}
}
