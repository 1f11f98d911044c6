/*
 * Waybill-number input whose trailing icon switches between scan, search and microphone. Focus
 * changes and edits both end in refreshIcons: with text the delete and search icons show, and an
 * empty field shows the mic when voiceMode is on and the scan icon otherwise. The search icon runs
 * search, which accepts only a 12-character number and then opens WaybillDetailActivity. The scan
 * icon starts ScanActivity, and the mic icon toggles a VoiceInputPopView once the application
 * reports voice input ready. enableVoice switches the empty-field icon to the mic, and init
 * prepares a view built with the Context-only constructor, which inflates nothing.
 */
package sf.syt.common.widget;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.sf.activity.R;

import sf.syt.cn.ui.activity.WaybillDetailActivity;
import sf.syt.common.barcode.ScanActivity;
import sf.syt.common.base.BaseApplication;
import sf.syt.common.util.tools.ToastUtil;

/**
 * 输入运单号查询view
 * 
 */
public class SfSearchInputView extends LinearLayout implements View.OnClickListener {

	/**
	 * Names which one of the three trailing icons setIcon leaves visible.
	 */
	enum IconType {
		ScanIcon,
		SearchIcon,
		MicIcon,
	}

	Context context;
	View deleteImg;
	EditText searchInputEt;
	private View scanIcon;
	private View searchIcon;
	private View micIcon;
	private VoiceInputPopView voicePopView;
	private final int searchTextSize = 15;
	private final int searchPadding = 12;
	/**
	 * Set only by enableVoice and never cleared here. It decides mic versus scan whenever the
	 * field is empty.
	 */
	boolean voiceMode = false;

