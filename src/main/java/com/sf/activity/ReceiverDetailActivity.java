/*
 * Receiver version of the people detail page: it relabels the title and label for a receiver and
 * opens the receiver edit page from the edit button.
 */
package com.sf.activity;

import android.os.Bundle;
import android.view.View;

public class ReceiverDetailActivity extends PeopleDetailActivity{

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
				// Forwards the incoming people JSON unchanged.
				edit(getIntent().getStringExtra("people"), AddingOrUpdatingReceiverActivity.class);
			}
		});
		
	}
	
	@Override
	protected void process(Bundle savedInstanceState) {
		super.process(savedInstanceState);
		title.setText(R.string.lb_receiver_detail);
		lbPeople.setText(R.string.lb_receiver);
	}

}
