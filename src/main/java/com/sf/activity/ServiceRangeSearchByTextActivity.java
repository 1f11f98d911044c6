/*
 * Lets the user pick a region, either from a wheel selector or by tapping a saved history entry,
 * optionally enter a postal code, and query which areas are inside and outside the service range.
 * Pressing query builds a Region from the shared addressConstent and validates it. It then saves
 * the Region as a history record through ServiceRangeResovler and sends a request through one of
 * two net helpers, chosen by country. The response reaches onSearchSuccess, which fills the
 * in-service and out-of-service tabs. The history tap handler and the selector share
 * addressConstent, pos and needChange: a tap sets them, and the next opening of the selector
 * consumes needChange.
 */
package com.sf.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.sf.adapter.ServiceRangeAdapter;
import com.sf.adapter.ServiceRangeSearchRecordAdapter;
import com.sf.bean.AddressConstent;
import com.sf.bean.Region;
import com.sf.db.AddressResolver;
import com.sf.db.ServiceRangeResovler;
import com.sf.net.HttpHeader;
import com.sf.net.ServiceRangeByTextNetHelper;
import com.sf.net.ServiceRangeByTextNetHelperIntl;
import com.sf.parse.ServiceRangeByTextParser;
import com.sf.tools.AppHelper;
import com.sf.tools.CallHelper;
import com.sf.tools.DeviceHelper;
import com.sf.tools.LocaleHelper;
import com.sf.tools.MyListView;
import com.sf.tools.RangeAddressFormater;
import com.sf.wheelview.RangeAddreddSelect;
import com.britenix.android.base.BaseActivity;
import com.britenix.android.tools.Log;

import java.util.ArrayList;
import java.util.List;

public class ServiceRangeSearchByTextActivity extends BaseActivity {

	private ScrollView container;
	private TextView clear;
	private RelativeLayout historyArea;
	private TextView areaToSearch;// 显示选择的查询区域
	private MyListView record;
	private RelativeLayout prompt_lay;
	private RelativeLayout resultArea;
	private TextView outOfService;
	private TextView inService;
	private LinearLayout available;
	private LinearLayout unavailable;
	private RelativeLayout zipLay;//zipCode的父父类
	private EditText zipCode;

	/**
	 * Refers to the activity itself, for use inside anonymous listeners where this would be the
	 * listener.
	 */
	private Activity self = this;
	private RangeAddreddSelect rangeAddressSelector;
	/**
	 * Holds the currently chosen country, province, city and county ids. It is replaced by a
	 * history tap and by clear, and read when querying.
	 */
	private AddressConstent addressConstent;// 记录国家省区
	/**
	 * History rows from the last fetch. Long-press deletion indexes into this list by row
	 * position, so it must stay the adapter's data.
	 */
	private List<ContentValues> list;
	/**
	 * Selector tab index set by a history tap: 0 for CN, 1 for HK, TW or MA, and 2 for any other
	 * country.
	 */
	private int pos = 0;
	/**
	 * True when the selected country is outside CN, HK, MA and TW. Then a postal code of at least
	 * four characters is required before a query is sent.
	 */
	private boolean flag;
	/**
	 * Set by a history tap and reset right after the selector is next shown, so only the first
	 * opening after a tap receives true.
	 */
	private boolean needChange = false;
	
	@Override
	protected int initPageLayoutID() {
		return R.layout.service_range_search_layout_2;
	}

