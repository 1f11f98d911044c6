/*
 * Lets the user look up the delivery and non-delivery areas for a chosen place. A RegionBean
 * arrives in onActivityResult or from a tap on the history list, showSelectedRegion fills the
 * place label, shows the post-code field when needed and enables search, and searchArea sends the
 * country id, dist code and post code to a PostCodeTask. The task's answer goes to
 * QueryResultCallback, which calls showResultView. Each search also saves the place through
 * ServiceAreaDao, whose history fills the list when the activity starts. selectedRegion is the
 * state shared by the listeners, the search and clearInput.
 */
package sf.syt.common.widget;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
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

import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import sf.syt.cn.net.request.RequestCallback;
import sf.syt.common.base.BaseActivity;
import sf.syt.common.bean.RegionBean;
import sf.syt.common.db.ServiceAreaDao;
import sf.syt.common.util.tools.CheckUtil;
import sf.syt.common.util.tools.Logger;
import sf.syt.common.util.tools.UserUtils;

/**
 * 派件范围查询
 */
public class ServiceAreaActivity extends BaseActivity {

    /**
     * Set to the activity itself in initData; used as the Context for the DAO and the history
     * adapter.
     */
    Context context;

    /** head title */
    private TextView headTitle;

    /** head right btn */
    TextView headRight;
    
    /** 派件地区 */
    private TextView placeInput;
    
    /** 派件范围 */
    private TextView serviceAreaTv;
    
    /** 不派件范围 */
    private TextView noServiceAreaTv;

    /** 邮编输入 */
    EditText postCodeInput;

    /** 搜索按钮 */
    private Button searchBtn;
    
    /** 致电客服 */
    private Button callServiceBtn;
    
    /** 去下单 */
    private Button sendExpressBtn;
    
    /** 查询结果 */
    private View resultLayout;
    
    /** 查询结果的第一条线 */
    private View lineOne;
    
    /** 查询结果的第二条线 */
    private View lineTwo;

    /** 邮编的分隔线 */
    private View postCodeLine;
    
    /** 邮编的区域 */
    private View postCodeLayout;

    /** 搜索历史 */
    private ListView historyList;
    
    /** 搜索历史主体 */
    View historyLayout;
    
    /** 搜索历史adapter */
    RegionHistoryAdapter historyAdapter;
    
    /** 选择的国地区 */
    RegionBean selectedRegion;

    /** 邮编 */
    private String postCode;

    /** 地区DAO */
    private ServiceAreaDao regionDao;

    /** 国家对应的DIST编码 */
    private HashMap<String, String> countryDistCodes;

    /** 事件处理 */
    View.OnClickListener clickListener = new ServiceAreaClickListener(this);
    
    /** 邮编输入监听 */ 
    private TextWatcher textWatcher = new PostCodeWatcher(this);
    
    /** 搜索历史点击响应 */
    private AdapterView.OnItemClickListener itemClickListener = new HistoryItemClickListener(this);
    
    /** 查询结果响应 */
    private RequestCallback<HashMap<String, String>> queryCallback = new QueryResultCallback(this);

