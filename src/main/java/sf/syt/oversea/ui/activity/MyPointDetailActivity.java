/*
 * Shows the user's points, taken from the "user_point_info" parcelable extra: the current balance,
 * the total, and the points used, computed as total minus current. Tapping the rules label opens
 * PointRuleActivity.
 */
package sf.syt.oversea.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sf.activity.R;

import sf.syt.common.base.BaseActivity;
import sf.syt.oversea.model.bean.UserPointInfo;

public class MyPointDetailActivity extends BaseActivity implements View.OnClickListener {

	private TextView headTitle;
	private TextView pointValTv;
	private TextView pointRulesTv;
	private TextView totalPointValTv;
	private TextView pointUsedTv;
	private UserPointInfo pointInfo;

	/**
	 * For example, a total of "120" and a current balance of "80" show 40 used. If either value is
	 * not an integer string, the exception is caught and 0 is shown. A null pointInfo leaves all
	 * three fields untouched.
	 */
	private void showPointInfo() {
		if (pointInfo != null) {
			pointValTv.setText(pointInfo.getPointVal());
			totalPointValTv.setText(pointInfo.getTotalPointVal());
			int pointUsed = 0;
			try {
				pointUsed = Integer.valueOf(pointInfo.getTotalPointVal())
						- Integer.valueOf(pointInfo.getPointVal());
			} catch (Exception e) {
				e.printStackTrace();
			}
			pointUsedTv.setText(String.valueOf(pointUsed));
		}
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		headTitle.setText(getResources().getText(R.string.my_point_title));

		Intent intent = getIntent();
		if (intent != null) {
			pointInfo = intent.getParcelableExtra("user_point_info");
		}

		showPointInfo();
	}

	@Override
	protected void initView() {
		headTitle = (TextView) findViewById(R.id.head_title);
		pointValTv = (TextView) findViewById(R.id.point_val_tv);
		pointRulesTv = (TextView) findViewById(R.id.point_rules_tv);
		totalPointValTv = (TextView) findViewById(R.id.total_point_val_tv);
		pointUsedTv = (TextView) findViewById(R.id.point_used_tv);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.oversea_my_point_detail_layout;
	}

	@Override
	protected void initEvents() {
		pointRulesTv.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.point_rules_tv:
			this.openActivity(PointRuleActivity.class);
			break;

		default:
			break;
		}
	}

}
