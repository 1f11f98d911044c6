package sf.syt.common.net;

import android.content.Context;

import java.util.List;

import sf.syt.common.bean.BannerInfo;

/**
 * The home page banners for a country and language. Answers a list of BannerInfo.
 */
public class BannerRequest extends BaseRequest<List<BannerInfo>> {

	public BannerRequest(Context context) {
		super(context);
	}

	@Override
	protected String getPath() {
		return "banner/list";
	}

	public void setParams(String country, String language) {
		put("country", country);
		put("language", language);
	}
}
