/*
 * Binds a list of order entries to editable form rows in a shipping-order screen. Row 0 is the
 * sender and the rows after it are recipients. The "CN" locale inflates one row layout and every
 * other locale inflates a second one. getView inflates a row, sets its look with cutoverDrawable,
 * wires its handlers with listener and then fills it with fillData. Every later edit, picker
 * choice, geocoded location or contact pick is written into the shared orderBeans list. One popup
 * and one contacts adapter serve all rows, and currentPos/currentView record the row last touched,
 * which the popup's sender-or-receiver choice reads.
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

import com.sf.activity.FillOrdersOSActivity;
import com.sf.activity.R;
import com.sf.bean.AddressBean;
import com.sf.bean.AddressConstent;
import com.sf.bean.FillOrderBean;
import com.sf.db.AddressResolver;
import com.sf.db.ElectronicDeliverResolver;
import com.sf.net.CheckPostOSNetHelper;
import com.sf.net.HttpHeader;
import com.sf.tools.Foreign;
import com.sf.tools.LocaleHelper;
import com.sf.tools.PostCodeNetHelper;
import com.sf.wheelview.BroadesSpecialSelect;
import com.sf.wheelview.GoodStyleSelect;
import com.sf.wheelview.SingleSelectOS;
import com.sf.wheelview.SpecialesSelect;
import com.britenix.android.tools.Log;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class FillOrderOSListAdapter extends ArrayAdapter<FillOrderBean> {
	/**
	 * Index of the row whose import button or name field was used last; the popup's SF option
	 * picks a receiver when it is above 0 and the sender when it is 0.
	 */
	private int currentPos;
	/**
	 * One popup shared by every row, built in init and shown under whichever import button was
	 * tapped.
	 */
	private PopupWindow pw;
	private LayoutInflater inflater;
	/**
	 * Backgrounds used only for the last row's info layout and remark field; recyleDrawble sets
	 * both to null.
	 */
	private Drawable leftEnd, rightEnd;
	private List<FillOrderBean> orderBeans;
	/**
	 * Contact suggestion adapter shared by the name field of every row; its cursor supplies the
	 * contact picked from the drop-down.
	 */
	private ContactsAdapter adapter;
	private FillOrdersOSActivity orderActivity;
	/**
	 * Not read here except to pass it unchanged to the address selectors.
	 */
	private int hiht;
	/**
	 * Holder of the row last used for an import or a suggestion pick, returned by getCurrentView.
	 */
	private ViewHodler currentView;
	private Context context;
	private PostCodeNetHelper pnh;
	/**
	 * Country IDs from the internationalArrayId resource that isForeign counts as foreign.
	 */
	private String[] internation;
	/**
	 * Import button of the row that opened the popup, kept so the popup's options can restore that
	 * button's image once a choice is made.
	 */
	private FrameLayout itemImportLayout;

	/**
	 * Only the layout id goes to super and the list stays in orderBeans, which is why getCount is
	 * overridden; init runs last because it uses inflater and orderActivity, both set above.
	 */
	public FillOrderOSListAdapter(FillOrdersOSActivity activity,
			List<FillOrderBean> orderBeans, int hiht) {
		super(activity, R.layout.fill_orders_item);
		inflater = activity.getLayoutInflater();
		if (pnh == null) {
			pnh = new PostCodeNetHelper(HttpHeader.getInstance(),
					activity);
		}
		this.orderActivity = activity;
		this.hiht = hiht;
		this.orderBeans = orderBeans;
		internation = activity.getResources().getStringArray(
				R.array.internationalArrayId);
		context = activity;
		init();
	}

	@Override
	public int getCount() {
		// A null list gives zero rows instead of throwing.
		return orderBeans == null ? 0 : orderBeans.size();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new holder and a new row view are made on every call and convertView is never reused,
		// so each call attaches its listeners to fresh views only.
		final ViewHodler viewHodler = new ViewHodler();
		// The two layouts hold different field sets, and views bound in only one branch stay null
		// in rows of the other layout.
		if ("CN".equals(LocaleHelper.getSFLocale(orderActivity).toString())) {
			convertView = inflater.inflate(R.layout.fill_orders_item, parent,
					false);
			viewHodler.ItemfillMoneyLL = (LinearLayout) convertView
					.findViewById(R.id.fillItemMoneyLL);
			viewHodler.itemfillobjectDescription = (LinearLayout) convertView
					.findViewById(R.id.objectDescription);
			viewHodler.ItemfillMoneyStyle = (TextView) convertView
					.findViewById(R.id.fillItemMoneyStyle);
			viewHodler.itemfillAccount = (EditText) convertView
					.findViewById(R.id.fillItemAccount);
			viewHodler.itemfillNum = (EditText) convertView
					.findViewById(R.id.fillItemNum);
			viewHodler.ItemfillNumLL = (LinearLayout) convertView
					.findViewById(R.id.fillItemNumLL);
			viewHodler.ItemfillShipmentLL = (LinearLayout) convertView
					.findViewById(R.id.fillItemShipmentLL);
			viewHodler.ItemfillPayStyleLL = (LinearLayout) convertView
					.findViewById(R.id.fillItemPayStyleLL);
			viewHodler.ItemfillAccountLL = (LinearLayout) convertView
					.findViewById(R.id.fillItemAccountLL);
			viewHodler.itemfillShipment = (EditText) convertView
					.findViewById(R.id.fillItemShipment);
			viewHodler.ItemfillMoney = (EditText) convertView
					.findViewById(R.id.fillItemMoney);
			viewHodler.fillYaoImport = (FrameLayout) convertView
					.findViewById(R.id.fillYaoImport);

		} else {
			convertView = inflater.inflate(R.layout.fill_orders_item1, parent,
					false);
			viewHodler.itemfillWeights = (EditText) convertView
					.findViewById(R.id.fill_weight);
			viewHodler.itemfillItemContent = (EditText) convertView
					.findViewById(R.id.fillItemContent);
			viewHodler.itemtotalPrice = (EditText) convertView
					.findViewById(R.id.itemtotalPrice);
			viewHodler.fillItemStyle = (TextView) convertView
					.findViewById(R.id.fillItemStyle);
			viewHodler.fillOrderObjectInfo = (RelativeLayout) convertView
					.findViewById(R.id.fillOrderObjectItemLayout);
			viewHodler.shopmentWeight = (TextView) convertView
					.findViewById(R.id.shopmentWeight);
		}
		// Only non-CN locales reach this point with the second layout, so shopmentWeight and
		// itemfillWeights are bound; SG, KR, JP and MY get the kg hint and one label, HK and TW
		// get another label, and any other locale keeps the layout's text.
		if ("SG".equals(LocaleHelper.getSFLocale(orderActivity).toString())
				|| "KR".equals(LocaleHelper.getSFLocale(orderActivity)
						.toString())
				|| "JP".equals(LocaleHelper.getSFLocale(orderActivity)
						.toString())
				|| "MY".equals(LocaleHelper.getSFLocale(orderActivity)
						.toString())) {
			viewHodler.shopmentWeight.setText(R.string.shopmentWeights);
			viewHodler.itemfillWeights.setHint("kg");
		} else if ("HK".equals(LocaleHelper
				.getSFLocale(orderActivity).toString())
				|| "TW".equals(LocaleHelper.getSFLocale(orderActivity)
						.toString())) {
			viewHodler.shopmentWeight.setText(R.string.shopmentWeightes);
		}
		// Views below are looked up the same way for both layouts.
		viewHodler.itemName = (AutoCompleteTextView) convertView
				.findViewById(R.id.fillItemName);
		viewHodler.itemPhone = (EditText) convertView
				.findViewById(R.id.fillItemPhone);
		viewHodler.itemAddress = (TextView) convertView
				.findViewById(R.id.fillItemAddress);
		viewHodler.itemAddressDetail = (EditText) convertView
				.findViewById(R.id.fillItemAddressDetail);
		viewHodler.itemDetailLayout = (LinearLayout) convertView
				.findViewById(R.id.fillItemDetailLayout);

		viewHodler.itemImport = (FrameLayout) convertView
				.findViewById(R.id.fillImport);
		viewHodler.itemLayout = (RelativeLayout) convertView
				.findViewById(R.id.fillOrderItemLayout);
		viewHodler.itemLocate = (FrameLayout) convertView
				.findViewById(R.id.fillLocate);

		viewHodler.itemIcon = (TextView) convertView
				.findViewById(R.id.fillOrderItemIcon);
		viewHodler.itemZipCodeLayout = (LinearLayout) convertView
				.findViewById(R.id.fillItemZipCodeLayout);
		viewHodler.itemZipCodeEdit = (EditText) convertView
				.findViewById(R.id.fillItemZipCodeEdit);
		viewHodler.itemfillWeight = (EditText) convertView
				.findViewById(R.id.fillItemWeight);
		viewHodler.itemfillOrderInfos = (TextView) convertView
				.findViewById(R.id.fillOrderInfos);
		viewHodler.itemFillInfoLayout = (LinearLayout) convertView
				.findViewById(R.id.fillItemInfoLayout);
		viewHodler.itemfillOrderInfoContent = (EditText) convertView
				.findViewById(R.id.fillItemOrderInfoContent);

		viewHodler.shipmentStyleLL = (LinearLayout) convertView
				.findViewById(R.id.shipmentStyleLL);
		viewHodler.shipmentWeightLL = (LinearLayout) convertView
				.findViewById(R.id.shipmentWeightLL);
		viewHodler.shipmentContentLL = (LinearLayout) convertView
				.findViewById(R.id.shipmentContentLL);
		viewHodler.shipmentTotalValueLL = (LinearLayout) convertView
				.findViewById(R.id.shipmentTotalValueLL);
		viewHodler.ItemfillSupplyInfos = (LinearLayout) convertView
				.findViewById(R.id.fillItemSupplyInfos);
		viewHodler.ItemfillWeightInfo = (LinearLayout) convertView
				.findViewById(R.id.fillItemWeightInfo);
		viewHodler.ItemfillAccountInfo = (TextView) convertView
				.findViewById(R.id.fillItemAccountInfo);
		viewHodler.reset = (LinearLayout) convertView.findViewById(R.id.reset);
		// Order matters: look first, then listeners, then data, so the setText calls in fillData
		// run through the new watchers and store the same values back into the bean.
		cutoverDrawable(viewHodler, position);

		listener(viewHodler, position);
		fillData(viewHodler, position);

		return convertView;
	}

	/**
	 * Copies one bean into the row. For a row with a country ID, setOrderListItemName first
	 * overwrites the bean's province, city, country and county names with the resolver's result,
	 * and the shown path is built from those updated names. Any exception, such as an out-of-range
	 * index, is printed and leaves the rest of the row unfilled.
	 */
	private void fillData(ViewHodler viewHodler, int postion) {
		try {

			FillOrderBean orderBean = orderBeans.get(postion);
			viewHodler.itemName.setText(orderBean.getName());
			viewHodler.itemPhone.setText(orderBean.getPhone());
			String countryId = orderBean.getCountryId();
			if (hasText(countryId)) {
				String cityId = orderBean.getCityId();
				String countyId = orderBean.getCountyId();
				String provinceId = orderBean.getProvinceId();
				AddressResolver resolver = AddressResolver.getInstance(
						orderActivity, "region");
				AddressBean addressBean = resolver.getAddressBean(countryId,
						provinceId, cityId, countyId, orderBean.getProvince(),
						orderBean.getCity(), true);
				setOrderListItemName(addressBean, postion);
				StringBuilder builder = new StringBuilder();
				String province = orderBean.getProvince();
				String city = orderBean.getCity();
				String county = orderBean.getCounty();
				// Example: province "Guangdong", city "Shenzhen" and county "Nanshan" with country
				// ID "cn" give "Guangdong/Shenzhen/Nanshan"; a county equal to the city gives
				// "Guangdong/Shenzhen", and a blank province or city skips the first part.
				if (hasText(province) && hasText(city)) {
					builder.append(province);
					builder.append("/");
					builder.append(city);
				}
				if ("cn".equalsIgnoreCase(countryId) && hasText(city)
						&& hasText(county) && !city.equals(county)) {
					builder.append("/");
					builder.append(county);
				}
				viewHodler.itemAddress.setText(builder.toString());
				// A foreign row shows the country name instead of the path and shows its zip
				// field; the bean is flagged foreign so the zip checks on the detail field apply
				// to it.
				if (isForeign(countryId)) {
					orderBean.setForeign(true);
					viewHodler.itemZipCodeEdit
							.setText(orderBean.getZipCode());
					viewHodler.itemZipCodeLayout.setVisibility(View.VISIBLE);
					viewHodler.itemAddress.setText(orderBean.getCountry());
				}
			}
			viewHodler.itemAddressDetail.setText(orderBean.getAddress());
			// CN rows fill weight, item name, count, insured value, payment type and customer
			// code; other rows fill goods type, weight, content, total value and remark.
			if ("CN".equals(LocaleHelper.getSFLocale(orderActivity).toString())) {
				viewHodler.itemfillWeight.setText(orderBean.getWeight());
				viewHodler.itemfillShipment.setText(orderBean.getCons_name());
				viewHodler.itemfillNum.setText(orderBean.getNumber());
				viewHodler.ItemfillMoney.setText(orderBean.getInsuranceValue());
				viewHodler.ItemfillMoneyStyle.setText(orderBean.getPaymentType());
				viewHodler.itemfillAccount.setText(orderBean.getCust_code());
			} else {
				viewHodler.fillItemStyle.setText(orderBean.getDelivery_type());
				viewHodler.itemfillWeights.setText(orderBean.getWeight());
				viewHodler.itemfillItemContent
						.setText(orderBean.getCons_name());
				viewHodler.itemtotalPrice.setText(orderBean.getDelivery_value());
				viewHodler.itemfillOrderInfoContent.setText(orderBean.getRemark());
			}
			viewHodler.itemfillOrderInfoContent.setText(orderBean.getRemark());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Compares with each entry in turn, exact and case-sensitive; a null ID matches nothing and
	 * gives false.
	 */
	private boolean isForeign(String countryId) {
		for (int i = 0; i < internation.length; i++) {
			if (internation[i].equals(countryId)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns true only for a non-null value with non-whitespace content: "SZ" gives true, while
	 * null, "" and "  " give false.
	 */
	private boolean hasText(String value) {
		return (value != null) && !("".equals(value.trim()));
	}

	@SuppressWarnings("unused")
	private AddressResolver getResolver() {
		return AddressResolver.getInstance(context, "region");
	}

	/**
	 * Attaches every handler for one row. Each handler captures postion and calls
	 * orderBeans.get(postion) when it fires, so it edits whatever bean sits at that index at that
	 * moment. removeView calls notifyDataSetChanged so the rows are rebuilt and bound again.
	 */
	private void listener(final ViewHodler viewHodler, final int postion) {
		viewHodler.itemLocate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Shows a wait dialog, geocodes the last network location off the UI thread, then
				// in onPostExecute stores the IDs and shows either the path or a failure toast,
				// dismissing the dialog in both cases.
				final LocationManager locationManager = (LocationManager) orderActivity
						.getSystemService(Context.LOCATION_SERVICE);

				orderActivity.showLocateDialog(orderActivity
						.getString(R.string.fill_order_space));
				new AsyncTask<Void, Void, String>() {
					private AddressBean addressBean;
					private List<Address> fromLocation;

					@Override
					protected String doInBackground(Void... params) {
						String addressStr = null;
						try {
							// With no known network location, the calls on location throw, the
							// catch leaves addressStr null, and onPostExecute shows the failure
							// toast.
							Location location = locationManager
									.getLastKnownLocation("network");
							Resources res = orderActivity.getResources();
							Configuration config = new Configuration(
									res.getConfiguration());
							Locale locale = config.locale;
							// Only zh_CN and zh_TW keep the device locale for place names;
							// anything else, such as en_GB or ja_JP, is geocoded with Locale.US.
							if (!"zh_CN".equals(locale.toString())
									&& !"zh_TW".equals(locale.toString())) {
								locale = Locale.US;
							}
							Geocoder coder = new Geocoder(orderActivity, locale);
							// At most one result is asked for, so the loop below handles that
							// single address.
							fromLocation = coder.getFromLocation(
									location.getLatitude(),
									location.getLongitude(), 1);
							if (fromLocation != null) {
								for (Address address : fromLocation) {
									String adminArea = address.getAdminArea();
									String locality = address.getLocality();
									String subLocality = address
											.getSubLocality();
									// A missing part turns into the text "null", e.g.
									// "Guangdong/Shenzhen/null", which onPostExecute treats as a
									// failed locate.
									addressStr = adminArea + "/" + locality
											+ "/" + address.getSubLocality();
									AddressResolver resolver = AddressResolver
											.getInstance(orderActivity,
													"region");
									// The "省" character is removed from the admin area before
									// lookup, so "广东省" is looked up as "广东"; a null admin area
									// throws here and is caught.
									addressBean = resolver.getAddressBean(
											address.getCountryCode(),
											adminArea.replace("省", ""),
											locality, subLocality, false);

								}
							}
							// Results carrying either mainland country label are dropped. Only
							// other countries have their IDs written into the bean, and this write
							// happens in onPostExecute on the UI thread.
							if (!(addressBean != null
									&& !("Mainland China".equals(addressBean
											.getCountry()) || "大陆"
											.equals(addressBean.getCountry())))) {
								addressBean = null;
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						return addressStr;
					}

					@Override
					protected void onPostExecute(String result) {
						// IDs are written only for a bean kept by the check in doInBackground; the
						// path is shown only when it has no "null" part and the bean carries a
						// country.
						if (addressBean != null) {
							setOrderListItemID(addressBean, postion, result);
						}

						if (result == null || result.contains("null")
								|| addressBean == null
								|| TextUtils.isEmpty(addressBean.getCountry())) {
							Toast.makeText(orderActivity,
									R.string.fill_order_locate_fail,
									Toast.LENGTH_SHORT).show();
						} else {
							viewHodler.itemAddress.setText(result);
						}
						orderActivity.dismissLocateDialog();
						super.onPostExecute(result);
					}
				}.execute();
			}
		});
		viewHodler.itemImport
				.setOnClickListener(new android.view.View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Marks this row as current before the popup opens, because the popup's
						// handlers act on currentPos and itemImportLayout rather than on the
						// clicked view.
						currentPos = postion;
						currentView = viewHodler;
						itemImportLayout = viewHodler.itemImport;
						viewHodler.itemImport
								.setBackgroundResource(R.drawable.fill_order_add_press);
						int[] location = new int[2];
						viewHodler.itemImport.getLocationOnScreen(location);
						pw.setBackgroundDrawable(new BitmapDrawable());
						pw.setOutsideTouchable(true);
						// The popup opens one button-width left of the button's left edge and just
						// below it: a button at x 600, y 300 that is 80 by 80 px puts the popup at
						// 520, 380.
						pw.showAtLocation(viewHodler.itemImport, Gravity.NO_GRAVITY,
								location[0]-viewHodler.itemImport.getWidth(), location[1] + viewHodler.itemImport.getHeight());
						pw.setTouchInterceptor(new View.OnTouchListener() {

							@Override
							public boolean onTouch(View v, MotionEvent event) {
								// An outside touch restores the normal button image and closes the
								// popup; returning false leaves the event to the popup's own
								// handling.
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
				// Typing marks this row current. The bean is written only when the text differs,
				// so fillData setting the stored name causes no write and leaves adapter.isShow as
				// it was.
				currentPos = postion;
				if (!s.toString().equals(
						orderBeans.get(postion).getName())) {
					orderBeans.get(postion).setName(s.toString());
					adapter.isShow = false;
				}
			}
		});
		viewHodler.itemName.setAdapter(adapter);
		viewHodler.itemName.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				currentView = viewHodler;
				// The clicked position moves the shared cursor to that contact. currentView is set
				// first so this row is current when importContact runs.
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
				// Phone edits go straight into the bean with no checks here.
				orderBeans.get(postion).setPhone(s.toString());
			}
		});

		// CN opens SpecialesSelect with a flag that is true only for the sender row, and other
		// locales open BroadesSpecialSelect. A Foreign callback of type 1 marks the row foreign
		// and shows its zip field. Any other type clears the zip in both the bean and the field
		// and hides the field. The last argument is 2 for a row already marked foreign and 0
		// otherwise.
		if ("CN".equals(LocaleHelper.getSFLocale(orderActivity).toString())) {
			if (postion == 0) {
				viewHodler.itemAddress
						.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								FillOrderBean orderBean = orderBeans
										.get(postion);
								AddressConstent constents = new AddressConstent();
								constents.setOrderBean(orderBean);
								SpecialesSelect select = new SpecialesSelect(
										orderActivity, "region",
										FillOrderOSListAdapter.this,
										orderBeans, hiht,
										viewHodler.itemZipCodeLayout, true);
								select.show(viewHodler.itemAddress,
										R.id.fill_order, constents,
										new Foreign() {
											@Override
											public void OnClick(int type) {
												if (type == 1) {
													viewHodler.itemZipCodeLayout
															.setVisibility(View.VISIBLE);

													orderBeans
															.get(postion)
															.setForeign(true);
												} else {
													orderBeans
															.get(postion)
															.setForeign(
																	false);
													orderBeans
															.get(postion)
															.setZipCode("");
													viewHodler.itemZipCodeEdit
															.setText("");
													viewHodler.itemZipCodeLayout
															.setVisibility(View.GONE);
												}
											}
										}, orderBeans.get(
												postion).isForeign() ? 2 : 0);
							}
						});
			} else {
				// Same as the sender branch above except that the selector's last constructor
				// argument is false.
				viewHodler.itemAddress
						.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								FillOrderBean orderBean = orderBeans
										.get(postion);
								AddressConstent constents = new AddressConstent();
								constents.setOrderBean(orderBean);
								SpecialesSelect select = new SpecialesSelect(
										orderActivity, "region",
										FillOrderOSListAdapter.this,
										orderBeans, hiht,
										viewHodler.itemZipCodeLayout, false);
								select.show(viewHodler.itemAddress,
										R.id.fill_order, constents,
										new Foreign() {
											@Override
											public void OnClick(int type) {
												if (type == 1) {
													viewHodler.itemZipCodeLayout
															.setVisibility(View.VISIBLE);

													orderBeans
															.get(postion)
															.setForeign(true);
												} else {
													orderBeans
															.get(postion)
															.setForeign(false);
													orderBeans
															.get(postion)
															.setZipCode("");
													viewHodler.itemZipCodeEdit
															.setText("");
													viewHodler.itemZipCodeLayout
															.setVisibility(View.GONE);
												}
											}
										}, orderBeans.get(
												postion).isForeign() ? 2 : 0);
							}
						});
			}

		} else {
			viewHodler.itemAddress.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Logs the current city and province before the picker opens.
					FillOrderBean orderBean = orderBeans.get(postion);
					AddressConstent constents = new AddressConstent();
					Log.i("mmm", orderBean.getCity() + ","
							+ orderBean.getProvince());
					constents.setOrderBean(orderBean);
					BroadesSpecialSelect select = new BroadesSpecialSelect(
							orderActivity, "region",
							FillOrderOSListAdapter.this, orderBeans, hiht,
							viewHodler.itemZipCodeLayout);
					select.show(viewHodler.itemAddress, R.id.fill_order,
							constents, new Foreign() {
								@Override
								public void OnClick(int type) {
									if (type == 1) {
										viewHodler.itemZipCodeLayout
												.setVisibility(View.VISIBLE);

										orderBeans.get(postion).setForeign(true);
									} else {
										orderBeans.get(postion)
												.setForeign(false);
										orderBeans.get(postion).setZipCode("");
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

		// Zip text is copied into the bean on every change; the length check on the detail field
		// reads this stored value.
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
				orderBeans.get(postion).setZipCode(s.toString());
			}

		});
		viewHodler.itemAddressDetail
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

						orderBeans.get(postion).setAddress(
									s.toString());
					}
				});
		viewHodler.itemAddressDetail.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Runs only on ACTION_DOWN in the detail field of a foreign row. JP needs a 7-character
				// zip code (8 with the hyphen), KR needs 5, SG and CN need 6, US needs 5 and MY needs 5. Any other country is not
				// checked, and a wrong length shows the posterror dialog.
				if (event.getAction() == MotionEvent.ACTION_DOWN
						&& orderBeans.get(postion).isForeign()) {
					String zipCode = orderBeans.get(postion).getZipCode();
					String country = orderBeans.get(postion).getCountryId()
							.toString();

					if (country.equals("KR") || country.equals("JP")
							|| country.equals("SG") || country.equals("CN")) {
						// Example: JP "1234567" has length 7 with no hyphen and passes, and JP
						// "123-4567" has length 8 with a hyphen and also passes; KR expects 5 and
						// SG or CN expect 6. A zip that passes still goes to checkPosts for the
						// network check.
						if (zipCode.length() == (country.equals("JP") ? (zipCode.contains("-") ? 8 : 7)
								: country.equals("KR") ? 5 : 6)) {
							checkPosts(viewHodler, postion);

						} else {
							postValiate(orderActivity
									.getResources().getString(
											R.string.posterror), orderActivity
									.getResources().getString(R.string.postok));
						}
					} else {
						if (orderBeans.get(postion)
								.getCountryId().equals("US")) {
							if (zipCode.length() == 5) {
								checkPosts(viewHodler, postion);
							} else {
								postValiate(orderActivity
										.getResources()
										.getString(R.string.posterror),
										orderActivity.getResources().getString(
												R.string.postok));
							}
						} else if (orderBeans
								.get(postion).getCountryId()
								.equals("MY")) {
							if (zipCode.length() == 5) {
								checkPosts(viewHodler, postion);
							} else {
								postValiate(orderActivity
										.getResources()
										.getString(R.string.posterror),
										orderActivity.getResources().getString(
												R.string.postok));
							}
						}
					}
				}
				// Returning false lets the field handle the touch as usual, so focus and cursor
				// placement still happen after the check.
				return false;
			}
		});
		// Picks the watcher set that matches the layout getView inflated for this locale.
		if ("CN".equals(LocaleHelper.getSFLocale(orderActivity).toString())) {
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
						// The remark field is looked up for both layouts, so this watcher is
						// attached for every locale.
						orderBeans.get(postion)
								.setRemark(s.toString());
					}
				});

	}

	/**
	 * Row 0 is the sender: it gets the first-row background and the sender title, and its goods
	 * fields are hidden. In the CN layout, later rows hide the supply and weight info and show
	 * reset. The last row, which is row 0 when the list has one entry, takes the end backgrounds.
	 * The badge shows position plus one, so row 0 shows "1".
	 */
	private void cutoverDrawable(final ViewHodler viewHodler, int itemPogition) {
		if (itemPogition == 0) {
			viewHodler.itemLayout
					.setBackgroundResource(R.drawable.pink_title_one);
			if (!"CN".equals(LocaleHelper.getSFLocale(orderActivity).toString())) {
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
		} else {
			if ("CN".equals(LocaleHelper.getSFLocale(orderActivity).toString())) {
				viewHodler.ItemfillSupplyInfos.setVisibility(View.GONE);
				viewHodler.ItemfillWeightInfo.setVisibility(View.GONE);
				viewHodler.reset.setVisibility(View.VISIBLE);
				viewHodler.fillYaoImport.setVisibility(View.GONE);
			}
		}
		if (itemPogition == (orderBeans.size() - 1)) {
			// After recyleDrawble both drawables are null, and these two views are then drawn with
			// no background.
			viewHodler.itemFillInfoLayout.setBackgroundDrawable(leftEnd);
			viewHodler.itemfillOrderInfoContent.setBackgroundDrawable(rightEnd);
		}
		viewHodler.itemIcon.setText(itemPogition + 1 + "");

	}

	/**
	 * Shows a message dialog whose only button closes it.
	 */
	public void postValiate(String msg, String btn) {
		AlertDialog mSimpleAlertDialog = new AlertDialog.Builder(orderActivity)
				.setMessage(msg).setPositiveButton(btn, null).create();
		mSimpleAlertDialog.show();

	}

	/**
	 * Only an empty list is guarded; postion must be a valid index or remove throws.
	 * notifyDataSetChanged then rebuilds the rows with new positions.
	 */
	public void removeView(int postion) {
		if (orderBeans.size() > 0) {
			orderBeans.remove(postion);
			notifyDataSetChanged();
		}

	}

	/**
	 * Grows the list only from sizes 0 or 1, each time with an empty bean; at size 2 or more a
	 * toast is shown instead.
	 */
	public void addAddresseeView() {
		if (orderBeans.size() < 2) {
			FillOrderBean bean = new FillOrderBean();
			orderBeans.add(bean);
			notifyDataSetChanged();
		} else {
			Toast.makeText(orderActivity, R.string.fill_order_sorry_cue,
					Toast.LENGTH_SHORT).show();
		}
	}

	public PopupWindow getPw() {
		return pw;
	}

	private void init() {
		// Popup size is 153 by 102 dp scaled by density; at density 2.0 that is 306 by 204 px.
		float density = orderActivity.mDisplayMetrics.density;
		int width = (int) (153 * density);
		int hight = (int) (102 * density);
		View orderPW = inflater.inflate(R.layout.fill_order_pop, null);
		TextView view = (TextView) orderPW
				.findViewById(R.id.fill_order_pop_sf_txt);
		String locale = LocaleHelper.getSFLocale(orderActivity).toString();
		// TW gets its own text on the SF option; every other locale keeps the layout's text.
		if ("TW".equals(locale)) {
			view.setText(orderPW.getResources().getString(
					R.string.fill_order_pop_sf_tw));
		}
		orderPW.findViewById(R.id.fillOrderLayoutSF).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						pw.dismiss();
						itemImportLayout
								.setBackgroundResource(R.drawable.fill_order_add);
						// A currentPos above 0 means a recipient row, so a receiver is picked; row
						// 0 picks the sender.
						if (currentPos > 0) {
							orderActivity.pickReceiver();
						} else {
							orderActivity.pickSender();
						}
					}
				});
		orderPW.findViewById(R.id.fillOrderLayoutPhone).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						pw.dismiss();
						itemImportLayout
								.setBackgroundResource(R.drawable.fill_order_add);
						orderActivity.chooesContacts();
					}
				});
		// Built after its content's click handlers are set; those handlers read pw only when
		// clicked, by which time it exists.
		pw = new PopupWindow(orderPW, width, hight);
		adapter = new ContactsAdapter(orderActivity, null);
		Resources resources = orderActivity.getResources();
		leftEnd = resources.getDrawable(R.drawable.line_left_end_background);
		rightEnd = resources.getDrawable(R.drawable.line_right_end_background);
	}

	/**
	 * 非大陆地区
	 * 
	 * @param viewHodler
	 * @param postion
	 */
	private void orderByTW(final ViewHodler viewHodler, final int postion) {
		// 商品类型
		viewHodler.fillItemStyle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The goods-type picker is given the row's bean and content field as well as the
				// label it updates.
				GoodStyleSelect singleSelects = new GoodStyleSelect(orderActivity);
				singleSelects.show(orderActivity, viewHodler.fillItemStyle,
						R.id.outlay, orderBeans.get(postion),
						viewHodler.itemfillItemContent);
			}
		});
		// 重量
		viewHodler.itemfillWeights.addTextChangedListener(new TextWatcher() {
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
				orderBeans.get(postion).setWeight(s.toString());
			}
		});
		// Each watcher here copies the field's whole text into its bean field on every change, so
		// the bean mirrors the screen.
		viewHodler.itemfillItemContent.addTextChangedListener(new TextWatcher() {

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
				orderBeans.get(postion).setCons_name(s.toString());
			}

		});
		viewHodler.itemtotalPrice.addTextChangedListener(new TextWatcher() {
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
				orderBeans.get(postion).setDelivery_value(s.toString());
			}

		});

	}

	/**
	 * 大陆地区
	 * 
	 * @param viewHodler
	 * @param postion
	 */
	private void orderByCH(final ViewHodler viewHodler, final int postion) {
		// Same pattern as the non-CN watchers, but bound to the CN layout's weight, item name,
		// count, insured value and customer code fields.
		viewHodler.itemfillWeight.addTextChangedListener(new TextWatcher() {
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
				orderBeans.get(postion).setWeight(s.toString());
			}
		});
		viewHodler.itemfillShipment.addTextChangedListener(new TextWatcher() {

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
				orderBeans.get(postion).setCons_name(s.toString());
			}

		});
		viewHodler.itemfillNum.addTextChangedListener(new TextWatcher() {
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
				orderBeans.get(postion).setNumber(s.toString());
			}

		});
		viewHodler.ItemfillMoney.addTextChangedListener(new TextWatcher() {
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
				orderBeans.get(postion).setInsuranceValue(s.toString());
			}

		});
		viewHodler.ItemfillMoneyStyle
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Payment type comes from a picker that is handed the row's bean and the
						// label to update.
						SingleSelectOS singleSelect = new SingleSelectOS(
								orderActivity);
						singleSelect.show(orderActivity,
								viewHodler.ItemfillMoneyStyle, R.id.outlay,
								orderBeans.get(postion));
					}
				});
		viewHodler.itemfillAccount.addTextChangedListener(new TextWatcher() {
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
				orderBeans.get(postion).setCust_code(s.toString());
			}

		});
	}

	public ViewHodler getCurrentView() {
		return currentView;
	}

	/**
	 * Copies the resolver bean's name values onto the row; a null bean leaves the row unchanged.
	 */
	public void setOrderListItemName(AddressBean bean, final int postion) {
		if (bean != null) {
			final FillOrderBean orderBean = orderBeans.get(postion);
			orderBean.setProvince(bean.getProvince());
			orderBean.setCity(bean.getCity());
			orderBean.setCountry(bean.getCountry());
			orderBean.setCounty(bean.getCounty());
		}
	}

	/**
	 * Copies the resolver bean's province, city, country and county values into the row's ID
	 * fields. If the path has more than two parts, e.g. "Guangdong/Shenzhen/Nanshan", those parts
	 * also become the province, city and county names. A path with two parts or fewer changes the
	 * IDs only.
	 */
	private void setOrderListItemID(AddressBean bean, final int postion,
			String addressStr) {
		if (bean != null) {
			final FillOrderBean orderBean = orderBeans.get(postion);
			orderBean.setProvinceId(bean.getProvince());
			orderBean.setCityId(bean.getCity());
			orderBean.setCountryId(bean.getCountry());
			orderBean.setCountyId(bean.getCounty());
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

	/**
	 * Handles only the sender row; other positions do nothing. The lookup and the bean writes both
	 * happen in doInBackground, the address's feature name becomes the detail address, and
	 * onPostExecute adds nothing.
	 */
	public void setOrderListItemAddressDetail(final int postion,
			final Address address) {
		if (postion == 0) {
			new AsyncTask<Void, Void, String>() {
				private AddressBean addressBean;

				@Override
				protected String doInBackground(Void... params) {
					String addressStr = null;
					String addressInfo = null;
					try {
						if (address != null) {
							String adminArea = address.getAdminArea();
							String locality = address.getLocality();
							String subLocality = address.getSubLocality();
							addressInfo = address.getFeatureName();
							addressStr = adminArea + "/" + locality + "/"
									+ address.getSubLocality();
							AddressResolver resolver = AddressResolver
									.getInstance(orderActivity, "region");
							addressBean = resolver.getAddressBean(
									address.getCountryCode(),
									adminArea.replace("省", ""), locality,
									subLocality, false);

						}
						// Same rule as the locate task: a null bean or one with a mainland label
						// writes nothing.
						if (addressBean != null
								&& !("Mainland China".equals(addressBean
										.getCountry()) || "大陆"
										.equals(addressBean.getCountry()))) {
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
	 * Works like setOrderListItemID, but also fills provinceName and cityName from the path and
	 * sets the detail address from addressInfo, even when addressStr is null.
	 */
	private void setOrderListItemIDs(AddressBean bean, final int postion,
			String addressStr, String addressInfo) {
		if (bean != null) {
			final FillOrderBean orderBean = orderBeans.get(postion);
			orderBean.setProvinceId(bean.getProvince());
			orderBean.setCityId(bean.getCity());
			orderBean.setCountryId(bean.getCountry());
			orderBean.setCountyId(bean.getCounty());
			if (addressStr != null) {
				String[] split = addressStr.split("/");
				if (split.length > 2) {
					orderBean.setProvince(split[0]);
					orderBean.setCity(split[1]);
					orderBean.setCounty(split[2]);
					orderBean.setProvinceName(split[0]);
					orderBean.setCityName(split[1]);
					orderBean.setCountyId(split[2]);
				}
			}
			orderBean.setAddress(addressInfo);
		}
	}

	private void checkPosts(ViewHodler viewHodler, int postion) {
		CheckPostOSNetHelper cpnHelper = new CheckPostOSNetHelper(
				HttpHeader.getInstance(), orderActivity);
		HashMap<String, String> map = new HashMap<String, String>();
		// The zip is read from the field and the country ID from the bean. A zip shorter than 4
		// characters gets the error dialog; otherwise the destCountry and postcode map is sent
		// through requestNetData.
		String zipcode = viewHodler.itemZipCodeEdit.getText().toString();
		String country = orderBeans.get(postion).getCountryId().toString();
		map.put("destCountry", country);
		map.put("postcode", zipcode);
		cpnHelper.setMap(map);
		if (zipcode.length() >= 4) {
			orderActivity.requestNetData(cpnHelper);
		} else {
			postValiate(orderActivity.getResources()
					.getString(R.string.posterror), orderActivity
					.getResources().getString(R.string.postok));
		}

	}

	public void recyleDrawble() {
		leftEnd = null;
		rightEnd = null;
	}

	/**
	 * Fetches the resolver for "electronic_delivery" on each call rather than caching it.
	 */
	public ElectronicDeliverResolver getResolverOS() {
		return ElectronicDeliverResolver.getInstance(context,
				"electronic_delivery");
	}

	public int getCurrentPos() {
		return currentPos;
	}

	/**
	 * Views of one row, made fresh in getView. Fields assigned in only one layout branch there
	 * stay null in rows of the other layout, so code for one locale must not touch the other
	 * layout's fields.
	 */
	public class ViewHodler {
		private EditText timeFromLayer;
		public FrameLayout itemImport;
		public AutoCompleteTextView itemName;
		public EditText itemPhone;
		public TextView itemAddress;
		public EditText itemAddressDetail;
		public LinearLayout itemDetailLayout;
		private RelativeLayout itemLayout;
		private FrameLayout itemLocate;
		private TextView itemIcon;
		private LinearLayout itemZipCodeLayout;
		public EditText itemZipCodeEdit;
		public EditText itemfillWeight;

		/** 物品描述 start */
		public TextView itemfillInfo;
		private TextView fillItemStyle;
		private EditText itemfillWeights;
		public EditText itemfillItemContent;
		public EditText itemtotalPrice;
		private RelativeLayout fillOrderObjectInfo;

		private TextView shopmentWeight;

		/** 物品描述 end */

		public LinearLayout itemfillobjectDescription;// 商品描述LinearLayout
		public TextView ItemfillMoneyStyle; // 付费类型
		public EditText itemfillAccount; // 客户编码
		public EditText itemfillNum;// 件数
		public LinearLayout ItemfillMoneyLL;// 保价金额LinearLayout，大陆地区独有
		public LinearLayout ItemfillShipmentLL;// 物品名称LinearLayout
		public LinearLayout ItemfillNumLL;// 物品件数LinearLayout
		public LinearLayout ItemfillPayStyleLL;// 付费方式
		public LinearLayout ItemfillAccountLL;// 客户编码LinearLayout
		public EditText itemfillShipment;// 物品名称
		public EditText ItemfillMoney; // 保价金额

		public LinearLayout itemFillInfoLayout;
		public TextView itemElectronicOrder;
		public TextView itemOrderInfo;
		public TextView itemfillOrderInfos;

		public TextView itemfillweightOrShipmentStyle;
		public TextView ItemfillStyle;
		public EditText itemfillOrderInfoContent;

		/**
		 * 重量LinearLayout
		 */
		public LinearLayout shipmentWeightLL;
		/**
		 * 物品类型LinearLayout
		 */
		public LinearLayout shipmentStyleLL;
		/**
		 * 物品内容LinearLayout
		 */
		public LinearLayout shipmentContentLL;
		/**
		 * 物品总价值LinearLayout
		 */
		public LinearLayout shipmentTotalValueLL;

		public LinearLayout ItemfillSupplyInfos;
		public LinearLayout ItemfillWeightInfo;
		public TextView ItemfillAccountInfo;
		public LinearLayout reset;
		private FrameLayout fillYaoImport;
	}
}
