package sf.syt.oversea.ui.activity;

import java.util.List;

import sf.syt.cn.net.request.ResultCallback;
import sf.syt.common.bean.BannerInfo;

/**
 * Home banner answer. A non-empty list replaces the shown banners, is cached under "banner" and
 * redrawn; an empty answer or a failure keeps the banners loaded from the cache.
 */
class BannerResultCallback extends ResultCallback<List<BannerInfo>> {
	private HomeFragment fragment;

	BannerResultCallback(HomeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	protected void onSuccess(List<BannerInfo> data) {
		if (data == null || data.isEmpty() || fragment.getView() == null) {
			return;
		}
		fragment.banners = data;
		fragment.cacheBanners(data);
		fragment.refreshBanners();
	}
}
