/*
 * Collects a sender and a receiver for a store drop-off and pick-up order and submits it. The form
 * lives in orderBeans, where index 0 is the sender and index 1 the receiver, and
 * StoreOrderListAdapter shows the same list in a ListView with a footer holding the submit
 * controls. initPageView creates the list and views, initPageViewListener seeds the two entries,
 * and process attaches the adapter and fills the entries from the launching intent's extras or
 * from a saved sender. Picker and scan results come back through onActivityResult, each keyed by
 * its request code. On submit, checkOrderData validates both entries. A receiver with a waybill
 * number goes to the server as Gson JSON, with the reply arriving in success or netFail; without
 * one, the order is stored locally as a reservation.
 */
package com.sf.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.location.Address;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.provider.ContactsContract.Contacts;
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
import com.sf.adapter.StoreOrderListAdapter;
import com.sf.bean.Draft;
import com.sf.bean.FillOrderBean;
import com.sf.bean.OrderDraft;
import com.sf.bean.Response;
import com.sf.bean.StoreOrderJSONBean;
import com.sf.bean.User;
import com.sf.db.BerthResolver;
import com.sf.db.StoreDraftResolver;
import com.sf.map.MapABCLocationUtil;
import com.sf.net.HttpHeader;
import com.sf.net.StoreOrderNetHelper;
import com.sf.parse.PeopleListParser.Result.People;
import com.sf.parse.SFStoreListParser.AddressBean;
import com.sf.parse.SFStoreListParser.Result.Store;
import com.sf.parse.ShipmentStoreListParser;
import com.sf.parse.StoreOrderParser;
import com.sf.tools.CallHelper;
import com.sf.tools.FillOrderHelper;
import com.sf.tools.LocaleHelper;
import com.sf.tools.LoginUserHelper;
import com.sf.wheelview.OrderScanPopWindow;
import com.britenix.android.base.BaseActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 自寄自取
 */
public class OrderStoreActivity extends BaseActivity implements OnClickListener {
	/**
	 * Extra key for an existing order number; loadAddress reads it into serials, and submitOrder
	 * sends it as order_no.
	 */
	public final static String ORDER_ID = "orderId";
	/**
	 * Extra key for a List of FillOrderBean, used both in the launching intent and in the sender
	 * and receiver picker results.
	 */
	public final static String ORDER_DID = "orderList";
	/**
	 * Extra key for an int record id; both delete helpers read it with -1 as the default.
	 */
	public static final String DRAFT_DID = "draftId";
	/**
	 * Extra keys for the sender-side and receiver-side Store objects that obtainSendersuccess
	 * reads from the launching intent.
	 */
	public static final String STORE = "store";
	public static final String STORE_RE = "store_rec";
	public static final String E_DID = "eId";
	public static final String UNFINSH_DID = "unfinshId";
	/**
	 * Request code for the system contact picker, matched in onActivityResult.
	 */
	private final int CONTACT_RESULT_CODE = 0;

	/**
	 * Receiver waybill number copied from orderBeans index 1 by checkOrderData; submitOrder uses
	 * it to choose between a network submit and a local reservation.
	 */
	private String barNum;
	private boolean isReserver = false;

	private TextView fillOrdersRightButton;
	private LinearLayout fillOrdersTitleLayout;
	private ImageView fillOrderDwonUP;
	private RelativeLayout toolLayout;
	private TextView saveButton;
	/**
	 * True while the menu view is hidden; each MENU key press flips it and the view's visibility
	 * together.
	 */
	private boolean isShow = true;
	/**
	 * Reused by showLocateDialog while it is showing, so repeated calls do not stack dialogs.
	 */
	private ProgressDialog locateProgress;

	/** 收发件人的布局 **/
	private View addAddresseeLayout;
	/** 预约取件的布局 **/
	private View reserveOrderLayout;
	/** 预约取件的图片 **/
	private View reserveOrderImage;
	/** 是否预约取件的提示 **/
	private TextView reserveOrderCue;
	private View orderFooterSplit;
	private View orderFooterReserver;
	private FrameLayout fillOrderSubmitLayout;
	private ListView fillOrderListView;
	private StoreOrderListAdapter orderAdapter;
	private List<FillOrderBean> orderBeans;
	private View fillOrderFooter;
	private FillOrderHelper orderHelper;
	/**
	 * Value of the ORDER_ID extra, cast to String when it is sent as order_no; it stays null when
	 * the launching intent has no extras.
	 */
	private Serializable serials;
	private Button orderCarriage;
	private Button orderLimit;
	private Button orderNopost;
	private View view;
	private TextView storeButtonSubmit;
	/*
	 * 取件
	 */
	private Location location;
	/**
	 * Phone numbers of a picked contact that has more than one number, offered in a single-choice
	 * dialog.
	 */
	private List<String> contacts;

