/*
 * Flips whether the photo on the current preview page stays picked. The index goes into or out of
 * selectedIndexes, the item's select flag and the mark icon follow, and the screen is then told
 * through onPhotoSelectChanged.
 */
package sf.syt.cn.ui.activity;

import android.view.View;

import com.sf.activity.R;

import sf.syt.common.bean.PhotoItem;

/**
 * The mark at the top right un-picks the shown photo (its index joins selectedIndexes) or picks it
 * again.
 */
public class PhotoRightClickListener implements View.OnClickListener {

	private final PhotoPreviewActivity activity;

	public PhotoRightClickListener(PhotoPreviewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		int index = activity.currentIndex;
		// A stale or out-of-range current index does nothing.
		if (activity.photoItems == null || index < 0 || index >= activity.photoItems.size()) {
			return;
		}
		PhotoItem item = activity.photoItems.get(index);
		Integer key = Integer.valueOf(index);
		// Being in the set means the photo is dropped, so removing the index picks it again.
		// setSelect mirrors this, and the icon is chosen from it.
		if (activity.selectedIndexes.contains(key)) {
			activity.selectedIndexes.remove(key);
			item.setSelect(true);
		} else {
			activity.selectedIndexes.add(key);
			item.setSelect(false);
		}
		activity.rightImage.setImageResource(item.isSelect() ? R.drawable.image_selected_icon
				: R.drawable.image_unselected_icon);
		activity.onPhotoSelectChanged(item);
	}
}
