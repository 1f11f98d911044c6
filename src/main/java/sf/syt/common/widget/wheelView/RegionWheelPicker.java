package sf.syt.common.widget.wheelView;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sf.activity.R;

import java.util.ArrayList;
import java.util.List;

import sf.syt.common.bean.RegionBean;
import sf.syt.common.db.RegionDao;
import sf.syt.common.util.tools.CheckUtil;
import sf.syt.common.util.tools.UserUtils;

/**
 * Picks a destination inside one country (the region it is built with, else the user's): its
 * provinces, then cities, then counties from the region table, as far down as the table goes. The
 * pick is copied into that same RegionBean, its names are written into the view given to show,
 * and the listener is told.
 */
public class RegionWheelPicker
{
	/** Told the region that was picked. */
	public interface OnRegionSelectListener
	{
		void onRegionSelected(RegionBean region);
	}

	private final Context context;
	private final RegionBean region;
	private final PickerDialog dialog;
	private TextView target;

	public RegionWheelPicker(Context context, RegionBean region)
	{
		this.context = context;
		this.region = region == null ? new RegionBean() : region;
		this.dialog = new PickerDialog(context);
	}

	public PickerDialog getPickerDialog()
	{
		return dialog;
	}

	public void show(TextView view)
	{
		target = view;
		dialog.start();
		dialog.show();
	}

	/** The picking dialog: one list, going a level down on each tap. */
	public class PickerDialog extends Dialog implements AdapterView.OnItemClickListener
	{
		private final ListView list;
		private final TextView title;
		private OnRegionSelectListener listener;
		private List<RegionBean> rows = new ArrayList<RegionBean>();
		private int level;

		PickerDialog(Context context)
		{
			super(context, R.style.customDialog);
			LinearLayout layout = new LinearLayout(context);
			layout.setOrientation(LinearLayout.VERTICAL);
			layout.setBackgroundColor(0xFFFFFFFF);
			title = new TextView(context);
			title.setGravity(Gravity.CENTER);
			layout.addView(title);
			list = new ListView(context);
			list.setOnItemClickListener(this);
			layout.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					(int) (300 * context.getResources().getDisplayMetrics().density)));
			setContentView(layout);
			setCanceledOnTouchOutside(true);
			Window window = getWindow();
			if (window != null)
			{
				WindowManager.LayoutParams lp = window.getAttributes();
				lp.width = WindowManager.LayoutParams.MATCH_PARENT;
				lp.gravity = Gravity.BOTTOM;
				window.setAttributes(lp);
			}
		}

		public void setOnRegionSelectListener(OnRegionSelectListener listener)
		{
			this.listener = listener;
		}

		void start()
		{
			String country = TextUtils.isEmpty(region.getCountry_id()) ? UserUtils.getCountryCode(context) : region
					.getCountry_id();
			level = 0;
			title.setText(R.string.select_province);
			fill(RegionDao.getInstance(context).queryByCountry(country, CheckUtil.getLanguage()));
		}

		private void fill(List<RegionBean> regions)
		{
			rows = regions;
			List<String> names = new ArrayList<String>();
			for (RegionBean r : regions)
			{
				names.add(level == 0 ? r.getProvince_name() : level == 1 ? r.getCity_name() : r.getCounty_name());
			}
			list.setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1, names));
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id)
		{
			RegionBean picked = rows.get(position);
			String lang = CheckUtil.getLanguage();
			List<RegionBean> next = null;
			if (level == 0 && !TextUtils.isEmpty(picked.getCity_name()))
			{
				next = RegionDao.getInstance(context).queryCities(picked.getProvince_name(), lang);
			}
			else if (level == 1 && !TextUtils.isEmpty(picked.getCounty_name()))
			{
				next = RegionDao.getInstance(context).queryCounties(picked.getCity_name(), lang);
			}
			if (next != null && !next.isEmpty())
			{
				level++;
				fill(next);
				return;
			}
			choose(picked);
		}

		private void choose(RegionBean picked)
		{
			region.setCountry_id(picked.getCountry_id());
			region.setCountry_name(picked.getCountry_name());
			region.setProvince_id(picked.getProvince_id());
			region.setProvince_name(picked.getProvince_name());
			region.setCity_id(level >= 1 ? picked.getCity_id() : null);
			region.setCity_name(level >= 1 ? picked.getCity_name() : null);
			region.setCounty_id(level >= 2 ? picked.getCounty_id() : null);
			region.setCounty_name(level >= 2 ? picked.getCounty_name() : null);
			region.setLang_code(picked.getLang_code());
			if (target != null)
			{
				StringBuilder sb = new StringBuilder();
				for (String part : new String[] { region.getProvince_name(), region.getCity_name(), region.getCounty_name() })
				{
					if (!TextUtils.isEmpty(part))
					{
						sb.append(sb.length() > 0 ? " " : "").append(part);
					}
				}
				target.setText(sb.toString());
			}
			dismiss();
			if (listener != null)
			{
				listener.onRegionSelected(region);
			}
		}
	}
}
