package sf.syt.oversea.ui.activity;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import sf.syt.common.bean.BannerInfo;

/**
 * Gson type of the cached banner list.
 */
class BannerListTypeToken extends TypeToken<List<BannerInfo>> {
	BannerListTypeToken(HomeFragment fragment) {
	}
}
