package sf.syt.cn.net.request;

import android.content.Context;

import java.util.List;

import sf.syt.cn.model.bean.UcmpAddressInfo;
import sf.syt.common.net.BaseRequest;
import sf.syt.common.net.Delivery;

/**
 * The member's sender addresses of the unified address book, the default one first. Answers a list
 * of UcmpAddressInfo.
 */
public class SenderAddressListRequest extends BaseRequest<List<UcmpAddressInfo>> {

	public SenderAddressListRequest(Context context) {
		super(context);
	}

	@Override
	protected String getPath() {
		return "ucmp/address/sender/list";
	}

	public void setMemNo(String memNo) {
		put("memNo", memNo);
	}

	public void setListener(Delivery<?> listener) {
		setCallback(listener);
	}
}
