package sf.syt.hmt.net.request;

import android.content.Context;

import sf.syt.common.net.BaseRequest;

/**
 * The image of a waybill (type "S" sent / "R" received by the member). Answers the image as a Base64 string,
 * which reaches a byte[] callback as the image bytes.
 */
public class WaybillDetailRequest extends BaseRequest<byte[]> {

	public WaybillDetailRequest(Context context) {
		super(context);
	}

	@Override
	protected String getPath() {
		return "waybill/image";
	}

	public void setMemNo(String memNo) {
		put("memNo", memNo);
	}

	public void setType(String type) {
		put("type", type);
	}

	public void setWaybillNo(String waybillNo) {
		put("waybillNo", waybillNo);
	}
}
