/*
 * Reassembles a broadcast SMS from its PDUs, checks it against the view's keyword, and puts the
 * first standalone run of four to six digits into captchaEt with the cursor at its end.
 */
package sf.syt.common.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * An incoming SMS that names the app's keyword fills its 4 to 6 digit code into the SMS form.
 */
class SmsReceiver extends BroadcastReceiver
{
	/**
	 * The lookarounds stop a match inside a longer number: "code 123456789" matches nothing, while
	 * "code 4821." gives 4821.
	 */
	private static final Pattern CODE = Pattern.compile("(?<!\\d)(\\d{4,6})(?!\\d)");
	private final SmsAuthenticationView view;

	SmsReceiver(SmsAuthenticationView view)
	{
		this.view = view;
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		Bundle extras = intent.getExtras();
		if (extras == null)
		{
			return;
		}
		// The raw message parts; a long SMS arrives in several, so their bodies are joined before
		// matching.
		Object[] pdus = (Object[]) extras.get("pdus");
		if (pdus == null)
		{
			return;
		}
		StringBuilder body = new StringBuilder();
		for (Object pdu : pdus)
		{
			SmsMessage message = SmsMessage.createFromPdu((byte[]) pdu);
			if (message != null && message.getMessageBody() != null)
			{
				body.append(message.getMessageBody());
			}
		}
		String text = body.toString();
		// A null keyword turns the filter off, so every SMS is scanned.
		if (view.keyword != null && !text.contains(view.keyword))
		{
			return;
		}
		Matcher m = CODE.matcher(text);
		if (m.find())
		{
			view.captchaEt.setText(m.group(1));
			// Moves the cursor behind the filled-in code.
			view.captchaEt.setSelection(view.captchaEt.getText().length());
		}
	}
}
