package sf.syt.oversea.ui.view;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import sf.syt.oversea.model.bean.MessageNoticeResponseBean;

/**
 * Gson type of the cached express notice list.
 */
class NoticeListTypeToken extends TypeToken<List<MessageNoticeResponseBean.MessageNotice>> {
	NoticeListTypeToken(ExpressMessageFragment fragment) {
	}
}
