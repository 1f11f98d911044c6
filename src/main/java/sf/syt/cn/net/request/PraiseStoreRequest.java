/*
 * Praise request on "store/praise"; setParams names the member and the store, each put under a key
 * of the same name.
 */
package sf.syt.cn.net.request;

import android.content.Context;

import sf.syt.common.net.BaseRequest;

/**
 * The member praises a store. Answers nothing.
 */
public class PraiseStoreRequest extends BaseRequest<String> {

	public PraiseStoreRequest(Context context) {
		super(context);
	}

	@Override
	protected String getPath() {
		return "store/praise";
	}

	public void setParams(String memNo, String storeId) {
		put("memNo", memNo);
		put("storeId", storeId);
	}
}
