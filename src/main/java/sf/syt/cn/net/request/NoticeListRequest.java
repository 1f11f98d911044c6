package sf.syt.cn.net.request;

import android.content.Context;

import sf.syt.common.net.BaseRequest;

/**
 * A page of the member's notices; the fields of the screen's MessageNoticeRequestBean (memNo, type,
 * pageNo, pageSize ...) are sent. Answers a MessageNoticeResponseBean.
 */
public class NoticeListRequest extends BaseRequest<Object> {

	public NoticeListRequest(Context context) {
		super(context);
	}

	@Override
	protected String getPath() {
		return "message/notice/list";
	}

	public void setRequestBean(Object requestBean) {
		putBean(requestBean);
	}

	public void setRequest(Object requestBean) {
		putBean(requestBean);
	}
}
