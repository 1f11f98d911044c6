package sf.syt.cn.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import sf.syt.common.widget.photo.PhotoPickDialog;

/**
 * A tap on the goods grid: the "add" cell asks camera or album; a photo opens the preview, where
 * photos can be dropped (answered under request code 2016 with "deleteIndexs").
 */
public class GridItemClickListener implements AdapterView.OnItemClickListener {

	/** The goods screen's editRequestCode. */
	private static final int EDIT_REQUEST_CODE = 2016;

	private final SendGoodsInfoActivity activity;

	public GridItemClickListener(SendGoodsInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (position < 0 || position >= activity.photoBitmaps.size()) {
			return;
		}
		activity.hideKeyboard(activity.detailEdit);
		if (activity.photoBitmaps.get(position) == activity.addPicBitmap) {
			activity.photoDialog = new PhotoPickDialog(activity, activity.buttonListener, 1);
			activity.photoDialog.show();
		} else if (position < activity.photoItems.size()) {
			Intent intent = new Intent(activity, PhotoPreviewActivity.class);
			intent.putParcelableArrayListExtra("files", activity.photoItems);
			intent.putExtra("currentIndex", position);
			intent.putExtra("EDIT_FLAG", activity.confirmBeforeExit);
			activity.startActivityForResult(intent, EDIT_REQUEST_CODE);
		}
	}
}