	@Override
	protected void initPageView() {
		container = (ScrollView) findView(R.id.container);

		clear = (TextView) findView(R.id.clear);

		historyArea = (RelativeLayout) findView(R.id.history_area);

		areaToSearch = (TextView) findView(R.id.area_to_search);

		record = (MyListView) findView(R.id.record);
		// This uses the same fetchRecords argument as clearResult() and reloadHistoryRecord(), so all
		// three show the same history.
		list = ServiceRangeResovler.getInstance(getApplicationContext())
				.fetchRecords("10");
		// Builds the history adapter over the rows fetched just above.
		ServiceRangeSearchRecordAdapter adapter = new ServiceRangeSearchRecordAdapter(
				getApplicationContext(), list);

		// Width tiers set the list's row-based size. For example, a 720 px screen with 3 rows gets
		// height 255 and width 695. A 480 px screen falls into the second tier: height 246 and
		// width 480*225/240 = 450.
		if (mDisplayMetrics.widthPixels > 480) {
			record.height = list.size() * 85;
			record.width = mDisplayMetrics.widthPixels - 25;
		} else if (mDisplayMetrics.widthPixels > 320) {
			record.height = list.size() * 82;
			record.width = (mDisplayMetrics.widthPixels * 225 / 240);
		} else if (mDisplayMetrics.widthPixels > 240) {
			record.height = list.size() * 65;
			record.width = (mDisplayMetrics.widthPixels * 225 / 240);
		} else {
			record.height = list.size() * 45;
			record.width = (mDisplayMetrics.widthPixels * 225 / 240);
		}
		
		
		
		

		record.setAdapter(adapter);
		// getRecordLayoutParams reads record.getCount() from the adapter, so setAdapter must run
		// before it.
		record.setLayoutParams(getRecordLayoutParams());

		container.smoothScrollTo(0, 0);

		resultArea = (RelativeLayout) findView(R.id.result_area);
		inService = (TextView) findView(R.id.in_service);
		outOfService = (TextView) findView(R.id.out_of_service);
		available = (LinearLayout) findView(R.id.available);
		unavailable = (LinearLayout) findView(R.id.unavailable);

		prompt_lay = (RelativeLayout) findView(R.id.prompt_lay);

		zipLay = (RelativeLayout) findView(R.id.zipLay);
		// The postal code row stays hidden until a history entry from a country other than CN, HK,
		// TW or MA is tapped.
		zipLay.setVisibility(View.GONE);
		zipCode = (EditText) findView(R.id.zipCode);

	}
	
	/**
	 * The height is density times row count times 53, so density 2.0 with 3 rows gives 318 px, and
	 * an empty list gives 0. Each side gets a 10 dp margin (20 px at density 2.0), and the list is
	 * placed below lb_history.
	 */
	private RelativeLayout.LayoutParams getRecordLayoutParams(){
		
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT, (int)(DeviceHelper.getScreenDensity(this) * record
						.getCount() * 53.0F));
		
		lp.setMargins((int)(DeviceHelper.getScreenDensity(this) * 10), 
				(int)(DeviceHelper.getScreenDensity(this) * 10), 
				(int)(DeviceHelper.getScreenDensity(this) * 10), 
				(int)(DeviceHelper.getScreenDensity(this) * 10));
		lp.addRule(RelativeLayout.BELOW, R.id.lb_history);
		
