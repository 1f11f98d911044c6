package sf.syt.hmt.net.request;

import android.content.Context;

import sf.syt.cn.net.request.SaveAddressRequest;

/**
 * Adds or updates one address of the address book.
 */
public class AddressSaveRequest extends SaveAddressRequest {

	public AddressSaveRequest(Context context) {
		super(context);
	}
}
