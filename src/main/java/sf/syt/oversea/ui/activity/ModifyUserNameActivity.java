/*
 * Provides the edit screen for the user name. The field is prefilled from the "userName" extra,
 * the header's right label acts as save through SaveClickListener, and a clear icon empties the
 * field. checkInput enforces the allowed name length.
 */
package sf.syt.oversea.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sf.activity.R;

import sf.syt.common.base.BaseActivity;

public class ModifyUserNameActivity extends BaseActivity implements View.OnClickListener {

	private TextView headTitle;
	private TextView headRight;
	EditText userNameEt;
	private ImageView cancelInputImg;

	/**
	 * Only one toast is shown: either the empty-name toast or the length toast. The length must
	 * lie between 4 and 20 characters inclusive. For example, "abc" fails, "abcd" passes, and a
	 * 21-character name fails.
	 */
	final boolean checkInput() {
		boolean flag = false;
		if (TextUtils.isEmpty(userNameEt.getText())) {
			Toast.makeText(this, R.string.user_name_can_not_be_empty, Toast.LENGTH_SHORT).show();
		} else if (userNameEt.getText().length() < 4 || userNameEt.getText().length() > 20) {
			Toast.makeText(this, R.string.user_name_4_20_characters, Toast.LENGTH_SHORT).show();
		} else {
			flag = true;
		}

		return flag;
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		headTitle.setText(getResources().getText(R.string.change_user_name));
		headRight.setText(getResources().getText(R.string.save));
		// The caller must supply this extra, because its length places the cursor after the last
		// character.
		String oldUserName = getIntent().getStringExtra("userName");

		
			userNameEt.setText(oldUserName);
			userNameEt.setSelection(oldUserName.length());
	
	}

	@Override
	protected void initView() {
		headTitle = (TextView) findViewById(R.id.head_title);
		headRight = (TextView) findViewById(R.id.head_right);
		userNameEt = (EditText) findViewById(R.id.user_name_et);
		cancelInputImg = (ImageView) findViewById(R.id.cancle_input_img);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.modify_user_name_layout;
	}

	@Override
	protected void initEvents() {
		cancelInputImg.setOnClickListener(this);
		headRight.setOnClickListener(new SaveClickListener(ModifyUserNameActivity.this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancle_input_img:
			// The hint is cleared along with the text so that the field shows completely blank.
			userNameEt.setHint(null);
			userNameEt.setText(null);
			break;
		default:
			break;
		}
	}

}
