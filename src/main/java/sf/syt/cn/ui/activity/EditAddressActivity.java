/*
 * Edits one sender or recipient address taken from the "address_info" intent extra, lets the user
 * fill it by hand, from a picked phone contact, by voice or from the current location, and returns
 * the same AddressInfo under "address_info" with RESULT_OK. initView has to run before initEvents
 * and initData, because both use the views, the GeocodeSearch and the RegionDao it creates.
 * Locating runs in a chain: tapping the location icon calls reverseGeocode at once when a cached
 * fix exists, or starts LocationService and waits for the "cn_just_location_success" broadcast.
 * The geocoder answer is then matched to a RegionBean through RegionDao. The location icon's
 * enabled state is shared across these steps: it is disabled while locating and after a fill, and
 * re-enabled by typing, by a new region or by a failure. Saving either sends the address to the
 * server or, for an order placed without login, returns it at once.
 */
package sf.syt.cn.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.geocoder.StreetNumber;
import com.sf.activity.R;

import java.util.List;

import sf.syt.cn.control.service.LocationService;
import sf.syt.cn.model.bean.AddressInfo;
import sf.syt.cn.net.request.AddressListRequest;
import sf.syt.cn.net.request.ResultCallback;
import sf.syt.cn.net.request.SaveAddressRequest;
import sf.syt.common.base.BaseActivity;
import sf.syt.common.base.BaseApplication;
import sf.syt.common.bean.LocationInfo;
import sf.syt.common.bean.LoginUserBean;
import sf.syt.common.bean.RegionBean;
import sf.syt.common.db.RegionDao;
import sf.syt.common.util.tools.CheckUtil;
import sf.syt.common.util.tools.Logger;
import sf.syt.common.util.tools.ToastUtil;
import sf.syt.common.util.tools.UserUtils;
import sf.syt.common.widget.FixPhoneInputView;
import sf.syt.common.widget.RegionCountrySelectActivity;
import sf.syt.common.widget.SwitchButton;
import sf.syt.common.widget.VoiceInputPopView;
import sf.syt.common.widget.dialog.AlertDialogBuilder;
import sf.syt.common.widget.dialog.Effectstype;
import sf.syt.common.widget.dialog.OnAlertDialogListener;

/**
 * 新增/编辑地址
 */
