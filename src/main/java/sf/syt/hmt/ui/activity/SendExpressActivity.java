/*
 * Builds and submits an express pickup order. initData restores a sender from the cache and sets
 * up the tool and currency popups. The cached sender is the default one, or else the one saved
 * after the last successful order. The user then fills in goods, value, weight, schedule and
 * destination, and every text change or picker result re-runs updateSubmitState. submitOrder
 * copies the inputs, the sender and the destination region into orderBean and sends a
 * CreateOrderRequest with this activity as callback; onSuccess opens the success screen, caches
 * the sender and finishes. initView must run before initData, because initData fills views and
 * uses wholeView.
 */
package sf.syt.hmt.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.sf.activity.R;

import sf.syt.common.base.BaseActivity;
import sf.syt.common.bean.RegionBean;
import sf.syt.common.bean.SendInfoBean;
import sf.syt.common.util.tools.AnalyticsUtil;
import sf.syt.common.util.tools.CacheManager;
import sf.syt.common.util.tools.DensityUtil;
import sf.syt.common.util.tools.InputLimitWatcher;
import sf.syt.common.util.tools.ToastUtil;
import sf.syt.common.util.tools.UserUtils;
import sf.syt.common.widget.PickupTimePicker;
import sf.syt.common.widget.ServiceAreaActivity;
import sf.syt.common.widget.ToolPopupWindow;
import sf.syt.common.widget.ToolsShippingPriceActivity;
import sf.syt.common.widget.wheelView.RegionWheelPicker;
import sf.syt.hmt.model.bean.AddressInfo;
import sf.syt.hmt.model.bean.CallOrderBean;
import sf.syt.hmt.net.request.CreateOrderRequest;
import sf.syt.hmt.net.request.ResponseCallback;

public class SendExpressActivity extends BaseActivity implements TextWatcher, View.OnClickListener, ResponseCallback
{
	/**
	 * Set to this activity in initView and used as the Context for analytics events in onClick.
	 */
	private Context activity;
	
	private View senderInfoLayout;
	private View addSenderButton;
	private View senderValueLayout;
	private TextView senderNameView;
	private TextView senderMobileView;
	private TextView senderAddressView;
	private EditText weightInput;
	private EditText remarkInput;
	private TextView scheduleView;
	private TextView destinationView;
	private EditText goodsValueInput;
	private EditText currencyValueInput;
	TextView currencyUnitView;
	private Button submitButton;

	/**
	 * Order being assembled: created in initData if absent, filled field by field in submitOrder,
	 * then read again in onOrderSubmitted for the booking date.
	 */
	private CallOrderBean orderBean;
	/**
	 * Selected sender, null until restored from the cache or returned by the address list; while
	 * it is null the submit button stays disabled.
	 */
	private AddressInfo sender;
	/**
	 * Starts as an empty RegionBean so the region picker and submitOrder have an object before any
	 * destination is chosen; onActivityResult replaces it with the picked region.
	 */
	private RegionBean destRegion= new RegionBean();
	String[] currencyNames;
	String[] currencyCodes;
	/**
	 * Built at most once per sender by initAreaPicker; it stays null when the sender lacks the
	 * needed city or county id.
	 */
	private PickupTimePicker deliveryScheduleDialog;
	private RegionWheelPicker regionPicker;
	LayoutInflater inflater;
	PopupWindow currencyPopup;

	private ToolPopupWindow toolPopup;
	private View toolPopupView;
	
	private ImageView headRightImage;
	private View titleLayout;
	/**
	 * Currency code sent with the order; it starts as USD.
	 */
	String currencyCode = "USD";
	private View wholeView;
	private View senderInfoRoot;
	@Override
	protected int getLayoutId()
	{
		return R.layout.hmt_send_express_layout;
	}

