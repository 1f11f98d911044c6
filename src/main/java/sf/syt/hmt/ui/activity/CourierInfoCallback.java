/*
 * Fills the courier rating screen from the courier map. The code and traffic type are kept on the
 * activity, the name and code go into their views, and the photo loads only when a URL is present.
 * A null map leaves the screen unchanged, and a failure only shows its message.
 */
package sf.syt.hmt.ui.activity;

import android.text.TextUtils;

import com.sf.activity.R;

import java.util.HashMap;

import sf.syt.hmt.net.request.ResponseCallback;

/**
 * Answer of the waybill's courier (employeeCode, employeeName, employeeImageUrl, trafficType):
 * the courier is shown and kept for the rating.
 */
public class CourierInfoCallback implements ResponseCallback<HashMap<String, Object>> {
	private EvaluateCourierActivity activity;

	public CourierInfoCallback(EvaluateCourierActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(HashMap<String, Object> courier) {
		if (courier == null) {
			return;
		}
		activity.courierNo = text(courier.get("employeeCode"));
		activity.courierType = text(courier.get("trafficType"));
		activity.employeeName.setText(text(courier.get("employeeName")));
		activity.employeeCode.setText(activity.courierNo);
		String imageUrl = text(courier.get("employeeImageUrl"));
		if (!TextUtils.isEmpty(imageUrl)) {
			activity.loadImage(activity.headerImage, imageUrl, R.drawable.courier_pic_loading1,
					R.drawable.courier_pic_loading2);
		}
	}

	@Override
	public void onFailure(String message) {
		activity.showToast(message);
	}

	/**
	 * Missing keys stay null instead of turning into the text "null"; any other value uses its
	 * string form.
	 */
	private static String text(Object value) {
		return value == null ? null : String.valueOf(value);
	}
}
