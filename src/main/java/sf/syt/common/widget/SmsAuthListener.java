package sf.syt.common.widget;

import android.widget.Button;

/**
 * What an SMS check form reports to its screen. Every hook does nothing until overridden;
 * onPreVerify allows the request unless overridden.
 */
public abstract class SmsAuthListener
{
	/** The "get code" button was tapped with a valid number: send the SMS code request. */
	public void onCaptchaRequest()
	{
	}

	/** Number and code are both filled in (true) or not (false). */
	public void onSubmittableChanged(boolean submittable)
	{
	}

	/** Return false to stop the code request for this number. */
	public boolean onPreVerify(String mobile)
	{
		return true;
	}

	public void onMobileInput(String mobile)
	{
	}

	public void onCaptchaReceived(String captcha)
	{
	}

	public void onAgreementToggle(boolean isChecked)
	{
	}

	public void onAgreementShow()
	{
	}

	public void onCountryCodeSelected(boolean foreign)
	{
	}

	public void onGetAuthCodeButtonClick(Button button)
	{
	}

	public void onGetVoiceButtonClick(Button button)
	{
	}

	public void onDialogOkButtonClick()
	{
	}

	/** Passes the screen's own readiness check on (same as onSubmittableChanged). */
	public void setSubmitEnabled(boolean enabled)
	{
		onSubmittableChanged(enabled);
	}
}