	@Override
	protected void initData(Bundle bundle)
	{
		if (orderBean == null){
			orderBean = new CallOrderBean();
		}
		
		// lastSuccessSender holds Gson JSON written by saveLastSender; whichever key is used, the
		// text is parsed as AddressInfo JSON below.
		String senderStr = CacheManager.getInstance(this).getString("defaultSender");
		
		// 没有默认发件人时使用上次成功下单的发件人
		if (TextUtils.isEmpty(senderStr))
		{
			senderStr = CacheManager.getInstance(this).getString("lastSuccessSender");
		}
		
		// With neither key set, sender stays null and the sender views are left as the layout
		// defines them.
		if (!TextUtils.isEmpty(senderStr))
		{
			sender = new Gson().fromJson(senderStr, AddressInfo.class);
			fillSenderInfo();
		}
		// The inflater must be set before the two popup builders below, because both inflate
		// layouts with it.
		inflater = LayoutInflater.from(this);
		initToolPopup();
		initCurrencyPopup();
	}

	private void initToolPopup()
	{
		 toolPopupView = inflater.inflate(R.layout.hmt_send_tool_pop, null);
		 // The popup is built with wholeView, so initView must already have assigned it.
		 toolPopup = new ToolPopupWindow(toolPopupView,wholeView);
		 
		 View freightTv = toolPopupView.findViewById(R.id.freight_tv);
		 View serviceTv = toolPopupView.findViewById(R.id.service_tv);
		 // The forbidden_tv row of the popup layout is hidden here; only the freight and service
		 // rows respond, through onClick.
		 toolPopupView.findViewById(R.id.forbidden_tv).setVisibility(View.GONE);
		 freightTv.setOnClickListener(this);
		 serviceTv.setOnClickListener(this);
	}
	
	private void initCurrencyPopup()
	{
		currencyNames = getResources().getStringArray(R.array.hmt_currency_name);
		currencyCodes = getResources().getStringArray(R.array.hmt_currency_code);
		
		View popView = inflater.inflate(R.layout.send_currency_pop, null);
		ListView currencyList = (ListView) popView.findViewById(R.id.currency_list);
		currencyList.setAdapter(new CurrencyListAdapter(this));
		
		// The width is 240 pixels and the height wraps the list; the light background together
		// with setOutsideTouchable lets a touch outside the popup close it.
		currencyPopup = new PopupWindow(popView, 240, ViewGroup.LayoutParams.WRAP_CONTENT);
		currencyPopup.setBackgroundDrawable(getResources().getDrawable(android.R.drawable.screen_background_light));
		currencyPopup.setOutsideTouchable(true);
	}
	
	private void fillSenderInfo()
	{
		if (sender != null)
		{
			addSenderButton.setVisibility(View.GONE);
			senderValueLayout.setVisibility(View.VISIBLE);
			senderNameView.setText(sender.getFullname());
			
			// Phone type P shows the area code and the landline joined by a dash, e.g. qh "12 "
			// and phone " 345" give "12-345"; any other type shows the trimmed mobile.
			if (TextUtils.equals(sender.getPhoneType(), "P"))
			{
				senderMobileView.setText(sender.getQh().trim().concat("-").concat(sender.getPhone().trim()));
			}
			else
			{
				senderMobileView.setText(sender.getMobile().trim());
			}
			
			// The province, city, county and street parts are joined with no separator.
			senderAddressView.setText(sender.getProvinceName() + sender.getCityName() + sender.getCountyName() + sender.getAddress());
			// The picker is built from the new sender's ids, and the submit state is rechecked now
			// that sender is non-null.
			initAreaPicker();
			updateSubmitState();
		}
	}
	
