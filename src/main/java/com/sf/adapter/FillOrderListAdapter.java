/*
 * Renders one editable order form per FillOrderBean in a list, with position 0 as the sender card
 * and later positions as receiver cards. getView builds a fresh layout on each call, choosing a
 * domestic or an overseas layout from the region LocaleHelper reports. It then runs
 * cutoverDrawable to show or hide sections, listener to attach watchers that write every edit
 * straight back into the bean at that position, and fillData to copy the bean into the widgets.
 * The fields currentPos, currentView and itemImportLayout record which card last started an
 * import, so the shared popup built in init and the host activity can route picked contacts back
 * to it. Location lookups run in AsyncTasks that match geocoder results against the "region"
 * AddressResolver cache and store ids and names into the bean.
 */
package com.sf.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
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

import com.sf.activity.FillOrdersActivity;
import com.sf.activity.R;
import com.sf.bean.AddressBean;
import com.sf.bean.AddressConstent;
import com.sf.bean.FillOrderBean;
import com.sf.db.AddressResolver;
import com.sf.db.ElectronicDeliverResolver;
import com.sf.net.CheckPostNetHelper;
import com.sf.net.HttpHeader;
import com.sf.tools.Foreign;
import com.sf.tools.LocaleHelper;
import com.sf.tools.PostCodeNetHelper;
import com.sf.wheelview.BroadSpecialSelect;
import com.sf.wheelview.GoodStyleSelect;
import com.sf.wheelview.SingleSelectOS;
import com.sf.wheelview.SpecialSelect;
import com.britenix.android.tools.Log;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Row data lives in orderBeans, not in ArrayAdapter's own storage, which stays empty because only
 * a layout id is passed to super; getCount is overridden to read orderBeans.
 */
public class FillOrderListAdapter extends ArrayAdapter<FillOrderBean> {

	/**
	 * Host activity, used for resources, dialogs, system services and callbacks such as
	 * pickSender, pickReceiver, importContact and requestNetData.
	 */
	private FillOrdersActivity orderActivity;

	private LayoutInflater inflater;

	/**
	 * End-cap backgrounds loaded once in init and applied to the last card's info row;
	 * recyleDrawble sets both to null, after which new cards get a null background there.
	 */
	private Drawable leftEnd, rightEnd;
	/**
	 * Backing list shared with the activity and the address selectors; this adapter adds, removes
	 * and edits its beans in place, and every listener indexes it by the position captured when
	 * the card was built.
	 */
	private List<FillOrderBean> orderBeans;

	private Context context;

	private int currentPos; // 记录当前编辑的item
	private FrameLayout itemImportLayout; // 记录添加收件人按钮
	private PopupWindow pw;
	private ViewHodler currentView; // 获取当前添加信息的view
	private ContactsAdapter adapter; // 获取联系人
	/**
	 * Passed unchanged to SpecialSelect and BroadSpecialSelect.
	 */
	private int hiht;

	/**
	 * Country ids loaded from R.array.internationalArrayId; isForeign does an exact,
	 * case-sensitive match against them.
	 */
	private String[] internation;
	private PostCodeNetHelper pnh;

	public FillOrderListAdapter(FillOrdersActivity activity,
			List<FillOrderBean> list, int hiht) {
		super(activity, R.layout.fill_orders_item);
		inflater = activity.getLayoutInflater();

		// In a new instance the field is still null here, so each adapter builds its own helper
		// with the shared HttpHeader.
		if (pnh == null) {
			pnh = new PostCodeNetHelper(HttpHeader.getInstance(), activity);
		}
		this.orderActivity = activity;
		this.hiht = hiht;
		this.orderBeans = list;
		internation = activity.getResources().getStringArray(
				R.array.internationalArrayId);

		context = activity;

		// init needs orderActivity and inflater, so it must run after both are assigned above.
		init();
	}

