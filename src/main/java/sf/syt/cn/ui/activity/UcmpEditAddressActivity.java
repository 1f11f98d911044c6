/*
 * Lets the user enter or change a contact address, with name, a mobile or fixed phone number,
 * region and street detail, and then either saves it through SaveAddressRequest or, for an
 * unlogged order, hands it back to the caller as the activity result. initData reads the incoming
 * UcmpAddressInfo from the intent and fills the form. The region picker, the street-detail screen
 * and the system contact picker report back through onActivityResult. The locate button runs
 * through LocationService, a broadcast and AddressLocator's reverse geocode to set the region. The
 * fields addressInfo, region and phoneType carry state between these paths and are copied into
 * addressInfo only when save is pressed and validateInput passes. After a server save, the
 * default-sender and address-group caches in CacheManager are brought in line with the saved
 * address.
 */
package sf.syt.cn.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sf.activity.R;

import java.io.UnsupportedEncodingException;
import java.util.List;

import sf.syt.cn.control.service.LocationService;
import sf.syt.cn.model.bean.UcmpAddressInfo;
import sf.syt.cn.model.bean.UcmpGroupNetBean;
import sf.syt.cn.net.request.DefaultAddressRequest;
import sf.syt.cn.net.request.RequestCallback;
import sf.syt.cn.net.request.SaveAddressRequest;
import sf.syt.common.base.BaseActivity;
import sf.syt.common.base.BaseApplication;
import sf.syt.common.bean.LocationInfo;
import sf.syt.common.bean.RegionBean;
import sf.syt.common.util.tools.AddressLocateListener;
import sf.syt.common.util.tools.AddressLocator;
import sf.syt.common.util.tools.CacheManager;
import sf.syt.common.util.tools.CheckUtil;
import sf.syt.common.util.tools.UserUtils;
import sf.syt.common.widget.FixPhoneInputView;
import sf.syt.common.widget.RegionCountrySelectActivity;
import sf.syt.common.widget.SwitchButton;
import sf.syt.common.widget.UcmpAddressGroupView;
import sf.syt.common.widget.dialog.AlertDialogBuilder;
import sf.syt.common.widget.dialog.Effectstype;

public class UcmpEditAddressActivity extends BaseActivity implements View.OnClickListener {
    Context context;
    LayoutInflater layoutInflater;

    private View headLayout;
    private TextView titleView;
    private Button saveButton;
    private TextView defaultAddressPre;
    private TextView chooseRegion;
    private EditText nameInput;
    private EditText mobileNum;
    TextView detailAddress;
    private SwitchButton defaultAddressSwitch;
    View locationImage;
    TextView contactNumPre;
    private FixPhoneInputView fixPhoneInput;
    private View virtualAddressTips;
    private View chooseMobileContact;

    private ScrollView scrollView;

    private UcmpAddressGroupView addressGroupView;

    PopupWindow contactTypePopup;
    boolean popupShowing;

    /**
     * Both flags are read from the intent in initData and stay false when the extras are absent.
     */
    boolean addressFirst = false;
    boolean addressSend = false;

    private AddressLocator locationHelper;

    /**
     * The address being edited. Every save writes the form into this same object, and the locate,
     * save and group-cache code dereferences it, so the form only works when initData received it
     * under "address_info".
     */
    UcmpAddressInfo addressInfo;
    /**
     * Region shown in chooseRegion, set by the region picker, by a reverse geocode or from
     * addressInfo. At save its ids and names overwrite addressInfo's; when it is null, the region
     * fields already on addressInfo go out unchanged.
     */
    RegionBean region;

    /**
     * Number-type labels from resources. Index 0 is shown for type "M" and index 1 for type "P",
     * and the popup rows use the same positions.
     */
    String[] contactNumTypes;
    /**
     * Current number type: "M", "P", or empty right after a contact pick until that contact's
     * number is classified. validateInput, saveAddress and updatePhoneType treat every value other
     * than "P" as mobile.
     */
    String phoneType;

    /**
     * When true, save skips the network and returns the address through setResult. It also makes a
     * new address without an id fill the form from addressInfo instead of starting blank.
     */
    private boolean unloginOrder = false;

    private Handler handler = new Handler();

    @Override
    protected int getLayoutId() {
        return R.layout.ucmp_edit_address_layout;
    }


