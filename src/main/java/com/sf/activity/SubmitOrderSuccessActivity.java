/*
 * Shows the order-submitted page and chooses its cue and description texts from the values
 * returned by LocaleHelper.getSFLocale and LocaleHelper.getSFLang. It also raises
 * LoginUserHelper.REFRESH while the layout is chosen, and backHome sets isNeedRefresh before
 * closing.
 */
package com.sf.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sf.tools.LocaleHelper;
import com.sf.tools.LoginUserHelper;
import com.britenix.android.base.BaseActivity;

public class SubmitOrderSuccessActivity extends BaseActivity {
	/**
	 * Static flag set by backHome; nothing in this class reads it or clears it.
	 */
	public static boolean isNeedRefresh = false;
	@Override
	protected int initPageLayoutID() {
		// Raised as a side effect of layout selection, so it is set whenever this page is built.
		LoginUserHelper.REFRESH = true;
		return R.layout.order_success;
	}

	@Override
	protected void initPageView() {
		TextView submitOrderSaveCue = (TextView) findViewById(R.id.submitOrderSaveCue);
		TextView submitSuccessCue = (TextView) findViewById(R.id.submit_success_cue);
		
	    String locale=LocaleHelper.getSFLocale(this).toString();
	    if("TW".equals(locale)){
	    	submitOrderSaveCue.setText(getResources().getString(R.string.submit_order_save_cue_tw));
	    }
	  //根据国家版本判断是否隐藏提示
	    if(!"CN".equals(locale)){
	    	submitSuccessCue.setVisibility(View.GONE);
	    }
	    
	    /**
	     * 判断版本
	     */
	    String lang = LocaleHelper.getSFLang(this).toString();
	    TextView submit_success_description = (TextView) findViewById(R.id.submit_success_description);
	    // The checks run in order and a later match overwrites an earlier text; for locale "HK"
	    // with lang "zh_TW" only the third check matches, giving the tw description. Locale "CN"
	    // with lang "en_US" matches none, so the layout's own text stays.
	    if(!"CN".equals(locale) && "en_US".equals(lang)){
	    	submit_success_description.setText(getResources().getString(R.string.submit_string_description_sg));
	    }
	    if(!"CN".equals(locale) && "zh_CN".equals(lang)){
	    	submit_success_description.setText(getResources().getString(R.string.submit_string_description_us));
	    }
	    if(("TW".equals(locale) || "HK".equals(locale)) && "zh_TW".equals(lang)){
	    	submit_success_description.setText(getResources().getString(R.string.submit_string_description_tw));
	    }
	    // Only CN with zh_CN also replaces the save cue, overriding the layout text.
	    if("CN".equals(locale) && "zh_CN".equals(lang)){
	    	submit_success_description.setText(getResources().getString(R.string.submit_string_descriptionV3));
	    	submitOrderSaveCue.setText(getResources().getString(R.string.submit_order_save_shipment_cue));
	    }
	}

	@Override
	protected void initPageViewListener() {
	}

	@Override
	protected void process(Bundle savedInstanceState) {
	}

	/**
	 * 返回首页
	 */
	public void backHome(View v) {
		// Set before finish so the flag is up when this page closes.
		isNeedRefresh = true;
		finish();
	}

}
