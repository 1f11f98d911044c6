package sf.syt.cn.net.request;

import android.content.Context;

import sf.syt.common.net.BaseRequest;

/**
 * Sends an SMS captcha to a mobile. type says what it is for ("1" bind mobile, "2" change mobile,
 * "3" reset password, "4" register, "5" login); with setVoice(true) the code comes by a voice call.
 * Answers nothing.
 */
public class CaptchaRequest extends BaseRequest<String> {

	public CaptchaRequest(Context context) {
		super(context);
	}

	@Override
	protected String getPath() {
		return "user/captcha";
	}

	public void setMobile(String mobile) {
		put("mobile", mobile);
	}

	public void setType(String type) {
		put("type", type);
	}

	public void setCountryCode(String countryCode) {
		put("countryCode", countryCode);
	}

	public void setRegionCode(String regionCode) {
		setCountryCode(regionCode);
	}

	public void setMemNo(String memNo) {
		put("memNo", memNo);
	}

	/** true: the code is read out by a voice call instead of an SMS ("voice" "1"). */
	public void setVoice(boolean voice) {
		put("voice", voice ? "1" : "0");
	}

	public void setMemberNo(String memberNo) {
		setMemNo(memberNo);
	}
}