public class EditAddressActivity extends BaseActivity implements TextWatcher, View.OnClickListener,
        GeocodeSearch.OnGeocodeSearchListener {

    private TextView titleView;
    private Button saveBtn;

    private TextView defaultAddressPre;
    private View defaultAddressLayout;
    private View virtualAddressTips;
    private TextView chooseRegion;
    private EditText nameEdit;
    private EditText mobileNumEdit;
    private EditText detailAddressEdit;
    private SwitchButton defaultSwitch;
    private View locationImg;
    private View micImg;
    private FixPhoneInputView fixPhoneEdit;
    private View chooseMobileContact;
    /**
     * Label of the current phone type; tapping it opens contactTypePopup, which
     * initContactTypePopup builds.
     */
    TextView contactNumPre;
    PopupWindow contactTypePopup;
    /**
     * Mirrors whether toggleContactTypePopup last opened or closed the popup.
     */
    boolean popupShowing;
    /**
     * "P" means a fixed line with area code; any other value, including "" after a contact pick,
     * is handled as a mobile number by switchPhoneType, validateInput and saveAddress.
     */
    String phoneType;
    LayoutInflater inflater;

    /**
     * Index 0 is the mobile label and index 1 the fixed-line label, matching how switchPhoneType
     * and initData use them.
     */
    String[] contactNumTypes;

    /***
     * 区域选择对象
     */
    private RegionBean selectedRegion;

    /**
     * Edited in place and handed back as the result; initData does no setup when it is null, and
     * saveAddress and requestLocation read it without a null check.
     */
    AddressInfo addressInfo;

    boolean firstAddress = false;
    boolean sendAddress = false;
    /**
     * When true, a new address with no user address id is still prefilled, and saveAddress returns
     * the result without a request.
     */
    private boolean unloginOrder = false;// 未登录下单：保存时不调接口

    /***定位解析*/
    private GeocodeSearch geocodeSearch;
    /**
     * Turns the geocoded city and district into RegionBean rows in applyRegeocode.
     */
    private RegionDao regionDb;
    /**
     * Created on the first voice tap and reused, so later taps toggle the same popup.
     */
    private VoiceInputPopView voiceInputPop;

    private Context context;

    /**
     * Sets the labels and visibility by address type, then either starts a blank mobile-number
     * form or prefills every field from addressInfo. It ends by building the phone-type popup and
     * registering the location receiver, both only when an address was passed in.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {

        inflater = LayoutInflater.from(this);
        contactNumTypes = getResources().getStringArray(R.array.contact_num_type);
        titleView.setText(R.string.add_address_title);

        Intent intent = getIntent();
        if (null != intent) {
            addressInfo = intent.getParcelableExtra("address_info");
            firstAddress = intent.getBooleanExtra("address_first", false);
            sendAddress = intent.getBooleanExtra("address_send", false);
            unloginOrder = intent.getBooleanExtra("unlogin_order", false);
        }

        if (null != addressInfo) {

            // "S" is a sender address and gets the location button; any other type is treated as a
            // recipient and gets the virtual-address tips instead.
            if ("S".equals(addressInfo.getAddressType())) {
                defaultAddressPre.setText(R.string.sender_default_address);

                virtualAddressTips.setVisibility(View.GONE);
                locationImg.setVisibility(View.VISIBLE);
            } else {
                defaultAddressPre.setText(R.string.recipient_default_address);

                virtualAddressTips.setVisibility(View.VISIBLE);
                locationImg.setVisibility(View.GONE);
            }
            // The default switch is only offered for a sender address that is not yet default. For
            // an existing default sender address the layout is hidden, but the switch is checked
            // again further down from isDefault(), so saving keeps it default.
            if (!"S".equals(addressInfo.getAddressType()) || addressInfo.isDefault()) {
                defaultAddressLayout.setVisibility(View.GONE);
                defaultSwitch.setChecked(false);
            } else {
                defaultAddressLayout.setVisibility(View.VISIBLE);
            }

            // 处理固话类型
            phoneType = addressInfo.getPhoneType();
            if (TextUtils.isEmpty(phoneType)) {
                phoneType = "M";
                addressInfo.setPhoneType(phoneType);// 默认是手机
            }
            // A blank form is used only for a logged-in user with no userAddressId; an order
            // placed without login is always prefilled from what it carries.
            if (TextUtils.isEmpty(addressInfo.getUserAddressId()) && !unloginOrder) {
                // 新增地址或者订单信息中不包含常用地址时
                defaultSwitch.setChecked(false);
                contactNumPre.setText(contactNumTypes[0]);
                switchPhoneType("M");
            } else {
                defaultSwitch.setChecked(addressInfo.isDefault());
                if (unloginOrder && TextUtils.isEmpty(addressInfo.getAddress())) {
                }
                // The region label is built only when a province name exists, for example
                // "provinceName cityName countyName". Otherwise it stays empty and validateInput
                // refuses to save until a region is chosen.
                StringBuilder builder = new StringBuilder();
                if (!TextUtils.isEmpty(addressInfo.getProvinceName())) {
                    builder.append(addressInfo.getProvinceName()).append(" ").append(addressInfo.getCityName()).append(" ").append(addressInfo.getCountyName());
                }

                String fullName = addressInfo.getFullname();
                if (!TextUtils.isEmpty(fullName)) {
                    nameEdit.setText(fullName);
                    nameEdit.setSelection(fullName.length());
                }
                // selectedRegion stays null here, so saveAddress keeps the stored region ids
                // unless the user picks or geocodes a new region.
                chooseRegion.setText(builder.toString());
                detailAddressEdit.setText(addressInfo.getAddress());
                // A fixed line restores area code (qh) and number into the split input; anything
                // else restores the mobile field.
                if ("P".equals(addressInfo.getPhoneType())) {
                    contactNumPre.setText(contactNumTypes[1]);
                    fixPhoneEdit.setPhone(addressInfo.getQh(), addressInfo.getPhone());
                } else {
                    contactNumPre.setText(contactNumTypes[0]);
                    mobileNumEdit.setText(addressInfo.getMobile());
                }
                switchPhoneType(addressInfo.getPhoneType());
            }
            initContactTypePopup();
            registerLocationReceiver();// 初始化完成后，注册位置变化监听
        }
    }

    /***
     * 解析填充手机联系人
     * @param intent
     */
    private void fillContact(Intent intent) {
        // Reads the picked contact's display name into the name field, then asks the Phone table
        // for the first number of that contact id. A mainland-China mobile number goes to the
        // mobile field; any other number is split into area code and local number for the
        // fixed-line input.
        String phone = null;
        if (intent != null) {
            Uri contactData = intent.getData();
            // managedQuery hands this cursor's lifetime to the activity, which is why only the
            // separately queried phones cursor is closed below.
            Cursor cursor = managedQuery(contactData, null, null, null, null);

            if (cursor != null && cursor.moveToFirst()) {
                String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
                String name = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                nameEdit.setText(name);

                String hasPhone = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
                // The phone lookup runs only when the contact row reports HAS_PHONE_NUMBER as "1";
                // without it phone stays null and only the name is filled.
                if ("1".equals(hasPhone)) {
                    Cursor phones = getContentResolver().query(
                            ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                            ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
                            new String[]{contactId}, null);
                    if (phones != null && phones.moveToFirst()) {
                        phone = phones.getString(phones
                                .getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                    }
                    if (phones != null) {
                        phones.close();
                    }
                }

                if (!TextUtils.isEmpty(phone)) {
                    String validPhone = CheckUtil.formatPhoneNumber(phone);
                    if (CheckUtil.isMobileOfCountry(validPhone, "CN")) {
                        // 大陆地区手机
                        phoneType = "M";
                        switchPhoneType(phoneType);
                        mobileNumEdit.setText(validPhone);
                    } else {
                        phoneType = "P";
                        switchPhoneType(phoneType);
                        String areaCode = CheckUtil.getAreaCode(validPhone);
                        if (!TextUtils.isEmpty(areaCode)) {
                            // If getAreaCode returned "010" for "01012345678", replaceFirst would
                            // leave "12345678" as the local number.
                            String number = validPhone.replaceFirst(areaCode, "");
                            fixPhoneEdit.setPhone(areaCode, number);
                        } else {
                            // With no area code found, the whole formatted number goes into the
                            // number part.
                            fixPhoneEdit.setPhone(areaCode, validPhone);
                        }
                    }
                }
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.edit_address_layout;
    }

    /**
     * Besides binding views, this creates the geocoder and the region DAO that initEvents,
     * initData and applyRegeocode rely on, and sets context for later use.
     */
    @Override
    protected void initView() {
        context = this;
        geocodeSearch = new GeocodeSearch(this);
        regionDb = RegionDao.getInstance(this);
        defaultAddressLayout = findViewById(R.id.default_address_layout);
        titleView = (TextView) findViewById(R.id.head_title);
        saveBtn = (Button) findViewById(R.id.save_btn);
        defaultAddressPre = (TextView) findViewById(R.id.default_address_pre);
        chooseRegion = (TextView) findViewById(R.id.choose_region);
        nameEdit = (EditText) findViewById(R.id.name);
        mobileNumEdit = (EditText) findViewById(R.id.mobile_num);
        detailAddressEdit = (EditText) findViewById(R.id.detail_address);
        defaultSwitch = (SwitchButton) findViewById(R.id.default_address);
        locationImg = findViewById(R.id.location_img);
        contactNumPre = (TextView) findViewById(R.id.contact_num_pre);
        micImg = findViewById(R.id.mic_img);
        fixPhoneEdit = (FixPhoneInputView) findViewById(R.id.fix_phone_edit);
        virtualAddressTips = findViewById(R.id.virtual_address_tips);
        chooseMobileContact = findViewById(R.id.choose_mobile_contact);
    }

    /**
     * All clickable views go through onClick; the text watcher on the detail field re-enables the
     * location icon whenever that text changes.
     */
    @Override
    protected void initEvents() {
        saveBtn.setOnClickListener(this);
        chooseRegion.setOnClickListener(this);
        locationImg.setOnClickListener(this);
        contactNumPre.setOnClickListener(this);
        micImg.setOnClickListener(this);
        chooseMobileContact.setOnClickListener(this);
        virtualAddressTips.setOnClickListener(this);

        geocodeSearch.setOnGeocodeSearchListener(this);
        detailAddressEdit.addTextChangedListener(this);
    }

    @Override
    protected void finishWithResult() {
        // 覆写关闭方法
        super.finishWithResult();
        // 如果软键盘开着, 就关闭
        hideKeyboard(nameEdit);
        // Each edit field is passed in turn, since any of them may hold the keyboard.
        hideKeyboard(mobileNumEdit);
        hideKeyboard(detailAddressEdit);
    }

    /**
     * Requests 1 and 2 both replace the region from "SELECTED_REGION" without checking resultCode.
     * If the extra is absent, selectedRegion becomes null and the region label is cleared. Request
     * 3 is the contact picker.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (null != data) {
            switch (requestCode) {
                case 1:
                    selectedRegion = data.getParcelableExtra("SELECTED_REGION");
                    updateRegionText();
                    break;
                case 2:
                    selectedRegion = data.getParcelableExtra("SELECTED_REGION");
                    updateRegionText();
                    break;
                case 3:
                    // 选择手机联系人回调
                    if (resultCode == RESULT_OK) {
                        // Both phone inputs and the type are cleared first, so a contact without a
                        // number leaves no trace of the earlier number.
                        phoneType = "";
                        mobileNumEdit.setText("");
                        fixPhoneEdit.setPhone("", "");
                        fillContact(data);
                    }
                    break;

                default:
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mic_img:
                // 语音输入
                detailAddressEdit.requestFocus();
                hideKeyboard(micImg);
                startVoiceInput();
                break;
            case R.id.contact_num_pre:
                toggleContactTypePopup();
                break;
            case R.id.choose_mobile_contact:
                pickContact();
                break;
            case R.id.choose_region:// 跳转到自定义下拉区域
                Intent countryIntent = new Intent(EditAddressActivity.this, RegionCountrySelectActivity.class);
                countryIntent.putExtra("show_tab", "mainland");
                // Request code 1 is matched in onActivityResult, which applies the chosen region.
                startActivityForResult(countryIntent, 1);
                break;
            case R.id.location_img:
                // 点击定位：选择区域+详细地址
                ((ImageView) locationImg).setImageResource(R.drawable.address_location_icon_not_enable);
                locationImg.setEnabled(false);
                requestLocation();
                break;
            case R.id.virtual_address_tips:
                showVirtualAddressTips(context);
                break;
            case R.id.save_btn:
                saveAddress(defaultSwitch.isChecked());
                break;
            default:
                break;
        }
    }


    /**
     * On success the server response is ignored and the locally edited addressInfo is returned; on
     * error the screen stays open with the message.
     */
    private ResultCallback<String> saveCallback = new ResultCallback<String>() {
        @Override
        public void onSuccess(String response) {
            dismissLoading();
            Intent intent = new Intent();
            intent.putExtra("address_info", addressInfo);
            setResult(RESULT_OK, intent);
            finish();
        }

        @Override
        public void onError(int errorNo, String errorMsg) {
            dismissLoading();
            ToastUtil.show(EditAddressActivity.this, errorMsg);
        }
    };

    /***
     * 保存地址
     */
    private void saveAddress(boolean isDefault) {
        if (!validateInput()) {
            return;
        }

        if ("P".equals(phoneType)) {
            addressInfo.setQh(fixPhoneEdit.getAreaCode());
            addressInfo.setPhone(fixPhoneEdit.getPhoneNumber());
            addressInfo.setMobile("");
        } else {
            addressInfo.setPhone("");
            addressInfo.setQh("");
            addressInfo.setMobile(mobileNumEdit.getText().toString());
        }
        addressInfo.setPhoneType(phoneType);
        addressInfo.setFullname(nameEdit.getText().toString());
        addressInfo.setAddress(detailAddressEdit.getText().toString().trim());
        addressInfo.setDefault(isDefault);

        if (null != selectedRegion) {
            addressInfo.setCountryCode(selectedRegion.getCountry_id());
            addressInfo.setProvinceId(selectedRegion.getProvince_id());
            addressInfo.setCityId(selectedRegion.getCity_id());
            addressInfo.setCountyId(selectedRegion.getCounty_id());
            addressInfo.setCountryName(selectedRegion.getCountry_name());
            addressInfo.setProvinceName(selectedRegion.getProvince_name());
            addressInfo.setCityName(selectedRegion.getCity_name());
            addressInfo.setCountyName(selectedRegion.getCounty_name());
        }
        // Logged-in saves go through SaveAddressRequest, and saveCallback finishes the screen. The
        // other branch finishes at once with the same result.
        if (!unloginOrder) {
            showLoading();
            SaveAddressRequest saveAddressRequest = new SaveAddressRequest(context);
            saveAddressRequest.setCallback(saveCallback);
            saveAddressRequest.setAddressInfo(addressInfo);
            saveAddressRequest.execute();
        } else {
            // unloginOrder为true时不调保存接口，直接返回结果
            Intent intent = new Intent();
            intent.putExtra("address_info", addressInfo);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /***
     * 虚拟地址说明tips
     * @param context
     */
    private void showVirtualAddressTips(Context context) {
        String content = "";
        StringBuilder builder = new StringBuilder();
        builder.append("<html><body>").append(this.context.getString(R.string.virtual_address_tips_txt1))
                .append("<br><br>").append(this.context.getString(R.string.virtual_address_tips_txt2))
                .append("<font color=\"#0066CC\">").append("5550100").append("</font>。</body></html>");
        content = builder.toString();

        final AlertDialogBuilder dialog = AlertDialogBuilder.newInstance(context);
        dialog.setTitleText((CharSequence) null)
                .setMessageText(Html.fromHtml(content))
                .setColorRes(R.color.Color_E)
                .setCustomView(R.layout.virtual_address_tips_dialog, context)
                .setCancelableOutside(true)
                .setDuration(500)
                .setEffect(Effectstype.SlideBottom)
                .setPositiveText(R.string.help_got_it)
                .setNegativeText(null)
                .setOnDialogClickListener(new OnAlertDialogListener() {

                    @Override
                    public void onOkClick() {
                        dialog.dismiss();
                    }

                    @Override
                    public void onCancelClick() {
                        // Ignore
                    }
                }).show();
    }

    /***
     * 开始语音输入
     */
    private void startVoiceInput() {
        // Without a voice login the user gets a toast and a login attempt, and must tap the mic
        // again afterwards.
        if (BaseApplication.getInstance().isVoiceLoggedIn()) {
            if (null == voiceInputPop) {
                voiceInputPop = new VoiceInputPopView(context, detailAddressEdit, VoiceInputPopView.TextType.NoCharacter, context.getString(R.string.voice_input_address));
            }
            if (voiceInputPop.isShowing()) {
                voiceInputPop.dismiss();
            } else {
                voiceInputPop.show(detailAddressEdit);
            }
        } else {
            ToastUtil.show(context, R.string.voice_login_fail);
            BaseApplication.getInstance().loginVoice();
        }
    }

    /***
     * 选择手机联系人
     */
    private void pickContact() {
        // Request code 3 is handled in onActivityResult, which passes the data to fillContact.
        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        startActivityForResult(intent, 3);
    }

    /***
     * 手机号码类型弹窗显示/隐藏
     */
    private void toggleContactTypePopup() {
        if (!contactTypePopup.isShowing()) {
            popupShowing = true;
            contactTypePopup.showAsDropDown(contactNumPre);
        } else {
            popupShowing = false;
            contactTypePopup.dismiss();
        }
    }

    /***
     * 手机号码类型切换
     * @param type
     */
    void switchPhoneType(String type) {
        if ("P".equals(type)) {
            contactNumPre.setText(contactNumTypes[1]);
            fixPhoneEdit.setVisibility(View.VISIBLE);
            mobileNumEdit.setVisibility(View.GONE);
        } else {
            contactNumPre.setText(contactNumTypes[0]);
            fixPhoneEdit.setVisibility(View.GONE);
            mobileNumEdit.setVisibility(View.VISIBLE);
        }
    }

    @SuppressWarnings("deprecation")
    private void initContactTypePopup() {
        popupShowing = false;
        View view = inflater.inflate(R.layout.contact_num_type_pop, null);
        ListView typeList = (ListView) view.findViewById(R.id.type_list);
        typeList.setAdapter(new ContantsNumTypeAdapter(this));

        contactTypePopup = new PopupWindow(view, 150, ViewGroup.LayoutParams.WRAP_CONTENT);
        contactTypePopup.setBackgroundDrawable(getResources().getDrawable(android.R.drawable.screen_background_light));
        contactTypePopup.setOutsideTouchable(true);
        // Focusable, so a tap outside (on the anchor too) only closes it and does not go on to
        // the anchor, which would open it again.
        contactTypePopup.setFocusable(true);
    }

    /***
     * 定位
     */
    private void requestLocation() {
        if (!"R".equals(addressInfo.getAddressType())) {
            LocationInfo locationInfo = BaseApplication.getInstance().getLocationInfo();
            if (locationInfo.getStatus() == LocationInfo.STATUS_LOCATED) {
                reverseGeocode();
            } else {
                showToast(R.string.location_ing);
                Intent locationServIntent = new Intent(EditAddressActivity.this, LocationService.class);
                locationServIntent.putExtra("just_get_location", true);
                startService(locationServIntent);
            }
        }
    }

    /***
     * 逆地理编码解析地址
     */
    final void reverseGeocode() {
        if (!"R".equals(addressInfo.getAddressType())) {
            LocationInfo locationInfo = BaseApplication.getInstance().getLocationInfo();
            if (locationInfo.getStatus() == LocationInfo.STATUS_LOCATED) {
                String lat = locationInfo.getLatitude();
                String lng = locationInfo.getLongitude();
                if (!TextUtils.isEmpty(lat) && !TextUtils.isEmpty(lng)) {
                    // The latitude and longitude are stored as strings and parsed with
                    // Double.valueOf.
                    LatLonPoint latLonPoint = new LatLonPoint(Double.valueOf(lat), Double.valueOf(lng));
                    RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200.0F, "autonavi");
                    geocodeSearch.getFromLocationAsyn(query);
                }
            }
        }
    }

    /***
     * 逆地理编码回调(包括街道信息)
     * @param regeocodeResult
     * @param rCode
     */
    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {
        if (rCode == 0) {
            if (regeocodeResult != null && regeocodeResult.getRegeocodeAddress() != null
                    && regeocodeResult.getRegeocodeAddress().getFormatAddress() != null) {
                RegeocodeAddress regeocodeAddress = regeocodeResult.getRegeocodeAddress();
                applyRegeocode(regeocodeAddress);
            }
        } else if (rCode == 27) {
            showToast(R.string.error_network);
            ((ImageView) locationImg).setImageResource(R.drawable.address_location_icon_enable);
            locationImg.setEnabled(true);
        } else if (rCode == 32) {
            ((ImageView) locationImg).setImageResource(R.drawable.address_location_icon_enable);
            locationImg.setEnabled(true);
            showToast(R.string.fill_order_locate_fail);
            Logger.getInstance().debug(getString(R.string.error_key));
        } else {
            ((ImageView) locationImg).setImageResource(R.drawable.address_location_icon_enable);
            locationImg.setEnabled(true);
            showToast(R.string.fill_order_locate_fail);
            Logger.getInstance().debug(getString(R.string.error_other) + rCode);
        }
    }

    /***
     * 处理逆地理编码回调结果
     * @param regeocodeAddress
     */
    private void applyRegeocode(RegeocodeAddress regeocodeAddress) {
        if (regeocodeAddress != null) {
            StringBuilder streetBuilder = new StringBuilder(regeocodeAddress.getTownship());
            StreetNumber streetNumber = regeocodeAddress.getStreetNumber();
            if (streetNumber != null) {
                streetBuilder.append(streetNumber.getStreet())
                        .append(streetNumber.getNumber() + getString(R.string.street_num));
            }
            Logger.getInstance().debug("streetBuilder : " + streetBuilder.toString());

            // 解析省市区
            String addressName = regeocodeAddress.getFormatAddress();
            String city = regeocodeAddress.getCity();
            // Names longer than three characters lose their first character: a four-character
            // "abcd" becomes "bcd", while a three-character name is kept.
            if (!TextUtils.isEmpty(city) && city.length() > 3) {
                city = city.substring(1);
            }// 纠正城市名称

            List<RegionBean> list = regionDb.queryRegions(city, regeocodeAddress.getDistrict(), getLanguage());

            // With no match, selectedRegion keeps whatever it held before, so the country check
            // below runs against the earlier region.
            if (list != null && list.size() > 0) {
                selectedRegion = list.get(0);
            }

            if (null != selectedRegion && TextUtils.equals(selectedRegion.getCountry_id(), UserUtils.getCountryId(EditAddressActivity.this))) {
                // The order matters: updateRegionText clears the detail field, so the street text
                // is set after it.
                updateRegionText();
                detailAddressEdit.setText(streetBuilder.toString());
            }

            ((ImageView) locationImg).setImageResource(R.drawable.address_location_icon_not_enable);
            locationImg.setEnabled(false);

            Logger.getInstance().debug("city : " + city + " , county : " + regeocodeAddress.getDistrict() + " , addressName : " + addressName);
        }
    }

    /***
     * 更新显示地址
     */
    private void updateRegionText() {
        if (null == selectedRegion) {
            chooseRegion.setText("");
        } else {
            StringBuilder builder = new StringBuilder();
            if (CheckUtil.isOverseasCountry(selectedRegion.getCountry_id())) {
                builder.append(selectedRegion.getCountry_name());
            } else {
                builder.append(selectedRegion.getProvince_name()).append(" ").append(selectedRegion.getCity_name())
                        .append(" ").append(selectedRegion.getCounty_name());
            }
            chooseRegion.setText(builder.toString());
            detailAddressEdit.setText("");
            ((ImageView) locationImg).setImageResource(R.drawable.address_location_icon_enable);
            locationImg.setEnabled(true);
        }
    }

    /**
     * Checks run in order: name, then the phone for the current type, then the trimmed detail
     * address, then the region label. The first failure shows its toast and returns false. The
     * region is judged by the label text, so a label prefilled in initData passes without
     * selectedRegion.
     */
    private boolean validateInput() {
        if (TextUtils.isEmpty(nameEdit.getText().toString())) {
            showToast(R.string.notComplete);
            return false;
        }

        if ("P".equals(phoneType)) {
            // A fixed line needs an area code and a number that CheckUtil.isFixPhone accepts.
            if (TextUtils.isEmpty(fixPhoneEdit.getAreaCode())) {
                showToast(R.string.zip_code_uncorrect);
                return false;
            }
            String fixPhone = fixPhoneEdit.getPhoneNumber();
            if (TextUtils.isEmpty(fixPhone) || !CheckUtil.isFixPhone(fixPhone)) {
                showToast(R.string.fix_phone_uncorrect);
                return false;
            }
        } else {
            String mobileNo = mobileNumEdit.getText().toString();
            if (TextUtils.isEmpty(mobileNo)) {
                showToast(R.string.notComplete);
                return false;
            }
            if (!isOverseas(context) && !CheckUtil.isMobile(mobileNo)) {
                // 海外用户不做手机校验
                showToast(R.string.alert_phone_incorrect);
                return false;
            }
        }

        // Trimming makes a detail address of only spaces count as empty.
        if (TextUtils.isEmpty(detailAddressEdit.getText().toString().trim())) {
            showToast(R.string.notComplete);
            return false;
        }
        if (TextUtils.isEmpty(chooseRegion.getText().toString())) {
            showToast(R.string.notComplete);
            return false;
        }
        return true;
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
        unregisterLocationReceiver();
    }

    /***
     * 获取常用地址记录
     */
    final void fetchAddressRecords() {
        LoginUserBean loginUserBean = UserUtils.getLoginUser(context);
        String memNo = loginUserBean.getMemNo();
        String addressType = addressInfo.getAddressType();

        AddressListRequest request = new AddressListRequest(context);
        request.setParams(memNo, addressType, UserUtils.getCountryId(context), 1, 2);
        request.setCallback(new ResultCallback<List<AddressInfo>>() {

            @Override
            public void onSuccess(List<AddressInfo> response) {
                int repeatTimes = 0;
                if (null != response && response.size() > 0) {
                    for (AddressInfo item : response) {
                        if (addressInfo.getAddress().equals(item.getAddress())) {
                            repeatTimes++;
                        }
                        if (addressInfo.getMobile().equals(item.getMobile())) {
                            repeatTimes++;
                        }
                        if (addressInfo.getFullname().equals(item.getFullname())) {
                            repeatTimes++;
                        }
                        if (repeatTimes == 2) {
                            // 重复字段达到2个时直接退出不保存
                            return;
                        }
                    }
                }
                saveAddress(false);
            }

            @Override
            public void onError(int errorNo, String errorMsg) {
                // 校验重复地址失败的话也要走正常的保存流程
                saveAddress(false);
            }

        });

        request.execute();
    }

    /***
     * 广播监听本地位置变化
     */
    private BroadcastReceiver locationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("cn_just_location_success".equals(action)) {
                detailAddressEdit.requestFocus();
                reverseGeocode();
            }
        }
    };

    /**
     * 注册广播监听本地位置变化
     */
    private void registerLocationReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("cn_just_location_success");
        // Registered at the end of initData and unregistered in onDestroy.
        registerReceiver(locationReceiver, filter);
    }

    /**
     * 取消注册广播监听本地位置变化
     */
    private void unregisterLocationReceiver() {
        unregisterReceiver(locationReceiver);
    }

    /**
     * Only reverse geocoding is used, so forward geocoding results are ignored.
     */
    @Override
    public void onGeocodeSearched(GeocodeResult result, int rCode) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Any change, typed or set by code, enables the location icon so the user can locate again.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (!locationImg.isEnabled()) {
            ((ImageView) locationImg).setImageResource(R.drawable.address_location_icon_enable);
            locationImg.setEnabled(true);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

}
