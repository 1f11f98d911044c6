/*
 * Collects the parameters of the mobile bind or change call under fixed keys through the inherited
 * put. Several setters are second names for one key: setMemberNo, setRegionCode, setPhoneNumber,
 * setMobileType, setUsageType, setVerifyCode and setVerificationCode each forward to a base
 * setter, so whichever call on a key comes last decides its value.
 */
package sf.syt.cn.net.request;

import android.content.Context;

import sf.syt.common.bean.LoginUserBean;
import sf.syt.common.net.BaseRequest;

/**
 * Binds (type "1") or changes (type "2": oldMobile -> newMobile) the member's mobile after the captcha check.
 * Answers the updated member.
 */
public class BindPhoneRequest extends BaseRequest<LoginUserBean> {

	public BindPhoneRequest(Context context) {
		super(context);
	}

	@Override
	protected String getPath() {
		return "user/mobile/bind";
	}

	public void setMemNo(String memNo) {
		put("memNo", memNo);
	}

	public void setMemberNo(String memberNo) {
		setMemNo(memberNo);
	}

	public void setCountryCode(String countryCode) {
		put("countryCode", countryCode);
	}

	public void setRegionCode(String regionCode) {
		setCountryCode(regionCode);
	}

	public void setMobile(String mobile) {
		put("mobile", mobile);
	}

	public void setPhoneNumber(String phoneNumber) {
		setMobile(phoneNumber);
	}

	public void setOldMobile(String oldMobile) {
		put("oldMobile", oldMobile);
	}

	/**
	 * This writes the same "mobile" key as setMobile, so of the two the later call decides the
	 * number sent; oldMobile is kept under its own key.
	 */
	public void setNewMobile(String newMobile) {
		put("mobile", newMobile);
	}

	public void setType(String type) {
		put("type", type);
	}

	public void setMobileType(String mobileType) {
		setType(mobileType);
	}

	public void setUsageType(String usageType) {
		setType(usageType);
	}

	public void setCaptcha(String captcha) {
		put("captcha", captcha);
	}

	public void setVerifyCode(String verifyCode) {
		setCaptcha(verifyCode);
	}

	public void setVerificationCode(String verificationCode) {
		setCaptcha(verificationCode);
	}
}
