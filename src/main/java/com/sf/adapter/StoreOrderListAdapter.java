/*
 * Shows one editable sender or receiver card per FillOrderPageBean and writes every edit straight
 * back into that bean, so the list is the only store of form data. getView builds each row, wires
 * its listeners, then fills it. The fill step resolves region names through AddressResolver and
 * joins them into one address line. The locate button reverse-geocodes the last network location
 * on a background task, and the store button opens a store picker for a result. A shared popup, a
 * shared contacts suggestion adapter, and the fields currentPos and currentView record which row
 * the user last acted on, so the hosting activity can route results back to it.
 */
package com.sf.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sf.activity.R;
import com.sf.activity.StoreReceviceListActivity;
import com.sf.activity.StoreShipmentListActivity;
import com.sf.bean.AddressBean;
import com.sf.bean.AddressPageConstent;
import com.sf.bean.FillOrderPageBean;
import com.sf.db.AddressResolver;
import com.sf.parse.SFStoreListParser;
import com.sf.parse.ShipmentStoreListParser;
import com.sf.tools.LocaleHelper;
import com.sf.wheelview.StoreSelectAddressOS;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class StoreOrderListAdapter extends ArrayAdapter<FillOrderPageBean> {

	/**
	 * Used for resources, system services, the popup and startActivityForResult; context is the
	 * application context and is used only to reach the input method service.
	 */
	private Activity orderActivity;
	private List<? extends FillOrderPageBean> orderBeans;
	private Context context;
	private LayoutInflater inflater;
	/**
	 * One popup built in init and shared by every row; itemImportLayout is the import button that
	 * last opened it, so either popup item can restore that button's icon.
	 */
	private PopupWindow pw;
	private FrameLayout itemImportLayout;
	private ContactsAdapter adapter;
	/**
	 * Set by an import click or a suggestion click and null until then; currentPos defaults to 0
	 * and changes on import, store import or focused name typing.
	 */
	private ViewHodler currentView;

	private int currentPos;

	public StoreOrderListAdapter(Activity orderActivity,
			List<? extends FillOrderPageBean> orderBeans) {
		// No item list goes to the superclass, so the row count comes only from getCount over
		// orderBeans.
		super(orderActivity, R.layout.store_orders_item);
		this.inflater = orderActivity.getLayoutInflater();
		this.context = orderActivity.getApplicationContext();
		this.orderActivity = orderActivity;
		this.orderBeans = orderBeans;
		// init needs inflater and orderActivity, which are assigned just above it.
		init();
	}

	@Override
	public int getCount() {

		return orderBeans.size();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// convertView is ignored, so every call inflates a fresh row with a fresh holder and new
		// listeners, and no state can leak from a recycled row.
		final ViewHodler viewHodler = new ViewHodler();
		View view = inflater.inflate(R.layout.store_orders_item, parent, false);
		viewHodler.itemName = (AutoCompleteTextView) view
				.findViewById(R.id.fillItemName);

		viewHodler.itemPhone = (EditText) view
				.findViewById(R.id.fillItemPhone);
		
		viewHodler.itemAddress = (EditText) view
				.findViewById(R.id.fillItemAddress);
		
		viewHodler.itemAddressDetail = (EditText) view
				.findViewById(R.id.fillItemAddressDetail);

		viewHodler.itemImport = (FrameLayout) view
				.findViewById(R.id.fillImport);
		viewHodler.itemImportStore = (FrameLayout) view
				.findViewById(R.id.fillImportStore);
		
		viewHodler.itemLayout = (RelativeLayout) view
				.findViewById(R.id.fillOrderItemLayout);
		viewHodler.itemLocate = (FrameLayout) view
				.findViewById(R.id.fillLocate);
		
		viewHodler.itemIcon = (TextView) view
				.findViewById(R.id.fillOrderItemIcon);
		
		viewHodler.itemfillOrderInfos = (TextView) view
				.findViewById(R.id.fillOrderInfos);
		
		cutoverDrawable(viewHodler, position);
		listener(viewHodler, position);
		// Listeners are attached before fillData, so its setText calls fire the watchers: phone
		// and address are written back unchanged; currentPos stays, as the new row has no focus.
		fillData(viewHodler, position);
		return view;
	}

	/**
	 * Resolves the bean's region ids through AddressResolver, copies the resolved names into the
	 * bean, then builds the address line from those names.
	 */
	private void fillData(final ViewHodler viewHodler, final int postion) {
		FillOrderPageBean orderBean = orderBeans.get(postion);
		viewHodler.itemName.setText(orderBean.name);
		viewHodler.itemPhone.setText(orderBean.phone);
		String countryId = orderBean.countryId;
		String cityId = orderBean.cityId;
		String countyId = orderBean.countyId;
		String provinceId = orderBean.provinceId;
		AddressResolver resolver = AddressResolver.getInstance(orderActivity, "region");
		AddressBean addressBean = resolver.getAddressBean(countryId, provinceId, cityId, countyId, orderBean.province, orderBean.city, true);
		// This runs before province, city and county are read below, so the line shows the
		// resolved names; a null result leaves the bean's own names in place.
		setOrderListItemName(addressBean, postion);
		StringBuilder builder =new StringBuilder();
		String province=orderBean.province;
		String city=orderBean.city;
		String county=orderBean.county;
		// Example: "Guangdong", "Shenzhen", "Nanshan" with countryId "cn" gives
		// "Guangdong/Shenzhen" here, and the next block makes it "Guangdong/Shenzhen/Nanshan". For
		// any other country the county is appended here as it stands.
		if(hasText(province)&&hasText(city)){
				
			builder.append(province);
			builder.append("/");
			builder.append(city);
			if (!"cn".equalsIgnoreCase(countryId)) {
				builder.append("/");
				builder.append(county);
			}
		}
	
		// hasText(city) has already passed, so city.equals cannot throw on null; "cn" rows get
		// their /county segment only here, and only when county differs from city.
		if ("cn".equalsIgnoreCase(countryId) && hasText(city) && hasText(county)) {
			if (!city.equals(county)) {
				builder.append("/");
				builder.append(county);
			}
		}
		
		viewHodler.itemAddress.setText(builder.toString());
		viewHodler.itemAddressDetail.setText(orderBean.address);

	}
	/**
	 * Returns true only when str is non-null and holds a non-whitespace character.
	 */
	private boolean hasText(String str){
		if(str!=null&&!"".equals(str.trim())){
			return true;
		}else {
			return false;
		}
	}

	/**
	 * Runs when the address field's editor action fires. It builds an AddressPageConstent around
	 * the row's bean and a StoreSelectAddressOS for the search text, then toggles the soft
	 * keyboard using the field's window token.
	 */
	private void serachModel(EditText itemAddress, int postion, String serachStr) {
		FillOrderPageBean orderBean = orderBeans.get(postion);
		AddressPageConstent constents = new AddressPageConstent();
		constents.setOrderBean(orderBean);

		StoreSelectAddressOS address = new StoreSelectAddressOS(orderActivity,
				"region", serachStr);
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.toggleSoftInputFromWindow(itemAddress.getWindowToken(), 0, InputMethodManager.HIDE_NOT_ALWAYS);

		
	}
	
	/**
	 * Same setup as serachModel, but it hides the keyboard, and only when the address field is not
	 * empty.
	 */
	private void serachBtnModel(EditText itemAddress, int postion, String serachStr) {
		FillOrderPageBean orderBean = orderBeans.get(postion);
		AddressPageConstent constents = new AddressPageConstent();
		Log.i("mmm", orderBean.city+","+orderBean.province);
		constents.setOrderBean(orderBean);

		StoreSelectAddressOS address = new StoreSelectAddressOS(orderActivity,
				"region", serachStr);
		if(itemAddress.getText().toString().equals("")){
			
		}else{
			InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);  
			imm.hideSoftInputFromWindow(itemAddress.getWindowToken(), 0);  
		
		}
		
	}

	/**
	 * Every listener captures postion, so all write-backs and lookups go to the bean at the index
	 * the row was bound to.
	 */
	private void listener(final ViewHodler viewHodler, final int postion) {
		viewHodler.itemLocate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final LocationManager locationManager = (LocationManager) orderActivity
						.getSystemService(Context.LOCATION_SERVICE);

				// The location lookup and geocoding run in doInBackground, off the main thread;
				// only onPostExecute touches the views.
				AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {
					private List<Address> fromLocation;
					private AddressBean addressBean;
					@Override
					protected String doInBackground(Void... params) {
						String addressStr = null;
						try {
							// If no cached fix exists the location is null, the next call throws,
							// the catch below takes it, and addressStr stays null, so the failure
							// toast appears.
							Location location = locationManager
									.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);

							Resources res = orderActivity.getResources();
							 Configuration config = new Configuration(res.getConfiguration());
							 Locale locale = config.locale;
							 // Only the zh_CN and zh_TW locales are kept for geocoding; any other,
							 // such as en_GB or zh_HK, falls back to Locale.US.
							 if(!("zh_CN".equals(locale.toString()) || "zh_TW".equals(locale.toString()))) {
								 locale = Locale.US;
							 }
							 
							Geocoder gc = new Geocoder(orderActivity, locale);
							// At most one result is requested, so the loop below runs once at
							// most.
							fromLocation = gc.getFromLocation(
									location.getLatitude(),
									location.getLongitude(), 1);

							if (fromLocation != null) {
								Iterator<Address> iterator = fromLocation
										.iterator();
								while (iterator.hasNext()) {
									Address next = iterator.next();
									String adminArea = next.getAdminArea();
									String locality = next.getLocality();
									String subLocality = next.getSubLocality();
									// A missing part is concatenated as the text "null", for
									// example "Guangdong/Shenzhen/null"; onPostExecute rejects any
									// result that contains "null".
									addressStr = adminArea+"/"+locality+"/"+next.getSubLocality();

									AddressResolver resolver = AddressResolver
											.getInstance(orderActivity,
													"region");
									addressBean = resolver.getAddressBean(
											next.getCountryCode(),
											adminArea.replace("省", ""),
											locality, subLocality, false);
								}

							}
							// A bean whose country is "Mainland China" or "大陆" is discarded, which
							// makes onPostExecute show the failure toast.
							if(addressBean != null && !"Mainland China".equals(addressBean.getCountry())
									&& !"大陆".equals(addressBean.getCountry())){
								// The bean is updated here on the background thread, before the
								// text field changes on the main thread.
								setOrderListItemID(addressBean, postion,addressStr);
							}else{
								addressBean = null;
							}

						} catch (Exception e) {
							e.printStackTrace();
						}
						return addressStr;
					}

					
					
					@Override
					protected void onPostExecute(String result) {
						// The field shows the geocoded text only when the string exists, contains
						// no "null", and the resolved bean has a non-empty country; every other
						// case shows the toast.
						if (result!=null && !result.contains("null") && addressBean != null && !TextUtils.isEmpty(addressBean.getCountry())) {
							viewHodler.itemAddress.setText(result);
						} else {
							Toast.makeText(orderActivity, R.string.fill_order_locate_fail, Toast.LENGTH_SHORT).show();
						}
						super.onPostExecute(result);
					}
				};
				task.execute();
			}
		});

		// Marks this row as current, then shows the shared popup below the button and shifted left
		// by the button's width. For example, a button at x=600 that is 80 wide puts the popup's
		// left edge at 520.
		viewHodler.itemImport.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				currentPos = postion;
				currentView = viewHodler;
				itemImportLayout = viewHodler.itemImport;
				viewHodler.itemImport.setBackgroundResource(R.drawable.fill_order_add_press);
				int[] location = new int[2];
				viewHodler.itemImport.getLocationOnScreen(location);
				// PopupWindow needs a background drawable before outside touches are handled on
				// older platform versions.
				pw.setBackgroundDrawable(new BitmapDrawable());// 设置背景
				pw.setOutsideTouchable(true);

				// 显示PopupWindow
				pw.showAtLocation(viewHodler.itemImport, Gravity.NO_GRAVITY,
						location[0] - viewHodler.itemImport.getWidth(),
						location[1] + viewHodler.itemImport.getHeight());
				// An outside touch restores the normal icon and dismisses the popup; returning
				// false lets the touch continue to its normal handling.
				pw.setTouchInterceptor(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
							viewHodler.itemImport.setBackgroundResource(R.drawable.fill_order_add);
							pw.dismiss();
						}
						return false;
					}
				});
				
			}
		});

		// Any row after the first opens the receive-store list with beans 0 and 1, so the list
		// needs at least two beans; row 0 opens the shipment-store list with bean 0 only. The
		// beans must implement Serializable, or the casts throw.
		viewHodler.itemImportStore.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				currentPos = postion;
				if(currentPos > 0){
					Intent intent = new Intent(orderActivity,
							StoreReceviceListActivity.class);
					intent.putExtra("shipment", (Serializable) orderBeans.get(0));
					intent.putExtra("recevicer", (Serializable) orderBeans.get(1));
					orderActivity.startActivityForResult(intent,
							StoreReceviceListActivity.REQUEST);
				}else{
					Intent intent = new Intent(orderActivity,
							StoreShipmentListActivity.class);
					intent.putExtra("shipment", (Serializable) orderBeans.get(0));
					orderActivity.startActivityForResult(intent,
							StoreShipmentListActivity.REQUEST);
				}
			}
		});
		viewHodler.itemName.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}


			// The write-back below runs even without focus, so the setText in fillData also stores
			// the name.
			@Override
			public void afterTextChanged(Editable s) {
				// Typing a name (in the focused field) marks this row as current and stores the
				// name in its bean.
				if (viewHodler.itemName.hasFocus()) {
					currentPos = postion;
				}
				orderBeans.get(postion).name = s.toString();
			}
		});
		
		//绑定适配器
		
		viewHodler.itemName.setAdapter(adapter);
		viewHodler.itemName.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View v,
					int position, long arg3) {
				// Records the row whose suggestion was picked; isShow is set only when the cursor
				// can move to the picked position.
				currentView = viewHodler;
				Cursor cursor =  adapter.getCursor();
				if(cursor.moveToPosition(position)){
					adapter.isShow = true;
				}

				
			}
		});
		
		viewHodler.itemPhone.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Keeps the bean's phone in step with every edit, including the initial setText.
				orderBeans.get(postion).phone = s.toString();
			}
		});
		viewHodler.itemAddress.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				
				serachModel(viewHodler.itemAddress, postion, v.getText()
						.toString().trim());
				// Returning false leaves the default editor action handling in place after the
				// search runs.
				return false;
			}
		});
		viewHodler.itemAddress.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// The touch is not consumed, so the field still focuses and edits normally.
				return false;
			}
		});
		
		viewHodler.itemAddressDetail.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// The address detail field maps to bean.address; the composed region line above
				// has no watcher and is not written back.
				orderBeans.get(postion).address = s.toString();
			}
		});

	}

	/**
	 * Only row 0 gets the pink background and the sender title; other rows keep the layout's
	 * defaults, which is enough because rows are never reused. The badge is 1-based, so row 2
	 * shows "3".
	 */
	private void cutoverDrawable(ViewHodler viewHodler, int position) {
		if(position == 0){
			viewHodler.itemLayout.setBackgroundResource(R.drawable.pink_title_one);
			viewHodler.itemfillOrderInfos.setText(R.string.fill_text_sender);
		}
		viewHodler.itemIcon.setText(String.valueOf(position+1));
		
	}

	public PopupWindow getPw() {
		return pw;
	}

	/**
	 * Holds the views of one row; listeners close over it, and getCurrentView hands it to callers.
	 */
	public class ViewHodler {
		// single contactItem
		public AutoCompleteTextView itemName;
		public EditText itemPhone;
		public EditText itemAddress;
		public EditText itemAddressDetail;
		private FrameLayout itemLocate;
		public FrameLayout itemImport;
		public FrameLayout itemImportStore;
		private TextView itemIcon;
		//item_layout
		private RelativeLayout itemLayout;
		//item_title
		public TextView itemfillOrderInfos;
		public TextView itemOrderInfo;
		public Location location;
		public LinearLayout itemDetailLayout;

	}

	/**
	 * Sizes the popup in dp. At density 2.0, 153x102 becomes 306x204 pixels.
	 */
	private void init() {
		DisplayMetrics mDisplayMetrics = orderActivity.getResources().getDisplayMetrics();
		float density = mDisplayMetrics.density;
		// width
		int width = (int) (153f * density);
		// height
		int hight = (int) (102f * density);

		View orderPW = inflater.inflate(R.layout.fill_order_pop, null);
		TextView view = (TextView) orderPW.findViewById(R.id.fill_order_pop_sf_txt);
		String locale = LocaleHelper.getSFLocale(orderActivity).toString();
		// The TW locale swaps in its own text for the first popup item.
		if ("TW".equals(locale)) {
			view.setText(orderPW.getResources().getString(R.string.fill_order_pop_sf_tw));
		}
		
		orderPW.findViewById(R.id.fillOrderLayoutSF).setOnClickListener(
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// pw is assigned later in this method, but clicks can only come
								// after the popup is shown, and by then itemImportLayout has been
								// set by the import click.
								pw.dismiss();
								itemImportLayout.setBackgroundResource(R.drawable.fill_order_add);
							}
						});
		// 座机或者手机
		orderPW.findViewById(R.id.fillOrderLayoutPhone).setOnClickListener(
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
									pw.dismiss();
									itemImportLayout.setBackgroundResource(R.drawable.fill_order_add);
							}
						});
		
		pw = new PopupWindow(orderPW, width, hight);

		// Starts with no cursor; the suggestion click listener reads whatever cursor the adapter
		// holds later.
		adapter = new ContactsAdapter(orderActivity, null);

	}



	/**
	 * Lets the activity fill the row the user last chose an import or a suggestion on.
	 */
	public ViewHodler getCurrentView() {
		return currentView;
	}

	/**
	 * Copies the resolved names into the bean at postion; a null addressBean changes nothing.
	 */
	public void setOrderListItemName(AddressBean addressBean, int postion) {
		if (addressBean != null) {
			FillOrderPageBean orderBean = orderBeans.get(postion);
			orderBean.province = addressBean.getProvince();
			orderBean.city = addressBean.getCity();
			orderBean.country = addressBean.getCountry();
			orderBean.county = addressBean.getCounty();
		}
	}

	/**
	 * Copies a chosen shipment store's ids, names and street address into the bean at postion; a
	 * null result is ignored.
	 */
	public void setOrderStoreProvince(ShipmentStoreListParser.Result.Store.Address result, int postion) {
		if (result != null) {
			FillOrderPageBean orderBean = orderBeans.get(postion);
			orderBean.countryId = result.getCountrycode();
			orderBean.provinceId = result.getProvinceid();
			orderBean.province = result.getProvincename();
			orderBean.cityId = result.getCityid();
			orderBean.city = result.getCityname();
			orderBean.county = result.getCountyname();
			orderBean.countyId = result.getCountyname();
			orderBean.address = result.getAddress();
		}
	}
	
	/**
	 * Same copy for an SF store list entry. result itself must be non-null, since only its address
	 * bean is null-checked.
	 */
	public void setOrderStoreInfo(SFStoreListParser.Result.Store result, int postion) {
		if (result.getAddressBean() != null) {
			FillOrderPageBean orderBean = orderBeans.get(postion);
			orderBean.countryId = result.getAddressBean().getCountrycode();
			orderBean.provinceId = result.getAddressBean().getProvinceid();
			orderBean.province = result.getAddressBean().getProvincename();
			orderBean.cityId = result.getAddressBean().getCityid();
			orderBean.city = result.getAddressBean().getCityname();
			orderBean.county = result.getAddressBean().getCountyname();
			orderBean.countyId = result.getAddressBean().getCountyname();
			orderBean.address = result.getAddressBean().getAddress();
		}
	}

	public void setorderBarNum(String barname,int postion){
		if (barname != null) {
			FillOrderPageBean orderBean = orderBeans.get(postion);
		}
	}

	/**
	 * Stores the resolved values as the bean's ids. The names come from the "/"-split geocoder
	 * string: "Guangdong/Shenzhen/Nanshan" sets all three, while fewer than three parts leaves the
	 * names unchanged.
	 */
	private void setOrderListItemID(AddressBean addressBean, int postion,String addressStr) {
		if (addressBean != null) {
			FillOrderPageBean orderBean = orderBeans.get(postion);
			orderBean.provinceId = addressBean.getProvince();
			orderBean.cityId = addressBean.getCity();
			orderBean.countryId = addressBean.getCountry();
			orderBean.countyId = addressBean.getCounty();
			if(addressStr != null){
				String[] strings = addressStr.split("/");
				if(strings.length > 2){
					orderBean.province = strings[0];
					orderBean.city = strings[1];
					orderBean.county =strings[2];
				}
			}
		}
	}

	public void recyleDrawble(){
	}

	/**
	 * Read by the activity to decide which bean a returned result belongs to.
	 */
	public int getCurrentPos() {
		return currentPos;
	}

	
}
