package sf.syt.hmt.ui.adapter;

import android.content.Context;

import java.util.List;

import sf.syt.hmt.model.bean.MessageNoticeResponseBean;

/**
 * The other-notice list shows its rows as the express notice list does.
 */
public class OtherMessageAdapter extends NoticeAdapter {

	public OtherMessageAdapter(Context context, List<MessageNoticeResponseBean.MessageNotice> notices) {
		super(context, notices);
	}
}
