/*
 * Builds the settings tab: each row opens a screen or action from onClick, a switch stores the
 * electronic waybill flag per country code, and an update check decides whether a new-version
 * marker or a newest-version text is shown. onCreateView creates the UpdateManager and
 * CountryStore before initViews, which reads both. The update result is kept in latestVersion, so
 * rebuilding the view reuses it instead of checking again. onResume reloads the country name and
 * switch state, which picks up a country changed in SettingCountryActivity.
 */
package sf.syt.cn.ui.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sf.activity.R;

import sf.syt.common.base.BaseFragment;
import sf.syt.common.bean.AreaCountry;
import sf.syt.common.util.tools.CountryStore;
import sf.syt.common.util.tools.ToastUtil;
import sf.syt.common.util.tools.UserUtils;
import sf.syt.common.widget.BlockSettingActivity;
import sf.syt.common.widget.SwitchButton;
import sf.syt.common.widget.UpdateListener;
import sf.syt.common.widget.UpdateManager;
import sf.syt.common.widget.dialog.AlertDialogBuilder;
import sf.syt.common.widget.dialog.Effectstype;

/**
 * 设置页面
 */
public class SettingFragment extends BaseFragment implements View.OnClickListener {

	private View checkVersionLayout;
	private TextView newFeatures, aboutSf, feedbackText;
	private ImageView newVersionTips;
	private TextView praiseView, areaCountry, newestVersionTips;
	private ImageView helpElectronicWaybill;
	private View settingAreaLayout;

	private View notificationLayout;
	private SwitchButton electronicWaybillCheckbox;

	Context context;

	String countryCode;

	String latestVersion;

	private UpdateManager updateManager;

	private CountryStore areaManager;

