package sf.syt.cn.net.request;

import android.content.Context;

import sf.syt.cn.model.bean.ElectronicStubInfo;
import sf.syt.common.net.BaseRequest;

/**
 * The electronic stub (sender, receiver, goods) of a waybill. Answers an ElectronicStubInfo.
 */
public class ElectronicStubInfoRequest extends BaseRequest<ElectronicStubInfo> {

	public ElectronicStubInfoRequest(Context context) {
		super(context);
	}

	@Override
	protected String getPath() {
		return "waybill/stub";
	}

	public void setParams(String waybillNo, String source) {
		put("waybillNo", waybillNo);
		put("source", source);
	}
}