	/**
	 * 初始化发货时间选择器
	 */
	private void initAreaPicker()
	{
		if(sender != null){
			String countryCode = sender.getCountryCode();
			// HK and TW senders are keyed by county id and all others by city id; e.g. country
			// code HK with a county id builds PickupTimePicker(this, null, countyId,
			// scheduleView).
			if(!"HK".equals(countryCode) && !"TW".equals(countryCode)){
				String cityId = sender.getCityId();
				if(!TextUtils.isEmpty(cityId)){
					// A picker is built only when none exists, which is why onActivityResult
					// clears the field before filling in a new sender.
					if(deliveryScheduleDialog == null){
						deliveryScheduleDialog = new PickupTimePicker(this, cityId, null, scheduleView);
					}
				}
			}else{
				String countyId = sender.getCountyId();
				if(!TextUtils.isEmpty(countyId)){
					if(deliveryScheduleDialog == null){
						deliveryScheduleDialog = new PickupTimePicker(this, null, countyId, scheduleView);
					}
				}
			}
		}
	}
	
	@Override
	public void onErrorResponse(VolleyError error)
	{
		// Network errors only dismiss the loading indicator; unlike onFailure, no message is
		// shown.
		hideLoading();
	}

	@Override
	public void onSuccess(Object result)
	{
		// The request's result is taken as the order number string.
		onOrderSubmitted((String) result);
	}

	@Override
	public void onFailure(String msg)
	{
		hideLoading();
		ToastUtil.show(this, msg, Toast.LENGTH_SHORT);
	}

	@Override
	public void afterTextChanged(Editable input)
	{
	}

	@Override
	protected void initView()
	{
		activity = this;
		senderInfoLayout = findViewById(R.id.sender_info_layout);
		addSenderButton = findViewById(R.id.click_add_sender);
		senderValueLayout = findViewById(R.id.sender_value);
		senderNameView = (TextView) findViewById(R.id.sender_name);
		senderMobileView = (TextView) findViewById(R.id.sender_mobile);
		senderAddressView = (TextView) findViewById(R.id.sender_address);
		goodsValueInput = (EditText) findViewById(R.id.goods_value);
		currencyValueInput = (EditText) findViewById(R.id.currency_value);
		currencyUnitView = (TextView) findViewById(R.id.currency_unit);
		weightInput = (EditText) findViewById(R.id.weight_value);
		remarkInput = (EditText) findViewById(R.id.remark_value);
		scheduleView = (TextView) findViewById(R.id.schedule_value);
		destinationView = (TextView) findViewById(R.id.destination_value);
		submitButton = (Button) findViewById(R.id.submit_order);
		senderInfoRoot = findViewById(R.id.sender_info_layout);
		
		((TextView) findViewById(R.id.head_title)).setText(R.string.want_send_express);
		headRightImage = (ImageView) findViewById(R.id.head_right_img);
		headRightImage.setVisibility(View.VISIBLE);
		headRightImage.setImageResource(R.drawable.tool_icon);
		// Horizontal padding from PaddingDistance_A is applied to the tool icon that opens
		// toolPopup.
		int padding = getResources().getDimensionPixelSize(
				R.dimen.PaddingDistance_A);
		headRightImage.setPadding(padding, 0, padding, 0);
		wholeView = findViewById(R.id.whole_view);
		titleLayout = findViewById(R.id.title_layout);
	}

	@Override
	protected void initEvents()
	{
		senderInfoLayout.setOnClickListener(this);
		scheduleView.setOnClickListener(this);
		destinationView.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		senderInfoRoot.setOnClickListener(this);
		// Each text change in these four fields re-runs updateSubmitState through onTextChanged;
		// the remark is watched even though submission does not require it.
		remarkInput.addTextChangedListener(this);
		goodsValueInput.addTextChangedListener(this);
		currencyValueInput.addTextChangedListener(this);
		weightInput.addTextChangedListener(this);
		// A second watcher on weight is given a limit of 2 and a cap of 1000, each with its own
		// message; submitOrder checks the 1000 cap again.
		weightInput.addTextChangedListener(new InputLimitWatcher(this, weightInput, 2, R.string.input_only_two_dights, 1000, R.string.weight_must_not_exceed_1000));
		headRightImage.setOnClickListener(this);
		currencyUnitView.setOnClickListener(this);
	}


