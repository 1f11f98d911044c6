/*
 * Builds its whole view in the constructor. The day spinner lists the strings from nextDays, and
 * the time spinner lists TIME_RANGES. The confirm button closes the dialog and then hands both
 * selected strings to submit. submit wraps the request with onRequestStart and onRequestEnd, and
 * onRequestEnd comes before the success or failure report in both cases. The callback field is
 * read when the request starts and again when it answers. Set it before the user confirms; with
 * none set, the request still goes out but nobody is told.
 */
package sf.syt.hmt.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.sf.activity.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import sf.syt.common.net.BaseRequest;
import sf.syt.hmt.model.bean.UserSeekResponseBean;
import sf.syt.hmt.net.request.ResponseCallback;

/**
 * Dialog reserving the time a coming parcel is picked up at its store: a day (today and the next
 * two days) and a time range. Confirming sends the reservation ("express/coming/reserve":
 * memNo, waybillNo, reserveDate, reserveTimeRange; answers a UserSeekResponseBean) and reports
 * to the ReserveCallback.
 */
public class ReserveDialog extends Dialog {
	/** The pickup time ranges offered each day. */
	static final String[] TIME_RANGES = { "09:00-12:00", "12:00-15:00", "15:00-18:00", "18:00-21:00" };
	/**
	 * Passed to nextDays, so 3 yields today, tomorrow and the day after.
	 */
	static final int DAYS = 3;

	private String memNo;
	private String waybillNo;
	private ReserveCallback reserveCallback;
	private Spinner dateSpinner;
	private Spinner timeSpinner;

	public ReserveDialog(Context context, String memNo, String waybillNo) {
		super(context);
		this.memNo = memNo;
		this.waybillNo = waybillNo;
		// Must come before setContentView, since Android throws when a window feature is requested
		// after content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		View content = View.inflate(context, R.layout.hmt_reserve_dialog, null);
		setContentView(content);
		((TextView) content.findViewById(R.id.reserve_title)).setText(R.string.reserve_pickup_time);
		dateSpinner = (Spinner) content.findViewById(R.id.reserve_date_spinner);
		dateSpinner.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_spinner_dropdown_item,
				nextDays(DAYS)));
		timeSpinner = (Spinner) content.findViewById(R.id.reserve_time_spinner);
		timeSpinner.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_spinner_dropdown_item,
				TIME_RANGES));
		content.findViewById(R.id.reserve_cancel_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		content.findViewById(R.id.reserve_confirm_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The selected items are the adapter strings themselves, so the date goes out as
				// yyyy-MM-dd and the range exactly as written in TIME_RANGES.
				dismiss();
				submit((String) dateSpinner.getSelectedItem(), (String) timeSpinner.getSelectedItem());
			}
		});
		setCanceledOnTouchOutside(true);
	}

	public void setReserveCallback(ReserveCallback reserveCallback) {
		this.reserveCallback = reserveCallback;
	}

	/** The given number of days from today, as yyyy-MM-dd. */
	static List<String> nextDays(int count) {
		// Locale.US keeps the digits ASCII whatever the device language is.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
		Calendar calendar = Calendar.getInstance();
		List<String> days = new ArrayList<String>();
		for (int i = 0; i < count; i++) {
			days.add(format.format(calendar.getTime()));
			// Calendar carries the month and year over, so after the last day of a month the next
			// entry is the first of the following month.
			calendar.add(Calendar.DAY_OF_MONTH, 1);
		}
		return days;
	}

	private void submit(final String date, final String timeRange) {
		if (reserveCallback != null) {
			reserveCallback.onRequestStart();
		}
		ReserveRequest request = new ReserveRequest(getContext());
		request.put("memNo", memNo);
		request.put("waybillNo", waybillNo);
		request.put("reserveDate", date);
		request.put("reserveTimeRange", timeRange);
		request.setCallback(new ResponseCallback<UserSeekResponseBean>() {
			@Override
			public void onSuccess(UserSeekResponseBean bean) {
				// A null answer still counts as success; an empty bean is built so the fields
				// below can be filled from what was sent.
				if (bean == null) {
					bean = new UserSeekResponseBean();
				}
				// The screen shows what was reserved even when the answer leaves it out.
				if (bean.reserveDate == null) {
					bean.reserveDate = date;
				}
				if (bean.reserveTimeRange == null) {
					bean.reserveTimeRange = timeRange;
				}
				if (bean.waybillNo == null) {
					bean.waybillNo = waybillNo;
				}
				if (reserveCallback != null) {
					reserveCallback.onRequestEnd();
					reserveCallback.onReserveSuccess(bean);
				}
			}

			@Override
			public void onFailure(String message) {
				if (reserveCallback != null) {
					reserveCallback.onRequestEnd();
					reserveCallback.onReserveFailed(message);
				}
			}
		});
		request.execute();
	}

	/** Reserves a pickup time for a coming waybill. */
	static class ReserveRequest extends BaseRequest<UserSeekResponseBean> {
		ReserveRequest(Context context) {
			super(context);
		}

		@Override
		protected String getPath() {
			return "express/coming/reserve";
		}

		/**
		 * Redeclared in this package so submit, which is outside the subclass, may call the
		 * otherwise protected put; it only delegates to BaseRequest.
		 */
		@Override
		protected void put(String key, Object value) {
			super.put(key, value);
		}
	}
}
