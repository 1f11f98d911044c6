/*
 * Lets the user choose a region, either through the address selector or by tapping a saved history
 * row, optionally with a postal code, and then asks a service-range endpoint which areas are
 * served. initPageView binds the views and loads the history rows, initPageViewListener wires the
 * selector and the history list, and process shows the history first. clickHandler validates the
 * choice and passes it through query to doSearch, which picks one of three request helpers by
 * country id or by the displayed area text. onSearchSuccess fills the two result tabs, available
 * and unavailable areas. The handlers share addressConstent, the areaToSearch text, pos,
 * needChange and list.
 */
package com.sf.activity;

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
import com.sf.net.ServiceRangeByTextNetHelperIntlOS;
import com.sf.net.ServiceRangeByTextNetHelperMLTWEN;
import com.sf.net.ServiceRangeByTextNetHelperOS;
import com.sf.parse.ServiceRangeByTextParser;
import com.sf.tools.AddressFormater;
import com.sf.tools.AppHelper;
import com.sf.tools.CallHelper;
import com.sf.tools.DeviceHelper;
import com.sf.tools.LocaleHelper;
import com.sf.tools.MyListView;
import com.sf.wheelview.AddreddSelectOS;
import com.britenix.android.base.BaseActivity;
import com.britenix.android.tools.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务范围查询
 */
public class ServiceRangeSearchByTextActivityOS extends BaseActivity {
	/**
	 * The activity itself as a Context, used for the LocaleHelper language lookups.
	 */
	private Context self = this;
	
	private ScrollView container;
	
	private TextView clear;
	
	private RelativeLayout historyArea;
	private MyListView record;
	/**
	 * History rows backing the record list; each row is read for its "region" JSON, its "zip_code"
	 * and its "_id".
	 */
	private List<ContentValues> list; 
	
	/**
	 * Its text also steers the search: "Mainland China" or "Taiwan" selects the CN/TW request, and
	 * any other text is sent as both province and city.
	 */
	private TextView areaToSearch; //用于搜索的地址
	private EditText zipCode; // 郵編碼
	private RelativeLayout zipLay;
	/**
	 * Passed to addressSelectorOS.show; a history pick sets it to 0 for CN, 1 for HK/TW/MA and 2
	 * for any other country.
	 */
	private int pos = 0; // 非中国官网目的地国家 当前的级数
	
	private RelativeLayout prompt_lay;
	// 查询结果
	private RelativeLayout resultArea;
	private TextView inService;
	private TextView outOfService;
	
	private LinearLayout available; // 可以提供服务的区域
	private LinearLayout unavailable; // 未提供服务的区域
	
	/**
	 * Ids (country, province, city, county) of the current selection; replaced by a history pick
	 * and by clear.
	 */
	private AddressConstent addressConstent;
	private AddreddSelectOS addressSelectorOS;

