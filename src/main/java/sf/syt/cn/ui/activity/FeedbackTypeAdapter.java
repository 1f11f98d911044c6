/*
 * Backs the feedback type pop-up with the activity's feedbackTypes array. Each row shows one type,
 * and a tap on it writes that type into the screen's type field, clears typeListShown, dismisses
 * the pop-up and calls rotateTypeArrow with false.
 */
package sf.syt.cn.ui.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sf.activity.R;

/**
 * Rows of the feedback type pop-up; a tap shows the chosen type and closes the pop-up.
 */
public class FeedbackTypeAdapter extends BaseAdapter {

	private final FeedbackActivity activity;

	public FeedbackTypeAdapter(FeedbackActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		// A null array gives an empty list instead of an exception.
		return activity.feedbackTypes == null ? 0 : activity.feedbackTypes.length;
	}

	@Override
	public Object getItem(int position) {
		return activity.feedbackTypes[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A row is inflated only when no recycled view is offered; the text and click listener
			// are reset on every call, so a reused row never keeps an earlier position.
			convertView = LayoutInflater.from(activity).inflate(R.layout.feedback_type_item, parent, false);
		}
		TextView typeView = (TextView) convertView.findViewById(R.id.type_name);
		typeView.setText(activity.feedbackTypes[position]);
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.feedbackTypeView.setText(activity.feedbackTypes[position]);
				// The shown flag is cleared together with the dismiss so the screen's state
				// matches the closed pop-up.
				activity.typeListShown = false;
				activity.typePopup.dismiss();
				activity.rotateTypeArrow(false);
			}
		});
		return convertView;
	}
}