    /**
     * 更新查询的结果view
     * 
     * @param result
     */
    private void showResultView(HashMap<String, String> result) {
        // A null or empty map hides the whole result block with INVISIBLE, which keeps its space.
        // Each line and its divider appear only when that part has text.
        if (null != result && result.size() > 0) {
            Logger.getInstance().debug("updateResultView : " + result);
            resultLayout.setVisibility(View.VISIBLE);
            String serviceArea = result.get("serviceArea");
            String noServiceArea = result.get("noServiceArea");
            
            if(TextUtils.isEmpty(serviceArea)) {
                serviceAreaTv.setVisibility(View.GONE);
                lineOne.setVisibility(View.GONE);
            } else {
                lineOne.setVisibility(View.VISIBLE);
                serviceAreaTv.setVisibility(View.VISIBLE);
                // The prefix string and the area text are parsed together as HTML; the
                // LinkMovementMethod set in initData makes any links in them clickable.
                serviceAreaTv.setText(Html.fromHtml(getString(R.string.service_area_pre) + serviceArea));
            }
            
            // A literal "null" string is treated as no non-delivery area.
            if(TextUtils.isEmpty(noServiceArea) || "null".equals(noServiceArea)) {
                noServiceAreaTv.setVisibility(View.GONE);
                lineTwo.setVisibility(View.GONE);
            } else {
                lineTwo.setVisibility(View.VISIBLE);
                noServiceAreaTv.setVisibility(View.VISIBLE);
                noServiceAreaTv.setText(Html.fromHtml(getString(R.string.no_service_area_pre) + noServiceArea));
            }
        } else {
            resultLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 显示选择的国家/地区
     * 
     * @param selectedRegion
     */
    private void showSelectedRegion(RegionBean selectedRegion) {
        // Called again after every post-code edit through PostCodeWatcher, so the search button
        // follows the input as the user types. A null region changes nothing.
        if (null != selectedRegion) {
            String countryId = selectedRegion.getCountry_id();
            boolean canSearch = false;
            // When a post code is required, search is allowed only if the field has text;
            // otherwise the place alone is enough.
            if(isPostCodeRequired(selectedRegion)) {
                postCodeLine.setVisibility(View.VISIBLE);
                postCodeLayout.setVisibility(View.VISIBLE);
                
                Editable editable = postCodeInput.getText();
                if(!TextUtils.isEmpty(editable.toString())) {
                    canSearch = true;
                }
            } else {
                postCodeLine.setVisibility(View.GONE);
                postCodeLayout.setVisibility(View.GONE);
                canSearch = true;
            }
            StringBuilder sb = new StringBuilder();
            // The label joins the non-empty parts with "/". For example, province P, city C and an
            // empty county give "P/C". Macau uses only province and county, overseas uses the
            // country name, and any other id leaves the label empty.
            if (CheckUtil.isMainland(countryId)) { // 大陆
                sb.append(selectedRegion.getProvince_name());
                if (!TextUtils.isEmpty(selectedRegion.getCity_name())) {
                    sb.append("/").append(selectedRegion.getCity_name());
                }
                if (!TextUtils.isEmpty(selectedRegion.getCounty_name())) {
                    sb.append("/").append(selectedRegion.getCounty_name());
                }
            } else if ("HK".equals(countryId) || "TW".equals(countryId)) { // 香港、台湾
                sb.append(selectedRegion.getProvince_name());
                if (!TextUtils.isEmpty(selectedRegion.getCity_name())) {
                    sb.append("/").append(selectedRegion.getCity_name());
                }
                if (!TextUtils.isEmpty(selectedRegion.getCounty_name())) {
                    sb.append("/").append(selectedRegion.getCounty_name());
                }
            } else if ("MC".equals(countryId)) { // 澳门
                sb.append(selectedRegion.getProvince_name());
                if (!TextUtils.isEmpty(selectedRegion.getCounty_name())) {
                    sb.append("/").append(selectedRegion.getCounty_name());
                }
            } else {
                if (CheckUtil.isOverseas(countryId)) {
                    sb.append(selectedRegion.getCountry_name());
                }
            }
            placeInput.setText(sb.toString());
            searchBtn.setClickable(canSearch);
            searchBtn.setEnabled(canSearch);
            searchBtn.setBackgroundResource(canSearch ? R.drawable.round_corner_f_selector : R.drawable.round_corner_d);
        }
    }
    
    /**
     * Overseas places always need a post code. Mainland and HMT places need one only when the
     * device's default locale language is "en".
     */
    private boolean isPostCodeRequired(RegionBean region) {
        String countryId = region.getCountry_id();
        if(CheckUtil.isOverseas(countryId) || ("en".equals(Locale.getDefault().getLanguage()) && (CheckUtil.isMainland(countryId) || CheckUtil.isHmt(countryId)))) {
            return true;
        }
        return false;
    }
    
    /**
     * Shows ContactDialog at the bottom centre, 50 up from the bottom edge, and lets a tap outside
     * it cancel the dialog.
     */
    final void showBottomDialog(Context context) {
        ContactDialog dialog = new ContactDialog(context);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wl = new WindowManager.LayoutParams();
        wl.x = 0;
        wl.y = 50;
        wl.gravity = Gravity.BOTTOM | Gravity.CENTER;
        window.setAttributes(wl);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Pairs the overseas country codes with their dist codes by index, so both resource arrays
     * must be in the same order. A dist array shorter than the code array throws.
     */
    private void loadCountryDistCodes() {
        Resources resources = getResources();
        countryDistCodes = new HashMap<String, String>();
        String[] countryIds = resources.getStringArray(R.array.overseasCountryCode);
        String[] countryNameDistCodes = resources.getStringArray(R.array.overseasCountryDistCode);
        for (int i = 0; i < countryIds.length; i++) {
            countryDistCodes.put(countryIds[i], countryNameDistCodes[i]);
        }
    }
    
    /**
     * Does nothing until a place is selected. The post code is read only where isPostCodeRequired
     * would ask for one; otherwise an empty code is sent. For overseas places the country name is
     * copied into the province name and the city is cleared, and this changed bean is what gets
     * saved to history.
     */
    final void searchArea() {
        if(null != selectedRegion) {
            hideSoftInput();
            if (CheckUtil.isOverseas(selectedRegion.getCountry_id())) { // 国外
                postCode = postCodeInput.getText().toString();
                selectedRegion.setProvince_name(selectedRegion.getCountry_name());
                selectedRegion.setCity_name("");
            } else if("en".equals(Locale.getDefault().getLanguage()) && (CheckUtil.isMainland(selectedRegion.getCountry_id()) || CheckUtil.isHmt(selectedRegion.getCountry_id()))) { // 英文环境
                postCode = postCodeInput.getText().toString(); 
            } else {
                postCode = ""; 
            }
            
            selectedRegion.setPost_code(postCode);

            // 查询
            PostCodeTask pTask = new PostCodeTask(this);
            String id = selectedRegion.getCountry_id();
            String distCode = "";
            // Overseas ids look up their dist code in the map built by loadCountryDistCodes (null
            // for a code that is not in it); other places send their county id.
            if (CheckUtil.isOverseas(id)) {
                distCode = countryDistCodes.get(id);
            } else {
                distCode = selectedRegion.getCounty_id();
            }
            Logger.getInstance().debug("countryId : " + id + " , distCode : " + distCode + " , mPostalCode : " + postCode);
            pTask.setParams(id, distCode, postCode);
            pTask.setCallback(queryCallback);
            pTask.execute();
            
            // 保存查询历史
            regionDao.saveHistory(selectedRegion);
            regionDao.updateHistory(selectedRegion);
        }
    }
    
    /**
     * selectedRegion is cleared before the post-code text, so the watcher fired by setText finds
     * no region and cannot enable search again.
     */
    final void clearInput() {
        selectedRegion = null;
        postCode = "";
        headRight.setVisibility(View.INVISIBLE);
        searchBtn.setClickable(false);
        searchBtn.setEnabled(false);
        searchBtn.setBackgroundResource(R.drawable.round_corner_d);
        placeInput.setText("");
        postCodeInput.setText("");
    }

    /**
     * The search button starts disabled and becomes enabled only once a place is selected. The
     * history list is shown only when the DAO returns entries.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        context = this;
        regionDao = new ServiceAreaDao(context);
        headTitle.setText(getText(R.string.service_area_title));
        headRight.setText(R.string.clear);
        headRight.setVisibility(View.INVISIBLE);
        searchBtn.setClickable(false);
        searchBtn.setEnabled(false);
        searchBtn.setBackgroundResource(R.drawable.round_corner_d);
        resultLayout.setVisibility(View.GONE);
        serviceAreaTv.setMovementMethod(LinkMovementMethod.getInstance());
        noServiceAreaTv.setMovementMethod(LinkMovementMethod.getInstance());
        
        List<RegionBean> list = regionDao.getHistory();
        if (null != list && list.size() > 0) {
            historyLayout.setVisibility(View.VISIBLE);
            historyAdapter = new RegionHistoryAdapter(context, list);
            historyList.setAdapter(historyAdapter);
            historyList.setVisibility(View.VISIBLE);
            historyAdapter.notifyDataSetChanged();
        } else {
            historyLayout.setVisibility(View.INVISIBLE);
        }
        String countryId = UserUtils.getCountryCode(context);
        // Before any place is chosen, the post-code row follows the user's own country, using the
        // same rule isPostCodeRequired applies to a selected place.
        if(isOverseasUser(context) || ("en".equals(Locale.getDefault().getLanguage()) && (CheckUtil.isMainland(countryId) || CheckUtil.isHmt(countryId)))) {
            postCodeLine.setVisibility(View.VISIBLE);
            postCodeLayout.setVisibility(View.VISIBLE);
        } else {
            postCodeLine.setVisibility(View.GONE);
            postCodeLayout.setVisibility(View.GONE);
        }
        // Must run before any search, because searchArea reads countryDistCodes for overseas
        // places.
        loadCountryDistCodes();
    }

    @Override
    protected void initView() {
        resultLayout = findViewById(R.id.result_layout);
        lineOne = findViewById(R.id.line_one);
        lineTwo = findViewById(R.id.line_two);
        historyLayout = findViewById(R.id.history_layout);
        headTitle = (TextView) findViewById(R.id.head_title);
        headRight = (TextView) findViewById(R.id.head_right);
        placeInput = (TextView) findViewById(R.id.place_input);
        
        serviceAreaTv = (TextView) findViewById(R.id.service_area_tv);
        noServiceAreaTv = (TextView) findViewById(R.id.no_service_area_tv);
        
        searchBtn = (Button) findViewById(R.id.searchBtn);
        callServiceBtn = (Button) findViewById(R.id.callServicePhoneBtn);
        sendExpressBtn = (Button) findViewById(R.id.sendExpressBtn);
        
        historyList = (ListView) findViewById(R.id.histroy_list);
        postCodeLine = findViewById(R.id.post_code_line);
        postCodeLayout = findViewById(R.id.post_code_layout);
        postCodeInput = (EditText) findViewById(R.id.post_code_input);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.service_area_layout;
    }

    @Override
    protected void initEvents() {
        placeInput.setOnClickListener(clickListener);
        searchBtn.setOnClickListener(clickListener);
        callServiceBtn.setOnClickListener(clickListener);
        sendExpressBtn.setOnClickListener(clickListener);
        headRight.setOnClickListener(clickListener);
        
        historyList.setOnItemClickListener(itemClickListener);
        postCodeInput.addTextChangedListener(textWatcher);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result with data under request code 1 replaces the selected place with the returned
        // bean under SELECTED_REGION, the key RegionCountrySelectActivity uses, then refreshes the
        // label and search button.
        if (data != null) {
            switch (requestCode) {
                // 获取选择的地区
                case 1:
                    selectedRegion = data.getParcelableExtra("SELECTED_REGION");
                    showSelectedRegion(selectedRegion);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * The service area answer: {"serviceArea": ..., "noServiceArea": ...} is shown; a failure
     * shows its message.
     */
    static class QueryResultCallback implements RequestCallback<HashMap<String, String>> {
        private final ServiceAreaActivity activity;

        QueryResultCallback(ServiceAreaActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onSuccess(HashMap<String, String> data) {
            activity.showResultView(data);
        }

        @Override
        public void onError(int status, String message) {
            activity.showResultView(null);
            // A missing or empty error message falls back to the generic network error text.
            activity.showToast(TextUtils.isEmpty(message) ? activity.getString(R.string.error_network) : message);
        }
    }

    /**
     * A tapped history entry becomes the selected place (with its post code) and is searched
     * again.
     */
    static class HistoryItemClickListener implements AdapterView.OnItemClickListener {
        private final ServiceAreaActivity activity;

        HistoryItemClickListener(ServiceAreaActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Entries come from the adapter as RegionBean; a null item is ignored.
            RegionBean region = (RegionBean) parent.getItemAtPosition(position);
            if (region == null) {
                return;
            }
            activity.selectedRegion = region;
            // Filling the field first fires PostCodeWatcher, which refreshes the view for the new
            // selection with its stored post code.
            activity.postCodeInput.setText(region.getPost_code() == null ? "" : region.getPost_code());
            activity.showSelectedRegion(region);
            activity.headRight.setVisibility(View.VISIBLE);
            // The search runs again only if the refreshed button is enabled; for example, an
            // overseas entry saved without a post code leaves search disabled.
            if (activity.searchBtn.isEnabled()) {
                activity.searchArea();
            }
        }
    }

    /**
     * While a post code is needed, search is possible only with one typed in.
     */
    static class PostCodeWatcher implements TextWatcher {
        private final ServiceAreaActivity activity;

        PostCodeWatcher(ServiceAreaActivity activity) {
            this.activity = activity;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (activity.selectedRegion != null) {
                activity.showSelectedRegion(activity.selectedRegion);
            }
            // The clear button appears once any text is typed; emptying the field does not hide it
            // again.
            if (s.length() > 0) {
                activity.headRight.setVisibility(View.VISIBLE);
            }
        }
    }
}
