/*
 * Screen with three alert choices, stored as "0" for all messages, "1" for part and "2" for none.
 * initData reads the stored choice and checks its row. Each tap sets the choice, updates the check
 * marks and saves it through UserUtils. initData and initEvents use the views that initView finds,
 * so initView must run first.
 */
package sf.syt.common.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.sf.activity.R;

import sf.syt.common.base.BaseActivity;
import sf.syt.common.util.tools.CheckUtil;
import sf.syt.common.util.tools.UserUtils;

public class BlockSettingActivity extends BaseActivity implements OnClickListener {
	/**
	 * Set in initData; onClick saves through it.
	 */
	private Context context;
	private TextView titleView, allMessageAlert, partMessageAlert, noMessageAlert;
	private String blockSetting;

	/**
	 * Example: "1" puts the check on the part-message row and clears the other two, while null or
	 * any other value clears all three. Each call also passes the value to
	 * CheckUtil.applyBlockSetting.
	 */
	private void updateAlertIcons(String setting) {

		Drawable right = this.getResources().getDrawable(R.drawable.check_icon);
		if ("0".equals(setting)) {
			allMessageAlert.setCompoundDrawablesWithIntrinsicBounds(null, null, right, null);
		} else {
			allMessageAlert.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);

		}
		if ("1".equals(setting)) {
			partMessageAlert.setCompoundDrawablesWithIntrinsicBounds(null, null, right, null);
		} else {
			partMessageAlert.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
		}
		if ("2".equals(setting)) {
			noMessageAlert.setCompoundDrawablesWithIntrinsicBounds(null, null, right, null);
		} else {
			noMessageAlert.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
		}
		CheckUtil.applyBlockSetting(this, setting);

	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		context = this;
		titleView.setText(R.string.block_setting);
		blockSetting = UserUtils.getBlockSetting(this.getApplicationContext());
		updateAlertIcons(blockSetting);

	}

	@Override
	protected void initView() {
		titleView = (TextView) this.findViewById(R.id.head_title);
		allMessageAlert = (TextView) this.findViewById(R.id.all_message_alert);
		partMessageAlert = (TextView) this.findViewById(R.id.part_message_alert);
		noMessageAlert = (TextView) this.findViewById(R.id.no_message_alert);

	}

	@Override
	protected int getLayoutId() {
		return R.layout.block_setting_layout;
	}

	@Override
	protected void initEvents() {
		allMessageAlert.setOnClickListener(this);
		partMessageAlert.setOnClickListener(this);
		noMessageAlert.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.all_message_alert:
			// The icons and CheckUtil are updated before the choice is stored.
			blockSetting = "0";
			updateAlertIcons(blockSetting);
			UserUtils.setBlockSetting(context, blockSetting);
			break;
		case R.id.part_message_alert:
			blockSetting = "1";
			updateAlertIcons(blockSetting);
			UserUtils.setBlockSetting(context, blockSetting);
			break;
		case R.id.no_message_alert:
			blockSetting = "2";
			updateAlertIcons(blockSetting);
			UserUtils.setBlockSetting(context, blockSetting);
			break;

		default:
			break;
		}

	}

}
