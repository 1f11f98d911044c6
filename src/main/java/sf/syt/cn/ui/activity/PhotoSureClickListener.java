package sf.syt.cn.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;

/**
 * "OK" in the preview: the indexes of the un-picked photos go back under "deleteIndexs", in
 * ascending order as the callers expect.
 */
public class PhotoSureClickListener implements View.OnClickListener {

	private final PhotoPreviewActivity activity;

	public PhotoSureClickListener(PhotoPreviewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		ArrayList<Integer> deleteIndexs = new ArrayList<Integer>(activity.selectedIndexes);
		Collections.sort(deleteIndexs);
		Intent data = new Intent();
		data.putIntegerArrayListExtra("deleteIndexs", deleteIndexs);
		activity.setResult(Activity.RESULT_OK, data);
		activity.finish();
	}
}
