/*
 * Lets the user pick a region and language, stores the choice in the current_lang preferences,
 * applies it through LocaleHelper and then opens the next screen. On first launch the screen
 * starts with a Hong Kong default, hides the back control and ignores the back key, and confirming
 * goes to HelpActivity. On later visits it shows the stored choice, and confirming goes to a home
 * or login screen. The LanguageSelect picker and the confirm handler share the language object and
 * the region_and_lang label, and nothing is saved unless the label contains a slash.
 */
package com.sf.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sf.bean.Language;
import com.sf.tools.AppHelper;
import com.sf.tools.FirstLaunchHelper;
import com.sf.tools.LocaleHelper;
import com.sf.tools.LoginUserHelper;
import com.sf.wheelview.LanguageSelect;
import com.britenix.android.base.BaseActivity;

public class SelectRegionAndLangActivity extends BaseActivity {
	private TextView tool;
	private Button sure;
	private RelativeLayout input_layout;
	private Language language;
	private TextView region_and_lang;
	private LanguageSelect languageSelect;
	private long oldTime;
	private SharedPreferences langInfo = null;
	private FirstLaunchHelper firstLaunchHelper;
	
	@Override
	protected int initPageLayoutID() {
		return R.layout.select_region_lang_layout;
	}

	@Override
	protected void initPageView() {
		tool = (TextView) findViewById(R.id.tool);

		sure = (Button) findViewById(R.id.sure);
		region_and_lang = (TextView) findViewById(R.id.region_and_lang);
		input_layout = (RelativeLayout) findViewById(R.id.input_layout);
		languageSelect = new LanguageSelect(this);
		language = new Language();
		langInfo = getSharedPreferences("current_lang", 0);
		firstLaunchHelper = new FirstLaunchHelper(this);
		SharedPreferences pre = getSharedPreferences("current_lang", 0);

		// The back text is set unless the stored language_id is an empty string; a missing entry
		// counts as zh_CN.
		String str = pre.getString("language_id", "zh_CN");
		if(!"".equals(str)){
			tool.setText(R.string.back);
		}

		// The first-launch default takes its region and language ids from string resources, while
		// later visits copy the stored ids, which default to empty here.
		if (FirstLaunchHelper.isFirstLaunch(getApplicationContext())) {
			region_and_lang.setText(getResources().getString(R.string.language_hk) + "/"
					+ getResources().getString(R.string.arealanguage));
			language.setArea_id(getResources().getString(R.string.language_hk_regionid));
			language.setLanguage_id(getResources().getString(R.string.language_hk_languageid));
			tool.setVisibility(View.INVISIBLE);
		} else {
			getAreaLanguage(pre.getString("language_id", "zh_CN"),
					pre.getString("region_id", "CN"));
			language.setArea_id(langInfo.getString("region_id", ""));
			language.setLanguage_id(langInfo.getString("language_id", ""));
			tool.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * 根据地区和语言显示对应的文字
	 * @param langId 语言
	 * @param areaId 地区
	 */
	private void getAreaLanguage(String langId, String areaId)
	{
		// Only the listed region/language pairs change the label: HK with en_US shows
		// HongKong/Macau/English, while an unlisted pair such as TW with en_US leaves the previous
		// text.
		if ("CN".equals(areaId) && "zh_CN".equals(langId)) {// 中文
			region_and_lang.setText("中国大陆/简体中文");
		}else if ("HK".equals(areaId) && "zh_CN".equals(langId)) {// 中文
			region_and_lang.setText("香港/澳门/简体中文");
		} else if ("HK".equals(areaId) && "zh_TW".equals(langId)) {// 中文
			region_and_lang.setText("香港/澳門/繁體中文");
		} else if ("HK".equals(areaId) && "en_US".equals(langId)) {// 英文
			region_and_lang.setText("HongKong/Macau/English");
		} else if ("TW".equals(areaId) && "zh_TW".equals(langId)){
			region_and_lang.setText("台灣/繁體中文");
		} else if ("US".equals(areaId) && "zh_CN".equals(langId)){
			region_and_lang.setText("美国/简体中文");
		} else if ("US".equals(areaId) && "en_US".equals(langId)){
			region_and_lang.setText("United States/English");
		} else if ("SG".equals(areaId) && "zh_CN".equals(langId)){
			region_and_lang.setText("新加坡/简体中文");
		} else if ("SG".equals(areaId) && "en_US".equals(langId)){
			region_and_lang.setText("Singapore/English");
		} else if ("JP".equals(areaId) && "zh_JP".equals(langId)){
			region_and_lang.setText("日本/日本語");
		} else if ("JP".equals(areaId) && "en_US".equals(langId)){
			region_and_lang.setText("Japan/English");
		} else if ("JP".equals(areaId) && "zh_CN".equals(langId)){
			region_and_lang.setText("日本/简体中文");
		} else if ("MY".equals(areaId) && "zh_CN".equals(langId)){
			region_and_lang.setText("马来西亚/简体中文");
		} else if ("MY".equals(areaId) && "en_US".equals(langId)){
			region_and_lang.setText("Malaysia/English");
		} else if ("KR".equals(areaId) && "zh_KR".equals(langId)){
			region_and_lang.setText("한국/한국어");
		} else if ("KR".equals(areaId) && "en_US".equals(langId)){
			region_and_lang.setText("South Korea/English");
		} else if ("KR".equals(areaId) && "zh_CN".equals(langId)){
			region_and_lang.setText("韩国/简体中文");
		}
	}
	
	@Override
	protected void initPageViewListener() {
		// tool的点击事件
		tool.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		sure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A tap within 3000 ms of the previous tap is dropped, and oldTime moves forward
				// even then. So taps 1000 ms and then a further 2500 ms after an accepted tap are
				// both dropped, although the second comes 3500 ms after the accepted one.
				long newTime = System.currentTimeMillis();
				if (newTime - oldTime > 3000) {
					oldTime = newTime;
				} else {
					oldTime = newTime;
					return;
				}
				if (FirstLaunchHelper.isFirstLaunch(SelectRegionAndLangActivity.this)) {
					if (region_and_lang.getText().toString()
							.contains("/")) {
						// Each value is written with its own commit, so the four entries are saved
						// one after another rather than as one edit.
						langInfo.edit()
								.putString("info",
										region_and_lang.getText().toString())
								.commit();
						langInfo.edit()
								.putString("language_id",
										language.getLanguage_id()).commit();
						langInfo.edit().putString("region_id",
								language.getArea_id()).commit();
						
						langInfo.edit().putBoolean("changeHome", true).commit();
						
						// On first launch the install version is recorded as the previous version
						// before the locale is applied and HelpActivity is opened.
						FirstLaunchHelper
								.setPreviouseVersion(FirstLaunchHelper
										.getInstallVersion());
						selectRgionAndLanguage(language, 0);
					}
				} else {
					if (region_and_lang.getText().toString().contains("/")) {
						langInfo.edit()
								.putString("info",
										region_and_lang.getText().toString())
								.commit();
						langInfo.edit()
								.putString("language_id",
										language.getLanguage_id()).commit();
						langInfo.edit().putString("region_id",
								language.getArea_id()).commit();
						langInfo.edit().putBoolean("changeHome", true).commit();
						selectRgionAndLanguage(language, 1);

					}
				}
			}
		});
		input_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				try {
					// Any exception from hiding the keyboard is swallowed so the picker still
					// opens.
					AppHelper.hideKeyBoard(SelectRegionAndLangActivity.this);
				} catch (Exception e) {
				}
				// The picker receives the same language object and label that the confirm handler
				// later reads.
				languageSelect
						.show(SelectRegionAndLangActivity.this, language,
								region_and_lang);
			}
		});
	}

	@Override
	protected void process(Bundle savedInstanceState) {

	}

	private void selectRgionAndLanguage(Language language, int start) {
		// 重新本国语言设置
		for (LocaleHelper.SFLang lang : LocaleHelper.SFLang.values()) {
			if (language.getLanguage_id().equals(lang.name().toString())) {
				LocaleHelper.setSFLang(this, lang);
				LocaleHelper.localizedManually(this);
				break;
			}
		}

		// 重新本国国家设置
		for (LocaleHelper.SFLocale sfLocale : LocaleHelper.SFLocale.values()) {
			if (language.getArea_id().equals(sfLocale.name().toString())) {
				LocaleHelper.setSFLocale(this, sfLocale);
				break;
			}
		}

		Intent intent = null;
		// start 0 opens HelpActivity. start 1 sends CN to SfHomeMainActivity or LoginActivity by
		// login state, and other regions to SfHomeOsMainActivity. Any other value follows the same
		// pattern with HomeActivity and HomeOSActivity.
		switch (start) {
		case 0:
			intent = new Intent(this, HelpActivity.class);

			break;
		case 1:

			if("CN".equals(LocaleHelper.getSFLocale(SelectRegionAndLangActivity.this).toString())){

				if (LoginUserHelper.isLogin(getApplicationContext())) {
					// login
					intent = new Intent(this, SfHomeMainActivity.class);
				} else {
					// not login
					intent = new Intent(this, LoginActivity.class);
				}
			}else{
				intent = new Intent(this, SfHomeOsMainActivity.class);

			}

			break;
		default:
			// HomeActivity
			if("CN".equals(LocaleHelper.getSFLocale(SelectRegionAndLangActivity.this).toString())){

				if (LoginUserHelper.isLogin(getApplicationContext())) {
					// login
					intent = new Intent(this, HomeActivity.class);
				} else {
					// not login
					intent = new Intent(this, LoginActivity.class);
				}
			}else{
				intent = new Intent(this, HomeOSActivity.class);

			}

			break;
		}

		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		// setIsFirst is called only while first launch is still reported, after the next screen
		// has been started.
		if(FirstLaunchHelper.isFirstLaunch(SelectRegionAndLangActivity.this)){
			FirstLaunchHelper.setIsFirst();

		}
		finish();

	}

	@Override
	public void onBackPressed() {
		// During first launch the back key does nothing, so the screen can only be left by
		// confirming a choice.
		if (!FirstLaunchHelper.isFirstLaunch(getApplicationContext())){
			super.onBackPressed();
		}
	}
}
