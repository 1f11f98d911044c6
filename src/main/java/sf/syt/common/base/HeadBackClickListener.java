package sf.syt.common.base;

import android.view.View;

/**
 * The header's back view: hides the keyboard and goes back (BaseActivity.goBack, which finishes
 * the screen unless the screen overrides it).
 */
class HeadBackClickListener implements View.OnClickListener
{
	private final BaseActivity activity;

	HeadBackClickListener(BaseActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		activity.hideKeyboard(activity.getCurrentFocus());
		activity.goBack();
	}
}