	/**
	 * Writes the flag under the countryCode held when the switch changes, so countryCode must be
	 * refreshed before the switch shows another country's value.
	 */
	private CompoundButton.OnCheckedChangeListener waybillCheckedListener = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			UserUtils.setElectronicWaybillEnabled(context, countryCode, isChecked);
		}
	};

	private UpdateListener updateListener = new UpdateListener() {

		@Override
		public void onError(String errorMsg) {

		}

		@Override
		public void onComplete(Object obj) {

			// String.valueOf turns a null result into the text "null", which is cached as
			// non-empty and shows the newest-version text.
			String result = String.valueOf(obj);

			latestVersion = result;
			updateNewVersionTips(result);
		}

	};

	public SettingFragment() {
	}

	private void refreshCountry() {
		countryCode = areaManager.getCurrentCode();
		// setChecked fires the change listener, so the listener is detached while the stored value
		// is shown and reattached after; otherwise loading the value would write it straight back.
		electronicWaybillCheckbox.setOnCheckedChangeListener(null);
		electronicWaybillCheckbox.setChecked(UserUtils.isElectronicWaybillEnabled(context, countryCode));
		electronicWaybillCheckbox.setOnCheckedChangeListener(waybillCheckedListener);
		// When the code has no matching country, the previous name stays on screen.
		AreaCountry country = areaManager.getCountry(countryCode);
		if (country != null) {
			areaCountry.setText(country.getName());
		}
	}

	private void initViews(View view) {
		TextView titleView = (TextView) view.findViewById(R.id.head_title);
		titleView.setText(R.string.setting_title);

		View headLeft = view.findViewById(R.id.head_left);
		headLeft.setVisibility(View.GONE);

		checkVersionLayout = view.findViewById(R.id.check_version_layout);
		newFeatures = (TextView) view.findViewById(R.id.new_features);
		aboutSf = (TextView) view.findViewById(R.id.about_sf);
		feedbackText = (TextView) view.findViewById(R.id.feedback);
		newVersionTips = (ImageView) view.findViewById(R.id.new_version_tips);
		praiseView = (TextView) view.findViewById(R.id.give_a_high_praise);
		helpElectronicWaybill = (ImageView) view.findViewById(R.id.help_electronic_waybill);
		settingAreaLayout = view.findViewById(R.id.setting_area_layout);
		areaCountry = (TextView) view.findViewById(R.id.area_country);
		newestVersionTips = (TextView) view.findViewById(R.id.newest_version_tips);
		electronicWaybillCheckbox = (SwitchButton) view.findViewById(R.id.electronic_waybill_checkbox);
		notificationLayout = view.findViewById(R.id.setting_notification_layout);

		// The switch is set here, before bindListeners attaches its listener, so this first
		// setChecked writes nothing.
		countryCode = areaManager.getCurrentCode();
		electronicWaybillCheckbox.setChecked(UserUtils.isElectronicWaybillEnabled(context, countryCode));

		bindListeners();

		// Only an empty cached result starts a check; a cached one is shown directly.
		if (TextUtils.isEmpty(latestVersion)) {
			updateManager.checkUpdate(updateListener);
		} else {
			updateNewVersionTips(latestVersion);
		}

	}

	private void updateNewVersionTips(String result) {
		// Only the exact string "1" shows the marker; any other value, including "null", shows the
		// newest-version text.
		if ("1".equals(result)) {
			newVersionTips.setVisibility(View.VISIBLE);
			newestVersionTips.setVisibility(View.GONE);
		} else {
			newVersionTips.setVisibility(View.GONE);
			newestVersionTips.setVisibility(View.VISIBLE);
		}
	}

	private void bindListeners() {
		newFeatures.setOnClickListener(this);
		aboutSf.setOnClickListener(this);
		feedbackText.setOnClickListener(this);
		checkVersionLayout.setOnClickListener(this);
		praiseView.setOnClickListener(this);
		helpElectronicWaybill.setOnClickListener(this);
		settingAreaLayout.setOnClickListener(this);
		notificationLayout.setOnClickListener(this);

		electronicWaybillCheckbox.setOnCheckedChangeListener(waybillCheckedListener);
	}

	private void showWaybillHelp(Context context) {
		final AlertDialogBuilder builder = AlertDialogBuilder.getInstance(this.context);
		// The dialog has no title, a vertically centred message, a 500 ms slide-in and only a
		// confirm button.
		builder.withTitle((CharSequence) null).withMessage(R.string.electronic_waybill_help, Gravity.CENTER_VERTICAL)
				.withMessageColor(R.color.Color_E).withCancelable(true).withDuration(500)
				.withEffect(Effectstype.SlideBottom).withConfirmText(R.string.help_got_it).withCancelText(null)
				.setDialogListener(new WaybillHelpDialogListener(this, builder)).show();
	}

	private void checkVersion() {
		// With "0" cached only a toast appears; any other value, or none yet, asks the
		// UpdateManager again with no listener, so this call does not update the markers.
		if ("0".equals(latestVersion)) {
			// 最新版本
			ToastUtil.show(context, context.getString(R.string.last_version), Toast.LENGTH_SHORT);
		} else {
			updateManager.checkUpdate(null);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.setting_area_layout:
			// Passing first_used as false opens the picker in settings mode with its done button.
			Intent intent = new Intent(context, SettingCountryActivity.class);
			intent.putExtra("first_used", false);

			startActivity(intent);
			break;
		case R.id.setting_notification_layout:
			startActivity(new Intent(context, BlockSettingActivity.class));
			break;
		case R.id.check_version_layout:
			checkVersion();
			break;
		case R.id.feedback:
			Intent intent2 = new Intent(context, FeedbackActivity.class);
			startActivity(intent2);
			break;
		case R.id.new_features:
			Intent intent3 = new Intent(context, GuideActivity.class);
			startActivity(intent3);
			break;
		case R.id.about_sf:
			Intent intent4 = new Intent(context, AboutSfActivity.class);
			startActivity(intent4);
			break;
		case R.id.help_electronic_waybill:
			showWaybillHelp(context);
			break;
		case R.id.give_a_high_praise:
			try {
				// Opens the store page for this package through a market: URI; when no app handles
				// it, the exception is caught and nothing happens.
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName())));
			} catch (ActivityNotFoundException e) {
				// no app store on the device
			}
			break;
		default:
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View settingView = inflater.inflate(R.layout.setting_fragment, container, false);
		// The context comes from the inflater and must be set before initViews and the listeners
		// that read it.
		context = inflater.getContext();
		updateManager = UpdateManager.getInstance(this.context);
		areaManager = new CountryStore(context);
		initViews(settingView);
		return settingView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		refreshCountry();
	}
}
