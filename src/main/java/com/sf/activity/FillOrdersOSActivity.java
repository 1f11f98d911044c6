/*
 * Runs the order-filling screen. It keeps a sender at index 0 of orderBeans and any receivers
 * after it, shows them through FillOrderOSListAdapter, and puts the submit and reservation
 * controls in a list footer. Beans are filled from launch extras, the address-book pickers, phone
 * contacts, or a sender-info request. On submit, checkOrderData validates each bean. For the "CN"
 * locale it may offer an electronic-waybill dialog first. submitOrder then posts JSON strings, and
 * success handles the reply codes. The locale stored under "locale" in the "app_locale"
 * preferences (default "CN") and the hiht flag together decide the validation rules, footer
 * visibility and which receiver data is sent.
 */
package com.sf.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.sf.adapter.FillOrderOSListAdapter;
import com.sf.bean.AddressBean;
import com.sf.bean.DeliveryE;
import com.sf.bean.Draft;
import com.sf.bean.FillOrderBean;
import com.sf.bean.FillOrderJSONBean;
import com.sf.bean.Response;
import com.sf.bean.User;
import com.sf.db.AddressResolver;
import com.sf.db.DraftResolver;
import com.sf.db.ElectronicDeliverResolver;
import com.sf.net.ElectronicContactNetHelper;
import com.sf.net.FillOrderNetOSHelper;
import com.sf.net.HttpHeader;
import com.sf.net.ObtainSenderInfoOSNetHelper;
import com.sf.parse.CheckPostParser;
import com.sf.parse.ElectronicContactParser;
import com.sf.parse.FillOrderParser;
import com.sf.parse.ObtainSenderInfoParser;
import com.sf.parse.PeopleListParser;
import com.sf.tools.AppHelper;
import com.sf.tools.CallHelper;
import com.sf.tools.FillOrderHelper;
import com.sf.tools.LocaleHelper;
import com.sf.tools.LoginUserHelper;
import com.sf.tools.NetworkingHelper;
import com.sf.wheelview.DateOrderSelect;
import com.sf.wheelview.ReserverOrderSelect;
import com.britenix.android.base.BaseActivity;
import com.britenix.android.tools.Log;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FillOrdersOSActivity extends BaseActivity implements OnClickListener {
	private Button orderCarriage, orderLimit, orderNopost;
	private ListView fillOrderListView;
	private FillOrderOSListAdapter orderAdapter;
	private ReserverOrderSelect orderSelect;
	private View reserveOrderLayout, reserveOrderImage,addAddresseeLayout;
	private FrameLayout fillOrderSubmitLayout;
	private TextView reserveOrderCue,fillOrdersRightButton;
	private LinearLayout fillOrdersTitleLayout;
	private ImageView fillOrderDwonUP;
	private View fillOrderFooter,orderFooterSplit,orderFooterReserver;
	private DateOrderSelect dateOrderSelect;
	private SharedPreferences sp;
	/**
	 * Request code for the contact picker; onActivityResult matches it to import the chosen
	 * contact.
	 */
	private final int CONTACT_RESULT_CODE=0;
	public static final String DRAFT_DID = "draftId";
	public static final String ORDER_DID = "orderList";
	public static final String E_DID = "eId";
	private static final String LOCALE = "app_locale";
	private static final int SWITCH_TO_E_WAYBILL=1;
	private static final int FAIL=2;
	private View view;
	private FillOrdersOSActivity self;
	// 创建异步handler
	private Handler childHandler;
	Dialog dialog;
	private List<String> contacts;
	/**
	 * Index 0 is always the sender and later indexes are receivers; the adapter, validation, JSON
	 * building and draft saving all rely on this order.
	 */
	private List<FillOrderBean> orderBeans;
	private AlertDialog adb;
	/**
	 * When true, a booking time must be chosen before submitting and the reservation picker can be
	 * opened; a "1001" reply sets it in the CN locale.
	 */
	private boolean isReserver=false;
	/**
	 * Tracks whether the next MENU key press should show the menu view (true) or hide it (false).
	 */
	private boolean isShow=true;
	/**
	 * 1 means receivers go in the request with isEWaybill "1" in the CN locale; it is set from the
	 * E_DID extra, by checkOrderData, and by SWITCH_TO_E_WAYBILL.
	 */
	private int hiht;
	private LinearLayout isfillorderfooters;
	private ProgressDialog locateProgress;
	private ElectronicContactParser epser;
	private RelativeLayout toolLayout;
	private FillOrderHelper orderHelper;
	
	public FillOrdersOSActivity() {
		self = this;
		// Handler() with no Looper binds to the thread that constructs the activity, which is the
		// main thread, so worker threads can use it to reach the UI. SWITCH_TO_E_WAYBILL sets hiht to
		// 1 before the adapter adds the addressee view; FAIL is ignored.
		childHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case SWITCH_TO_E_WAYBILL:
					hiht=1;
					orderAdapter.addAddresseeView();
					break;
				case FAIL:
					break;
				default:
					super.handleMessage(msg);
					break;
				}
			}
		};
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		// The submit button and the title-bar button share this path; nothing happens unless every
		// bean passes validation.
		if (id == R.id.fillOrderSubmitLayout || id == R.id.fillOrdersRightButton) {
			if(checkOrderData()){
				sp = getSharedPreferences(LOCALE, MODE_PRIVATE);
				if("CN".equals(sp.getString("locale", "CN"))){
					// checkOrderData has just set hiht: 0 when only the sender was validated, 1
					// when at least one receiver passed. The lookup uses the sender's province
					// name, city id and county id with type "0".
					List<DeliveryE> dlist=getResolver().getDelivers(orderBeans.get(0).getProvinceName(), orderBeans.get(0).getCityId(), orderBeans.get(0).getCountyId(), "0");
					if(dlist.size()>0){
						// The choice dialog appears only when the sender's region has deliveries
						// and no receiver has been validated; otherwise the order goes straight to
						// submitOrder.
						if(hiht==0){
							View view = getLayoutInflater().inflate(R.layout.query_delivery_result, null);
							// direct_order submits the order, is_elec_order sends SWITCH_TO_E_WAYBILL so
							// a receiver can be added instead of submitting, and query_delivery_info
							// fetches the contract text first.
							adb=new AlertDialog.Builder(self).setView(view).create();
							adb.setView(view);
							adb.setTitle(getResources().getString(R.string.elec_hiht));
							adb.setMessage(getResources().getString(R.string.elec_message));
							view.findViewById(R.id.direct_order).setOnClickListener(
									new OnClickListener() {
										@Override
										public void onClick(View v) {
											submitOrder();
											adb.dismiss();
										}
									});
							
							view.findViewById(R.id.is_elec_order).setOnClickListener(
									new OnClickListener() {
										@Override
										public void onClick(View v) {
											childHandler.sendMessage(childHandler.obtainMessage(SWITCH_TO_E_WAYBILL));
											adb.dismiss();
										}
									});
							
							view.findViewById(R.id.query_delivery_info).setOnClickListener(
									new OnClickListener() {
										@Override
										public void onClick(View v) {
											postContact(); 
											adb.dismiss();
										}
									});
							adb.show();
						}else{
							submitOrder();
						}
					}else{
						submitOrder();
					}
					 
				}else{
					submitOrder();
				}
			}
		}
		// This switch runs for every click, including the submit ids, which reach default and do
		// nothing more.
		switch (id) {
		case R.id.reserveOrderLayout:
			// A new picker is created on each tap, so the last one opened supplies the booking
			// time in submitOrder. Keyboard-hiding failures are ignored so the picker still shows.
			if(isReserver){
				orderSelect = new ReserverOrderSelect(this);
				try {
					AppHelper.hideKeyBoard(this);
				} catch (Exception e) {
				}
				orderSelect.show(reserveOrderCue);
				
			}
			
			break;
		case R.id.fillOrdersTitleLayout:
			// The title is disabled and a loading dialog shown during the toggle; a local Handler
			// re-enables it and closes the dialog after 1100 ms, which stops repeated taps
			// mid-animation.
			fillOrdersTitleLayout.setEnabled(false);
			showLoadingDialog(getString(R.string.under_operation));
			if (toolLayout.getVisibility() == View.GONE) {
				expand();
			} else {
				shrink();
			}
			android.os.Handler handler = new android.os.Handler() {
				public void handleMessage(android.os.Message msg) {
					fillOrdersTitleLayout.setEnabled(true);
					dismissLoadingDialog();
					super.handleMessage(msg);
				};
			};
			handler.sendMessageDelayed(handler.obtainMessage(1), 1100);
			break;
		case R.id.fillOrderCarriage:
			// Uses the beans at indexes 0 and 1, or only the sender while no receiver exists. The
			// displayed region names are refreshed from the region database before they are passed on.
			for (int i = 0; i < 2 && i < orderBeans.size(); i++) {
				FillOrderBean orderBean = orderBeans.get(i);
				String cityId = orderBean.getCityId();
				String countyId = orderBean.getCountyId();
				String provinceId = orderBean.getProvinceId();
				AddressResolver resolver = AddressResolver.getInstance(this,
						"region");
				AddressBean addressBean = resolver.getAddressBean(
						orderBean.getCountryId(), provinceId, cityId, countyId,
						true);
				orderAdapter.setOrderListItemName(addressBean, i);
			}
			Intent intent = new Intent();
			intent.setClass(this, CarrigeActivity.class);
			intent.putExtra("from", 1);
			intent.putExtra("sender", orderBeans.get(0));
			if (orderBeans.size() > 1)
				intent.putExtra("addressee", orderBeans.get(1));
			startActivity(intent);
			break;
		case R.id.fillOrderLimit:
			goServiceRange();
			break;
		case R.id.fillOrderNopost:
			startIntent(NoPostActivity.class);
			break;
		case R.id.fillOrderMenu:
			// A blank sender name means there is nothing worth saving, so only the menu view is
			// hidden; otherwise the save prompt runs. Resetting isShow makes the next MENU press
			// show the menu again.
			String name =orderBeans.get(0).getName();
			if (name==null||"".equals(name)) {
			}else{
				whetherSaveInfo();
			}
			view.setVisibility(View.GONE);
			isShow=true;
			break;

		default:
			break;
		}
	}
	/**
	 * The request runs on a worker thread. On success setContact is posted to the main thread
	 * through childHandler to build its dialog. A null parser
	 * or a failed response posts FAIL, which does nothing.
	 */
	private void postContact() {
		// The network call runs off the main thread; epser is a field so that setContact, posted
		// back through childHandler, can read the parsed result.
		new Thread(new Runnable() {
			@Override
			public void run() {
				ElectronicContactNetHelper enh = new ElectronicContactNetHelper(HttpHeader.getInstance(),
						FillOrdersOSActivity.this);
				epser = (ElectronicContactParser)NetworkingHelper.execute(
						HttpHeader.getInstance().initHeader(FillOrdersOSActivity.this),
						enh, new ElectronicContactParser());
				if (epser != null) {
					if(epser.getResponse().isSuccess()){
						childHandler.post(new Runnable() {
							@Override
							public void run() {
								setContact();
							}
						});
					}else{
						childHandler.sendMessage(childHandler.obtainMessage(FAIL));
					}
				} else {
					childHandler.sendMessage(childHandler.obtainMessage(FAIL));
				}	
			}
		}).start();
	}
	
	/**
	 * Runs on the main thread after a successful contract request. The contract text has literal
	 * "\n" sequences turned into real line breaks before it is shown. Nothing is shown when the
	 * contract is null.
	 */
	private void setContact() {
		if(epser.getResult().getContract()!=null){
			String temp = epser.getResult().getContract().replace("\\n", "\n");
			AlertDialog.Builder adb=new AlertDialog.Builder(FillOrdersOSActivity.this);
			adb.setMessage(temp);
			adb.setPositiveButton(getResources()
					.getString(R.string.agree),
					new DialogInterface.OnClickListener() {
						public void onClick(
								DialogInterface dialog, int which) {
							// Agreeing has the same effect as the electronic-order button:
							// SWITCH_TO_E_WAYBILL sets hiht to 1 and adds the addressee view.
							childHandler.sendMessage(childHandler.obtainMessage(SWITCH_TO_E_WAYBILL));
						}
					}).setNegativeButton(getResources()
					.getString(R.string.disagree),
					new DialogInterface.OnClickListener() {
						public void onClick(
								DialogInterface dialog, int which) {
						}
					}).create();
			adb.show();
		}
	}
	private void submitOrder() {
		// The button is disabled first to block double submission; every failure branch here and
		// in success re-enables it.
		fillOrderSubmitLayout.setEnabled(false);
		String chooseTime = null;
		// orderSelect exists only after the reservation picker was opened once; if it was never
		// opened, chooseTime stays null and the time check is skipped.
		if (orderSelect != null) {
			chooseTime = orderSelect.getChooseTime();
			if (isReserver&&TextUtils.isEmpty(chooseTime)) {
				fillOrderSubmitLayout.setEnabled(true);
				Toast.makeText(this, R.string.fill_order_reserver_time_cue,
						Toast.LENGTH_SHORT).show();
				return;
			}
		}
		// 点击完成后调取接口
		if(orderBeans!=null&&orderBeans.size()>0){
			final String jsonSender = getSenderJSONString();
			final String jsonReceiver = getReceiverJSONString();
			Log.i("jsonSender", jsonSender);
			// Japanese and Korean app languages are switched to the zh_JP and zh_KR variants
			// before the request headers are built.
			LocaleHelper.SFLang lang = LocaleHelper.getSFLang(this);
			if("ja_JP".equals(lang.toString()))
				LocaleHelper.setSFLang(this, LocaleHelper.SFLang.zh_JP);
			if("ko_KR".equals(lang.toString()))
				LocaleHelper.setSFLang(this, LocaleHelper.SFLang.zh_KR);
			FillOrderNetOSHelper netHelper = new FillOrderNetOSHelper(HttpHeader
					.getInstance(), this);
			HashMap<String, String> map = new HashMap<String, String>();
			User user = LoginUserHelper.getUser(this);
			map.put("order_type", "5");
			map.put("userid", user.getUserId());
			if (isReserver) {
				map.put("booktime", chooseTime);
			}else{
				map.put("booktime", "");
			}
			map.put("sender", jsonSender);
			
			// 收件人信息的JSON串
			sp = getSharedPreferences(LOCALE, MODE_PRIVATE);
			// In the CN locale receivers are sent only in electronic-waybill mode (hiht 1), with
			// an empty string otherwise. Other locales always send the receiver array and add no
			// isEWaybill key.
			if("CN".equals(sp.getString("locale", "CN"))){
				if(hiht==1){
					map.put("receiver", jsonReceiver); 
					map.put("isEWaybill", "1"); 
				}else{
					map.put("receiver", ""); 
					map.put("isEWaybill", "0"); 
				}
			}else{
				map.put("receiver", jsonReceiver);
			}
			netHelper.setMap(map);
			try {
				requestNetData(netHelper);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Each bean from index 1 on becomes one FillOrderJSONBean.Sender, so a list holding only the
	 * sender yields "[]". Null company and consignment names are sent as empty strings.
	 */
	private String getReceiverJSONString() {
		Gson gson = new Gson();
		List<FillOrderJSONBean.Sender> senders = new ArrayList<FillOrderJSONBean.Sender>();
		for (int i = 1; i < orderBeans.size(); i++) {
			FillOrderJSONBean.Sender sender = new FillOrderJSONBean.Sender();
			FillOrderBean orderBean = orderBeans.get(i);
			sender.setCity_id(orderBean.getCityId()); 
			sender.setCountry_id(orderBean.getCountryId()); 
			sender.setCounty_id(orderBean.getCountyId());
			sender.setName(orderBean.getName()); 
			sender.setPhone(orderBean.getPhone());
			sender.setZip_code(orderBean.getZipCode());
			sender.setAddress(orderBean.getAddress());
			sender.setAddress_id(orderBean.getAddressId());
			sender.setProvince_id(orderBean.getProvinceId());
			sender.setProvince_name(orderBean.getProvinceName());
			sender.setCity_name(orderBean.getCityName());
			sender.setCounty_id(orderBean.getCountyId());
			sender.setCounty_name(orderBean.getCounty());
			
			if(orderBean.getCons_name()!=null){
				sender.setCons_name(orderBean.getCons_name());
			}else{
				sender.setCons_name("");
			}
			if(orderBean.getCompany_name()!=null){
				sender.setCompany_name(orderBean.getCompany_name());
			}else{
				sender.setCompany_name("");
			}
			
			sp = getSharedPreferences(LOCALE, MODE_PRIVATE);
			// In the CN locale the three payment labels become "1", "2" and "3", and any other
			// value passes through unchanged. Other locales send delivery type, weight and
			// declared value instead of count, payment, insurance and customer code.
			if("CN".equals(sp.getString("locale", "CN"))){
				sender.setNumber(orderBean.getNumber());
				if(orderBean.getPaymentType().equals("寄付")){
					sender.setPaymentType("1");
				}else if(orderBean.getPaymentType().equals("到付")){
					sender.setPaymentType("2");
				}else if(orderBean.getPaymentType().equals("第三方付")){
					sender.setPaymentType("3");
				}else{
					sender.setPaymentType(orderBean.getPaymentType());
				}
				if(orderBean.getInsuranceValue()!=null){
					sender.setInsuranceValue(orderBean.getInsuranceValue());
				}else{
					sender.setInsuranceValue("");
				}
				if(orderBean.getCust_code()!=null){
					sender.setCust_code(orderBean.getCust_code());
				}else{
					sender.setCust_code("");
				}
				if(orderBean.getRemark()!=null){
					sender.setRemark(orderBean.getRemark());
				}else{
					sender.setRemark("");
				}
			}else{
				sender.setDelivery_type(orderBean.getDelivery_type());
				sender.setWeight(orderBean.getWeight());
				sender.setCons_name(orderBean.getCons_name());
				sender.setDelivery_value(orderBean.getDelivery_value());
				if(orderBean.getRemark()!=null){
					sender.setRemark(orderBean.getRemark());
				}else{
					sender.setRemark("");
				}
			}
			
			senders.add(sender);
		}
		return gson.toJson(senders);
	}
	/**
	 * Serialises only bean 0 into a FillOrderJSONBean.Addressee. Province and city names come from
	 * getProvince and getCity here, while receivers use getProvinceName and getCityName;
	 * obtainSendersuccess fills both pairs.
	 */
	private String getSenderJSONString() {
		FillOrderJSONBean.Addressee addressee = new FillOrderJSONBean.Addressee();
		FillOrderBean orderBean = orderBeans.get(0);
		addressee.setCity_id(orderBean.getCityId());
		addressee.setCountry_id(orderBean.getCountryId());
		addressee.setCounty_id(orderBean.getCountyId());
		addressee.setName(orderBean.getName());
		addressee.setPhone(orderBean.getPhone());
		addressee.setZip_code(orderBean.getZipCode());
		addressee.setAddress(orderBean.getAddress());
		addressee.setAddress_id(orderBean.getAddressId());
		addressee.setProvince_id(orderBean.getProvinceId());
		addressee.setProvince_name(orderBean.getProvince());
		addressee.setCity_name(orderBean.getCity());
		if(orderBean.getCompany_name()!=null){
			addressee.setCompany_name(orderBean.getCompany_name());
		}else{
			addressee.setCompany_name("");
		}
		
		addressee.setWeight(orderBean.getWeight());
		if(orderBean.getRemark()!=null){
			addressee.setRemark(orderBean.getRemark());
		}else{
			addressee.setRemark("");
		}
		Gson gson = new Gson();
		return gson.toJson(addressee);
	}

	/**
	 * A null parser is treated as a failed submission. Otherwise the reply code picks the branch:
	 * "0" succeeds, "1001" asks for a booking time, "1002" only warns, and any other code shows
	 * the server message and the failure dialog.
	 */
	public void success(FillOrderParser obj) {
		if (obj != null) {
			Response response = obj.getResponse();
			if ("0".equals(response.getSucess())) {
				// 跳转成功界面
				Intent intent = new Intent();
				intent.setClass(self, SubmitOrderSuccessActivity.class);
				startActivity(intent);
				// The edited draft is removed and the sender is stored through orderHelper, which
				// obtainSendersuccess can later read back with readSenderes when the server has no
				// sender address.
				deleteDraftIfExists();
				orderHelper.writeSenderes(this, orderBeans.get(0));
				finish();
				isReserver=false;
			} else if ("1001".equals(response.getSucess())) {
				fillOrderSubmitLayout.setEnabled(true);
				Toast.makeText(this, R.string.fill_order_reserver_fail_cue,
						Toast.LENGTH_SHORT).show();
				sp = getSharedPreferences(LOCALE, MODE_PRIVATE);
				// In the CN locale the reservation footer is hidden until now; showing it and
				// setting isReserver means the next submit requires a chosen booking time.
				if("CN".equals(sp.getString("locale", "CN"))){
					isfillorderfooters.setVisibility(View.VISIBLE);
					isReserver=true;
					switchReserve();
				}
			}else if ("1002".equals(response.getSucess())) {
				fillOrderSubmitLayout.setEnabled(true);
				Toast.makeText(this, R.string.fill_order_reserver_fail_cue,
						Toast.LENGTH_SHORT).show();
			} else {
				 isReserver=false;
				 fillOrderSubmitLayout.setEnabled(true);
				 Toast.makeText(this,response.getMessage(),
							Toast.LENGTH_LONG).show();
				showFailtDialog();
			}
		} else {
			fillOrderSubmitLayout.setEnabled(true);
			Toast.makeText(this, R.string.fill_order_submit_fail,
					Toast.LENGTH_SHORT).show();
		}

	}
	@Override
	protected void onDestroy() {
		// The adapter releases its drawables before the activity is torn down.
		orderAdapter.recyleDrawble();
		super.onDestroy();
	}

	private void showFailtDialog() {
		final View orderFailLayou = LayoutInflater.from(FillOrdersOSActivity.this).inflate(
				R.layout.fill_order_fail, null);
		// All four buttons share one listener, and it dismisses the dialog after any choice.
		// Resubmit reruns submitOrder. Save replaces the existing draft and closes the screen.
		// Phone calls the hotline. Back only closes the dialog.
		final Dialog create = new Dialog(this);
		create.setContentView(orderFailLayou);
		create.getWindow().setBackgroundDrawableResource(R.color.transparent);
		final View resubmit = orderFailLayou
				.findViewById(R.id.fill_order_resubmit_button), save = orderFailLayou
				.findViewById(R.id.fill_order_save_button), phone = orderFailLayou
				.findViewById(R.id.fill_order_phone_button), back = orderFailLayou
				.findViewById(R.id.fill_order_back_button);
		OnClickListener failOnClick = new OnClickListener() {
			@Override
			public void onClick(View v) {
				int id = v.getId();
				switch (id) {
				case R.id.fill_order_resubmit_button:
					submitOrder();
					break;
				case R.id.fill_order_save_button:
					deleteDraftIfExists();
					DraftResolver resolver = DraftResolver
							.getInstance(FillOrdersOSActivity.this);
					resolver.insertDraft(getDraft());
					finish();
					break;
				case R.id.fill_order_phone_button:
					 CallHelper.callHotline(self);
					break;
				case R.id.fill_order_back_button:

					break;

				default:
					break;
				}
				create.dismiss();
			}
		};
		resubmit.setOnClickListener(failOnClick);
		save.setOnClickListener(failOnClick);
		phone.setOnClickListener(failOnClick);
		back.setOnClickListener(failOnClick);
		create.show();
	}
	/**
	 * 删除当前编辑所对应的草稿（如果有）
	 */
	private void deleteDraftIfExists() {
		// When the screen was not opened from a draft the extra is absent, so the id passed is
		// "-1".
		int id = getIntent().getIntExtra(DRAFT_DID, -1);
		DraftResolver.getInstance(getApplicationContext()).deleteById(id + "");
	}

	/**
	 * 验证寄件人和收件人的数据
	 */
	private boolean checkOrderData() {
		// Returns false at the first failing bean, usually with a toast. A domestic bean missing a
		// province or city id fails with no message. The phone must be non-blank and at least 6
		// characters, so "12345" fails. A foreign zip code needs at least 4 characters. Validation
		// also sets hiht as a side effect.
		for (int i = 0; i < orderBeans.size(); i++) {
			boolean valid= false;
			FillOrderBean orderBean = orderBeans.get(i);
			if (orderBean == null)
				return valid;
			sp = getSharedPreferences(LOCALE, MODE_PRIVATE);
			if("CN".equals(sp.getString("locale", "CN"))){
				if (check(orderBean.getName())) {
					Toast.makeText(this, R.string.noname, Toast.LENGTH_LONG).show();
					return valid;
				}else if (LoginUserHelper.whetherLength(orderBean.getName())) {
					Toast.makeText(this, R.string.nametooLong, Toast.LENGTH_LONG)
							.show();
					return valid;
				} else if (orderBean.getPhone() == null
						|| "".equals(orderBean.getPhone().trim())
						|| orderBean.getPhone().length() < 6) {
					Toast.makeText(this, R.string.nophone, Toast.LENGTH_LONG)
							.show();
					return valid;
				} else {
					String zipCode = orderBean.getZipCode();
					if (orderBean.isForeign()
							&& (zipCode == null || zipCode.length() < 4)) {
						Toast.makeText(this, R.string.alert_zipcode_incorrect,
								Toast.LENGTH_LONG).show();
						return valid;
					} else if (!orderBean.isForeign()
							&& (check(orderBean.getProvinceId())
									|| check(orderBean.getCityId()))) {
						return valid;
					} else if (check(orderBean.getAddress())) {
						Toast.makeText(this, R.string.alert_invalid_address,
								Toast.LENGTH_LONG).show();
						return valid;
					} else if(i<1&& (check(orderBean.getWeight())||"0".equals(orderBean.getWeight())||"0.0".equals(orderBean.getWeight()))){
							Toast.makeText(this, R.string.alert_invalid_weight,
									Toast.LENGTH_LONG).show();
						return valid;
					}

					// Every receiver reaching this point already has a non-blank name, so each one
					// gets the consignment, count and payment checks and sets hiht to 1. A
					// sender-only list ends with hiht 0.
					String vname = null;
					if (i >= 1) {
						vname = orderBean.getName();
					} else {
						hiht=0;
					}
					if (!check(vname)) {
						if (check(orderBean.getCons_name())) {
							Toast.makeText(this, R.string.alert_invalid_conname,
									Toast.LENGTH_LONG).show();
							return valid;
						} else if (check(orderBean.getNumber())||"0".equals(orderBean.getNumber())||"0.0".equals(orderBean.getNumber())) {
							Toast.makeText(this,
									R.string.alert_invalid_number,
									Toast.LENGTH_LONG).show();
							return valid;
						} else if (check(orderBean.getPaymentType())) {
							Toast.makeText(this,
									R.string.alert_invalid_paystyle,
									Toast.LENGTH_LONG).show();
							return valid;
						}
						hiht=1;
					}
				}
			
			}else{
				if (check(orderBean.getName())) {
					Toast.makeText(this, R.string.noname, Toast.LENGTH_LONG).show();
					return valid;
				}else if (LoginUserHelper.whetherLength(orderBean.getName())) {
					Toast.makeText(this, R.string.nametooLong, Toast.LENGTH_LONG)
							.show();
					return valid;
				} else if (orderBean.getPhone() == null
						|| "".equals(orderBean.getPhone().trim())
						|| orderBean.getPhone().length() < 6) {
					Toast.makeText(this, R.string.nophone, Toast.LENGTH_LONG)
							.show();
					return valid;
				} else {
					String zipCode = orderBean.getZipCode();
					if (orderBean.isForeign()
							&& (zipCode == null || zipCode.length() < 4)) {
						Toast.makeText(this, R.string.alert_zipcode_incorrect,
								Toast.LENGTH_LONG).show();
						return valid;
					} else if (!orderBean.isForeign()
							&& (check(orderBean.getProvinceId())
									|| check(orderBean.getCityId()))) {
						return valid;
					} else if (check(orderBean.getAddress())) {
						Toast.makeText(this, R.string.alert_invalid_address,
								Toast.LENGTH_LONG).show();
						return valid;
					}
					// Outside the CN locale each receiver must carry a delivery type, weight,
					// contents and declared value; the sender has no such checks.
					if (i >= 1) {
						if (check(orderBean.getDelivery_type())) {
							Toast.makeText(this, R.string.alert_invalid_shipmenttype,
									Toast.LENGTH_LONG).show();
							return valid;
						} else if (check(orderBean.getWeight())) {
							Toast.makeText(this, R.string.alert_invalid_shipmentweight,
									Toast.LENGTH_LONG).show();
							return valid;
						} else if (check(orderBean.getCons_name())) {
							Toast.makeText(this,
									R.string.alert_invalid_shipmentcontent,
									Toast.LENGTH_LONG).show();
							return valid;
						} else if (check(orderBean.getDelivery_value())) {
							Toast.makeText(this,
									R.string.alert_invalid_shipmentprice,
									Toast.LENGTH_LONG).show();
							return valid;
						}
					}
				}
			
			}
		}
		return true;
	}

	private boolean check(String str) {
		// Returns true for null, empty or whitespace-only text, meaning the value is missing.
		if (str == null || str.trim().length() <= 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 根据寄件人和收件人界面的内容构建草稿对象
	 */
	private Draft getDraft() {
		// The receiver list is set even when empty, so a sender-only draft stores no receivers.
		Draft draft = new Draft();
		List<PeopleListParser.Result.People> list = new ArrayList<PeopleListParser.Result.People>();
		int size=orderBeans.size();
		for (int i = 0; i < size; i++) {
			if (i == 0) { // sender
				FillOrderBean orderBean = orderBeans.get(i);
				PeopleListParser.Result.People people = new PeopleListParser.Result.People();
				setDraft(people, orderBean);
				draft.setSender(people);
			} else { // receivers
				FillOrderBean orderBean = orderBeans.get(i);
				PeopleListParser.Result.People people = new PeopleListParser.Result.People();
				setDraft(people, orderBean);
				list.add(people);
			}
		}
		draft.setReceivers(list);
		return draft;
	}

	/**
	 * 为草稿对象设置人员信息
	 * 
	 * @param people
	 *            需要设置的人员
	 * @param orderBean
	 *            集合中的对象
	 */
	private void setDraft(PeopleListParser.Result.People people, FillOrderBean orderBean) {
		// Optional fields are copied only when non-null, leaving the People defaults in place
		// otherwise.
		people.setAddress(orderBean.getAddress());
		people.setAddressId(orderBean.getAddressId());
		people.setCityId(orderBean.getCityId());
		people.setCountryId(orderBean.getCountryId());
		people.setCountyId(orderBean.getCountyId());
		people.setName(orderBean.getName());
		people.setPhone(orderBean.getPhone());
		people.setProvinceId(orderBean.getProvinceId());
		people.setZipCode(orderBean.getZipCode());
		people.setProvince_name(orderBean.getProvinceName());
		people.setCity_name(orderBean.getCityName());
		if(orderBean.getCompany_name()!=null)
			people.setCompany_name(orderBean.getCompany_name());
		if(orderBean.getDelivery_type()!=null)
			people.setDelivery_type(orderBean.getDelivery_type());
		if(orderBean.getCons_name()!=null)
			people.setCons_name(orderBean.getCons_name());
		if(orderBean.getWeight()!=null)
			people.setWeight(orderBean.getWeight());
		if(orderBean.getDelivery_value()!=null)
			people.setDelivery_value(orderBean.getDelivery_value());
		if(orderBean.getRemark()!=null)
			people.setRemark(orderBean.getRemark());
		if(orderBean.getInsuranceValue()!=null)
			people.setInsuranceValue(orderBean.getInsuranceValue());
		// This is the reverse of the mapping in getReceiverJSONString: "1", "2" and "3" become
		// their labels, and any other non-null value, such as a label, is kept as it is.
		if(orderBean.getPaymentType()!=null){
			if(orderBean.getPaymentType().equals("1")){
				people.setPaymentType("寄付");
			}else if(orderBean.getPaymentType().equals("2")){
				people.setPaymentType("到付");
			}else if(orderBean.getPaymentType().equals("3")){
				people.setPaymentType("第三方付");
			}else{
				people.setPaymentType(orderBean.getPaymentType());
			}
		}
		if(orderBean.getCust_code()!=null)
			people.setCust_code(orderBean.getCust_code());
		if(orderBean.getNumber()!=null)
			people.setNumber(orderBean.getNumber());
	}

	/**
	 * 启动查看服务范围的界面
	 */
	private void goServiceRange() {
		try {
			// The loaded maps class decides the screen: the GPS search when it is present, the
			// text search when loading throws ClassNotFoundException.
			Class.forName("com.google.android.maps.MapActivity");
			startIntent(ServiceRangeSearchByGpsActivity.class);
		} catch (ClassNotFoundException e) {
			startIntent(ServiceRangeSearchByTextActivity.class);
		}
	}

	private void startIntent(Class<? extends Activity> tagert) {
		Intent intent = new Intent();
		intent.setClass(this, tagert);
		startActivity(intent);
	}

	/**
	 * 初始化views
	 */
	@Override
	protected void initPageView() {
		// orderBeans is created here and stays the same list object that the adapter receives in
		// process, so later in-place set and add calls show up in the list.
		orderBeans = new ArrayList<FillOrderBean>();
		sp = getSharedPreferences(LOCALE, MODE_PRIVATE);
		fillOrderFooter = LayoutInflater.from(this).inflate(
				R.layout.fill_order_footer, null);
		view = findViewById(R.id.fillOrderMenu);
		orderCarriage = (Button) findViewById(R.id.fillOrderCarriage);
		orderLimit = (Button) findViewById(R.id.fillOrderLimit);
		orderNopost = (Button) findViewById(R.id.fillOrderNopost);
		toolLayout = (RelativeLayout) findViewById(R.id.toolLayout);
		fillOrdersRightButton = (TextView) findViewById(R.id.fillOrdersRightButton);
		fillOrderDwonUP = (ImageView) findViewById(R.id.fillOrderDwonUP);

		fillOrderListView = (ListView) findViewById(R.id.fillOrderListView);
		// These views live in the inflated footer, not the activity layout, so they must be found
		// through fillOrderFooter.
		addAddresseeLayout = fillOrderFooter
				.findViewById(R.id.addAddresseeLayout);
		reserveOrderLayout = fillOrderFooter
				.findViewById(R.id.reserveOrderLayout);
		reserveOrderImage = fillOrderFooter
				.findViewById(R.id.reserveOrderImage);
		reserveOrderCue = (TextView) fillOrderFooter
				.findViewById(R.id.reserveOrderCue);
		fillOrderSubmitLayout = (FrameLayout) fillOrderFooter
				.findViewById(R.id.fillOrderSubmitLayout);
		orderFooterSplit = fillOrderFooter
				.findViewById(R.id.orderFooterSplit);
		orderFooterReserver = fillOrderFooter
				.findViewById(R.id.orderFooterReserver);
		isfillorderfooters =  (LinearLayout) fillOrderFooter
				.findViewById(R.id.isfillorderfooter);
		fillOrdersTitleLayout = (LinearLayout) findViewById(R.id.fillOrdersTitleLayout);
		// The reservation footer shows from the start outside the CN locale; in CN it stays hidden
		// until a "1001" reply.
		if(!"CN".equals(sp.getString("locale", "CN"))){
			isfillorderfooters.setVisibility(View.VISIBLE);
		}else{
			isfillorderfooters.setVisibility(View.GONE);
		}
		dateOrderSelect = new DateOrderSelect(this);

	}

	private void switchReserve() {
		// Replaces the footer divider with the reservation row and gives it the blue alarm styling
		// that marks a required booking time.
		orderFooterSplit.setVisibility(View.GONE);
		orderFooterReserver.setVisibility(View.VISIBLE);
		reserveOrderLayout.setVisibility(View.VISIBLE);
		reserveOrderCue.setTextColor(getResources().getColor(
				R.color.reserve_order));
		reserveOrderImage
				.setBackgroundResource(R.drawable.fill_order_alarm_blue);
		reserveOrderLayout
				.setBackgroundResource(R.drawable.fill_order_blue_selector);
	}

	@Override
	protected int initPageLayoutID() {
		return R.layout.fill_orders;
	}

	@Override
	protected void initPageViewListener() {
		fillOrdersRightButton.setOnClickListener(this);
		addAddresseeLayout.setOnClickListener(this);
		reserveOrderLayout.setOnClickListener(this);
		orderCarriage.setOnClickListener(this);
		orderNopost.setOnClickListener(this);
		orderLimit.setOnClickListener(this);
		fillOrderSubmitLayout.setOnClickListener(this);
		fillOrdersTitleLayout.setOnClickListener(this);
		
		view.setOnClickListener(this);

		
		// Seeds one empty sender; outside the CN locale an empty receiver is added too. In CN a
		// receiver row appears only through addAddresseeView.
		FillOrderBean bean1 = new FillOrderBean();
		FillOrderBean bean2 = new FillOrderBean();
		orderBeans.add(bean1);
		if(!"CN".equals(sp.getString("locale", "CN"))){
			orderBeans.add(bean2);
		}

	}

	@Override
	protected void process(Bundle arg0) {
		orderHelper=new FillOrderHelper();
		// The adapter takes hiht before loadAddress reads the E_DID extra, so it receives the
		// value current at this moment.
		orderAdapter = new FillOrderOSListAdapter(this, orderBeans,hiht);
		// The footer is added before setAdapter, with selection turned off for it.
		fillOrderListView.addFooterView(fillOrderFooter, null, false);
		fillOrderListView.setAdapter(orderAdapter);
		loadAddress();
		// When orderHelper.isThrees says so, the tool bar starts expanded and
		// orderHelper.waitingShrinkes is called right after.
		if(orderHelper.isThrees(this)){
			expand();
			orderHelper.waitingShrinkes(this);
		}
	}
	public void expand() {
		fillOrderDwonUP.setBackgroundResource(R.drawable.fill_order_up_icon);
		toolLayout.setVisibility(View.VISIBLE);
	}

	public void shrink() {
		fillOrderDwonUP
				.setBackgroundResource(R.drawable.fill_order_down_icon);
		toolLayout.setVisibility(View.GONE);
	}

	/**
	 * Handles results from pickSender and pickReceiver. A cancelled pick gives null data, and the
	 * NullPointerException from getExtras is caught so nothing changes. The picked bean replaces
	 * the one at the adapter's current position.
	 */
	private void loadAddress(Intent intent) {
		try {
			Serializable serial = intent.getExtras().getSerializable(
					FillOrdersOSActivity.ORDER_DID);
			int flag=intent.getExtras().getInt("flag");
			List<FillOrderBean> orders = (List<FillOrderBean>) serial;
			if (orders != null && orders.size() > 0) {
				sp = getSharedPreferences(LOCALE, MODE_PRIVATE);
				if("CN".equals(sp.getString("locale", "CN"))){
					String copsender = intent.getExtras().getString("copsender");
					String coprecevicer = intent.getExtras().getString("coprecevicer");
					List<DeliveryE> dlist=null;
					// flag selects the delivery type, "0" or "1", used for the region lookup.
					if(flag==0){
						dlist=getResolver().getDelivers(orders.get(0).getProvinceName(), orders.get(0).getCityId(), orders.get(0).getCountyId(), "0");
					}else{
						dlist=getResolver().getDelivers(orders.get(0).getProvinceName(), orders.get(0).getCityId(), orders.get(0).getCountyId(), "1");
					}
					// In electronic-waybill mode a picked address is accepted only if its region
					// has deliveries; otherwise the edstart toast is shown and the bean is kept.
					// The company name comes from "coprecevicer" here and from "copsender" in
					// normal mode.
					if(hiht==1){
						if(dlist.size()>0){
							if(coprecevicer!=null)
								orders.get(0).setCompany_name(coprecevicer);
							orderBeans.set(orderAdapter.getCurrentPos(), orders.get(0));
							orderAdapter.notifyDataSetChanged();
						}else{
							Toast.makeText(this,
									R.string.edstart,
									Toast.LENGTH_LONG).show();
						}
					}else{
						if(copsender!=null)
							orders.get(0).setCompany_name(copsender);
						orderBeans.set(orderAdapter.getCurrentPos(), orders.get(0));
						orderAdapter.notifyDataSetChanged();
					}
				}else{
					orderBeans.set(orderAdapter.getCurrentPos(), orders.get(0));
					orderAdapter.notifyDataSetChanged();
				}
				
			}
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
	}

	private void loadAddress() {
		try {
			// Loads beans passed when the screen opens, such as from a draft, over the seeded
			// ones, appending any beyond the current size. hiht is read from E_DID and is 0 when
			// that key is missing. Missing extras or an empty list fall back to requestSenderInfo.
			Serializable serial = getIntent().getExtras().getSerializable(ORDER_DID);
			hiht=getIntent().getExtras().getInt(E_DID);
			List<FillOrderBean> orders = (List<FillOrderBean>) serial;
			if (orders != null && orders.size() >= 1) {
				int size=orders.size();
				for(int i=0;i<size;i++){
					if(orderBeans.size()>i){
						orderBeans.set(i, orders.get(i));
					}else{
						orderBeans.add(orders.get(i));
					}
				}
				orderAdapter.notifyDataSetChanged();
			} else {
				requestSenderInfo();
			}
		} catch (NullPointerException e) {
			e.printStackTrace();
			requestSenderInfo();
		}
	}

	/**
	 * Requests the user's stored sender; the reply reaches obtainSendersuccess.
	 */
	private void requestSenderInfo() {
		ObtainSenderInfoOSNetHelper netHelper = new ObtainSenderInfoOSNetHelper(HttpHeader
				.getInstance(), this);
		HashMap<String, String> map = new HashMap<String, String>();
		User user = LoginUserHelper.getUser(self);
		map.put("userid", user.getUserId());
		netHelper.setMap(map);
		requestNetData(netHelper);
	}
	
	
	
	public void chooesContacts() {
		Intent intent = new Intent();
		intent.setAction("android.intent.action.PICK");
		intent.setData(ContactsContract.Contacts.CONTENT_URI);
		startActivityForResult(intent, CONTACT_RESULT_CODE);
	}
	
	public void backHome(View v) {
		whetherSaveInfo();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case CONTACT_RESULT_CODE:
			if (resultCode == RESULT_OK) {
				// 取得所选联系人的Uri
				Uri uri = data.getData();
				// The first row of the picked contact is imported; any failure while reading it is
				// only logged.
				Cursor cursor = managedQuery(uri, null, null, null, null);
				try {
					if (cursor.moveToFirst()) {
						// 导入数据
						importContact(cursor);
					}
				} catch (Exception e) {
					 e.printStackTrace();
				}
			}
			break;
		// These request codes come from pickReceiver and pickSender respectively; resultCode is
		// not checked, so loadAddress relies on its null handling.
		case 36865:
			loadAddress(data);
			break;
		case 36866:
			loadAddress(data);
			break;
			
		default:
			break;
		}
	}
	
	/**
	 * 导入联系人到对应的ListView项中
	 * 
	 * @param cursor
	 */
	public void importContact(Cursor cursor) {
		// 取得联系人姓名
		String contactId = cursor.getString(cursor.getColumnIndexOrThrow("_id"));
		String contactName = cursor.getString(cursor
				.getColumnIndexOrThrow("display_name"));
		// 取得手机号
		Cursor phones = getContentResolver().query(
				ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
				null,
				ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
				new String[] { contactId },
				null);
		String street=null;
		String city = null;
		String state = null;
		String postalCode=null;
		Cursor address;
		// Reads only the first postal address row; if the query fails the address fields stay null
		// and the import goes on.
		try {
			address = getContentResolver().query(ContactsContract.
				   CommonDataKinds.StructuredPostal.CONTENT_URI,null,
				   ContactsContract.CommonDataKinds.StructuredPostal.CONTACT_ID+" = ?", new String[] { contactId }, null );
			if( address != null && address.moveToNext() )
			   {	            	
		           street = address.getString( address.getColumnIndex( ContactsContract.CommonDataKinds.StructuredPostal.STREET));		         
		           city = address.getString( address.getColumnIndex( ContactsContract.CommonDataKinds.StructuredPostal.CITY));
		           state = address.getString( address.getColumnIndex( ContactsContract.CommonDataKinds.StructuredPostal.REGION));
		           postalCode = address.getString( address.getColumnIndex( ContactsContract.CommonDataKinds.StructuredPostal.POSTCODE));
			   }
			if (address != null)
				address.close();
		} catch (Exception e) {
			e.printStackTrace();
		} 
		
		// 取得电话号码(可能存在多个号码)
		if (phones.getCount() <= 1) {// 如果联系人只有一条
			while (phones.moveToNext()) {
				String phone = phones
						.getString(phones.getColumnIndex("data1")); 
						importContact(contactName, phone,street,city,state,postalCode);
			}
		} else { // 如果联系人有多条
			contacts = new ArrayList<String>(); 
			while (phones.moveToNext()) {
				String phone = phones.getString(phones
						.getColumnIndex("data1"));
				contacts.add(phone);
			}
			showSinglContact(contacts, contactName,street,city,state,postalCode);
		}
		phones.close();

	}
	/**
	 * 显示联系人的单个电话号码
	 * 
	 * @param contacts 所有的电话号码
	 * @param name 联系人姓名
	 */
	private void showSinglContact(final List<String> contacts,
									final String name,
									final String street,
									final String city,
									final String state,
									final String postalCode) {
		// The first number is preselected, and tapping any item imports it at once and closes the
		// dialog.
		String[] items = new String[contacts.size()];
		// builder类,单选
		android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(
				this);
		// 设置标题
		builder.setTitle(R.string.fill_order_contact_import);
		// 设置单选列表项和点击事件
		builder.setSingleChoiceItems(contacts.toArray(items), 0,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						// 设置相应的list项
						importContact(name, contacts.get(whichButton),street,city,state,postalCode);
						dialog.dismiss();
					}

				}).create().show();

	}
	
	/**
	 * 设置相应的list项
	 * 
	 * @param name 需要导入的姓名
	 * @param phone 需要导入的号码
	 */
	private void importContact(String name, String phone,String street,String city,String state,String postalCode) {
		// The bean at the adapter's current position is replaced by an empty one, and the
		// contact's name, phone and street go only into that row's views.
		FillOrderOSListAdapter.ViewHodler hodler=orderAdapter.getCurrentView();
		int pos=orderAdapter.getCurrentPos();
		orderBeans.set(pos, new FillOrderBean());
		hodler.itemName.setText(name);
		hodler.itemPhone.setText(phone);
		hodler.itemAddressDetail.setText(street);
	}


	//按键监听
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// BACK first closes the adapter's popup if it is showing; otherwise it runs the save
		// prompt. BACK is consumed here; super.onKeyDown runs for every other key.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			if(orderAdapter.getPw().isShowing()){
				orderAdapter.getPw().dismiss();
			}else{
				whetherSaveInfo();
			}
			return true;
		}else if(keyCode==KeyEvent.KEYCODE_MENU){
			// MENU toggles the menu view and, unlike BACK, still passes on to super.onKeyDown.
			if(isShow){
				view.setVisibility(View.VISIBLE);
				isShow=false;
			}else{
				view.setVisibility(View.GONE);
				isShow=true;
			}
		}
		
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * 判断是否保存数据 是，退出页面
	 */
	private void whetherSaveInfo(){
		// A blank sender name closes the screen without asking. Otherwise the cancel button closes
		// without saving, and the save button replaces the current draft with a new one built from
		// every bean, then closes.
		String name =orderBeans.get(0).getName();
		if (name==null||"".equals(name)) {
			finish();
		}else{
			AlertDialog.Builder alertDialog = new AlertDialog.Builder(self);
			alertDialog.setTitle(R.string.fill_order_dialog_title_cue);
			alertDialog.setMessage(R.string.fill_order_dialog_message_cue);
			alertDialog.setNegativeButton(
					R.string.fill_order_dialog_cancel_button,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							finish();
						}
					});
			alertDialog.setPositiveButton(
					R.string.fill_order_dialog_save_button,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							deleteDraftIfExists();
							DraftResolver resolver = DraftResolver.getInstance(self);
							resolver.insertDraft(getDraft());
							finish();
						}
					});
			alertDialog.show();
		
		}
	}
	/**
	 * 	 直接从地址簿中获取寄件人信息
	 */
	public void pickSender() {
		// The result arrives in onActivityResult under request code 36866; in the CN locale the
		// current hiht is passed so the picker knows the mode.
		Intent i = new Intent();
		i.setAction(Intent.ACTION_PICK);
		i.setData(Uri.parse("sf_sender://com.sf"));
		if("CN".equals(sp.getString("locale", "CN"))){
			i.putExtra("hiht", hiht);
		}
		startActivityForResult(i, 36866);
	}
	
	/**
	 * 从地址簿中获取收件人信息
	 */
	public void pickReceiver() {
		// Same as pickSender, but for the receiver row, with request code 36865.
		Intent i = new Intent();
		i.setAction(Intent.ACTION_PICK);
		i.setData(Uri.parse("sf_receiver://com.sf"));
		if("CN".equals(sp.getString("locale", "CN"))){
			i.putExtra("hiht", hiht);
		}
		startActivityForResult(i, 36865);
	}
	public void showLocateDialog(String msg) {
		// A new dialog is created only while mIsActive is true and no locate dialog is already
		// showing, so repeated calls do not stack dialogs.
		if (mIsActive&&(locateProgress == null || !locateProgress.isShowing())) {
			locateProgress = new ProgressDialog(this);
			locateProgress.setMessage(msg);
			locateProgress.show();
		}
	}
	public void dismissLocateDialog() {
		if (locateProgress != null)
			locateProgress.dismiss();
	}
	public void obtainSendersuccess(ObtainSenderInfoParser obj) {
		// A "0" reply with an address id fills the sender bean in place, setting both name pairs
		// that the JSON builders read. Any other outcome falls back to the sender saved after the
		// last successful order, if one exists. The list is refreshed in every case.
		if (obj!=null&&"0".equals(obj.getResponse().getSucess())) {
			// 发件人信息默认填充
			if(obj.getResult()!=null&&obj.getResult().getAddressId()!=null){
				ObtainSenderInfoParser.Result result = obj.getResult();
				FillOrderBean orderBean = orderBeans.get(0);
				orderBean.setCityId(result.getCityId());
				orderBean.setAddress(result.getAddress());
				orderBean.setAddressId(result.getAddressId());
				orderBean.setCountryId(result.getCountryId());
				orderBean.setCountyId(result.getCountyId());
				orderBean.setName(result.getName());
				orderBean.setPhone(result.getPhone());
				orderBean.setProvinceId(result.getProvinceId());
				orderBean.setZipCode(result.getZipCode());
				orderBean.setProvince(result.getProvince_name());
				orderBean.setProvinceName(result.getProvince_name());
				orderBean.setCity(result.getCity_name());
				orderBean.setCityName(result.getCity_name());
				orderBean.setCompany_name(result.getCompany_name());
			}else{
				FillOrderBean readSenderes = orderHelper.readSenderes(this);
				if(readSenderes!=null){
					orderBeans.set(0,readSenderes);
				}
			}
		}else{
			FillOrderBean readSenderes = orderHelper.readSenderes(this);
			if(readSenderes!=null){
				orderBeans.set(0,readSenderes);
			}
		}
		orderAdapter.notifyDataSetChanged();
	}
	public void PostSuccess(CheckPostParser obj) {
		// Only a "1" reply reaches the adapter, which receives the server message and the postok
		// text.
		if (obj!=null&& obj.getResponse().getSucess().equals("1")) {
			orderAdapter.postValiate(obj.getResponse().getMessage(),getResources().getString(R.string.postok));
		}
	}
	public void netFail() {
		showFailtDialog();
	}
	/**
	 * Deliveries come from the "electronic_delivery" database; onClick and loadAddress(Intent)
	 * both use it to decide whether the electronic-waybill path is offered or accepted.
	 */
	public ElectronicDeliverResolver getResolver() {
		return ElectronicDeliverResolver.getInstance(this,"electronic_delivery");
	}
}
