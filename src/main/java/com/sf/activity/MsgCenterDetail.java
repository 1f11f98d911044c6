/*
 * Shows one message-center entry passed as a serialized map and marks it read. process fills the
 * title and content through Html.fromHtml and formats createTm as a date when it parses as
 * milliseconds. It then flags the message read in the local record store and sends the same
 * message id to the server. The back label only closes the screen.
 */
package com.sf.activity;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.sf.db.MsgRecordResolver;
import com.sf.net.HttpHeader;
import com.sf.net.MsgCenterUpdateNetHelper;
import com.britenix.android.base.BaseActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

/**
 * One message of the message center. The extra "msgDetail" is the row map of
 * MsgCenterListActivity (title, content, createTm in milliseconds, msg_id, is_read). Opening it
 * marks the message read, locally and on the server.
 */
public class MsgCenterDetail extends BaseActivity implements View.OnClickListener {

	private TextView back;
	private TextView title;
	private TextView createTm;
	private TextView content;

	@Override
	protected int initPageLayoutID() {
		return R.layout.msg_center_detail;
	}

	@Override
	protected void initPageView() {
		back = (TextView) findViewById(R.id.back);
		title = (TextView) findViewById(R.id.msg_detail_title);
		createTm = (TextView) findViewById(R.id.msg_detail_create_time);
		content = (TextView) findViewById(R.id.msg_detail_content);
	}

	@Override
	protected void initPageViewListener() {
		back.setOnClickListener(this);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void process(Bundle bundle) {
		// Any extra that is not a Map, including a missing one, closes the screen before any view
		// is filled.
		Object extra = getIntent().getSerializableExtra("msgDetail");
		if (!(extra instanceof Map)) {
			finish();
			return;
		}
		Map<String, Object> msg = (Map<String, Object>) extra;
		title.setText(Html.fromHtml(text(msg.get("title"))));
		content.setText(Html.fromHtml(text(msg.get("content"))));
		String time = text(msg.get("createTm"));
		// A createTm that is not a whole number of milliseconds fails parseLong and is shown
		// exactly as stored.
		try {
			createTm.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(Long
					.parseLong(time))));
		} catch (NumberFormatException e) {
			createTm.setText(time);
		}

		String msgId = text(msg.get("msg_id"));
		// Without a msg_id, neither the local record nor the server learns that the message was
		// read.
		if (!TextUtils.isEmpty(msgId)) {
			MsgRecordResolver.getInstance(this).setRecordToIsRead(msgId);
			MsgCenterUpdateNetHelper netHelper = new MsgCenterUpdateNetHelper(
					HttpHeader.getInstance(), this);
			netHelper.setId(msgId);
			requestNetData(netHelper, false);
		}
	}

	/**
	 * Turns missing keys and null values into the empty string, so Html.fromHtml and parseLong
	 * never get null; an empty createTm then fails parseLong and the time row stays blank.
	 */
	private static String text(Object value) {
		return value == null ? "" : value.toString();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back) {
			finish();
		}
	}
}
