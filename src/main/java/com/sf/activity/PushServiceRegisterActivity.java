/*
 * Lets the user register push notifications for one delivery, whose id comes from the
 * "delivery_id" extra. process loads any saved PushSetting, disables the checkbox when one exists,
 * and sets up the radio buttons with initRadioGroup. Submit builds a PushSetting from the checked
 * button's tag and the device id, checks that a type was chosen, and sends it through
 * requestNetData. onRegisterSuccess saves that setting through PushSettingResolver and locks the
 * checkbox as checked. Unchecking the box deletes the saved setting for the delivery.
 */
package com.sf.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.sf.bean.PushSetting;
import com.sf.db.PushSettingResolver;
import com.sf.net.DeliveryPushRegisterNetHelper;
import com.sf.net.HttpHeader;
import com.sf.parse.DeliveryPushRegisterParser;
import com.sf.tools.DeviceHelper;
import com.britenix.android.base.BaseActivity;

public class PushServiceRegisterActivity extends BaseActivity {
	public static final String DID = "delivery_id";
	private String did;
	private CheckBox needPushService;
	private RadioGroup pushType;
	private RadioButton wheneverStatusChanged, onlyAfterReceived;
	private boolean enable = true;
	@Override
	protected int initPageLayoutID() {
		return R.layout.push_service_setting_layout;
	}

	@Override
	protected void initPageView() {
		needPushService = (CheckBox) findView(R.id.need_push_service);
		pushType = (RadioGroup) findView(R.id.push_type);
		wheneverStatusChanged = (RadioButton) findView(R.id.whenever_status_changed);
		onlyAfterReceived = (RadioButton) findView(R.id.only_after_received);

	}

	@Override
	protected void initPageViewListener() {
		// Each toggle rebuilds the radio state with no saved setting. Unchecking disables and
		// clears the buttons and deletes the stored setting for did.
		needPushService.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				initRadioGroup(null, isChecked);
				if (!isChecked) {
					PushSettingResolver.getInstance(getApplicationContext()).delete(did);
				}
			}
		});
	}
	
	private View findView(int id) {
		return this.findViewById(id);
	}

	@Override
	protected void process(Bundle arg0) {
		did = this.getIntent().getStringExtra(DID);
		if (did == null) {
			throw new IllegalStateException("no delivery id found");
		}
		
		PushSetting ps = PushSettingResolver.getInstance(getApplicationContext()).fetchById(did);
		// A saved setting disables the checkbox. Because ps is non-null, initRadioGroup still
		// enables the radio buttons and selects the saved type even though the box is unchecked.
		this.needPushService.setEnabled(ps == null);
		initRadioGroup(ps, this.needPushService.isChecked());
	}
	
	public void clickHandler(View v) {
		switch (v.getId()) {
		case R.id.back:
			this.finish();
			break;
		case R.id.submit:
			this.doRegister(getPushSetting());
			break;
		}
	}
	
	/**
	 * 
	 * 1. 如果不需要推送且没有注册过：radiogroup不可用，且都不选
	 * 2. 否则：radiogroup可用，选中已注册的推送类型，没有则选中第一项
	 * @param ps 已注册的推送设置，可为null
	 * @param needPushService checkbox是否选中
	 */
	private void initRadioGroup(PushSetting ps, boolean needPushService) {
		// 没有注册过
		if (!needPushService && ps == null) {
			// With no wish for push and nothing saved, every radio button is disabled and
			// unchecked, so a submit finds no type and isValid blocks it.
			pushType.setEnabled(false);
			wheneverStatusChanged.setEnabled(false);
			onlyAfterReceived.setEnabled(false);
			wheneverStatusChanged.setChecked(false);
			onlyAfterReceived.setChecked(false);
		}
		else {
			wheneverStatusChanged.setChecked(false);
			pushType.setEnabled(true);
			wheneverStatusChanged.setEnabled(true);
			onlyAfterReceived.setEnabled(true);
			// 默认是选择第一个
			View stored = ps == null ? null : pushType.findViewWithTag(ps.getPushType());
			if (stored instanceof RadioButton) {
				((RadioButton) stored).setChecked(true);
			}
			else {
				wheneverStatusChanged.setChecked(true);
			}
		}
	}
	
	private PushSetting getPushSetting() {
		PushSetting ps = new PushSetting();
		ps.setDeliverId(did);
		ps.setDeviceToken(DeviceHelper.getDeviceId(getApplicationContext()));
		// -1 means no button is checked; pushType then stays unset and isValid rejects the
		// setting.
		int id = pushType.getCheckedRadioButtonId();
		if (id != -1) {
			RadioButton rb = (RadioButton) pushType.findViewById(id);
			// Each radio button's tag must be a String holding the push type value sent to the
			// server.
			ps.setPushType((String) rb.getTag());
		}
		return ps;
	}
	
	private boolean isValid(PushSetting ps) {
		boolean valid = true;
		// A null or empty type shows an alert and sends no request.
		if (TextUtils.isEmpty(ps.getPushType())) {
			valid = false;
			this.showSimpleAlertDialog(getString(R.string.alert_no_push_type));
		}
		return valid;
	}
	
	private void doRegister(PushSetting ps) {
		if (isValid(ps)) {
			DeliveryPushRegisterNetHelper dprnh = new DeliveryPushRegisterNetHelper(HttpHeader.getInstance(), this);
			dprnh.setDeliveryId(ps.getDeliverId());
			dprnh.setDeviceToken(ps.getDeviceToken());
			dprnh.setPushType(ps.getPushType());
			
			requestNetData(dprnh);
		}
	}
	
	public void onRegisterSuccess(DeliveryPushRegisterParser parser) {
		// A null parser or response ends the callback silently.
		if (parser != null && parser.getResponse() != null) {
			if (parser.getResponse().isSuccess()) {
				// Saves a setting rebuilt from the current screen state rather than one taken from
				// the server reply.
				PushSettingResolver.getInstance(getApplicationContext()).insertOrUpdate(getPushSetting());
				needPushService.setChecked(true);
				needPushService.setEnabled(false);
				this.showSimpleAlertDialog(getString(R.string.alert_push_register_success));
			}
			else {
				this.showSimpleAlertDialog(parser.getResponse().getMessage());
			}
		}
	}
}
