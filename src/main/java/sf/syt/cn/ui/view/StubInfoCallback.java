package sf.syt.cn.ui.view;

import sf.syt.cn.model.bean.ElectronicStubInfo;
import sf.syt.cn.net.request.ResultCallback;

/**
 * The electronic waybill stub arrived: it fills the stub table (which then asks for the bar code).
 */
public class StubInfoCallback extends ResultCallback<ElectronicStubInfo> {

	private final ElectronicStubView view;

	public StubInfoCallback(ElectronicStubView view) {
		this.view = view;
	}

	@Override
	protected void onSuccess(ElectronicStubInfo info) {
		if (info != null) {
			view.bindInfo(info);
		}
	}
}