	public SfSearchInputView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initViews();
	}

	public SfSearchInputView(Context context) {
		super(context);
		this.context = context;
	}

	public SfSearchInputView(Context context, String info) {
		super(context);
		this.context = context;
		initViews();
	}

	/**
	 * Each branch leaves exactly one icon visible and hides the other two.
	 */
	private void setIcon(IconType type) {
		if (type == IconType.SearchIcon) {
			searchIcon.setVisibility(View.VISIBLE);
			scanIcon.setVisibility(View.GONE);
			micIcon.setVisibility(View.GONE);
		} else if (type == IconType.ScanIcon) {
			searchIcon.setVisibility(View.GONE);
			scanIcon.setVisibility(View.VISIBLE);
			micIcon.setVisibility(View.GONE);
		} else if (type == IconType.MicIcon) {
			searchIcon.setVisibility(View.GONE);
			scanIcon.setVisibility(View.GONE);
			micIcon.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Starts with the field unfocused, the delete icon hidden and the scan icon showing (the mic
	 * when voiceMode is already on). The watcher and focus listener are the instance fields, which
	 * Java initializes before a constructor body calls this.
	 */
	private void initViews() {
		LinearLayout mainLayout = (LinearLayout) LayoutInflater.from(context)
				.inflate(R.layout.sf_search_input_layout, this);
		deleteImg = mainLayout.findViewById(R.id.delete_img);
		searchInputEt = (EditText) mainLayout
				.findViewById(R.id.search_input_et);
		searchIcon = mainLayout.findViewById(R.id.search_img);
		scanIcon = mainLayout.findViewById(R.id.scan_img);
		micIcon = mainLayout.findViewById(R.id.mic_img);
		searchInputEt.clearFocus();
		deleteImg.setVisibility(View.GONE);
		if (voiceMode)
			setIcon(IconType.MicIcon);
		else
			setIcon(IconType.ScanIcon);
		searchInputEt.addTextChangedListener(textWatcher);
		searchInputEt.setOnFocusChangeListener(focusListener);
		deleteImg.setOnClickListener(this);
		searchIcon.setOnClickListener(this);
		scanIcon.setOnClickListener(this);
		micIcon.setOnClickListener(this);
	}

	/**
	 * Both helpers hold a reference to this view and call back into refreshIcons.
	 */
	private OnFocusChangeListener focusListener = new SearchInputFocusListener(
			this);

	private TextWatcher textWatcher = new SearchInputTextWatcher(this);

	/**
	 * 点击语音识别按钮
	 */
	private void toggleVoiceInput() {
		// When isVoiceInputReady is false, the popup is not opened. A toast is shown and speech is
		// initialised again instead.
		if (!BaseApplication.getInstance().isVoiceInputReady()) {
			ToastUtil.show(context, R.string.voice_login_fail);
			BaseApplication.getInstance().initSpeech();
		} else {
			// The popup is built once, bound to searchInputEt for number-only text, and reused.
			// Later taps alternate between dismissing and showing it.
			if (voicePopView == null)
				voicePopView = new VoiceInputPopView(context, searchInputEt,
						VoiceInputPopView.TextType.NumberOnly,
						context.getString(R.string.voice_input_waybill_no));
			if (voicePopView.isShowing()) {
				voicePopView.dismiss();
			} else {
				voicePopView.toggle(searchInputEt);
			}
		}
	}

	/**
	 * 开始扫描条形码
	 */
	public void startScan() {
		// REORDER_TO_FRONT brings an existing ScanActivity in the task to the front instead of
		// stacking a new one. The "source" extra is passed along with it.
		Intent intent = new Intent();
		intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		intent.putExtra("source", "cn");
		intent.setClass(context, ScanActivity.class);
		context.startActivity(intent);
	}

	/**
	 * 隐藏输入法
	 * 
	 * @param context
	 * @param looseFocusView
	 */
	public void hideKeyboard(Context context, final View looseFocusView) {
		// A null view is ignored. Otherwise the keyboard is hidden for the window that view
		// belongs to.
		if (looseFocusView != null) {
			InputMethodManager inputMethodManager = (InputMethodManager) context
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			inputMethodManager.hideSoftInputFromWindow(
					looseFocusView.getWindowToken(), 0);
		}
	}

	/**
	 * All spaces are removed, then surrounding whitespace is trimmed. Input "1234 5678 9012"
	 * becomes "123456789012" (12 characters) and opens the detail screen with waybillNo and type
	 * 1. "12345" or empty or null input, where waybillNo stays null, gives the "enter 12 digits"
	 * toast. A 13-character result gives the "more than 12" toast.
	 */
	public void search(String input) {
		hideKeyboard(context, searchIcon);
		String waybillNo = null;
		if (!TextUtils.isEmpty(input))
			waybillNo = input.replaceAll(" ", "").trim();
		if (TextUtils.isEmpty(waybillNo) || waybillNo.length() < 12) {
			ToastUtil.show(context,
					R.string.please_enter_the_waybill_number_12);
		} else if (waybillNo.length() > 12) {
			ToastUtil.show(context, R.string.input_more_than_12_characters);
		} else {
			Intent intent = new Intent(context, WaybillDetailActivity.class);
			intent.putExtra("waybillNo", waybillNo);
			intent.putExtra("type", 1);
			context.startActivity(intent);
		}
	}

	/**
	 * @Description 使语音有效
	 */
	public void enableVoice() {
		// Sets the icon at once so the mic shows without waiting for a focus or text event. Any
		// text already in the field keeps the search icon.
		voiceMode = true;
		if (TextUtils.isEmpty(searchInputEt.getText().toString().trim()))
			setIcon(IconType.MicIcon);
		else
			setIcon(IconType.SearchIcon);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 搜索
		case R.id.search_img:
			search(searchInputEt.getText().toString());
			break;
		// 扫描
		case R.id.scan_img:
			hideKeyboard(context, scanIcon);
			startScan();
			break;
		// 麦克风
		case R.id.mic_img:
			hideKeyboard(context, micIcon);
			toggleVoiceInput();

			break;
		case R.id.delete_img:
			// 删除
			searchInputEt.setText("");
			deleteImg.setVisibility(View.GONE);
			// After clearing, the microphone icon is shown in voice mode; otherwise the scan icon
			// is shown.
			if (voiceMode)
				setIcon(IconType.MicIcon);
			else
				setIcon(IconType.ScanIcon);
			break;

		}
	}

	/**
	 * @param searchText
	 * @Description 设置搜索框内的文本
	 */
	public void setSearchText(String searchText) {
		// A null argument becomes an empty string, so the field is cleared. The edit then
		// refreshes the icons through the watcher.
		if (searchText == null) {
			searchText = "";
		}
		searchInputEt.setText(searchText);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Dismissing here keeps the voice popup from staying on screen after this view leaves its
		// window.
		if (voicePopView != null)
			voicePopView.dismiss();
	}

	/** With focus and text the search icon shows; otherwise the scan (or mic) icon. */
	static class SearchInputFocusListener implements OnFocusChangeListener {
		private final SfSearchInputView inputView;

		SearchInputFocusListener(SfSearchInputView inputView) {
			this.inputView = inputView;
		}

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			// Focus changes reuse the same icon rule as edits.
			inputView.refreshIcons(hasFocus);
		}
	}

	/** Typing shows the delete and search icons; an empty field goes back to scan (or mic). */
	static class SearchInputTextWatcher implements TextWatcher {
		private final SfSearchInputView inputView;

		SearchInputTextWatcher(SfSearchInputView inputView) {
			this.inputView = inputView;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void afterTextChanged(android.text.Editable s) {
			inputView.refreshIcons(inputView.searchInputEt.hasFocus());
		}
	}

	/**
	 * The result depends only on whether the field has text and on voiceMode. "A" shows delete and
	 * search; an empty field hides delete and shows mic or scan.
	 */
	final void refreshIcons(boolean hasFocus) {
		boolean hasText = searchInputEt.getText().length() > 0;
		deleteImg.setVisibility(hasText ? View.VISIBLE : View.GONE);
		if (hasText) {
			setIcon(IconType.SearchIcon);
		} else {
			setIcon(voiceMode ? IconType.MicIcon : IconType.ScanIcon);
		}
	}

	/**
	 * Makes the view ready for input: inflates it when it was built without a layout, otherwise
	 * clears the text.
	 */
	public void init() {
		// searchInputEt is null only for a view from the Context-only constructor that has not
		// been inflated yet.
		if (searchInputEt == null) {
			initViews();
		} else {
			searchInputEt.setText("");
			// The setText above already refreshed the icons through the watcher; this call applies
			// the same rule directly.
			refreshIcons(false);
		}
	}

	public void setInputText(String text) {
		setSearchText(text);
		// Moves the cursor to the end of the new text. For example, "SF123" puts it at 5, and null
		// (stored as "") puts it at 0.
		searchInputEt.setSelection(searchInputEt.getText().length());
	}
}
