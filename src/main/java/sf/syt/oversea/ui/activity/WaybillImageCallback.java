package sf.syt.oversea.ui.activity;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.Gravity;

import com.sf.activity.R;

import sf.syt.hmt.net.request.ResponseCallback;

/**
 * Answer of the waybill image: the decoded picture is shown enlarged in the full-screen popup.
 * Bytes that are no picture, or a failure, give a message instead.
 */
class WaybillImageCallback implements ResponseCallback<byte[]> {
	private WaybillDetailActivity activity;

	WaybillImageCallback(WaybillDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(byte[] data) {
		activity.hideLoading();
		Bitmap bitmap = WaybillDetailActivity.decodeBitmap(data, null);
		if (bitmap == null) {
			activity.showToast(R.string.no_information);
			return;
		}
		activity.popupImage.setImageBitmap(bitmap);
		if (!activity.isFinishing()) {
			activity.imagePopup.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
		}
	}

	@Override
	public void onFailure(String message) {
		activity.hideLoading();
		if (!TextUtils.isEmpty(message)) {
			activity.showToast(message);
		}
	}
}