    /**
     * initEvents and initData use these views, so they have to be bound here first. The locator
     * listener is attached now so a later reverse geocode reports to locationListener.
     */
    @Override
    protected void initView() {
        context = this;

        locationHelper = new AddressLocator(context);
        locationHelper.setListener(locationListener);

        headLayout = findViewById(R.id.head_layout);
        titleView = (TextView) findViewById(R.id.head_title);
        saveButton = (Button) findViewById(R.id.save_btn);
        defaultAddressPre = (TextView) findViewById(R.id.default_address_pre);
        chooseRegion = (TextView) findViewById(R.id.choose_region);
        nameInput = (EditText) findViewById(R.id.name);
        mobileNum = (EditText) findViewById(R.id.mobile_num);
        detailAddress = (TextView) findViewById(R.id.detail_address);
        defaultAddressSwitch = (SwitchButton) findViewById(R.id.default_address);
        locationImage = findViewById(R.id.location_img);
        contactNumPre = (TextView) findViewById(R.id.contact_num_pre);
        fixPhoneInput = (FixPhoneInputView) findViewById(R.id.fix_phone_edit);

        virtualAddressTips = findViewById(R.id.virtual_address_tips);
        chooseMobileContact = findViewById(R.id.choose_mobile_contact);

        scrollView = (ScrollView) findViewById(R.id.par_scroll);

        addressGroupView = (UcmpAddressGroupView) findViewById(R.id.address_group);
        addressGroupView.attachScrollView(scrollView);
    }

    @Override
    protected void initEvents() {
        saveButton.setOnClickListener(this);
        chooseRegion.setOnClickListener(this);
        locationImage.setOnClickListener(this);
        contactNumPre.setOnClickListener(this);
        chooseMobileContact.setOnClickListener(this);
        virtualAddressTips.setOnClickListener(this);
        detailAddress.setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        layoutInflater = LayoutInflater.from(this);

        // Loaded before the address is applied because updatePhoneType and the label code below
        // index into this array.
        contactNumTypes = getResources().getStringArray(R.array.contact_num_type);

        Intent intent = getIntent();
        if (intent != null) {
            addressInfo = intent.getParcelableExtra("address_info");
            addressFirst = intent.getBooleanExtra("address_first", false);
            addressSend = intent.getBooleanExtra("address_send",false);
            unloginOrder = intent.getBooleanExtra("unlogin_order", false);
        }

        // With no address in the intent, none of the form, the popup or the location receiver is
        // set up.
        if (addressInfo != null) {
            // An empty id means a new address, so the add title is shown; any id shows the modify
            // title.
            if (TextUtils.isEmpty(addressInfo.getAddressId())) {
                titleView.setText(R.string.add_address_title);
            } else {
                titleView.setText(R.string.modify_address);
            }

            defaultAddressPre.setText(R.string.sender_default_address);

            locationImage.setVisibility(View.VISIBLE);

            phoneType = addressInfo.getPhoneType();
            // A missing type defaults to mobile and is written back so later reads of addressInfo
            // see "M" too.
            if (TextUtils.isEmpty(phoneType)) {
                phoneType = "M";
                addressInfo.setPhoneType(phoneType);
            }

            // A new address in the normal flow starts with an empty form, mobile type and the
            // default switch off. An existing address, or a new one in the unlogin flow, is copied
            // into the form.
            if (TextUtils.isEmpty(addressInfo.getAddressId()) && !unloginOrder) {
                defaultAddressSwitch.setChecked(false);
                contactNumPre.setText(contactNumTypes[0]);
                updatePhoneType("M");
            } else {
                // Seeding region from the stored address means a save without touching the region
                // resends the same ids.
                region = addressInfo.toRegionBean();

                defaultAddressSwitch.setChecked(addressInfo.isDefault());

                StringBuilder sb = new StringBuilder();
                // The region text is built only when a province name exists. If it is blank,
                // chooseRegion stays empty and validateInput rejects the save until a region is
                // picked.
                if(!TextUtils.isEmpty(addressInfo.getProvinceName())){
                    sb.append(addressInfo.getProvinceName()).append(" ").append(addressInfo.getCityName()).append(" ").append(addressInfo.getCountyName());
                }

                String contractName = addressInfo.getContractName();
                if (!TextUtils.isEmpty(contractName)) {
                    nameInput.setText(contractName);
                    // Places the caret after the prefilled name.
                    nameInput.setSelection(contractName.length());
                }

                chooseRegion.setText(sb.toString());

                detailAddress.setText(addressInfo.getAddress());

                // A fixed phone is stored as "area-number". For example, "010-1234567" splits into
                // area "010" and number "1234567". A value without a dash goes wholly into the
                // number part with an empty area code.
                if ("P".equals(addressInfo.getPhoneType())) {
                    contactNumPre.setText(contactNumTypes[1]);

                    String phone = addressInfo.getPhone();
                    if (!TextUtils.isEmpty(phone) && phone.contains("-")) {
                        String[] phones = addressInfo.getPhone().split("-");
                        fixPhoneInput.setPhone(phones[0], phones[1]);
                    } else {
                        fixPhoneInput.setPhone("", phone);
                    }


                } else {
                    contactNumPre.setText(contactNumTypes[0]);
                    mobileNum.setText(addressInfo.getMobile());
                }


                // The labels are already set; this call switches which of the two number inputs is
                // visible.
                updatePhoneType(addressInfo.getPhoneType());
            }

            //初始化号码类型选择弹窗
            initPhoneTypePopup();

            // The receiver lets a fix produced by LocationService continue into locateAddress.
            registerLocationReceiver();

            // Needs addressInfo, because it reads the address's group name to preselect a group.
            loadGroupCache();

            // The name field takes focus, and the keyboard is then hidden, so the cursor sits in
            // the name without the soft keyboard opening.
            nameInput.setFocusable(true);
            nameInput.setFocusableInTouchMode(true);
            nameInput.requestFocus();

            hideKeyboard(nameInput);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.save_btn:
                // The default-switch state becomes both the default flag and the address type in
                // saveAddress.
                saveAddress(defaultAddressSwitch.isChecked());
                break;
            case R.id.choose_region:
                // Request code 1; onActivityResult replaces region with the "SELECTED_REGION"
                // extra and redraws the region text.
                Intent intent1 = new Intent(this, RegionCountrySelectActivity.class);
                intent1.putExtra("show_tab", "mainland");
                startActivityForResult(intent1, 1);
                break;
            case R.id.detail_address:
                // Passes the current city name, or an empty string when no region is set, plus the
                // current detail text. Request code 4 brings the edited text back.
                String city = region != null ? region.getCity_name() : "";
                Intent intent3 = new Intent(context, AddressInputActivity.class);
                intent3.putExtra("city_name", city);
                intent3.putExtra("address", detailAddress.getText().toString());
                startActivityForResult(intent3, 4);
                break;
            case R.id.location_img:
                ((ImageView) locationImage).setImageResource(R.drawable.address_location_icon_not_enable);
                // The button is greyed and disabled until a result arrives. updateRegionText and
                // the failure branches of locationListener enable it again.
                locationImage.setEnabled(false);
                requestLocation();
                break;
            case R.id.contact_num_pre:
                togglePhoneTypePopup();
                break;
            case R.id.choose_mobile_contact:
                pickContact();
                break;
            case R.id.virtual_address_tips:
                showVirtualAddressTips(context);
                break;
        }
    }

