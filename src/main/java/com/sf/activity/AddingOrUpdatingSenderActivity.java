/*
 * Sender variant of the shared add/update contact screen. It sets the parent's back, save, title
 * and delete behaviors and passes "0" to the parent's add, update and delete requests. A "people"
 * intent extra selects edit mode; without it the screen adds a new sender. Validation rejects an
 * empty or over-long name and an empty country id, each with a sender-specific message.
 */
package com.sf.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.google.gson.Gson;
import com.sf.parse.PeopleListParser;
import com.sf.tools.LoginUserHelper;
import com.britenix.android.tools.Log;

public class AddingOrUpdatingSenderActivity extends
		AddingOrUpdatingPeopleActivity {

	@Override
	protected void process(Bundle savedInstanceState) {
		super.process(savedInstanceState);
		String argsSender = this.getIntent().getStringExtra("people");
		if (argsSender == null) {
			// 添加或更新寄件人
			// 添加
			mCurrentState.setBackButtonBehavior(R.string.cancel);
			SharedPreferences sharedPreferences = getSharedPreferences(
					"current_lang", MODE_PRIVATE);
			String lang_id = sharedPreferences.getString("language_id", "ch_CN");
			// Same rule as the receiver screen: the label is cancel for "ch_CN" and back for any
			// other stored language.
			if (!"ch_CN".equals(lang_id)) {
				mCurrentState.setBackButtonBehavior(R.string.back);
			}
			mCurrentState.setSaveButtonBehavior(R.string.save,
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// 清除输入框焦点并保存当前值
							clearAllFocus();
							// clearAllFocus runs first so text still being edited is stored on the
							// new person before it is checked.
							if (isPeopleValid(mCurrentState.getNewPeople())) {
								// 不删除，立刻添加联系人
								doAddPeople(mCurrentState.getNewPeople(), "0");
							}
						}
					});

			mCurrentState.setTitleBehavior(R.string.lb_add_sender);

			// Adding offers no delete action, so -1 and a null listener are passed.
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
							Gson gson = new Gson();
							// The edited person is logged as JSON under the "longer" tag before it
							// is validated.
							Log.d("longer", gson.toJson(mCurrentState.getNewPeople()));
							// 初步验证
							if (isPeopleValid(mCurrentState.getNewPeople())) {
								// 发送更新联系人请求
								doUpdatePeople(mCurrentState.getNewPeople(), "0");
							}
						}
					});

			mCurrentState.setTitleBehavior(R.string.lb_sender_detail);

			mCurrentState.setDeleteButtonBehavior(R.string.delete,
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// 发送删除联系人请求
							doDeletePeople(mCurrentState.getNewPeople(), "0");
						}
					});
		}

	}




	@Override
	protected boolean isPeopleNameValid(PeopleListParser.Result.People people) {
		// 寄件人（寄件人姓名，必填）
		if (TextUtils.isEmpty(people.getName())) {
			showSimpleAlertDialog(getString(R.string.sender_name_not_empty));
			return false;
		}
		// When whetherLength returns true the name is refused with a long toast, and no request is
		// sent.
		if(LoginUserHelper.whetherLength(people.getName())){
			Toast.makeText(this, R.string.nametooLong, Toast.LENGTH_LONG).show();
			return false;
		}		
		return true;
	}

	@Override
	protected boolean isPeopleRegionValid(PeopleListParser.Result.People people) {
		// 寄件人（寄件人所在地区，必填）
		if (TextUtils.isEmpty(people.getCountryId())) {
			showSimpleAlertDialog(getString(R.string.alert_invalid_sender_region));
			return false;
		}
		return true;
	}
	
}
