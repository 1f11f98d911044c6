package sf.syt.cn.api.request;

import android.content.Context;

import sf.syt.common.net.GroupListRequest;

/**
 * The address groups of the member (GroupListRequest with the member number).
 */
public class DefaultGroupRequest extends GroupListRequest {

	public DefaultGroupRequest(Context context) {
		super(context);
	}
}
