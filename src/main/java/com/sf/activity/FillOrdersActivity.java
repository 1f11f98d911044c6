/*
 * Runs the screen where a user fills in a shipping order: row 0 of orderBeans is the sender, later
 * rows are addressees, and FillOrderListAdapter draws them between a header and a footer. On start
 * a worker thread reverse-geocodes the last known location into a sender bean, and childHandler
 * puts it in row 0 on the main thread before loadAddress() fills rows from the intent or the
 * stored default sender. On submit, checkOrderData() validates every row and sets hiht, which
 * decides whether receivers go out as an e-waybill. In the CN locale a dialog may offer to switch
 * to an e-waybill first; submitOrder() then posts the JSON sender and receivers, and success()
 * handles the response codes. Picker results arrive in onActivityResult, back and menu keys offer
 * to save a draft, and a shake triggers relocation through AddressLocationTask.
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
import android.hardware.SensorManager;
import android.location.Address;
import android.location.Location;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Vibrator;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.sf.adapter.FillOrderListAdapter;
import com.sf.bean.AddressBean;
import com.sf.bean.DeliveryE;
import com.sf.bean.Draft;
import com.sf.bean.FillOrderBean;
import com.sf.bean.FillOrderJSONBean;
import com.sf.bean.Response;
import com.sf.bean.User;
import com.sf.db.AddressBookResolver;
import com.sf.db.AddressResolver;
import com.sf.db.DraftResolver;
import com.sf.db.ElectronicDeliverResolver;
import com.sf.map.MapABCLocationUtil;
import com.sf.net.AddressBookCachNetHelper;
import com.sf.net.ElectronicContactNetHelper;
import com.sf.net.FillOrderNetHelper;
import com.sf.net.HttpHeader;
import com.sf.parse.AddressBookCacheParser;
import com.sf.parse.AllCacheParser;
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
import com.sf.tools.ShakeListener;
import com.sf.wheelview.DateOrderSelect;
import com.sf.wheelview.ReserverOrderSelect;
import com.britenix.android.base.BaseActivity;
import com.britenix.android.tools.Log;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FillOrdersActivity extends LocationBaseActivity implements View.OnClickListener{
	/**
	 * Created in a field initializer, so it binds to the main thread's looper; worker threads in
	 * process() and postContact() send to it so list and adapter changes happen on the UI thread.
	 */
	private Handler childHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SWITCH_TO_E_WAYBILL:
				// Sent by the dialog's e-waybill button and by agreeing to the contract in
				// setContact(); the flag is set before the adapter adds the addressee row so later
				// submits send receivers.
				hiht=1;
				orderAdapter.addAddresseeView();
				break;
			case FAIL:
				// postContact() sends this when the contract request returns null or fails;
				// nothing is shown to the user.
				break;
				
			// The worker in process() sends the located sender, which replaces row 0 here on the
			// main thread. The adapter is rebuilt around the list with the current hiht.
			case FRESH_LISTVIEW:
				orderBeans.set(0, (FillOrderBean) msg.obj);
				orderAdapter =new FillOrderListAdapter(FillOrdersActivity.this, orderBeans,hiht);
				fillOrderListView.setAdapter(orderAdapter);
				fillOrderListView.invalidate();
				
				// Runs after row 0 holds the located bean, so intent extras or the default sender
				// can then overwrite it.
				loadAddress();
				break;
			default:
				super.handleMessage(msg);
			}
		}
		
	};
	/**
	 * Message codes for childHandler; only these three are handled, anything else goes to the
	 * superclass.
	 */
	private static final int SWITCH_TO_E_WAYBILL = 1;
	private static final int FAIL = 2;
	private static final int FRESH_LISTVIEW = 3;
	/**
	 * SharedPreferences file holding the "locale" key; every locale check here reads it with "CN"
	 * as the default.
	 */
	private static final String LOCALE="app_locale";
	
	private SensorManager mSensorManager = null;

	private Vibrator mVibrator = null;
	
	
	private AlertDialog adb;
	private TextView tvYaoContent;
	
	/**
	 * Stopped in onPause and onDestroy; onRestart builds a new one and attaches the shake callback
	 * again through setListeners().
	 */
	ShakeListener mShakeListener = null;
	/**
	 * Index 0 is the sender and indexes 1 and up are addressees; the same list is handed to every
	 * adapter built here, and rows are swapped with set() followed by notifyDataSetChanged().
	 */
	private List<FillOrderBean> orderBeans;
	/**
	 * Phone numbers of a picked contact that has more than one, shown for choice in
	 * showSinglContact().
	 */
	private List<String> contacts;
	/**
	 * The menu panel that the menu key shows and hides, using isShow.
	 */
	private View view;
	/**
	 * Reference to the activity used inside anonymous listeners and the background task.
	 */
	private FillOrdersActivity self = this;
	
	//views
	private FillOrderListAdapter orderAdapter;
	private Button orderCarriage,orderLimit,orderNopost;
	private View addAddresseeLayout;
	private View reserveOrderLayout;
	private View reserveOrderImage;
	private SharedPreferences sp;
	private TextView reserveOrderCue;
	private ListView fillOrderListView;
	private View fillOrderHeader;
	private View fillOrderFooter;
	private FrameLayout fillOrderSubmitLayout;
	private View orderFooterReserver;
	private View orderFooterSplit;
	private ImageView fillOrderDwonUP;
	private RelativeLayout toolLayout;
	private TextView fillOrdersRightButton;
	private FillOrderHelper orderHelper;
	private ReserverOrderSelect orderSelect;
	private DateOrderSelect dateOrderSelect;
	private ProgressDialog locateProgress;
	private LinearLayout isfillorderfooters;
	private ElectronicContactParser epser;
	private LinearLayout fillOrdersTitleLayout;
	/**
	 * Request code for the system contact picker; kept apart from the 36865 and 36866 picker codes
	 * in onActivityResult.
	 */
	private final int CONTACT_RESULT_CODE=0;
	/**
	 * Suffix removed from the sender's province name in getSenderJSONString().
	 */
	private static final String PROVINCE_NAME = "省";
	/**
	 * Intent extra keys: ORDER_DID carries a List of FillOrderBean, DRAFT_DID the int id of the
	 * draft being edited, and E_DID the starting value of hiht.
	 */
	public static final String ORDER_DID="orderList";//用于传递的orderList
	public static final String DRAFT_DID="draftId";
	public static final String E_DID="eId";
	/**
	 * 0 means direct order and 1 means electronic waybill. checkOrderData(), loadAddress() and
	 * SWITCH_TO_E_WAYBILL all overwrite it.
	 */
	private int hiht;
	
  /**
   * When true, submitOrder() needs a chosen time and sends it as booktime; success() sets it after
   * a 1001 response in the CN locale.
   */
  private boolean isReserver = false;
  /**
   * True means the menu panel is hidden, so the next menu key press shows it.
   */
  private boolean isShow=true;
  /**
   * Set to true once a location lookup has finished or failed; the shake handler resets it before
   * a new attempt.
   */
  private boolean mIsReLocation=false;
  /**
   * Shake sound, created in initPageView and released and cleared in onDestroy.
   */
  private MediaPlayer player ;
  
  @Override
  protected void onResume() {
  	super.onResume();
  	// isNeedUpdateLocation and updateLocationWhenNeedUpdateLocation come from
  	// LocationBaseActivity; a finished fix reaches the listener registered in
  	// initPageViewListener.
  	if ( isNeedUpdateLocation() ) {
  		updateLocationWhenNeedUpdateLocation();
  	}
  }
  
  @Override
  protected void onPause() {
  	super.onPause();
  	Log.i("dsdfsfd", "Pause");
  if(mShakeListener != null)	{
	  mShakeListener.stop();	
  }
  }
  
  @Override
  protected void onRestart() {
  	super.onRestart();
  	// The listener stopped in onPause is replaced, not restarted, so the shake callback must be
  	// attached again.
  	mShakeListener = new ShakeListener(this);
    setListeners();
  }
	@Override
	public void onClick(View v) {
		// The submit check runs first for every clicked view; the switch after it handles the
		// other buttons, and the two submit ids have no case there.
		int id = v.getId();
		if((v.getId()==R.id.fillOrderSubmitLayout || v.getId()==R.id.fillOrdersRightButton) 
				&&  orderBeans!=null && orderBeans.size()>0
				&& checkOrderData()){
			sp=getSharedPreferences(LOCALE, 0);
			if ("CN".equals(sp.getString("locale", "CN"))) {
				 Log.i("hhhhhhh",orderBeans.get(0).getCityId());
		       // Looks up delivery entries for the sender's province name, city id and county id
		       // with "0" as last argument, the same argument loadAddress(Intent) passes for a
		       // direct order; a non-empty list means the e-waybill choice is offered.
		       ArrayList<DeliveryE> dlist=	getResolver().getDelivers(orderBeans.get(0).getProvinceName(), orderBeans.get(0).getCityId(), orderBeans.get(0).getCountyId(), "0");
		       if(dlist.size()>0){
		    	   boolean bl=false;
		    	   if(bl){
		    		   submitOrder();
		    	   }else{
		    		   //0 表明用户点击了直接下单,1表明用户点击了电子运单
		    		   if(hiht==0){
		    			   View view = getLayoutInflater().inflate(R.layout.query_delivery_result, null);
		    			    adb = new AlertDialog.Builder(self).setView(
		    						view).create();
		    					adb.setView(view);
		    		           adb.setTitle(getResources().getString(R.string.elec_hiht));
		    		           adb.setMessage(getResources().getString(R.string.elec_message));
		    		           view.findViewById(R.id.direct_order).setOnClickListener(new View.OnClickListener() {
									
									@Override
									public void onClick(View v) {
										
										submitOrder();
										adb.dismiss();
									}
								});
		    		          view.findViewById(R.id.is_elec_order).setOnClickListener(new View.OnClickListener() {
									
									@Override
									public void onClick(View v) {
										// Switching only adds the addressee row; the user must
										// fill it and submit again.
										childHandler.sendMessage(childHandler.obtainMessage(SWITCH_TO_E_WAYBILL));
										adb.dismiss();
									}
								});
		    		          view.findViewById(R.id.query_delivery_info).setOnClickListener(new View.OnClickListener() {
									
									@Override
									public void onClick(View v) {
										// Fetches the contract on a worker thread; agreeing to it
										// in setContact() sends the same switch message.
										postContact();
										 adb.dismiss();
									}
								});
		    		          adb.show();
		    		   }else{
			    		   submitOrder();
		    		   }
			    	   
			    	   
		    	   }
		       }else{
		    	   submitOrder();
		       }
			}else{
				submitOrder();
			}
		}
		
		switch (v.getId()) {
		case R.id.reserveOrderLayout:
			// The time picker opens only after a 1001 response has turned reservation on; it
			// writes into reserveOrderCue, and a failure hiding the keyboard is ignored.
			if(isReserver){
				orderSelect = new ReserverOrderSelect(this);
				try{AppHelper.hideKeyBoard(this);}catch (Exception e) {}
				orderSelect.show(reserveOrderCue);
			}
			break;
		case R.id.fillOrdersTitleLayout:
		{
			// The title stays disabled behind a loading dialog until the delayed message 1100 ms
			// later re-enables it, so taps during that time are ignored.
			fillOrdersTitleLayout.setEnabled(false);
			showLoadingDialog(getString(R.string.under_operation));
			if(toolLayout.getVisibility() == View.GONE){
				expand();
			}else{
				shrink();
			}
			Handler handler = new Handler(){
				@Override
				public void handleMessage(android.os.Message msg) {
					fillOrdersTitleLayout.setEnabled(true);
					dismissLoadingDialog();
					super.handleMessage(msg);
				};
			};
			handler.sendMessageDelayed(handler.obtainMessage(1), 1100);
		}
			break;
			
		case R.id.fillOrderCarriage:
			// In the CN locale the number of rows needed is 1 for a direct order and 2 for an
			// e-waybill; other locales always use 2, so orderBeans must hold at least that many
			// rows.
			int count ;
			if("CN".equals(LocaleHelper.getSFLocale(this).toString())){
				 count = hiht == 0?1:2;
			}else{
				 count = 2;
			}
			for(int i = 0;i<count;i++){
				FillOrderBean orderBean = orderBeans.get(i);
				String cityId = orderBean.getCityId();
				String countyId = orderBean.getCountyId();
				String provinceId = orderBean.getProvinceId();
				// Region names are resolved from the stored ids and written into each row before
				// the carriage screen reads the beans.
				AddressResolver resolver = AddressResolver.getInstance(this, "region");
				AddressBean addressBean = resolver.getAddressBean(orderBean.getCountryId(), provinceId, cityId, countyId, true);
				orderAdapter.setOrderListItemName(addressBean, i);
			}
			Intent intent	 = new Intent();
			intent.setClass(this, CarrigeActivity.class);
			intent.putExtra("from", 1);
			intent.putExtra("sender", orderBeans.get(0));
			// The addressee goes along only for an e-waybill in the CN locale, and always in other
			// locales.
			if("CN".equals(LocaleHelper.getSFLocale(this).toString())){
				if(hiht == 1){
					intent.putExtra("addressee", orderBeans.get(1));
				}
			}else{
				intent.putExtra("addressee", orderBeans.get(1));
			}
		
			startActivity(intent);
			break;
		case R.id.fillOrderLimit:
			goServiceRange();
			break;
		case R.id.fillOrderNopost:
			startIntent(NoPostActivity.class);
			break;
		case R.id.fillOrderMenu:
			String name = orderBeans.get(0).getName();
			// Only a non-empty sender name prompts to save; whetherSaveInfo() may finish the
			// activity.
			if(name!=null&&!"".equals(name)){
				whetherSaveInfo();	
			}
			view.setVisibility(View.GONE);
			isShow=true;
			break;
		}
	}
	private void postContact() {
	// The network call runs off the main thread; its parser is kept in epser, which setContact()
	// reads once the result is posted back.
	new Thread(new Runnable() {
			
			@Override
			public void run() {
				ElectronicContactNetHelper enh = new ElectronicContactNetHelper(HttpHeader.getInstance(), FillOrdersActivity.this);
				epser = (ElectronicContactParser) NetworkingHelper.execute(HttpHeader.getInstance().initHeader(FillOrdersActivity.this), enh, new ElectronicContactParser());
				 if(epser!=null){
					 if(epser.getResponse().isSuccess()){
						
						 // The dialog built in setContact() is shown on the main thread.
						 childHandler.post(new Runnable() {
							@Override
							public void run() {
								setContact();
							}
						 });
					 }else{
						 childHandler.sendMessage(childHandler.obtainMessage(FAIL));
					 }
				 }else{
					 childHandler.sendMessage(childHandler.obtainMessage(FAIL));
				 }
			}
		}).start();
	}
	private void setContact() {
		// No dialog appears when the result has no contract text.
		if(epser.getResult().getContract()!=null){
			// Turns each literal backslash-n pair in the server text into a line break, so "a\nb"
			// sent as five characters shows as two lines.
			String temp=epser.getResult().getContract().replace("\\n", "\n");
			
	        AlertDialog.Builder adb = new AlertDialog.Builder(this);
			adb.setMessage(temp);
			adb.setPositiveButton(getResources().getString(R.string.agree),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							childHandler.sendMessage(childHandler.obtainMessage(SWITCH_TO_E_WAYBILL));
						}
					});
			adb.setNegativeButton(getResources().getString(R.string.disagree),
					new DialogInterface.OnClickListener() {
						// Disagreeing only closes the dialog and keeps the direct-order state.
						public void onClick(DialogInterface dialog, int which) {
						}
					});
			adb.create();
			adb.show();
		}
	}

	private void submitOrder() {
		// The button stays disabled from here; the early return below, every non-success branch of
		// success(), and the fail dialog's resubmit path are where it can be enabled again.
		fillOrderSubmitLayout.setEnabled(false);
		String chooseTime = null;
		// A reservation time is checked only once a picker has been created; an empty choice while
		// reserving re-enables the button, shows a hint and stops.
		if (orderSelect != null) {
			chooseTime = orderSelect.getChooseTime();
			if (isReserver && TextUtils.isEmpty(chooseTime)){
				fillOrderSubmitLayout.setEnabled(true);
				Toast.makeText(this, R.string.fill_order_reserver_time_cue,
						Toast.LENGTH_SHORT).show();
				return;
			}
		}
		
		//upload orderBeans
		if(orderBeans!=null && orderBeans.size()>0){
			String jsonSender = getSenderJSONString();
			String  jsonReceiver = getReceiverJSONString();
			Log.i("jsonSender", jsonSender);
			// A ja_JP or ko_KR language setting is stored as zh_JP or zh_KR before the request is
			// built.
			LocaleHelper.SFLang lang = LocaleHelper.getSFLang(this);
			if("ja_JP".equals(lang.toString())){
				LocaleHelper.setSFLang(this, LocaleHelper.SFLang.zh_JP);
			}
			if("ko_KR".equals(lang.toString())){
				LocaleHelper.setSFLang(this, LocaleHelper.SFLang.zh_KR);
			}
			FillOrderNetHelper netHelper = new FillOrderNetHelper(
					HttpHeader.getInstance(), this);
			HashMap<String, String> map = new HashMap<String, String>();
		
			User user = LoginUserHelper.getUser(this);
			map.put("order_type", "5");
			map.put("userid", user.getUserId());
			// booktime is always present, empty for a normal order.
			if (isReserver)
				map.put("booktime", chooseTime);
			else
				map.put("booktime", "");
			map.put("sender", jsonSender);
			sp=getSharedPreferences(LOCALE, 0);
			// In the CN locale receivers are sent only for an e-waybill (hiht 1) with isEWaybill
			// "1"; otherwise receiver is empty and isEWaybill "0". Other locales always send
			// receivers and no isEWaybill key.
			if("CN".equals(sp.getString("locale", "CN"))){
				if(hiht==1){
					map.put("receiver", jsonReceiver);
					
					//用于发单，当isEWaybill为1时，用于区别电子运单发单和普通发单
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
	 * Builds a JSON array with one object per row from index 1 on; with only the sender row the
	 * loop is skipped and the result is an empty array.
	 */
	private String getReceiverJSONString() {
		Gson gson = new Gson();
		List<FillOrderJSONBean.Sender> senders = new ArrayList<FillOrderJSONBean.Sender>();
		for(int i = 1;i < orderBeans.size();i ++){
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
			
			// Null content, company, insurance, customer code and remark are sent as empty strings
			// rather than omitted.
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
			sp=getSharedPreferences(LOCALE, 0);
			// The CN locale sends count, payment, insurance, customer code and remark; other
			// locales send delivery type, weight, content and declared value instead.
			if("CN".equals(sp.getString("locale", "CN"))){
				sender.setNumber(orderBean.getNumber());
				// Maps the three payment labels to "1", "2" and "3"; any other value is passed
				// through. A null payment type would throw here, and checkOrderData() rejects
				// blank ones for addressee rows.
				if(orderBean.getPaymentType().equals("寄付")){
					sender.setPaymentType("1");
				}else if(orderBean.getPaymentType().equals("到付")){
					sender.setPaymentType("2");
				}else if(orderBean.getPaymentType().equals("第三方付")){
					sender.setPaymentType("3");
				}else{
					sender.setPaymentType(orderBean.getPaymentType());
				}
				if(orderBean.getInsuranceValue()!=null) {
					sender.setInsuranceValue(orderBean.getInsuranceValue());
				} else {
					sender.setInsuranceValue("");
				}
				//cust_code
				if(orderBean.getCust_code()!=null){
					sender.setCust_code(orderBean.getCust_code());
				}else{
					sender.setCust_code("");
				}
				//remark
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
				//remark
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
	 * Serializes row 0 as a single JSON object, not an array, using the Addressee type; province
	 * and city come from the display getters getProvince() and getCity().
	 */
	private String getSenderJSONString() {

		Gson gson = new Gson();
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
		String province_name = orderBean.getProvince();
		// Every occurrence of the suffix is removed, so a province name "X" plus suffix is sent as
		// "X"; a name without it, or null, is sent unchanged.
		if(province_name!=null&& province_name.lastIndexOf(PROVINCE_NAME)!=-1){
			if(province_name.contains(PROVINCE_NAME)){
				province_name=province_name.replace(PROVINCE_NAME, "");
			}
		}
		addressee.setProvince_name(province_name);
		addressee.setCity_name(orderBean.getCity());
		if(orderBean.getCompany_name()!=null){
			addressee.setCompany_name(orderBean.getCompany_name());
		}else{
			addressee.setCompany_name("");
		}
		// The shipment weight travels with the sender; checkOrderData() requires it on row 0 in
		// the CN locale.
		addressee.setWeight(orderBean.getWeight());//shipWeight
		if(orderBean.getRemark()!=null){
			addressee.setRemark(orderBean.getRemark());
		}else{
			addressee.setRemark("");

		}
		return gson.toJson(addressee);
	}

	/**
	 * Handles the order submit response by its getSucess() code: "0" is success, "1001" and "1002"
	 * are rejections that keep the form open, and any other code shows the server message and the
	 * fail dialog.
	 */
	public void success(final FillOrderParser obj) {

		if (obj != null) {
			
			com.sf.bean.Response response = obj.getResponse();
			if ("0".equals(response.getSucess())) {
				Intent intent = new Intent();
				intent.setClass(this, SubmitOrderSuccessActivity.class);
				startActivity(intent);
				
				// The draft this screen was opened from is removed only after a successful submit.
				deleteDraftIfExists();
				try {
					//保存完提交订单成功界面后，再来更新地址簿缓存
					new UpdatePeopleTask().execute();
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				finish();
				isReserver = false;
			} else if("1001".equals(response.getSucess())){
				
				fillOrderSubmitLayout.setEnabled(true);
				Toast.makeText(this, R.string.fill_order_reserver_fail_cue,
						Toast.LENGTH_SHORT).show();
				//使用语言字符串，进行判断，是中文重新起用预定订单
				sp=getSharedPreferences(LOCALE, 0);
				// In the CN locale a 1001 response reveals the reserve footer and turns
				// reservation on, so the next submit needs a time.
				if("CN".equals(sp.getString("locale", "CN"))){
					isfillorderfooters.setVisibility(android.view.View.VISIBLE);
					 isReserver=true;
					switchReserve();
				}
			}
			else if("1002".equals(response.getSucess())){
				fillOrderSubmitLayout.setEnabled(true);
				
				Toast.makeText(this, R.string.fill_order_reserver_fail_cue,
						Toast.LENGTH_SHORT).show();
				
			}else {
				// Reservation is turned off again so a retry is sent as a normal order.
				isReserver = false;
				// 如果提交订单没有成功的话，应该让其可以继续点击提交按钮
				fillOrderSubmitLayout.setEnabled(true);				
				Toast.makeText(this, response.getMessage(), Toast.LENGTH_LONG)
						.show();
				showFailtDialog();
			}
		} else {
			// 如果提交订单没有成功的话，应该让其可以继续点击提交按钮
			fillOrderSubmitLayout.setEnabled(true);
			Toast.makeText(this, R.string.fill_order_submit_fail,
					Toast.LENGTH_SHORT).show();
		}
	}
	@Override
	protected void onDestroy() {
		if(orderAdapter != null){
			 // Adapter drawables are recycled before the superclass teardown; the shake listener
			 // and sound player are released afterwards.
			 orderAdapter.recyleDrawble();
		}
		super.onDestroy();
		if(mShakeListener != null)	{
			mShakeListener.stop();	
		}
		if (player != null) {
			player.release();
			player = null;
		}
	}
		/**
		 * Syncs the address book cache incrementally: it sends the modified time of the first
		 * cached entry for this user, or "" when the cache is empty, and stores what the server
		 * returns. It returns null and has no onPostExecute.
		 */
		private class UpdatePeopleTask extends AsyncTask<Void, Void, ObtainSenderInfoParser.Result> {
			@Override
			protected ObtainSenderInfoParser.Result doInBackground(Void... arg0) {
				try {
					// 获取地址簿缓存
					AddressBookCachNetHelper addrBookNetHelper = new AddressBookCachNetHelper(
							HttpHeader.getInstance(), self);
					List<PeopleListParser.Result.People> list = AddressBookResolver.getInstance(self)
							.selectByUserId(LoginUserHelper.getUserId(self));
					// 查询数据库中收件人或者寄件人最后一次更新时间，传给地址簿接口，做增量同步
					String lastUpdateTime = "";
					if (list != null && list.size() > 0) {
						lastUpdateTime = list.get(0).getModifiedTm()
								.replace(" ", "%20");
						// 这地方要做空格转义处理，否则会切断url
						Log.e("lastUpdateTime==" + lastUpdateTime + "    name=="
								+ list.get(0).getName());
					}
					addrBookNetHelper.setAddrBookTime(lastUpdateTime);
					addrBookNetHelper.setUserId(LoginUserHelper.getUserId(self));
					// The trailing 1 is an argument of NetworkingHelper.execute that the other
					// calls here leave out.
					AddressBookCacheParser addrBookCachParser = (AddressBookCacheParser) NetworkingHelper
							.execute(HttpHeader.getInstance().initHeader(
									getApplicationContext()), addrBookNetHelper,
									new AddressBookCacheParser(), 1);
					if (addrBookCachParser != null
							&& addrBookCachParser.getResponse().isSuccess()) {
						lastUpdateTime = addrBookCachParser.getResult()
								.getUpdateTime();
						List<PeopleListParser.Result.People> receiverList = addrBookCachParser
								.getResult().getReceiverBookList();
						List<PeopleListParser.Result.People> senderList = addrBookCachParser
								.getResult().getSenderBookList();
						// Saves row 0 as the stored sender before the cache is updated with the
						// returned update time.
						savePreviousAddress(senderList);
						AllCacheParser.AddressBook addrBook = new AllCacheParser.AddressBook();
						addrBook.setReceiverBookList(receiverList);
						addrBook.setSenderBookList(senderList);
						AddressBookResolver.getInstance(self)
						.updateAddressBookCache(addrBook,
								lastUpdateTime);
					}

				} catch (IOException e) {
					e.printStackTrace();
				}
				return null;
			}
			
		}
	
	/**
	 * Called from the background task; with exactly one sender entry returned its address id is
	 * copied onto row 0, and with none or several the bean's own id is kept. The stored bean is
	 * what readSender() gives later.
	 */
	private void savePreviousAddress(List<PeopleListParser.Result.People> people) {
		FillOrderBean bean = orderBeans.get(0);
		if (bean != null) {
			if (people != null && people.size() == 1) {
				bean.setAddressId(people.get(0).getAddressId());
			}
			orderHelper.writeSender(this, bean);
		}
	}
	
	/**
	 * Offers resubmit, save as draft, call hotline and back; every button dismisses the dialog,
	 * and back does nothing else.
	 */
	private void showFailtDialog(){
		View orderFailLayou = LayoutInflater.from(this).inflate(R.layout.fill_order_fail, null);
		final Dialog create=new Dialog(this);
		create.setContentView(orderFailLayou);
		create.getWindow().setBackgroundDrawableResource(R.color.transparent);
		View resubmit = orderFailLayou.findViewById(R.id.fill_order_resubmit_button);
		View save = orderFailLayou.findViewById(R.id.fill_order_save_button);
		View phone = orderFailLayou.findViewById(R.id.fill_order_phone_button);
		View back = orderFailLayou.findViewById(R.id.fill_order_back_button);
		
		View.OnClickListener failOnClick = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				int id = v.getId();
				switch (id) {
				case R.id.fill_order_resubmit_button:
					submitOrder();
					break;
					
				case R.id.fill_order_save_button:
					// Saving replaces any draft this screen was opened from, then closes the
					// screen.
					deleteDraftIfExists();
					DraftResolver resolver = DraftResolver.getInstance(
							FillOrdersActivity.this.self);
					resolver.insertDraft(getDraft());
					finish();
					break;
					
				case R.id.fill_order_phone_button:
					CallHelper.callHotline(FillOrdersActivity.this.self);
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
	 * Without the extra the id is -1, so "-1" is passed to deleteById.
	 */
	private void deleteDraftIfExists() {
		int id = getIntent().getIntExtra(DRAFT_DID, -1);
		DraftResolver.getInstance(
				getApplicationContext()).deleteById(id+"");
	}
	
	/**
	 * Checks rows in order and stops at the first failure with a toast, except that a domestic row
	 * missing province or city id fails silently. Phone needs at least 6 characters, so "12345"
	 * fails; a foreign zip needs at least 4.
	 */
	private boolean checkOrderData() {
		for (int i = 0;i<orderBeans.size() ; i ++) {
			FillOrderBean orderBean = orderBeans.get(i);
			if (orderBean == null) {
				return false;
			}
			sp=getSharedPreferences(LOCALE, 0);
			if("CN".equals(sp.getString("locale", "CN"))){
				if(check(orderBean.getName())){
					Toast.makeText(this, R.string.noname,
							Toast.LENGTH_LONG).show();
					return false;
				}
				if(LoginUserHelper.whetherLength(orderBean.getName())){
					Toast.makeText(this, R.string.nametooLong,
							Toast.LENGTH_LONG).show();
					return false;
				}
				if(orderBean.getPhone() == null ||
						"".equals(orderBean.getPhone().trim()) || orderBean.getPhone().length() < 6){
					Toast.makeText(this, R.string.nophone,
							Toast.LENGTH_LONG).show();
					return false;
				}
				//zipcode length is at least 4 in foreign
				String zipCode = orderBean.getZipCode();
				if(orderBean.isForeign() 
						&& (zipCode == null || zipCode.length() < 4)){
					Toast.makeText(this, R.string.alert_zipcode_incorrect,
							Toast.LENGTH_LONG).show();
					return false;
				}
				if(!orderBean.isForeign() &&
				//使用城市id和省的id做判断,国内必填，国外不建议必填
					(check(orderBean.getProvinceId()) || check(orderBean.getCityId()) )){
					return false;
				}
				if(check(orderBean.getAddress())){
					Toast.makeText(this, R.string.alert_invalid_address,
							Toast.LENGTH_LONG).show();
					return false;
				}
				//["weight"] as weight
				if(i < 1 && (check(orderBean.getWeight()) 
						|| "0".equals(orderBean.getWeight())
						|| "0.0".equals(orderBean.getWeight()))){
					Toast.makeText(this, R.string.alert_invalid_weight,
							Toast.LENGTH_LONG).show();
					return false;
				}
				String vname = null;
				// Names were already required non-blank above, so every row from index 1 reaches
				// the checks below; row 0 sets hiht to 0 and any validated addressee row sets it
				// to 1. One row gives 0, two rows give 1.
				if( i >=1  ){
					vname =orderBean.getName();
					
				}else{
					hiht=0;
				}
				if(!check(vname)){
					
					if(check(orderBean.getCons_name())){
						Toast.makeText(this, R.string.alert_invalid_conname,
								Toast.LENGTH_LONG).show();
						return false;
					}
					if( check(orderBean.getNumber())||"0".equals(orderBean.getNumber())
							|| "0.0".equals(orderBean.getNumber())){
						Toast.makeText(this, R.string.alert_invalid_number,
								Toast.LENGTH_LONG).show();
						return false;
					}
					
					if(check(orderBean.getPaymentType())){
						Toast.makeText(this, R.string.alert_invalid_paystyle,
								Toast.LENGTH_LONG).show();
						return false;
					}
					hiht=1;
				}
			}else{
				if(check(orderBean.getName())){
					Toast.makeText(this, R.string.noname,
							Toast.LENGTH_LONG).show();
					return false;
				}
				if(LoginUserHelper.whetherLength(orderBean.getName())){
					Toast.makeText(this, R.string.nametooLong,
							Toast.LENGTH_LONG).show();
					return false;
				}
				if(orderBean.getPhone() == null ||
						"".equals(orderBean.getPhone().trim()) || orderBean.getPhone().length() < 6){
					Toast.makeText(this, R.string.nophone,
							Toast.LENGTH_LONG).show();
					return false;
				}
				//zipcode length is at least 4 in foreign
				String zipCode = orderBean.getZipCode();
				if(orderBean.isForeign() 
						&& (zipCode == null || zipCode.length() < 4)){
					Toast.makeText(this, R.string.alert_zipcode_incorrect,
							Toast.LENGTH_LONG).show();
					return false;
				}
				if(!orderBean.isForeign() &&
				//使用城市id和省的id做判断,国内必填，国外不建议必填
					(check(orderBean.getProvinceId()) || check(orderBean.getCityId()) )){
					return false;
				}
				if(check(orderBean.getAddress())){
					Toast.makeText(this, R.string.alert_invalid_address,
							Toast.LENGTH_LONG).show();
					return false;
				}
				// Outside the CN locale each addressee row needs delivery type, weight, content
				// and declared value.
				if(i >=1 ){
					//["Delivery_type"] 
					  if(check(orderBean.getDelivery_type()) ){
						Toast.makeText(this, R.string.alert_invalid_shipmenttype,
								Toast.LENGTH_LONG).show();
						return false;
					}
					//["weight"] as weight
					  if(check(orderBean.getWeight()) ){
							Toast.makeText(this, R.string.alert_invalid_shipmentweight,
									Toast.LENGTH_LONG).show();
							return false;
						}
					//["cons_name"] goodcontent
					  if(check(orderBean.getCons_name())  ){
							Toast.makeText(this, R.string.alert_invalid_shipmentcontent,
									Toast.LENGTH_LONG).show();
							return false;
						}
					//Delivery_value
					 if(check(orderBean.getDelivery_value()) ){
							Toast.makeText(this, R.string.alert_invalid_shipmentprice,
									Toast.LENGTH_LONG).show();
							return false;
						}
					
				}
			}
		}
		return true;
	}

	/**
	 * True for null, empty or whitespace-only text; "  " counts as blank.
	 */
	private boolean check(String str) {
		return str == null || str.trim().length() <= 0;
	}
	/**
	 * Row 0 becomes the draft sender and the remaining rows become receivers in order; a
	 * single-row list gives an empty receiver list.
	 */
	private Draft getDraft() {
		Draft draft = new Draft();
		List<PeopleListParser.Result.People> list = new ArrayList<PeopleListParser.Result.People>();
		int size = orderBeans.size();
		for(int i = 0;i<size;i++){
			if(i ==0 ) {
				FillOrderBean orderBean = orderBeans.get(i);
				PeopleListParser.Result.People people = new PeopleListParser.Result.People();
				setDraft(people, orderBean);
				draft.setSender(people);
			}else{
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
	 * Optional fields that are null on the bean are left unset on the People object.
	 */
	private void setDraft(PeopleListParser.Result.People people, FillOrderBean orderBean) {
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
		if(orderBean.getCompany_name()!=null){
			people.setCompany_name(orderBean.getCompany_name());
		}
		if(orderBean.getDelivery_type()!=null){
			people.setDelivery_type(orderBean.getDelivery_type());
		}
		if(orderBean.getCons_name()!=null){
			people.setCons_name(orderBean.getCons_name());
		}
		if(orderBean.getWeight()!=null){
			people.setWeight(orderBean.getWeight());
		}
		if(orderBean.getDelivery_value()!=null){
			people.setDelivery_value(orderBean.getDelivery_value());
		}
		if(orderBean.getRemark()!=null){
			people.setRemark(orderBean.getRemark());
		}
		if(orderBean.getInsuranceValue()!=null){
			people.setInsuranceValue(orderBean.getInsuranceValue());
		}
		// Reverse of the mapping in getReceiverJSONString. "1", "2" and "3" get their labels, and
		// any other non-null value, such as a label, is kept as it is.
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
		if(orderBean.getCust_code()!=null){
			people.setCust_code(orderBean.getCust_code());
		}
		if(orderBean.getNumber()!=null){
			people.setNumber(orderBean.getNumber());
		}
		
	}
	
	private void goServiceRange() {
		try {
			// Picks the GPS range search when the maps class can be loaded, and the text search
			// otherwise.
			Class.forName("com.google.android.maps.MapActivity");
			startIntent(ServiceRangeSearchByGpsActivity.class);
		} catch (ClassNotFoundException e) {
			startIntent(ServiceRangeSearchByTextActivity.class);
		}
	}
	
	private void startIntent(Class<? extends Activity> tagert ){
		Intent intent = new Intent();
		intent.setClass(this, tagert);
		startActivity(intent);
	}
	@Override
	protected void initPageView() {
		orderBeans = new ArrayList<FillOrderBean>();
		sp=getSharedPreferences(LOCALE, 0);
		fillOrderFooter = LayoutInflater.from(this).inflate(
				R.layout.fill_order_footer, null);
		//填单菜单
		view=findViewById(R.id.fillOrderMenu);
		orderCarriage = (Button)findViewById(R.id.fillOrderCarriage);
		orderLimit = (Button)findViewById(R.id.fillOrderLimit);
		orderNopost = (Button)findViewById(R.id.fillOrderNopost);
		
		toolLayout = (RelativeLayout)findViewById(R.id.toolLayout);
		fillOrdersRightButton = (TextView)findViewById(R.id.fillOrdersRightButton);
		fillOrderDwonUP = (ImageView) findViewById(R.id.fillOrderDwonUP);
		fillOrderListView = (ListView) findViewById(R.id.fillOrderListView);
		addAddresseeLayout = fillOrderFooter
				.findViewById(R.id.addAddresseeLayout);
		reserveOrderLayout = fillOrderFooter
				.findViewById(R.id.reserveOrderLayout);
		reserveOrderImage = fillOrderFooter.findViewById(R.id.reserveOrderImage);
		reserveOrderCue = (TextView) fillOrderFooter
				.findViewById(R.id.reserveOrderCue);
		fillOrderSubmitLayout = (FrameLayout)fillOrderFooter
				.findViewById(R.id.fillOrderSubmitLayout);
		orderFooterSplit = fillOrderFooter.findViewById(R.id.orderFooterSplit);
		orderFooterReserver = fillOrderFooter.findViewById(R.id.orderFooterReserver);
		isfillorderfooters = (LinearLayout)fillOrderFooter.findViewById(R.id.isfillorderfooter);
		fillOrdersTitleLayout = (LinearLayout) findViewById(R.id.fillOrdersTitleLayout);
		//如果是中文
		if("CN".equals(sp.getString("locale", "CN"))){
			fillOrderHeader = LayoutInflater.from(this).inflate(
					R.layout.fill_order_header, null);
			 tvYaoContent = (TextView) fillOrderHeader.findViewById(R.id.tv_yao_content);
			isfillorderfooters.setVisibility(android.view.View.GONE);
		}else{
			 isfillorderfooters.setVisibility(android.view.View.VISIBLE);
		}
		// The sound player and shake listener are created here, and setListeners() needs both.
		dateOrderSelect = new DateOrderSelect(this);
		
		mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		  mVibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
			player=MediaPlayer.create(this, R.raw.shake_sound_male);
			  
			 mShakeListener = new ShakeListener(this);
			    

			    setListeners();
	}
	/**
	 * Shows the reserve row in its active blue styling; called after a 1001 response.
	 */
	private void switchReserve() {
		orderFooterSplit.setVisibility(View.GONE);
		orderFooterReserver.setVisibility(View.VISIBLE);
		reserveOrderLayout.setVisibility(View.VISIBLE);
		reserveOrderCue.setTextColor(getResources().getColor(R.color.reserve_order));
		reserveOrderImage.setBackgroundResource(R.drawable.fill_order_alarm_blue);
		reserveOrderLayout.setBackgroundResource(R.drawable.fill_order_blue_selector);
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
		FillOrderBean bean2 = new FillOrderBean();
		// Outside the CN locale an empty addressee row is added here, so once process() adds its
		// row the list holds the two rows the carriage button and checks need.
		if(!"CN".equals(sp.getString("locale", "CN"))){
			orderBeans.add(bean2);
		}
		// Only the CN locale reacts to location results: a fix starts reverse geocoding into row
		// 0, a failure marks the attempt as finished.
		if("CN".equals(sp.getString("locale", "CN"))){
		setOnLocationListener(new LocationBaseActivity.OnLocationListener() {
			
			@Override
			public void doOnLocationFinish() {
				new AddressLocationTask().execute(location);
				
			}

			@Override
			public void doOnLocationFail() {
				mIsReLocation=true;
			}
		});
		}
	}

	@Override
	protected void process(Bundle savedInstanceState) {
		orderHelper = new FillOrderHelper();
		// Footer and, in the CN locale, header are added before setAdapter, which older ListView
		// versions require.
		fillOrderListView.addFooterView(fillOrderFooter, null, false);
		//如果是中文
		if("CN".equals(sp.getString("locale", "CN"))){
			fillOrderListView.addHeaderView(fillOrderHeader, null, false);
		}
		FillOrderBean orderBean = new FillOrderBean();
		orderBeans.add(orderBean);
		orderAdapter = new FillOrderListAdapter(this, orderBeans,hiht);
		fillOrderListView.setAdapter(orderAdapter);
		fillOrderListView.invalidate();
		
		// Reverse geocoding runs off the main thread; the bean goes to childHandler even when
		// there is no location or no address.
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				FillOrderBean bean = new FillOrderBean();
				location=BaseActivity.location;
				
				if(location!=null){
					Address addBean = MapABCLocationUtil.getAddressFromLocation(getApplicationContext(), location);
					if(addBean!=null){
						bean.setProvince(addBean.getAdminArea());
						bean.setCity(addBean.getLocality());
						bean.setCounty(addBean.getSubLocality());
					}
				}
				// The handler receives the sender bean, holding only province, city and county.
				Message message = new Message();
				message.what=FRESH_LISTVIEW;
				message.obj=bean;
				childHandler.sendMessage(message);
			}
		}).start();
		// When the helper's isThree() holds, the tool panel opens at once and
		// FillOrderHelper.waitingShrink() receives the activity.
		if(orderHelper.isThree(this)) {
			expand();
			orderHelper.waitingShrink(this);
		}
	}

	
	
	/**
	 * expand() and shrink() switch the arrow icon and the tool panel; the title click picks one by
	 * testing for GONE.
	 */
	public void expand() {
		fillOrderDwonUP.setBackgroundResource(R.drawable.fill_order_up_icon);
		toolLayout.setVisibility(View.VISIBLE);
	}
	
	public void shrink() {
		fillOrderDwonUP.setBackgroundResource(R.drawable.fill_order_down_icon);
		toolLayout.setVisibility(View.GONE);
	}
	
	@SuppressWarnings("unchecked")
	private void loadAddress(Intent intent) {
		try {
			Serializable serial = intent.getExtras().getSerializable(ORDER_DID);
			//0 直接下单，1 电子运单
			int flag=intent.getExtras().getInt("flag");
			List<FillOrderBean> orders = (List<FillOrderBean>) serial;

			if(orders != null && orders.size() > 0 ){
				sp=getSharedPreferences(LOCALE, 0);
				if("CN".equals(sp.getString("locale", "CN"))){
					
				ArrayList<DeliveryE> dlist;
				if(flag==0){
					dlist=	getResolver().getDelivers(orders.get(0).getProvinceName(), orders.get(0).getCityId(), orders.get(0).getCountyId(),"0");
				}else{
					dlist=	getResolver().getDelivers(orders.get(0).getProvinceName(), orders.get(0).getCityId(), orders.get(0).getCountyId(), "1");
				}
				//0 表明用户点击了直接下单,1表明用户点击了电子运单
				 if(hiht==1){
					   
					   if(dlist.size()>0&&flag==0){
						   orderBeans.set(orderAdapter.getCurrentPos(), orders.get(0));
							orderAdapter.notifyDataSetChanged();
					   }else if(dlist.size()==0&&flag==1){
						   orderBeans.set(orderAdapter.getCurrentPos(), orders.get(0));
								orderAdapter.notifyDataSetChanged();
						   
					   }else if(dlist.size()==0&&flag==0){
						   orderBeans.set(orderAdapter.getCurrentPos(), orders.get(0));
						   orderAdapter.notifyDataSetChanged();
						   orderAdapter.removeView(1);
						    Toast.makeText(this, R.string.edstart,
						    			     Toast.LENGTH_LONG).show();
					   }
				  
				 }else{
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

	@SuppressWarnings("unchecked")
	private void loadAddress() {
		try {
			Serializable serial = getIntent().getExtras().getSerializable(ORDER_DID);
			hiht = getIntent().getExtras().getInt(E_DID);
			List<FillOrderBean> orders = (List<FillOrderBean>) serial;
			
			if(orders != null && orders.size() >= 1){
				int size =orders.size();
				for(int i = 0;i<size;i++){
					if (orderBeans.size() > i) {
						orderBeans.set(i, orders.get(i));
					} else {
						orderBeans.add(orders.get(i));
					}
				}
				orderAdapter.notifyDataSetChanged();
				return ;
			}
			//因为无论何种情况都需要默认获取寄件人信息
			requestSenderInfo();
		} catch (NullPointerException e) {
			e.printStackTrace();
			requestSenderInfo();
		}
	}
	private AddressBookResolver getAddressResolver(){
		return 	AddressBookResolver.getInstance(this);
	}
	
	/**
	 * Copies the locally stored default sender into row 0 field by field; with none found, or an
	 * empty list, the stored sender from FillOrderHelper replaces row 0 when present.
	 */
	private void requestSenderInfo(){
		ObtainSenderInfoParser.Result senderInfor = getAddressResolver().queryDefaultShipmentInfo(LoginUserHelper.getUserId(this), "0", "1");
		if(senderInfor != null && orderBeans != null && orderBeans.size() > 0){
			FillOrderBean orderBean = orderBeans.get(0);
			orderBean.setCityId(senderInfor.getCityId());
			orderBean.setAddress(senderInfor.getAddress());
			orderBean.setAddressId(senderInfor.getAddressId());
			orderBean.setCountryId(senderInfor.getCountryId());
			orderBean.setCountyId(senderInfor.getCountyId());
			orderBean.setName(senderInfor.getName());
			orderBean.setPhone(senderInfor.getPhone());
			orderBean.setProvinceId(senderInfor.getProvinceId());
			orderBean.setZipCode(senderInfor.getZipCode());
			orderBean.setProvince(senderInfor.getProvince_name());
			orderBean.setProvinceName(senderInfor.getProvince_name());
			orderBean.setCity(senderInfor.getCity_name());
			orderBean.setCityName(senderInfor.getCity_name());
		}else{
			//如果没有查询到默认发件人信息,则从历史保存里读取出来发件人信息
			FillOrderBean readSender = orderHelper.readSender(this);
			if(readSender !=null){
				orderBeans.set(0, readSender);
			}
		}
		orderAdapter.notifyDataSetChanged();
	}

	/**
	 * Same mapping as requestSenderInfo() but from a server response; it needs code "0" and a
	 * non-null address id, and also copies the company name. Otherwise the stored sender is used.
	 */
	public void obtainSendersuccess(final ObtainSenderInfoParser obj) {
		Response response=null;
		if (obj != null) {
			response = obj.getResponse();
		}
		// The obj null test comes first, so response is read only when it was set above.
		if (obj != null
				&& "0".equals(response.getSucess())
				&& obj.getResult() != null
				&& obj.getResult().getAddressId() != null) {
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
		} else {
			FillOrderBean readSender = orderHelper.readSender(this);
			if (readSender != null) {
				orderBeans.set(0, readSender);
			}
		}
		orderAdapter.notifyDataSetChanged();
	}
	
	public void chooesContacts() {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_PICK);
		intent.setData(ContactsContract.Contacts.CONTENT_URI);
		// The picked contact comes back in onActivityResult under CONTACT_RESULT_CODE.
		startActivityForResult(intent, CONTACT_RESULT_CODE);
	}
	
	public void backHome(View v) {
		if(orderBeans!=null && orderBeans.size()>0)
			whetherSaveInfo();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
		case CONTACT_RESULT_CODE:
			if (resultCode == Activity.RESULT_OK) {
			Uri uri=	data.getData(); 
			Cursor cursor = managedQuery(uri, null,null,  
		               null, null);
		    //这里的Cursor作为startActivityForResult的返回对象来返回值，这个cursor不能被关闭，不然会报错；
	
		             try {
						if (cursor.moveToFirst()) {
						        importContact(cursor);
						   }
					} catch (Exception e) {
						e.printStackTrace();
					}	
			}
			break;
		// 36865 is the receiver picker and 36866 the sender picker; both fill the adapter's
		// current row.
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
	 * Reads the contact's id and name, its first postal address and its phone numbers. With no
	 * phone the loop body never runs and nothing is imported; with one it imports directly; with
	 * several the user chooses.
	 */
	public  void importContact(Cursor cursor) {
		String contactId = cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.Contacts._ID));
		String contactName = cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.Contacts.DISPLAY_NAME));
		Cursor phones = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[] {contactId}, null);

		String street = null;
		String city = null;
		String state = null;
		String postalCode = null;
		try {
			Cursor address = getContentResolver().query(
					ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_URI,
					null,
					ContactsContract.CommonDataKinds.StructuredPostal.CONTACT_ID
							+ " = " + contactId, null, null);
			if (address != null && address.moveToNext()) {
				street = address
						.getString(address
								.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.STREET));
				city = address
						.getString(address
								.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.CITY));
				state = address
						.getString(address
								.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.REGION));
				postalCode = address
						.getString(address
								.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.POSTCODE));
			}
			if (address != null)
				address.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		if(phones.getCount() <= 1){
			while (phones.moveToNext()) {
				String phone = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));//DATA1
				importContact(contactName, phone, street, city, state, postalCode);
			}
		}else{
			contacts = new ArrayList<String>();
			while (phones.moveToNext()) {
				String phone = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));//DATA1
				contacts.add(phone);
			}
			showSinglContact(contacts, contactName, street, city, state, postalCode);
		}
		// The phones cursor is closed after both branches; the dialog keeps only the copied
		// numbers.
		phones.close();
	}
	
	private void showSinglContact( final List<String> contacts,final String name, final String street, final String city, final String state, final String postalCode) {
		// The first number is preselected, and choosing any number imports it and closes the
		// dialog.
		String[] c = new String[contacts.size()];
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.fill_order_contact_import);
		builder.setSingleChoiceItems(contacts.toArray(c), 0, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				importContact(name,contacts.get(whichButton), street, city, state, postalCode);
				dialog.dismiss();
			}
		}).create().show();
	}

	private void importContact(String name,
			String phone, String street, String city, String state, String postalCode) {
		// Replaces the adapter's current row with an empty bean and writes name and phone into
		// that row's visible fields, clearing address, detail and weight text.
		FillOrderListAdapter.ViewHodler hodler = orderAdapter.getCurrentView();
	     int pos = orderAdapter.getCurrentPos();
		orderBeans.set(pos, new FillOrderBean());
		hodler.itemName.setText(name);
		hodler.itemPhone.setText(phone);
		hodler.itemAddress.setText("");
		hodler.itemAddressDetail.setText("");
		hodler.itemfillWeight.setText("");
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) { 

	    // Back is consumed: an open adapter popup is closed first, otherwise the save prompt runs.
	    if (keyCode == KeyEvent.KEYCODE_BACK ) { 
	       if(orderAdapter.getPw().isShowing()){
	    	   orderAdapter.getPw().dismiss();
	       }else{
	       whetherSaveInfo();
	          } 
	       return true;
	        }
	    else if(keyCode == KeyEvent.KEYCODE_MENU ){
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
	 * An empty sender name closes the screen without asking. Otherwise cancel closes without
	 * saving and save replaces any existing draft before closing.
	 */
	private void whetherSaveInfo() {
		String name = orderBeans.get(0).getName();
		if(name==null||"".equals(name)){
			finish();
		}else{
			AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
			alertDialog.setTitle(R.string.fill_order_dialog_title_cue);
			alertDialog.setMessage(R.string.fill_order_dialog_message_cue);
			alertDialog.setNegativeButton(R.string.fill_order_dialog_cancel_button,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							FillOrdersActivity.this.finish();
						}
					});
			alertDialog.setPositiveButton(R.string.fill_order_dialog_save_button,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							deleteDraftIfExists();
							DraftResolver resolver = DraftResolver.getInstance(FillOrdersActivity.this);
							resolver.insertDraft(getDraft());
							FillOrdersActivity.this.finish();
							}
					});
			alertDialog.show();
		}
	}
	
	/**
	 * Opens the sender picker by its custom scheme; in the CN locale hiht goes along, and the
	 * result returns under 36866.
	 */
	public void pickSender() {
		Intent i = new Intent();
		i.setAction(Intent.ACTION_PICK);
		i.setData(Uri
				.parse("sf_sender://com.sf"));
		if("CN".equals(sp.getString("locale", "CN"))){
			i.putExtra("hiht", hiht);
		}
		startActivityForResult(i, 36866);
	}

	public void pickReceiver() {
		Intent i = new Intent();
		i.setAction(Intent.ACTION_PICK);
		i.setData(Uri.parse("sf_receiver://com.sf"));
		if("CN".equals(sp.getString("locale", "CN"))){
			i.putExtra("hiht", hiht);
		}
		startActivityForResult(i, 36865);
	}

	public void showLocateDialog(String msg) {
		// Shows a new dialog only while the activity is active and no locate dialog is already
		// showing.
		if(mIsActive && (locateProgress == null || !locateProgress.isShowing())){
			locateProgress = new ProgressDialog(this);
			locateProgress.setMessage(msg);
			locateProgress.show();
		}
	}

	public void dismissLocateDialog() {
		if(locateProgress != null){
			locateProgress.dismiss();
		}
	}

	@Override
	protected int initPageLayoutID() {
		return R.layout.fill_orders;
	}

	/**
	 * Only code "1" counts here, unlike the "0" used for order and sender responses.
	 */
	public void PostSuccess(CheckPostParser obj) {
		if(obj!=null&&obj.getResponse().getSucess().equals("1")){
			orderAdapter.postValiate(obj.getResponse().getMessage(),getResources().getString(R.string.postok));
		
		}
	}

	public void netFail() {
		// A network failure shows the same resubmit, save, call and back dialog as a rejected
		// order.
		showFailtDialog();
		
	}
	public ElectronicDeliverResolver getResolver(){
		return ElectronicDeliverResolver.getInstance(this, "electronic_delivery");
	}
	
	/**
	 * On a shake: plays the sound (rewound to the start when it completes so the next shake
	 * replays it), vibrates for 300 ms and shows the hint. In the CN locale it relocates when
	 * needed, geocodes the current location, or reports failure when there is none.
	 */
	private void setListeners() {
	    mShakeListener.setOnShakeListener(new ShakeListener.OnShakeListener() {
	      public void onShake() {
	    	  try {
					 player.start();
					  player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
						
						@Override
						public void onCompletion(MediaPlayer mp) {
							player.pause();
							player.seekTo(0);
						}
					});
	    		} catch (Exception ex) {
	    			ex.printStackTrace();
	    		}
	        mVibrator.vibrate( 300 );
					if(tvYaoContent!=null)
					tvYaoContent.setVisibility(android.view.View.VISIBLE);
					if("CN".equals(LocaleHelper.getSFLocale(FillOrdersActivity.this).toString())){
					mIsReLocation=false;
					
					tvYaoContent.setText("正在努力获取您的地址信息，请稍候");
						if(mIsReLocation == false){
							if(isNeedUpdateLocation()) {
								updateLocationWhenNeedUpdateLocation();
							} else {
									if(location != null){
										 new AddressLocationTask().execute(location);
									}else{   
										tvYaoContent.setVisibility(android.view.View.VISIBLE);
										tvYaoContent.setText("获取您的地址信息失败");
					    				mIsReLocation=true;
									}
							}
						}
					}
	      }
	    });
	  }
	 
	    
	    /**
	     * Geocodes a location into region ids off the main thread and, on the main thread, writes
	     * them into row 0 through the adapter; a null result shows the network hint instead.
	     * Either way the attempt is marked finished.
	     */
	    private class AddressLocationTask extends AsyncTask<Location, Void, AddressBean>{
			@Override
			protected AddressBean doInBackground(Location... params) {
				
				if(params == null)
					return null;
				
				return doSearch(params[0]);
			}
			@Override
			protected void onPostExecute(AddressBean result) {
				if(result == null && tvYaoContent!=null)
				{
					tvYaoContent.setVisibility(android.view.View.VISIBLE);
					tvYaoContent.setText("您的网络不给力,请检查网络连接!");
				}else{
					orderAdapter.setOrderListItemIDes(result, 0);
					orderAdapter.notifyDataSetChanged();
					if(tvYaoContent!=null)					
					tvYaoContent.setVisibility(android.view.View.GONE);
				}
				mIsReLocation=true;
				super.onPostExecute(result);
			}
		}
	    
	    /**
	     * Returns null for a null location. Otherwise it reverse-geocodes, builds
	     * "province/city/sub-locality" text, and looks the region up with country "CN" and the
	     * province suffix removed; any exception is printed and the bean built so far, possibly
	     * null, is returned.
	     */
	    public AddressBean doSearch(Location mLocation){
			AddressBean addressBean = null;
			if(mLocation == null){
				return addressBean;
			}
			try {
				Address address = MapABCLocationUtil.getAddressFromLocation(getApplicationContext(), location);
			String provinceStr = null;
			String cityStr = null;
			String countyStr = null;
			String addressInfo = null;
			String addressStr = null;
			try {
				if(address !=null){
				  provinceStr = address.getAdminArea();
				  cityStr = address.getLocality();
				  countyStr = address.getSubLocality();//subLocality
				   addressInfo = address.getFeatureName();
				   addressStr=provinceStr+"/"+cityStr+"/"+address.getSubLocality();
				   AddressResolver resolver = AddressResolver.getInstance(this, "region");
					 addressBean=resolver.getAddressBean("CN", provinceStr.replace("省", ""), cityStr, countyStr, false);
				}
				if (addressBean != null && !addressBean.equals("")) {
					addressBean.setAddresses(addressInfo);
					addressBean.setAddressStr(addressStr);
				} 
			} catch (Exception e) {
				e.printStackTrace();
			}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return addressBean;
		}
	    
}
