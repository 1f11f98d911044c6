/*
 * Form with a mobile-number field and an SMS-code field, a "get code" button, delete buttons and
 * tip labels. This view acts as the text watcher, click listener and focus listener for its own
 * children. Every edit in either field restyles the button, recomputes whether the form can be
 * submitted, and reports both values to the SmsAuthListener. Tapping the code button checks the
 * number, which may be real or masked with "****", starts a CaptchaCountDownTimer on the button,
 * and notifies the callback. An SMS broadcast receiver is registered when the view is attached and
 * unregistered when it is detached, and detaching also cancels and finishes the timer.
 */
package sf.syt.common.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sf.activity.R;

import sf.syt.cn.net.request.ResultCallback;
import sf.syt.common.util.tools.CaptchaCountDownTimer;
import sf.syt.common.util.tools.CheckUtil;
import sf.syt.common.util.tools.ToastUtil;

public class SmsAuthenticationView extends LinearLayout implements TextWatcher,
		View.OnClickListener, View.OnFocusChangeListener {

	private EditText mobileEt;
	EditText captchaEt;
	private Button captchaBtn;
	private View mobileDeleteBtn;
	private View captchaDeleteBtn;
	private TextView mobileTips;
	private TextView captchaTips;
	private View itemLine;
	Context context;
	private SmsAuthListener callback;
	private boolean submittable;
	CaptchaCountDownTimer countDownTimer;
	String keyword ;

	/**
	 * For example, "138****5678" counts as masked, which lets a number shown in masked form pass
	 * the check in requestCaptcha.
	 */
	private boolean isMaskedMobile(String mobileNo) {
		return !TextUtils.isEmpty(mobileNo) && mobileNo.contains("****");
	}

	public SmsAuthenticationView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initViews();
	}

	public SmsAuthenticationView(Context context) {
		super(context);
		this.context = context;
		initViews();
	}

	public SmsAuthenticationView(Context context, String info) {
		super(context);
		this.context = context;
		initViews();
	}

	/**
	 * The button starts gray until a number is typed. Both fields share this view's watcher and
	 * focus listener, so one edit updates the state of both.
	 */
	private void initViews() {
		keyword = context.getResources().getString(R.string.sms_key_word);
		LinearLayout mainLayout = (LinearLayout) LayoutInflater.from(context)
				.inflate(R.layout.sms_authentication_layout, this);

		mobileEt = (EditText) mainLayout.findViewById(R.id.mobile_value);
		captchaEt = (EditText) mainLayout.findViewById(R.id.captcha_value);
		captchaBtn = (Button) mainLayout.findViewById(R.id.captcha_btn);
		mobileDeleteBtn = mainLayout.findViewById(R.id.ib_mobile_delete);
		captchaDeleteBtn = mainLayout.findViewById(R.id.ib_captcha_delete);
		itemLine = mainLayout.findViewById(R.id.item_line);
		mobileTips = (TextView) mainLayout.findViewById(R.id.mobile_tips);
		captchaTips = (TextView) mainLayout.findViewById(R.id.sms_captcha_tips);
		captchaBtn.setBackgroundResource(R.drawable.captcha_gray);
		mobileEt.addTextChangedListener(this);
		mobileEt.setOnFocusChangeListener(this);
		captchaEt.addTextChangedListener(this);
		captchaEt.setOnFocusChangeListener(this);
		captchaBtn.setOnClickListener(this);
		mobileDeleteBtn.setOnClickListener(this);
		captchaDeleteBtn.setOnClickListener(this);
	}

	/**
	 * 获取验证码
	 */
	private void requestCaptcha() {
		// Spaces are removed before checking, so "138 0013 8000" is checked as "13800138000".
		String phone = mobileEt.getText().toString().replace(" ", "").trim();
		if (!CheckUtil.isMobileNumber(phone) && !isMaskedMobile(phone)) {
			ToastUtil.show(context, R.string.please_fill_in_the_valid_mobile_number);
			return;
		} else {
			// Losing focus here hides the mobile delete button through onFocusChange.
			mobileEt.clearFocus();
		}
		// One timer is reused across taps. onDetachedFromWindow sets it back to null, so the next
		// request after reattaching builds a new one.
		if (countDownTimer == null) {
			countDownTimer = new CaptchaCountDownTimer(
					captchaBtn,context.getResources());
		}
		countDownTimer.start();
		// Without a callback, the countdown still runs but no request is reported.
		if (callback != null) {
			callback.onCaptchaRequest();
			// the login and change-mobile screens take the tap under this name
			callback.onGetAuthCodeButtonClick(captchaBtn);
		}
	}

	/**
	 * Field initializers run before the constructor body, so the receiver exists when
	 * onAttachedToWindow registers it.
	 */
	private BroadcastReceiver smsReceiver = new SmsReceiver(this);

	/**
	 * One handler per view, returned as the same instance by every getSmsListener call.
	 */
	private ResultCallback<String> smsListener = new SmsCodeHandler(this);

	private void registerSmsReceiver() {
		// Action string of the platform broadcast for incoming SMS, registered on the view's
		// context.
		IntentFilter filter = new IntentFilter(
				"android.provider.Telephony.SMS_RECEIVED");
		context.registerReceiver(smsReceiver, filter);
	}

	private void unregisterSmsReceiver() {
		// Android throws IllegalArgumentException for a receiver that is not registered, so this
		// relies on the attach/detach pairing.
		context.unregisterReceiver(smsReceiver);
	}

	public ResultCallback<String> getSmsListener() {
		return smsListener;
	}

	public void setItemLineVisibility(int visibility) {
		itemLine.setVisibility(visibility);
	}

	/**
	 * iconRes is a drawable resource id; 0 leaves the current drawable in place. setBounds is
	 * required because setCompoundDrawables draws with the bounds exactly as set.
	 */
	public void setMobileTips(int iconRes, String text) {
		// Null or empty text clears the label.
		if (TextUtils.isEmpty(text)) {
			mobileTips.setText("");
		} else {
			mobileTips.setText(text);
		}
		if (iconRes != 0) {

			Drawable wrongDrawable = getResources().getDrawable(iconRes);
			wrongDrawable.setBounds(0, 0, wrongDrawable.getMinimumWidth(),
					wrongDrawable.getMinimumHeight());
			mobileTips.setCompoundDrawables(wrongDrawable, null, null, null);
		}
	}

	/**
	 * 隐藏输入法
	 * 
	 * @param context
	 * @param looseFocusView
	 */
	public void hideKeyboard(Context context, final View looseFocusView) {
		if (looseFocusView != null) {
			InputMethodManager inputMethodManager = (InputMethodManager) context
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			inputMethodManager.hideSoftInputFromWindow(
					looseFocusView.getWindowToken(), 0);
		}
	}

	public void setMobile(String mobile) {
		// Setting the text fires afterTextChanged, which restyles the button and reports to the
		// callback.
		mobileEt.setText(mobile);
	}

	public void setCallback(SmsAuthListener callback) {
		this.callback = callback;
	}

	public void setMobileEnabled(boolean enabled) {
		// The button style reads isEnabled only inside afterTextChanged. Calling this before
		// setMobile gives the disabled style, while calling it after keeps the previous style
		// until the next edit.
		mobileEt.setEnabled(enabled);
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Empty number gives gray; a number in an enabled field gives the normal selector; a
		// number in a disabled field gives the disabled blue style.
		if (TextUtils.isEmpty(mobileEt.getText().toString())) {
			captchaBtn.setBackgroundResource(R.drawable.captcha_gray);
		} else {
			if (mobileEt.isEnabled()) {
				captchaBtn.setBackgroundResource(R.drawable.captcha_btn_selector);
			} else {
				captchaBtn.setBackgroundResource(R.drawable.captcha_blue_disable);
			}
		}
		if (callback != null) {
			// Checks the raw field text, before spaces are stripped.
			if (!TextUtils.isEmpty(mobileEt.getText().toString())
					&& !TextUtils.isEmpty(captchaEt.getText().toString())) {
				submittable = true;
				callback.onSubmittableChanged(true);
			} else {
				submittable = false;
				callback.onSubmittableChanged(false);
			}
			// the order screens follow the two fields under these names
			callback.onMobileInput(getMobile());
			callback.onCaptchaReceived(getCaptcha());
		}
	}

	public String getCaptcha() {
		// Spaces are removed and the result trimmed, so "12 34 56" returns "123456".
		return captchaEt.getText().toString().replace(" ", "").trim();
	}

	public void setCaptchaTips(int iconRes, String text) {
		if (TextUtils.isEmpty(text)) {
			captchaTips.setText("");
		} else {
			captchaTips.setText(text);
		}
		if (iconRes != 0) {
			Drawable wrongDrawable = getResources().getDrawable(iconRes);
			wrongDrawable.setBounds(0, 0, wrongDrawable.getMinimumWidth(),
					wrongDrawable.getMinimumHeight());
			captchaTips.setCompoundDrawables(wrongDrawable, null, null, null);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	public String getMobile() {
		return mobileEt.getText().toString().replace(" ", "").trim();
	}

	/**
	 * The flag is updated only while a callback is set. Without one it stays false whatever the
	 * fields hold.
	 */
	public boolean isSubmittable() {
		return submittable;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.captcha_btn:
			requestCaptcha();
			break;
		case R.id.ib_mobile_delete:
			// Clearing a field fires the watchers, which restyle the button and hide that field's
			// delete button.
			mobileEt.setText("");
			break;
		case R.id.ib_captcha_delete:
			captchaEt.setText("");
			break;
		default:
			break;
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Registered only from onAttachedToWindow and unregistered in onDetachedFromWindow.
		registerSmsReceiver();
	}

	@Override
	protected void onDetachedFromWindow() {
		// Cancel stops the ticks, and onFinish is called directly so the timer's finish handling
		// still runs on the button.
		if (countDownTimer != null) {
			countDownTimer.cancel();
			countDownTimer.onFinish();
		}
		countDownTimer = null;
		// Matches the registration in onAttachedToWindow.
		unregisterSmsReceiver();
		super.onDetachedFromWindow();
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// A delete button shows on focus only when its field has text; the mobile one also needs
		// the field enabled. INVISIBLE rather than GONE keeps its space, so the row does not
		// shift.
		switch (v.getId()) {
		case R.id.mobile_value:
			if (hasFocus) {
				if (!TextUtils.isEmpty(getMobile()) && mobileEt.isEnabled()) {
					mobileDeleteBtn.setVisibility(View.VISIBLE);
				}
			} else {
				mobileDeleteBtn.setVisibility(View.INVISIBLE);
			}

			break;
		case R.id.captcha_value:
			if (hasFocus) {
				if (!TextUtils.isEmpty(getCaptcha())) {
					captchaDeleteBtn.setVisibility(View.VISIBLE);
				}
			} else {
				captchaDeleteBtn.setVisibility(View.INVISIBLE);
			}

			break;
		default:
			break;
		}

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Runs for edits in either field and recomputes both delete buttons from text, focus and,
		// for the mobile field, enabled state.
		if (!TextUtils.isEmpty(getMobile()) && mobileEt.isFocused()
				&& mobileEt.isEnabled())
			mobileDeleteBtn.setVisibility(View.VISIBLE);
		else
			mobileDeleteBtn.setVisibility(View.INVISIBLE);
		if (!TextUtils.isEmpty(getCaptcha()) && captchaEt.isFocused())
			captchaDeleteBtn.setVisibility(View.VISIBLE);
		else
			captchaDeleteBtn.setVisibility(View.INVISIBLE);
	}

	/** The country the mobile number belongs to ("CN", "HK", ...), as the screen picked it. */
	private String countryCode;

	/**
	 * Only stored and returned; nothing in this view reads it.
	 */
	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}

	public String getCountryCode() {
		return countryCode;
	}

	public String getMobileNo() {
		return getMobile();
	}

	public String getVerifyCode() {
		return getCaptcha();
	}

	/**
	 * 0 shows the number and the code rows; 1 shows only the code row (the number is known and
	 * set with setMobile).
	 */
	public void setMode(int mode) {
		// Mode 1 hides the row holding the number field and the divider line; any other value
		// shows both, so setMode(2) behaves like 0. When the field sits directly in this view, the
		// view itself is never hidden.
		View mobileRow = (View) mobileEt.getParent();
		if (mobileRow != null && mobileRow != this) {
			mobileRow.setVisibility(mode == 1 ? View.GONE : View.VISIBLE);
		}
		itemLine.setVisibility(mode == 1 ? View.GONE : View.VISIBLE);
	}

	/** Opens the user agreement the SMS check refers to. */
	public void showAgreement() {
		android.content.Intent intent = new android.content.Intent(context, sf.syt.cn.ui.activity.SfUserAggrementActivity.class);
		// Starting an activity from a non-Activity context requires NEW_TASK, or the platform
		// rejects the call.
		if (!(context instanceof android.app.Activity)) {
			intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}
}
