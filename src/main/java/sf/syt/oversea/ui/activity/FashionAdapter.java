package sf.syt.oversea.ui.activity;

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
 * The four rating rows of the courier rating (image, speed, attitude, proficiency). The rows are
 * made once, so each rating bar keeps its stars while the list scrolls; getRatingBars lists the
 * bars in row order.
 */
class FashionAdapter extends BaseAdapter {
	private static final int ROW_COUNT = 4;

	private List<View> rows = new ArrayList<View>();
	private List<RatingBar> ratingBars = new ArrayList<RatingBar>();

	FashionAdapter(Context context, EvaluateCourierActivity activity) {
		LayoutInflater inflater = LayoutInflater.from(context);
		for (int i = 0; i < ROW_COUNT; i++) {
			View row = inflater.inflate(R.layout.oversea_evaluate_item, null);
			TextView title = (TextView) row.findViewById(R.id.evaluate_title);
			RatingBar starBar = (RatingBar) row.findViewById(R.id.evaluate_rating);
			activity.bindStarItem(i, title, starBar);
			rows.add(row);
			ratingBars.add(starBar);
		}
	}

	List<RatingBar> getRatingBars() {
		return ratingBars;
	}

	@Override
	public int getCount() {
		return rows.size();
	}

	@Override
	public Object getItem(int position) {
		return ratingBars.get(position);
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
