package sf.syt.cn.api.request;

import android.content.Context;

/**
 * The next pages of a keyword search (same query as AddressKeywordRequest).
 */
public class AddressSearchRequest extends AddressKeywordRequest {

	public AddressSearchRequest(Context context) {
		super(context);
	}
}
