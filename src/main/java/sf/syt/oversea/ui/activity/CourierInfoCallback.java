package sf.syt.oversea.ui.activity;

import android.text.TextUtils;

import com.sf.activity.R;

import java.util.HashMap;

import sf.syt.hmt.net.request.ResponseCallback;

/**
 * Answer of the courier who handled the waybill: code and name are kept for the rating and shown
 * with the courier's photo. A failure shows the server's message.
 */
class CourierInfoCallback implements ResponseCallback<HashMap<String, Object>> {
	private EvaluateCourierActivity activity;

	CourierInfoCallback(EvaluateCourierActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(HashMap<String, Object> courier) {
		if (courier == null) {
			return;
		}
		activity.employeeCode = text(courier.get("employeeCode"));
		activity.employeeName = text(courier.get("employeeName"));
		activity.employeeCodeView.setText(activity.employeeCode);
		activity.employeeNameView.setText(activity.employeeName);
		String imageUrl = text(courier.get("employeeImageUrl"));
		if (!TextUtils.isEmpty(imageUrl)) {
			activity.loadImage(activity.courierAvatar, imageUrl, R.drawable.courier_pic_loading1,
					R.drawable.courier_pic_loading2);
		}
	}

	@Override
	public void onFailure(String message) {
		if (!TextUtils.isEmpty(message)) {
			activity.showToast(message);
		}
	}

	private static String text(Object value) {
		return value != null ? value.toString() : "";
	}
}
