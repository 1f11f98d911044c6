package sf.syt.cn.ui.activity;

import android.content.Intent;
import android.view.View;

import java.util.ArrayList;

import sf.syt.cn.ui.adapter.PhotoAdapter;
import sf.syt.common.bean.PhotoItem;

/**
 * "Preview" on the album screen: the picked photos open in the preview, where some can be dropped
 * again (answered under request code 2016 with "deleteIndexs").
 */
public class PreviewClickListener implements View.OnClickListener {

	/** The album screen's deleteRequestCode. */
	private static final int DELETE_REQUEST_CODE = 2016;

	private final SelectPhotoActivity activity;

	public PreviewClickListener(SelectPhotoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (PhotoAdapter.selectedPhotos.isEmpty()) {
			return;
		}
		Intent intent = new Intent(activity, PhotoPreviewActivity.class);
		intent.putParcelableArrayListExtra("files", new ArrayList<PhotoItem>(PhotoAdapter.selectedPhotos));
		intent.putExtra("currentIndex", 0);
		intent.putExtra("EDIT_FLAG", true);
		activity.startActivityForResult(intent, DELETE_REQUEST_CODE);
	}
}