	private static final int GETIMAGE = 1;
	private static final int FAIL = 2;
	/**
	 * Swallows both message codes above and passes any other code to the default Handler handling.
	 */
	private Handler childHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GETIMAGE:
			case FAIL:
				break;
			default:
				super.handleMessage(msg);
			}
		};

	};
	/**
	 * Alias for this activity, used inside the anonymous listener in showFailtDialog.
	 */
	private OrderStoreActivity self = this;
	/**
	 * Store last cast in obtainSendersuccess; it holds the sender store or the receiver store,
	 * whichever block ran last.
	 */
	private Store store;

	@Override
	protected int initPageLayoutID() {
		return R.layout.order_store;
	}

	@Override
	public void onClick(View v) {
		// Every view registered in initPageViewListener points here, but only the submit footer
		// and the title's right button act; any other id is ignored.
		int vid = v.getId();
		if (vid == R.id.fillOrderSubmitLayout || vid == R.id.fillOrdersRightButton) {
			// Validation must run before submitOrder, because it stores the receiver's waybill
			// number in barNum, which submitOrder branches on.
			if (checkOrderData()) {

				submitOrder();

			}
		}

	}

	/**
	 * 提交订单
	 */
	private void submitOrder() {
		// Builds the form map from the two entries; with no logged-in user, user_id is sent as an
		// empty string.
		if (orderBeans != null && orderBeans.size() > 0) {
			HashMap<String, String> map = new HashMap<String, String>();
			String sender = getSenderJSONString();
			String recevicer = getReceiverJSONString();
			User user = LoginUserHelper.getUser(this);
			map.put("user_id", user == null ? "" : user.getUserId());
			map.put("order_type", "8");
			map.put("sender", sender);
			map.put("recevicer", recevicer);
			map.put("order_source", "13");
			if (serials != null) {
				map.put("order_no", (String) serials);
			} else {
				map.put("order_no", "");
			}

			// A non-empty waybill number sends the order to the server; otherwise the order is
			// kept on the device as a reservation and the screen closes.
			if (barNum != null && !barNum.equals("")) {
				StoreOrderNetHelper storeOrderNetHelper = new StoreOrderNetHelper(HttpHeader.getInstance(), this);
				storeOrderNetHelper.setMap(map);
				try {
					// requestNetData is inherited; an exception while starting the request is only
					// printed, so the screen stays open with no message.
					this.requestNetData(storeOrderNetHelper);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				// Uses the DRAFT_DID extra as the record id, so an intent without it deletes id
				// "-1".
				deleteOrderIfExists(); // 如果订单在草稿中存在，删除订单，并存入预约单
				BerthResolver resolvers = BerthResolver.getInstance(this);
				resolvers.insertBerth(getOrderDraft());
				finish();
			}
		}
	}

	/**
	 * 获取预约单
	 * 
	 * @return
	 */
	private OrderDraft getOrderDraft() {
		// Index 0 becomes the sender and every later index becomes a receiver; the type is "1"
		// here, while getDeliveryDraft uses "2".
		OrderDraft draft = new OrderDraft();
		List<People> receivers = new ArrayList<People>();
		People people = null;
		FillOrderBean orderBean = null;
		int size = orderBeans.size();
		for (int i = 0; i < size; i++) {
			if (i == 0) {
				orderBean = orderBeans.get(i);
				people = new People();
				setDraft(people, orderBean);
				draft.setSender(people);
			} else {
				orderBean = orderBeans.get(i);
				people = new People();
				setDraft(people, orderBean);
				receivers.add(people);
			}
		}
		draft.setReceivers(receivers);
		draft.setType("1");
		User user = LoginUserHelper.getUser(this);
		draft.setUserId(user == null ? "" : user.getUserId());
		return draft;
	}

	/**
	 * 获取收件人的json数据
	 * 
	 * @return
	 */
	@SuppressWarnings("static-access")
	private String getReceiverJSONString() {
		// Reads only index 1, so at least two entries must exist. The contact fields are nested
		// inside a Recvier, which also carries the store, waybill and cargo fields. The province
		// name comes from getProvinceName here, while the sender JSON uses getProvince;
		// obtainSendersuccess sets both to the same value.
		Gson gson = new Gson();
		StoreOrderJSONBean.Sender receiver = new StoreOrderJSONBean.Sender();
		FillOrderBean orderBean = orderBeans.get(1);
		receiver.setAddress(orderBean.getAddress());
		receiver.setAddressId(orderBean.getAddressId());
		receiver.setCityId(orderBean.getCityId());
		receiver.setCityName(orderBean.getCity());
		receiver.setCountryCode(orderBean.getCountryId());
		receiver.setCountyName(orderBean.getCountyId());
		receiver.setContactName(orderBean.getName());
		receiver.setPhone(orderBean.getPhone());
		receiver.setProvinceId(orderBean.getProvinceId());
		receiver.setProvinceName(orderBean.getProvinceName());
		receiver.setPostCode(orderBean.getZipCode());

		StoreOrderJSONBean.Recvier rec = new StoreOrderJSONBean.Recvier();
		rec.setRecevicer(receiver);
		rec.setStore_id(orderBean.getStore_id());
		rec.setBar_number(orderBean.getBarNum());
		rec.setBill_free(orderBean.getBill_free());
		rec.setCargo(orderBean.getShipmentName());
		rec.setCargo_num(orderBean.getStoreItemNum());
		rec.setPackage_type(orderBean.getPackages());
		rec.setScure_value(orderBean.getScrueValue());
		rec.setPay_type(orderBean.getPayTypeId());
		rec.setIs_scure(orderBean.getIsScrue());
		return gson.toJson(rec);
	}

	/**
	 * 获取寄件人的json数据
	 * 
	 * @return
	 */
	@SuppressWarnings("static-access")
	private String getSenderJSONString() {
		// Reads only index 0 and wraps the sender contact, together with its store id, in an
		// Address bean before serialising it with Gson.
		StoreOrderJSONBean.Addressee sender = new StoreOrderJSONBean.Addressee();
		FillOrderBean orderBean = orderBeans.get(0);
		sender.setAddress(orderBean.getAddress());
		sender.setAddressId(orderBean.getAddressId());
		sender.setCountryCode(orderBean.getCountryId());
		sender.setProvinceId(orderBean.getProvinceId());
		sender.setProvinceName(orderBean.getProvince());
		sender.setCityId(orderBean.getCityId());
		sender.setCityName(orderBean.getCity());
		sender.setCountyName(orderBean.getCountyId());
		sender.setContactName(orderBean.getName());
		sender.setPhone(orderBean.getPhone());
		sender.setPostCode(orderBean.getZipCode());
		Gson gson = new Gson();
		StoreOrderJSONBean.Address jsonBean = new StoreOrderJSONBean.Address();
		jsonBean.setSender(sender);
		jsonBean.setStore_id(orderBean.getStore_id());
		return gson.toJson(jsonBean);
	}

	/**
	 * 下单提交成功
	 * 
	 * @param obj
	 */
	public void success(StoreOrderParser obj) {
		// A null parser shows the generic failure toast and keeps the screen open.
		if (obj != null) {
			Response response = obj.getResponse();
			// A success code of "0" counts as accepted. The stored reservation for this record is
			// removed, and when the result carries a non-empty bno, the success screen opens, the
			// sender is remembered, and a delivery record is stored. The screen finishes in either
			// case.
			if ("0".equals(response.getSucess())) {
				deleteOrderIfExists();
				if (obj.getResult() != null && !obj.getResult().getBno().equals("")) {
					startIntent(SubmitStoreSuccessActivity.class);
					orderHelper.writeSender(this, orderBeans.get(0));
					BerthResolver resolvers = BerthResolver.getInstance(this);
					resolvers.insertBerth(getDeliveryDraft());
				}
				finish();
				isReserver = false;
			} else {
				// On rejection the server's message is shown and the form stays open, so the user
				// can edit and resubmit.
				isReserver = false;
				Toast.makeText(this, response.getMessage(), Toast.LENGTH_LONG).show();
			}
		} else {
			Toast.makeText(this, R.string.fill_order_submit_fail, Toast.LENGTH_SHORT).show();

		}
	}

	/**
	 * 获取代收件
	 * 
	 * @return
	 */
	private OrderDraft getDeliveryDraft() {
		// Each entry after index 0 overwrites the draft's sender, so the last one wins; with the
		// usual two entries that is the receiver. With a single entry the draft gets no sender,
		// type or user id.
		OrderDraft draft = new OrderDraft();
		People people = null;
		FillOrderBean orderBean = null;
		int size = orderBeans.size();
		for (int i = 0; i < size; i++) {
			if (i > 0) {
				orderBean = orderBeans.get(i);
				people = new People();
				setDeliveryDraft(people, orderBean);
				draft.setSender(people);
				draft.setType("2");
				User user = LoginUserHelper.getUser(this);
				draft.setUserId(user == null ? "" : user.getUserId());
			}
		}
		return draft;
	}

	private void setDeliveryDraft(People people, FillOrderBean orderBean) {
		// Keeps only the receiver's names and waybill number, stored as the delivery id, with
		// status "0" and a not-yet-picked-up message.
		people.setCity(orderBean.getCityName());
		people.setDelivery_id(orderBean.getBarNum());
		people.setDelivery_status("0");
		people.setProvince(orderBean.getProvinceName());
		people.setContact_name(orderBean.getName());
		people.setDelivery_msg("未取件");
	}

	protected void onDestroy() {
		// The adapter releases its drawables before the activity is torn down.
		orderAdapter.recyleDrawble();
		super.onDestroy();
	};

	/**
	 * 显示失败弹出框
	 */
	private void showFailtDialog() {
		// Builds the failure dialog from a layout with a transparent window background; one
		// listener dispatches on the four buttons by view id.
		final View orderFailLayou = LayoutInflater.from(this).inflate(R.layout.fill_order_fail, null);
		final Dialog create = new Dialog(this);
		create.setContentView(orderFailLayou);
		create.getWindow().setBackgroundDrawableResource(R.color.transparent);
		View resubmitButton = orderFailLayou.findViewById(R.id.fill_order_resubmit_button);
		View callButton = orderFailLayou.findViewById(R.id.fill_order_save_button);
		View timingButton = orderFailLayou.findViewById(R.id.fill_order_phone_button);
		View backButton = orderFailLayou.findViewById(R.id.fill_order_back_button);
		OnClickListener failOnClick = new OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.fill_order_resubmit_button:
					// Resubmits with the barNum from the last validation, without running
					// checkOrderData again.
					submitOrder();
					break;
				case R.id.fill_order_save_button:
					// Replaces any existing Draft with the same DRAFT_DID id, then stores the
					// current form and closes the screen.
					deleteDraftIfExists();
					StoreDraftResolver instance = StoreDraftResolver.getInstance(OrderStoreActivity.this);
					instance.insertDraft(OrderStoreActivity.this.getDraft());
					finish();
					break;
				case R.id.fill_order_phone_button:
					CallHelper.callHotline(self);
					break;
				default:// R.id.fill_order_back_button:
					break;
				}
				// The dialog is dismissed after every action, including after finish has been
				// called.
				create.dismiss();
			}
		};
		resubmitButton.setOnClickListener(failOnClick);
		callButton.setOnClickListener(failOnClick);
		timingButton.setOnClickListener(failOnClick);
		backButton.setOnClickListener(failOnClick);
		create.show();
	}

	/**
	 * 如果草稿存在，删除
	 */
	private void deleteDraftIfExists() {
		// Without the extra the id is -1, so the delete targets id "-1".
		int draftId = getIntent().getIntExtra(DRAFT_DID, -1);
		StoreDraftResolver resolver = StoreDraftResolver.getInstance(getApplicationContext());
		resolver.deleteById("" + draftId);
	}

	/**
	 * 如果草稿存在，删除
	 */
	private void deleteOrderIfExists() {
		// Uses the same DRAFT_DID extra, but deletes from the reservation store instead of the
		// draft store.
		int orderId = getIntent().getIntExtra(DRAFT_DID, -1);
		BerthResolver resolver = BerthResolver.getInstance(getApplicationContext());
		resolver.deleteById("" + orderId);
	}

	/**
	 * 检查订单数据
	 * 
	 * @return
	 */
	private boolean checkOrderData() {
		// Checks each entry in order and stops at the first failure, which shows a toast. It
		// returns the last value of isLegal, so an empty list passes, and a null entry fails
		// without any toast.
		boolean isLegal = true;
		int size = orderBeans.size();
		FillOrderBean bean = null;
		for (int i = 0; i < size; i++) {
			bean = orderBeans.get(i);
			if (bean == null) {
				isLegal = false;
				break;
			} else {
				// 收或寄件人姓名
				isLegal = !check(bean.getName());
				if (!isLegal) {
					Toast.makeText(this, R.string.noname, Toast.LENGTH_LONG).show();
					break;
				}
				isLegal = !LoginUserHelper.whetherLength(bean.getName());
				if (!isLegal) {
					Toast.makeText(this, R.string.nametooLong, Toast.LENGTH_LONG).show();
					break;
				}
				// 联系电话
				isLegal = !(bean.getPhone() == null || "".equals(bean.getPhone().trim()));
				// Requires at least 6 characters. The length counts the untrimmed value, so "12345
				// " (with a trailing space) passes.
				isLegal = isLegal && bean.getPhone().length() >= 6;
				if (!isLegal) {
					Toast.makeText(this, R.string.nophone, Toast.LENGTH_LONG).show();
					break;
				}

				// 地址
				isLegal = !check(bean.getCountyId());
				if (!isLegal) {
					Toast.makeText(this, R.string.noaddress, Toast.LENGTH_LONG).show();
					break;
				}
				String zipCode = bean.getZipCode();
				// Only foreign addresses need a zip code, of at least 4 characters; for example, a
				// foreign "123" fails, while a domestic address with no zip passes.
				isLegal = !bean.isForeign() || (zipCode != null && zipCode.length() >= 4);
				if (!isLegal) {
					Toast.makeText(this, R.string.alert_zipcode_incorrect, Toast.LENGTH_LONG).show();
					break;
				}

				// 内陆地址
				if (!bean.isForeign()) {
					// Domestic addresses also need province and city ids; this failure shows no
					// toast.
					isLegal = !check(bean.getProvinceId()) && !check(bean.getCityId());
					if (!isLegal) {
						break;
					}
				}
				// 详细地址
				isLegal = !check(bean.getAddress());
				if (!isLegal) {
					Toast.makeText(this, R.string.alert_invalid_address, Toast.LENGTH_LONG).show();
					break;
				}
				// 收件人填写了运单号时检查托寄物信息
				if (i == 1) {
					barNum = bean.getBarNum();
					if (!check(barNum)) {
						// The waybill number must be exactly 12 characters; an 11-character number
						// fails, while a scanned value padded by fill always has 12.
						isLegal = barNum != null && !barNum.equals("") && barNum.length() == 12;
						if (!isLegal) {
							Toast.makeText(this, R.string.alert_bar_incorrect, Toast.LENGTH_LONG).show();
							break;
						}
						isLegal = !(bean.getShipmentName() == null || bean.getShipmentName().equals(""));
						if (!isLegal) {
							Toast.makeText(this, R.string.alert_shipment_name_incorrect, Toast.LENGTH_LONG).show();
							break;
						}
						isLegal = !(bean.getStoreItemNum() == null || bean.getStoreItemNum().equals(""));
						if (!isLegal) {
							Toast.makeText(this, R.string.alert_shipment_num_incorrect, Toast.LENGTH_LONG).show();
							break;
						}
						// The item count may have at most 4 characters; "12345" is rejected.
						if (bean.getStoreItemNum().length() > 4) {
							isLegal = false;
							Toast.makeText(this, R.string.alert_shipment_num_incorrect, Toast.LENGTH_LONG).show();
							break;
						}
						isLegal = !(bean.getPackages() == null || bean.getPackages().equals(""));
						if (!isLegal) {
							Toast.makeText(this, R.string.alert_shipment_style_incorrect, Toast.LENGTH_LONG).show();
							break;
						}

						// 如果有保价的情况下必须填写保价额
						if (bean.getIsScrue().equals("1")) {
							isLegal = !(bean.getScrueValue() == null || bean.getScrueValue().equals(""));
							if (!isLegal) {
								Toast.makeText(this, R.string.alert_pay_value_incorrect, Toast.LENGTH_LONG).show();
								break;
							}
						}

						// The pay type is required; this failure reuses the package-type message.
						isLegal = !(bean.getPayType() == null || bean.getPayType().equals(""));
						if (!isLegal) {
							Toast.makeText(this, R.string.alert_shipment_style_incorrect, Toast.LENGTH_LONG).show();
							break;
						}

					}
				}

			}
		}
		return isLegal;
	}

	/**
	 * 是否为空或只含空白
	 */
	private boolean check(String value) {
		// True for null, "" or whitespace only such as "  "; every check above negates it to mean
		// "filled in".
		return (value == null || value.trim().length() <= 0);
	}

	/**
	 * 获取草稿
	 * 
	 * @return
	 */
	private Draft getDraft() {

		// Splits the entries the same way getOrderDraft does, but sets no type or user id; the
		// result goes to the draft store.
		Draft draft = new Draft();
		List<People> receivers = new ArrayList<People>();
		People people = null;
		FillOrderBean orderBean = null;
		int size = orderBeans.size();
		for (int i = 0; i < size; i++) {
			if (i == 0) {
				orderBean = orderBeans.get(i);
				people = new People();
				setDraft(people, orderBean);
				draft.setSender(people);
			} else {
				orderBean = orderBeans.get(i);
				people = new People();
				setDraft(people, orderBean);
				receivers.add(people);
			}
		}
		draft.setReceivers(receivers);
		return draft;
	}

	/**
	 * 对象转换
	 * 
	 * @param people
	 * @param orderBean
	 */
	private void setDraft(People people, FillOrderBean orderBean) {
		// Copies every form field, including the store, cargo, insurance and pay fields, so that a
		// stored draft or reservation keeps the whole order.
		people.setAddress(orderBean.getAddress());
		people.setAddressId(orderBean.getAddressId());
		people.setCityId(orderBean.getCityId());
		people.setCountryId(orderBean.getCountryId());
		people.setCountyId(orderBean.getCountyId());
		people.setName(orderBean.getName());
		people.setPhone(orderBean.getPhone());
		people.setProvinceId(orderBean.getProvinceId());
		people.setZipCode(orderBean.getZipCode());
		people.setProvince_name(orderBean.getProvince());
		people.setCity_name(orderBean.getCity());
		people.setBarNum(orderBean.getBarNum());
		// 自寄自取字段
		people.setStore_id(orderBean.getStore_id());
		people.setShipmentName(orderBean.getShipmentName());
		people.setStoreItemNum(orderBean.getStoreItemNum());
		people.setPackages(orderBean.getPackages());
		people.setPackagesName(orderBean.getPackagesName());
		people.setBill_free(orderBean.getBill_free());
		people.setIsScure(orderBean.getIsScrue());
		people.setScureValue(orderBean.getScrueValue());
		people.setPayStyle(orderBean.getPayType());
		people.setPayStyleId(orderBean.getPayTypeId());
	}

	private void startIntent(Class<? extends Activity> tagert) {
		// Explicit intent with no extras; the target screen receives no order data.
		Intent intent = new Intent();
		intent.setClass(this, tagert);
		startActivity(intent);

	}

	@Override
	protected void initPageView() {

		// The adapter is given this same list, so later set and add calls show up after
		// notifyDataSetChanged.
		orderBeans = new ArrayList<FillOrderBean>();
		orderAdapter = new StoreOrderListAdapter(this, orderBeans);
		// Inflated with no parent; process attaches it as the list footer.
		fillOrderFooter = LayoutInflater.from(this).inflate(R.layout.fill_order_footer, null);

		view = findViewById(R.id.fillOrderMenu);
		orderCarriage = (Button) findViewById(R.id.fillOrderCarriage);
		orderLimit = (Button) findViewById(R.id.fillOrderLimit);
		orderNopost = (Button) findViewById(R.id.fillOrderNopost);
		toolLayout = (RelativeLayout) findViewById(R.id.toolLayout);
		fillOrdersRightButton = (TextView) findViewById(R.id.fillOrdersRightButton);
		fillOrderDwonUP = (ImageView) findViewById(R.id.fillOrderDwonUP);

		fillOrderListView = (ListView) findViewById(R.id.fillOrderListView);
		addAddresseeLayout = fillOrderFooter.findViewById(R.id.addAddresseeLayout);
		reserveOrderLayout = fillOrderFooter.findViewById(R.id.reserveOrderLayout);
		reserveOrderImage = fillOrderFooter.findViewById(R.id.reserveOrderImage);
		reserveOrderCue = (TextView) fillOrderFooter.findViewById(R.id.reserveOrderCue);

		fillOrderSubmitLayout = (FrameLayout) fillOrderFooter.findViewById(R.id.fillOrderSubmitLayout);
		orderFooterSplit = fillOrderFooter.findViewById(R.id.orderFooterSplit);
		orderFooterReserver = fillOrderFooter.findViewById(R.id.orderFooterReserver);

		storeButtonSubmit = (TextView) fillOrderFooter.findViewById(R.id.store_button_submit);
		saveButton = (TextView) fillOrderFooter.findViewById(R.id.save_buttons);
		// The submit and save labels are set here on views from the footer.
		storeButtonSubmit.setText(R.string.store_order_submit_cue);

		// 保存
		saveButton.setText(R.string.save_order_button);
		fillOrdersTitleLayout = (LinearLayout) findViewById(R.id.fillOrdersTitleLayout);

	}

	/**
	 * 切换为预约状态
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

		// All listeners point to this activity's onClick.
		fillOrdersRightButton.setOnClickListener(this);
		addAddresseeLayout.setOnClickListener(this);
		reserveOrderLayout.setOnClickListener(this);
		orderCarriage.setOnClickListener(this);
		orderNopost.setOnClickListener(this);

		orderLimit.setOnClickListener(this);

		fillOrderSubmitLayout.setOnClickListener(this);
		fillOrdersTitleLayout.setOnClickListener(this);
		view.setOnClickListener(this);
		// 设置默认地址
		FillOrderBean orderBean = new FillOrderBean();
		FillOrderBean bean1 = new FillOrderBean();
		// Uses the location last stored on BaseActivity. When it is null, or reverse geocoding
		// returns no address, the sender entry is left empty.
		location = BaseActivity.location;
		if (location != null) {
			Address addressFromLocation = MapABCLocationUtil.getAddressFromLocation(getApplicationContext(), location);
			if (addressFromLocation != null) {
				orderBean.setProvince(addressFromLocation.getAdminArea());
				orderBean.setCity(addressFromLocation.getLocality());
				orderBean.setCounty(addressFromLocation.getSubLocality());
			}

		}

		orderBeans.add(orderBean);
		orderBeans.add(bean1);
	}

	@Override
	protected void process(Bundle savedInstanceState) {

		// orderHelper must exist before loadAddress, whose fallback path reads a remembered sender
		// through it.
		orderHelper = new FillOrderHelper();
		// The footer is added before setAdapter, which older platform versions require.
		fillOrderListView.addFooterView(fillOrderFooter, null, false);
		fillOrderListView.setAdapter(orderAdapter);
		loadAddress();
	}

	public void expand() {
		// Shows the tool layout and switches the arrow to the up icon; shrink reverses both.
		fillOrderDwonUP.setBackgroundResource(R.drawable.fill_order_up_icon);
		toolLayout.setVisibility(View.VISIBLE);
	}

	public void shrink() {
		fillOrderDwonUP.setBackgroundResource(R.drawable.fill_order_down_icon);
		toolLayout.setVisibility(View.GONE);
	}

	/**
	 * 填充寄件人数据
	 * 
	 * @param result
	 */
	private void fillDataSender(ShipmentStoreListParser.Result.Store.Address result) {
		// Puts a picked store address into the sender entry at position 0 and redraws the list.
		orderAdapter.setOrderStoreProvince(result, 0);
		orderAdapter.notifyDataSetChanged();
	}

	/**
	 * 填充收件人数据
	 * 
	 * @param result
	 */
	private void fillDataRecevicer(ShipmentStoreListParser.Result.Store.Address result) {
		// Puts a picked store address into the receiver entry at position 1 and redraws the list.
		orderAdapter.setOrderStoreProvince(result, 1);
		orderAdapter.notifyDataSetChanged();
	}

	/**
	 * 刷新列表下单
	 * 
	 * @param intent
	 */
	@SuppressWarnings("unchecked")
	private void loadAddress(Intent intent) {

		// Places only the first returned entry at the adapter's current position. A cancelled
		// picker gives null data, which throws here; the exception is caught, and the form is left
		// unchanged.
		try {
			Serializable serial = intent.getExtras().getSerializable(ORDER_DID);
			List<FillOrderBean> orders = (List<FillOrderBean>) serial;
			if (orders != null && orders.size() > 0) {
				orderBeans.set(orderAdapter.getCurrentPos(), orders.get(0));
				orderAdapter.notifyDataSetChanged();
			}

		} catch (NullPointerException e) {
			e.printStackTrace();
		}

	}

	/**
	 * 刷新列表下单
	 */
	@SuppressWarnings("unchecked")
	private void loadAddress() {
		try {
			// A missing extras bundle throws at this line, so serials stays null and the catch
			// block falls back to obtainSendersuccess.
			Serializable serial = getIntent().getExtras().getSerializable(ORDER_DID);
			serials = getIntent().getExtras().getSerializable(ORDER_ID);
			List<FillOrderBean> orders = (List<FillOrderBean>) serial;
			// Copies the passed entries over the seeded ones by index and appends any extra; three
			// entries replace index 0 and index 1, then add index 2.
			if (orders != null && orders.size() >= 1) {
				int size = orders.size();
				for (int i = 0; i < size; i++) {
					if (orderBeans.size() > i) {
						orderBeans.set(i, orders.get(i));
					} else {
						orderBeans.add(orders.get(i));
					}
				}
				orderAdapter.notifyDataSetChanged();
			} else {
				// With no list or an empty list, the form is filled from store extras or from the
				// remembered sender.
				obtainSendersuccess();
			}

		} catch (NullPointerException e) {
			e.printStackTrace();
			obtainSendersuccess();
		}

	}

	/**
	 * 填充自取信息
	 * 
	 * @param store
	 */
	private void fillStoreInfo(Store store) {
		// Fills the sender entry at position 0 from the store.
		orderAdapter.setOrderStoreInfo(store, 0);
		orderAdapter.notifyDataSetChanged();
	}

	/**
	 * 获取收寄件人
	 */
	private void requestSenderInfo() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("userid", LoginUserHelper.getUser(this).getUserId());

	}

	/**
	 * 从系统通讯录中选择联系人
	 */
	public void chooesContacts() {
		// Opens the system contact picker; the choice returns under CONTACT_RESULT_CODE.
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_PICK);
		intent.setData(Contacts.CONTENT_URI);
		startActivityForResult(intent, CONTACT_RESULT_CODE);
	}

	public void backHome(View v) {

		finish();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Uri uri;
		Cursor cursor;
		Serializable serializableExtra;
		switch (requestCode) {
		// 返回调用系统通讯录中的手机号码
		case CONTACT_RESULT_CODE:
			if (resultCode == RESULT_OK) {
				uri = data.getData();
				// A managed cursor is tied to this activity's lifecycle; any failure while
				// importing is only printed.
				cursor = managedQuery(uri, null, null, null, null);
				try {
					if (cursor.moveToFirst()) {
						importContact(cursor);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
		// 返回选择的收件人
		case 36865:
			loadAddress(data);
			break;
		// 返回选择的寄件人
		case 36866:
			loadAddress(data);
			break;
		case 36868:
			if (resultCode == RESULT_OK) {
				// Accepts only digit strings. An empty string also counts as digits and is padded
				// by fill to 12 spaces.
				if (TextUtils.isDigitsOnly(data.getStringExtra("result"))) {
					fill(data.getStringExtra("result"));
				} else {
					Toast.makeText(getApplicationContext(), R.string.toast_incorrect_deliveryid, Toast.LENGTH_SHORT)
							.show();
				}

			}
			break;
		// 返回自寄自取的门店信息
		case 36869:
			if (resultCode == RESULT_OK) {
				serializableExtra = data.getExtras().getSerializable("result");
				if (serializableExtra != null) {
					ShipmentStoreListParser.Result.Store.Address result = (ShipmentStoreListParser.Result.Store.Address) serializableExtra;
					fillDataSender(result);

				}
			}
			break;
		// 自寄自取自取门店
		case 36870:
			if (resultCode == RESULT_OK) {
				serializableExtra = data.getExtras().getSerializable("result");
				if (serializableExtra != null) {
					ShipmentStoreListParser.Result.Store.Address result = (ShipmentStoreListParser.Result.Store.Address) serializableExtra;
					fillDataRecevicer(result);

				}
			}

		default:
			break;
		}
	}

	/**
	 * 将运单号截断或补空格为12位后填入
	 * 
	 * @param completeDeliveryId
	 */
	private void fill(String completeDeliveryId) {
		// Forces the value to 12 characters. "12345678901234" is cut to "123456789012", and
		// "1234567890" gets two trailing spaces.
		StringBuilder sb = new StringBuilder(completeDeliveryId);
		int length = completeDeliveryId.length();
		if (length > 12) {
			sb = sb.delete(12, length);
		}
		if (length < 12) {
			while (sb.length() < 12) {
				sb.append(" ");
			}
		}
		// The pop-up window receives the adapter and both footer and title buttons, and it shows
		// the padded value.
		OrderScanPopWindow orderScanPop = new OrderScanPopWindow(this, orderAdapter, fillOrdersRightButton, saveButton);
		if (orderScanPop != null) {
			orderScanPop.show(this, sb.toString());
		}

		int i = 0;
		// Fixed at 2, so the same waybill number is written to both the sender and the receiver
		// entries.
		int size = 2;
		while (i < size) {

			orderAdapter.setorderBarNum(sb.toString(), i);
			i++;
		}
		orderAdapter.notifyDataSetChanged();
	}

	/**
	 * 电话本导入地址
	 * 
	 * @param cursor
	 */
	public void importContact(Cursor cursor) {
		// Reads the contact's id and display name from the picked row, then queries that contact's
		// phone numbers.
		String contactId = cursor.getString(cursor.getColumnIndexOrThrow(Contacts._ID));
		final String contactName = cursor.getString(cursor.getColumnIndexOrThrow(Contacts.DISPLAY_NAME));

		Cursor phones = getContentResolver().query(Phone.CONTENT_URI, null, Phone.CONTACT_ID + " = ?",
				new String[] { contactId }, null);
		String address = null;
		String city = null;
		String province = null;
		String zipcode = null;
		try {
			// Reads only the first postal row. A failed query leaves the address fields null
			// without stopping the import.
			Cursor addressInfo = getContentResolver().query(StructuredPostal.CONTENT_URI, null,
					StructuredPostal.CONTACT_ID + " = ?", new String[] { contactId }, null);
			if (addressInfo != null) {
				try {
					if (addressInfo.moveToNext()) {
						address = addressInfo.getString(addressInfo.getColumnIndex(StructuredPostal.STREET));
						city = addressInfo.getString(addressInfo.getColumnIndex(StructuredPostal.CITY));
						province = addressInfo.getString(addressInfo.getColumnIndex(StructuredPostal.REGION));
						zipcode = addressInfo.getString(addressInfo.getColumnIndex(StructuredPostal.POSTCODE));
					}
				} finally {
					addressInfo.close();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// With no numbers, the loop never runs and nothing is imported; with exactly one number,
		// it is imported directly.
		if (phones.getCount() <= 1) {
			while (phones.moveToNext()) {
				String phone = phones.getString(phones.getColumnIndex(Phone.NUMBER));
				importContact(contactName, phone, address, city, province, zipcode);
			}
		} else {
			// With several numbers, the user picks one in a dialog. The cursor is closed after the
			// dialog is built, because the numbers are already in the list.
			contacts = new ArrayList<String>();
			while (phones.moveToNext()) {
				String phone = phones.getString(phones.getColumnIndex(Phone.NUMBER));
				contacts.add(phone);
			}
			showSinglContact(contacts, contactName, address, city, province, zipcode);
		}
		phones.close();

	}

	private void showSinglContact(final List<String> contacts, final String name, final String address,
			final String city, final String province, final String zipcode) {
		// The array is sized to the list, so toArray fills it in place. The first number starts
		// selected, and choosing a number imports it and closes the dialog.
		String[] c = new String[contacts.size()];
		Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.fill_order_contact_import);
		builder.setSingleChoiceItems(contacts.toArray(c), 0, new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int whichButton) {

				importContact(name, contacts.get(whichButton), address, city, province, zipcode);
				dialog.dismiss();
			}

		}).create().show();

	}

	/**
	 * 填充联系人信息
	 */
	private void importContact(String name, String phone, String address, String city, String province, String zipcode) {

		// Replaces the entry at the adapter's current position with an empty bean, then writes the
		// name and phone into that row's text views and blanks its address views.
		StoreOrderListAdapter.ViewHodler currentView = orderAdapter.getCurrentView();
		int currentPos = orderAdapter.getCurrentPos();
		orderBeans.set(currentPos, new FillOrderBean()); // 清除数据

		currentView.itemName.setText(name);
		currentView.itemPhone.setText(phone);
		currentView.itemAddressDetail.setText("");
		currentView.itemAddress.setText("");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key first closes the adapter's pop-up if it is open, otherwise it offers to
		// save a draft. Returning true stops the default back handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (orderAdapter.getPw().isShowing()) {
				orderAdapter.getPw().dismiss();
			} else {
				whetherSaveInfo();
			}
			return true;

		} else if (keyCode == KeyEvent.KEYCODE_MENU) {
			// The MENU key toggles the menu view, then falls through to the default key handling.
			if (isShow) {
				view.setVisibility(View.VISIBLE);
				isShow = false;
			} else {
				view.setVisibility(View.GONE);
				isShow = true;
			}
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 是否保存草稿
	 */
	private void whetherSaveInfo() {
		// An empty sender name closes the screen without asking.
		String name = orderBeans.get(0).getName();
		if (name == null || "".equals(name)) {
			finish();
		} else {
			Builder alertDialog = new AlertDialog.Builder(this);
			alertDialog.setTitle(R.string.fill_order_dialog_title_cue);
			alertDialog.setMessage(R.string.fill_order_dialog_message_cue);
			alertDialog.setNegativeButton(R.string.fill_order_dialog_cancel_button,
					new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int which) {
							// Cancel closes the screen and discards the form.
							finish();
						}
					});
			alertDialog.setPositiveButton(R.string.fill_order_dialog_save_button,
					new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int which) {
							// Save replaces any draft with the same DRAFT_DID id before storing
							// the form, so re-editing a draft does not duplicate it.
							deleteDraftIfExists();
							StoreDraftResolver instance = StoreDraftResolver.getInstance(OrderStoreActivity.this);
							instance.insertDraft(OrderStoreActivity.this.getDraft());
							finish();
						}
					});
			alertDialog.show();
		}

	}

	// / <summary>
	// / 联系人（发件人）
	// / </summary>
	public void pickSender() {
		// Launches the sender picker through a custom scheme; only under the "CN" locale is the
		// sender's company name passed along. The result returns under 36866.
		Intent i = new Intent();
		i.setAction(Intent.ACTION_PICK);
		i.setData(Uri.parse("sf_sender://com.sf"));
		// 传入企业名称
		if ("CN".equals(LocaleHelper.getSFLocale(OrderStoreActivity.this).toString())) {
			i.putExtra("copsender", orderBeans.get(0).getCompany_name());
		}
		startActivityForResult(i, 36866);
	}

	// / <summary>
	// / 联系人（收件人）
	// / </summary>
	public void pickReceiver() {
		// Same as pickSender, but for the receiver at index 1; the result returns under 36865.
		Intent i = new Intent();
		i.setAction(Intent.ACTION_PICK);
		i.setData(Uri.parse("sf_receiver://com.sf"));
		if ("CN".equals(LocaleHelper.getSFLocale(OrderStoreActivity.this).toString())) {
			i.putExtra("coprecevicer", orderBeans.get(1).getCompany_name());
		}
		startActivityForResult(i, 36865);
	}

	public void showLocateDialog(String msg) {
		// Shows nothing unless mIsActive is set. A dialog that is already showing keeps its old
		// message, and no second dialog opens.
		if (mIsActive) {
			if (locateProgress == null || !locateProgress.isShowing()) {
				locateProgress = new ProgressDialog(this);
				locateProgress.setMessage(msg);
				locateProgress.show();
			}
		}
	}

	public void dismissLocateDialog() {
		// Does nothing if no dialog was ever created.
		if (locateProgress != null) {
			locateProgress.dismiss();
		}
	}

	/**
	 * 自寄自取模式跳转过来的数据处理
	 */
	@SuppressWarnings("unchecked")
	public void obtainSendersuccess() {
		// Reads four extras: the sender store (ser), the sender bean (sers), the receiver store
		// (sre) and the receiver bean (seres). The blocks below are not exclusive; for example,
		// all four present runs both the sender-store and the receiver-store blocks.
		if (getIntent().getExtras() != null) {
			Serializable ser = getIntent().getExtras().getSerializable(STORE);
			Serializable sers = getIntent().getExtras().getSerializable("shipment");
			Serializable sre = getIntent().getExtras().getSerializable(STORE_RE);
			Serializable seres = getIntent().getExtras().getSerializable("recevicer");

			// 仅有寄件门店数据，其余为null
			if (ser != null && sers == null && sre == null && seres == null) {
				Store storeBean = (Store) ser;
				if (storeBean != null) {
					fillStoreInfo(storeBean);
				}
			}

			// 寄件门店（ser）
			if (ser != null && sers != null) {
				// Sender store and sender bean: the address comes from the store, and the name and
				// phone come from the bean.
				store = (Store) ser;
				FillOrderBean fillOrderBean = (FillOrderBean) sers;
				if (store != null && fillOrderBean != null) {
					// 寄件人信息
					FillOrderBean fillOrderbean = new FillOrderBean();
					// storeid
					fillOrderbean.setStore_id(store.getStoreId());
					// 地址信息都向与之对应的地址确认
					AddressBean addressbean = store.getAddressBean();
					fillOrderbean.setAddress(addressbean.getAddress());
					fillOrderbean.setCity(addressbean.getCityname());
					fillOrderbean.setCityName(addressbean.getCityname());
					fillOrderbean.setCityId(addressbean.getCityid());
					fillOrderbean.setProvince(addressbean.getProvincename());
					fillOrderbean.setProvinceId(addressbean.getProvinceid());
					fillOrderbean.setProvinceName(addressbean.getProvincename());
					fillOrderbean.setCountyId(addressbean.getCountyname());
					fillOrderbean.setCounty(addressbean.getCountyname());
					fillOrderbean.setCountryId(addressbean.getCountrycode());

					// 个人信息覆盖
					fillOrderbean.setAddressId("");
					fillOrderbean.setName(fillOrderBean.getName());
					fillOrderbean.setPhone(fillOrderBean.getPhone());
					// The bean's store id replaces the store's id set above.
					fillOrderbean.setStore_id(fillOrderBean.getStore_id());
					orderBeans.set(0, fillOrderbean);
				}
			}
			// 收件门店（sre）
			if (sre != null && seres != null) {
				// Receiver store and receiver bean: the address comes from the store, and the name
				// and phone come from the bean.
				store = (Store) sre;
				FillOrderBean fillOrderBeans = (FillOrderBean) seres;
				if (store != null && fillOrderBeans != null) {
					// 收件人信息
					FillOrderBean fillOrderbean = new FillOrderBean();
					// storeid
					fillOrderbean.setStore_id(store.getStoreId());
					// 地址信息都向与之对应的地址确认
					AddressBean addressbean = store.getAddressBean();
					fillOrderbean.setAddress(addressbean.getAddress());
					fillOrderbean.setCity(addressbean.getCityname());
					fillOrderbean.setCityName(addressbean.getCityname());
					fillOrderbean.setCityId(addressbean.getCityid());
					fillOrderbean.setProvince(addressbean.getProvincename());
					fillOrderbean.setProvinceId(addressbean.getProvinceid());
					fillOrderbean.setProvinceName(addressbean.getProvincename());
					fillOrderbean.setCountyId(addressbean.getCountyname());
					fillOrderbean.setCounty(addressbean.getCountyname());
					fillOrderbean.setCountryId(addressbean.getCountrycode());

					// 个人信息覆盖
					fillOrderbean.setAddressId("");
					fillOrderbean.setName(fillOrderBeans.getName());
					fillOrderbean.setPhone(fillOrderBeans.getPhone());
					fillOrderbean.setStore_id(fillOrderBeans.getStore_id());
					orderBeans.set(1, fillOrderbean);
				}
			}

			// 寄件人的信息（sers）,收件人的信息(seres),收件门店(sre)
			if ((ser == null && sers != null && seres != null) && sre != null) {
				// 门店
				Store store = (Store) sre;
				FillOrderBean fillOrderBean = (FillOrderBean) sers;
				FillOrderBean fillOrderBeans = (FillOrderBean) seres;
				// 寄件人
				if (fillOrderBean != null) {
					FillOrderBean fillOrderbean = new FillOrderBean();
					fillOrderbean.setName(fillOrderBean.getName());
					fillOrderbean.setPhone(fillOrderBean.getPhone());
					fillOrderbean.setAddress(fillOrderBean.getAddress());
					fillOrderbean.setCity(fillOrderBean.getCity());
					fillOrderbean.setCityName(fillOrderBean.getCity());
					fillOrderbean.setCityId(fillOrderBean.getCityId());
					fillOrderbean.setProvince(fillOrderBean.getProvince());
					fillOrderbean.setProvinceId(fillOrderBean.getProvinceId());
					fillOrderbean.setProvinceName(fillOrderBean.getProvince());
					fillOrderbean.setCountyId(fillOrderBean.getCountyId());
					fillOrderbean.setCounty(fillOrderBean.getCounty());
					fillOrderbean.setCountryId(fillOrderBean.getCountryId());
					fillOrderbean.setAddressId("");
					fillOrderbean.setStore_id(fillOrderBean.getStore_id());
					orderBeans.set(0, fillOrderbean);
				}

				// 收件门店 收件人
				if (store != null && fillOrderBeans != null) {
					// 收件人信息
					FillOrderBean fillOrderbean = new FillOrderBean();
					// storeid
					fillOrderbean.setStore_id(store.getStoreId());
					// 地址信息都向与之对应的地址确认
					AddressBean addressbean = store.getAddressBean();
					fillOrderbean.setAddress(addressbean.getAddress());
					fillOrderbean.setCity(addressbean.getCityname());
					fillOrderbean.setCityName(addressbean.getCityname());
					fillOrderbean.setCityId(addressbean.getCityid());
					fillOrderbean.setProvince(addressbean.getProvincename());
					fillOrderbean.setProvinceId(addressbean.getProvinceid());
					fillOrderbean.setProvinceName(addressbean.getProvincename());
					fillOrderbean.setCountyId(addressbean.getCountyname());
					fillOrderbean.setCounty(addressbean.getCountyname());
					fillOrderbean.setCountryId(addressbean.getCountrycode());

					// 个人信息覆盖
					fillOrderbean.setAddressId("");
					fillOrderbean.setName(fillOrderBeans.getName());
					fillOrderbean.setPhone(fillOrderBeans.getPhone());
					fillOrderbean.setStore_id(fillOrderBeans.getStore_id());
					orderBeans.set(1, fillOrderbean);
				}
			}

			// 寄件门店(ser)，寄件人信息(sers)，收件人信息(seres)
			if ((ser != null && sers != null && seres != null) && sre == null) {
				// 门店
				Store store = (Store) ser;
				FillOrderBean fillOrderBean = (FillOrderBean) sers;
				FillOrderBean fillOrderBeans = (FillOrderBean) seres;

				// 寄件人门店信息
				if (store != null && fillOrderBean != null) {
					// 寄件人信息
					FillOrderBean fillOrderbean = new FillOrderBean();
					// storeid
					fillOrderbean.setStore_id(store.getStoreId());
					// 地址信息都向与之对应的地址确认
					AddressBean addressbean = store.getAddressBean();
					fillOrderbean.setAddress(addressbean.getAddress());
					fillOrderbean.setCity(addressbean.getCityname());
					fillOrderbean.setCityName(addressbean.getCityname());
					fillOrderbean.setCityId(addressbean.getCityid());
					fillOrderbean.setProvince(addressbean.getProvincename());
					fillOrderbean.setProvinceId(addressbean.getProvinceid());
					fillOrderbean.setProvinceName(addressbean.getProvincename());
					fillOrderbean.setCountyId(addressbean.getCountyname());
					fillOrderbean.setCounty(addressbean.getCountyname());
					fillOrderbean.setCountryId(addressbean.getCountrycode());

					// 个人信息覆盖
					fillOrderbean.setAddressId("");
					fillOrderbean.setName(fillOrderBeans.getName());
					fillOrderbean.setPhone(fillOrderBeans.getPhone());
					fillOrderbean.setStore_id(fillOrderBeans.getStore_id());
				}

				// 收件人信息
				if (fillOrderBeans != null) {
					// 收件人信息
					FillOrderBean fillOrderbeans = new FillOrderBean();
					fillOrderbeans.setName(fillOrderBeans.getName());
					fillOrderbeans.setPhone(fillOrderBeans.getPhone());
					fillOrderbeans.setAddress(fillOrderBeans.getAddress());
					fillOrderbeans.setCity(fillOrderBeans.getCity());
					fillOrderbeans.setCityName(fillOrderBeans.getCity());
					fillOrderbeans.setCityId(fillOrderBeans.getCityId());
					fillOrderbeans.setProvince(fillOrderBeans.getProvince());
					fillOrderbeans.setProvinceId(fillOrderBeans.getProvinceId());
					fillOrderbeans.setProvinceName(fillOrderBeans.getProvince());
					fillOrderbeans.setCountyId(fillOrderBeans.getCountyId());
					fillOrderbeans.setCounty(fillOrderBeans.getCounty());
					fillOrderbeans.setCountryId(fillOrderBeans.getCountryId());

					// 个人信息覆盖
					fillOrderbeans.setAddressId("");
					fillOrderbeans.setStore_id(fillOrderBeans.getStore_id());
					orderBeans.set(1, fillOrderbeans);
				}

			}

		} else {

			// With no extras at all, the sender that success stored through writeSender is loaded
			// into index 0, if one exists.
			FillOrderBean readSender = orderHelper.readSender(this);

			if (readSender != null) {
				orderBeans.set(0, readSender);
			}
		}
		// One redraw covers every branch above.
		orderAdapter.notifyDataSetChanged();
	}

	public void netFail() {
		// Network failure opens the dialog that offers to resubmit, save a draft, call, or go
		// back.
		showFailtDialog();
	}

}
