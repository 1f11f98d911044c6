/*
 * Edits the user name passed in through the "userName" extra, with a header action that saves and
 * an icon that clears the field. checkInput rejects an empty name, or one shorter than 4 or longer
 * than 20 characters, by showing a toast and returning false. The save listener is built with this
 * activity.
 */
package sf.syt.cn.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sf.activity.R;

import sf.syt.common.base.BaseActivity;

public class ModifyUserNameActivity extends BaseActivity implements
		View.OnClickListener {
	private TextView titleView;
	private TextView rightButton;
	EditText nameEdit;
	private ImageView clearImage;

	@Override
	protected int getLayoutId() {
		return R.layout.modify_user_name_layout;
	}

	@Override
	protected void initView() {
		titleView = (TextView) findViewById(R.id.head_title);
		rightButton = (TextView) findViewById(R.id.head_right);
		nameEdit = (EditText) findViewById(R.id.user_name_et);
		clearImage = (ImageView) findViewById(R.id.cancle_input_img);
	}

	@Override
	protected void initEvents() {
		clearImage.setOnClickListener(this);
		rightButton.setOnClickListener(new SaveClickListener(this));
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		titleView.setText(getResources().getText(R.string.change_user_name));
		rightButton.setText(getResources().getText(R.string.save));
		Intent intent = getIntent();
		String userName = intent.getStringExtra("userName");
		nameEdit.setText(userName);
		// Puts the cursor after the prefilled name; the extra's length equals the field's text
		// length right after setText.
		nameEdit.setSelection(userName.length());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancle_input_img:
			// The hint is cleared as well, so the field shows neither text nor a placeholder.
			nameEdit.setHint(null);
			nameEdit.setText(null);
			break;

		default:
			break;
		}
	}

	final boolean checkInput() {
		if (TextUtils.isEmpty(nameEdit.getText())) {
			Toast.makeText(this, R.string.user_name_can_not_be_empty,
					Toast.LENGTH_SHORT).show();
			return false;
		} else if (nameEdit.getText().length() < 4
				|| nameEdit.getText().length() > 20) {
			Toast.makeText(this, R.string.user_name_4_20_characters,
					Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}

}
