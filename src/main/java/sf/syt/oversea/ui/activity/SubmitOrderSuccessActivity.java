/*
 * Confirms a submitted order by showing its number and, when there is one, the pickup time read
 * from the intent. Of its two buttons, one only closes this screen and the other opens
 * OrderDetailActivity for the same order.
 */
package sf.syt.oversea.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.sf.activity.R;

import sf.syt.common.base.BaseActivity;

public class SubmitOrderSuccessActivity extends BaseActivity implements View.OnClickListener 
{
	private TextView orderNoView;
	
	private TextView scheduleView;
	
	private Button sendButton;
	
	private Button orderButton;
	
	/**
	 * 订单编号
	 */
	private String orderNo;
	
	@Override
	protected void initData(Bundle savedInstanceState) 
	{
		//标题
		headTitle.setText(R.string.submit_order_success);
		Intent intent = getIntent();
		// The order number is read under ORDER_NO_KEY and forwarded under order_no when the
		// details are opened.
		if(intent != null)
		{
			//订单编号
			orderNo = intent.getStringExtra("ORDER_NO_KEY");
			
			//上门时间
			String orderAppointTime = intent.getStringExtra("ORDER_APPOINT_TIME_KEY");
			
			//订单编号
			orderNoView.setText(getResources().getString(R.string.submit_order_info_order_no, orderNo));
			
			//上门时间
			if(!TextUtils.isEmpty(orderAppointTime))
			{
				// When the appointment time is null or empty, scheduleView keeps the text from the
				// layout.
				scheduleView.setText(getResources().getString(R.string.submit_order_info_visit_schedule, orderAppointTime));
			}
		}
	}

	@Override
	protected void initView() 
	{
		orderNoView = (TextView) findViewById(R.id.submit_info1);
		scheduleView = (TextView) findViewById(R.id.submit_info2);
		sendButton = (Button) findViewById(R.id.go2Send_btn);
		orderButton = (Button) findViewById(R.id.go2Order_btn);
	}

	@Override
	protected int getLayoutId() 
	{
		return R.layout.oversea_order_success;
	}

	@Override
	protected void initEvents() 
	{
		sendButton.setOnClickListener(this);
		orderButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) 
	{
		switch (v.getId()) 
		{
		case R.id.go2Send_btn:
			// Only closes this screen and returns to whatever screen opened it.
			finish();
			break;
		case R.id.go2Order_btn:
			//跳转到订单详情页面
			Intent intent = new Intent(this, OrderDetailActivity.class);
			intent.putExtra("order_no", orderNo);
			startActivity(intent);
			// Finishing after the start means Back from the order details does not come back to
			// this screen.
			finish();
			break;
		}
	}
}
