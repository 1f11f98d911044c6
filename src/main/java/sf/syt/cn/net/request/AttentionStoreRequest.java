package sf.syt.cn.net.request;

import android.content.Context;

import sf.syt.common.net.BaseRequest;

/**
 * Follows or unfollows a store; action is "attention_store" or "unfollow_store". Answers nothing.
 */
public class AttentionStoreRequest extends BaseRequest<String> {

	public AttentionStoreRequest(Context context) {
		super(context);
	}

	@Override
	protected String getPath() {
		return "store/attention";
	}

	public void setParams(String memNo, String storeId, String action) {
		put("memNo", memNo);
		put("storeId", storeId);
		put("action", action);
	}
}
