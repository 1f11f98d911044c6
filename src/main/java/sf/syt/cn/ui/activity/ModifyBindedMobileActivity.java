/*
 * Changes the mobile bound to the logged-in account. The old mobile is filled in and locked when
 * it is known, the region comes from a popup list, and the new mobile and its code are typed in
 * the SMS view. Codes are requested by SMS or voice with type "2", and submitNewMobile sends the
 * old mobile, new mobile, code and country code through BindPhoneRequest. On success the stored
 * user gets the new mobile and the screen finishes. Choosing a region updates countryCode, the
 * region label and the SMS view's dialling prefix, and posts whether the country is not "CN".
 */
package sf.syt.cn.ui.activity;

import android.content.Context;
import android.content.res.Resources;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sf.activity.R;

import de.greenrobot.event.EventBus;

import sf.syt.cn.net.request.BindPhoneRequest;
import sf.syt.cn.net.request.CaptchaRequest;
import sf.syt.cn.net.request.ResultCallback;
import sf.syt.common.net.StatusCode;
import sf.syt.common.net.FaultEntity;
import sf.syt.common.base.BaseActivity;
import sf.syt.common.bean.LoginUserBean;
import sf.syt.common.util.tools.CheckUtil;
import sf.syt.common.util.tools.UserUtils;
import sf.syt.common.widget.SmsAuthListener;
import sf.syt.common.widget.SmsAuthenticationView;

@SuppressWarnings("deprecation")
public class ModifyBindedMobileActivity extends BaseActivity implements View.OnClickListener, TextWatcher {

	Context context;
	TextView regionView;
	EditText oldMobileInput;
	Button submitButton;
	/**
	 * Starts as "CN" and is replaced by the region picked in the popup; it is sent with both code
	 * requests and the bind request.
	 */
	String countryCode = "CN";
	SmsAuthenticationView smsView;
	
	LoginUserBean userBean;
	/**
	 * regionNames, countryCodes and phoneCodes are parallel arrays read at the same index. The
	 * adapter's count comes from regionNames alone, so the other two must be at least as long.
	 */
	String[] regionNames;
	String[] countryCodes;
	String[] phoneCodes;
	
	LayoutInflater inflater;
	PopupWindow regionPopup;
	@Override
	protected void initData(Bundle savedInstanceState) {
		context = this;
		inflater = LayoutInflater.from(context);
		headTitle.setText(R.string.modify_binding_phone_number);
		userBean = UserUtils.getLoginUser(context);
		smsView.setCallback(smsListener);
		smsView.setMobileTips(0, context.getString(R.string.new_mobile));
		smsView.setItemLineVisibility(View.VISIBLE);
		
		// With a known mobile the old-mobile field is locked; otherwise the user must type it in.
		if (!TextUtils.isEmpty(userBean.getMobile())) {
			oldMobileInput.setText(userBean.getMobile());
			oldMobileInput.setEnabled(false);
		}
		initRegionPopup();
	}
	
