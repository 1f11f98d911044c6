/*
 * Settings tab that shows the current country and whether a newer app version exists, and opens
 * the region, notification, version, feedback, guide, about and store-rating actions. onCreateView
 * creates UpdateManager and CountryStore before initViews, which needs both. The version state is
 * a string, "1" for an available update and "0" for none. updateListener fills it, and a rebuilt
 * view reuses it instead of asking again. onResume re-reads the stored country, so a choice made
 * in SettingCountryActivity shows on return.
 */
package sf.syt.hmt.ui.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sf.activity.R;

import sf.syt.common.base.BaseFragment;
import sf.syt.common.bean.AreaCountry;
import sf.syt.common.util.tools.CountryStore;
import sf.syt.common.util.tools.Logger;
import sf.syt.common.util.tools.ToastUtil;
import sf.syt.common.widget.BlockSettingActivity;
import sf.syt.common.widget.UpdateListener;
import sf.syt.common.widget.UpdateManager;

public class SettingFragment extends BaseFragment implements View.OnClickListener{
	Context context;
	private View checkVersionLayout, areaLayout, notificationLayout;
	private TextView newFeaturesView;
	private TextView aboutSfView;
	private TextView feedbackView, praiseView;
	private TextView areaCountryView;
	private ImageView newVersionTips;
	// 最新版本提示
	private TextView newestVersionTipsView;
	// 当前区域的国家码
	private String areaCode;
	/**
	 * Null until the first version check answers; kept on the fragment instance, so later
	 * onCreateView calls reuse it.
	 */
	String newVersionState;
	private UpdateManager updateManager;
	private CountryStore countryStore;

	/**
	 * 版本检查结果回调
	 */
	private UpdateListener updateListener = new UpdateListener() {
		@Override
		public void onNeedToUpdate(String apkUrl) {
			// Both callbacks record the state before drawing it, so a rebuilt view and
			// checkVersion can rely on it.
			newVersionState = "1";
			showNewVersionTips(newVersionState);
		}

		@Override
		public void onNoNeedToUpdate() {
			newVersionState = "0";
			showNewVersionTips(newVersionState);
		}
	};


	/**
	 * Looks up the stored code in CountryStore; if no country matches, the label keeps its
	 * previous text.
	 */
	private void refreshAreaCountry() {
		areaCode = countryStore.getCurrentCode();
		AreaCountry country = countryStore.getCountryByCode(areaCode);
		if (null != country) {
			areaCountryView.setText(country.getName());
		}
	}


	private void initViews(View view) {
		((TextView) view.findViewById(R.id.head_title)).setText(R.string.setting_title);
		view.findViewById(R.id.head_left).setVisibility(View.GONE);
		checkVersionLayout = view.findViewById(R.id.check_version_layout);
		newFeaturesView = (TextView) view.findViewById(R.id.new_features);
		aboutSfView = (TextView) view.findViewById(R.id.about_sf);
		feedbackView = (TextView) view.findViewById(R.id.feedback);
		newVersionTips = (ImageView) view.findViewById(R.id.new_version_tips);
		praiseView = (TextView) view.findViewById(R.id.give_a_high_praise);
		areaLayout = view.findViewById(R.id.setting_area_layout);
		areaCountryView = (TextView) view.findViewById(R.id.area_country);
		newestVersionTipsView = (TextView) view.findViewById(R.id.newest_version_tips);
		notificationLayout = view.findViewById(R.id.setting_notification_layout);

		// Only the code is read here; the country label itself is filled by refreshAreaCountry
		// from onResume.
		areaCode = countryStore.getCurrentCode();

		bindClicks();
		// 判断是否显示新版本提示
		if (TextUtils.isEmpty(newVersionState)) {
			// Only a view built before any answer asks the server; later builds draw from
			// newVersionState.
			updateManager.checkUpdate(updateListener);
		} else {
			showNewVersionTips(newVersionState);
		}
	}


	private void showNewVersionTips(String newVersionState) {
		// Any value other than "1", including "0" and null, hides the badge and shows the
		// up-to-date text.
		if ("1".equals(newVersionState)) {
			newVersionTips.setVisibility(View.VISIBLE);
			newestVersionTipsView.setVisibility(View.GONE);
		} else {
			newVersionTips.setVisibility(View.GONE);
			newestVersionTipsView.setVisibility(View.VISIBLE);
		}
	}


	private void bindClicks() {
		newFeaturesView.setOnClickListener(this);
		aboutSfView.setOnClickListener(this);
		feedbackView.setOnClickListener(this);
		checkVersionLayout.setOnClickListener(this);
		praiseView.setOnClickListener(this);
		areaLayout.setOnClickListener(this);
		notificationLayout.setOnClickListener(this);
	}

	private void checkVersion() {
		// With "0" the user only gets a toast; with "1" or no answer yet, a new check runs with a
		// null listener instead of updateListener.
		if ("0".equals(newVersionState)) {
			ToastUtil.show(context, context.getString(R.string.last_version), Toast.LENGTH_SHORT);
		} else {
			updateManager.checkUpdate((UpdateListener) null);
		}
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.setting_area_layout:
				Intent areaIntent = new Intent(context, SettingCountryActivity.class);
				// first_used=false puts SettingCountryActivity in settings mode, where a tap
				// finishes it and onResume here shows the new country.
				areaIntent.putExtra("first_used", false);
				startActivity(areaIntent);
				break;
			case R.id.setting_notification_layout:
				Intent intent = new Intent(context, BlockSettingActivity.class);
				startActivity(intent);
				break;
			case R.id.check_version_layout:
				checkVersion();
				break;
			case R.id.feedback:
				Intent feedbackIntent = new Intent(context, FeedbackActivity.class);
				startActivity(feedbackIntent);
				break;
			case R.id.new_features:
				Intent newFeatureIntent = new Intent(context, GuideActivity.class);
				startActivity(newFeatureIntent);
				break;
			case R.id.about_sf:
				Intent aboutIntent = new Intent(context, AboutSfActivity.class);
				startActivity(aboutIntent);
				break;
			case R.id.give_a_high_praise:
				// Opens this package's store page through a market: URI; if no installed app
				// handles it, startActivity throws ActivityNotFoundException, which is only
				// logged.
				Intent praiseIntent = new Intent(Intent.ACTION_VIEW,
						Uri.parse("market://details?id=" + context.getPackageName()));
				try {
					startActivity(praiseIntent);
				} catch (ActivityNotFoundException e) {
					Logger.getInstance().log("no market app");
				}
				break;
			default:
				break;
		}
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.hmt_setting_fragment, container, false);
		// context comes from the inflater and must be set before UpdateManager, CountryStore and
		// initViews use it.
		context = inflater.getContext();
		updateManager = UpdateManager.getInstance(context);
		countryStore = new CountryStore(context);
		initViews(view);
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onResume() {
		Logger.getInstance().log("onResume");
		super.onResume();
		// Runs on every return to this tab, e.g. after SettingCountryActivity finishes.
		refreshAreaCountry();
	}

}
