/*
 * Shows one courier's name, code and phone from the launching intent's "employeeCode",
 * "employeeName" and "employeePhone" extras. It also loads an avatar whose address is picBaseUrl
 * plus "/" plus the code, and hides the phone row when there is no phone.
 */
package sf.syt.oversea.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sf.activity.R;

import sf.syt.common.base.BaseActivity;

/**
 * 快递员详情
 * 
 *
 */
public class CourierDetailActivity extends BaseActivity {

	private SimpleDraweeView avatarView;
	private TextView nameView;
	private TextView codeView;
	private TextView phoneView;

	private LinearLayout phoneLayout;
	
	/**
	 * Base address for avatars. The employee code is appended after a "/".
	 */
	private String picBaseUrl = "http://store.parcel.example/emp/pic";

	@Override
	protected void initData(Bundle savedInstanceState) {
		if (null != getIntent()) {
			// Both views are shown first, and the phone row is hidden again below if the phone is
			// empty.
			avatarView.setVisibility(View.VISIBLE);
			phoneLayout.setVisibility(View.VISIBLE);
			String code = getIntent().getStringExtra("employeeCode");
			String name = getIntent().getStringExtra("employeeName");
			String phone = getIntent().getStringExtra("employeePhone");
			nameView.setText(name);
			codeView.setText(code);
			phoneView.setText(phone);
			
			if (TextUtils.isEmpty(phone)) {
				phoneLayout.setVisibility(View.GONE);
			}
			
			// A missing code is appended as the text "null". The same drawable serves as both
			// placeholders.
			String url = picBaseUrl + "/" + code; 
			loadImage(avatarView, url, R.drawable.courier_pic_loading1,
					R.drawable.courier_pic_loading1);
		}

	}

	@Override
	protected void initView() {
		avatarView = (SimpleDraweeView) findViewById(R.id.courierHeaderImg);
		nameView = (TextView) findViewById(R.id.employeeNameTv);
		codeView = (TextView) findViewById(R.id.employeeCodeTv);
		phoneLayout = (LinearLayout) findViewById(R.id.phoneLayout);
		phoneView = (TextView) findViewById(R.id.employeePhoneTv);

		TextView headTitle = (TextView) findViewById(R.id.head_title);
		headTitle.setText(R.string.courier_detail_title);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.oversea_courier_detail;
	}

	@Override
	protected void initEvents() {
	}
}