	/**
	 * Builds the region list popup once, in initData; onClick then only shows or hides it.
	 */
	private void initRegionPopup() {
		Resources res = getResources();
		regionNames = res.getStringArray(R.array.regionName);
		phoneCodes = res.getStringArray(R.array.regionPhoneCode);
		countryCodes = res.getStringArray(R.array.countryCode);
		View regionPopupView = inflater.inflate(R.layout.reg_region_pop, null);
		((ListView)regionPopupView.findViewById(R.id.region_list)).setAdapter((new ListAdapter() {

			@Override
			public int getCount() {
				return regionNames.length;
			}

			@Override
			public Object getItem(int arg0) {
				return null;
			}

			@Override
			public long getItemId(int arg0) {
				return 0;
			}

			@Override
			public int getItemViewType(int arg0) {
				return 0;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup arg2) {
				View view;
				TextView region_view;
				// View-holder through the tag: a new row stores its TextView in the tag, and a
				// recycled row reads the same TextView back from it.
				if (convertView != null) {
					view = convertView;
				} else {
					view = inflater.inflate(
							R.layout.reg_region_item, null);
					region_view = (TextView) view
							.findViewById(R.id.region_item);
					view.setTag(region_view);
				}
				region_view = (TextView) view.getTag();
				// A fresh listener is made on each bind. init copies the row's position into a
				// field, so a tap on a recycled row uses the position it was last bound to.
				// Picking row i sets countryCode to countryCodes[i] and the label to
				// regionNames[i] + "+" + phoneCodes[i].
				region_view.setOnClickListener(new View.OnClickListener() {

					int region;

					View.OnClickListener init(int r) {
						region = r;
						return this;
					}

					@Override
					public void onClick(View v) {
						countryCode = countryCodes[region];
						regionView.setText(regionNames[region] + "+"
								+ phoneCodes[region]);
						smsView.setCountryCode(phoneCodes[region]);
						regionPopup.dismiss();
						// Carries true for any country other than "CN".
						EventBus.getDefault().post(new CountryCodeSelectedRunner(!"CN".equals(countryCode)));
					}

				}.init(position));
				region_view.setText(regionNames[position] + "+"
						+ phoneCodes[position]);

				return view;
			}

			@Override
			public int getViewTypeCount() {
				return 1;
			}

			@Override
			public boolean hasStableIds() {
				return false;
			}

			@Override
			public boolean isEmpty() {
				return false;
			}

			@Override
			public void registerDataSetObserver(DataSetObserver arg0) {

			}

			@Override
			public void unregisterDataSetObserver(DataSetObserver arg0) {

			}

			// Rows report themselves disabled, so the ListView does not handle row clicks itself;
			// a selection comes only from each row's TextView listener.
			@Override
			public boolean areAllItemsEnabled() {
				return false;
			}

			@Override
			public boolean isEnabled(int arg0) {
				return false;
			}

		}));
		regionPopup = new PopupWindow(regionPopupView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		regionPopup.setBackgroundDrawable(getResources().getDrawable(android.R.drawable.screen_background_light));
		regionPopup.setOutsideTouchable(true);
		// Focusable, so a tap outside (on the anchor too) only closes it and does not go on to
		// the anchor, which would open it again.
		regionPopup.setFocusable(true);
	}
	
	/**
	 * Both mobiles must pass CheckUtil.isMobile before anything is sent; the code is not checked
	 * locally.
	 */
	private void submitNewMobile() {
		final String newMobile = smsView.getMobile();
		if (!CheckUtil.isMobile(oldMobileInput.getText().toString())
				|| !CheckUtil.isMobile(newMobile)) {
			showToast(R.string.please_fill_in_the_valid_mobile_number);
			return;
		}
		showLoading();
		BindPhoneRequest request = new BindPhoneRequest(this);
		request.setCountryCode(countryCode);
		request.setMemNo(userBean.getMemNo());
		request.setOldMobile(oldMobileInput.getText().toString()); // 原手机号
		request.setNewMobile(newMobile); // 新手机号
		request.setType("2"); // 修改手机号
		request.setCaptcha(smsView.getCaptcha()); // 验证码
		request.setCallback(new ResultCallback<LoginUserBean>() {
			@Override
			public void onSuccess(LoginUserBean result) {
				hideLoading();
				// Sets the new number on the returned user before it is stored, so the saved login
				// carries the new mobile.
				result.setMobile(newMobile);
				UserUtils.loginSuccess(context, result, true);
				finish();
			}

			@Override
			public void onFault(FaultEntity fault) {
				hideLoading();
				if ("BB0001".equals(fault.code)) {
					showToast(fault.errMessage);
				} else {
					showToast(fault.errMessage);
				}
			}
		});
		request.execute();
	}
	
	/**
	 * Sends the change-of-mobile SMS code (type "2") to the new mobile typed in the SMS view.
	 */
	void startSmsCheck(int from) {
		String mobile = smsView.getMobile();
		if (!CheckUtil.isMobile(mobile)) {
			showToast(R.string.please_fill_in_the_valid_mobile_number);
			return;
		}
		CaptchaRequest request = new CaptchaRequest(this);
		request.setMobile(mobile);
		request.setType("2");
		request.setCountryCode(countryCode);
		request.setCallback(smsView.getSmsListener());
		request.execute();
	}

	/**
	 * Asks for the change-of-mobile code to be read out by a voice call instead of an SMS.
	 */
	void submitVoiceCodeQuery(String mobile) {
		if (!CheckUtil.isMobile(mobile)) {
			showToast(R.string.please_fill_in_the_valid_mobile_number);
			return;
		}
		CaptchaRequest request = new CaptchaRequest(this);
		request.setMobile(mobile);
		request.setType("2");
		request.setCountryCode(countryCode);
		request.setVoice(true);
		request.setCallback(smsView.getSmsListener());
		request.execute();
	}

	/**
	 * Callbacks from the SMS view; its OK action submits the change, the same as the submit
	 * button.
	 */
	private SmsAuthListener smsListener = new SmsAuthListener() {
		
		@Override
		public void onGetAuthCodeButtonClick(Button btn) {
			startSmsCheck(StatusCode.SMSPage_FROM_TELPHONELOGIN);
		}
		
		@Override
		public void onGetVoiceButtonClick(Button btn) {
			submitVoiceCodeQuery(smsView.getMobile());
		}
		
		@Override
		public void onDialogOkButtonClick() {
			submitNewMobile();
		}
		
		@Override
		public void onCountryCodeSelected(boolean foreign) {
			
		}
	};
	
	@Override
	protected void initView() {
		regionView = (TextView)findViewById(R.id.region_value);
		oldMobileInput = (EditText)findViewById(R.id.old_mobile_value);
		submitButton = (Button)findViewById(R.id.submit_btn);
		smsView = (SmsAuthenticationView)findViewById(R.id.sms_authentication_view);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.modify_binded_mobile_layout;
	}

	@Override
	public void afterTextChanged(Editable arg0) {
		// The watcher is registered only on oldMobileInput, so this runs only when the old mobile
		// changes. Submit is enabled only when the old mobile, new mobile and code are all
		// non-empty.
		if (!TextUtils.isEmpty(oldMobileInput.getText().toString().trim())
				&& !TextUtils.isEmpty(smsView.getMobile())
				&& !TextUtils.isEmpty(smsView.getCaptcha())) {
			smsListener.setSubmitEnabled(true);
		} else {
			smsListener.setSubmitEnabled(false);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
		
	}

	@Override
	protected void initEvents() {
		regionView.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		oldMobileInput.addTextChangedListener(this);
	}
	
	 
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.region_value:
			// Toggles the popup, dropping it below the region label and shifted 100 pixels to the
			// left.
			if (!regionPopup.isShowing()) {
				regionPopup.showAsDropDown(regionView, -100, 0);
			} else {
				regionPopup.dismiss();
			}
			break;
		case R.id.submit_btn:
			submitNewMobile();
			break;
		}
	}
	@Override
	public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
		
	}

}
