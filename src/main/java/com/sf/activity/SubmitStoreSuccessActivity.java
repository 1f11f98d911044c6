/*
 * Shows the store-submitted page, picks cue and description texts from the locale and language
 * that LocaleHelper reports, and raises LoginUserHelper.REFRESH while its layout is chosen.
 * backHome only closes the page.
 */
package com.sf.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sf.tools.LocaleHelper;
import com.sf.tools.LoginUserHelper;
import com.britenix.android.base.BaseActivity;

public class SubmitStoreSuccessActivity extends BaseActivity {

	@Override
	protected int initPageLayoutID() {
		// Set during layout selection, so it is raised each time this page is built.
		LoginUserHelper.REFRESH = true;
		return R.layout.store_success;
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
	    	// Any locale other than "CN" hides the success cue.
	    	submitSuccessCue.setVisibility(View.GONE);
	    }
	    
	    /**
	     * 判断版本
	     */
	    String lang = LocaleHelper.getSFLang(this).toString();
	    TextView submit_success_description = (TextView) findViewById(R.id.submit_success_description);
	    // Later checks overwrite earlier ones; for example locale "TW" with "zh_TW" ends on the tw
	    // text. There is no CN branch, so with locale "CN" the layout's description is kept.
	    if(!"CN".equals(locale) && "en_US".equals(lang)){
	    	submit_success_description.setText(getResources().getString(R.string.submit_string_description_sg));
	    }
	    if(!"CN".equals(locale) && "zh_CN".equals(lang)){
	    	submit_success_description.setText(getResources().getString(R.string.submit_string_description_us));
	    }
	    if(("TW".equals(locale) || "HK".equals(locale)) && "zh_TW".equals(lang)){
	    	submit_success_description.setText(getResources().getString(R.string.submit_string_description_tw));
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
		finish();
	}

}
