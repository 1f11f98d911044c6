package sf.syt.cn.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.sf.activity.R;

/**
 * Buttons of the leave-the-goods-screen question: save (the goods go back to the caller and the
 * text joins the typed-before list), leave without saving, or stay.
 */
public class PhotoDialogListener implements View.OnClickListener {

	private final SendGoodsInfoActivity activity;

	public PhotoDialogListener(SendGoodsInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.photoDialog != null) {
			activity.photoDialog.dismiss();
		}
		int id = v.getId();
		if (id == R.id.photo_pick_first) {
			if (activity.goodsWrapper != null) {
				activity.historyDao.insert(activity.goodsWrapper.getContentDesc());
				Intent data = new Intent();
				data.putExtra("KEY_GOODSWRAPPER", activity.goodsWrapper);
				activity.setResult(Activity.RESULT_OK, data);
			}
			activity.hideKeyboard(activity.detailEdit);
			activity.finish();
		} else if (id == R.id.photo_pick_second) {
			activity.hideKeyboard(activity.detailEdit);
			activity.finish();
		}
	}
}
