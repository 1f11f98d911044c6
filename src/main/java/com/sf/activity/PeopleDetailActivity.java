/*
 * Base screen for showing one contact, decoded with Gson from the JSON string in the "people"
 * intent extra into a PeopleListParser.Result.People. Subclasses reuse the protected views and
 * call edit to open an editor activity with the same JSON. When that editor returns RESULT_OK for
 * request code 0x9004, this screen returns RESULT_OK to its own caller and finishes.
 */
package com.sf.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sf.parse.PeopleListParser;
import com.sf.tools.AddressFormater;
import com.britenix.android.base.BaseActivity;

public abstract class PeopleDetailActivity extends BaseActivity {
	/**
	 * Protected so that subclasses can fill the title and wire the edit label.
	 */
	protected TextView back, title, edit, lbPeople, people, mobileOrPhone, region, zipCode, address;
	private RelativeLayout zip_code_layout;

	@Override
	protected int initPageLayoutID() {
		return R.layout.people_detail_layout;
	}

	@Override
	protected void initPageView() {
		back = (TextView) findView(R.id.back);
		title = (TextView) findView(R.id.title);
		edit = (TextView) findView(R.id.edit);
		
		lbPeople = (TextView) findView(R.id.lb_people);
		people = (TextView) findView(R.id.people);
		mobileOrPhone = (TextView) findView(R.id.mobile_or_phone);
		region = (TextView) findView(R.id.region);
		zipCode = (TextView) findView(R.id.zip_code);
		address = (TextView) findView(R.id.address);
		zip_code_layout = (RelativeLayout) findView(R.id.zip_code_layout);
		// The zip code row starts hidden; process shows it only for a non-empty zip code.
		zip_code_layout.setVisibility(View.GONE);
	}

	@Override
	protected void initPageViewListener() {
		back.setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	private View findView(int id) {
		return findViewById(id);
	}

	@Override
	protected void process(Bundle arg0) {
		String peopleJson = this.getIntent().getStringExtra("people");
		Gson g = new Gson();
		PeopleListParser.Result.People p = g.fromJson(peopleJson, PeopleListParser.Result.People.class);
		
		people.setText(p.getName());
		mobileOrPhone.setText(p.getPhone());
		// The region line is built by AddressFormater from the whole contact, while the address
		// line gets the raw address field.
		String peopleAddress = AddressFormater.formatPeople(getApplicationContext(), p);
		// A null or empty zip code leaves the row GONE as set in initPageView. For example, ""
		// skips the inner branch, so the row stays hidden and zipCode keeps no text.
		if (p.getZipCode() == null) {
			zip_code_layout.setVisibility(View.GONE);
		}
		else {
			if (!"".equals(p.getZipCode())) {
				zip_code_layout.setVisibility(View.VISIBLE);
				zipCode.setText(p.getZipCode());
			}
		}
		address.setText(p.getAddress());
		region.setText(peopleAddress);
	}
	
	/**
	 * The request code 0x9004 must match the one checked in onActivityResult, or an edit that
	 * returns OK will no longer close this screen.
	 */
	protected void edit(String people, Class<? extends Activity> clazz) {
		Intent i = new Intent(getApplicationContext(), clazz);
    	i.putExtra("people", people);
    	startActivityForResult(i, 0x9004);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		 super.onActivityResult(requestCode, resultCode, data);
		 // A cancelled editor, or any other request code, leaves this screen open with its old
		 // data.
		 if (resultCode == Activity.RESULT_OK) {
			 if (requestCode == 0x9004) {
				 this.setResult(Activity.RESULT_OK);
				 this.finish();
			 }
		 }
	}
}
