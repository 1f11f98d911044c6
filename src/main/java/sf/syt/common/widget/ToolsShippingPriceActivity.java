/*
 * A screen that estimates a shipping price from an origin, a destination, a weight with its unit
 * and, for some regions, a package type. Regions come back from a region picker through
 * onActivityResult. Every change to regions, weight or package type refreshes the region texts,
 * the package-type row and the search button, which stays disabled until the required inputs are
 * there. search validates the form, starts the query and stores the entry in history. The callback
 * shows the price and rebuilds the history list, and tapping a history entry fills the form again.
 * The nested static listeners work through the activity's package-private fields and methods.
 */
package sf.syt.common.widget;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.sf.activity.R;

import java.util.List;

import sf.syt.common.base.BaseActivity;
import sf.syt.common.bean.RegionBean;
import sf.syt.common.bean.ShippingPriceBean;
import sf.syt.common.db.ShippingPriceDao;
import sf.syt.common.util.tools.CheckUtil;
import sf.syt.common.util.tools.UserUtils;
import sf.syt.cn.net.request.ResultCallback;

public class ToolsShippingPriceActivity extends BaseActivity {

	Context appContext;
	private View pkgTypeLine, pkgTypeLayout;
	View historyLayout;
	View searchResultLayout;
	private TextView titleView, sendPlaceView, destPlaceView;
	TextView headRightView, searchResultView, pkgTypeView, unitSelectorView;
	EditText weightEdit;
	private Button searchButton, callServiceButton, sendExpressButton;
	private ListView historyList;
	ShippingPriceAdapter historyAdapter;
	private ShippingPriceDao shippingPriceDao;
	private String deviceId;
	/**
	 * Empty until a package type is chosen; then "1" for the first option or "2" for the second.
	 */
	String goodsType = "";
	/**
	 * Null until chosen in the picker or restored from history.
	 */
	RegionBean sendRegion, destRegion;

	private OptionPopup unitPicker, packageTypePicker;
	/**
	 * Labels for the two package-type options, read in initData; the picker copies them when it is
	 * first created.
	 */
	private String packageTypeFirst;
	String packageTypeSecond;

	private final String kgUnit = "KG", lbUnit = "LB";
	/**
	 * Unit codes sent with the query: "0" for kilograms, "1" for pounds.
	 */
	private final String kgCode = "0", lbCode = "1";
	/**
	 * goodsType values for the first and second package-type options.
	 */
	private final int firstIndex = 1, secondIndex = 2;
	private String unitValue;

	/**
	 * Shows the contact dialog at the bottom centre, 50 px above the bottom edge; a touch outside
	 * closes it.
	 */
	final void showPopup(Context mContext) {
		ContactDialog popup = new ContactDialog(mContext);
		Window window = popup.getWindow();
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		lp.x = 0;
		lp.y = 50;
		lp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
		window.setAttributes(lp);
		popup.setCanceledOnTouchOutside(true);
		popup.show();
	}

	/**
	 * Shows the origin at the depth the region supports and changes its ids in place to match. A
	 * country-only region shows the country name, takes the country id as its province id and has
	 * its city and county cleared. A province-only region shows the province name with city and
	 * county cleared. Any other region shows province, city and county joined by spaces. search
	 * sends the ids as changed here.
	 */
	final void refreshSendRegionText() {
		if (sendRegion != null) {
			StringBuilder sb = new StringBuilder();
			if (CheckUtil.isCountryOnly(sendRegion.getCountry_id())) {
				sb.append(sendRegion.getCountry_name());
				sendRegion.setProvince_id(sendRegion.getCountry_id());
				sendRegion.setCity_id("");
				sendRegion.setCounty_id("");
			} else if (CheckUtil.isProvinceOnly(sendRegion.getCountry_id())) {
				sb.append(sendRegion.getProvince_name());
				sendRegion.setCity_id("");
				sendRegion.setCounty_id("");
			} else {
				sb.append(sendRegion.getProvince_name()).append(" ")
						.append(sendRegion.getCity_name()).append(" ")
						.append(sendRegion.getCounty_name());
			}
			sendPlaceView.setText(sb.toString());
		}
	}

