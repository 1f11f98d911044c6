/*
 * Builds a feedback form where the user enters text, a name and a phone number, picks a feedback
 * type from a drop-down popup and submits it all as a FeedbackRequest. Type names come from a
 * string array and are mapped to 1-based string codes, which are sent with the request. Whether
 * the popup is open is held in typePopupShowing. toggleTypePopup and the popup's dismiss listener
 * keep that flag in step, and updateTypeArrow redraws the arrow from it. The popup needs inflater,
 * so initData creates inflater before it calls initTypePopup.
 */
package sf.syt.oversea.ui.activity;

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
import sf.syt.cn.net.request.FeedbackRequest;
import sf.syt.hmt.net.request.ResponseCallback;

public class FeedbackActivity extends BaseActivity implements View.OnClickListener {

	private EditText feedbackInput;
	private EditText feedbackPhone;
	private EditText feedbackName;
	private Button saveButton;
	private TextView titleView;
	TextView availableNumber;
	/** 总计可输入字符数 */
	private final int maxInputLength = 300;
	private final String phoneLimit = "10";
	TextView feedbackType;
	String sessionToken;

	/**
	 * Attached to the content field in initEvents, so it sees every edit of the feedback text.
	 */
	private TextWatcher inputWatcher = new FeedbackInputWatcher(this);
	
	private ResponseCallback<String> submitCallback = new FeedbackSubmitCallback(this);
	/**
	 * 提交意见反馈内容
	 */
	private void submitFeedback(String name, String phone, String content) {
		// Empty content sends nothing and shows no message, while an empty name or phone is sent
		// as it is.
		if(!TextUtils.isEmpty(content)) {
			showLoading();
			FeedbackRequest request = new FeedbackRequest(this);
			request.setCallback(submitCallback);
			request.setParams(sessionToken, name, phone, content);
			// A type not picked from the list is left out.
			request.setFeedbackType(typeIndexMap.get(feedbackType.getText().toString()));
			request.execute();
		}
	}
	LayoutInflater inflater;
	PopupWindow typePopup;
	boolean typePopupShowing;
	String[] typeNames;
	/**
	 * Maps each type name, as shown in feedbackType, to its 1-based code; a name that is not in
	 * the map yields null.
	 */
	HashMap<String, String> typeIndexMap;
	/**
	 * 更新反馈类型项右侧的箭头方向
	 */
	void updateTypeArrow(boolean reverse) {
		Resources res = getResources();
		Drawable left = res.getDrawable(R.drawable.feedback_type_left);
		
		// setCompoundDrawables draws each drawable inside the bounds it already has, so both
		// drawables are given their minimum size first; without bounds they would not show.
		left.setBounds(0, 0, left.getMinimumWidth(), left.getMinimumHeight());
		Drawable right;
		if(reverse) {
			right = res.getDrawable(R.drawable.up_arrow);
		} else {
			right = res.getDrawable(R.drawable.down_arrow);
		}
		
		right.setBounds(0, 0, right.getMinimumWidth(), right.getMinimumHeight());
		feedbackType.setCompoundDrawables(left, null, right, null);
	}
	/**
	 * 初始化反馈类型选择框
	 */
	private void initTypePopup() {
		typePopupShowing = false;
		// Needs inflater, which initData sets just before it calls this method.
		View layout = inflater.inflate(R.layout.feedback_type_pop, null);
		ListView typeList = (ListView) layout.findViewById(R.id.type_list);
		typeList.setAdapter(new CouponItemClickListener(this));
		// The popup is as wide as the screen and as tall as the list's content.
		typePopup = new PopupWindow(layout, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		typePopup.setBackgroundDrawable(getResources().getDrawable(android.R.drawable.screen_background_light));
		typePopup.setOutsideTouchable(true);
		// Focusable, so a tap outside (on the anchor too) only closes it and does not go on to
		// the anchor, which would open it again.
		typePopup.setFocusable(true);
		// Runs on every dismiss, whether it comes from toggleTypePopup, an outside touch or
		// onDestroy, so the flag and the arrow do not stay in the open state.
		typePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				typePopupShowing = false;
				updateTypeArrow(false);
			}
		});
	}
	View itemLine;
	/**
	 * 选择反馈类型弹框
	 */
	private void toggleTypePopup() {
		// Opening and closing follow the flag, which a dismiss (also by an outside touch) clears.
		// The arrow is then redrawn to match the new flag.
		if(!typePopupShowing) {
			typePopupShowing = true;
			// Drops down below itemLine, not below the tapped type field.
			typePopup.showAsDropDown(itemLine);
		} else {
			typePopupShowing = false;
			typePopup.dismiss();
		}
		updateTypeArrow(typePopupShowing);
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		inflater = LayoutInflater.from(this);
		titleView.setText(R.string.feedback);
		// The same value is used on all four sides of headRight.
		int textLeft = getResources().getDimensionPixelSize(R.dimen.PaddingDistance_A);
		headRight.setPadding(textLeft, textLeft, textLeft, textLeft);

		// Formats the plural string with 300 as both the quantity and the shown number, so the
		// label starts at the full allowance.
		String info = getResources().getQuantityString(R.plurals.text_number_of_Available, maxInputLength, maxInputLength);
		availableNumber.setText(info);
	
		typeNames = getResources().getStringArray(R.array.feedback_type);
		typeIndexMap = new HashMap<String, String>();
		for(int i = 0; i < typeNames.length; i++) {
			// Codes start at 1: with three names, the first maps to "1" and the third to "3". If a
			// name appears twice, its later position overwrites the earlier one.
			typeIndexMap.put(typeNames[i], String.valueOf(i+1));
		}
		initTypePopup();
	}

	@Override
	protected void initView() {
		// initData reads titleView, availableNumber and feedbackType, so these fields must be
		// assigned before it runs.
		titleView = ((TextView) findViewById(R.id.head_title));
		saveButton = ((Button) findViewById(R.id.save_btn));
		availableNumber = (TextView) findViewById(R.id.text_available_number);
		feedbackInput = (EditText) findViewById(R.id.feedback_input);
		feedbackPhone = (EditText) findViewById(R.id.feedback_phone_num);
		feedbackType = (TextView) findViewById(R.id.feedback_type);
		itemLine = findViewById(R.id.item_line);
		feedbackName = (EditText) findViewById(R.id.feedback_name);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.oversea_feedback_layout;
	}

	@Override
	protected void initEvents() {
		feedbackInput.addTextChangedListener(inputWatcher);
		saveButton.setOnClickListener(this);
		feedbackType.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int vid = v.getId();
		switch (vid) {
		case R.id.save_btn:
			// Passes the three fields as entered; submitFeedback decides whether anything is sent.
			submitFeedback(feedbackName.getText().toString(),
					feedbackPhone.getText().toString(),
					feedbackInput.getText().toString());
			break;
		case R.id.feedback_type:
			toggleTypePopup();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// A popup that is still showing is dismissed before the activity is torn down, so its
		// window is not left attached; the dismiss listener runs as well.
		if (typePopup != null && typePopup.isShowing()) {
			typePopup.dismiss();
		}
		super.onDestroy();
	}
}
