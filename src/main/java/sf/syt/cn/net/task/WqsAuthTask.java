package sf.syt.cn.net.task;

import android.content.Context;

import sf.syt.common.net.BaseRequest;
import sf.syt.common.net.Delivery;

/**
 * Confirms the member's mobile with the SMS captcha (bound mobile, entered mobile, captcha). Answers the
 * authentication certificate as Base64 (a byte[] listener gets the bytes).
 */
public class WqsAuthTask extends BaseRequest<byte[]> {

	public WqsAuthTask(Context context) {
		super(context);
	}

	@Override
	protected String getPath() {
		return "user/wqs/auth";
	}

	public void setParams(String boundMobile, String mobile, String captcha) {
		put("boundMobile", boundMobile);
		put("mobile", mobile);
		put("captcha", captcha);
	}

	public void setResultListener(Delivery<?> listener) {
		setCallback(listener);
	}
}