	public void onOrderSubmitted(String orderNo)
	{
		hideLoading();
		Intent intent = new Intent(this, SubmitOrderSuccessActivity.class);
		intent.putExtra("ORDER_NO_KEY", orderNo);
		// The booking date is empty for an immediate pickup, as submitOrder sets it.
		intent.putExtra("ORDER_APPOINT_TIME_KEY", orderBean.getBookDate());
		startActivity(intent);
		// The sender is cached only after a successful order, so a failed submission leaves
		// lastSuccessSender unchanged.
		saveLastSender();
		finish();
	}
	
	@Override
	public void beforeTextChanged(CharSequence input, int start, int count, int after)
	{
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// resultCode is not checked; any result that carries data is applied.
		if (data!=null)
		{
			switch (requestCode)
			{
				// Code 1 is the sender address list started by openAddressList.
				case 1:
					sender = data.getParcelableExtra("address_info");
					// Dropping the old picker lets initAreaPicker build one for the new sender's
					// city or county.
					deliveryScheduleDialog = null;
					fillSenderInfo();
					break;
				
				case 2:
					destRegion = data.getParcelableExtra("SELECTED_REGION");
					if(destRegion != null){
						// The destination shows the country name of the picked region.
						destinationView.setText(destRegion.getCountry_name());
						updateSubmitState();
					}
					break;
			}
		}
	}
	
	private void openAddressList(String type)
	{
		Intent intent = new Intent(this, AddressListActivity.class);
		intent.putExtra("type", type);
		intent.putExtra("request_address_info", 8);
		
		// Only type S starts the list, under request code 1, which onActivityResult treats as the
		// sender.
		if ("S".equals(type))
		{
			startActivityForResult(intent, 1);
		}
	}
	
	
	@Override
	public void onClick(View clickedView)
	{
		switch (clickedView.getId())
		{
			case R.id.head_right_img:
				toolPopup.show(titleLayout, 0, 1);
				break;
			case R.id.sender_info_layout:
				openAddressList("S");
				break;
			case R.id.currency_unit:
				currencyPopup.showAsDropDown(currencyUnitView,0,0);
				break;
			case R.id.destination_value://目的区域选择
				showRegionPicker();
				break;
			
			case R.id.schedule_value:
				// The schedule picker exists only after a sender with a non-empty city or county
				// id is set; until then taps are ignored.
				if(deliveryScheduleDialog!= null){
					deliveryScheduleDialog.show(scheduleView);
				}
				break;
				
			case R.id.submit_order:
				submitOrder();
				break;
			case R.id.freight_tv:
				// The popup is dismissed before the event is logged and the tool screen is opened.
				toolPopup.dismiss();
				AnalyticsUtil.onEvent(activity, "tools_shipping_price");
				openActivity(ToolsShippingPriceActivity.class);
				break;
			case R.id.service_tv:
				toolPopup.dismiss();
				AnalyticsUtil.onEvent(activity, "tools_service_area");
				openActivity(ServiceAreaActivity.class);
				break;
		}
	}
	
	private void showRegionPicker()
	{
		hideKeyboard(getCurrentFocus());
		if(regionPicker == null){
			// Built once, using destRegion as it stands at the first open; later opens reuse the
			// same picker and its DestinationPickListener.
			regionPicker = new RegionWheelPicker(this, destRegion);
			regionPicker.getPickerDialog().setOnRegionSelectListener(new DestinationPickListener(this));
		}
		regionPicker.show(destinationView);
	}
	
	@Override
	public void onTextChanged(CharSequence input, int start, int before, int count)
	{
		updateSubmitState();
	}
	
