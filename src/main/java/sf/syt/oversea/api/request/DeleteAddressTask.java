package sf.syt.oversea.api.request;

import android.content.Context;

import sf.syt.hmt.net.request.DeleteAddressRequest;

/**
 * Deletes one address of the address book.
 */
public class DeleteAddressTask extends DeleteAddressRequest {

	public DeleteAddressTask(Context context) {
		super(context);
	}
}