    /**
     * Fetches the member's default address. When one comes back, it replaces addressInfo, region
     * and phoneType and refills the form, so later saves act on that address.
     */
    final void loadDefaultAddress() {
        DefaultAddressRequest loader = new DefaultAddressRequest(this);
        loader.setMemNo(UserUtils.getUserInfo(this).getMemNo());
        loader.setCallback(new RequestCallback<UcmpAddressInfo>() {
            @Override
            public void onSuccess(UcmpAddressInfo data) {
                if (data != null) {
                    addressInfo = data;
                    region = addressInfo.toRegionBean();
                    phoneType = addressInfo.getPhoneType();
                    StringBuilder sb = new StringBuilder();
                    sb.append(addressInfo.getProvinceName()).append(" ").append(addressInfo.getCityName()).append(" ").append(addressInfo.getCountyName());

                    nameInput.setText(addressInfo.getContractName());

                    chooseRegion.setText(sb.toString());

                    detailAddress.setText(addressInfo.getAddress());

                    if ("P".equals(addressInfo.getPhoneType())) {
                        contactNumPre.setText(contactNumTypes[1]);
                        // Splits on the dash into area code and number, the same "area-number"
                        // layout initData reads.
                        String[] phones = addressInfo.getPhone().split("-");
                        fixPhoneInput.setPhone(phones[0], phones[1]);

                    } else {
                        contactNumPre.setText(contactNumTypes[0]);
                        mobileNum.setText(addressInfo.getMobile());
                    }

                    // These two visibilities are overridden at once by updatePhoneType below,
                    // which shows the input matching the loaded type.
                    fixPhoneInput.setVisibility(View.GONE);
                    mobileNum.setVisibility(View.VISIBLE);

                    updatePhoneType(addressInfo.getPhoneType());
                }
            }
        });
        loader.execute();
    }


