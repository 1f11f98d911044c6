package sf.syt.cn.ui.view;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import sf.syt.cn.model.bean.MessageNoticeResponseBean.MessageNotice;

/**
 * gson type of the cached express notice list.
 */
public class NoticeTypeToken extends TypeToken<List<MessageNotice>> {

	public NoticeTypeToken(ExpressMessageFragment fragment) {
		super();
	}
}