	@Override
	public int getCount() {
		// A null list gives zero rows instead of throwing.
		return orderBeans == null ? 0 : orderBeans.size();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// convertView is never reused, so every call builds a new holder and layout, and watchers
		// never pile up on a recycled view; the cost is a full inflate per row.
		final ViewHodler viewHodler = new ViewHodler();
		View view;
		// 根据地区切换布局界面
		if ("CN".equals((LocaleHelper.getSFLocale(orderActivity)).toString())) {
			view = inflater.inflate(R.layout.fill_orders_item, parent, false);
			viewHodler.ItemfillMoneyLL = (LinearLayout) view
					.findViewById(R.id.fillItemMoneyLL);
			viewHodler.itemfillobjectDescription = (LinearLayout) view
					.findViewById(R.id.objectDescription);
			viewHodler.ItemfillMoneyStyle = (TextView) view
					.findViewById(R.id.fillItemMoneyStyle);
			viewHodler.itemfillAccount = (EditText) view
					.findViewById(R.id.fillItemAccount);
			viewHodler.itemfillNum = (EditText) view
					.findViewById(R.id.fillItemNum);
			viewHodler.ItemfillNumLL = (LinearLayout) view
					.findViewById(R.id.fillItemNumLL);
			viewHodler.ItemfillShipmentLL = (LinearLayout) view
					.findViewById(R.id.fillItemShipmentLL);
			viewHodler.ItemfillPayStyleLL = (LinearLayout) view
					.findViewById(R.id.fillItemPayStyleLL);
			viewHodler.ItemfillAccountLL = (LinearLayout) view
					.findViewById(R.id.fillItemAccountLL);
			viewHodler.itemfillShipment = (EditText) view
					.findViewById(R.id.fillItemShipment);
			viewHodler.ItemfillMoney = (EditText) view
					.findViewById(R.id.fillItemMoney);
			viewHodler.fillYaoImport = (FrameLayout) view
					.findViewById(R.id.fillYaoImport);

		} else {
			view = inflater.inflate(R.layout.fill_orders_item1, parent, false);
			viewHodler.itemfillWeights = (EditText) view
					.findViewById(R.id.fill_weight);
			viewHodler.itemfillItemContent = (EditText) view
					.findViewById(R.id.fillItemContent);
			viewHodler.itemtotalPrice = (EditText) view
					.findViewById(R.id.itemtotalPrice);
			viewHodler.fillItemStyle = (TextView) view
					.findViewById(R.id.fillItemStyle);
			viewHodler.fillOrderObjectInfo = (RelativeLayout) view
					.findViewById(R.id.fillOrderObjectItemLayout);
			viewHodler.shopmentWeight = (TextView) view
					.findViewById(R.id.shopmentWeight);
		}

		// SG, KR, JP and MY get the shopmentWeights label and a "kg" hint, HK and TW get
		// shopmentWeightes, and other regions keep the layout default. Both widgets exist only in
		// fill_orders_item1, which holds because none of these regions is "CN".
		if ("SG".equals((LocaleHelper.getSFLocale(orderActivity)).toString())
				|| "KR".equals((LocaleHelper.getSFLocale(orderActivity))
						.toString())
				|| "JP".equals((LocaleHelper.getSFLocale(orderActivity))
						.toString())
				|| "MY".equals((LocaleHelper.getSFLocale(orderActivity))
						.toString())) {
			viewHodler.shopmentWeight.setText(R.string.shopmentWeights);
			viewHodler.itemfillWeights.setHint("kg");
		} else if ("HK".equals((LocaleHelper.getSFLocale(orderActivity))
				.toString())
				|| "TW"
						.equals((LocaleHelper.getSFLocale(orderActivity))
								.toString())) {
			viewHodler.shopmentWeight.setText(R.string.shopmentWeightes);
		}

		// These widgets are looked up by the same ids in both layouts.
		viewHodler.itemName = (AutoCompleteTextView) view
				.findViewById(R.id.fillItemName);
		viewHodler.itemPhone = (EditText) view.findViewById(R.id.fillItemPhone);
		viewHodler.itemAddress = (TextView) view
				.findViewById(R.id.fillItemAddress);
		viewHodler.itemAddressDetail = (EditText) view
				.findViewById(R.id.fillItemAddressDetail);
		viewHodler.itemDetailLayout = (LinearLayout) view
				.findViewById(R.id.fillItemDetailLayout);

		viewHodler.itemImport = (FrameLayout) view.findViewById(R.id.fillImport);
		viewHodler.itemLayout = (RelativeLayout) view
				.findViewById(R.id.fillOrderItemLayout);
		viewHodler.itemLocate = (FrameLayout) view.findViewById(R.id.fillLocate);

		viewHodler.itemIcon = (TextView) view.findViewById(R.id.fillOrderItemIcon);
		viewHodler.itemZipCodeLayout = (LinearLayout) view
				.findViewById(R.id.fillItemZipCodeLayout);
		viewHodler.itemZipCodeEdit = (EditText) view
				.findViewById(R.id.fillItemZipCodeEdit);
		viewHodler.itemfillWeight = (EditText) view
				.findViewById(R.id.fillItemWeight);
		viewHodler.itemfillOrderInfos = (TextView) view
				.findViewById(R.id.fillOrderInfos);
		viewHodler.itemFillInfoLayout = (LinearLayout) view
				.findViewById(R.id.fillItemInfoLayout);
		viewHodler.itemfillOrderInfoContent = (EditText) view
				.findViewById(R.id.fillItemOrderInfoContent);

		viewHodler.shipmentStyleLL = (LinearLayout) view
				.findViewById(R.id.shipmentStyleLL);
		viewHodler.shipmentWeightLL = (LinearLayout) view
				.findViewById(R.id.shipmentWeightLL);
		viewHodler.shipmentContentLL = (LinearLayout) view
				.findViewById(R.id.shipmentContentLL);
		viewHodler.shipmentTotalValueLL = (LinearLayout) view
				.findViewById(R.id.shipmentTotalValueLL);

		viewHodler.ItemfillSupplyInfos = (LinearLayout) view
				.findViewById(R.id.fillItemSupplyInfos);
		viewHodler.ItemfillWeightInfo = (LinearLayout) view
				.findViewById(R.id.fillItemWeightInfo);
		viewHodler.ItemfillAccountInfo = (TextView) view
				.findViewById(R.id.fillItemAccountInfo);

		viewHodler.reset = (LinearLayout) view.findViewById(R.id.reset);

		// Order matters: watchers are attached before fillData sets text, so each setText fires
		// afterTextChanged and writes the value back into the bean. A null bean value is shown as
		// empty text, so the bean then holds "" instead of null.
		cutoverDrawable(viewHodler, position);
		listener(viewHodler, position);
		fillData(viewHodler, position);
		return view;
	}

