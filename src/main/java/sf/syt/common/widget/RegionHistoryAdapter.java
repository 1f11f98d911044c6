/*
 * Adapts a list of RegionBean to rows of the history_list_item layout, each showing the text built
 * by label; a null list shows as no rows.
 */
package sf.syt.common.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sf.activity.R;

import java.util.List;

import sf.syt.common.bean.RegionBean;

/**
 * The places searched before on the service area screen, one line each ("province/city/county",
 * or the country, and the post code when one was given).
 */
public class RegionHistoryAdapter extends BaseAdapter
{
	private final LayoutInflater inflater;
	private final List<RegionBean> regions;

	public RegionHistoryAdapter(Context context, List<RegionBean> regions)
	{
		this.inflater = LayoutInflater.from(context);
		this.regions = regions;
	}

	@Override
	public int getCount()
	{
		return regions == null ? 0 : regions.size();
	}

	@Override
	public RegionBean getItem(int position)
	{
		return regions.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// The position serves as the id, so ids are not stable if the list changes.
		return position;
	}

	/**
	 * Non-empty names are joined with '/', so blanks leave no doubled slash: province A, empty
	 * city, county C gives "A/C"; with post code P it becomes "A/C P".
	 */
	static String label(RegionBean r)
	{
		StringBuilder sb = new StringBuilder();
		for (String part : new String[] { r.getProvince_name(), r.getCity_name(), r.getCounty_name() })
		{
			if (!TextUtils.isEmpty(part))
			{
				if (sb.length() > 0)
				{
					sb.append("/");
				}
				sb.append(part);
			}
		}
		// The country is used only when all three names are empty, and its null check lets an
		// empty country name add nothing.
		if (sb.length() == 0 && r.getCountry_name() != null)
		{
			sb.append(r.getCountry_name());
		}
		if (!TextUtils.isEmpty(r.getPost_code()))
		{
			sb.append(" ").append(r.getPost_code());
		}
		return sb.toString();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// A recycled row is reused and only its text is reset.
		if (convertView == null)
		{
			convertView = inflater.inflate(R.layout.history_list_item, parent, false);
		}
		TextView text = (TextView) convertView.findViewById(R.id.history_item_text);
		text.setText(label(getItem(position)));
		return convertView;
	}
}
