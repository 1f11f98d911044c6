package sf.syt.common.util.tools;

import android.content.res.Resources;
import android.os.CountDownTimer;
import android.widget.TextView;

import com.sf.activity.R;

/**
 * The 60 second wait after an SMS code was asked for: the button is disabled and counts down
 * (R.string.captcha_countdown, "%d s"), then offers to send again (R.string.get_captcha).
 */
public class CaptchaCountDownTimer extends CountDownTimer
{
	private static final long TOTAL_MS = 60 * 1000L;
	private static final long TICK_MS = 1000L;

	private final TextView button;
	private final Resources resources;

	public CaptchaCountDownTimer(TextView button, Resources resources)
	{
		super(TOTAL_MS, TICK_MS);
		this.button = button;
		this.resources = resources;
	}

	@Override
	public void onTick(long millisUntilFinished)
	{
		button.setEnabled(false);
		button.setClickable(false);
		button.setText(resources.getString(R.string.captcha_countdown, (int) (millisUntilFinished / 1000)));
	}

	@Override
	public void onFinish()
	{
		button.setEnabled(true);
		button.setClickable(true);
		button.setText(resources.getString(R.string.get_captcha));
	}
}
