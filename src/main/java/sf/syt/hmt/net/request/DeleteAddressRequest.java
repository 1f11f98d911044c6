package sf.syt.hmt.net.request;

import android.content.Context;

import sf.syt.common.net.BaseRequest;

/**
 * Deletes one address of the member (ucmp = true: of the unified address book). Answers nothing.
 */
public class DeleteAddressRequest extends BaseRequest<String> {

	public DeleteAddressRequest(Context context) {
		super(context);
	}

	public DeleteAddressRequest(Context context, boolean ucmp) {
		super(context, ucmp);
	}

	@Override
	protected String getPath() {
		return isUcmp() ? "ucmp/address/delete" : "address/delete";
	}

	public void setParams(String memNo, String addressId) {
		put("memNo", memNo);
		put("addressId", addressId);
	}

	public void setDeleteParams(String memNo, String addressId) {
		setParams(memNo, addressId);
	}
}