    /**
     * Nothing is copied into addressInfo unless validateInput passes, so a rejected save leaves
     * the object as it was.
     */
    private void saveAddress(final boolean orderDefault) {
        if (validateInput()) {
            // The number of the unused type is cleared: set to null for a new address, and to the
            // string "NULL" for one that already has an id. The group id below follows the same
            // rule.
            if ("P".equals(phoneType)) {
                if (TextUtils.isEmpty(addressInfo.getAddressId())) {
                    addressInfo.setMobile(null);
                } else {
                    addressInfo.setMobile("NULL");
                }
                // The value stored is fixPhoneInput.getText rather than the bare number;
                // validateInput has already checked that the number part is non-empty.
                if (!TextUtils.isEmpty(fixPhoneInput.getPhoneNumber()))
                    addressInfo.setPhone(fixPhoneInput.getText());
            } else {
                if (TextUtils.isEmpty(addressInfo.getAddressId())) {
                    addressInfo.setPhone(null);
                } else {
                    addressInfo.setPhone("NULL");
                }
                if (!TextUtils.isEmpty(mobileNum.getText().toString()))
                    addressInfo.setMobile(mobileNum.getText().toString());
            }
            addressInfo.setPhoneType(phoneType);

            addressInfo.setContractName(nameInput.getText().toString());

            addressInfo.setAddress(detailAddress.getText().toString().trim());

            addressInfo.setDefault(orderDefault);
            // Type "S" when the switch is on and "O" otherwise. requestLocation and locateAddress
            // do nothing for type "R", which this method never sets.
            addressInfo.setAddressType(orderDefault ? "S" : "O");

            // A selected group's name and id are copied. With no selection, the name is cleared
            // and, for an existing address, the id becomes "NULL".
            UcmpGroupNetBean.UcmpGroupInfo groupInfo = addressGroupView.getSelectedGroup();
            if (groupInfo != null) {
                addressInfo.setGroupName(groupInfo.name);
                addressInfo.setGroupId(groupInfo.id);
            } else {
                if (!TextUtils.isEmpty(addressInfo.getAddressId())) {
                    addressInfo.setGroupId("NULL");
                }
                addressInfo.setGroupName(null);
            }

            //更新省市县名称
            if (region != null) {
                addressInfo.setCountryCode(region.getCountry_id());
                addressInfo.setProvinceId(region.getProvince_id());
                addressInfo.setCityId(region.getCity_id());
                addressInfo.setCountyId(region.getCounty_id());
                addressInfo.setCountryName(region.getCountry_name());
                addressInfo.setProvinceName(region.getProvince_name());
                addressInfo.setCityName(region.getCity_name());
                addressInfo.setCountyName(region.getCounty_name());
            }

            // Logged-in flow: shows loading and posts the address; resultCallback handles the
            // reply.
            if (!unloginOrder) {
                showLoading();

                SaveAddressRequest request = new SaveAddressRequest(context, true);
                request.setAddressInfo(addressInfo);
                request.setCallback(resultCallback);
                request.execute();
            } else {
                // Unlogin flow: returns the filled address under the same "address_info" key that
                // initData reads, with no network call.
                Intent intent = new Intent();
                intent.putExtra("address_info", addressInfo);
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }

    /**
     * The server reply is the address id as a string. A non-empty id counts as success and an
     * empty one as failure.
     */
    private RequestCallback<String> resultCallback = new RequestCallback<String>() {

        @Override
        public void onSuccess(String data) {
            dismissLoading();

            if (!TextUtils.isEmpty(data)) {
                showToast(R.string.address_save_success);

                if (addressInfo != null) {
                    addressInfo.setAddressId(data);

                    onAddressIdReceived(data);
                }

                // Stores the group list now shown, so the next editor opened can offer the same
                // groups through loadGroupCache.
                cacheGroupList(addressGroupView.getGroupList());

                // the address book list reloads on this (it opens the editor for a new address without a result)
                sendBroadcast(new Intent("action_update_address_list"));
                // Also hides the keyboards, through the override below.
                finishWithResult();
            } else {
                showToast(R.string.address_save_failed);
            }
        }

        @Override
        public void onError(int status, String message) {
            // Shows the server's message when there is one, otherwise the generic network text.
            dismissLoading();
            if(!TextUtils.isEmpty(message))
                showToast(message);
            else showToast(R.string.network_exception);
        }
    };

    /**
     * Keeps the "defaultSender" cache in line with the address just saved, so other screens
     * reading that key see the current default sender.
     */
    protected void onAddressIdReceived(String addressId) {

        addressInfo.setAddressId(addressId);

        //若是默认寄件人信息，更新缓存
        String defaultSenderCache = CacheManager.getInstance(this).getString("defaultSender");
        // Cases: a cached sender with the same id is rewritten with this address if it is still
        // default, or emptied if default was switched off. A different sender, or no cache at all,
        // is overwritten only when this address is now default. For example, if the cache holds id
        // "A1" and A1 is saved with the switch off, the cache becomes "".
        if (!TextUtils.isEmpty(defaultSenderCache)) {
            UcmpAddressInfo defaultSender = new Gson().fromJson(defaultSenderCache, UcmpAddressInfo.class);
            if (defaultSender != null && defaultSender.getAddressId().equals(addressId)) {
                if (addressInfo.isDefault()) {
                    String newSenderCache = new Gson().toJson(addressInfo);
                    CacheManager.getInstance(this).put("defaultSender", newSenderCache);
                } else {
                    String newSenderCache = "";
                    CacheManager.getInstance(this).put("defaultSender", newSenderCache);
                }
            } else if (addressInfo.isDefault()) {
                String newSenderCache = new Gson().toJson(addressInfo);
                CacheManager.getInstance(this).put("defaultSender", newSenderCache);
            }
        } else {
            if (addressInfo.isDefault()) {
                String newSenderCache = new Gson().toJson(addressInfo);
                CacheManager.getInstance(this).put("defaultSender", newSenderCache);
            }
        }
    }


    /**
     * Logged in, the JSON is stored as a string. Otherwise it is stored as UTF-8 bytes, which
     * loadGroupCache reads back with getFromBytes. Both use the same key, so the reader has to
     * match the login state used when writing.
     */
    protected void cacheGroupList(UcmpGroupNetBean groupBean) {
        String cacheKey = "ucmpGroupCache";
        String value = new Gson().toJson(groupBean);
        if (UserUtils.isLogin(this)) {
            CacheManager.getInstance(this).put(cacheKey, value);
        } else {
            try {
                CacheManager.getInstance(this).put(cacheKey, value.getBytes("UTF-8"));
            } catch (UnsupportedEncodingException e) {
                // UTF-8 is a charset every Java platform must support, so this handler is not
                // reached in practice.
                e.printStackTrace();
            }
        }
    }

    /**
     * 从缓存加载地址分组，并选中当前地址所在分组
     */
    private void loadGroupCache() {
        // The string read is replaced by the byte form when not logged in, mirroring how
        // cacheGroupList stored it.
        String groupCache = CacheManager.getInstance(this).getString("ucmpGroupCache");
        if (!UserUtils.isLogin(this)) {
            groupCache = CacheManager.getInstance(this).getFromBytes("ucmpGroupCache");
        }
        if (!TextUtils.isEmpty(groupCache)) {
            List<UcmpGroupNetBean.UcmpGroupInfo> groupList = new Gson().fromJson(groupCache, UcmpGroupNetBean.class)
                    .getGroupList();
            // An absent or empty cached list leaves the group view with whatever it already had,
            // and nothing is preselected.
            if (groupList != null && !groupList.isEmpty()) {
                addressGroupView.setGroupList(groupList);
                if (!TextUtils.isEmpty(addressInfo.getGroupName())) {
                    // Builds a group entry from the address's own id and name so the address's
                    // group can be selected. This happens only when the address has a group name.
                    UcmpGroupNetBean.UcmpGroupInfo groupInfo = new UcmpGroupNetBean().new UcmpGroupInfo();
                    groupInfo.id = addressInfo.getGroupId();
                    groupInfo.name = addressInfo.getGroupName();
                    addressGroupView.setSelectedGroup(groupInfo);
                    // The entry is appended only when no equal entry is already in the list.
                    if (!groupList.contains(groupInfo)) {
                        groupList.add(groupInfo);
                    }
                }
            }
        }
    }


    /**
     * A foreign country shows just the country name; otherwise the text is "Province City County".
     * For example, a mainland region might read "Guangdong Shenzhen Nanshan".
     */
    final void updateRegionText() {
        if (region == null) {
            chooseRegion.setText("");
        } else {

            StringBuilder sb = new StringBuilder();
            if (CheckUtil.isForeignCountry(region.getCountry_id())) {
                sb.append(region.getCountry_name());
            } else {
                sb.append(region.getProvince_name()).append(" ").append(region.getCity_name()).append(" ").append(region.getCounty_name());
            }

            chooseRegion.setText(sb.toString());
            // The detail text belonged to the old region, so it is cleared whenever a new region
            // is applied.
            detailAddress.setText("");

            ((ImageView) locationImage).setImageResource(R.drawable.address_location_icon_enable);
            locationImage.setEnabled(true);

        }
    }


    /**
     * Checks run in order: name, then the number for the current type, then detail text, then
     * region. The first failure shows its toast and returns false.
     */
    private boolean validateInput() {
        if (TextUtils.isEmpty(nameInput.getText().toString())) {
            showToast(R.string.notComplete);
            return false;
        }

        if ("P".equals(phoneType)) {
            // A fixed phone needs a non-empty area code and a number that CheckUtil.isFixPhone
            // accepts.
            if (TextUtils.isEmpty(fixPhoneInput.getAreaCode())) {
                showToast(R.string.zip_code_uncorrect);
                return false;
            }

            String phone = fixPhoneInput.getPhoneNumber();
            if (TextUtils.isEmpty(phone) || !CheckUtil.isFixPhone(phone)) {
                showToast(R.string.fix_phone_uncorrect);
                return false;
            }
        } else {
            String phone = mobileNum.getText().toString();
            if (TextUtils.isEmpty(phone)) {
                showToast(R.string.notComplete);
                return false;
            }

            // A mobile number must be non-empty. Its format is checked only when isOverseas is
            // false.
            if (!isOverseas(context) && !CheckUtil.isMobile(phone)) {
                showToast(R.string.alert_phone_incorrect);
                return false;
            }
        }

        // Trimmed, so a detail made only of spaces is rejected.
        if (TextUtils.isEmpty(detailAddress.getText().toString().trim())) {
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
    protected void finishWithResult() {
        super.finishWithResult();
        hideKeyboard(nameInput);
        hideKeyboard(mobileNum);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A pick with no data, which includes a cancelled pick, is ignored. Codes 1, 2 and 4 apply
        // their data whatever the resultCode.
        if (data == null) return;

        switch (requestCode) {
            case 1:
                region = data.getParcelableExtra("SELECTED_REGION");
                updateRegionText();
                break;
            case 2:
                region = data.getParcelableExtra("SELECTED_REGION");
                updateRegionText();
                break;
            case 4:
                // A null address extra becomes an empty detail text.
                String address = data.getStringExtra("address") == null ? "" : data.getStringExtra("address");//如果有值 就直接显示
                detailAddress.setText(address);
                break;
            case 3://读取通讯录联系人
                if (resultCode == RESULT_OK) {
                    // Both numbers and the type are cleared first, so a contact without a phone
                    // leaves them blank. The empty type then counts as mobile.
                    phoneType = "";
                    mobileNum.setText("");
                    fixPhoneInput.setPhone("", "");
                    loadContact(data);
                }
                break;
        }
    }

    /**
     * Fills the name, and if possible the number, from the contact the picker returned.
     */
    private void loadContact(Intent data) {
        if (data == null) return;

        // managedQuery leaves the cursor's lifecycle to the activity, which is why only the phone
        // cursor below is closed here.
        Cursor cursor = managedQuery(data.getData(), null, null, null, null);
        if (null == cursor) {
            return;
        }
        if (cursor.moveToFirst()) {
            String contactsId = cursor.getString(cursor
                    .getColumnIndex(ContactsContract.Contacts._ID));
            String contactsName = cursor
                    .getString(cursor
                            .getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
            String hasPhone = cursor
                    .getString(cursor
                            .getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
            //设置联系人姓名
            nameInput.setText(contactsName);

            String contractNum = null;
            // Only a HAS_PHONE_NUMBER of "1" leads to the second query, which takes the first
            // number row for that contact id.
            if ("1".equals(hasPhone)) {
                Cursor pnoneCursor = getContentResolver().query(
                        ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                        null,
                        ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = "
                                + contactsId, null, null);
                if (null != pnoneCursor && pnoneCursor.moveToFirst()) {
                    contractNum = pnoneCursor.getString(pnoneCursor
                            .getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                }
                if (null != pnoneCursor) {
                    pnoneCursor.close();
                }
            }

            //设置联系人电话
            if (!TextUtils.isEmpty(contractNum)) {
                contractNum = CheckUtil.formatPhoneNumber(contractNum);
                // A number that CheckUtil treats as a mainland mobile goes into the mobile field.
                // Any other number is treated as a fixed phone.
                if (CheckUtil.isMobileOfCountry(contractNum, "CN")) {//手机号码

                    phoneType = "M";
                    updatePhoneType(phoneType);
                    mobileNum.setText(contractNum);
                } else {
                    phoneType = "P";
                    updatePhoneType(phoneType);
                    // The area code is stripped from the front of the number before splitting. For
                    // example, if getAreaCode yields "010" for "01012345678", the inputs get "010"
                    // and "12345678". With no area code, the whole number goes into the number
                    // part.
                    String areaCode = CheckUtil.getAreaCode(contractNum);
                    if (!TextUtils.isEmpty(areaCode)) {
                        contractNum = contractNum.replaceFirst(areaCode, "");
                    }

                    fixPhoneInput.setPhone(areaCode, contractNum);
                }
            }
        }
    }


    /**
     * 调用系统选择联系人
     */
    private void pickContact() {
        Intent intent = new Intent(Intent.ACTION_PICK,
                ContactsContract.Contacts.CONTENT_URI);
        // Request code 3; onActivityResult passes the chosen contact to loadContact only on
        // RESULT_OK.
        startActivityForResult(intent, 3);
    }


    /**
     * 设置类型
     */
    private void updatePhoneType(String phoneType) {
        // Exactly one number input is visible at a time, and its label is set to match. Any type
        // other than "P", including an empty one, shows the mobile input.
        if ("P".equals(phoneType)) {
            contactNumPre.setText(contactNumTypes[1]);
            fixPhoneInput.setVisibility(View.VISIBLE);
            mobileNum.setVisibility(View.GONE);

        } else {
            contactNumPre.setText(contactNumTypes[0]);
            fixPhoneInput.setVisibility(View.GONE);
            mobileNum.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 展开设置类型弹窗
     */
    private void togglePhoneTypePopup() {
        // Decides by the window's own isShowing, so a dismissal by an outside touch still opens it
        // on the next tap. popupShowing only mirrors the choice made here.
        if (!contactTypePopup.isShowing()) {
            popupShowing = true;
            contactTypePopup.showAsDropDown(contactNumPre);
        } else {
            popupShowing = false;
            contactTypePopup.dismiss();
        }
    }

    /**
     * Builds the number-type dropdown. It lists contactNumTypes in order, and a row tap sets
     * phoneType from the row's position.
     */
    private void initPhoneTypePopup() {
        popupShowing = false;

        View typeListView = layoutInflater.inflate(R.layout.contact_num_type_pop, null);
        ListView typeList = (ListView) typeListView.findViewById(R.id.type_list);

        BaseAdapter adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return contactNumTypes.length;
            }

            @Override
            public Object getItem(int position) {
                return contactNumTypes[position];
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                // Rows are inflated once and reused through the holder stored as the view tag.
                ViewHolder holder = null;
                if (convertView == null) {
                    convertView = layoutInflater.inflate(R.layout.contact_num_type_item, null);
                    holder = new ViewHolder();
                    holder.numType = (TextView) convertView.findViewById(R.id.num_type);

                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }

                holder.numType.setText(contactNumTypes[position]);

                // The listener is set again on every bind so a reused row acts on its current
                // position.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Position 0 selects "M" and position 1 selects "P"; any other position
                        // keeps the current type.
                        switch (position) {
                            case 0:
                                phoneType = "M";
                                break;
                            case 1:
                                phoneType = "P";
                                break;
                        }

                        updatePhoneType(phoneType);
                        // The popup is showing when a row is tapped, so this call closes it.
                        togglePhoneTypePopup();
                    }
                });

                return convertView;
            }

            class ViewHolder {
                TextView numType;
            }
        };

        typeList.setAdapter(adapter);

        // Fixed width of 150 pixels. A background drawable is set so that, together with
        // setOutsideTouchable, a touch outside dismisses the window.
        contactTypePopup = new PopupWindow(typeListView, 150, ViewGroup.LayoutParams.WRAP_CONTENT);
        contactTypePopup.setBackgroundDrawable(getResources().getDrawable(
                android.R.drawable.screen_background_light));
        contactTypePopup.setOutsideTouchable(true);
    }


    /******************************************
     * 地址定位
     ******************************************/

    private void requestLocation() {
        // Address type "R" disables locating completely. If the app already holds a fix, the
        // reverse geocode starts at once. Otherwise LocationService is started, and its
        // "cn_just_location_success" broadcast later calls locateAddress.
        if(!"R".equals(addressInfo.getAddressType())){
            LocationInfo locationInfo = BaseApplication.getInstance().getLocationInfo();
            if (locationInfo.getStatus() == LocationInfo.STATUS_LOCATED) {
                locateAddress();
            } else {
                showToast(R.string.location_ing);

                Intent serviceIntent = new Intent(this, LocationService.class);
                serviceIntent.putExtra("just_get_location", true);
                startService(serviceIntent);
            }
        }
    }

    /**
     * Runs only with a located status and both coordinates non-empty. Note that reverseGeocode
     * takes longitude before latitude.
     */
    final void locateAddress() {
        if(!"R".equals(addressInfo.getAddressType())) {
            LocationInfo locationInfo = BaseApplication.getInstance().getLocationInfo();
            if (locationInfo.getStatus() == LocationInfo.STATUS_LOCATED) {
                String latitude = locationInfo.getLatitude();
                String longitude = locationInfo.getLongitude();
                if (!TextUtils.isEmpty(latitude) && !TextUtils.isEmpty(longitude))
                    locationHelper.reverseGeocode(longitude, latitude);
            }
        }
    }

    private AddressLocateListener locationListener = new AddressLocateListener() {

        @Override
        public void onReverseLocate(int rCode, Object rs) {
            // Success needs rCode 0 and a RegionBean result. On success, updateRegionText applies
            // the region and enables the button again. Every other outcome enables the button here
            // and shows a failure toast.
            if (rCode != 0 || !(rs instanceof RegionBean)) {
                ((ImageView) locationImage).setImageResource(R.drawable.address_location_icon_enable);
                locationImage.setEnabled(true);

                showToast(R.string.location_failed);
            } else {
                region = (RegionBean) rs;
                updateRegionText();

                showToast(R.string.location_success);
            }
        }

        @Override
        public void onForwardLocate(int rCode, Object result) {
            ((ImageView) locationImage).setImageResource(R.drawable.address_location_icon_enable);
            locationImage.setEnabled(true);

            if (rCode != 0 || result == null) {
                showToast(R.string.location_failed);
            }
        }
    };


    /**
     * Paired with unregisterLocationReceiver in onDestroy.
     */
    private void registerLocationReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("cn_just_location_success");

        registerReceiver(locationReceiver, intentFilter);
    }

    private void unregisterLocationReceiver() {
        unregisterReceiver(locationReceiver);
    }

    private BroadcastReceiver locationReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Any fix broadcast is routed to locateAddress, which repeats the located-status and
            // address-type checks.
            if ("cn_just_location_success".equals(action)) {
                locateAddress();
            }
        }

    };

    @Override
    protected void onDestroy() {
        super.onDestroy();

        unregisterLocationReceiver();
    }

    //展示虚拟号码提示
    private void showVirtualAddressTips(Context context) {

        // The message is HTML: the two tip strings separated by a blank line, then the number in a
        // blue font. Html.fromHtml turns it into styled text for the dialog.
        StringBuilder messageTxt = new StringBuilder();
        messageTxt.append("<html><body>")
                .append(this.context.getString(R.string.virtual_address_tips_txt1)).append("<br><br>")
                .append(this.context.getString(R.string.virtual_address_tips_txt2))
                .append("<font color=\"#0066CC\">")
                .append("40000")
                .append("</font>。</body></html>");


        final AlertDialogBuilder builder = AlertDialogBuilder.getInstance(context);
        // A dialog with no title and one "got it" button that only dismisses it; tapping outside
        // also cancels it.
        builder.withTitle((CharSequence) null).withMessage(Html.fromHtml(messageTxt.toString())).withDividerColor(R.color.Color_E)
                .setCustomView(R.layout.virtual_address_tips_dialog, context).setCancelableOnTouchOutside(true).withDuration(500).withEffect(Effectstype.SlideBottom)
                .withButton1Text(R.string.help_got_it).withButton2Text(null).setButton1Click(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.dismiss();
            }
        }).show();
    }
}
