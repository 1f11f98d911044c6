/*
 * Shows a dialog of hotline buttons chosen by the app's locale and places a phone call when one is
 * tapped. callHotline inflates a two-button layout and adds a back button that only dismisses. For
 * "HK" both buttons keep their layout text, which becomes the dialed number. For every other
 * locale the first button is hidden and the second is relabeled with a per-locale number. call
 * builds a tel: URI and starts the CALL action.
 */
package com.sf.tools;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import com.sf.activity.R;

public class CallHelper {
	public static void callHotline(final Context ctx) {

		// The locale's string form is compared against two-letter codes below, and any value not
		// matched falls to the final else branch.
		String locale = LocaleHelper.getSFLocale(ctx).toString();

		final LayoutInflater inflater = LayoutInflater.from(ctx);
		final View view = inflater.inflate(R.layout.hotline_hk_mo, null);
		final Button btn_hk = (Button) view.findViewById(R.id.btn_hk);
		final Button btn_mo = (Button) view.findViewById(R.id.btn_mo);
		AlertDialog dialog = new AlertDialog.Builder(ctx).create();

		dialog.setView(view);
		dialog.setButton(AlertDialog.BUTTON_POSITIVE, ctx.getResources()
				.getString(R.string.back),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		// Listeners are attached after show, which still works because they are set on the same
		// view objects already placed in the dialog.
		dialog.show();

		if ("HK".equals(locale)) {
			// The numbers are read from the button text once, at setup, so the dialed value is
			// whatever the layout shows for HK and MO.
			final String hk_hotline = btn_hk.getText().toString();
			final String mo_hotline = btn_mo.getText().toString();

			btn_hk.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					CallHelper.call(hk_hotline, ctx);
				}
			});

			btn_mo.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					CallHelper.call(mo_hotline, ctx);
				}
			});

		} else if ("TW".equals(locale)) {
			// Outside HK, btn_mo is reused as the single visible button, and its label and dialed
			// number are kept identical.
			btn_hk.setVisibility(View.GONE);
			btn_mo.setText("200000001");
			btn_mo.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					call("200000001", ctx);
				}
			});
		} else if ("SG".equals(locale)) {
			btn_hk.setVisibility(View.GONE);
			btn_mo.setText("18000000002");
			btn_mo.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					call("18000000002", ctx);
				}
			});
		} else if ("KR".equals(locale)) {
			btn_hk.setVisibility(View.GONE);
			btn_mo.setText("0800000003");
			btn_mo.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					call("0800000003", ctx);
				}
			});
		} else if ("MY".equals(locale)) {
			btn_hk.setVisibility(View.GONE);
			btn_mo.setText("1800000004");
			btn_mo.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					call("1800000004", ctx);
				}
			});
		} else if ("JP".equals(locale)) {
			btn_hk.setVisibility(View.GONE);
			btn_mo.setText("0120000005");
			btn_mo.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					call("0120000005", ctx);
				}
			});
		} else if ("US".equals(locale)) {
			btn_hk.setVisibility(View.GONE);
			btn_mo.setText("18550000006");
			btn_mo.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					call("18550000006", ctx);
				}
			});
		} else {
			// Default for any locale string not listed above, including an empty one.
			btn_hk.setVisibility(View.GONE);
			btn_mo.setText("4000000007");
			btn_mo.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					call("4000000007", ctx);
				}
			});
		}
	}

	public static void call(String hotline, Context ctx) {
		String uri = "tel:" + hotline;
		// The CALL action dials immediately instead of opening the dialer, and Android requires
		// the CALL_PHONE permission for it.
		Intent it = new Intent("android.intent.action.CALL");
		it.setData(Uri.parse(uri));
		ctx.startActivity(it);
	}
}
