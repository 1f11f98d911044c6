/*
 * A dialog listing the customer service numbers from R.array.service_phone_numbers, one button
 * each, plus a cancel button. Each number button carries its number as its tag; onClick closes the
 * dialog and, when the tapped button has a tag, opens the dialer with that number.
 */
package sf.syt.common.widget;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sf.activity.R;

/**
 * The customer service numbers (R.array.service_phone_numbers) as buttons that open the dialer,
 * and a cancel button.
 */
public class ContactDialog extends Dialog implements View.OnClickListener
{
	public ContactDialog(Context context)
	{
		super(context, R.style.customDialog);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		TextView title = new TextView(context);
		title.setText(R.string.please_choose_phone_num_dial);
		layout.addView(title);
		for (String number : context.getResources().getStringArray(R.array.service_phone_numbers))
		{
			Button button = new Button(context);
			button.setText(number);
			// The tag is how onClick tells a number button from the cancel button, which has no
			// tag.
			button.setTag(number);
			button.setOnClickListener(this);
			layout.addView(button);
		}
		Button cancel = new Button(context);
		cancel.setText(R.string.cancel);
		cancel.setOnClickListener(this);
		layout.addView(cancel);
		setContentView(layout);
	}

	@Override
	public void onClick(View v)
	{
		// Dismissed first, so cancel and every number button close the dialog alike.
		dismiss();
		Object number = v.getTag();
		if (number != null)
		{
			Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
			// NEW_TASK lets the dial screen start from a context that is not an activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			try
			{
				getContext().startActivity(intent);
			}
			catch (ActivityNotFoundException e)
			{
				// No dialer on this device: nothing to open.
			}
		}
	}
}
