package sf.syt.common.widget;

import android.content.Context;

import java.util.Calendar;

/**
 * A date picker opened on today; no day after today can be picked.
 */
public class DatePickerDialog extends android.app.DatePickerDialog
{
	public DatePickerDialog(Context context, OnDateSetListener listener)
	{
		this(context, listener, Calendar.getInstance());
	}

	private DatePickerDialog(Context context, OnDateSetListener listener, Calendar today)
	{
		super(context, listener, today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
		getDatePicker().setMaxDate(today.getTimeInMillis());
	}
}