	/**
	 * Recomputed on each query; when true, a postal code of at least four characters is required.
	 */
	private boolean flag;	
	@Override
	protected int initPageLayoutID() {
		return R.layout.service_range_search_layout_2_os;
	}
	@Override
	protected void initPageView() {
		container = (ScrollView) findView(R.id.container);
		clear = (TextView)findView(R.id.clear);
		historyArea = (RelativeLayout) findView(R.id.history_area);
		areaToSearch = (TextView) findView(R.id.area_to_search);
		record = (MyListView) findView(R.id.record);
		 // Called with "10"; the returned rows also drive the list height below.
		 list = ServiceRangeResovler.getInstance(getApplicationContext()).fetchRecords("10");
		ServiceRangeSearchRecordAdapter recordAdapter = new ServiceRangeSearchRecordAdapter(getApplicationContext(), list);	
		// Height is the row count times a per-row factor chosen by screen width: 3 rows at width
		// 720 give height 255 and width 695, and width 400 gives width 400*225/240 = 375.
		if(mDisplayMetrics.widthPixels > 480){
			record.height = list.size()*85;
			record.width = mDisplayMetrics.widthPixels-25;
		}else if(mDisplayMetrics.widthPixels > 320){
			record.height = list.size()*82;
			record.width = mDisplayMetrics.widthPixels*225/240;
		}else if(mDisplayMetrics.widthPixels > 240){
			record.height = list.size()*65;
			record.width = mDisplayMetrics.widthPixels*225/240;
		}else{
			record.height = list.size()*45;
			record.width = mDisplayMetrics.widthPixels*225/240;
		}
		record.setAdapter(recordAdapter);
		// Must follow setAdapter, because getRecordLayoutParams sizes the list from
		// record.getCount().
		record.setLayoutParams(getRecordLayoutParams());
		container.smoothScrollTo(0, 0);
		
		resultArea = (RelativeLayout) findView(R.id.result_area);
		inService = (TextView) findView(R.id.in_service);
		outOfService = (TextView) findView(R.id.out_of_service);
		available = (LinearLayout) findView(R.id.available);
		unavailable = (LinearLayout) findView(R.id.unavailable);
		prompt_lay = (RelativeLayout)findView(R.id.prompt_lay);
		zipLay = (RelativeLayout)findView(R.id.zipLay);
		// Outside the zh_TW and zh_CN languages the area starts as "Mainland China" with the zip
		// row shown, so a first query takes the CN/TW route and needs a postal code.
		String lang = LocaleHelper.getSFLang(self).toString();
		if(!"zh_TW".equals(lang) && !"zh_CN".equals(lang)){
			areaToSearch.setText("Mainland China");
			zipLay.setVisibility(View.VISIBLE);
		}else{
			zipLay.setVisibility(View.GONE);
		}
		zipCode = (EditText) findView(R.id.zipCode);
	}
	/**
	 * True only after a history pick; passed to the selector once, then reset on the next click.
	 */
	private boolean needChange = false;
	/**get history data layout params*/
	private RelativeLayout.LayoutParams getRecordLayoutParams() {
		// Height is density times row count times 53 pixels: at density 2 with 4 rows that is 424.
		// Each margin is 10 density units (20 px at density 2), and the list sits below
		// lb_history.
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT, (int)((DeviceHelper.getScreenDensity(this) * record.getCount()) * 53));
		lp.setMargins((int) (10 * DeviceHelper.getScreenDensity(this)),
				(int) (10 * DeviceHelper.getScreenDensity(this)),
				(int) (10 * DeviceHelper.getScreenDensity(this)),
				(int) (10 * DeviceHelper.getScreenDensity(this)));
		lp.addRule(RelativeLayout.BELOW, R.id.lb_history);
		return lp;
	}
	@Override
	protected void initPageViewListener() {
		addressConstent = new AddressConstent();
		addressSelectorOS = new AddreddSelectOS(this);
		areaToSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Any failure to hide the keyboard is swallowed so the selector still opens.
				try {
					AppHelper.hideKeyBoard(ServiceRangeSearchByTextActivityOS.this);
				} catch (Exception e) {
				}
				// The selector receives the current ids, the zip row and the level in pos, and it
				// writes the choice into areaToSearch and addressConstent.
				addressSelectorOS.show(areaToSearch, addressConstent, R.id.service_range_search_2, false,zipLay,pos,needChange);
				needChange = false;
				// Uses the window token of the focused view, when one holds focus.
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				if (getCurrentFocus() != null)
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		});
		record.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The "region" column holds a Region serialized as JSON; the new AddressConstent
				// copies its four ids.
				ContentValues cv = (ContentValues) parent.getItemAtPosition(position);
				Gson g = new Gson();
				Region r = g.fromJson(cv.getAsString("region"),Region.class);
				addressConstent = new AddressConstent();
				addressConstent.setCountryId(r.getCountryId());
				addressConstent.setProvinceId(r.getProvinceId());
				addressConstent.setCityId(r.getCityId());
				addressConstent.setCountyId(r.getCountyId());
				String text = AddressFormater.formatRegion(getApplicationContext(), r);
				// For CN the text between the first and last "/" is shown, so "A/B/C" becomes "B";
				// text without "/" leaves the area text unchanged.
				if("CN".equals(r.getCountryId())){
					if(text.contains("/")){
						areaToSearch.setText(text.substring(text.indexOf("/")+1,text.lastIndexOf("/")));
					}
					pos = 0;
					needChange = true;
					zipLay.setVisibility(View.GONE);
				}else{
					if("HK".equals(r.getCountryId())||"TW".equals(r.getCountryId())||"MA".equals(r.getCountryId())){
						if(text.contains("/")){
							areaToSearch.setText(text.substring(text.indexOf("/")+1,text.lastIndexOf("/")));
						}
						pos = 1;
						needChange = true;	
						zipLay.setVisibility(View.GONE);
					}else{
						areaToSearch.setText(text);
						zipCode.setText(cv.getAsString("zip_code"));
						zipLay.setVisibility(View.VISIBLE);
						pos = 2;
						needChange = true;
					}
				}
			}
		});
		record.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					final int position, long id) {
				// Asks before deleting; returning true consumes the long press.
				AlertDialog.Builder adb = new AlertDialog.Builder(ServiceRangeSearchByTextActivityOS.this);
				adb.setTitle(getResources().getString(R.string.alert)); 
				adb.setMessage(getResources().getString(R.string.delete)+"?"); 
				adb.setPositiveButton(getResources().getString(R.string.sure), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// position indexes the list field, which reloadHistoryRecord() refetches
						// after a successful delete so that later long presses match the new rows.
						// The record is deleted by its stored _id.
						if(ServiceRangeResovler.getInstance(ServiceRangeSearchByTextActivityOS.this).deletRecords(list.get(position).getAsInteger("_id"))){
							reloadHistoryRecord();
							showHistoryRecord();
						}else{
							Toast.makeText(ServiceRangeSearchByTextActivityOS.this, getResources().getString(R.string.delete_fail), Toast.LENGTH_SHORT).show();
						}
					}
				})
				.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).create();
				adb.show();
				return true;
			}
		});
	}
	
	@Override
	protected void process(Bundle arg0) {
		// Shows the history first, once the listeners are in place.
		showHistoryRecord();
	}

	private View findView(int id) {
		return findViewById(id);
	}

	/**
	 * Dispatches by the id of the clicked view.
	 */
	public void clickHandler(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.btn_servicetel:
			CallHelper.callHotline(this);
			break;
		case R.id.clear:
			// Hides and empties the postal code, resets the selection and history, then returns to
			// the history view.
			zipLay.setVisibility(View.GONE);
			zipCode.setText("");
			clearResult();
			showHistoryRecord();
			break;
		case R.id.query:
			flag = false;
			// Region starts from the selected ids; the province and city names are looked up at
			// levels 0 and 1. CN uses the three-argument lookup and every other country uses the
			// four-argument form with false.
			Region r = Region.fromAddressConstent(addressConstent);
			Log.d("longer", r.getCountryId()+"/"+r.getProvinceId()+"/"+r.getCityId()+"/"+r.getCountyId());
			AddressResolver ar = AddressResolver
					.getInstance(getApplicationContext(),
							"region");
			if("CN".equals(addressConstent.getCountryId())){//中国
				String province = ar.getAddressValue(addressConstent.getProvinceId(),0, true);
				String city = ar.getAddressValue(addressConstent.getCityId(),1, true);
				r.setProvince(province);
				r.setCity(city);
			}else{
				if("HK".equals(addressConstent.getCountryId())||"TW".equals(addressConstent.getCountryId()) || "MA".equals(addressConstent.getCountryId())){//香港、台湾、澳门
					String province = ar.getAddressValue(addressConstent.getProvinceId(),0,true,false);
					String city = ar.getAddressValue(addressConstent.getCityId(),1, true,false);
					r.setProvince(province);
					r.setCity(city);
				}else{
					String province = ar.getAddressValue(addressConstent.getProvinceId(),0, true,false);
					String city = ar.getAddressValue(addressConstent.getCityId(),1, true,false);
					r.setProvince(province);
					r.setCity(city);
				}
			}
			// isRegionValid has already shown a toast, so the click just ends.
			if (!isRegionValid(r))
				break;
			// Only countries other than CN, HK, MA and TW set flag here; the area text "Mainland
			// China" or "Taiwan" sets it too.
			if("CN".equals(addressConstent.getCountryId()) || "HK".equals(addressConstent.getCountryId()) || "MA".equals(addressConstent.getCountryId()) || "TW".equals(addressConstent.getCountryId())){
			}else{
				flag =true;
			}
			if("Mainland China".equals(areaToSearch.getText()) || "Taiwan".equals(areaToSearch.getText())){
				flag =true;
			}
			if(flag){
				// "123" shows the notfit toast and stops, while "1234" hides the keyboard and
				// queries.
				if(zipCode.getText().toString().length()<4){
					Toast.makeText(this, getResources().getString(R.string.notfit), Toast.LENGTH_SHORT).show();
					break;
				}else{
					try{
						InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
								InputMethodManager.HIDE_NOT_ALWAYS);
					}catch (Exception e) {
					}
					this.query(r, zipCode.getText().toString());
					// This break keeps the trailing query below for the path where flag is false.
					break;
				}
			}else{
				// The catch also covers getCurrentFocus() returning null when no view has focus.
				try{
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
				}catch (Exception e) {
				}
			}
			// Reached only when flag is false; no length check applies to the postal code.
			this.query(r, zipCode.getText().toString());
			break;
		case R.id.in_service:
			showInService();
			break;
		case R.id.out_of_service:
			showOutOfService();
			break;
		}
	}

	/**clear search result*/
	private void clearResult(){
		// Unlike reloadHistoryRecord, this also drops the selection and blanks the area text.
		prompt_lay.setVisibility(View.GONE);
		addressConstent = new AddressConstent();
		areaToSearch.setText("");
		list = ServiceRangeResovler.getInstance(getApplicationContext()).fetchRecords("10");
		ServiceRangeSearchRecordAdapter recordAdapter = new ServiceRangeSearchRecordAdapter(getApplicationContext(), list);	
		// With no rows the previous height and width stay; getRecordLayoutParams still sizes from
		// the new count.
		if(list != null && list.size() > 0){
			if(mDisplayMetrics.widthPixels > 480){
				record.height = list.size()*85;
				record.width = mDisplayMetrics.widthPixels-25;
			}else if(mDisplayMetrics.widthPixels > 320){
				record.height = list.size()*82;
				record.width = mDisplayMetrics.widthPixels*225/240;
			}else if(mDisplayMetrics.widthPixels > 240){
				record.height = list.size()*65;
				record.width = mDisplayMetrics.widthPixels*225/240;
			}else{
				record.height = list.size()*45;
				record.width = mDisplayMetrics.widthPixels*225/240;
			}
		}
		record.setAdapter(recordAdapter);
		record.setLayoutParams(getRecordLayoutParams());
		container.smoothScrollTo(0, 0);
	}
	
	/**
	 * 刷新历史记录
	 */
	private void reloadHistoryRecord(){
		// Rebuilds the adapter from fresh rows so that positions used by the delete dialog match
		// list again.
		prompt_lay.setVisibility(View.GONE);
		list = ServiceRangeResovler.getInstance(getApplicationContext()).fetchRecords("10");
		ServiceRangeSearchRecordAdapter recordAdapter = new ServiceRangeSearchRecordAdapter(getApplicationContext(), list);	
		if(list != null && list.size() > 0){
			if(mDisplayMetrics.widthPixels > 480){
				record.height = list.size()*85;
				record.width = mDisplayMetrics.widthPixels-25;
			}else if(mDisplayMetrics.widthPixels > 320){
				record.height = list.size()*82;
				record.width = mDisplayMetrics.widthPixels*225/240;
			}else if(mDisplayMetrics.widthPixels > 240){
				record.height = list.size()*65;
				record.width = mDisplayMetrics.widthPixels*225/240;
			}else{
				record.height = list.size()*45;
				record.width = mDisplayMetrics.widthPixels*225/240;
			}
		}
		record.setAdapter(recordAdapter);
		record.setLayoutParams(getRecordLayoutParams());
		container.smoothScrollTo(0, 0);
	}
	/**
	 * 检查所选地区是否有效，无效时提示
	 * @param r
	 * @return
	 */
	private boolean isRegionValid(Region r) {
		boolean valid = false;
		Log.d("longer", r.getCountryId()+"/"+r.getProvince()+"/"+r.getCity()+"/"+r.getCountyId());
		// A region is rejected only when province and city are both empty and the area text is
		// none of the four whole-region names.
		if (TextUtils.isEmpty(r.getProvince())
				&& TextUtils.isEmpty(r.getCity())
				&& !"Mainland China".equals(areaToSearch.getText())
				&& !"Taiwan".equals(areaToSearch.getText())
				&& !"Hong Kong".equals(areaToSearch.getText())
				&& !"Macau".equals(areaToSearch.getText()))
			Toast.makeText(this, getString(R.string.alert_invalid_region),Toast.LENGTH_SHORT).show();
		else
			valid = true;

		return valid;
	}
	/**
	 * 查询
	 * @param region 地区
	 * @param zipCode 邮编
	 */
	private void query(Region region,String zipCode) {
		// Passes the region and postal code straight to doSearch.
		doSearch(region,zipCode);
	}
	/**
	 * 显示历史记录列表
	 */
	private void showHistoryRecord() {
		clear.setVisibility(View.GONE);
		resultArea.setVisibility(View.GONE);
		// The history area is INVISIBLE rather than GONE when empty, so its space stays.
		int recordVisibilty = View.VISIBLE;
		if(record.getCount()==0){
			recordVisibilty = View.INVISIBLE;
		}
		historyArea.setVisibility(recordVisibilty);
		String lang = LocaleHelper.getSFLang(self).toString();
		// Outside zh_TW and zh_CN the history is hidden even when rows exist, which overrides the
		// line above.
		if("zh_TW".equals(lang) || "zh_CN".equals(lang)){
			historyArea.setVisibility(recordVisibilty);
		}else{
			historyArea.setVisibility(View.INVISIBLE);
		}
	}
	/**
	 * 显示查询结果
	 */
	private void showResult() {
		// Switches from history to results and selects the "in service" tab.
		clear.setVisibility(View.VISIBLE);
		historyArea.setVisibility(View.GONE);
		resultArea.setVisibility(View.VISIBLE);

		showInService();
	}
	/**
	 * “可提供服务”区域被选中
	 */
	private void showInService() {
		// The tabs are styled as a pair: one selected background and the other normal, plus the
		// matching panel.
		inService.setBackgroundResource(R.drawable.tab_left_selected);
		outOfService.setBackgroundResource(R.drawable.tab_right_normal);
		available.setVisibility(View.VISIBLE);
		unavailable.setVisibility(View.GONE);
	}
	/**
	 * “未提供服务”区域被选中
	 */
	private void showOutOfService() {
		inService.setBackgroundResource(R.drawable.tab_left_normal);
		outOfService.setBackgroundResource(R.drawable.tab_right_selected);
		available.setVisibility(View.GONE);
		unavailable.setVisibility(View.VISIBLE);
	}
	/**
	 * 进行搜索
	 * @param r
	 * @param zipCode 邮编
	 */
	private void doSearch(final Region r,String zipCode) {
		// Three routes: SG, KR, MY, JP, US and TH use the international helper with the looked-up
		// province name as destination country code; the area text "Mainland China" or "Taiwan"
		// sends CN or TW; everything else sends the area text as both province and city.
		String countryId = r.getCountryId();
		if("SG".equals(countryId) || "KR".equals(countryId) || "MY".equals(countryId) || "JP".equals(countryId) || "US".equals(countryId) || "TH".equals(countryId)){
			ServiceRangeByTextNetHelperIntlOS snh = new ServiceRangeByTextNetHelperIntlOS(HttpHeader.getInstance(), this);
			snh.setDestCountryCode(r.getProvince());
			snh.setPost_code(zipCode);
			requestNetData(snh);
		}else if("Mainland China".equals(areaToSearch.getText().toString()) || "Taiwan".equals(areaToSearch.getText().toString())){
			ServiceRangeByTextNetHelperMLTWEN snh = new ServiceRangeByTextNetHelperMLTWEN(HttpHeader.getInstance(), this);
			if("Mainland China".equals(areaToSearch.getText().toString())){
				snh.setCountry_code("CN");
			}else{
				snh.setCountry_code("TW");
			}
			snh.setPost_code(zipCode);
			requestNetData(snh);
		}else{
			ServiceRangeByTextNetHelperOS snh = new ServiceRangeByTextNetHelperOS(HttpHeader.getInstance(), this);
			snh.setProvince(areaToSearch.getText().toString());
			snh.setCity(areaToSearch.getText().toString());
			snh.setZipCode(zipCode);
			requestNetData(snh);
		}
	}
	/**
	 * 成功请求到数据
	 * @param srp
	 */
	public void onSearchSuccess(ServiceRangeByTextParser srp) {
		// A null parser or response is ignored with no message.
		if (srp == null || srp.getResponse() == null)
			return;
		if (srp.getResponse().isSuccess()) {
			showResult();
			// A missing list counts as empty, so the panel is cleared and left blank.
			List<ServiceRangeByTextParser.Result.Area> availableAreas = srp.getResult().getServiceArea();
			if (availableAreas == null) {
				availableAreas = new ArrayList<ServiceRangeByTextParser.Result.Area>();
			}
			ServiceRangeAdapter availableAdapter = new ServiceRangeAdapter(getApplicationContext(), availableAreas);
			available.removeAllViews();
			// Each row view is built directly from the adapter with no recycled view or parent and
			// added to the panel in order.
			for (int i = 0, size = availableAreas.size(); i < size; i++) {
				available.addView(availableAdapter.getView(i, null, null));
			}
			List<ServiceRangeByTextParser.Result.Area> unavailableAreas = srp.getResult().getNotServiceArea();
			if (unavailableAreas == null) {
				unavailableAreas = new ArrayList<ServiceRangeByTextParser.Result.Area>();
			}
			unavailable.removeAllViews();
			ServiceRangeAdapter unavailableAdapter = new ServiceRangeAdapter(
					getApplicationContext(), unavailableAreas);
			for (int i = 0, size = unavailableAreas.size(); i < size; i++) {
				unavailable.addView(unavailableAdapter.getView(i, null, null));
			}
			prompt_lay.setVisibility(View.VISIBLE);
		} else {
			// On failure the earlier results stay visible and only the server message is shown.
			Toast.makeText(this, srp.getResponse().getMessage(),Toast.LENGTH_SHORT).show();
		}
	}
}
