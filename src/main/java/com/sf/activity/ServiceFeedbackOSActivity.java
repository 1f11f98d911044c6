/*
 * Lets the user rate the collector or the distributor of one delivery, whose id comes from the DID
 * intent extra. On start it asks the server which roles already have a score. onCheckSuccess
 * reduces the returned scores to one per role, and initFeedback uses them to lock tabs or to show
 * a blocking dialog. The field who holds the chosen role and is sent with the checked button's tag
 * as the level. A successful submit runs the check again, so the tabs follow the new state.
 */
package com.sf.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.sf.net.HttpHeader;
import com.sf.net.ServiceFeedbackCheckOSNetHelper;
import com.sf.net.ServiceFeedbackOSNetHelper;
import com.sf.parse.ServiceFeedbackOSCheckParser;
import com.sf.parse.ServiceFeedbackOSCheckParser.Result.Score;
import com.sf.parse.ServiceFeedbackOSParser;
import com.sf.widget.RadioGroup;
import com.britenix.android.base.BaseActivity;

import java.util.List;

public class ServiceFeedbackOSActivity extends BaseActivity {
	/**
	 * Intent extra key for the delivery id, read again for every check and submit request.
	 */
	public static final String DID = "delivery_id";	
	/**
	 * Role codes matched against Score.getWho() in check results and sent as the who parameter on
	 * submit.
	 */
	private static final String COLLECTOR_TYPE = "0";
	private static final String DISTRIBUTOR_TYPE = "1";
	private static final int DIALOG_FEEDBACK_EXISTS = 0;
	private RadioGroup collectorRadioGroup;	
	private TextView collectorTab;
	private TextView distributorTab;
	private TextView submit;
	/**
	 * Selected role, set by tab clicks and by initFeedback and read on submit; defaults to
	 * collector to match the default tab backgrounds.
	 */
	private String who = COLLECTOR_TYPE;

	@Override
	protected int initPageLayoutID() {
		return R.layout.service_feedback_layout1;
	}

	private View findView(int id) {
		return findViewById(id);
	}

	@Override
	protected void initPageView() {
		collectorTab = (TextView) findView(R.id.collector_tab);
		distributorTab = (TextView) findView(R.id.distributor_tab);
		submit = (TextView) findView(R.id.submit);		
		collectorRadioGroup = (RadioGroup) findView(R.id.colloector_radio_group);
	}

