package sf.syt.common.widget;

import android.text.TextUtils;

import com.sf.activity.R;

import sf.syt.cn.net.request.ResultCallback;
import sf.syt.common.util.tools.ToastUtil;

/**
 * The answer to an SMS code request: sent, or the reason it was not (then the countdown stops so
 * the user can ask again).
 */
class SmsCodeHandler extends ResultCallback<String>
{
	private final SmsAuthenticationView view;

	SmsCodeHandler(SmsAuthenticationView view)
	{
		this.view = view;
	}

	@Override
	protected void onSuccess(String data)
	{
		ToastUtil.show(view.context, R.string.captcha_sent);
		view.captchaEt.requestFocus();
	}

	@Override
	public void onFailure(String errorCode, String errorMessage)
	{
		if (view.countDownTimer != null)
		{
			view.countDownTimer.cancel();
			view.countDownTimer.onFinish();
		}
		ToastUtil.show(view.context, TextUtils.isEmpty(errorMessage) ? view.context.getString(R.string.error_network)
				: errorMessage);
	}
}
