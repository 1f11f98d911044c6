/*
 * Pager adapter that builds one page per BannerInfo from the banner_item layout. Each page shows
 * the banner's image in a Drawee view and opens its page URL in WebViewActivity when tapped.
 * instantiateItem adds the inflated view to the pager and returns that view as the page key.
 * isViewFromObject compares against that key, and destroyItem removes it. setBanners swaps the
 * list, but the pager sees the new count only after notifyDataSetChanged.
 */
package sf.syt.common.widget;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.sf.activity.R;

import java.util.List;

import sf.syt.cn.ui.activity.WebViewActivity;
import sf.syt.common.bean.BannerInfo;
import sf.syt.common.util.tools.Logger;

public class BannerViewPagerAdapter extends PagerAdapter {

    private Context context;

    /**
     * Must be non-null, since getCount reads its size. A null entry gets a blank page with no
     * click handler.
     */
    private List<BannerInfo> banners;

    private LayoutInflater inflater;

    public BannerViewPagerAdapter(Context context, List<BannerInfo> banners) {

        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.banners = banners;
    }

    /**
     * A null or empty URL is only logged. The opened page is titled with the app name.
     */
    private void openBannerUrl(String url) {

        Logger.getInstance().info("url: " +url);
        if (!TextUtils.isEmpty(url)) {
            Intent intent = new Intent(context, WebViewActivity.class);
            intent.putExtra("web_view_title", context.getString(R.string.app_name));
            intent.putExtra("web_view_url", url);
            context.startActivity(intent);
        }
    }
    /**
     * Builds a hierarchy with a 300 ms fade only when the view has none. An existing hierarchy is
     * reused, and its placeholder and failure images are replaced on every call.
     */
    public void bindBannerImage(SimpleDraweeView view, String url, int loading, int error) {

        GenericDraweeHierarchy hierarchy = view.getHierarchy();
        if (hierarchy == null) {
            GenericDraweeHierarchyBuilder builder =
                    new GenericDraweeHierarchyBuilder(context.getResources());
            hierarchy = builder.setFadeDuration(300).build();
            view.setHierarchy(hierarchy);
        }
        hierarchy.setPlaceholderImage(loading);
        hierarchy.setFailureImage(error);
        // A null url is not parsed, because Uri.parse throws on null; the placeholder stays.
        view.setImageURI(url == null ? null : Uri.parse(url));

    }
    /**
     * Does not call notifyDataSetChanged.
     */
    public void setBanners(List<BannerInfo> banners) {

        this.banners = banners;
    }

    @Override
    public void destroyItem(View arg0, int arg1, Object arg2) {
        ((ViewPager) arg0).removeView((View) arg2);
    }

    @Override
    public int getCount() {
        return banners.size();
    }

    @Override
    public Object instantiateItem(View arg0, int arg1) {

        // Inflated with no parent, so it is added to the pager by hand; the layout must contain
        // banner_image.
        View view = inflater.inflate(R.layout.banner_item, null);
        SimpleDraweeView imageView = (SimpleDraweeView)view.findViewById(R.id.banner_image);
        ((ViewPager) arg0).addView(view);
        BannerInfo bannerInfo =banners.get(arg1);
        if(bannerInfo != null){
            final String url =bannerInfo.getPageUrl();
            view.setOnClickListener(new BannerClickListener(this, url));
            // The same drawable serves as both the loading image and the error image.
            bindBannerImage(imageView, bannerInfo.getImageUrl(), R.drawable.banner_default, R.drawable.banner_default);
        }
        return view;
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // True only for the view that instantiateItem returned as the key.
        return arg0.equals(arg1);
    }

    /** A tapped banner opens its page. */
    static class BannerClickListener implements View.OnClickListener {
        private final BannerViewPagerAdapter adapter;
        private final String url;

        BannerClickListener(BannerViewPagerAdapter adapter, String url) {
            this.adapter = adapter;
            this.url = url;
        }

        @Override
        public void onClick(View v) {
            adapter.openBannerUrl(url);
        }
    }
}
