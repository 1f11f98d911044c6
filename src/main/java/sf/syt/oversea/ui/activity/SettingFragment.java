/*
 * Builds the settings tab: version check, country choice, notifications, feedback, guide, about,
 * terms and a store rating link. onCreateView takes the context, gets the UpdateManager and a
 * CountryStore, then initViews finds the widgets, binds every clickable one to this fragment and
 * either starts an update check or shows the known versionStatus. onClick routes taps by view id
 * to other screens or to checkVersion. onResume reloads the country name from the store, so a
 * choice made in SettingCountryActivity appears on return.
 */
package sf.syt.oversea.ui.activity;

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
import sf.syt.common.util.tools.Logger;
import sf.syt.common.util.tools.ToastUtil;
import sf.syt.common.widget.BlockSettingActivity;
import sf.syt.common.widget.UpdateManager;
import sf.syt.common.widget.UpdateListener;

public class SettingFragment extends BaseFragment implements View.OnClickListener
{
	
	Context context;
	
	/**
	 * 检测版本的布局
	 */
	private View checkVersionLayout;

	/**
	 * 选择国家布局
	 */
	private View areaLayout;

	/**
	 * 通知布局
	 */
	private View notificationLayout;

	/**
	 * “新版本已可用”
	 */
	private ImageView newVersionTips;

	/**
	 * 关于
	 */
	private TextView aboutSf;

	/**
	 * 意见与反馈
	 */
	private TextView feedback;

	/**
	 * 去给个好评
	 */
	private TextView praiseView;

	/**
	 * 选择的国家
	 */
	private TextView areaCountry;

	/**
	 * 已经是最新版本了
	 */
	private TextView newestVersionTips;

	/**
	 * 新版本功能说明
	 */
	private TextView newFeatures;
	
	/**
	 * 使用条款和隐私保护
	 */
	private TextView termsView;
		
	/**
	 * 国家编号
	 */
	private String countryCode;
	
	/**
	 * 版本状态
	 */
	String versionStatus;
	
	/**
	 * 版本管理
	 */
	private UpdateManager updateManager;
	
	/**
	 * Read for the current country code and its name; created in onCreateView before initViews
	 * needs it.
	 */
	private sf.syt.common.util.tools.CountryStore areaStore;
	
	/**
	 * 回调函数
	 */
	private UpdateListener updateListener = new UpdateCallback(this); 

	/**
	 * If the store has no country for the current code, the label keeps whatever text it had.
	 */
	private void refreshArea()
	{
		countryCode = areaStore.getCurrentCode();
		AreaCountry country = areaStore.getCountry(countryCode);
		if(country != null)
		{
			areaCountry.setText(country.getName());
		}

	}

	/**
	 * Needs updateManager and areaStore already set, which onCreateView does before calling it.
	 */
	private void initViews(View rootView)
	{
		//标题
		TextView headTitle = (TextView) rootView.findViewById(R.id.head_title);
		headTitle.setText(R.string.setting_title);
		//去掉返回键
		View headLeft = rootView.findViewById(R.id.head_left); 
		headLeft.setVisibility(View.GONE);

		//检查更新布局
		checkVersionLayout = rootView.findViewById(R.id.check_version_layout);

		//新功能介绍（版本说明）
		newFeatures = (TextView) rootView.findViewById(R.id.new_features);

		//关于
		aboutSf = (TextView) rootView.findViewById(R.id.about_sf);

		//意见与反馈
		feedback = (TextView) rootView.findViewById(R.id.feedback);

		//"新版本已可用"
		newVersionTips = (ImageView) rootView.findViewById(R.id.new_version_tips);

		//"去给个好评"
		praiseView = (TextView) rootView.findViewById(R.id.give_a_high_praise);

		//选择的国家布局
		areaLayout = rootView.findViewById(R.id.setting_area_layout);

		//默认选择的国家
		areaCountry = (TextView) rootView.findViewById(R.id.area_country);

		//"已经是最新版本了！"
		newestVersionTips = (TextView) rootView.findViewById(R.id.newest_version_tips);

		//使用条款和隐私保护
		termsView = (TextView) rootView.findViewById(R.id.terms_for_usage);

		//通知布局
		notificationLayout = rootView.findViewById(R.id.setting_notification_layout);

		//默认国家编号
		countryCode = areaStore.getCurrentCode();

		//绑定点击事件
		bindClicks();

		//检测新版本
		if(TextUtils.isEmpty(versionStatus))
		{//为空，开始获取版本状态
			//等待下载结果的返回
			updateManager.checkUpdate(updateListener);
		}
		else
		{
			// A versionStatus that already holds a value is shown directly and no request is made;
			// a null or empty value starts checkUpdate above instead.
			updateVersionTips(versionStatus);
		}
	}//end 'initViews'
	
