/*
 * Receiver variant of the shared add/update contact screen. It relabels the person heading, adds a
 * region selector that fills an AddressConstent, and sets the parent's back, save, title and
 * delete behaviors depending on whether a "people" extra was passed. Save and delete pass "1" to
 * the parent's request methods, where the sender screen passes "0". Before validation,
 * clearAllFocus copies the selected region fields from addressConstent into the person being
 * edited.
 */
package com.sf.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.sf.bean.AddressConstent;
import com.sf.parse.PeopleListParser;
import com.sf.tools.AppHelper;
import com.sf.tools.Foreign;
import com.sf.tools.LoginUserHelper;
import com.sf.wheelview.SpecialSelectOS;

public class AddingOrUpdatingReceiverActivity extends
		AddingOrUpdatingPeopleActivity {

	private SpecialSelectOS addressSelectorOS;
	/**
	 * Country ids loaded from R.array.internationalArrayId in process. isForeign reads this array,
	 * so it is only usable after process has run.
	 */
	private String[] internation;
	/**
	 * Written by the region selector and read by clearAllFocus; this shared object is how a chosen
	 * region reaches the edited person.
	 */
	private AddressConstent addressConstent = new AddressConstent();
	/**
	 * Lets the anonymous click listener hand this activity to hideKeyBoard.
	 */
	private Activity self = this;

	@Override
	protected void initPageView() {
		super.initPageView();
		TextView lbPeople = (TextView) findViewById(R.id.lb_people);
		lbPeople.setText(R.string.lb_receiver);
	}

	/**
	 * Linear scan of internation for an exact, case-sensitive match.
	 */
	private boolean isForeign(String countryId) {
		for (int i = 0; i < internation.length; i++) {
			if (internation[i].equals(countryId)) {
				return true;
			}
		}
		return false;
	}

	@Override
	protected void clearAllFocus() {
		super.clearAllFocus();
		// For CN, HK and TW, each non-empty id and name from the selector is copied onto the
		// person; the county id is handled separately below.
		if ("CN".equals(addressConstent.getCountryId())
				|| "HK".equals(addressConstent.getCountryId())
				|| "TW".equals(addressConstent.getCountryId())) {
			if (!TextUtils.isEmpty(addressConstent.getCountryId())) {
				mCurrentState.getNewPeople().setCountryId(
						addressConstent.getCountryId());
			}
			if (!TextUtils.isEmpty(addressConstent.getProvinceId())) {
				mCurrentState.getNewPeople().setProvinceId(
						addressConstent.getProvinceId());
			}
			if (!TextUtils.isEmpty(addressConstent.getCityId())) {
				mCurrentState.getNewPeople().setCityId(
						addressConstent.getCityId());
			}
			if (!TextUtils.isEmpty(addressConstent.getProvince_name())) {
				mCurrentState.getNewPeople().setProvince_name(
						addressConstent.getProvince_name());
			}
			if (!TextUtils.isEmpty(addressConstent.getCity_name())) {
				mCurrentState.getNewPeople().setCity_name(
						addressConstent.getCity_name());
			}
			// The county id is kept only when the country is in internation or is CN in any letter
			// case; otherwise it is blanked first. The next statement copies it either way. For
			// example, a country neither listed nor CN leaves the person with an empty county id.
			if (isForeign(addressConstent.getCountryId())
					|| "cn".equalsIgnoreCase(addressConstent.getCountryId())) {
				mCurrentState.getNewPeople().setCountyId(
						addressConstent.getCountyId());
			} else {
				addressConstent.setCountyId("");
			}
			mCurrentState.getNewPeople().setCountyId(
					addressConstent.getCountyId());
		} else {
			// For other countries, ids and names are copied only when non-empty, so any field the
			// selector left blank keeps the person's earlier value.
			if (!TextUtils.isEmpty(addressConstent.getCountryId())) {
				mCurrentState.getNewPeople().setCountryId(
						addressConstent.getCountryId());
			}
			String ProvinceId = addressConstent.getProvinceId();
			String CityId = addressConstent.getCityId();
			String CountyId = addressConstent.getCountyId();
			if (!TextUtils.isEmpty(ProvinceId)) {
				mCurrentState.getNewPeople().setProvinceId(
						addressConstent.getProvinceId());
			}
			if (!TextUtils.isEmpty(CityId)) {
				mCurrentState.getNewPeople().setCityId(
						addressConstent.getCityId());
			}
			if (!TextUtils.isEmpty(CountyId)) {
				mCurrentState.getNewPeople().setCountyId(
						addressConstent.getCountyId());
			}

			if (!TextUtils.isEmpty(addressConstent.getProvince_name())) {
				mCurrentState.getNewPeople().setProvince_name(
						addressConstent.getProvince_name());
			}
			if (!TextUtils.isEmpty(addressConstent.getCity_name())) {
				mCurrentState.getNewPeople().setCity_name(
						addressConstent.getCity_name());
			}
		}

	}

	@Override
	protected void process(Bundle savedInstanceState) {
		super.process(savedInstanceState);
		// The selector is tagged "region" and writes its result into addressConstent instead of
		// into the person.
		addressSelectorOS = new SpecialSelectOS(this, "region");
		internation = getResources().getStringArray(R.array.internationalArrayId);
		region.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A failure to hide the keyboard is ignored so the selector still opens.
				try {
					AppHelper.hideKeyBoard(self);
				} catch (Exception e) {

				}
				// The Foreign callback does nothing, so a selection reaches the person only when
				// clearAllFocus next runs.
				addressSelectorOS.show(region, R.id.adding_or_updating,
						addressConstent, zip_code_layout, new Foreign() {
							@Override
							public void OnClick(int selectId) {

							}
						}, 0);
			}
		});
		String argsReceiver = this.getIntent().getStringExtra("people");
		// With no "people" extra the screen adds a new receiver; otherwise it edits an existing
		// one.
		if (argsReceiver == null) {
			// 添加或更新收件人
			// 添加
			mCurrentState.setBackButtonBehavior(R.string.cancel);
			SharedPreferences sharedPreferences = getSharedPreferences(
					"current_lang", MODE_PRIVATE);
			String lang_id = sharedPreferences.getString("language_id", "ch_CN");
			// The back button label starts as cancel and becomes back for any language other than
			// "ch_CN".
			if (!"ch_CN".equals(lang_id)) {
				mCurrentState.setBackButtonBehavior(R.string.back);
			}
			mCurrentState.setSaveButtonBehavior(R.string.save,
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// 清除输入框焦点并保存当前值
							clearAllFocus();
							if (isPeopleValid(mCurrentState.getNewPeople())) {
								// 不删除，立刻添加联系人
								doAddPeople(mCurrentState.getNewPeople(), "1");
							}
						}
					});
			mCurrentState.setTitleBehavior(R.string.lb_add_receiver);
			// When adding there is nothing to delete, so -1 and a null listener go to the parent.
			mCurrentState.setDeleteButtonBehavior(-1, null);
		} else {
			// 更新
			mCurrentState.setBackButtonBehavior(R.string.back);
			// 保存：停止编辑并初步检查，然后立刻发送请求
			mCurrentState.setSaveButtonBehavior(R.string.over,
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// 停止编辑
							clearAllFocus();
							// 初步验证
							if (isPeopleValid(mCurrentState.getNewPeople())) {
								// 发送更新联系人请求
								doUpdatePeople(mCurrentState.getNewPeople(), "1");
							}
						}
					});
			mCurrentState.setTitleBehavior(R.string.lb_receiver_detail);
			mCurrentState.setDeleteButtonBehavior(R.string.delete,
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// 发送删除联系人请求
							doDeletePeople(mCurrentState.getNewPeople(), "1");
						}
					});
		}

	}


	@Override
	protected boolean isPeopleNameValid(PeopleListParser.Result.People people) {
		//收件人（收件人姓名，必填）
		if (TextUtils.isEmpty(people.getName())) {
			showSimpleAlertDialog(getString(R.string.receiver_name_not_empty));
			return false;
		}
		// When whetherLength returns true the name is rejected with a toast rather than a dialog.
		if(LoginUserHelper.whetherLength(people.getName())){
			Toast.makeText(this, R.string.nametooLong, Toast.LENGTH_LONG).show();
			return false;
		}		
		return true;
	}

	@Override
	protected boolean isPeopleRegionValid(PeopleListParser.Result.People people) {
		//收件人（收件人所在地区，必填）
		if (TextUtils.isEmpty(people.getCountryId())) {
			showSimpleAlertDialog(getString(R.string.alert_invalid_receiver_region));
			return false;
		}
		return true;
	}
}