	/**
	 * 设置orderbeans数据
	 */
	private void fillData(ViewHodler view, int pos) {
		// Any exception leaves the remaining widgets unfilled after printing the stack trace; the
		// view is still returned.
		try {
			FillOrderBean orderBean = orderBeans.get(pos);
			view.itemName.setText(orderBean.getName());
			view.itemPhone.setText(orderBean.getPhone());

			String countryId = orderBean.getCountryId();
			// The region line is built only when the bean has a non-blank country id; otherwise
			// the address label keeps its layout text.
			if (hasText(countryId)) {
				// 设置地址
				String cityId = orderBean.getCityId();
				String countyId = orderBean.getCountyId();
				String provinceId = orderBean.getProvinceId();

				// Looks up names for the stored ids in the "region" cache. setOrderListItemName
				// copies them into the bean, and it does nothing when the lookup returns null.
				AddressResolver resolver = AddressResolver.getInstance(
						orderActivity, "region");
				AddressBean addressBean = resolver.getAddressBean(countryId,
						provinceId, cityId, countyId, orderBean.getProvince(),
						orderBean.getCity(), true);
				setOrderListItemName(addressBean, pos);

				// The names are read after setOrderListItemName ran, so they reflect the resolved
				// values. Example: province "Guangdong", city "Shenzhen", county "Nanshan",
				// country id "cn" gives "Guangdong/Shenzhen/Nanshan".
				StringBuilder adr = new StringBuilder();
				String province = orderBean.getProvince();
				String city = orderBean.getCity();
				String county = orderBean.getCounty();

				if (hasText(province) && hasText(city)) {
					adr.append(province);
					adr.append("/");
					adr.append(city);
				}

				// The county is appended only for country id "cn" (any case) when it differs from
				// the city. With a blank province, city "A" and county "B", the first block adds
				// nothing and the label becomes "/B".
				if ("cn".equalsIgnoreCase(countryId) && hasText(city)
						&& hasText(county) && !city.equals(county)) {
					adr.append("/");
					adr.append(county);
				}

				view.itemAddress.setText(adr.toString());

				// A country found in internation marks the bean foreign, shows the zip row with
				// the stored zip, and replaces the region path with the country name.
				if (isForeign(countryId)) {
					orderBean.setForeign(true);
					view.itemZipCodeEdit.setText(orderBean.getZipCode());
					view.itemZipCodeLayout.setVisibility(View.VISIBLE);
					view.itemAddress.setText(orderBean.getCountry());
				}
			}
			view.itemAddressDetail.setText(orderBean.getAddress());

			// Domestic fields exist only in the "CN" layout; the else branch fills the overseas
			// layout's fields.
			if ("CN".equals(LocaleHelper.getSFLocale(orderActivity).toString())) {
				view.itemfillWeight.setText(orderBean.getWeight());
				view.itemfillShipment.setText(orderBean.getCons_name());
				view.itemfillNum.setText(orderBean.getNumber());
				view.ItemfillMoney.setText(orderBean.getInsuranceValue());
				view.ItemfillMoneyStyle.setText(orderBean.getPaymentType());
				view.itemfillAccount.setText(orderBean.getCust_code());

			} else {
				view.fillItemStyle.setText(orderBean.getDelivery_type());
				view.itemfillWeights.setText(orderBean.getWeight());
				view.itemfillItemContent.setText(orderBean.getCons_name());
				view.itemtotalPrice.setText(orderBean.getDelivery_value());
				view.itemfillOrderInfoContent.setText(orderBean.getRemark());
			}
			// This is the only remark fill for the "CN" layout; for other regions it repeats the
			// write made in the branch.
			view.itemfillOrderInfoContent.setText(orderBean.getRemark());
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 是否是国际件
	 */
	private boolean isForeign(String countryID) {
		// A null countryID gives false, because String.equals(null) is false.
		boolean flag = false;

		for (int i = 0; i < internation.length; i++) {
			if (internation[i].equals(countryID)) {
				flag = true;
				break;
			}

		}

		return flag;
	}

	/**
	 * Returns true only for a non-null string with something other than whitespace in it;
	 * null, "" and "   " all give false.
	 */
	private boolean hasText(String s) {
		// Used by fillData to treat blank ids and names as absent.
		return s != null && !"".equals(s.trim());
	}

	/**
	 * 获取缓存
	 */
	private AddressResolver getResolver() {
		// Same "region" cache lookup as elsewhere, but keyed by the stored context.
		return AddressResolver.getInstance(context, "region");
	}

	/**
	 * 设置监听
	 * 
	 * @param viewHodler
	 * @param postion
	 */
	private void listener(final ViewHodler viewHodler, final int postion) {
		// The locate button guesses the card's region from the last known network-provider
		// location. A progress dialog is shown first, and onPostExecute dismisses it on every
		// outcome.
		viewHodler.itemLocate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				final LocationManager locationManager = (LocationManager) orderActivity
						.getSystemService(Context.LOCATION_SERVICE);
				orderActivity.showLocateDialog(orderActivity
						.getString(R.string.fill_order_space));
				// Both fields are set on the worker thread in doInBackground and read back in
				// onPostExecute on the UI thread.
				new AsyncTask<Void, Void, String>() {

					private List<Address> fromLocation;
					private AddressBean addressBean;

					@Override
					protected String doInBackground(Void... params) {

						String addressStr = null;
						try {
							// If no network fix is cached this is null and getLatitude throws; the
							// catch below swallows it, so the task returns null and the failure
							// toast appears.
							Location location = locationManager
									.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
							Resources resources = orderActivity.getResources();
							Configuration configuration = new Configuration(
									resources.getConfiguration());

							Locale loc = configuration.locale;// 取得配置语言信息

							// The geocoder keeps zh_CN or zh_TW so that names match the cache; any
							// other device locale is forced to US English.
							if (!"zh_CN".equals(loc.toString())
									&& !"zh_TW".equals(loc.toString())) {
								loc = Locale.US;
							}

							Geocoder geocoder = new Geocoder(orderActivity, loc);

							// At most one result is requested, so the loop below runs at most
							// once.
							fromLocation = geocoder.getFromLocation(
									location.getLatitude(),
									location.getLongitude(), 1);

							if (fromLocation != null) {
								for (Address address : fromLocation) {
									String adminArea = address.getAdminArea(); // 省份
									String locality = address.getLocality();// 市级，区级

									String subLocality = address
											.getSubLocality();

									// Parts that are null become the literal text "null", which
									// onPostExecute treats as a failed lookup.
									addressStr = adminArea + "/" + locality
											+ "/" + address.getSubLocality();

									AddressResolver resolver = AddressResolver
											.getInstance(orderActivity,
													"region");
									// The area is matched under country "CN", with that character
									// removed from the admin area before the lookup; a null admin
									// area throws and is caught below.
									addressBean = resolver.getAddressBean("CN",
											adminArea.replace("省", ""), locality,
											subLocality, false);

								}
							}

							// The resolved bean is kept only if it is non-null and its country is
							// neither "Mainland China" nor the Chinese literal; otherwise it is
							// cleared, and onPostExecute stores nothing.
							if (!(addressBean != null
									&& !"Mainland China".equals(addressBean
											.getCountry())
									&& !"大陆"
											.equals(addressBean.getCountry()))) {
								addressBean = null;
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						return addressStr;
					}

					@Override
					protected void onPostExecute(String result) {
						// The size check skips the write if cards were removed while the task ran
						// and the captured position now lies past the end.
						if (addressBean != null && postion < orderBeans.size()) {
							setOrderListItemID(addressBean, postion, result);
						}

						// The label is updated only when the path has no "null" part and the
						// resolved bean has a country; every other case shows the locate-failure
						// toast.
						if (result != null && !result.contains("null")
								&& addressBean != null
								&& !TextUtils.isEmpty(addressBean.getCountry())) {
							viewHodler.itemAddress.setText(result);
						} else {
							Toast.makeText(orderActivity,
									R.string.fill_order_locate_fail,
									Toast.LENGTH_SHORT).show();
						}
						orderActivity.dismissLocateDialog();

						super.onPostExecute(result);
					}

				}.execute();
			}
		});

		// Records this card in the shared fields before opening the popup. The popup's item
		// handlers in init and the activity's import callbacks read these fields to know which
		// card receives the contact.
		viewHodler.itemImport.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				currentPos = postion;
				currentView = viewHodler;
				itemImportLayout = viewHodler.itemImport;
				viewHodler.itemImport
						.setBackgroundResource(R.drawable.fill_order_add_press);
				int[] location = new int[2];
				viewHodler.itemImport.getLocationOnScreen(location);
				pw.setBackgroundDrawable(new BitmapDrawable());
				pw.setOutsideTouchable(true);
				// Places the popup one button width to the left of the button and just below it,
				// using screen coordinates.
				pw.showAtLocation(viewHodler.itemImport, Gravity.NO_GRAVITY,
						location[0] - viewHodler.itemImport.getWidth(),
						location[1] + viewHodler.itemImport.getHeight());
				// The interceptor is replaced on each click. On a touch outside the popup it
				// restores the button background and closes the popup, and it returns false so
				// normal touch handling goes on.
				pw.setTouchInterceptor(new View.OnTouchListener() {

					@Override
					public boolean onTouch(View v, MotionEvent event) {
						if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
							viewHodler.itemImport
									.setBackgroundResource(R.drawable.fill_order_add);
							pw.dismiss();
						}
						return false;
					}
				});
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

			@Override
			public void afterTextChanged(Editable s) {
				// currentPos follows the card being typed in. The bean is written and the dropdown
				// flag cleared only on a real change, so fillData's setText with the same name
				// leaves isShow alone.
				currentPos = postion;
				if (!s.toString().equals(orderBeans.get(postion).getName())) {
					orderBeans.get(postion).setName(s.toString());
					adapter.isShow = false;
				}
			}
		});

		// Every card shares the one ContactsAdapter for its name suggestions.
		viewHodler.itemName.setAdapter(adapter);
		viewHodler.itemName.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				currentView = viewHodler;
				// currentView is set before the import so the activity can fill this card; the row
				// under the clicked suggestion is passed on, and nothing happens if the cursor
				// cannot move there.
				Cursor c = adapter.getCursor();
				if (c.moveToPosition(position)) {
					orderActivity.importContact(c);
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
				orderBeans.get(postion).setPhone(s.toString());
			}
		});

		// Domestic regions open SpecialSelect, whose last flag is true only for the sender card;
		// other regions open BroadSpecialSelect. In every branch the Foreign callback treats type
		// 1 as foreign: it shows the zip row and sets the flag. Any other type clears the flag,
		// the stored zip and the zip field, and hides the row. The last argument is 2 when the
		// bean is already foreign and 0 otherwise.
		if ("CN".equals(LocaleHelper.getSFLocale(orderActivity).toString())) {
			if (postion == 0) {
				viewHodler.itemAddress.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						FillOrderBean orderBean = orderBeans.get(postion);
						AddressConstent constents = new AddressConstent();

						constents.setOrderBean(orderBean);

						SpecialSelect select = new SpecialSelect(orderActivity,
								"region", FillOrderListAdapter.this,
								orderBeans, hiht,
								viewHodler.itemZipCodeLayout, true);
						select.show(viewHodler.itemAddress, R.id.fill_order,
								constents, new Foreign() {
									@Override
									public void OnClick(int type) {
										if (type == 1) {
											viewHodler.itemZipCodeLayout
													.setVisibility(View.VISIBLE);

											orderBeans.get(postion).setForeign(
													true);
										} else {
											orderBeans.get(postion).setForeign(
													false);
											orderBeans.get(postion)
													.setZipCode("");
											viewHodler.itemZipCodeEdit
													.setText("");
											viewHodler.itemZipCodeLayout
													.setVisibility(View.GONE);
										}

									}
								}, orderBeans.get(postion).isForeign() ? 2 : 0);

					}
				});
			} else {
				viewHodler.itemAddress.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						FillOrderBean orderBean = orderBeans.get(postion);
						AddressConstent constents = new AddressConstent();

						constents.setOrderBean(orderBean);
						SpecialSelect select = new SpecialSelect(orderActivity,
								"region", FillOrderListAdapter.this,
								orderBeans, hiht,
								viewHodler.itemZipCodeLayout, false);
						select.show(viewHodler.itemAddress, R.id.fill_order,
								constents, new Foreign() {
									@Override
									public void OnClick(int type) {
										if (type == 1) {
											viewHodler.itemZipCodeLayout
													.setVisibility(View.VISIBLE);

											orderBeans.get(postion).setForeign(
													true);
										} else {
											orderBeans.get(postion).setForeign(
													false);
											orderBeans.get(postion)
													.setZipCode("");
											viewHodler.itemZipCodeEdit
													.setText("");
											viewHodler.itemZipCodeLayout
													.setVisibility(View.GONE);
										}

									}
								}, orderBeans.get(postion).isForeign() ? 2 : 0);

					}
				});
			}

		} else { // 出现在国际件

			viewHodler.itemAddress.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					FillOrderBean orderBean = orderBeans.get(postion);
					AddressConstent constents = new AddressConstent();
					// Logs the bean's city and province; String.valueOf turns null into "null"
					// instead of throwing.
					Log.i("mmm", String.valueOf(orderBean.getCity()) + ","
							+ String.valueOf(orderBean.getProvince()));
					constents.setOrderBean(orderBean);
					BroadSpecialSelect select = new BroadSpecialSelect(
							orderActivity, "region",
							FillOrderListAdapter.this, orderBeans, hiht,
							viewHodler.itemZipCodeLayout);
					select.show(viewHodler.itemAddress, R.id.fill_order,
							constents, new Foreign() {
								@Override
								public void OnClick(int type) {
									if (type == 1) {
										viewHodler.itemZipCodeLayout
												.setVisibility(View.VISIBLE);

										orderBeans.get(postion).setForeign(
												true);
									} else {
										orderBeans.get(postion).setForeign(
												false);
										orderBeans.get(postion).setZipCode("");
										viewHodler.itemZipCodeEdit.setText("");
										viewHodler.itemZipCodeLayout
												.setVisibility(View.GONE);
									}

								}
							},
							orderBeans.get(postion).isForeign() ? 2 : 0);

				}
			});
		}

		viewHodler.itemZipCodeEdit.addTextChangedListener(new TextWatcher() {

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
				// Keeps the bean's zip in step with the field, which checkPosts reads again when
				// it builds its request.
				orderBeans.get(postion).setZipCode(s.toString());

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
				orderBeans.get(postion).setAddress(s.toString());

			}
		});

		// 判断是否为国际件，并调用接口
		viewHodler.itemAddressDetail.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// Runs on each touch-down in the detail field only for foreign beans, and returns
				// false so the field still takes focus and the cursor. A failed length check shows
				// the posterror dialog and sends no request.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					if (orderBeans.get(postion).isForeign()) {
						// Worked cases: JP "123-4567" has length 8 and a hyphen, so checkPosts
						// runs; JP "1234567" also passes at 7; KR "1234" fails the 5-digit rule
						// and shows the error dialog.
						String zipCode = orderBeans.get(postion).getZipCode();
						String country = orderBeans.get(postion)
								.getCountryId().toString();

						// 这些国家的邮编为固定位数
						if (country.equals("KR") || country.equals("JP")
								|| country.equals("SG")
								|| country.equals("CN")) {
							// The zip length is checked only on touch-down in the detail field and
							// only for foreign orders: 7 digits for JP (8 with the hyphen), 5 for KR, 6
							// for SG and CN, 5 for US, 5 for MY. Other countries are not checked at all.
							if (zipCode.length() == (country.equals("JP") ? (zipCode.contains("-") ? 8 : 7)
									: country.equals("KR") ? 5 : 6))
								checkPosts(viewHodler, postion);
							else
								postValiate(
										orderActivity.getResources().getString(
												R.string.posterror),
										orderActivity.getResources().getString(
												R.string.postok));
						} else if (orderBeans.get(postion).getCountryId()
								.equals("US")) {
							if (zipCode.length() == 5) {
								checkPosts(viewHodler, postion);
							} else
								postValiate(
										orderActivity.getResources().getString(
												R.string.posterror),
										orderActivity.getResources().getString(
												R.string.postok));
						} else if (orderBeans.get(postion).getCountryId()
								.equals("MY")) {
							if (zipCode.length() == 5) {
								checkPosts(viewHodler, postion);
							} else
								postValiate(
										orderActivity.getResources().getString(
												R.string.posterror),
										orderActivity.getResources().getString(
												R.string.postok));
						}

					}
				}
				return false;
			}
		});

		// 处理不同区域的布局内容
		if ("CN".equals((LocaleHelper.getSFLocale(orderActivity)).toString())) {
			// Attaches the watchers for the region's own fields, matching the layout chosen in
			// getView.
			orderByCH(viewHodler, postion);
		} else {
			orderByTW(viewHodler, postion);
		}

		viewHodler.itemfillOrderInfoContent
				.addTextChangedListener(new TextWatcher() {

					@Override
					public void onTextChanged(CharSequence s, int start,
							int before, int count) {

					}

					@Override
					public void beforeTextChanged(CharSequence s, int start,
							int count, int after) {

					}

					@Override
					public void afterTextChanged(Editable s) {
						// The remark watcher is attached in both regions, because
						// itemfillOrderInfoContent exists in both layouts.
						orderBeans.get(postion).setRemark(s.toString());
					}
				});
	}

	/**
	 * 设置边框
	 */
	private void cutoverDrawable(ViewHodler viewHodler, int position) {
		// The sender card gets the pink header, sender title text and hidden shipment sections.
		// For "CN" it also shows fillYaoImport. "CN" receiver cards hide the supply and weight
		// blocks and show reset; receivers in other regions keep the layout defaults.
		if (position == 0) {

			viewHodler.itemLayout.setBackgroundResource(R.drawable.pink_title_one);
			if (!"CN".equals((LocaleHelper.getSFLocale(orderActivity)).toString())) {
				viewHodler.shipmentStyleLL.setVisibility(View.GONE);
				viewHodler.shipmentWeightLL.setVisibility(View.GONE);
				viewHodler.shipmentContentLL.setVisibility(View.GONE);
				viewHodler.shipmentTotalValueLL.setVisibility(View.GONE);

				viewHodler.itemfillOrderInfos.setText(R.string.fill_text_sender);
				viewHodler.fillOrderObjectInfo.setVisibility(View.GONE);
				viewHodler.ItemfillSupplyInfos.setVisibility(View.GONE);
			} else {
				viewHodler.itemfillobjectDescription.setVisibility(View.GONE);
				viewHodler.ItemfillMoneyLL.setVisibility(View.GONE);
				viewHodler.itemfillOrderInfos.setText(R.string.fill_text_sender);
				viewHodler.ItemfillShipmentLL.setVisibility(View.GONE);
				viewHodler.ItemfillNumLL.setVisibility(View.GONE);
				viewHodler.ItemfillPayStyleLL.setVisibility(View.GONE);
				viewHodler.fillYaoImport.setVisibility(View.VISIBLE);
			}

		} else if ("CN"
				.equals((LocaleHelper.getSFLocale(orderActivity)).toString())) {
			viewHodler.ItemfillSupplyInfos.setVisibility(View.GONE);
			viewHodler.ItemfillWeightInfo.setVisibility(View.GONE);
			viewHodler.reset.setVisibility(View.VISIBLE);
			viewHodler.fillYaoImport.setVisibility(View.GONE);
		}
		// The last card gets the end-cap backgrounds; with one bean that is the sender card. Since
		// notifyDataSetChanged rebuilds every row, a card that stops being last loses them.
		if (position == orderBeans.size() - 1) {
			viewHodler.itemFillInfoLayout.setBackgroundDrawable(leftEnd);
			viewHodler.itemfillOrderInfoContent
					.setBackgroundDrawable(rightEnd);
		}
		// Shows the 1-based card number, e.g. position 1 shows "2".
		viewHodler.itemIcon.setText(String.valueOf(position+1));
	}

	/**
	 * 初始化
	 */
	private void init() {
		// The popup measures 153 by 102 dp, converted with the screen density and truncated to
		// int; a density of 1.5 gives 229 by 153 pixels.
		float density = orderActivity.mDisplayMetrics.density;
		int width = (int) (153.0F * density);
		int hight = (int) (102.0F * density);
		View orderPW = inflater.inflate(R.layout.fill_order_pop, null);
		TextView view = (TextView) orderPW
				.findViewById(R.id.fill_order_pop_sf_txt);
		String locale = LocaleHelper.getSFLocale(orderActivity).toString();
		// Region TW swaps in its own label for the address-book option.
		if ("TW".equals(locale)) {
			view.setText(orderPW.getResources().getString(
					R.string.fill_order_pop_sf_tw));
		}
		// 从地址簿导入：首项为寄件人，其余为收件人
		orderPW.findViewById(R.id.fillOrderLayoutSF).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// itemImportLayout was set by the import click that opened the popup, so
						// its background can be restored here. Card 0 imports a sender and any
						// later card imports a receiver.
						pw.dismiss();
						itemImportLayout
								.setBackgroundResource(R.drawable.fill_order_add);
						if (currentPos > 0) {
							orderActivity.pickReceiver();
						} else {
							orderActivity.pickSender();
						}
					}
				});
		// 从手机通讯录导入
		orderPW.findViewById(R.id.fillOrderLayoutPhone).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						pw.dismiss();
						itemImportLayout
								.setBackgroundResource(R.drawable.fill_order_add);
						// The phone-contacts path does not check currentPos; the activity decides
						// where the contact goes.
						orderActivity.chooesContacts();
					}
				});
		// The popup is created after its content's handlers are attached; the handlers read the pw
		// field only when clicked, so they see this instance.
		pw = new PopupWindow(orderPW, width, hight);
		// The contacts adapter starts with no cursor; the name fields' dropdown shows nothing
		// until one is supplied.
		adapter = new ContactsAdapter(orderActivity, null);
		Resources resources = orderActivity.getResources();
		leftEnd = resources.getDrawable(R.drawable.line_left_end_background);
		rightEnd = resources.getDrawable(R.drawable.line_right_end_background);
	}

	/**
	 * alertdialog提示框
	 *
	 */
	public void postValiate(String str, String btnName) {

		// One-button message dialog; the button has no listener, so pressing it only closes the
		// dialog.
		AlertDialog mSimpleAlertDialog = new AlertDialog.Builder(orderActivity)
				.setMessage(str).setPositiveButton(btnName, null).create();
		mSimpleAlertDialog.show();
	}

	public void removeView(int pos) {
		// Only emptiness is checked, so pos must be a valid index or List.remove throws; the
		// refresh rebuilds every card with its new position.
		if (orderBeans.size() > 0) {
			orderBeans.remove(pos);
			this.notifyDataSetChanged();
		}

	}

	public void addAddresseeView() {
		// The list is capped at two beans, a sender and one receiver; any further request shows
		// fill_order_sorry_cue and adds nothing.
		if (orderBeans.size() < 2) {
			FillOrderBean orderBean = new FillOrderBean();
			orderBeans.add(orderBean);
			this.notifyDataSetChanged();
		} else {
			Toast.makeText(orderActivity, R.string.fill_order_sorry_cue,
					Toast.LENGTH_SHORT).show();
		}

	}

	public PopupWindow getPw() {
		return pw;
	}

	/**
	 * One holder per getView call, not per recycled view. Fields from the layout that was not
	 * inflated stay null.
	 */
	public class ViewHodler {
		public EditText itemAddressDetail;
		private LinearLayout itemZipCodeLayout;
		public LinearLayout itemFillInfoLayout;
		private RelativeLayout itemLayout;
		public LinearLayout ItemfillShipmentLL;
		public LinearLayout itemDetailLayout;
		public LinearLayout ItemfillNumLL;
		public LinearLayout ItemfillPayStyleLL;
		public LinearLayout ItemfillAccountLL;
		private TextView itemIcon;
		public TextView itemElectronicOrder;
		public TextView ItemfillAccountInfo;
		private EditText timeFromLayer;
		public TextView itemOrderInfo;
		private RelativeLayout fillOrderObjectInfo;
		private TextView shopmentWeight;
		public TextView itemfillInfo;
		private TextView fillItemStyle;
		private EditText itemfillWeights;
		public LinearLayout shipmentStyleLL;
		public LinearLayout shipmentWeightLL;
		public LinearLayout shipmentContentLL;
		public LinearLayout shipmentTotalValueLL;
		public EditText itemfillItemContent;
		public EditText itemtotalPrice;
		public TextView itemfillweightOrShipmentStyle;
		public EditText itemfillShipment;
		public LinearLayout itemfillobjectDescription;
		private FrameLayout fillYaoImport;
		public EditText itemfillNum;
		public TextView ItemfillMoneyStyle;
		public EditText itemfillAccount;
		public TextView ItemfillStyle;
		public EditText ItemfillMoney;
		public TextView itemfillOrderInfos;
		public EditText itemfillOrderInfoContent;
		public LinearLayout ItemfillMoneyLL;
		public FrameLayout itemImport;
		public EditText itemfillWeight;
		private FrameLayout itemLocate;
		public AutoCompleteTextView itemName;
		public EditText itemPhone;
		public TextView itemAddress;
		public LinearLayout ItemfillWeightInfo;
		public LinearLayout ItemfillSupplyInfos;
		public LinearLayout reset;
		public EditText itemZipCodeEdit;

	}

	/**
	 * Overseas layout: the type picker gets the bean and the content field to update, and the
	 * watchers keep weight, content and declared value in the bean.
	 */
	private void orderByTW(final ViewHodler view, final int pos) {
		view.fillItemStyle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				GoodStyleSelect singleSelects = new GoodStyleSelect(orderActivity);
				singleSelects.show(orderActivity, view.fillItemStyle, R.id.outlay,
						orderBeans.get(pos), view.itemfillItemContent);
			}

		});
		view.itemfillWeights.addTextChangedListener(new TextWatcher() {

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
				orderBeans.get(pos).setWeight(s.toString());

			}
		});

		view.itemfillItemContent.addTextChangedListener(new TextWatcher() {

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
				orderBeans.get(pos).setCons_name(s.toString());
			}
		});

		view.itemtotalPrice.addTextChangedListener(new TextWatcher() {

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
				orderBeans.get(pos).setDelivery_value(s.toString());

			}
		});
	}

	/**
	 * Domestic layout: watchers copy weight, contents name, piece count, insured value and account
	 * code into the bean as the user types.
	 */
	private void orderByCH(final ViewHodler view, final int pos) {

		view.itemfillWeight.addTextChangedListener(new TextWatcher() {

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
				orderBeans.get(pos).setWeight(s.toString());
			}
		});

		view.itemfillShipment.addTextChangedListener(new TextWatcher() {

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
				orderBeans.get(pos).setCons_name(s.toString());
			}
		});

		view.itemfillNum.addTextChangedListener(new TextWatcher() {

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
				orderBeans.get(pos).setNumber(s.toString());
			}
		});

		view.ItemfillMoney.addTextChangedListener(new TextWatcher() {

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
				orderBeans.get(pos).setInsuranceValue(s.toString());
			}
		});

		// 到付,寄付
		view.ItemfillMoneyStyle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The payment-type picker receives the bean directly, so the selected type is
				// stored by SingleSelectOS rather than by a watcher here.
				SingleSelectOS singleSelect = new SingleSelectOS(orderActivity);

				singleSelect.show(orderActivity, view.ItemfillMoneyStyle, R.id.outlay, orderBeans.get(pos));

			}

		});

		view.itemfillAccount.addTextChangedListener(new TextWatcher() {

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
				orderBeans.get(pos).setCust_code(s.toString());
			}
		});

	}

	public ViewHodler getCurrentView() {
		// The card that last started an import or picked a name suggestion, or null if none has
		// yet.
		return currentView;
	}

	/**
	 * Copies the resolved names into the bean; a null AddressBean changes nothing.
	 */
	public void setOrderListItemName(AddressBean addressBean, int postion) {

		if (addressBean != null) {
			FillOrderBean orderBean = orderBeans.get(postion);
			orderBean.setProvince(addressBean.getProvince());
			orderBean.setCity(addressBean.getCity());
			orderBean.setCountry(addressBean.getCountry());
			orderBean.setCounty(addressBean.getCounty());

		}
	}

	/**
	 * Stores the resolved province, city, country and county values in the bean's id fields, then
	 * takes display names from the path. "A/B/C" gives province A, city B and county C; a path
	 * with fewer than three parts leaves the names as they were.
	 */
	private void setOrderListItemID(AddressBean addressBean, int postion,
			String addressStr) {
		if (addressBean != null) {

			FillOrderBean orderBean = orderBeans.get(postion);
			orderBean.setProvinceId(addressBean.getProvince());
			orderBean.setCityId(addressBean.getCity());
			orderBean.setCountryId(addressBean.getCountry());
			orderBean.setCountyId(addressBean.getCounty());

			if (addressStr != null) {
				String[] split = addressStr.split("/");
				if (split.length > 2) {
					orderBean.setProvince(split[0]);
					orderBean.setCity(split[1]);
					orderBean.setCounty(split[2]);
				}
			}
		}

	}

	public void setOrderListItemAddressDetail(final int postion, final Address address) {
		// Works only for the sender card; any other position does nothing.
		if (postion == 0) {
			new AsyncTask<Void, Void, String>() {

				private AddressBean addressBean;

				@Override
				protected String doInBackground(Void... v) {
					String addressStr = null;
					String addressInfo = null;
					try {

						if (address != null) {

							String adminArea = address.getAdminArea(); // 省份
							String locality = address.getLocality();// 市级，区级

							String subLocality = address.getSubLocality();

							// The geocoder's feature name becomes the street-level address detail.
							addressInfo = address.getFeatureName();

							addressStr = adminArea + "/" + locality + "/"
									+ address.getSubLocality();

							AddressResolver resolver = AddressResolver
									.getInstance(orderActivity, "region");
							addressBean = resolver.getAddressBean("CN",
									adminArea.replace("省", ""), locality,
									subLocality, false);

						}

						// Same country filter as the locate button: a bean whose country is
						// "Mainland China" or the Chinese literal is dropped and nothing is
						// stored.
						if (addressBean != null
								&& !"Mainland China".equals(addressBean
										.getCountry())
								&& !"大陆".equals(addressBean.getCountry())) {
							// The bean is written from the worker thread, and onPostExecute
							// refreshes no widget, so the card shows the new values only when
							// getView runs again.
							setOrderListItemIDs(addressBean, postion,
									addressStr, addressInfo);
						} else {
							addressBean = null;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					return addressStr;
				}

				@Override
				protected void onPostExecute(String result) {

					super.onPostExecute(result);
				}

			}.execute();
		}
	}

	/**
	 * Like setOrderListItemID, but it also sets the province and city name fields and stores the
	 * detail address. On a three-part path the county id ends up holding the third part, replacing
	 * the value taken from the AddressBean.
	 */
	private void setOrderListItemIDs(AddressBean addressBean, int postion,
			String addressStr, String addressInfo) {
		if (addressBean != null) {

			FillOrderBean orderBean = orderBeans.get(postion);
			orderBean.setProvinceId(addressBean.getProvince());
			orderBean.setCityId(addressBean.getCity());
			orderBean.setCountryId(addressBean.getCountry());
			orderBean.setCountyId(addressBean.getCounty());

			if (addressStr != null) {
				String[] split = addressStr.split("/");
				if (split.length > 2) {
					orderBean.setProvince(split[0]);
					orderBean.setCity(split[1]);
					orderBean.setCounty(split[2]);
					orderBean.setProvinceName((split[0]));
					orderBean.setCityName(split[1]);
					orderBean.setCountyId(split[2]);
				}
			}
			// The detail address is set even when addressInfo is null.
			orderBean.setAddress(addressInfo);
		}

	}

	public void setOrderListItemIDes(AddressBean addressBean, int postion) {

		// Applies only to the sender card. The path comes from getAddressStr and the detail from
		// getAddresses, with the same splitting rules as setOrderListItemIDs.
		if (addressBean != null && postion == 0) {

			FillOrderBean orderBean = orderBeans.get(postion);
			orderBean.setProvinceId(addressBean.getProvince());
			orderBean.setCityId(addressBean.getCity());
			orderBean.setCountryId(addressBean.getCountry());
			orderBean.setCountyId(addressBean.getCounty());

			if (addressBean.getAddressStr() != null) {
				String[] split = addressBean.getAddressStr().split("/");
				if (split.length > 2) {
					orderBean.setProvince(split[0]);
					orderBean.setCity(split[1]);
					orderBean.setCounty(split[2]);
					orderBean.setProvinceName((split[0]));
					orderBean.setCityName(split[1]);
					orderBean.setCountyId(split[2]);
				}
			}
			orderBean.setAddress(addressBean.getAddresses());
		}

	}

	/**
	 * 判断邮编是否合法
	 * 
	 */
	private void checkPosts(ViewHodler view, int pos) {
		// Builds a request with destCountry and postcode and hands it to the activity to send, but
		// only for a zip of at least 4 characters; shorter input shows the posterror dialog.
		CheckPostNetHelper cpnHelper = new CheckPostNetHelper(
				HttpHeader.getInstance(), orderActivity);

		HashMap<String, String> map = new HashMap<String, String>();
		String checkPost = view.itemZipCodeEdit.getText().toString();
		String checkCountry = orderBeans.get(pos).getCountryId().toString();

		map.put("destCountry", checkCountry);
		map.put("postcode", checkPost);
		cpnHelper.setMap(map);
		if (checkPost.length() >= 4) {
			orderActivity.requestNetData(cpnHelper);
		} else
			postValiate(orderActivity.getResources().getString(
					R.string.posterror), orderActivity.getResources().getString(
					R.string.postok));
	}

	/**
	 * 回收drawable
	 */
	public void recyleDrawble() {
		// Cards built after this get null end-cap backgrounds from cutoverDrawable.
		leftEnd = null;
		rightEnd = null;
	}

	/**
	 * 获取缓存
	 */
	public ElectronicDeliverResolver getResolverOS() {
		// Looks up the "electronic_delivery" cache with the stored context.
		return ElectronicDeliverResolver.getInstance(context,
				"electronic_delivery");
	}

	public int getCurrentPos() {
		// Last position set by an import click or by typing in a name field; 0 until either
		// happens.
		return currentPos;
	}

}
