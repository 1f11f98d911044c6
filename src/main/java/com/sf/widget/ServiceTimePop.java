package com.sf.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RadioButton;

import com.sf.activity.R;
import com.sf.net.ServiceRangeByGPSNetHelper;

/**
 * A drop-down to pick which service hours a service-range search asks about: weekdays,
 * Saturday or Sunday. Weekdays until the user picks another.
 */
public class ServiceTimePop {

	private static final String[] VALUES = { ServiceRangeByGPSNetHelper.WEEKDAY,
			ServiceRangeByGPSNetHelper.SATURDAY, ServiceRangeByGPSNetHelper.SUNDAY };
	private static final int[] LABELS = { R.string.val_weekday, R.string.val_saturday,
			R.string.val_sunday };

	private final PopupWindow popup;
	private final android.widget.RadioGroup group;
	private String checked = ServiceRangeByGPSNetHelper.WEEKDAY;

	public ServiceTimePop(Context context) {
		group = new android.widget.RadioGroup(context);
		group.setOrientation(android.widget.RadioGroup.VERTICAL);
		group.setBackgroundColor(Color.WHITE);
		int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
		group.setPadding(padding, padding, padding, padding);
		for (int i = 0; i < VALUES.length; i++) {
			RadioButton button = new RadioButton(context);
			button.setId(View.generateViewId());
			button.setText(LABELS[i]);
			button.setTextColor(Color.BLACK);
			button.setTag(VALUES[i]);
			group.addView(button);
			if (i == 0) {
				button.setChecked(true);
			}
		}
		popup = new PopupWindow(group, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		popup.setOutsideTouchable(true);
		group.setOnCheckedChangeListener(new android.widget.RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(android.widget.RadioGroup g, int checkedId) {
				View button = g.findViewById(checkedId);
				if (button != null && button.getTag() instanceof String) {
					checked = (String) button.getTag();
				}
				popup.dismiss();
			}
		});
	}

	/**
	 * The picked hours: ServiceRangeByGPSNetHelper.WEEKDAY ("1"), SATURDAY ("6") or SUNDAY ("7").
	 */
	public String getCheckedTimeEnum() {
		return checked;
	}

	/**
	 * Shows the choices below anchor, moved by x and y pixels; a second call while shown hides
	 * them.
	 */
	public void showAt(View anchor, int x, int y) {
		if (popup.isShowing()) {
			popup.dismiss();
		} else {
			popup.showAsDropDown(anchor, x, y);
		}
	}
}
