/*
 * Collects a feedback message with an optional name, phone and feedback type and sends it through
 * FeedbackRequest. initData builds a label-to-code map from the feedback_type string array and
 * prepares the type drop-down popup. typeListShown tracks whether that popup is open and is reset
 * by its dismiss listener. The save button calls submitFeedback, which shows loading and runs the
 * request with requestCallback.
 */
package sf.syt.cn.ui.activity;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sf.activity.R;

import java.util.HashMap;

import sf.syt.cn.net.request.FeedbackRequest;
import sf.syt.cn.net.request.ResultCallback;
import sf.syt.common.base.BaseActivity;
import sf.syt.common.util.tools.DensityUtil;

public class FeedbackActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * 可输入的最大字符长度
	 */
	private final int maxLength = 300;

	private TextView titleView;

	private Button saveButton;

	private View itemLine;

	private EditText feedbackInput, phoneInput, nameInput;

	TextView availableNumberView, feedbackTypeView;

	PopupWindow typePopup;

	LayoutInflater inflater;

	/**
	 * Mirrors whether typePopup is open: toggleTypePopup flips it and the dismiss listener clears
	 * it.
	 */
	boolean typeListShown;

	String userId;

	String[] feedbackTypes;

	/**
	 * Maps each label to its array position plus one; for example, labels A, B and C map to "1",
	 * "2" and "3".
	 */
	HashMap<String, String> typeCodes;

	/**
	 * Sent when the type label's text matches no label in typeCodes.
	 */
	private final String defaultTypeCode = "10";

	private TextWatcher inputWatcher = new FeedbackTextWatcher(this);

	private ResultCallback<String> requestCallback = new FeedbackRequestCallback(this);

	/**
	 * Does nothing when content is empty, so an empty message sends no request and shows no
	 * notice. Name and phone may be empty.
	 */
	private void submitFeedback(String name, String telephone, String content) {
		if (!TextUtils.isEmpty(content)) {
			showLoading();
			FeedbackRequest request = new FeedbackRequest(this);
			request.setCallback(requestCallback);
			request.setParams(userId, name, telephone, content);
			// A type not picked from the list (the label still shows its hint) is sent as the default code.
			String typeCode = typeCodes.get(feedbackTypeView.getText().toString());
			request.setFeedbackType(typeCode != null ? typeCode : defaultTypeCode);
			request.execute();
		}
	}

	/**
	 * Redraws the type label with its left icon and an up or down arrow on the right.
	 * setCompoundDrawables uses the drawables' bounds, so each one is first sized to its minimum
	 * width and height.
	 */
	void rotateTypeArrow(boolean isUp) {
		Resources res = getResources();
		Drawable drawable = res.getDrawable(R.drawable.feedback_type_left);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		Drawable arrow;
		if (isUp) {
			arrow = res.getDrawable(R.drawable.up_arrow);
		} else {
			arrow = res.getDrawable(R.drawable.down_arrow);
		}
		arrow.setBounds(0, 0, arrow.getMinimumWidth(), arrow.getMinimumHeight());
		feedbackTypeView.setCompoundDrawables(drawable, null, arrow, null);
	}

	private void initTypePopup() {
		typeListShown = false;
		View popView = inflater.inflate(R.layout.feedback_type_pop, null);
		ListView listView = (ListView) popView.findViewById(R.id.type_list);
		listView.setAdapter(new FeedbackTypeAdapter(this));
		typePopup = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		typePopup.setBackgroundDrawable(getResources().getDrawable(android.R.drawable.screen_background_light));
		typePopup.setOutsideTouchable(true);
		// Focusable, so a tap outside (on the anchor too) only closes it and does not go on to
		// the anchor, which would open it again.
		typePopup.setFocusable(true);
		typePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				typeListShown = false;
				rotateTypeArrow(false);
			}
		});
	}

	/**
	 * Opens the list below itemLine or closes it, then turns the arrow to match the new state.
	 */
	private void toggleTypePopup() {
		if (!typeListShown) {
			typeListShown = true;
			typePopup.showAsDropDown(itemLine);
		} else {
			typeListShown = false;
			typePopup.dismiss();
		}
		rotateTypeArrow(typeListShown);
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		// inflater is set before initTypePopup, which uses it to inflate the list layout.
		inflater = LayoutInflater.from(this);
		titleView.setText(R.string.feedback);
		int p = getResources().getDimensionPixelSize(R.dimen.PaddingDistance_A);
		headRight.setPadding(p, p, p, p);
		availableNumberView.setText(getResources().getQuantityString(R.plurals.text_number_of_Available, maxLength,
				maxLength));
		feedbackTypes = getResources().getStringArray(R.array.feedback_type);
		typeCodes = new HashMap<String, String>();
		for (int i = 0; i < feedbackTypes.length; i++) {
			typeCodes.put(feedbackTypes[i], String.valueOf(i + 1));
		}
		initTypePopup();
	}

	@Override
	protected void initView() {
		titleView = (TextView) findViewById(R.id.head_title);
		saveButton = (Button) findViewById(R.id.save_btn);
		availableNumberView = (TextView) findViewById(R.id.text_available_number);
		feedbackInput = (EditText) findViewById(R.id.feedback_input);
		phoneInput = (EditText) findViewById(R.id.feedback_phone_num);
		feedbackTypeView = (TextView) findViewById(R.id.feedback_type);
		itemLine = findViewById(R.id.item_line);
		nameInput = (EditText) findViewById(R.id.feedback_name);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.feedback_layout;
	}

	@Override
	protected void initEvents() {
		feedbackInput.addTextChangedListener(inputWatcher);
		saveButton.setOnClickListener(this);
		feedbackTypeView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.save_btn:
			submitFeedback(nameInput.getText().toString(), phoneInput.getText().toString(), feedbackInput.getText()
					.toString());
			break;
		case R.id.feedback_type:
			toggleTypePopup();
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// Closes a popup that is still open so it does not outlive the activity's window.
		if (typePopup != null && typePopup.isShowing()) {
			typePopup.dismiss();
		}
		super.onDestroy();
	}

}
