/*
 * Lets the logged-in user rate the courier of one waybill on four criteria. initData attaches a
 * FashionAdapter and reads "waybill_no" and "waybill_type" from the intent. Only with a logged-in
 * member number and a non-empty waybill does it request the courier's details, which go to
 * CourierInfoCallback. On submit, the four RatingBars held by the adapter are read by position and
 * sent in an EvaluateCourierRequest, together with employeeName and employeeCode; this class never
 * assigns those two fields.
 */
package sf.syt.oversea.ui.activity;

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
import sf.syt.oversea.net.request.EvaluateCourierRequest;

/**
 * 快递员评价
 *
 */
public class EvaluateCourierActivity extends BaseActivity implements
		View.OnClickListener {

	SimpleDraweeView courierAvatar;
	TextView employeeNameView;
	TextView employeeCodeView;

	private ListView fashionList;
	private FashionAdapter fashionAdapter;

	Button submitButton;

	/**
	 * Package-visible, and sent with the evaluation. They are not assigned in this class.
	 */
	String employeeCode;
	String employeeName;

	private String waybillNo;

	/**
	 * Set only when initData found a logged-in member and a waybill number. loadCourierInfo sends
	 * it.
	 */
	private String memNo;

	private String waybillType;

	/**
	 * Gives each list row its criterion title and starting rating. The position order here (image,
	 * speed, attitude, proficiency) must match the indices submitEvaluation reads back, or scores
	 * would be sent under the wrong criterion. Rows start at 4 stars, except service rate, which
	 * starts at 5.
	 */
	final void bindStarItem(int position, TextView title, RatingBar starBar) {
		switch (position) {
		case 0:
			title.setText(R.string.courier_image);
			starBar.setRating(4.0f);
			break;

		case 1:
			title.setText(R.string.service_rate);
			starBar.setRating(5.0f);
			break;

		case 2:
			title.setText(R.string.service_attitude);
			starBar.setRating(4.0f);
			break;

		case 3:
			title.setText(R.string.business_proficiency);
			starBar.setRating(4.0f);
			break;
		default:
			break;
		}
	}

	private void loadCourierInfo() {
		String url = "";
		loadImage(courierAvatar, url, R.drawable.courier_pic_loading1,
				R.drawable.courier_pic_loading2);
		// The courier lookup is keyed by waybill number, waybill type and member number. Its
		// result is handled by CourierInfoCallback, not here.
		CourierInfoRequest request = new CourierInfoRequest(this);
		request.setWaybillNo(waybillNo);
		request.setWaybillType(waybillType);
		request.setMemNo(memNo);
		request.setCallback(new CourierInfoCallback(this));
		request.execute();
	}

	/**
	 * Does nothing when no user is logged in. It uses the member number of the current user at
	 * submit time rather than the one saved in initData.
	 */
	private void submitEvaluation() {
		LoginUserBean userBean = UserUtils.getLoginUser(this);
		if (null != userBean) {
			EvaluateCourierRequest request = new EvaluateCourierRequest(this);
			request.setEmployeeName(employeeName);
			request.setEmployeeCode(employeeCode);
			request.setWaybillNo(waybillNo);
			request.setMemNo(userBean.getMemNo());

			// Scores are sent as text from the float rating; for example, a rating of 4.0f becomes
			// "4.0". Indices 0 to 3 follow the row order set in bindStarItem.
			request.setImageScore(String.valueOf(fashionAdapter.getRatingBars().get(0)
					.getRating()));
			request.setSpeedScore(String.valueOf(fashionAdapter.getRatingBars().get(1)
					.getRating()));
			request.setAttitudeScore(String.valueOf(fashionAdapter.getRatingBars().get(2)
					.getRating()));
			request.setProficiencyScore(String.valueOf(fashionAdapter.getRatingBars().get(3)
					.getRating()));

			request.setCallback(new EvaluateResultCallback(this));
			request.execute();

			// The loading state is shown after execute, not before. EvaluateResultCallback handles
			// the result.
			showLoading();

		}
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		fashionAdapter = new FashionAdapter(this, this);
		fashionList.setAdapter(fashionAdapter);

		Intent intent = getIntent();
		if (null != intent) {
			waybillNo = intent.getStringExtra("waybill_no");
			waybillType = intent.getStringExtra("waybill_type");
			LoginUserBean userBean = UserUtils.getLoginUser(this);
			// Skips the courier lookup when no member number or no waybill is available, leaving
			// the screen without courier details.
			if (null != userBean && !TextUtils.isEmpty(userBean.getMemNo())
					&& !TextUtils.isEmpty(waybillNo)) {
				memNo = userBean.getMemNo();
				loadCourierInfo();
			}

		}
	}

	@Override
	protected void initView() {
		courierAvatar = (SimpleDraweeView) findViewById(R.id.courierHeader);
		employeeNameView = (TextView) findViewById(R.id.employeeName);
		employeeCodeView = (TextView) findViewById(R.id.employeeCodeValue);

		fashionList = (ListView) findViewById(R.id.courier_fashion);
		submitButton = (Button) findViewById(R.id.submit_btn);

		TextView headTitle = (TextView) findViewById(R.id.head_title);
		headTitle.setText(R.string.evaluate_courier);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.oversea_evaluate_courier;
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

}