		return lp;
	}

	@Override
	protected void initPageViewListener() {
		addressConstent = new AddressConstent();
		rangeAddressSelector = new RangeAddreddSelect(this);
		areaToSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				try {
					// A failure to hide the keyboard is ignored so that the selector still opens.
					AppHelper.hideKeyBoard(self);
				} catch (Exception ex) {
				}
				// The selector gets the label, the current selection, the postal code row, the tab
				// index and needChange.
				rangeAddressSelector.show(areaToSearch, addressConstent,
						R.id.service_range_search_2, false, zipLay, pos,needChange);
				needChange  = false;
			}
		});
		record.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The region column holds the Gson JSON that makeRecord stores, and zip_code holds
				// the postal code saved with it.
				ContentValues cv = (ContentValues) parent
						.getItemAtPosition(position);
				Gson g = new Gson();
				Region r = g.fromJson(cv.getAsString("region"), Region.class);
				addressConstent = new AddressConstent();
				addressConstent.setCountryId(r.getCountryId());
				addressConstent.setProvinceId(r.getProvinceId());
				addressConstent.setCityId(r.getCityId());
				addressConstent.setCountyId(r.getCountyId());
				addressConstent.setCity_name(r.getCity());
				addressConstent.setProvince_name(r.getProvince());
				// For CN, HK, TW and MA, the label shows only the text between the first and last
				// slash. For example, A/B/C gives B, and A/B/C/D gives B/C. With no slash, the
				// label is left unchanged.
				String text = RangeAddressFormater.formatRegion(
						getApplicationContext(), r);
				if ("CN".equals(r.getCountryId())) {
					if (text.contains("/")) {
						areaToSearch.setText(text.substring(
								text.indexOf("/") + 1, text.lastIndexOf("/")));
					}
					pos = 0;
					needChange = true;
					zipLay.setVisibility(View.GONE);
				} else if ("HK".equals(r.getCountryId())
						|| "TW".equals(r.getCountryId())
						|| "MA".equals(r.getCountryId())) {
					if (text.contains("/")) {
						areaToSearch.setText(text.substring(
								text.indexOf("/") + 1, text.lastIndexOf("/")));
					}
					pos = 1;
					needChange = true;
					zipLay.setVisibility(View.GONE);
				} else {
					areaToSearch.setText(text);
					zipCode.setText(cv
							.getAsString("zip_code"));
					zipLay.setVisibility(View.VISIBLE);
					pos = 2;
					needChange = true;
				}

			}
		});
		record.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
					final int pos, long arg3) {
				// 创建删除确认对话框
				AlertDialog.Builder adb = new AlertDialog.Builder(
						ServiceRangeSearchByTextActivity.this);
				// 设置对话框标题
				adb.setTitle(getResources().getString(R.string.alert));
				// 设置对话框消息
				adb.setMessage(getResources().getString(R.string.delete) + "?");
				// 添加选择按钮并注册监听
				adb.setPositiveButton(
						getResources().getString(R.string.sure),
						new DialogInterface.OnClickListener()
						{
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// After a successful delete, the history is refetched and
								// re-shown. Otherwise a failure toast appears and the list is
								// unchanged.
								if(ServiceRangeResovler.getInstance(ServiceRangeSearchByTextActivity.this).deletRecords(list.get(pos).getAsInteger("_id"))){
									reloadHistoryRecord();
									showHistoryRecord();
								}else{
									Toast.makeText(ServiceRangeSearchByTextActivity.this,getResources().getString(R.string.delete_fail), Toast.LENGTH_SHORT).show();
								}
							}

					});
				// 添加返回按钮
				adb.setNegativeButton(
						getResources().getString(R.string.cancel),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// 关闭dialog
								dialog.dismiss();
							}
						}).create();
				adb.show();
				// Returning true consumes the long press, so the item click handler does not also
				// run.
				return true;
			}
		});

	}

	@Override
	protected void process(Bundle arg0) {
		// Runs after the views are set up and shows the history in place of any result.
		showHistoryRecord();
	}

	private View findView(int id) {
		return findViewById(id);
	}

	/**
	 * Dispatches clicks for the page's buttons by view id.
	 */
	public void clickHandler(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.btn_servicetel:
			CallHelper.callHotline(this);
			break;
		// Clear hides and empties the postal code, resets the selection and label, reloads the
		// history and shows it in place of the results.
		case R.id.clear:
			zipLay.setVisibility(View.GONE);
			zipCode.setText("");
			clearResult();
			showHistoryRecord();
			break;
		case R.id.query:

			// Reset on every query so that a previous non-CN result does not carry over.
			flag = false;
			Region r = Region.fromAddressConstent(addressConstent);
			Log.d("longer", r.getCountryId() + "/" + r.getProvinceId() + "/"
					+ r.getCityId() + "/" + r.getCountyId());
			// The zh_TW locale reads the range_hk table, and every other locale reads range. The
			// resolver is only consulted for countries outside CN, HK, TW and MA.
			String lang = LocaleHelper.getSFLang(this).toString();
			String table = "range";
			if ("zh_TW".equals(lang)) {
				table = "range_hk";
			}else if("en_US".equals(lang)){
				
				
			}
			AddressResolver ar = AddressResolver.getInstance(
					getApplicationContext(), table);
			// For CN, HK, TW and MA, the selected ids go straight into province and city. For
			// other countries, the province id is first looked up through AddressResolver.
			if("CN".equals(addressConstent.getCountryId()))
			{
				r.setProvince(addressConstent.getProvinceId());
				r.setCity(addressConstent.getCityId());
			}
			else if ("HK".equals(addressConstent.getCountryId())
					|| "TW".equals(addressConstent.getCountryId())
					|| "MA".equals(addressConstent.getCountryId())) {
				r.setProvince(addressConstent.getProvinceId());
				r.setCity(addressConstent.getCityId());
			}else{
				String province = ar.getAddressValue(
						addressConstent.getProvinceId(), 0, true, false);
				r.setProvince(province);
				r.setCity(addressConstent.getCityId());
			}
			
			
			// isRegionValid has already shown a toast when it fails, so nothing else happens here.
			if (isRegionValid(r)) {
				if (!"CN".equals(addressConstent.getCountryId())
						&& !"HK".equals(addressConstent.getCountryId())
						&& !"MA".equals(addressConstent.getCountryId())
						&& !"TW".equals(addressConstent.getCountryId())) {
					flag = true;
				}

				if (flag) {
					// A code such as 123 is rejected with a toast and the switch exits without a
					// query. A code such as 1234 passes.
					if(zipCode.getText().toString().length()<4){
						Toast.makeText(this, getResources().getString(R.string.notfit), Toast.LENGTH_SHORT).show();
						break;
					}
					// 隐藏软键盘
					try {
						// When nothing has focus, getCurrentFocus returns null. The resulting
						// exception is caught and the query still proceeds.
						InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(getCurrentFocus()
								.getWindowToken(),
								InputMethodManager.HIDE_NOT_ALWAYS);
					} catch (Exception ex) {
					}
					// query saves the history record before the request is sent.
					query(r, zipCode.getText().toString());
				} else {
					// 隐藏软键盘
					try {
						InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(getCurrentFocus()
								.getWindowToken(),
								InputMethodManager.HIDE_NOT_ALWAYS);
					} catch (Exception ex) {
					}
					query(r, zipCode.getText().toString());
				}

			}

			break;
		case R.id.in_service:
			showInService();
			break;
		case R.id.out_of_service:
			showOutOfService();
			break;
		}
	}

	/**
	 * Works like reloadHistoryRecord but also clears the selection and the area label.
	 */
	private void clearResult() {
		prompt_lay.setVisibility(View.GONE);

		addressConstent = new AddressConstent();
		areaToSearch.setText("");
		list = ServiceRangeResovler.getInstance(getApplicationContext())
				.fetchRecords("10");
		ServiceRangeSearchRecordAdapter adapter = new ServiceRangeSearchRecordAdapter(
				getApplicationContext(), list);
		
		// Sizes are recomputed only for a non-empty list. With no rows, the previous width and
		// height values remain, and the layout height becomes 0.
		if(list != null && list.size() > 0){
			if (mDisplayMetrics.widthPixels > 480) {
				record.height = list.size() * 85;
				record.width = mDisplayMetrics.widthPixels - 25;
			} else if (mDisplayMetrics.widthPixels > 320) {
				record.height = list.size() * 82;
				record.width = (mDisplayMetrics.widthPixels * 225 / 240);
			} else if (mDisplayMetrics.widthPixels > 240) {
				record.height = list.size() * 65;
				record.width = (mDisplayMetrics.widthPixels * 225 / 240);
			} else {
				record.height = list.size() * 45;
				record.width = (mDisplayMetrics.widthPixels * 225 / 240);
			}
		}
		

		record.setAdapter(adapter);
		record.setLayoutParams(getRecordLayoutParams());

		container.smoothScrollTo(0, 0);
	}
	
	/**
	 * Refetches history with the same fetchRecords argument used elsewhere, rebinds the list and
	 * resizes it, for example after a deletion.
	 */
	private void reloadHistoryRecord() {
		prompt_lay.setVisibility(View.GONE);

		list = ServiceRangeResovler.getInstance(getApplicationContext())
				.fetchRecords("10");
		ServiceRangeSearchRecordAdapter adapter = new ServiceRangeSearchRecordAdapter(
				getApplicationContext(), list);
		
		if(list != null && list.size() > 0){
			if (mDisplayMetrics.widthPixels > 480) {
				record.height = list.size() * 85;
				record.width = mDisplayMetrics.widthPixels - 25;
			} else if (mDisplayMetrics.widthPixels > 320) {
				record.height = list.size() * 82;
				record.width = (mDisplayMetrics.widthPixels * 225 / 240);
			} else if (mDisplayMetrics.widthPixels > 240) {
				record.height = list.size() * 65;
				record.width = (mDisplayMetrics.widthPixels * 225 / 240);
			} else {
				record.height = list.size() * 45;
				record.width = (mDisplayMetrics.widthPixels * 225 / 240);
			}
		}
		

		record.setAdapter(adapter);
		record.setLayoutParams(getRecordLayoutParams());

		container.smoothScrollTo(0, 0);
	}

	/**
	 * Rejects a region only when both province and city are empty. Country and county are not
	 * checked.
	 */
	private boolean isRegionValid(Region r) {

		Log.d("longer", r.getCountryId() + "/" + r.getProvince() + "/"
				+ r.getCity() + "/" + r.getCountyId());
		
		if (TextUtils.isEmpty(r.getProvince()) && TextUtils.isEmpty(r.getCity())) {
			Toast.makeText(this, getString(R.string.alert_invalid_region), Toast.LENGTH_SHORT)
					.show();
			return false;
		}
		return true;
	}

	/**
	 * The Gson JSON written here is what the history tap handler parses back into a Region.
	 */
	private void makeRecord(Region region, String zipCode) {
		Gson g = new Gson();
		ServiceRangeResovler.getInstance(getApplicationContext()).insertRecord(
				g.toJson(region), zipCode);
	}

	private void query(Region region, String zipCode) {
		makeRecord(region, zipCode);
		doSearch(region, zipCode);
	}

	/**
	 * 展示搜索历史记录
	 */
	private void showHistoryRecord() {
		clear.setVisibility(View.GONE);
		resultArea.setVisibility(View.GONE);
		// INVISIBLE keeps the history area's space in the layout when there are no rows, where
		// GONE would not.
		int visibility = record.getCount() == 0 ? View.INVISIBLE : View.VISIBLE;
		historyArea.setVisibility(visibility);
	}

	/**
	 * 展示结果
	 */
	private void showResult() {
		// A new result always opens on the in-service tab.
		clear.setVisibility(View.VISIBLE);
		historyArea.setVisibility(View.GONE);
		resultArea.setVisibility(View.VISIBLE);
		showInService();
	}

	/**
	 * 展示服务范围内网点
	 */
	private void showInService() {
		inService.setBackgroundResource(R.drawable.tab_left_selected);
		outOfService.setBackgroundResource(R.drawable.tab_right_normal);
		available.setVisibility(View.VISIBLE);
		unavailable.setVisibility(View.GONE);
	}

	/**
	 * 展示超出服务范围网点
	 */
	private void showOutOfService() {
		inService.setBackgroundResource(R.drawable.tab_left_normal);
		outOfService.setBackgroundResource(R.drawable.tab_right_selected);
		available.setVisibility(View.GONE);
		unavailable.setVisibility(View.VISIBLE);
	}

	/**
	 * For SG, KR, MY, JP, US and TH, the international helper receives the province value as the
	 * destination country code plus the postal code. All other countries send province, city and
	 * postal code. Both helpers are passed to requestNetData.
	 */
	private void doSearch(Region r, String zipCode) {
		
		String countryId = r.getCountryId();
		if ("SG".equals(countryId) ||"KR".equals(countryId)||"MY".equals(countryId)||
				 "JP".equals(countryId)||"US".equals(countryId)||"TH".equals(countryId)) {
			
			ServiceRangeByTextNetHelperIntl srbtnhIntl = new ServiceRangeByTextNetHelperIntl(HttpHeader.getInstance(), this);
			srbtnhIntl.setDestCountryCode(r.getProvince());
			srbtnhIntl.setPost_code(zipCode);
			requestNetData(srbtnhIntl);

		}else{
			ServiceRangeByTextNetHelper srbtnh = new ServiceRangeByTextNetHelper(
					HttpHeader.getInstance(), this);
			srbtnh.setProvince(r.getProvince());
			srbtnh.setCity(r.getCity());
			srbtnh.setZipCode(zipCode);
			requestNetData(srbtnh);
		}
	}

	/**
	 * Does nothing when the parser or its response is null. An unsuccessful response only shows
	 * its message in a toast, so the previous view stays as it was.
	 */
	public void onSearchSuccess(ServiceRangeByTextParser parser) {
		if (parser != null && parser.getResponse() != null) {
			if (parser.getResponse().isSuccess()) {
				showResult();
				// 处理结果
				List<ServiceRangeByTextParser.Result.Area> aas = parser
						.getResult().getServiceArea();
				// A missing list is treated as empty, so that tab is still cleared.
				if (aas == null) {
					aas = new ArrayList<ServiceRangeByTextParser.Result.Area>();
				}
				ServiceRangeAdapter aa = new ServiceRangeAdapter(
						getApplicationContext(), aas);
				// Old rows are removed before adding, so repeated queries do not stack results.
				// Each row comes from the adapter's getView with no recycled view.
				available.removeAllViews();
				for (int i = 0, size = aas.size(); i < size; i++) {
					available.addView(aa.getView(i, null, null));
				}

				List<ServiceRangeByTextParser.Result.Area> uas = parser
						.getResult().getNotServiceArea();
				if (uas == null) {
					uas = new ArrayList<ServiceRangeByTextParser.Result.Area>();

				}
				unavailable.removeAllViews();
				ServiceRangeAdapter ua = new ServiceRangeAdapter(
						getApplicationContext(), uas);
				for (int i = 0, size = uas.size(); i < size; i++) {
					unavailable.addView(ua.getView(i, null, null));
				}

				// The prompt appears only after a successful result. Clear and reload hide it
				// again.
				prompt_lay.setVisibility(View.VISIBLE);

			} else {
				Toast.makeText(this, parser.getResponse().getMessage(), Toast.LENGTH_SHORT)
						.show();
			}

		}
	}

}