	/**
	 * 检查输入是否完整，更新提交按钮的状态
	 */
	final void updateSubmitState()
	{
		String goodsValue = goodsValueInput.getText().toString();
		String currencyValue = currencyValueInput.getText().toString();
		String weight = weightInput.getText().toString();
		String destination = destinationView.getText().toString();
		
		// The remark is optional. The sender and the four fields must all be present, e.g. an
		// empty weight keeps the button disabled with the round_corner_d background.
		if (sender == null
			|| TextUtils.isEmpty(goodsValue)
			|| TextUtils.isEmpty(currencyValue)
			|| TextUtils.isEmpty(weight)
			|| TextUtils.isEmpty(destination))
		{
			submitButton.setEnabled(false);
			submitButton.setBackgroundResource(R.drawable.round_corner_d);
		}
		else
		{
			submitButton.setEnabled(true);
			submitButton.setBackgroundResource(R.drawable.round_corner_a_selector);
		}
	}
	
	private void submitOrder()
	{
		if(orderBean == null){
			orderBean = new CallOrderBean();
		}
		
		String weight = weightInput.getText().toString();
		// An empty weight is rejected with the fill-weight message in the else branch.
		if(!TextUtils.isEmpty(weight))
		{
			double weightValue;
			try
			{
				// Text such as "1.2.3" fails to parse and shows the same fill-weight message.
				weightValue = Double.parseDouble(weight);
			}
			catch (NumberFormatException e)
			{
				showToast(R.string.fill_goods_weight);
				return;
			}
			// The cap is inclusive: 1000 passes, while 1000.01 is refused and nothing is sent.
			if (weightValue > 1000)
			{
				showToast(R.string.weight_must_not_exceed_1000);
			}
			else
			{
				orderBean.setWeight(weight);
				
				String schedule = scheduleView.getText().toString();
				// Booking defaults to tag 1 with an empty date. Schedule text other than the
				// send-right-now label switches to tag 2 with that text as the date, while an
				// empty schedule keeps tag 1.
				orderBean.setBookTag("1");
				orderBean.setBookDate("");
				if (!TextUtils.isEmpty(schedule) && !getResources().getString(R.string.send_right_now).equals(schedule))
				{
					orderBean.setBookTag("2");
					orderBean.setBookDate(schedule);
				}
				
				orderBean.setOrderMemo(remarkInput.getText().toString());
				
				// The member number is set only when it is non-empty.
				String memNo = UserUtils.getUserInfo(this).getMemNo();
				if (!TextUtils.isEmpty(memNo))
				{
					orderBean.setMemNo(memNo);
				}
				
				// sender is non-null here, because the submit button is enabled only when a sender
				// is set.
				SendInfoBean sendInfo = sender.toSendInfoBean();
				orderBean.setSendInfo(sendInfo);
				
				SendInfoBean destInfo = destRegion.toSendInfoBean();
				orderBean.setDestInfo(destInfo);
				
				orderBean.setCurrencyCode(currencyCode);
				orderBean.setCurrencyValue(currencyValueInput.getText().toString());
				orderBean.setGoodsName(goodsValueInput.getText().toString());
				
				CreateOrderRequest request = new CreateOrderRequest(this);
				request.setOrder(orderBean);
				request.setCallback(this);
				// The loading indicator is shown after sending; onSuccess, onFailure and
				// onErrorResponse each hide it.
				request.send();
				showLoading();
			}
		}
		else
		{
			showToast(R.string.fill_goods_weight);
		}
	}
	
	private void saveLastSender()
	{
		//缓存发件人信息
		Gson gson = new Gson();
		CacheManager.getInstance(this).putString("lastSuccessSender", gson.toJson(sender));
	}
	
	@Override
	protected void onResume()
	{
		// The login check runs on every resume. If the user is logged out, the login screen opens,
		// receives this class name as its entrance, and this activity finishes.
		super.onResume();
		if(!UserUtils.isLogin(this)){
			Intent intent=new Intent(this, LoginActivity.class);
			intent.putExtra(LoginActivity.ENTRANCE_ACTIVITY_KEY, getClass().getName());
			startActivity(intent);
			finish();
		}
	}

}
