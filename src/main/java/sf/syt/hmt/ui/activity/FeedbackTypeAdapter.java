/*
 * Reads the activity's feedbackTypes array as its rows. A click writes into the activity's type
 * label, selectedType, popupShowing flag and typePopup, then resets the arrow through
 * FeedbackActivity.updateTypeArrow.
 */
package sf.syt.hmt.ui.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sf.activity.R;

/**
 * Feedback types of the type popup. Choosing one shows it, selects its code and closes the
 * popup.
 */
public class FeedbackTypeAdapter extends BaseAdapter {
	private FeedbackActivity activity;

	public FeedbackTypeAdapter(FeedbackActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		// A null type array gives an empty popup rather than an exception.
		return activity.feedbackTypes == null ? 0 : activity.feedbackTypes.length;
	}

	@Override
	public String getItem(int position) {
		return activity.feedbackTypes[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Recycled rows are reused, so the text and click listener below are set again on each
			// bind.
			convertView = LayoutInflater.from(activity).inflate(R.layout.feedback_type_item, parent, false);
		}
		((TextView) convertView.findViewById(R.id.type_name)).setText(getItem(position));
		// A new listener is bound each time so a recycled row acts on its current position, not
		// the one it was first built for.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String type = getItem(position);
				activity.feedbackType.setText(type);
				// The shown text is the key into typeCodes, so selectedType holds the code for
				// that label.
				activity.selectedType = activity.typeCodes.get(type);
				// The flag is cleared before dismissing so the activity's popup state matches what
				// is on screen.
				activity.popupShowing = false;
				activity.typePopup.dismiss();
				FeedbackActivity.updateTypeArrow(activity, false);
			}
		});
		return convertView;
	}
}
