package sf.syt.hmt.ui.activity;

import java.util.List;

import sf.syt.cn.net.request.ResultCallback;
import sf.syt.common.bean.BannerInfo;

/**
 * Answer of the banner request: a non-empty list replaces the shown banners and is cached for
 * the next start. An empty answer or a failure keeps the cached banners.
 */
public class BannerResultCallback extends ResultCallback<List<BannerInfo>> {
	private HomeFragment fragment;

	public BannerResultCallback(HomeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	protected void onSuccess(List<BannerInfo> banners) {
		if (banners == null || banners.isEmpty() || fragment.getActivity() == null) {
			return;
		}
		fragment.bannerList.clear();
		fragment.bannerList.addAll(banners);
		fragment.cacheBanners(banners);
		fragment.showBanners();
	}
}
