package sf.syt.cn.net.request;

import android.content.Context;

import sf.syt.cn.model.bean.UcmpAddressInfo;
import sf.syt.common.net.BaseRequest;

/**
 * The member's default sender address of the unified address book (UcmpAddressInfo, null when none).
 */
public class DefaultAddressRequest extends BaseRequest<UcmpAddressInfo> {

	public DefaultAddressRequest(Context context) {
		super(context);
	}

	@Override
	protected String getPath() {
		return "ucmp/address/default";
	}

	public void setMemNo(String memNo) {
		put("memNo", memNo);
	}
}
