/*
 * Shows the courier for a waybill and lets the user rate four aspects of the service, then submits
 * the scores with EvaluationSubmitRequest. initData attaches RatingFashionAdapter and reads the
 * waybill extras. It loads courier info only for a logged-in user with a member number when a
 * waybill number is present. The adapter calls bindRatingItem to label each row and set its
 * starting stars. submitEvaluation later reads the four RatingBars back from the adapter by the
 * same positions.
 */
package sf.syt.hmt.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sf.activity.R;

import sf.syt.common.base.BaseActivity;
import sf.syt.common.bean.LoginUserBean;
import sf.syt.common.util.tools.UserUtils;
import sf.syt.hmt.net.request.CourierInfoRequest;
import sf.syt.hmt.net.request.EvaluationSubmitRequest;

public class EvaluateCourierActivity extends BaseActivity implements View.OnClickListener {
	private String waybillNo;
	private String waybillType;
	private String memNo;
	
	SimpleDraweeView headerImage;
	TextView employeeName;
	TextView employeeCode;
	private ListView fashionList;
	private RatingFashionAdapter fashionAdapter;

	Button submitButton;
	/**
	 * Not assigned in this class; submitEvaluation sends whatever they hold when Submit is tapped.
	 */
	String courierNo;
	String courierType;

	@Override
	protected void initData(Bundle param) {
		fashionAdapter = new RatingFashionAdapter(this, this);
		fashionList.setAdapter(fashionAdapter);
		Intent intent = getIntent();
		if(intent != null) {
			waybillNo = intent.getStringExtra("waybill_no");
			waybillType = intent.getStringExtra("waybill_type");
			LoginUserBean loginUserBean = UserUtils.getLoginUser(this);
			// Needs both a member number and a waybill number; otherwise the courier info is not
			// requested.
			if(loginUserBean != null && !TextUtils.isEmpty(loginUserBean.getMemNo()) && !TextUtils.isEmpty(waybillNo)) {
				memNo = loginUserBean.getMemNo();
				loadCourierInfo();
			}
		}
	}

	@Override
	protected void initView() {
		headerImage = (SimpleDraweeView) findViewById(R.id.courierHeader);
		employeeName = (TextView) findViewById(R.id.employeeName);
		employeeCode = (TextView) findViewById(R.id.employeeCodeValue);
		fashionList = (ListView) findViewById(R.id.courier_fashion);
		submitButton = (Button) findViewById(R.id.submit_btn);
		
		TextView headTitle = (TextView) findViewById(R.id.head_title);
		headTitle.setText(R.string.evaluate_courier);
	}

	@Override
	protected int getLayoutId() {

		return R.layout.hmt_evaluate_courier;
	}

	@Override
	protected void initEvents() {

		submitButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.submit_btn:
			submitEvaluation();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Rows 0 to 3 are image, service rate, attitude and proficiency, starting at 4, 5, 4 and 4
	 * stars. Other positions are left untouched. This order must match the indexes read in
	 * submitEvaluation.
	 */
	final void bindRatingItem(int position, TextView title, RatingBar rating) {
		switch(position) {
		case 0:
			title.setText(R.string.courier_image);
			rating.setRating(4);
			break;
		case 1:
			title.setText(R.string.service_rate);
			rating.setRating(5);
			break;
		case 2:
			title.setText(R.string.service_attitude);
			rating.setRating(4);
			break;
		case 3:
			title.setText(R.string.business_proficiency);
			rating.setRating(4);
			break;
		}
	}

	private void loadCourierInfo() {
		// An empty URL leaves the two loading drawables showing.
		loadImage(headerImage, "", R.drawable.courier_pic_loading1,
				R.drawable.courier_pic_loading2);
		CourierInfoRequest request = new CourierInfoRequest(this);
		request.setWaybillNo(waybillNo);
		request.setWaybillType(waybillType);
		request.setMemNo(memNo);
		request.setCallback(new CourierInfoCallback(this));
		request.send();
	}

	private void submitEvaluation() {
		LoginUserBean loginUserBean = UserUtils.getLoginUser(this);
		// Without a logged-in user nothing is sent and no loading indicator appears.
		if (loginUserBean == null) {
			return;
		}
		EvaluationSubmitRequest request = new EvaluationSubmitRequest(this);
		request.setCourierType(courierType);
		request.setCourierNo(courierNo);
		request.setWaybillNo(waybillNo);
		request.setMemNo(loginUserBean.getMemNo());
		// Indexes 0 to 3 follow bindRatingItem's row order. All four bars must be in the adapter's
		// list or get throws.
		request.setImageScore(String.valueOf(((RatingBar) fashionAdapter.getRatingBars().get(0)).getRating()));
		request.setRateScore(String.valueOf(((RatingBar) fashionAdapter.getRatingBars().get(1)).getRating()));
		request.setAttitudeScore(String.valueOf(((RatingBar) fashionAdapter.getRatingBars().get(2)).getRating()));
		request.setProficiencyScore(String.valueOf(((RatingBar) fashionAdapter.getRatingBars().get(3)).getRating()));
		request.setCallback(new EvaluationSubmitCallback(this));
		request.send();
		showLoading();
	}
	
}
