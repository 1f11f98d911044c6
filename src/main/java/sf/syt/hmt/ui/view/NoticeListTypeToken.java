package sf.syt.hmt.ui.view;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import sf.syt.hmt.model.bean.MessageNoticeResponseBean;

/**
 * Gson type of the cached express notice list.
 */
public class NoticeListTypeToken extends TypeToken<List<MessageNoticeResponseBean.MessageNotice>> {
	public NoticeListTypeToken(ExpressMessageFragment fragment) {
	}
}
