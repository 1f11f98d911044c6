/*
 * One object serves two screens: built for the coupon list it only swallows item clicks, and built
 * for feedback it adapts typeNames into drop-down rows. The list's item click and each row's own
 * click both go through chooseType, which shows the picked name, clears typePopupShowing,
 * dismisses typePopup and resets the arrow.
 */
package sf.syt.oversea.ui.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sf.activity.R;

/**
 * Item clicks of the coupon list (accepted, nothing opens) and the list of feedback types in
 * the feedback screen's drop-down: a tapped type becomes the chosen type and the drop-down
 * closes.
 */
class CouponItemClickListener extends BaseAdapter implements AdapterView.OnItemClickListener {
	private CouponListActivity couponActivity;
	private FeedbackActivity feedbackActivity;

	CouponItemClickListener(CouponListActivity activity) {
		this.couponActivity = activity;
	}

	CouponItemClickListener(FeedbackActivity activity) {
		this.feedbackActivity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Only the feedback constructor sets feedbackActivity, so clicks in the coupon list do
		// nothing.
		if (feedbackActivity != null) {
			chooseType(position);
		}
	}

	private void chooseType(int position) {
		// getCount is 0 when there is no feedback screen or no names, so every position is
		// rejected then.
		if (position < 0 || position >= getCount()) {
			return;
		}
		feedbackActivity.feedbackType.setText(feedbackActivity.typeNames[position]);
		feedbackActivity.typePopupShowing = false;
		feedbackActivity.typePopup.dismiss();
		feedbackActivity.updateTypeArrow(false);
	}

	@Override
	public int getCount() {
		if (feedbackActivity == null || feedbackActivity.typeNames == null) {
			return 0;
		}
		return feedbackActivity.typeNames.length;
	}

	@Override
	public Object getItem(int position) {
		return feedbackActivity.typeNames[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(feedbackActivity).inflate(R.layout.feedback_type_item, parent, false);
		}
		TextView nameView = (TextView) convertView.findViewById(R.id.type_name);
		nameView.setText(feedbackActivity.typeNames[position]);
		// This is set on each bind and replaces the listener of the row's earlier position, so a
		// recycled row picks the position it now shows.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				chooseType(position);
			}
		});
		return convertView;
	}
}
