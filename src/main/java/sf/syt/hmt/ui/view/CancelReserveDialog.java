/*
 * A title-less dialog reuses the reserve layout, retitled for delivery time, with spinners for the
 * day (ReserveDialog.nextDays(DAYS)) and the time range (TIME_RANGES). Confirm closes the dialog
 * and joins the two selections with a space to form bookDeliveryTime. submit then sends that value
 * with memNo and waybillNo through DeliverRequest. The status callback gets onRequestStart before
 * the request, then onRequestEnd followed by either onDeliverSuccess with the sent time or
 * onDeliverFailed with the message. With no callback, the request still runs and its outcome is
 * not reported.
 */
package sf.syt.hmt.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.sf.activity.R;

import sf.syt.common.net.BaseRequest;
import sf.syt.hmt.net.request.ResponseCallback;

/**
 * Dialog asking for a coming parcel to be delivered instead of picked up: a day and a time range
 * as in ReserveDialog. Confirming sends the delivery request ("express/coming/deliver": memNo,
 * waybillNo, bookDeliveryTime "yyyy-MM-dd HH:mm-HH:mm"; answers {"status": "0"}) and reports the
 * chosen time to the ReserveStatusCallback.
 */
public class CancelReserveDialog extends Dialog {
	private String memNo;
	private String waybillNo;
	/**
	 * Optional. It should be set before confirming so that onRequestStart is heard; the response
	 * handlers read the field again when the answer arrives.
	 */
	private ReserveStatusCallback statusCallback;
	private Spinner dateSpinner;
	private Spinner timeSpinner;

	public CancelReserveDialog(Context context, String memNo, String waybillNo) {
		super(context);
		this.memNo = memNo;
		this.waybillNo = waybillNo;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		View content = View.inflate(context, R.layout.hmt_reserve_dialog, null);
		setContentView(content);
		((TextView) content.findViewById(R.id.reserve_title)).setText(R.string.reserve_deliver_time);
		dateSpinner = (Spinner) content.findViewById(R.id.reserve_date_spinner);
		dateSpinner.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_spinner_dropdown_item,
				ReserveDialog.nextDays(ReserveDialog.DAYS)));
		timeSpinner = (Spinner) content.findViewById(R.id.reserve_time_spinner);
		timeSpinner.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_spinner_dropdown_item,
				ReserveDialog.TIME_RANGES));
		content.findViewById(R.id.reserve_cancel_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		content.findViewById(R.id.reserve_confirm_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog closes before the request starts, so the results can only reach the
				// caller through statusCallback.
				dismiss();
				// For example, day item "D" and range item "R" give "D R", the bookDeliveryTime
				// that is sent.
				submit(dateSpinner.getSelectedItem() + " " + timeSpinner.getSelectedItem());
			}
		});
		setCanceledOnTouchOutside(true);
	}

	public void setReserveCallback(ReserveStatusCallback statusCallback) {
		this.statusCallback = statusCallback;
	}

	/**
	 * time is final so that the response handler can report exactly the string that was sent.
	 */
	private void submit(final String time) {
		if (statusCallback != null) {
			statusCallback.onRequestStart();
		}
		DeliverRequest request = new DeliverRequest(getContext());
		request.put("memNo", memNo);
		request.put("waybillNo", waybillNo);
		request.put("bookDeliveryTime", time);
		request.setCallback(new ResponseCallback<String>() {
			@Override
			public void onSuccess(String response) {
				// The field is read when the response arrives, so a callback set or cleared after
				// submit still applies.
				if (statusCallback != null) {
					// onRequestEnd comes before the outcome, so progress UI started in
					// onRequestStart closes before the result is handled.
					statusCallback.onRequestEnd();
					statusCallback.onDeliverSuccess(time);
				}
			}

			@Override
			public void onFailure(String message) {
				if (statusCallback != null) {
					statusCallback.onRequestEnd();
					statusCallback.onDeliverFailed(message);
				}
			}
		});
		request.execute();
	}

	/** Asks for a coming waybill to be delivered at a time instead of picked up. */
	static class DeliverRequest extends BaseRequest<String> {
		DeliverRequest(Context context) {
			super(context);
		}

		@Override
		protected String getPath() {
			// The relative path of the delivery request, returned as BaseRequest asks.
			return "express/coming/deliver";
		}

		@Override
		protected void put(String key, Object value) {
			super.put(key, value);
		}
	}
}
