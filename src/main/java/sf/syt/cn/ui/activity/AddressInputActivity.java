/*
 * Lets the user type or dictate an address and hands it back to the caller. initData seeds the
 * field from the "address" and "city_name" extras. Each text change runs a keyword suggestion
 * query through Inputtips, with results going to AddressTipsCallback, and swaps between the mic
 * and clear icons. The mic icon opens a voice popup tied to the same field. Confirm returns the
 * current text as the "address" extra with RESULT_OK, while the back header finishes without
 * setting a result.
 */
package sf.syt.cn.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AutoCompleteTextView;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.help.Inputtips;
import com.sf.activity.R;

import sf.syt.common.base.BaseActivity;
import sf.syt.common.base.BaseApplication;
import sf.syt.common.util.tools.ToastUtil;
import sf.syt.common.widget.VoiceInputPopView;

/**
 * 地址输入页面
 */
public class AddressInputActivity extends BaseActivity implements
		OnClickListener {
	Context context;
	View micView, deleteView;
	AutoCompleteTextView detailAddressView;
	private View headLeftView, confirmView;
	private String address, cityName;
	private VoiceInputPopView voiceInputPopView;

	/**
	 * A TextWatcher also fires on setText calls, not only on typing. So the clear icon's
	 * setText("") still runs it and brings the mic icon back.
	 */
	private TextWatcher textWatcher = new AddressTextWatcher();

	/**
	 * 输入提示查询回调
	 */
	private Inputtips.InputtipsListener queryAddressCallBack = new AddressTipsCallback(
			this);

	/**
	 * 处理语音输入
	 */
	private void showVoiceInput() {
		// Voice input depends on isVoiceInputReady. When it is false, a toast is shown and speech
		// is initialised, and no popup opens on this tap.
		if (!BaseApplication.getInstance().isVoiceInputReady()) {
			ToastUtil.showToast(context, R.string.voice_login_fail);
			BaseApplication.getInstance().initSpeech();
			return;
		}
		// 初始化语音
		if (null == voiceInputPopView) {
			// Created on first use and then reused, so later mic taps toggle the same popup bound
			// to detailAddressView.
			voiceInputPopView = new VoiceInputPopView(context, detailAddressView,
					VoiceInputPopView.TextType.NoCharacter, context.getString(R.string.voice_input_address));
		}
		// Tapping the mic while the popup is showing closes it instead of reopening it.
		if (voiceInputPopView.isShowing()) {
			voiceInputPopView.dismiss();
		} else {
			voiceInputPopView.toggle(detailAddressView);
		}
	}

	@Override
	protected void initView() {
		context = this;
		headLeftView = findViewById(R.id.head_left);
		micView = findViewById(R.id.mic_img);
		confirmView = findViewById(R.id.confirm_btn);
		deleteView = findViewById(R.id.delete_img);
		detailAddressView = (AutoCompleteTextView) findViewById(R.id.detail_address);
	}

	@Override
	protected void initEvents() {
		headLeftView.setOnClickListener(this);
		micView.setOnClickListener(this);
		deleteView.setOnClickListener(this);
		confirmView.setOnClickListener(this);
		detailAddressView.addTextChangedListener(textWatcher);
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		// Each missing extra becomes an empty string, which the length and emptiness checks below
		// rely on.
		Intent intent = getIntent();
		if (null != intent) {
			cityName = intent.getStringExtra("city_name");
			address = intent.getStringExtra("address");
			if (null == cityName) {
				cityName = "";
			}
			if (null == address) {
				address = "";
			}
		}
		detailAddressView.setText(address);
		// Places the cursor after the prefilled text; for example, a five-character address puts
		// it at index 5, so typing continues at the end.
		detailAddressView.setSelection(address.length());
		detailAddressView.requestFocus();
		// 未填入默认地址
		if (TextUtils.isEmpty(address)) {
			// With no prefilled address, the keyboard opens at once and the mic is offered.
			// Otherwise the clear icon takes the mic's place.
			showKeyboard(detailAddressView);
			micView.setVisibility(View.VISIBLE);
			deleteView.setVisibility(View.GONE);
		} else {
			micView.setVisibility(View.GONE);
			deleteView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.address_input_layout;
	}

	@Override
	protected void finishWithResult() {
		super.finishWithResult();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.head_left:
			hideKeyboard(detailAddressView);
			finish();
			break;
		case R.id.delete_img:
			// Clearing fires afterTextChanged, which shows the mic again and starts no query
			// because the text is empty.
			detailAddressView.setText("");
			break;
		case R.id.mic_img:
			detailAddressView.requestFocus();
			hideKeyboard(micView);
			showVoiceInput();
			break;
		case R.id.confirm_btn:
			hideKeyboard(detailAddressView);
			Intent intent = new Intent();
			// Sends whatever is in the field, including an empty string if the user cleared it.
			intent.putExtra("address", detailAddressView.getText()
					.toString());
			setResult(Activity.RESULT_OK, intent);
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 实时监听输入，自动补齐地址
	 */
	private class AddressTextWatcher implements TextWatcher {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			String queryStr = detailAddressView.getText().toString();
			// There is no delay or throttling, so typing "abc" one letter at a time issues three
			// separate suggestion requests.
			if (queryStr.length() > 0) {
				// 关键字模糊搜索
				searchAddress(queryStr);
			}
			if (TextUtils.isEmpty(queryStr)) {
				micView.setVisibility(View.VISIBLE);
				deleteView.setVisibility(View.GONE);
			} else {
				micView.setVisibility(View.GONE);
				deleteView.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * 模糊查询
	 * 
	 * @param address
	 *            输入信息
	 */
	private void searchAddress(String address) {
		// Skips requests once the activity is finishing, so no new lookup starts for a closing
		// screen. The empty check repeats the caller's guard for any other caller.
		if (isFinishing() || TextUtils.isEmpty(address)) {
			return;
		}
		// A new Inputtips is made for every call. All of them report to the shared
		// queryAddressCallBack, and cityName from the intent is passed as the city.
		Inputtips inputtips = new Inputtips(context, queryAddressCallBack);
		try {
			inputtips.requestInputtips(address, cityName);
		} catch (AMapException e) {
			// A failed request is only logged. The field keeps working, and no new suggestions
			// arrive for that text.
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
