package sf.syt.hmt.ui.activity;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import sf.syt.common.bean.BannerInfo;

/**
 * Gson type of the cached banner list.
 */
public class BannerListTypeToken extends TypeToken<List<BannerInfo>> {
	public BannerListTypeToken(HomeFragment fragment) {
	}
}
