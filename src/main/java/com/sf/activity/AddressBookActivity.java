/*
 * Screen with two entries that each launch an ACTION_PICK intent, one for the sender address book
 * ("sf_sender" URI) and one for the receiver ("sf_receiver"). When a pick succeeds, its result
 * Intent goes back to this activity's own caller unchanged and the screen closes; a cancelled pick
 * leaves the screen open.
 */
package com.sf.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.britenix.android.base.BaseActivity;

public class AddressBookActivity extends BaseActivity {
	private LinearLayout llSenderAddressBook;
	private LinearLayout llReceiverAddressBook;
	private TextView tvTitle, btnBack;

    @Override
    protected void process(Bundle savedInstanceState) {

    }

    @Override
    protected void initPageView() {
        llSenderAddressBook = (LinearLayout) findViewById(R.id.ll_sender_address_book);
        llReceiverAddressBook = (LinearLayout) findViewById(R.id.ll_receiver_address_book);
        btnBack = (TextView) findViewById(R.id.btn_bar_left);
        tvTitle = (TextView) findViewById(R.id.bar_title);
        btnBack.setVisibility(View.VISIBLE);
        TextView btnAction = (TextView) findViewById(R.id.btn_bar_right);
        // INVISIBLE rather than GONE, so the right bar button keeps its space and the title stays
        // where it is.
        btnAction.setVisibility(View.INVISIBLE);
        tvTitle.setText(getString(R.string.address_book));
    }

    @Override
    protected void initPageViewListener() {
        llSenderAddressBook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent();
                i.setAction(Intent.ACTION_PICK);
                i.setData(Uri.parse("sf_sender://com.sf"));
                startActivityForResult(i, ADDRESSBOOK_RESULT_CODE);
            }
        });
        llReceiverAddressBook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent();
                i.setAction(Intent.ACTION_PICK);
                i.setData(Uri.parse("sf_receiver://com.sf"));
                startActivityForResult(i, ADDRESSBOOK_RESULT_CODE);

            }
        });
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected int initPageLayoutID() {
        return R.layout.activity_address_book;
    }

	/**
	 * Both picks use the same request code, so onActivityResult cannot tell sender from receiver;
	 * the returned data alone carries the difference.
	 */
	private final int ADDRESSBOOK_RESULT_CODE = 123;

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case ADDRESSBOOK_RESULT_CODE:
			// Any result other than RESULT_OK is ignored, and the user stays on this screen.
			if (resultCode == RESULT_OK) {
				this.setResult(RESULT_OK, data);
				finish();
			}
			break;
		default:
			break;
		}
	}
}
