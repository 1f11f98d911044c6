package sf.syt.cn.ui.activity;

import android.view.View;

import com.sf.activity.R;

/**
 * Buttons of the photo source dialog: take a photo, pick from the album, or cancel.
 */
public class ButtonClickListener implements View.OnClickListener {

	private final SendGoodsInfoActivity activity;

	public ButtonClickListener(SendGoodsInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.photoDialog != null) {
			activity.photoDialog.dismiss();
		}
		int id = v.getId();
		if (id == R.id.photo_pick_first) {
			activity.takePhoto();
		} else if (id == R.id.photo_pick_second) {
			activity.pickPhotos();
		}
	}
}
