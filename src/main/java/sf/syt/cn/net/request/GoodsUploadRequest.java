package sf.syt.cn.net.request;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import sf.syt.common.net.BaseRequest;

/**
 * Uploads the goods of an order: the description and the photos (base64 JPEG, one string each).
 * mediaType says what is sent ("0" text, "1" photos, "2" both). A new upload replaces the order's
 * earlier one; order/resource answers it afterwards. Answers nothing.
 */
public class GoodsUploadRequest extends BaseRequest<String> {

	public GoodsUploadRequest(Context context) {
		super(context);
	}

	@Override
	protected String getPath() {
		return "order/goods/upload";
	}

	public void setParams(String memNo, String orderNo, String contentDesc, String mediaType) {
		put("memNo", memNo);
		put("orderNo", orderNo);
		put("contentDesc", contentDesc);
		put("mediaType", mediaType);
	}

	public void setImages(List<String> images) {
		put("images", images == null ? null : new ArrayList<String>(images));
	}
}
