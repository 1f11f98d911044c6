/*
 * Collects a feedback type, a name, a phone number and a content text, and sends them with
 * FeedbackSubmitRequest. The type comes from a popup list shown under item_line. popupShowing and
 * the up or down arrow on the type field are kept in step by toggleTypePopup and the popup's
 * dismiss listener. initData builds typeCodes, mapping each type label to its 1-based position,
 * and creates the popup; initView must have bound the views first.
 */
package sf.syt.hmt.ui.activity;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sf.activity.R;

import java.util.HashMap;

import sf.syt.common.base.BaseActivity;
import sf.syt.common.util.tools.DensityUtil;
import sf.syt.hmt.net.request.FeedbackSubmitRequest;
import sf.syt.hmt.net.request.ResponseCallback;

public class FeedbackActivity extends BaseActivity implements View.OnClickListener {

	private View itemLine;
	private TextView headTitle;
	private Button saveButton;
	TextView availableNumber;
	/**
	 * Limit shown in availableNumber when the screen opens.
	 */
	private final int maxLength = 300;
	private final String defaultLimit = "10";
	private EditText feedbackInput;
	private EditText phoneInput;
	private EditText nameInput;
	TextView feedbackType;
	private TextWatcher inputWatcher = new InputLengthWatcher(this);
	/**
	 * Label to code, e.g. the second label maps to "2". A repeated label keeps the code of its
	 * last position.
	 */
	HashMap<String, String> typeCodes;
	PopupWindow typePopup;
	boolean popupShowing;
	LayoutInflater inflater;
	String[] feedbackTypes;
	/**
	 * Not assigned in this class; submitFeedback sends it as it stands.
	 */
	String selectedType;

	private ResponseCallback<String> submitCallback = new FeedbackSubmitCallback(
			this);

	private void submitFeedback(String name, String mobile, String content) {
		// Only the content is required. Empty content does nothing and shows no message.
		if (!TextUtils.isEmpty(content)) {
			showLoading();
			FeedbackSubmitRequest request = new FeedbackSubmitRequest(this);
			request.setCallback(submitCallback);
			request.setParams(selectedType, name, mobile, content);
			request.send();
		}
	}

	private void updateTypeArrow(boolean up) {
		Resources res = getResources();
		Drawable leftDrawable = res.getDrawable(R.drawable.feedback_type_left);
		// setCompoundDrawables uses the bounds as given, so each drawable needs them set first.
		leftDrawable.setBounds(0, 0, leftDrawable.getMinimumWidth(),
				leftDrawable.getMinimumHeight());
		final Drawable rightDrawable;
		if (up) {
			rightDrawable = res.getDrawable(R.drawable.up_arrow);
		} else {
			rightDrawable = res.getDrawable(R.drawable.down_arrow);
		}
		rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(),
				rightDrawable.getMinimumHeight());
		feedbackType.setCompoundDrawables(leftDrawable, null, rightDrawable,
				null);
	}

	/**
	 * Static entry so other classes in this package can update the arrow.
	 */
	static void updateTypeArrow(FeedbackActivity activity, boolean up) {
		activity.updateTypeArrow(up);
	}

	private void initTypePopup() {
		popupShowing = false;
		View content = inflater.inflate(R.layout.feedback_type_pop, null);
		ListView listView = (ListView) content.findViewById(R.id.type_list);
		FeedbackTypeAdapter adapter = new FeedbackTypeAdapter(this);
		listView.setAdapter(adapter);
		// Full width, height wrapping the list.
		typePopup = new PopupWindow(content, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		typePopup
				.setBackgroundDrawable(getResources()
						.getDrawable(
								android.R.drawable.screen_background_light));
		typePopup.setOutsideTouchable(true);
		// Focusable, so a tap outside (on the anchor too) only closes it and does not go on to
		// the anchor, which would open it again.
		typePopup.setFocusable(true);
		// Runs on every dismiss, including outside taps, so the flag and arrow do not stay in the
		// open state.
		typePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				popupShowing = false;
				updateTypeArrow(false);
			}
		});
	}

	private void toggleTypePopup() {
		// Decides from the flag, which the dismiss listener resets, so a popup closed by an
		// outside tap opens on the next tap.
		if (!popupShowing) {
			popupShowing = true;
			typePopup.showAsDropDown(itemLine);
		} else {
			popupShowing = false;
			typePopup.dismiss();
		}
		updateTypeArrow(popupShowing);
	}

	@Override
	protected void initData(Bundle param) {
		inflater = LayoutInflater.from(this);
		headTitle.setText(R.string.feedback);
		int padding = getResources().getDimensionPixelSize(R.dimen.PaddingDistance_A);
		// headRight is provided by the base class.
		headRight.setPadding(padding, padding, padding, padding);
		// 300 is both the plural count and the formatted number.
		availableNumber.setText(getResources().getQuantityString(
				R.plurals.text_number_of_Available, maxLength, maxLength));
		feedbackTypes = getResources().getStringArray(R.array.feedback_type);
		typeCodes = new HashMap<String, String>();
		// Type codes are the 1-based positions in the type list
		for (int i = 0; i < feedbackTypes.length; i++) {
			typeCodes.put(feedbackTypes[i], String.valueOf(i + 1));
		}
		// Needs the inflater assigned above.
		initTypePopup();
	}

	@Override
	protected void initView() {
		headTitle = (TextView) findViewById(R.id.head_title);
		saveButton = (Button) findViewById(R.id.save_btn);
		availableNumber = (TextView) findViewById(R.id.text_available_number);
		feedbackInput = (EditText) findViewById(R.id.feedback_input);
		phoneInput = (EditText) findViewById(R.id.feedback_phone_num);
		feedbackType = (TextView) findViewById(R.id.feedback_type);
		itemLine = findViewById(R.id.item_line);
		nameInput = (EditText) findViewById(R.id.feedback_name);

	}

	@Override
	protected int getLayoutId() {
		return R.layout.hmt_feedback_layout;
	}

	@Override
	protected void initEvents() {
		feedbackInput.addTextChangedListener(inputWatcher);
		saveButton.setOnClickListener(this);
		feedbackType.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.save_btn:
			String name = nameInput.getText().toString();
			String mobile = phoneInput.getText().toString();

			submitFeedback(name, mobile, feedbackInput.getText().toString());
			break;
		case R.id.feedback_type:
			toggleTypePopup();
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// Closes an open popup before the activity goes, so its window is not left attached.
		if (typePopup != null && typePopup.isShowing()) {
			typePopup.dismiss();
		}
		super.onDestroy();
	}
}
