package sf.syt.cn.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import java.util.ArrayList;

import sf.syt.cn.ui.adapter.PhotoAdapter;
import sf.syt.common.bean.PhotoItem;

/**
 * "OK" on the album screen: the picked photos go back to the caller under "fileNames".
 */
public class SureClickListener implements View.OnClickListener {

	private final SelectPhotoActivity activity;

	public SureClickListener(SelectPhotoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent data = new Intent();
		data.putParcelableArrayListExtra("fileNames", new ArrayList<PhotoItem>(PhotoAdapter.selectedPhotos));
		activity.setResult(Activity.RESULT_OK, data);
		activity.finish();
	}
}
