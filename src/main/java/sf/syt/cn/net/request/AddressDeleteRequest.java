package sf.syt.cn.net.request;

import android.content.Context;

import sf.syt.hmt.net.request.DeleteAddressRequest;

/**
 * Deletes one address of the old address book.
 */
public class AddressDeleteRequest extends DeleteAddressRequest {

	public AddressDeleteRequest(Context context) {
		super(context);
	}
}