	/**
	 * 更新"新版本已可用"或者"已经是最新版本了！"标签
	 *@param status "1":有新版本，其他:已经是最新的
	 */
	void updateVersionTips(String status) 
	{
		// Only the string "1" shows the new-version icon; "0", null or any other value shows the
		// newest-version text.
		if("1".equals(status))
		{
			newVersionTips.setVisibility(View.VISIBLE);
			newestVersionTips.setVisibility(View.GONE);
		}
		else
		{
			newVersionTips.setVisibility(View.GONE);
			newestVersionTips.setVisibility(View.VISIBLE);
		}
	}

	private void bindClicks()
	{
		//发布新功能介绍页面(GuideActivity)
		newFeatures.setOnClickListener(this);
		
		//关于(AboutSfActivity)
		aboutSf.setOnClickListener(this);
		
		//意见与反馈(FeedbackActivity)
		feedback.setOnClickListener(this);
		
		//检查更新
		checkVersionLayout.setOnClickListener(this);
		
		//去给个好评
		praiseView.setOnClickListener(this);

		//选择国家
		areaLayout.setOnClickListener(this);

		//使用条款和隐私保护
		termsView.setOnClickListener(this);

		//通知
		notificationLayout.setOnClickListener(this);
	}

	private void checkVersion()
	{
		//是否为最新版本
		if("0".equals(versionStatus))
		{//最新版本
			// Here only "0" counts as newest, while updateVersionTips treats anything but "1" as
			// newest. So with null or "2" the label reads newest, yet a tap still runs another
			// check.
			ToastUtil.show(context, context.getString(R.string.last_version), Toast.LENGTH_SHORT);
		}
		else
		{//不是最新版本
			// Passes no listener, unlike the check started in initViews.
			updateManager.checkUpdate(null);
		}
	}

	@Override
	public void onClick(View v) 
	{
		// An id that matches no case leaves intent null and the tap does nothing.
		Intent intent = null;
		switch (v.getId()) 
		{
		case R.id.setting_area_layout://选择国家
			// first_used false opens the country screen in its header layout with a done button,
			// not the first-launch layout.
			intent = new Intent(context, SettingCountryActivity.class);
			intent.putExtra("first_used", false);
			startActivity(intent);
			break;
		case R.id.setting_notification_layout:
			intent = new Intent(context, BlockSettingActivity.class);
			startActivity(intent);
			break;
		case R.id.check_version_layout://检查更新 
			checkVersion();
			break;
		case R.id.feedback://意见与反馈
			intent = new Intent(context, FeedbackActivity.class);
			startActivity(intent);
			break;
		case R.id.new_features://新功能介绍
			intent = new Intent(context, GuideActivity.class);
			startActivity(intent);
			break;
		case R.id.about_sf://关于
			intent = new Intent(context, AboutSfActivity.class);
			startActivity(intent);
			break;
		case R.id.give_a_high_praise://去给个好评
			// market: URI for this app's own package. If no installed app can handle it, the
			// ActivityNotFoundException is caught and only logged, so the user sees nothing.
			intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
			try
			{
				startActivity(intent);
			}
			catch (ActivityNotFoundException e)
			{
				Logger.getInstance().debug("no market app");
			}
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		View rootView = inflater.inflate(R.layout.oversea_setting_fragment, container, false);
		// The context comes from the inflater and must be set before UpdateManager and
		// CountryStore, which both take it.
		context = inflater.getContext();
		
		//获取版本信息
		updateManager = UpdateManager.getInstance(context);
		
		areaStore = new sf.syt.common.util.tools.CountryStore(context);
		
		//加载控件
		initViews(rootView);
		return rootView;
	}

	@Override
	public void onDestroy() 
	{
		super.onDestroy();
	}

	@Override
	public void onResume() 
	{
		Logger.getInstance().debug("onResume");
		super.onResume();
		// Runs on every resume, so a country changed elsewhere shows when this tab comes back.
		refreshArea();
	}
}//end 'SettingFragment'
