/*
 * Feedback form that collects name, phone, region and message and sends them through
 * AdviceNetHelper. When a user is logged in, name and phone are filled in from that user. Tapping
 * the address view opens a LocationSelect popup that writes the chosen region into a fresh People
 * object. Submit runs isValid first and posts only when it passes; postSuccess then shows a
 * success toast and closes the screen, or shows the server's message.
 */
package com.sf.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.sf.bean.User;
import com.sf.net.AdviceNetHelper;
import com.sf.net.HttpHeader;
import com.sf.parse.AdviceParser;
import com.sf.parse.PeopleListParser;
import com.sf.tools.AppHelper;
import com.sf.tools.LoginUserHelper;
import com.sf.wheelview.LocationSelect;
import com.britenix.android.base.BaseActivity;

public class AdviceActivity extends BaseActivity {

	/**
	 * Keeps a reference to the activity so the anonymous address listener can pass it to
	 * hideKeyBoard.
	 */
	private Activity self = this;

	private TextView address;
	private EditText name;
	private EditText phone;
	private EditText content;

	private TextView btn_left;
	private TextView btn_submit;
	private PeopleListParser.Result.People people;

	private LocationSelect locationSelect;
    private User user;
	@Override
	protected int initPageLayoutID() {
		return R.layout.advice_layout;
	}

    @Override
    protected void initPageView() {
        btn_left = (TextView) findViewById(R.id.btn_left);

        btn_submit = (TextView) findViewById(R.id.btn_submit);

        address = (TextView) findViewById(R.id.address);
        name = (EditText) findViewById(R.id.name);
        phone = (EditText) findViewById(R.id.phone);
        content = (EditText) findViewById(R.id.content);
        locationSelect = new LocationSelect(this, "region");

        // A missing "language_id" preference counts as "ch_CN"; any other value swaps the back
        // button text for R.string.back.
        SharedPreferences preferences = getSharedPreferences("current_lang", 0);
        String languageId = preferences.getString("language_id", "ch_CN");
        if (!"ch_CN".equals(languageId)) {
            btn_left.setText(R.string.back);
        }
        if(LoginUserHelper.isLogin(this)){
            user = LoginUserHelper.getUser(this);
            // Each field is filled only when the stored value is non-null, so a partial profile
            // leaves the other field empty.
            if(user.getTrueName() != null) {
                name.setText(user.getTrueName());
            }
            if(user.getPhone() != null) {
                phone.setText(user.getPhone());
            }
        }
    }

	/**
	 * Checks run in order and stop at the first failure, which shows the same isnull toast; the
	 * phone needs at least 6 characters after trimming, so "12345" fails and "123456" passes.
	 */
	private boolean isValid() {
		boolean flag = false;
		if ("".equals(name.getText().toString().trim())) {
			Toast.makeText(this, R.string.isnull, Toast.LENGTH_SHORT).show();
		} else if (LoginUserHelper.whetherLength(name.getText().toString()
                .trim())) {
			Toast.makeText(this, R.string.isnull, Toast.LENGTH_SHORT).show();
		} else if ("".equals(phone.getText().toString().trim())
				|| phone.getText().toString().trim().length() < 6) {
			Toast.makeText(this, R.string.isnull, Toast.LENGTH_SHORT).show();
		} else if ("".equals(address.getText().toString().trim())) {
			Toast.makeText(this, R.string.isnull, Toast.LENGTH_SHORT).show();
		} else if ("".equals(content.getText().toString().trim())) {
			Toast.makeText(this, R.string.isnull, Toast.LENGTH_SHORT).show();
		} else{
			flag = true;
		}
		return flag;
	}

	@Override
	protected void initPageViewListener() {
		btn_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		btn_submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isValid()) {
					doPost();
				}
			}
		});
		address.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// people is assigned only here, so each tap discards the previous pick, and doPost
				// reads whatever this popup last wrote into it.
				people = new PeopleListParser.Result.People();
				// A failure while hiding the keyboard is swallowed so the popup still opens.
				try {
					AppHelper.hideKeyBoard(self);
				} catch (Exception e) {
				}
				locationSelect.show(address, R.id.outlay, people, 0);
			}
		});
	}

    @Override
    protected void process(Bundle savedInstanceState) {

    }

    private void doPost() {
		// Builds the region JSON by hand, e.g. ids 1, 2, 3, 4 give
		// {"country_id":"1","province_id":"2","city_id":"3","county_id":"4"}; a null id appears as
		// the text null inside quotes.
		StringBuilder sb = new StringBuilder();

		sb.append("{\"");
		sb.append("country_id");
		sb.append("\":\"");
		sb.append(people.getCountryId());
		sb.append("\",\"");
		sb.append("province_id");
		sb.append("\":\"");
		sb.append(people.getProvinceId());
		sb.append("\",\"");
		sb.append("city_id");
		sb.append("\":\"");
		sb.append(people.getCityId());
		sb.append("\",\"");
		sb.append("county_id");
		sb.append("\":\"");
		sb.append(people.getCountyId());
		sb.append("\"}");
		AdviceNetHelper anh = new AdviceNetHelper(HttpHeader.getInstance(),
                this);
		// The raw, untrimmed text is sent, although isValid checked the trimmed values.
		anh.setName(name.getText().toString());
		anh.setPhone(phone.getText().toString());
		anh.setContent(content.getText().toString());
		anh.setRegion(sb.toString());
		anh.setProvinceName(people.getProvince_name());
		anh.setCityName(people.getCity_name());
		requestNetData(anh);
	}

    public void postSuccess(AdviceParser parser) {
		// A null parser or null response is ignored: no toast, and the screen stays open.
		if (parser != null && parser.getResponse() != null) {
			if (parser.getResponse().isSuccess()) {
				Toast.makeText(this,
						getResources().getString(R.string.advice_success),
						Toast.LENGTH_SHORT).show();
				finish();
			} else {
				Toast.makeText(this, parser.getResponse().getMessage(),
						Toast.LENGTH_SHORT).show();
			}
		}
	}
}
