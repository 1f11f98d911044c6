package sf.syt.common.net;

import android.content.Context;
import android.text.TextUtils;

import sf.syt.common.bean.LoginUserBean;
import sf.syt.common.util.tools.UserUtils;

/**
 * Keeps the push registration id and tells the server which device it belongs to
 * ("push/device/register": deviceToken, deviceId, memNo when logged in, platform "android").
 * The answer carries nothing; a failure is only logged, the next start registers again.
 */
public class DeviceTokenRegistrar extends BaseRequest<String> {

	public DeviceTokenRegistrar(Context context) {
		super(context);
		put("deviceId", UserUtils.getDeviceId(context));
		put("platform", "android");
		LoginUserBean user = UserUtils.getLoginUser(context);
		if (user != null && !TextUtils.isEmpty(user.getMemNo())) {
			put("memNo", user.getMemNo());
		}
	}

	@Override
	protected String getPath() {
		return "push/device/register";
	}

	public void setDeviceToken(String deviceToken) {
		put("deviceToken", deviceToken);
	}

	/**
	 * Stores a new registration id from the push service (read back by UserUtils.getDeviceToken) and
	 * registers it right away; an empty id is ignored.
	 */
	public void saveRegistrationId(String registrationId) {
		if (TextUtils.isEmpty(registrationId)) {
			return;
		}
		UserUtils.setDeviceToken(context, registrationId);
		setDeviceToken(registrationId);
		execute();
	}

	/** The id lives in the preferences, so there is nothing left open; kept for the receiver's call. */
	public void close() {
	}
}
