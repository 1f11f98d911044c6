/*
 * Receives the downloaded waybill image bytes, decodes them and shows the bitmap in the detail
 * activity's image popup. On either outcome, the loading indicator is hidden first.
 */
package sf.syt.hmt.ui.activity;

import android.graphics.Bitmap;
import android.view.Gravity;

import com.sf.activity.R;

import sf.syt.hmt.net.request.ResponseCallback;

/**
 * Answer of the waybill image: shown full screen in the image popup.
 */
public class WaybillImageCallback implements ResponseCallback<byte[]> {
	private WaybillDetailActivity activity;

	public WaybillImageCallback(WaybillDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(byte[] image) {
		activity.hideLoading();
		Bitmap bitmap = WaybillDetailActivity.decodeBitmap(image, null);
		// If decoding gives no bitmap, a load-failure toast is shown and no popup opens.
		if (bitmap == null) {
			activity.showToast(R.string.load_data_fail);
			return;
		}
		activity.popupImage.setImageBitmap(bitmap);
		// The popup is shown only while the activity is not finishing, because a window cannot be
		// shown over a closing activity's decor view.
		if (!activity.isFinishing()) {
			activity.imagePopup.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
		}
	}

	@Override
	public void onFailure(String message) {
		activity.hideLoading();
		activity.showToast(message);
	}
}
