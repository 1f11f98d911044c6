/*
 * Feeds a grid of square image cells from a list of media entries. Cells are created once with
 * their size, crop mode and the summary screen's touch listener, then reused. Each bind shows the
 * placeholder and asks the shared image loader for the resized URL, or the original when there is
 * no resized one.
 */
package sf.syt.cn.ui.activity;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sf.activity.R;

import java.util.List;

import sf.syt.cn.model.bean.ResourceResponseBean.MediaBean;

/**
 * Thumbnails of the images attached to a waybill (the resized image where there is one). Each cell
 * gets the summary screen's press effect.
 */
public class ImageGridAdapter extends BaseAdapter {

	private final Context context;
	private final ImageSummaryActivity activity;
	private final List<MediaBean> mediaList;

	public ImageGridAdapter(Context context, ImageSummaryActivity activity, List<MediaBean> mediaList) {
		this.context = context;
		this.activity = activity;
		this.mediaList = mediaList;
	}

	@Override
	public int getCount() {
		// A null list gives an empty grid.
		return mediaList == null ? 0 : mediaList.size();
	}

	@Override
	public Object getItem(int position) {
		return mediaList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView;
		// instanceof also rejects null, so a new cell is built when nothing is offered for reuse.
		if (convertView instanceof ImageView) {
			imageView = (ImageView) convertView;
		} else {
			imageView = new ImageView(context);
			// The cell side is the PaddingDistance_X dimension in pixels, used for both width and
			// height.
			int size = context.getResources().getDimensionPixelSize(R.dimen.PaddingDistance_X);
			imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// The touch listener is attached only when a cell is created; reused cells keep it.
			imageView.setOnTouchListener(activity.touchListener);
		}
		MediaBean media = mediaList.get(position);
		// An empty resized URL falls back to imageUrl.
		String url = !TextUtils.isEmpty(media.resizeImageUrl) ? media.resizeImageUrl : media.imageUrl;
		// The placeholder is set on every bind so a reused cell does not keep the previous image,
		// and it stays when there is no URL.
		imageView.setImageResource(R.drawable.img_default);
		// Loading is skipped when the shared loader has not been initialised, which leaves the
		// placeholder in place.
		if (!TextUtils.isEmpty(url) && ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().displayImage(url, imageView);
		}
		return imageView;
	}
}
