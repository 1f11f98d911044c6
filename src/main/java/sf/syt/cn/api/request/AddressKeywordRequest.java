package sf.syt.cn.api.request;

import android.content.Context;

import sf.syt.cn.model.bean.AddressTypeInfo;
import sf.syt.common.net.BaseRequest;

/**
 * Searches the unified address book by keyword (name, mobile, address). Answers an AddressTypeInfo page.
 */
public class AddressKeywordRequest extends BaseRequest<AddressTypeInfo> {

	public AddressKeywordRequest(Context context) {
		super(context);
	}

	@Override
	protected String getPath() {
		return "ucmp/address/search";
	}

	public void setMemNo(String memNo) {
		put("memNo", memNo);
	}

	public void setKeyword(String keyword) {
		put("keyword", keyword);
	}

	public void setPageNo(String pageNo) {
		put("pageNo", pageNo);
	}

	public void setPageSize(String pageSize) {
		put("pageSize", pageSize);
	}
}
