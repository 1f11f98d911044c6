/*
 * Confirms a submitted order by showing the number from ORDER_NO_KEY and, when
 * ORDER_APPOINT_TIME_KEY is non-empty, the visit time. It then offers to send another parcel or
 * open the order detail. Each button finishes this page after starting the next one, so going back
 * does not return here.
 */
package sf.syt.hmt.ui.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.sf.activity.R;

import sf.syt.common.base.BaseActivity;

public class SubmitOrderSuccessActivity extends BaseActivity implements View.OnClickListener {
	private TextView submitInfo1, submitInfo2;
	private Button go2SendButton, go2OrderButton;
	/**
	 * Kept from initData for the order-detail button.
	 */
	private String orderNo;


	@Override
	protected void initData(Bundle savedInstanceState) {
		headTitle.setText(R.string.submit_order_success);
		Intent intent = getIntent();
		if (intent != null) {
			orderNo = intent.getStringExtra("ORDER_NO_KEY");
			String appointTime = intent.getStringExtra("ORDER_APPOINT_TIME_KEY");
			Resources resources = getResources();
			String infoOne = resources.getString(R.string.submit_order_info_order_no, orderNo);
			submitInfo1.setText(infoOne);
			// With no appointment time the second line keeps its text from the layout.
			if (!TextUtils.isEmpty(appointTime)) {
				String infoTwo = resources.getString(R.string.submit_order_info_visit_schedule, appointTime);
				submitInfo2.setText(infoTwo);
			}
		}
	}

	@Override
	protected void initView() {
		submitInfo1 = (TextView) findViewById(R.id.submit_info1);
		submitInfo2 = (TextView) findViewById(R.id.submit_info2);
		go2SendButton = (Button) findViewById(R.id.go2Send_btn);
		go2OrderButton = (Button) findViewById(R.id.go2Order_btn);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.hmt_order_success;
	}

	@Override
	protected void initEvents() {
		go2SendButton.setOnClickListener(this);
		go2OrderButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.go2Send_btn:
				Intent intent = new Intent(this, SendExpressActivity.class);
				startActivity(intent);
				finish();
				break;
			case R.id.go2Order_btn:
				Intent intent2 = new Intent(this, OrderDetailActivity.class);
				// order_no carries the same number shown on this page; it is null if the intent
				// lacked ORDER_NO_KEY.
				intent2.putExtra("order_no", orderNo);
				startActivity(intent2);
				finish();
				break;
			default:
				break;
		}
	}


}
