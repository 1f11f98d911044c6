/*
 * Writes the date picked in the dialog into the activity's rate date field as yyyy-MM-dd.
 */
package sf.syt.common.widget;

import android.widget.DatePicker;

import java.util.Calendar;

import sf.syt.common.util.tools.DateUtils;

/**
 * The picked day becomes the rate date (yyyy-MM-dd).
 */
class DateSelectListener implements android.app.DatePickerDialog.OnDateSetListener
{
	private final ExchangeRateActivity activity;

	DateSelectListener(ExchangeRateActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth)
	{
		Calendar calendar = Calendar.getInstance();
		// clear zeroes the time fields, so the value is the start of the picked day, not the
		// current time of day; monthOfYear is zero-based like Calendar.MONTH and goes in
		// unchanged.
		calendar.clear();
		calendar.set(year, monthOfYear, dayOfMonth);
		activity.rateDate.setText(DateUtils.formatDate(calendar.getTimeInMillis()));
	}
}