	@Override
	protected void initPageViewListener() {
		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// -1 means no radio button is checked, which shows a toast instead of submitting.
				int id = collectorRadioGroup.getCheckedRadioButtonId();
				if (id != -1) {
					if (who.equals(COLLECTOR_TYPE)) {						
						// The checked button's tag is sent as the level; a button without a tag
						// makes feedback return without sending anything.
						feedback(getIntent().getStringExtra(DID), (String) findView(id).getTag(), who);								
					} else if (who.equals(DISTRIBUTOR_TYPE)) {	
						feedback(getIntent().getStringExtra(DID), (String) findView(id).getTag(), who);						
					}					
				} else {
					Toast.makeText(getApplicationContext(),
							R.string.toast_feedback_not_checked,
							Toast.LENGTH_SHORT).show();
				}
			}
		});

		collectorTab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				collectorTab
						.setBackgroundResource(R.drawable.tab_left_selected);
				distributorTab
						.setBackgroundResource(R.drawable.tab_right_normal);
				who = COLLECTOR_TYPE;
			}
		});

		distributorTab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				distributorTab
						.setBackgroundResource(R.drawable.tab_right_selected);
				collectorTab.setBackgroundResource(R.drawable.tab_left_normal);
				who = DISTRIBUTOR_TYPE;
			}
		});
	}

	@Override
	protected void process(Bundle arg0) {
		checkFeedback(getIntent().getStringExtra(DID));		
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		switch (id) {
		case DIALOG_FEEDBACK_EXISTS:
			// Not cancelable, so the only way out is the button, which closes the screen because
			// both roles are already rated.
			builder.setMessage(R.string.alert_feedback_exists)
					.setIcon(android.R.drawable.ic_dialog_alert)
					.setTitle(R.string.alert)
					.setCancelable(false)
					.setPositiveButton(R.string.sure,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.cancel();
									finish();									
								}
							});
			break;
		}
		return builder.create();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Dropping the managed dialog on stop makes onCreateDialog build a fresh one the next time
		// it is shown.
		removeDialog(DIALOG_FEEDBACK_EXISTS);		
	}

	public void clickHandler(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		default:
			break;
		}
	}

	private void checkFeedback(String deliveryId) {
		ServiceFeedbackCheckOSNetHelper sfcnh = new ServiceFeedbackCheckOSNetHelper(
				HttpHeader.getInstance(), this);
		sfcnh.setDeliveryId(deliveryId);
		requestNetData(sfcnh);
	}

	private void feedback(String deliveryId, String level, String who) {
		// A null level sends no request and shows nothing.
		if (level != null) {
			ServiceFeedbackOSNetHelper sfnh = new ServiceFeedbackOSNetHelper(
					HttpHeader.getInstance(), this);
			sfnh.setDeliveryId(deliveryId);
			sfnh.setLevel(level);
			sfnh.setWho(who);
			requestNetData(sfnh);
		}
	}

	public void onCheckSuccess(ServiceFeedbackOSCheckParser parser) {
		if (parser != null && parser.getResponse() != null) {
			if (parser.getResponse().isSuccess()) {
				List<Score> scores = parser.getResult().getScores();
				Score collectorScore = null;
				Score distributorScore = null;
				// If several scores share a role, the last one wins; scores with any other who
				// value are ignored.
				for (Score s : scores) {
					if (COLLECTOR_TYPE.equals(s.getWho())) {
						collectorScore = s;
					} else if (DISTRIBUTOR_TYPE.equals(s.getWho())) {
						distributorScore = s;
					}
				}
				// A role with no returned score counts as unrated, using level "0".
				if(collectorScore == null){
					collectorScore = new Score(COLLECTOR_TYPE, "0");
				}
				if(distributorScore == null){
					distributorScore = new Score(DISTRIBUTOR_TYPE, "0");
				}
				initFeedback(collectorScore, distributorScore);
			} else {
				showSimpleAlertDialog(parser.getResponse().getMessage());
			}
		}
	}

	public void onFeedbackSuccess(ServiceFeedbackOSParser parser) {
		if (parser != null && parser.getResponse() != null) {
			if (parser.getResponse().isSuccess()) {
				Toast.makeText(getApplicationContext(),
						R.string.toast_feedback_success, Toast.LENGTH_SHORT)
						.show();
				// Checking again updates the screen: after rating only the collector, the
				// collector tab is disabled and the distributor tab is selected; after rating
				// both, the exists dialog appears.
				checkFeedback(getIntent().getStringExtra(DID));
			} else {
				showSimpleAlertDialog(parser.getResponse().getMessage());
			}
		}
	}

	private void initFeedback(Score collectorScore, Score distributorScore) {
		// 全评
		if (!collectorScore.getLevelType().equals("0") && !distributorScore.getLevelType().equals("0")) {
			showDialog(DIALOG_FEEDBACK_EXISTS);
		} else 
		if (collectorScore.getLevelType().equals("0") && !distributorScore.getLevelType().equals("0")) {
			// Only the collector is left, so it is forced as the role and the distributor tab
			// stops taking clicks.
			who = COLLECTOR_TYPE;
			collectorTab.setBackgroundResource(R.drawable.tab_left_selected);
			distributorTab.setBackgroundResource(R.drawable.tab_right_normal);			
			distributorTab.setEnabled(false);			
		} else 
		if (!collectorScore.getLevelType().equals("0") && distributorScore.getLevelType().equals("0")) {
			collectorTab.setBackgroundResource(R.drawable.tab_left_normal);
			distributorTab.setBackgroundResource(R.drawable.tab_right_selected);	
			collectorTab.setEnabled(false);
			who = DISTRIBUTOR_TYPE;
		}else if (collectorScore.getLevelType().equals("0") && distributorScore.getLevelType().equals("0")){
			collectorTab.setBackgroundResource(R.drawable.tab_left_selected);
			distributorTab.setBackgroundResource(R.drawable.tab_right_normal);
		}
	}
}
