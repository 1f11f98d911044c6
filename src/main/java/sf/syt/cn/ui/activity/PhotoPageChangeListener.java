package sf.syt.cn.ui.activity;

import android.support.v4.view.ViewPager;

import com.sf.activity.R;

/**
 * Paging in the preview: the title shows "n/total" and the mark shows whether this photo is kept.
 */
public class PhotoPageChangeListener extends ViewPager.SimpleOnPageChangeListener {

	private final PhotoPreviewActivity activity;

	public PhotoPageChangeListener(PhotoPreviewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageSelected(int position) {
		activity.currentIndex = position;
		activity.headTitle.setText((position + 1) + "/" + activity.photoItems.size());
		boolean dropped = activity.selectedIndexes.contains(Integer.valueOf(position));
		activity.rightImage.setImageResource(dropped ? R.drawable.image_unselected_icon
				: R.drawable.image_selected_icon);
	}
}
