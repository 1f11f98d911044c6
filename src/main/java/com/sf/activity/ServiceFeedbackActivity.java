/*
 * Lets the user rate the collector and the distributor of one delivery, whose id arrives in the
 * "delivery_id" extra. At start the screen asks the server for existing scores, and onCheckSuccess
 * turns them into one Feedbacker per side. A side that is already rated locks its tab, while an
 * unrated side makes its tab selectable. currentFeedbacker is the side that submit rates, sending
 * the checked radio button's tag as the level. A successful submission repeats the check, which
 * rebuilds both sides, and once both are rated a non-cancelable dialog closes the screen.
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
import com.sf.net.ServiceFeedbackCheckNetHelper;
import com.sf.net.ServiceFeedbackNetHelper;
import com.sf.parse.ServiceFeedbackCheckParser;
import com.sf.parse.ServiceFeedbackCheckParser.Result.Score;
import com.sf.parse.ServiceFeedbackParser;
import com.sf.widget.RadioGroup;
import com.britenix.android.base.BaseActivity;

import java.util.List;

public class ServiceFeedbackActivity extends BaseActivity {
	/**
	 * Values of a score's who field: "0" marks the collector side and "1" the distributor side;
	 * they are also sent as the who of a new rating.
	 */
	private static final String COLLECTOR_TYPE = "0";
	private static final String DISTRIBUTOR_TYPE = "1";

	public static final String DID = "delivery_id";

	/**
	 * Managed dialog id; onStop removes the dialog, so each later showDialog builds it anew
	 * through onCreateDialog.
	 */
	private static final int DIALOG_FEEDBACK_EXISTS = 0;

	private TextView collectorTab;
	private TextView distributorTab;

	private TextView submit;

	private RadioGroup collectorRadioGroup;
	private RadioGroup distributorRadioGroup;

	/**
	 * Null until a check succeeds with at least one side left unrated, so submit does nothing
	 * before then.
	 */
	private Feedbacker currentFeedbacker;
	private CollectorFeedback collectorFeedback;
	private DistributorFeedback distributorFeedback;

	@Override
	protected int initPageLayoutID() {
		return R.layout.service_feedback_layout;
	}

	private View findView(int id) {
		return this.findViewById(id);
	}

	@Override
	protected void initPageView() {
		collectorTab = (TextView) findView(R.id.collector_tab);
		distributorTab = (TextView) findView(R.id.distributor_tab);

		submit = (TextView) findView(R.id.submit);

		collectorRadioGroup = (RadioGroup) findView(R.id.colloector_radio_group);
		distributorRadioGroup = (RadioGroup) findView(R.id.distributor_radio_group);
	}

	@Override
	protected void initPageViewListener() {
		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A side that is already rated is never resubmitted; an unrated side with no radio
				// button checked only shows a toast.
				if (currentFeedbacker != null && !currentFeedbacker.hasFeedback()) {
					if (currentFeedbacker.isChecked())
						feedback(getIntent().getStringExtra(DID), currentFeedbacker.getLevel(), currentFeedbacker.getWho());
					else 
						Toast.makeText(getApplicationContext(), R.string.toast_feedback_not_checked, Toast.LENGTH_SHORT).show();
				}
			}
		});

	}

	@Override
	protected void process(Bundle savedInstanceState) {
		checkFeedback(getIntent().getStringExtra(DID));
	}
	
	/**
	 * Any id other than DIALOG_FEEDBACK_EXISTS yields an empty dialog from the bare builder.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		switch (id) {

		case DIALOG_FEEDBACK_EXISTS:
			builder.setMessage(R.string.alert_feedback_exists)
					.setIcon(android.R.drawable.ic_dialog_alert)
					.setTitle(R.string.alert).setCancelable(false)
					.setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
						// Confirming both cancels the dialog and finishes the activity, since both
						// sides are already rated.
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
							finish();
						}
					});
			break;

		default:
			break;
		}

		return builder.create();
	}

	@Override
	protected void onStop() {
		super.onStop();
		removeDialog(DIALOG_FEEDBACK_EXISTS);
	}

	/**
	 * Only the view with id back acts, finishing the activity; other ids are ignored.
	 */
	public void clickHandler(View v){
		switch(v.getId()){
		case R.id.back:	finish();	break;
		
		default: break;
		
		}
	}

	private void checkFeedback(String deliveryId) {
		ServiceFeedbackCheckNetHelper sfcnh = new ServiceFeedbackCheckNetHelper(
				HttpHeader.getInstance(), this);
		sfcnh.setDeliveryId(deliveryId);

		requestNetData(sfcnh);
	}

	private void feedback(String deliveryId, String level, String who) {
		ServiceFeedbackNetHelper sfnh = new ServiceFeedbackNetHelper(
				HttpHeader.getInstance(), this);
		sfnh.setDeliveryId(deliveryId);
		sfnh.setLevel(level);
		sfnh.setWho(who);
		requestNetData(sfnh);
	}

	public void onCheckSuccess(ServiceFeedbackCheckParser parser) {
		if (parser != null && parser.getResponse() != null) {
			if (parser.getResponse().isSuccess()) {
				List<Score> scores = parser.getResult().getScores();
				Score collectorScore = null, distributorScore = null;

				// A later score with the same who overwrites an earlier one, and scores with any
				// other who are ignored.
				for (Score s : scores)
					if (COLLECTOR_TYPE.equals(s.getWho()))
						collectorScore = s;
					else if (DISTRIBUTOR_TYPE.equals(s.getWho()))
						distributorScore = s;

				// A side absent from the response gets a placeholder Score with "0", so a response
				// holding only a collector score still yields a distributor side.
				if (collectorScore == null)
					collectorScore = new Score(COLLECTOR_TYPE, "0");

				if (distributorScore == null)
					distributorScore = new Score(DISTRIBUTOR_TYPE, "0");

				initFeedback(collectorScore, distributorScore);

			} else {
				this.showSimpleAlertDialog(parser.getResponse().getMessage());
			}
		}
	}

	public void onFeedbackSuccess(ServiceFeedbackParser parser) {
		if (parser != null && parser.getResponse() != null) {
			if (parser.getResponse().isSuccess()) {
				Toast.makeText(getApplicationContext(),
						R.string.toast_feedback_success, Toast.LENGTH_SHORT)
						.show();
				// Re-checking rebuilds both sides from the server's scores instead of updating
				// them locally.
				checkFeedback(getIntent().getStringExtra(DID));
			} else
				showSimpleAlertDialog(parser.getResponse().getMessage());
		}
	}

	private class CollectorFeedback implements Feedbacker {

		private ServiceFeedbackCheckParser.Result.Score score;

		public CollectorFeedback(Score score) {
			init(score);
		}

		@Override
		public void init(Score s) {
			score = s;

			// A rated side is disabled, drawn as selected and hides its radio group; an unrated
			// side instead gets a listener that makes it current.
			if (hasFeedback()) {
				collectorTab.setEnabled(false);
				collectorTab.setBackgroundResource(R.drawable.tab_left_selected);
				collectorRadioGroup.setVisibility(View.INVISIBLE);
			} else
				collectorTab.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						currentFeedbacker = CollectorFeedback.this;
						switchTo();
					}
				});
		}

		@Override
		public boolean hasFeedback() {
			// Any level type other than "0" counts as rated.
			return !score.getLevelType().equals("0");
		}

		@Override
		public void switchTo() {
			collectorTab.setBackgroundResource(R.drawable.tab_left_selected);
			collectorRadioGroup.setVisibility(View.VISIBLE);

			distributorTab.setBackgroundResource(R.drawable.tab_right_normal);
			distributorRadioGroup.setVisibility(View.INVISIBLE);
		}

		@Override
		public String getWho() {
			return COLLECTOR_TYPE;
		}

		@Override
		public String getLevel() {
			// Returns the tag of the checked radio button; submit calls isChecked first, so this
			// runs only when a button is checked.
			int id = collectorRadioGroup.getCheckedRadioButtonId();
			return (String) findView(id).getTag();
		}

		@Override
		public void hideSelf() {
			collectorRadioGroup.setVisibility(View.INVISIBLE);
		}

		@Override
		public boolean isChecked() {
			return collectorRadioGroup.getCheckedRadioButtonId() != -1;
		}
	}

	/**
	 * Mirrors CollectorFeedback, using the right-hand tab, its drawables and the distributor radio
	 * group.
	 */
	private class DistributorFeedback implements Feedbacker {

		private ServiceFeedbackCheckParser.Result.Score score;

		public DistributorFeedback(Score score) {
			init(score);
		}

		@Override
		public void init(Score s) {
			score = s;

			if (hasFeedback()) {
				distributorTab.setEnabled(false);
				distributorTab
						.setBackgroundResource(R.drawable.tab_right_selected);
				distributorRadioGroup.setVisibility(View.INVISIBLE);
			} else
				distributorTab.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						currentFeedbacker = DistributorFeedback.this;
						switchTo();
					}
				});
		}

		@Override
		public boolean hasFeedback() {
			return !score.getLevelType().equals("0");
		}

		@Override
		public void switchTo() {
			collectorTab.setBackgroundResource(R.drawable.tab_left_normal);
			collectorRadioGroup.setVisibility(View.INVISIBLE);

			distributorTab.setBackgroundResource(R.drawable.tab_right_selected);
			distributorRadioGroup.setVisibility(View.VISIBLE);
		}

		@Override
		public String getWho() {
			return DISTRIBUTOR_TYPE;
		}

		@Override
		public String getLevel() {
			int id = distributorRadioGroup.getCheckedRadioButtonId();
			return (String) findView(id).getTag();
		}

		@Override
		public void hideSelf() {
			distributorRadioGroup.setVisibility(View.INVISIBLE);
		}

		@Override
		public boolean isChecked() {
			return distributorRadioGroup.getCheckedRadioButtonId() != -1;
		}
	}

	/**
	 * Building each side applies its locked or selectable tab state at once, before either side is
	 * chosen as current.
	 */
	private void initFeedback(Score collectorScore, Score distributorScore) {
		collectorFeedback = new CollectorFeedback(collectorScore);
		distributorFeedback = new DistributorFeedback(distributorScore);

		if (collectorFeedback.hasFeedback() && distributorFeedback.hasFeedback())
			showDialog(DIALOG_FEEDBACK_EXISTS);
		else {
			// With the collector rated, the distributor becomes current; otherwise the collector
			// does, even if the distributor is already rated. For example, a collector score of
			// "3" with no distributor entry makes the distributor side current and visible.
			if (collectorFeedback.hasFeedback())
				currentFeedbacker = distributorFeedback;
			else
				currentFeedbacker = collectorFeedback;

			// Clicking an unrated side's tab later makes that side current and shows it.
			currentFeedbacker.switchTo();
		}
	}

	/**
	 * Common view of one rateable side, so submit and initFeedback can work on whichever side is
	 * current without knowing which one it is.
	 */
	private interface Feedbacker {
		void init(Score s);

		boolean hasFeedback();

		void switchTo();

		String getWho();

		String getLevel();

		void hideSelf();
		
		boolean isChecked();
	}
}
