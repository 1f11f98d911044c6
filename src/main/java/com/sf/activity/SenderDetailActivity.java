/*
 * Reuses the inherited people detail screen for a sender, changing only the title and label texts
 * and making the edit button open AddingOrUpdatingSenderActivity with the "people" extra this
 * screen was started with.
 */
package com.sf.activity;

import android.os.Bundle;
import android.view.View;

public class SenderDetailActivity extends PeopleDetailActivity {
	@Override
	protected void initPageView() {
		super.initPageView();
	}
	
	@Override
	protected void initPageViewListener() {
		super.initPageViewListener();
		edit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				edit(getIntent().getStringExtra("people"),AddingOrUpdatingSenderActivity.class);
			}
			
		});
	}
	
	@Override
	protected void process(Bundle savedInstanceState) {
		super.process(savedInstanceState);
		title.setText(R.string.lb_sender_detail);
		lbPeople.setText(R.string.lb_sender);
	}
}
