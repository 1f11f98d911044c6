package sf.syt.common.net;

import android.content.Context;

import sf.syt.cn.model.bean.UcmpGroupNetBean;

/**
 * The groups of the unified address book. With a version the server answers only when its groups are
 * newer; memNo adds the member's own groups. Answers an UcmpGroupNetBean.
 */
public class GroupListRequest extends BaseRequest<UcmpGroupNetBean> {

	public GroupListRequest(Context context) {
		super(context);
	}

	@Override
	protected String getPath() {
		return "ucmp/address/groups";
	}

	public void setVersion(String version) {
		put("version", version);
	}

	public void setMemNo(String memNo) {
		put("memNo", memNo);
	}

	public void setListener(Delivery<?> listener) {
		setCallback(listener);
	}
}
