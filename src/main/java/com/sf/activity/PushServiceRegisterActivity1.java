/*
 * Lets the user switch on push notifications for one delivery, given by the delivery_id extra, and
 * choose one of two modes shown as image radio buttons. The checkbox and both images share the
 * pushType field, which submit sends and a successful response stores. When a setting is already
 * stored for the delivery, process disables the checkbox and shows the stored mode.
 */
package com.sf.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.sf.bean.PushSetting;
import com.sf.db.PushSettingResolver;
import com.sf.net.DeliveryPushRegisterNetHelper;
import com.sf.net.HttpHeader;
import com.sf.parse.DeliveryPushRegisterParser;
import com.sf.tools.DeviceHelper;
import com.britenix.android.base.BaseActivity;

public class PushServiceRegisterActivity1 extends BaseActivity{

	/**
	 * Intent extra key for the delivery id; process throws IllegalStateException when it is
	 * absent.
	 */
	public static final String DID = "delivery_id";
	
	private CheckBox needPushService;
	private ImageView wheneverStatusChanged;
	private ImageView onlyAfterReceived;
	
	private String did;
	/**
	 * Current mode, "0" for every status change or "1" for only after receipt; stays unset until
	 * initRadioGroup's later branches or a mode click assign it.
	 */
	private String pushType;
	
	@Override
	protected int initPageLayoutID() {
		return R.layout.push_service_setting_layout1;
	}

	@Override
	protected void initPageView() {
		needPushService = (CheckBox) findView(R.id.need_push_service);
		wheneverStatusChanged = (ImageView) findView(R.id.whenever_status_changed);
		onlyAfterReceived = (ImageView) findView(R.id.only_after_received);
	}

	@Override
	protected void initPageViewListener() {
		needPushService.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Passing null ignores any stored setting, so checking falls to the last branch
				// and selects the every-change mode with pushType "0", while unchecking shows both
				// images unselected.
				initRadioGroup(null, isChecked);
				if(!isChecked) {
					// Unchecking also removes the stored setting, so reopening the page finds none
					// and leaves the checkbox enabled.
					PushSettingResolver.getInstance(getApplicationContext()).delete(did);
				}
			}
		});
		
		wheneverStatusChanged.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Mode clicks are ignored while push is off, so pushType only changes when the
				// checkbox is checked.
				if(needPushService.isChecked()) {
					wheneverStatusChanged.setImageResource(R.drawable.large_radio_button_checked);
					onlyAfterReceived.setImageResource(R.drawable.large_radio_button_normal);
					pushType = "0";
				}
			}
		});
		
		onlyAfterReceived.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(needPushService.isChecked()) {
					wheneverStatusChanged.setImageResource(R.drawable.large_radio_button_normal);
					onlyAfterReceived.setImageResource(R.drawable.large_radio_button_checked);
					pushType = "1";
				}
			}
		});
	}

	@Override
	protected void process(Bundle savedInstanceState) {
		did = getIntent().getStringExtra(DID);
		if(did == null) {
			throw new IllegalStateException("no delivery id found");
		}
		
		// A non-null result means this delivery was already registered, and the checkbox is then
		// disabled so it cannot be toggled.
		PushSetting ps = PushSettingResolver.getInstance(getApplicationContext()).fetchById(did);
		
		needPushService.setEnabled(ps == null);
		
		initRadioGroup(ps, needPushService.isChecked());
		
	}
	
	private View findView(int id) {
		return findViewById(id);
	}

	public void clickHandler(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.submit:
			doRegister(getPushSetting());
			break;
		default:
		}
	}
	
	/**
	 * Unchecked with no stored setting shows both options unselected. A stored push type "1"
	 * marks onlyAfterReceived as checked and sets pushType to "1". Any other case marks
	 * wheneverStatusChanged as checked and resets pushType to "0".
	 */
	private void initRadioGroup(PushSetting ps, boolean needPushService) {
		
		if(needPushService == false && ps == null) {
			wheneverStatusChanged.setEnabled(true);
			onlyAfterReceived.setEnabled(true);
			wheneverStatusChanged.setImageResource(R.drawable.large_radio_button_normal);
			onlyAfterReceived.setImageResource(R.drawable.large_radio_button_normal);
		} else if(ps != null && "1".equals(ps.getPushType())) {
			wheneverStatusChanged.setEnabled(true);
			onlyAfterReceived.setEnabled(true);
			wheneverStatusChanged.setImageResource(R.drawable.large_radio_button_normal);
			onlyAfterReceived.setImageResource(R.drawable.large_radio_button_checked);
			pushType = "1";
		} else {
			wheneverStatusChanged.setEnabled(true);
			onlyAfterReceived.setEnabled(true);
			wheneverStatusChanged.setImageResource(R.drawable.large_radio_button_checked);
			pushType = "0";
		}
		
	}
	
	private PushSetting getPushSetting() {
		PushSetting ps = new PushSetting();
		ps.setDeliverId(did);
		ps.setDeviceToken(DeviceHelper.getDeviceId(getApplicationContext()));
		ps.setPushType(pushType);
		return ps;
	}
	
	private void doRegister(PushSetting ps) {
		// With push off there is nothing to register, so only an alert is shown and no request
		// goes out.
		if(needPushService.isChecked() == false) {
			showSimpleAlertDialog(getString(R.string.alert_no_push_type));
		} else {
			DeliveryPushRegisterNetHelper dprnh = new DeliveryPushRegisterNetHelper(HttpHeader.getInstance(), this);
			
			dprnh.setDeliveryId(ps.getDeliverId());
			dprnh.setDeviceToken(ps.getDeviceToken());
			dprnh.setPushType(pushType);
			
			requestNetData(dprnh);
		}
	}
	
	public void onRegisterSuccess(DeliveryPushRegisterParser parser) {
		// A null parser or null response is ignored without any message.
		if(parser != null && parser.getResponse() != null) {
			if(parser.getResponse().isSuccess()) {
				// Stores a setting rebuilt from the current fields, then checks and disables the
				// checkbox, the same state process shows for an already registered delivery.
				PushSettingResolver.getInstance(getApplicationContext()).insertOrUpdate(getPushSetting());
				needPushService.setChecked(true);
				needPushService.setEnabled(false);
				showSimpleAlertDialog(getString(R.string.alert_push_register_success));
			} else {
				showSimpleAlertDialog(parser.getResponse().getMessage());
			}
		}
	}

}