	/**
	 * Uses the same display rules as the origin; in the province-only branch only the text is set,
	 * and the destination's city and county ids stay as they are.
	 */
	final void refreshDestRegionText() {
		if (destRegion != null) {
			StringBuilder sb = new StringBuilder();
			if (CheckUtil.isCountryOnly(destRegion.getCountry_id())) {
				sb.append(destRegion.getCountry_name());
				destRegion.setProvince_id(destRegion.getCountry_id());
				destRegion.setCity_id("");
				destRegion.setCounty_id("");
			} else if (CheckUtil.isProvinceOnly(destRegion.getCountry_id())) {
				sb.append(destRegion.getProvince_name());
			} else {
				sb.append(destRegion.getProvince_name()).append(" ")
						.append(destRegion.getCity_name()).append(" ")
						.append(destRegion.getCounty_name());
			}
			destPlaceView.setText(sb.toString());
		}
	}

	/**
	 * The row and its divider are taken out of layout (GONE) when no package type is needed.
	 */
	final void updatePkgTypeVisibility() {
		boolean visible = needsPackageType();
		if (visible) {
			pkgTypeLine.setVisibility(View.VISIBLE);
			pkgTypeLayout.setVisibility(View.VISIBLE);
		} else {
			pkgTypeLine.setVisibility(View.GONE);
			pkgTypeLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * True when either side's country id is classed by CheckUtil as country-only or province-only;
	 * a missing region contributes an empty id.
	 */
	private boolean needsPackageType() {
		String sendCountryId = "";
		String destCountryId = "";
		if (sendRegion != null) {
			sendCountryId = sendRegion.getCountry_id();
		}
		if (destRegion != null) {
			destCountryId = destRegion.getCountry_id();
		}
		if (CheckUtil.isCountryOnly(sendCountryId) || CheckUtil.isProvinceOnly(sendCountryId)
				|| CheckUtil.isCountryOnly(destCountryId)
				|| CheckUtil.isProvinceOnly(destCountryId)) {
			return true;
		}
		return false;
	}

	/**
	 * Enabled only when both regions and a weight are present, plus a package type when
	 * needsPackageType holds; the background changes with it. search checks the same inputs in
	 * order and shows a message for the first one missing.
	 */
	final void updateSearchButton() {
		String weight = weightEdit.getText().toString();
		boolean needsPkg = needsPackageType();
		boolean clickable = false;
		if (needsPkg) {
			clickable = sendRegion != null && destRegion != null
					&& !TextUtils.isEmpty(weight) && !TextUtils.isEmpty(goodsType);
		} else {
			clickable = sendRegion != null && destRegion != null
					&& !TextUtils.isEmpty(weight);
		}
		searchButton.setClickable(clickable);
		searchButton.setEnabled(clickable);
		searchButton
				.setBackgroundResource(clickable ? R.drawable.round_corner_f_selector
						: R.drawable.round_corner_d);
	}

	/**
	 * Built once and reused; the listener is set again on each show.
	 */
	final void showUnitPicker() {
		if (unitPicker == null) {
			final String[] weightUnit = new String[] { kgUnit, lbUnit };
			unitPicker = new OptionPopup(this, unitSelectorView, weightUnit);
		}
		unitPicker.setOnOptionSelectedListener(unitListener);
		unitPicker.show(unitSelectorView);
	}

	/**
	 * The options are taken from the labels at first creation, so initData must already have read
	 * them.
	 */
	final void showPackageTypePicker() {
		if (packageTypePicker == null) {
			final String[] pkgType = new String[] { packageTypeFirst,
					packageTypeSecond };
			packageTypePicker = new OptionPopup(this, pkgTypeView, pkgType);
		}
		packageTypePicker.setOnOptionSelectedListener(packageTypeListener);
		packageTypePicker.show(pkgTypeView);
	}

	/**
	 * Checks run in form order and only the first missing input is reported. Then the unit code is
	 * read from the unit text, the weight loses its unit suffix and the query starts. The entry is
	 * deleted and saved again in history right away, before any result arrives.
	 */
	final void search() {
		String weight = weightEdit.getText().toString();
    	boolean needsPkg = needsPackageType();
    	if (sendRegion == null) {
    		showToast(R.string.send_place_hint);
    	} else if (destRegion == null) {
    		showToast(R.string.dest_place_hint);
    	} else if (TextUtils.isEmpty(weight)) {
    		showToast(R.string.express_weight_hint);
    	} else if (needsPkg && TextUtils.isEmpty(goodsType)) {
    		showToast(R.string.package_type_hint);
    	} else {
    		showLoading();
    		final ShippingPriceBean model = new ShippingPriceBean();
    		final ShippingPriceQuery query = new ShippingPriceQuery(this);
    		// Case-insensitive: "lb" or "LB" gives "1"; anything else, including an empty label,
    		// gives "0".
    		if (lbUnit.equalsIgnoreCase(unitSelectorView.getText().toString())) {
    			unitValue = lbCode;
    		} else {
        		unitValue = kgCode;
        	}
    		model.unit = unitValue;
    		// Only upper-case "KG" and "LB" are removed: " 2.5KG " becomes "2.5".
    		model.weight = weight.trim().replace("KG", "").replace("LB", "");
    		model.goodsType = goodsType;
    		model.sendRegion = sendRegion;
    		model.destRegion = destRegion;
    		query.setParams(model);
    		query.setCallback(queryCallback);
    		query.execute();
    		shippingPriceDao.deleteHistory(model);
    		shippingPriceDao.saveHistory(model);
    	}
	}
	
	/**
	 * Emptying the weight also fires the weight watcher, which leaves the clear action hidden and
	 * calls updateSearchButton as well.
	 */
	final void clearForm() {
		sendPlaceView.setText("");
		destPlaceView.setText("");
		weightEdit.setText("");
		pkgTypeView.setText("");
		goodsType = "";
		headRightView.setVisibility(View.INVISIBLE);
		updateSearchButton();
	}
	
	private AdapterView.OnItemClickListener historyItemClickListener = new HistoryItemClickListener(this);

	View.OnClickListener clickListener = new ViewClickListener(this);
	
	private TextWatcher weightWatcher = new WeightTextWatcher(this);
	
	private OnOptionSelectedListener unitListener = new UnitOptionListener(this);
	
	private OnOptionSelectedListener packageTypeListener = new PackageTypeListener(this);
	
	private ResultCallback<String> queryCallback = new QueryResultCallback(this);
	


	
	@Override
	protected void initData(Bundle savedInstanceState) {
		// Needs the views bound by initView. A non-empty history is shown; an empty or null one
		// leaves the history area invisible but still taking space.
		appContext = this;
		shippingPriceDao = new ShippingPriceDao(this);
		this.deviceId = UserUtils.getDeviceId(appContext);
		packageTypeFirst = getString(R.string.class_file);
		packageTypeSecond = getString(R.string.class_bag);
		titleView.setText(getText(R.string.tools_menu_proprice));
		headRightView.setText(R.string.clear);
		headRightView.setVisibility(View.INVISIBLE);
		updateSearchButton();
		List<ShippingPriceBean> history = shippingPriceDao
				.queryHistory();
		if (history != null && history.size() > 0) {
			historyLayout.setVisibility(View.VISIBLE);
			historyAdapter = new ShippingPriceAdapter(this, history);
			historyList.setAdapter(historyAdapter);
			historyList.setVisibility(View.VISIBLE);
			historyAdapter.notifyDataSetChanged();
		} else {
			historyLayout.setVisibility(View.INVISIBLE);
		}
		// The initial visibility comes from the regions, as do later changes through
		// updatePkgTypeVisibility.
		boolean visible = needsPackageType();
		if (visible) {
			pkgTypeLine.setVisibility(View.VISIBLE);
			pkgTypeLayout.setVisibility(View.VISIBLE);
		} else {
			pkgTypeLine.setVisibility(View.GONE);
			pkgTypeLayout.setVisibility(View.GONE);
		}
		// The weight starts at "1" with the cursor after it.
		weightEdit.setText("1");
		weightEdit.setSelection(1);
	}
	@Override
	protected void initView() {
		historyLayout = findViewById(R.id.history_layout);
		searchResultLayout = findViewById(R.id.search_result_layout);
		titleView = (TextView) findViewById(R.id.head_title);
		headRightView = (TextView) findViewById(R.id.head_right);
		sendPlaceView = (TextView) findViewById(R.id.sendPlaceTv);
		destPlaceView = (TextView) findViewById(R.id.destPlaceTv);
		pkgTypeView = (TextView) findViewById(R.id.pkg_type_Edtv);
		searchResultView = (TextView) findViewById(R.id.searchResultTv);
		weightEdit = (EditText) findViewById(R.id.weightEdtv);
		unitSelectorView = (TextView) findViewById(R.id.unit_selector_tv);
		searchButton = (Button) findViewById(R.id.searchBtn);
		callServiceButton = (Button) findViewById(R.id.callServicePhoneBtn);
		sendExpressButton = (Button) findViewById(R.id.sendExpressBtn);
		historyList = (ListView) findViewById(R.id.histroy_list);
		pkgTypeLine = findViewById(R.id.pkg_type_line);
		pkgTypeLayout = findViewById(R.id.pkg_type_layout);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.tools_shipping_price_activity_layout;
	}
	
	@Override
	protected void initEvents() {
		sendPlaceView.setOnClickListener(clickListener);
		destPlaceView.setOnClickListener(clickListener);
		pkgTypeView.setOnClickListener(clickListener);
		searchButton.setOnClickListener(clickListener);
		callServiceButton.setOnClickListener(clickListener);
		sendExpressButton.setOnClickListener(clickListener);
		headRightView.setOnClickListener(clickListener);
		unitSelectorView.setOnClickListener(clickListener);
		weightEdit.addTextChangedListener(weightWatcher);
		historyList.setOnItemClickListener(historyItemClickListener);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// A null result, such as a cancelled picker, changes nothing. Codes 1 and 2 are the ones
		// ViewClickListener uses for origin and destination. The region text is refreshed first,
		// then the package-type row and the search button.
		if (data != null) {
			switch (requestCode) {
			case 1:
				//手机速查发件地址
				sendRegion = data
						.getParcelableExtra("SELECTED_REGION");
				refreshSendRegionText();
				updatePkgTypeVisibility();
				updateSearchButton();
				break;
			case 2:
				//手机速查收件地址
				destRegion = data
						.getParcelableExtra("SELECTED_REGION");
				refreshDestRegionText();
				updatePkgTypeVisibility();
				updateSearchButton();
				break;
			}
		}

	}


	

	/**
	 * The form's buttons: origin (request 1) and destination (request 2) pickers, unit and
	 * package type pickers, search, call customer service, go and send, clear.
	 */
	static class ViewClickListener implements View.OnClickListener {
		private final ToolsShippingPriceActivity activity;

		ViewClickListener(ToolsShippingPriceActivity activity) {
			this.activity = activity;
		}

		/**
		 * Opens the region picker with the place kind and the user's country code; the result
		 * comes back to onActivityResult under requestCode.
		 */
		private void pickPlace(String place, int requestCode) {
			Intent intent = new Intent(activity, RegionCountrySelectActivity.class);
			intent.putExtra("FROM_MODULE", "TOOL_SHIPPING");
			intent.putExtra("TOOL_SHIPPING_PLACE", place);
			intent.putExtra("TOOL_SHIPPING_COUNTRY_CODE", UserUtils.getCountryCode(activity));
			activity.startActivityForResult(intent, requestCode);
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.sendPlaceTv:
				pickPlace("TOOL_SHIPPING_SOURCE_PLACE", 1);
				break;
			case R.id.destPlaceTv:
				pickPlace("TOOL_SHIPPING_DEST_PLACE", 2);
				break;
			case R.id.pkg_type_Edtv:
				activity.showPackageTypePicker();
				break;
			case R.id.unit_selector_tv:
				activity.showUnitPicker();
				break;
			case R.id.searchBtn:
				activity.hideKeyboard(activity.weightEdit);
				activity.search();
				break;
			case R.id.callServicePhoneBtn:
				activity.showPopup(activity);
				break;
			case R.id.sendExpressBtn:
				// Picks one of three send screens: HMT first, then overseas, otherwise the default
				// one.
				if (activity.isHmt(activity)) {
					activity.openActivity(sf.syt.hmt.ui.activity.SendExpressActivity.class);
				} else if (activity.isOverseas(activity)) {
					activity.openActivity(sf.syt.oversea.ui.activity.SendExpressActivity.class);
				} else {
					activity.openActivity(sf.syt.cn.ui.activity.SendExpressActivity.class);
				}
				break;
			case R.id.head_right:
				activity.clearForm();
				break;
			default:
				break;
			}
		}
	}

	/** The weight decides whether search is possible and whether there is anything to clear. */
	static class WeightTextWatcher implements TextWatcher {
		private final ToolsShippingPriceActivity activity;

		WeightTextWatcher(ToolsShippingPriceActivity activity) {
			this.activity = activity;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void afterTextChanged(android.text.Editable s) {
			// A non-empty weight shows the clear action; an empty one does not hide it.
			if (s.length() > 0) {
				activity.headRightView.setVisibility(View.VISIBLE);
			}
			activity.updateSearchButton();
		}
	}

	static class UnitOptionListener implements OnOptionSelectedListener {
		private final ToolsShippingPriceActivity activity;

		UnitOptionListener(ToolsShippingPriceActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onOptionSelected(int index, String option) {
			// Only the label changes; search reads the unit from this text.
			activity.unitSelectorView.setText(option);
		}
	}

	/** The first option is documents (goodsType "1"), the second a parcel ("2"). */
	static class PackageTypeListener implements OnOptionSelectedListener {
		private final ToolsShippingPriceActivity activity;

		PackageTypeListener(ToolsShippingPriceActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onOptionSelected(int index, String option) {
			// Index 0 maps to "1", any other index to "2".
			activity.goodsType = String.valueOf(index == 0 ? activity.firstIndex : activity.secondIndex);
			activity.pkgTypeView.setText(option);
			activity.headRightView.setVisibility(View.VISIBLE);
			activity.updateSearchButton();
		}
	}

	/** The price found is shown under the form and the history list is read again. */
	static class QueryResultCallback extends ResultCallback<String> {
		private final ToolsShippingPriceActivity activity;

		QueryResultCallback(ToolsShippingPriceActivity activity) {
			this.activity = activity;
		}

		@Override
		protected void onSuccess(String price) {
			// History is read again because search already saved this entry. A new adapter
			// replaces the old one, and the history area is hidden only if the list comes back
			// empty.
			activity.hideLoading();
			activity.searchResultLayout.setVisibility(View.VISIBLE);
			activity.searchResultView.setText(price);
			activity.headRightView.setVisibility(View.VISIBLE);
			List<ShippingPriceBean> history = activity.shippingPriceDao.queryHistory();
			activity.historyAdapter = new ShippingPriceAdapter(activity, history);
			activity.historyList.setAdapter(activity.historyAdapter);
			activity.historyLayout.setVisibility(history.isEmpty() ? View.INVISIBLE : View.VISIBLE);
			activity.historyList.setVisibility(View.VISIBLE);
		}

		@Override
		public void onFailure(String errorCode, String errorMessage) {
			// Hides any earlier price and shows the server's message, or a generic network error
			// when the message is empty or null.
			activity.hideLoading();
			activity.searchResultLayout.setVisibility(View.GONE);
			activity.showToast(TextUtils.isEmpty(errorMessage) ? activity.getString(R.string.error_network) : errorMessage);
		}
	}

	/** A tapped history entry fills the form again. */
	static class HistoryItemClickListener implements AdapterView.OnItemClickListener {
		private final ToolsShippingPriceActivity activity;

		HistoryItemClickListener(ToolsShippingPriceActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Restores regions, texts, weight, unit label and package type from the entry, and
			// setting the weight also fires the weight watcher. A goodsType other than "1" or "2",
			// including a missing one, clears the package-type text. The visibility and button
			// checks run last, after every field is set.
			ShippingPriceBean bean = (ShippingPriceBean) parent.getItemAtPosition(position);
			if (bean == null) {
				return;
			}
			activity.sendRegion = bean.sendRegion;
			activity.destRegion = bean.destRegion;
			activity.refreshSendRegionText();
			activity.refreshDestRegionText();
			activity.weightEdit.setText(bean.weight);
			activity.unitSelectorView.setText(ShippingPriceAdapter.unitLabel(bean.unit));
			activity.goodsType = bean.goodsType == null ? "" : bean.goodsType;
			if (String.valueOf(activity.firstIndex).equals(activity.goodsType)) {
				activity.pkgTypeView.setText(activity.packageTypeFirst);
			} else if (String.valueOf(activity.secondIndex).equals(activity.goodsType)) {
				activity.pkgTypeView.setText(activity.packageTypeSecond);
			} else {
				activity.pkgTypeView.setText("");
			}
			activity.headRightView.setVisibility(View.VISIBLE);
			activity.updatePkgTypeVisibility();
			activity.updateSearchButton();
		}
	}
}
