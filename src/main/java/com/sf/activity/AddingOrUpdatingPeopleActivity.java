/*
 * An abstract Android screen for creating a new contact or editing an existing one, with fields
 * for name, phone, region, zip code and detail address. process chooses an Editor: AddingPeople
 * over a fresh People when the intent has no "people" extra, or EditingPeople over the People
 * decoded from that JSON extra. The editor's focus listeners copy field text into its People, and
 * clearAllFocus flushes those edits and merges the region chosen in the selector. doAddPeople and
 * doUpdatePeople check the required fields, then addOrUpdatePeopleCach saves on a worker thread,
 * refreshes the local address book cache and posts the outcome back through handler. The
 * on...Success methods act on parsed server replies, finishing with RESULT_OK on success or
 * showing the server message otherwise.
 */
package com.sf.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.sf.db.AddressBookResolver;
import com.sf.net.AddingOrUpdatingAddressNetHelper;
import com.sf.net.AddressBookCachNetHelper;
import com.sf.net.AddressOperationNetHelper;
import com.sf.net.HttpHeader;
import com.sf.parse.AddingOrUpdatingAddressParser;
import com.sf.parse.AddressBookCacheParser;
import com.sf.parse.AddressOperationParser;
import com.sf.parse.AllCacheParser;
import com.sf.parse.PeopleListParser;
import com.sf.parse.PeopleListParser.Result.People;
import com.sf.tools.AddressFormater;
import com.sf.tools.AppHelper;
import com.sf.tools.LocaleHelper;
import com.sf.tools.LoginUserHelper;
import com.sf.tools.NetworkingHelper;
import com.sf.wheelview.LocationSelectOS;
import com.britenix.android.base.BaseActivity;
import com.britenix.android.tools.Log;

import java.io.IOException;
import java.util.List;

public abstract class AddingOrUpdatingPeopleActivity extends BaseActivity {

	public static final int REQUEST_FOR = 36868;
	/**
	 * 返回
	 */
	protected TextView back;

	/**
	 * 标题
	 */
	protected TextView title;

	/**
	 * 保存按钮
	 */
	protected TextView save;

	/**
	 * 联系人姓名
	 */
	protected EditText people;

	/**
	 * 联系人手机
	 */
	protected EditText mobileOrPhone;
    /**
	 * 联系人邮编栏
	 * */
	protected RelativeLayout zip_code_layout;
	/**
	 * 联系人邮编
	 */
	protected EditText zipCode;

	/**
	 * 联系人地址了==详细地址
	 */
	protected EditText address;

	/**
	 * 联系人区域(国家省市区)
	 */
	protected TextView region;
	/**
	 * Both editors are created in process, and mCurrentState points at whichever matches the
	 * launch mode.
	 */
	protected AddingPeople mAdding;
	protected EditingPeople mEditing;
	/**
	 * Anonymous listeners and the worker Runnable use this to reach the activity, because inside
	 * them this would mean the inner object.
	 */
	private Activity self = this;
	/**
	 * Handed to locationSelectOS.show whenever the region row is tapped; clearAllFocus copies each
	 * of its non-null region ids and names into the edited People.
	 */
	protected PeopleListParser.Result.People addressFromSelector = new PeopleListParser.Result.People();

	/**
	 * Editor for an existing contact: fields are prefilled from p, and each edit is written back
	 * into that same object.
	 */
	protected class EditingPeople implements Editor {

		private PeopleListParser.Result.People p;

		@Override
		public void setBackButtonBehavior(final int res) {
			back.setText(res);
		}

		@Override
		public void setTitleBehavior(final int res) {
			title.setText(res);
		}

		@Override
		public void setSaveButtonBehavior(final int res,
				final View.OnClickListener listener) {
			save.setText(res);
			save.setOnClickListener(listener);
		}

		@Override
		public void setContentBehavior() {
			// Name
			people.setText(p.getName());
			// onFocusChange fires both when the field gains focus and when it loses it, so p is
			// updated each time, including when clearAllFocus clears focus.
			people.setOnFocusChangeListener(new View.OnFocusChangeListener() {

				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					p.setName(people.getEditableText().toString());
				}
			});

