/*
 * Offers pickup times for one city and county. The constructor starts the BookTimeRequest at once,
 * and a successful answer is flattened into "day time" strings. showPicker lists "send right now"
 * first, then those strings, and writes the chosen one into the given view, or into the
 * constructor's target when none is given. When the times are not there yet, the view is kept in
 * pendingTarget and the picker opens when the answer arrives. A failure shows a toast only if a
 * picker was waiting.
 */
package sf.syt.common.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.TextView;

import com.sf.activity.R;

import java.util.ArrayList;
import java.util.List;

import sf.syt.cn.net.request.ResultCallback;
import sf.syt.common.bean.BookTimeBean;
import sf.syt.common.bean.BookTimeNetBean;
import sf.syt.common.util.tools.ToastUtil;

/**
 * The pickup time picker of the send screens: "send right now" or one of the times the sender's
 * city (or county) offers (BookTimeRequest). The choice is written into the target view as
 * "day time".
 */
public class PickupTimePicker
{
	private final Activity activity;
	private final String cityId;
	private final String countyId;
	private final TextView target;
	private final List<String> choices = new ArrayList<String>();
	/**
	 * loaded is set only on success, so after a failure the next showPicker asks again; loading
	 * keeps a second request from starting while one runs.
	 */
	private boolean loaded;
	private boolean loading;
	/**
	 * The view of a showPicker call that came before the times; it is cleared once that call is
	 * answered or fails.
	 */
	private TextView pendingTarget;

	public PickupTimePicker(Activity activity, String cityId, String countyId, TextView target)
	{
		this.activity = activity;
		this.cityId = cityId;
		this.countyId = countyId;
		this.target = target;
		// Started in the constructor, so the times are usually ready by the first tap.
		load();
	}

	private void load()
	{
		if (loading)
		{
			return;
		}
		loading = true;
		BookTimeRequest request = new BookTimeRequest(activity);
		request.setPlace(cityId, countyId);
		request.setCallback(new ResultCallback<BookTimeNetBean>()
		{
			@Override
			protected void onSuccess(BookTimeNetBean data)
			{
				loading = false;
				loaded = true;
				// A repeated success replaces the old times instead of adding to them.
				choices.clear();
				if (data != null && data.getBookWorkList() != null)
				{
					for (BookTimeBean day : data.getBookWorkList())
					{
						// A day without a time list adds nothing; a day with two times adds two
						// entries.
						if (day.getTimeList() == null)
						{
							continue;
						}
						for (String time : day.getTimeList())
						{
							choices.add(day.getDay() + " " + time);
						}
					}
				}
				if (pendingTarget != null)
				{
					// Cleared before showPicker, since loaded is now true and that call opens the
					// dialog.
					TextView view = pendingTarget;
					pendingTarget = null;
					showPicker(view);
				}
			}

			@Override
			public void onFailure(String errorCode, String errorMessage)
			{
				loading = false;
				if (pendingTarget != null)
				{
					// Only a waiting picker hears about the failure; a failed first load with no
					// tap stays silent.
					pendingTarget = null;
					ToastUtil.show(activity, TextUtils.isEmpty(errorMessage) ? activity.getString(R.string.error_network)
							: errorMessage);
				}
			}
		});
		request.execute();
	}

	/** Opens the picker; the times are fetched first when they are not there yet. */
	public void showPicker(final TextView view)
	{
		if (activity.isFinishing())
		{
			return;
		}
		// If a request is already running, load returns at once, and that request's answer opens
		// the picker for this view.
		if (!loaded)
		{
			pendingTarget = view;
			load();
			return;
		}
		final List<String> items = new ArrayList<String>();
		// Index 0 is always "send right now", so the times start at index 1 of items.
		items.add(activity.getString(R.string.send_right_now));
		items.addAll(choices);
		new AlertDialog.Builder(activity).setItems(items.toArray(new String[items.size()]),
				new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						// The item text, including "send right now", is written unchanged.
						TextView out = view != null ? view : target;
						out.setText(items.get(which));
					}
				}).show();
	}

	/**
	 * Same as showPicker.
	 */
	public void show(TextView view)
	{
		showPicker(view);
	}
}
