/*
 * Order resource request on "order/resource"; four setters fill memNo, orderNo, mediaType and
 * sourceType, and the reply is typed as ResourceResponseBean, so what GoodsUploadRequest uploaded
 * can be read back here.
 */
package sf.syt.cn.net.request;

import android.content.Context;

import sf.syt.cn.model.bean.ResourceResponseBean;
import sf.syt.common.net.BaseRequest;

/**
 * The pictures/media attached to an order. Answers a ResourceResponseBean.
 */
public class ResourceQueryRequest extends BaseRequest<ResourceResponseBean> {

	public ResourceQueryRequest(Context context) {
		super(context);
	}

	@Override
	protected String getPath() {
		return "order/resource";
	}

	public void setMemNo(String memNo) {
		put("memNo", memNo);
	}

	public void setOrderNo(String orderNo) {
		put("orderNo", orderNo);
	}

	public void setMediaType(String mediaType) {
		put("mediaType", mediaType);
	}

	public void setSourceType(String sourceType) {
		put("sourceType", sourceType);
	}
}
