/*
 * Base class for FragmentActivity screens, with the same onCreate sequence as BaseActivity except
 * the orientation lock. It sets the layout, registers with BaseApplication, finds the header views
 * and runs initView, initEvents and initData in that order. The header back view then calls close,
 * which subclasses may override. Lifecycle hooks forward to JPush and AnalyticsUtil.
 */
package sf.syt.common.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.sf.activity.R;

import sf.syt.common.util.tools.AnalyticsUtil;
import sf.syt.common.util.tools.ToastUtil;

public abstract class BaseFragmentActivity extends FragmentActivity {
	public void showToast(int id) {
		ToastUtil.show(this, this.getString(id), Toast.LENGTH_SHORT);

	}

	protected abstract int getLayoutId();

	protected abstract void initView();

	protected abstract void initData(Bundle savedInstanceState);

	protected abstract void initEvents();

	protected TextView headRight;
	protected TextView headTitle;

	protected void close() {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before the header lookups and the subclass hooks look for views.
		setContentView(getLayoutId());
		BaseApplication.getInstance().pushActivity(this);
		headRight = (TextView) findViewById(R.id.head_right);
		headTitle = (TextView) findViewById(R.id.head_title);
		initView();
		initEvents();
		initData(savedInstanceState);
		View headLeft = findViewById(R.id.head_left);
		// Attached after initData, so it replaces any listener a subclass put on head_left.
		if (headLeft != null) {
			headLeft.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					close();

				}
			});

		}
		AnalyticsUtil.onActivityCreate(this);
	}

	@Override
	protected void onDestroy() {
		// Analytics is told before the base class destroys the activity.
		AnalyticsUtil.onActivityDestroy(this);
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
		AnalyticsUtil.onActivityPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(this);
		AnalyticsUtil.onActivityResume(this);
	}

}
