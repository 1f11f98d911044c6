package sf.syt.hmt.ui.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.sf.activity.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The four rating rows of the courier rating (image, rate, attitude, proficiency). The rows are
 * built once, so getRatingBars gives the bars in that order whether or not a row is on screen.
 */
public class RatingFashionAdapter extends BaseAdapter {
	private static final int ROW_COUNT = 4;
	private List<View> rows = new ArrayList<View>();
	private List<View> ratingBars = new ArrayList<View>();

	public RatingFashionAdapter(Context context, EvaluateCourierActivity activity) {
		LayoutInflater inflater = LayoutInflater.from(context);
		for (int i = 0; i < ROW_COUNT; i++) {
			View row = inflater.inflate(R.layout.hmt_rating_item, null);
			TextView title = (TextView) row.findViewById(R.id.rating_title);
			RatingBar rating = (RatingBar) row.findViewById(R.id.rating_bar);
			activity.bindRatingItem(i, title, rating);
			rows.add(row);
			ratingBars.add(rating);
		}
	}

	/** The rating bars by row: 0 image, 1 rate, 2 attitude, 3 proficiency. */
	public List<View> getRatingBars() {
		return ratingBars;
	}

	@Override
	public int getCount() {
		return rows.size();
	}

	@Override
	public Object getItem(int position) {
		return rows.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return rows.get(position);
	}
}
