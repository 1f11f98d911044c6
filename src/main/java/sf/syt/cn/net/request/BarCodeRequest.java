package sf.syt.cn.net.request;

import android.content.Context;

import sf.syt.common.net.BaseRequest;

/**
 * The bar code image of a waybill's electronic stub. Answers a Base64 PNG (a byte[] callback gets the bytes).
 */
public class BarCodeRequest extends BaseRequest<byte[]> {

	public BarCodeRequest(Context context) {
		super(context);
	}

	@Override
	protected String getPath() {
		return "waybill/barcode";
	}

	public void setParams(String waybillNo, String source) {
		put("waybillNo", waybillNo);
		put("source", source);
	}
}