			// Phone
			mobileOrPhone.setText(p.getPhone());
			mobileOrPhone
					.setOnFocusChangeListener(new View.OnFocusChangeListener() {

						@Override
						public void onFocusChange(View v, boolean hasFocus) {
							p.setPhone(mobileOrPhone.getEditableText()
									.toString());
						}
					});
			// Region
			String peopleAddress = AddressFormater.formatPeople(
					getApplicationContext(), p);
			// For any country other than "cn" (and also when the country id is null), the last
			// "/"-separated segment is dropped from the displayed region, so "A/B/C" is shown as
			// "A/B".
			if (!TextUtils.isEmpty(peopleAddress)
					&& !"cn".equalsIgnoreCase(p.getCountryId())
					&& peopleAddress.contains("/")) {
				peopleAddress = peopleAddress.substring(0,
						peopleAddress.lastIndexOf("/"));
			}
			region.setText(peopleAddress);
			region.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

                    // A failure to hide the keyboard is ignored so that the selector still opens.
                    try{
                          AppHelper.hideKeyBoard(self);
                    }catch (Exception e){

                    }
                    // The zip row is hidden before the selector opens, and the layout is passed to
                    // show along with addressFromSelector.
                    zip_code_layout.setVisibility(View.GONE);
					
					locationSelectOS.show(region,
							R.id.adding_or_updating,addressFromSelector,zip_code_layout,0);


				}
			});

			// Zip code
			zipCode.setText(p.getZipCode());
			zipCode.setOnFocusChangeListener(new View.OnFocusChangeListener() {

				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					p.setZipCode(zipCode.getEditableText().toString());
				}
			});

			// Address
			address.setText(p.getAddress());
			address.setOnFocusChangeListener(new View.OnFocusChangeListener() {

				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					p.setAddress(address.getEditableText().toString());
				}
			});

		}

		@Override
		public void setDeleteButtonBehavior(final int res,
				final View.OnClickListener listener) {
			delete.setText(res);
			// A default contact cannot be deleted from this screen; INVISIBLE hides the button but
			// keeps its space in the layout.
			if (p.isDefault()) {
				delete.setVisibility(View.INVISIBLE);
			} else {
				delete.setVisibility(View.VISIBLE);
			}
			delete.setOnClickListener(listener);
		}

		@Override
		public PeopleListParser.Result.People getNewPeople() {
			return p;
		}

		@Override
		public void setOrgPeople(final PeopleListParser.Result.People people) {
			// Only the reference is stored, so the listeners mutate this object, and getNewPeople
			// returns it with the edits applied.
			p = people;
		}

	}

	/**
	 * Editor for a new contact: the listeners are wired as in EditingPeople, but no field is
	 * prefilled.
	 */
	protected class AddingPeople implements Editor {

		private PeopleListParser.Result.People p;

		@Override
		public void setBackButtonBehavior(final int res) {
			back.setText(res);
		}

		@Override
		public void setTitleBehavior(final int res) {
			title.setText(res);
		}

		@Override
		public void setSaveButtonBehavior(final int res,
				final View.OnClickListener listener) {
			save.setText(res);
			save.setOnClickListener(listener);
		}

		@Override
		public void setContentBehavior() {

			// Name
			people.setOnFocusChangeListener(new View.OnFocusChangeListener() {

				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					p.setName(people.getEditableText().toString());
				}
			});

			// Phone
			mobileOrPhone
					.setOnFocusChangeListener(new View.OnFocusChangeListener() {

						@Override
						public void onFocusChange(View v, boolean hasFocus) {
							p.setPhone(mobileOrPhone.getEditableText()
									.toString());
						}
					});

			// Region
			region.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					try{
                          AppHelper.hideKeyBoard(self);
					}catch (Exception e){

					}
					zip_code_layout.setVisibility(View.GONE);
					locationSelectOS.show(region,
							R.id.adding_or_updating,addressFromSelector,zip_code_layout,0);
				}
			});

			// Zip code
			zipCode.setOnFocusChangeListener(new View.OnFocusChangeListener() {

				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					p.setZipCode(zipCode.getEditableText().toString());
				}
			});

			// Address
			address.setOnFocusChangeListener(new View.OnFocusChangeListener() {

				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					p.setAddress(address.getEditableText().toString());
				}
			});
		}

		@Override
		public void setDeleteButtonBehavior(final int res,
				final View.OnClickListener listener) {
			// res and listener are ignored, because a contact that has not been saved has nothing
			// to delete.
			delete.setVisibility(View.INVISIBLE);
		}

		@Override
		public PeopleListParser.Result.People getNewPeople() {
			return p;
		}

		@Override
		public void setOrgPeople(final PeopleListParser.Result.People people) {
			p = people;
		}

	}

	protected Button delete;
	/**
	 * Built in process after setContentBehavior; the region click listeners read this field only
	 * when clicked, so by then it holds the instance.
	 */
	private LocationSelectOS locationSelectOS;

	@Override
	protected int initPageLayoutID() {
		return R.layout.adding_or_updating_people_layout;
	}

	/**
	 * Sets the zip row's visibility from the launch extra: no extra hides it, a null zip hides it,
	 * and a non-empty zip shows it. An empty zip leaves the layout's default visibility in place.
	 */
	@Override
	protected void initPageView() {
		back = (TextView) findView(R.id.back);
		title = (TextView) findView(R.id.title);
		save = (TextView) findView(R.id.save);
		delete = (Button) findView(R.id.delete);
		people = (EditText) findView(R.id.people);
		mobileOrPhone = (EditText) findView(R.id.mobile_or_phone);
		region = (TextView) findView(R.id.region);
		zipCode = (EditText) findView(R.id.zip_code);
		address = (EditText) findView(R.id.address);
		zip_code_layout = (RelativeLayout) findView(R.id.zip_code_layout);

			String peopleJson = getIntent().getStringExtra("people");
		if(peopleJson==null){
			zip_code_layout.setVisibility(View.GONE);
		}
		else{
				Gson g = new Gson();
				// This decodes the extra separately from process, so this object is not the one
				// the editor edits.
				People people = g.fromJson(peopleJson, People.class);
				if (people.getZipCode()==null) {
					zip_code_layout.setVisibility(View.GONE);
				}else if(!"".equals(people.getZipCode())){
					zip_code_layout.setVisibility(View.VISIBLE);
				}
		}
	}

	/**
	 * Set once in process; clearAllFocus and subclasses reach the People being edited through it.
	 */
	protected Editor mCurrentState;
	/**
	 * Created with the activity on the main thread, so the worker thread's posts run on the UI
	 * thread.
	 */
	protected Handler handler = new Handler();

	/**
	 * Call this before reading mCurrentState.getNewPeople(): clearing focus triggers the field
	 * listeners, so typed text reaches the People before it is sent.
	 */
	protected void clearAllFocus() {
		people.clearFocus();
		mobileOrPhone.clearFocus();
		People newPeople = mCurrentState.getNewPeople();
		// The condition is true for any non-null value, including "", so only a null selector
		// value leaves the People's own id unchanged. The same rule applies to the five copies
		// below.
		if(!TextUtils.isEmpty(addressFromSelector.getCountryId())||"".equals(addressFromSelector.getCountryId())){
			newPeople.setCountryId(addressFromSelector.getCountryId());
		}

		if(!TextUtils.isEmpty(addressFromSelector.getProvinceId())||"".equals(addressFromSelector.getProvinceId())){
			newPeople.setProvinceId(addressFromSelector.getProvinceId());
		}

		if(!TextUtils.isEmpty(addressFromSelector.getCityId())||"".equals(addressFromSelector.getCityId())){
			newPeople.setCityId(addressFromSelector.getCityId());
		}

		if(!TextUtils.isEmpty(addressFromSelector.getCountyId())||"".equals(addressFromSelector.getCountyId())){
			newPeople.setCountyId(addressFromSelector.getCountyId());
		}
		if(!TextUtils.isEmpty(addressFromSelector.getProvince_name())||"".equals(addressFromSelector.getProvince_name())){
			newPeople.setProvince_name(addressFromSelector.getProvince_name());
		}
		if(!TextUtils.isEmpty(addressFromSelector.getCity_name())||"".equals(addressFromSelector.getCity_name())){
			newPeople.setCity_name(addressFromSelector.getCity_name());
		}
        // Region ids and names still null after the merge become "", so, for example, a contact
        // with no city picked is sent with an empty city id rather than null.
        if (newPeople.getCityId()==null) {
           newPeople.setCityId("");
        }

        if (newPeople.getProvinceId()==null) {
            newPeople.setProvinceId("");
        }

        if (newPeople.getCountyId()==null) {
            newPeople.setCountyId("");
        }

        if (newPeople.getCountryId()==null) {
            newPeople.setCountryId("");
        }

        if (newPeople.getCity_name()==null) {
            newPeople.setCity_name("");
        }

        if (newPeople.getProvince_name()==null) {
            newPeople.setProvince_name("");
        }
		// These are cleared last, which still writes the zip code and address into the People
		// before the method returns.
		zipCode.clearFocus();
		address.clearFocus();
	}

	@Override
	protected void initPageViewListener() {
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				finish();
			}
		});
	}

	private View findView(final int id) {
		return findViewById(id);
	}

	/**
	 * Picks the mode from the "people" extra: if absent, a new empty People is added; otherwise
	 * the JSON is decoded and edited.
	 */
	@Override
	protected void process(Bundle arg0) {

		mAdding = new AddingPeople();
		mEditing = new EditingPeople();

		String peopleJson = getIntent().getStringExtra("people");
		if (peopleJson == null) {
			mCurrentState = mAdding; // 新增模式
			mCurrentState.setOrgPeople(new People());
		} else {
			Gson g = new Gson();
			mCurrentState = mEditing; // 编辑模式
			mCurrentState.setOrgPeople(g.fromJson(peopleJson, People.class));
		}

		mCurrentState.setContentBehavior();
		// Created after the listeners are attached; this is safe because they read the field only
		// when clicked.
		locationSelectOS = new LocationSelectOS(this, "region");
		
	}

	/**
	 * Identical to doAddPeople; add and update both go through addOrUpdatePeopleCach, where a
	 * non-empty addressId marks the request as an update. The type is checked only after the
	 * required fields pass, and must be "1" or "0".
	 */
	protected void doUpdatePeople(People newPeople, final String type) {
		boolean checkPeople = checkPeople(newPeople);
		// 判断是否为空
		if (!checkPeople) {
			if ("1".equals(type) || "0".equals(type)) {
				// 日本.韩国时需要把语言改成中文
				LocaleHelper.SFLang lang = LocaleHelper.getSFLang(this);
				if ("ja_JP".equals(lang.toString())) {
					LocaleHelper.setSFLang(self, LocaleHelper.SFLang.zh_JP);
				}
				if ("ko_KR".equals(lang.toString())) {
					LocaleHelper.setSFLang(self, LocaleHelper.SFLang.zh_KR);
				}
				addOrUpdatePeopleCach(newPeople, type);

			} else {
				throw new IllegalArgumentException(
						"invalid type value, must be AddingOrUpdatingAddressNetHelper.RECEIVER or AddingOrUpdatingAddressNetHelper.SENDER");
			}
		}
	}

	/**
	 * 校验添加地址时的必填项的非空验证
	 */
	private boolean checkPeople(People newPeople) {
		// The result is inverted: it returns true when name or address is blank, after showing a
		// toast, and callers proceed only on false.
		boolean flag = false;
		String name = newPeople.getName();
		String address = newPeople.getAddress();
		if (chckeStr(name) || chckeStr(address)) {
			Toast.makeText(this, R.string.fill_order_error_toast,
					Toast.LENGTH_SHORT).show();
			flag = true;
		}
		return flag;
	}
	
	/**非空验证
	 * @param string 输入框内容
	 */
	private boolean chckeStr(final String string) {
		// The string must be non-null; whitespace-only input counts as empty, since "  " trims to
		// "".
		return "".equals(string.trim());
	}

	/**
	 * The default returns false, which makes isPeopleValid fail at its first step unless a
	 * subclass overrides this.
	 */
	protected boolean isPeopleNameValid(final People newPeople) {
		return false;
	}

	/**
	 * The subclass need to display error message to user if region is invalid.
	 */
	protected boolean isPeopleRegionValid(final People newPeople) {
		// The default returns false; overriding subclasses return true for a valid region.
		return false;
	}

	/**
	 * Runs the checks in order: name, phone present, phone format, region, zip, address. The first
	 * failure shows an alert and returns false.
	 */
	protected boolean isPeopleValid(final People newPeople) {
		if (!isPeopleNameValid(newPeople)) {
			return false;
		}

		// No phone came in
		if (TextUtils.isEmpty(newPeople.getPhone())) {
			showSimpleAlertDialog(getString(R.string.hint_phone));
			return false;
		}

		// Phone not in mobile format nor phone format
		if (!LoginUserHelper.isMobileOrPhoneValid(newPeople.getPhone())) {
			showSimpleAlertDialog(getString(R.string.alert_phone_or_tel_incorrect));
			return false;
		}

		if (!isPeopleRegionValid(newPeople)) {
			return false;
		}

		// A zip code that is present must be 4 to 8 characters long, so "12345" passes and "123"
		// fails.
		if (!TextUtils.isEmpty(newPeople.getZipCode())) {
			int zipcodeLength = newPeople.getZipCode().length();
			if (zipcodeLength > 8 || zipcodeLength < 4) {
				showSimpleAlertDialog(getString(R.string.alert_zipcode_incorrect));
				return false;
			}
		} else {
			// An empty zip code is rejected only for these five country ids, and only while the
			// zip row is visible.
			if ("SG".equals(newPeople.getCountryId()) ||"KR".equals(newPeople.getCountryId())
					||"MY".equals(newPeople.getCountryId())||"JP".equals(newPeople.getCountryId())
					||"US".equals(newPeople.getCountryId())) {
				if(zip_code_layout.getVisibility() == View.VISIBLE){
				showSimpleAlertDialog(getString(R.string.alert_zipcode_incorrect));
				return false;	
				}
				
			}
		}

		// Address
		if (TextUtils.isEmpty(newPeople.getAddress())) {
			showSimpleAlertDialog(getString(R.string.alert_invalid_address));
			return false;
		}

		return true;
	}

	/**
	 * The type is validated only after the name and address check passes, so a bad type with a
	 * blank name shows the toast instead of throwing.
	 */
	protected void doAddPeople(People newPeople, final String type) {
		boolean checkPeople = checkPeople(newPeople);
		// 判断是否为空
		if (!checkPeople) {
		if ("1".equals(type) || "0".equals(type)) {
			// 日本.韩国时需要把语言改成中文
			LocaleHelper.SFLang lang = LocaleHelper.getSFLang(this);
			if ("ja_JP".equals(lang.toString())) {
				LocaleHelper.setSFLang(self, LocaleHelper.SFLang.zh_JP);
			}
			if ("ko_KR".equals(lang.toString())) {
				LocaleHelper.setSFLang(self, LocaleHelper.SFLang.zh_KR);
			}
			addOrUpdatePeopleCach(newPeople, type);

		} else {
			throw new IllegalArgumentException(
					"invalid type value, must be AddingOrUpdatingAddressNetHelper.RECEIVER or AddingOrUpdatingAddressNetHelper.SENDER");
		}
		}

	}

	/**
	 * 新增服务器收寄件人数据
	 */
	private void addPeople(People newPeople, String type) {
		AddingOrUpdatingAddressNetHelper aouan = new AddingOrUpdatingAddressNetHelper(
				HttpHeader.getInstance(), this);
		aouan.setUserId(LoginUserHelper.getUser(getApplicationContext())
				.getUserId());
		aouan.setType(type);
		aouan.setName(newPeople.getName());
		aouan.setPhone(newPeople.getPhone());
		aouan.setRegion(newPeople.toRegionJson());
		aouan.setAddress(newPeople.getAddress());
		aouan.setZipCode(newPeople.getZipCode());
		aouan.setProvince_name(newPeople.getProvince_name());
		aouan.setCity_name(newPeople.getCity_name());
		try {
			requestNetData(aouan);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 更新服务器收寄件人数据
	 */
	private void updatePeople(People newPeople, String type) {
		AddingOrUpdatingAddressNetHelper aouan = new AddingOrUpdatingAddressNetHelper(
				HttpHeader.getInstance(), this);
		aouan.setUserId(LoginUserHelper.getUser(getApplicationContext())
				.getUserId());
		aouan.setType(type);
		aouan.setAddressId(newPeople.getAddressId());
		aouan.setName(newPeople.getName());
		aouan.setPhone(newPeople.getPhone());
		aouan.setRegion(newPeople.toRegionJson());
		aouan.setAddress(newPeople.getAddress());
		aouan.setZipCode(newPeople.getZipCode());
		aouan.setProvince_name(newPeople.getProvince_name());
		aouan.setCity_name(newPeople.getCity_name());
		try {
			requestNetData(aouan);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Blocks a second save while one is in progress. It is set on the main thread before the worker
	 * starts and cleared on the main thread in the finally block.
	 */
	private boolean isAddingPeople = false; // 是否正在更新地址簿
	/**
	 * Saves the contact on the server from a worker thread. On success it pulls changes since the
	 * newest cached modification time, rewrites the local address book cache, then shows the
	 * server message and finishes with RESULT_OK.
	 */
	private void addOrUpdatePeopleCach(final People newPeople , final String type) {
		// 服务器更新/保存收寄件人后再更新本地缓存cach
		if (isAddingPeople) {
			Toast.makeText(self,
					getString(R.string.adding_contact_please_wait),
					Toast.LENGTH_SHORT).show();

		} else {
			// The flag is set on the main thread before the thread starts, so a second tap during
			// the save sees it and only shows the wait toast.
			isAddingPeople = true;
			showLoadingDialog(getString(R.string.under_operation), false);
			new Thread(new Runnable() {
				@Override
				public void run() {
					isAddingPeople = true;

					AddingOrUpdatingAddressNetHelper addOrUpdatePeopleNetHelper = new AddingOrUpdatingAddressNetHelper(
							HttpHeader.getInstance(), self);
					addOrUpdatePeopleNetHelper.setUserId(LoginUserHelper
							.getUser(self).getUserId());
					// An empty address id asks the server to add; a non-empty one updates that
					// entry.
					if (!TextUtils.isEmpty(newPeople.getAddressId())) {
						addOrUpdatePeopleNetHelper.setAddressId(newPeople
								.getAddressId());

					} else {
						addOrUpdatePeopleNetHelper.setAddressId("");
					}
					addOrUpdatePeopleNetHelper.setType(type);
					addOrUpdatePeopleNetHelper.setName(newPeople.getName());
					addOrUpdatePeopleNetHelper.setPhone(newPeople.getPhone());
					addOrUpdatePeopleNetHelper
							.setRegion(newPeople.toRegionJson());
					addOrUpdatePeopleNetHelper.setAddress(newPeople
							.getAddress());
					addOrUpdatePeopleNetHelper.setZipCode(newPeople
							.getZipCode());
					addOrUpdatePeopleNetHelper.setProvince_name(newPeople
							.getProvince_name());
					addOrUpdatePeopleNetHelper.setCity_name(newPeople
							.getCity_name());
					try {
						final AddingOrUpdatingAddressParser addParser = (AddingOrUpdatingAddressParser) NetworkingHelper
								.execute(
										HttpHeader.getInstance().initHeader(
												getApplicationContext()),
										addOrUpdatePeopleNetHelper,
										new AddingOrUpdatingAddressParser(),
										2);
						// Returning here shows no message, but the finally block still clears the
						// flag and the loading dialog.
						if (addParser == null) {
							return;
						}
						if (addParser.getResponse().isSuccess()) {

							// 添加地址薄成功，拉取最新数据更新本地缓存cach

							// 拉取服务器最新数据并更新本地cach缓存
							AddressBookCachNetHelper addrBookNetHelper = new AddressBookCachNetHelper(
									HttpHeader.getInstance(), self);
							// An empty time is sent when the user has nothing cached; otherwise
							// the first cached entry's modified time is used, with each space
							// replaced by "%20".
							String lastUpdateTime = "";
									List<People>  list =  AddressBookResolver.getInstance(self)
											.selectByUserId(LoginUserHelper.getUserId(self));
						if(list!= null&&list.size()>0){
									lastUpdateTime = list.get(0).getModifiedTm();
									Log.e("lastUpdateTime=="+lastUpdateTime+"    name=="+list.get(0).getName());
									lastUpdateTime = lastUpdateTime.replace(" ", "%20");
									Log.e("lastUpdateTime=="+lastUpdateTime);
						}
									
							
							addrBookNetHelper.setAddrBookTime(lastUpdateTime);
							addrBookNetHelper.setUserId(LoginUserHelper
									.getUserId(self));
							AddressBookCacheParser addrBookCachParser = (AddressBookCacheParser) NetworkingHelper
									.execute(
											HttpHeader.getInstance().initHeader(
													getApplicationContext()),
											addrBookNetHelper,
											new AddressBookCacheParser(),
											1);
							// A failed cache refresh is skipped without an error, and the screen
							// still reports success and finishes.
							if (addrBookCachParser != null
									&& addrBookCachParser.getResponse()
											.isSuccess()) {
								lastUpdateTime = addrBookCachParser
										.getResult().getUpdateTime();
								List<People> receiverList = addrBookCachParser
										.getResult().getReceiverBookList();
								List<People> senderList = addrBookCachParser
										.getResult().getSenderBookList();

								AllCacheParser.AddressBook addrBook = new AllCacheParser.AddressBook();
								addrBook.setReceiverBookList(receiverList);
								addrBook.setSenderBookList(senderList);

								AddressBookResolver
										.getInstance(self)
										.updateAddressBookCache(addrBook,
												lastUpdateTime);
							}
							// The toast and finish are posted to the main thread, because this
							// code runs on the worker thread.
							handler.post(new Runnable() {

								@Override
								public void run() {
									Toast.makeText(AddingOrUpdatingPeopleActivity.this,
											addParser.getResponse()
													.getMessage(), Toast.LENGTH_SHORT)
											.show();
									setResult(Activity.RESULT_OK);
									finish();
								}
							});
						} else {
							// 添加地址薄失败
							handler.post(new Runnable() {

								@Override
								public void run() {
									showSimpleAlertDialog(addParser.getResponse()
											.getMessage());
								}
							});
						}

					} catch (IOException e) {
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						// Runs on every path, including the early return and exceptions, so the
						// save guard is always released on the main thread.
						handler.post(new Runnable() {

							@Override
							public void run() {
								isAddingPeople = false;
								dismissLoadingDialog();
							}
						});
					}

				}
			}).start();
		}

	}

	/**
	 * The type is checked before the confirmation dialog is shown; the request is sent only after
	 * the user confirms.
	 */
	protected void doDeletePeople(final People newPeople, final String type) {
		if (!"1".equals(type) && !"0".equals(type)) {
			throw new IllegalArgumentException(
					"invalid type value, must be AddingOrUpdatingAddressNetHelper.RECEIVER or AddingOrUpdatingAddressNetHelper.SENDER");
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(R.string.r_u_wanner_delete)
				.setIcon(android.R.drawable.ic_dialog_alert)
				.setTitle(R.string.alert).setCancelable(true)
				.setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(final DialogInterface dialog, final int which) {
						AddressOperationNetHelper aonh = new AddressOperationNetHelper(
								HttpHeader.getInstance(), self);
						aonh.setUserId(LoginUserHelper.getUser(
								getApplicationContext()).getUserId());
						aonh.setAddressId(newPeople.getAddressId());
						aonh.setType(type);
						aonh.setCmdType("0");
						requestNetData(aonh);
						dialog.cancel();
					}
				}).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(final DialogInterface dialog, final int which) {
						dialog.cancel();
					}
				});
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * On success it shows the server message and finishes with RESULT_OK; on failure it shows the
	 * message in an alert and keeps the screen open.
	 */
	public void onAddSuccess(AddingOrUpdatingAddressParser parser) {
		if (parser.getResponse().isSuccess()) {
			Toast.makeText(this, parser.getResponse().getMessage(),
					Toast.LENGTH_SHORT).show();
			setResult(RESULT_OK);
			finish();
		} else {
			// Some error occurred
			showSimpleAlertDialog(parser.getResponse().getMessage());
		}
	}
	
	/**
	 * An empty hook that subclasses may override.
	 */
	public void onAddSuccessUpdateData() {

	}

	/**
	 * Handles an update reply the same way onAddSuccess handles an add reply.
	 */
	public void onUpdateSuccess(AddingOrUpdatingAddressParser parser) {
		if (parser.getResponse().isSuccess()) {
			Toast.makeText(this, parser.getResponse().getMessage(),
					Toast.LENGTH_SHORT).show();
			setResult(RESULT_OK);
			finish();
		} else {
			showSimpleAlertDialog(parser.getResponse().getMessage());
		}
	}

	/**
	 * The local cache row is removed only after the server confirms the delete, which keeps the
	 * cache in step with the server.
	 */
	public void onDeleteSuccess(AddressOperationParser parser, String addressId) {
		if (parser.getResponse().isSuccess()) {
			AddressBookResolver.getInstance(getApplicationContext())
					.deleteByAddressId(addressId);
			Toast.makeText(this, parser.getResponse().getMessage(),
					Toast.LENGTH_SHORT).show();
			setResult(RESULT_OK);
			finish();
		} else {
			// Some error occurred
			showSimpleAlertDialog(parser.getResponse().getMessage());
		}
	}

	/**
	 * Contract shared by the adding and editing modes: screen setup calls plus access to the
	 * People being edited, which setOrgPeople must supply before setContentBehavior runs.
	 */
	protected interface Editor {

		void setBackButtonBehavior(int res);

		void setTitleBehavior(int res);

		void setSaveButtonBehavior(int res, View.OnClickListener listener);

		void setContentBehavior();

		void setDeleteButtonBehavior(int res, View.OnClickListener listener);

		People getNewPeople();

		void setOrgPeople(People people);
	}

}
