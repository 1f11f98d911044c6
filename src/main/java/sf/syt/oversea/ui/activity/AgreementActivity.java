/*
 * Shows the terms of one product service. The "title" extra is looked up in the service names
 * array, and the entry at the same index of the terms array is displayed.
 */
package sf.syt.oversea.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.sf.activity.R;

import sf.syt.common.base.BaseActivity;

/**
 * Terms of one product service. The "title" extra is one entry of R.array.oversea_product_service;
 * the entry at the same position of R.array.oversea_product_service_terms is shown.
 */
public class AgreementActivity extends BaseActivity {
	private TextView titleView;
	private TextView contentView;

	@Override
	protected void initView() {
		titleView = (TextView) findViewById(R.id.head_title);
		contentView = (TextView) findViewById(R.id.agreement_content);
	}

	@Override
	protected void initEvents() {
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		// A missing title keeps the layout's heading, and the content stays as laid out.
		String title = getIntent().getStringExtra("title");
		if (!TextUtils.isEmpty(title)) {
			titleView.setText(title);
		}
		String[] services = getResources().getStringArray(R.array.oversea_product_service);
		String[] terms = getResources().getStringArray(R.array.oversea_product_service_terms);
		// Bounded by both arrays, so a shorter terms array is never indexed past its end. For
		// example, 5 services and 4 terms stop after index 3.
		for (int i = 0; i < services.length && i < terms.length; i++) {
			// The first exact match wins.
			if (TextUtils.equals(services[i], title)) {
				contentView.setText(terms[i]);
				break;
			}
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.oversea_agreement_layout;
	}
}
