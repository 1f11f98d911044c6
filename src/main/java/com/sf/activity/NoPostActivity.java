/*
 * Shows web pages from a service list fetched with type "4": process sends the request, and
 * postSuccess stores the list and loads the default entry into a WebView. Three tab buttons then
 * switch between list entries through topClick and showWeb. selectConfig remembers the shown tab
 * so that reselecting it does nothing; it starts at 0 to match the page loaded after the fetch. In
 * TW the left tab maps to entry 3 and the right tab to entry 1, while elsewhere tab n maps to
 * entry n.
 */
package com.sf.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import com.sf.net.HttpHeader;
import com.sf.net.NoPostNetHelper;
import com.sf.parse.ServiceListPaser;
import com.sf.tools.CallHelper;
import com.sf.tools.LocaleHelper;
import com.britenix.android.base.BaseActivity;

import java.util.List;

public class NoPostActivity extends BaseActivity implements View.OnClickListener {
	private TextView btn_left,bt_left, btn_center, btn_right,btn_servicetel;
	private WebView webView;
	private int selectConfig = 0;
	private List<ServiceListPaser.Result.Service> list;
	
	@Override
	protected int initPageLayoutID() {
		return R.layout.nopost_layout;
	}

	@Override
	protected void initPageView() {
		btn_left = (TextView) findViewById(R.id.btn_left);
		bt_left = (TextView) findViewById(R.id.bt_left);
		btn_center = (TextView) findViewById(R.id.btn_center);
		btn_right = (TextView) findViewById(R.id.btn_right);
		btn_servicetel = (TextView) findViewById(R.id.btn_servicetel);
		LocaleHelper.SFLocale locale = LocaleHelper.getSFLocale(this);
		// JP, KR, MY, US and SG hide all three tabs, leaving only the page loaded after the fetch;
		// TW hides the centre tab and relabels the left one.
		if("JP".equals(locale.toString()) ||
				"KR".equals(locale.toString()) ||
				"MY".equals(locale.toString()) ||
				"US".equals(locale.toString()) ||
				"SG".equals(locale.toString())){
			bt_left.setVisibility(View.GONE);
			btn_center.setVisibility(View.GONE);
			btn_right.setVisibility(View.GONE);
		}else if("TW".equals(locale.toString())){
			btn_center.setVisibility(View.GONE);
			bt_left.setText(getResources().getString(R.string.btn_left1));
		}
		
		webView = (WebView) findViewById(R.id.webView);
		webView.clearCache(true);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setSupportZoom(true);
		// Any RuntimeException from enabling zoom controls is printed, and setup continues without
		// them.
		try{
			webView.getSettings().setBuiltInZoomControls(true);
		}catch(RuntimeException e){
			e.printStackTrace();
		}
	}

	@Override
	protected void initPageViewListener() {
		btn_left.setOnClickListener(this);
		bt_left.setOnClickListener(this);
		btn_center.setOnClickListener(this);
		btn_right.setOnClickListener(this);
		btn_servicetel.setOnClickListener(this);
	}

	@Override
	protected void process(Bundle bundle) {
		doPost("4");
	}
	
	/**
	 * Each branch acts only when the tab differs from selectConfig; tapping the left tab right
	 * after start leaves the page unchanged because selectConfig is already 0.
	 */
	private void topClick(int num){
		switch(num){
			case 0 :
				if(selectConfig != 0){
					bt_left.setBackgroundResource(R.drawable.pick_left_selected);   
			    	btn_center.setBackgroundResource(R.drawable.pick_center_normal);
					btn_right.setBackgroundResource(R.drawable.pick_right_normal);
					if("TW".equals(LocaleHelper.getSFLocale(this).toString())){
						showWeb(3);
					}else{
						showWeb(0);
					}
					selectConfig = 0;
				}
				break;
			case 1 :
				if(selectConfig != 1){
					bt_left.setBackgroundResource(R.drawable.pick_left_normal);   
			    	btn_center.setBackgroundResource(R.drawable.pick_center_select);
					btn_right.setBackgroundResource(R.drawable.pick_right_normal);
					showWeb(1);
					selectConfig = 1;
				}
				break;
			case 2 :
				if(selectConfig != 2){
					bt_left.setBackgroundResource(R.drawable.pick_left_normal);   
			    	btn_center.setBackgroundResource(R.drawable.pick_center_normal);
					btn_right.setBackgroundResource(R.drawable.pick_right_selected);
					if("TW".equals(LocaleHelper.getSFLocale(this).toString())){
						showWeb(1);
					}else{
						showWeb(2);
					}
					selectConfig = 2;
				}
				break;
		}
	}
	
	private void showWeb(int which){
		// Out-of-range indexes load nothing: with a three-entry list in TW, showWeb(3) fails this
		// size check. The WebViewClient, which keeps followed links inside this WebView, is
		// installed only when the check passes.
		if(list != null && list.size() > which){
			if(list.get(which) != null){
				webView.loadUrl(list.get(which).getUrl().toString());
			}
			webView.setWebViewClient(new WebViewClient() {
		        @Override
		        public boolean shouldOverrideUrlLoading(WebView view, String url) {
		        	webView.loadUrl(url);
		            return true;
		        }
		    });
		}
	}
	
	private void doPost(String type) {
		String lang = LocaleHelper.getSFLang(this).toString();
		// A ko_KR language setting is replaced by zh_KR before the request is built.
		if("ko_KR".equals(lang)){
			LocaleHelper.setSFLang(this, LocaleHelper.SFLang.zh_KR);
		}
		NoPostNetHelper npn = new NoPostNetHelper(
				HttpHeader.getInstance(), this);
		npn.setType(type);
		// An exception from requestNetData is printed and swallowed, which leaves the page empty.
		try {
			requestNetData(npn);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void postSuccess(ServiceListPaser parser) {
		// A null parser or response does nothing, and a failed response shows its message and
		// closes the screen.
		if (parser != null && parser.getResponse() != null) {
			if (parser.getResponse().isSuccess()) {
				ServiceListPaser.Result r = parser.getResult();
				// If the service list is null, showWeb loads nothing.
				list = r.getServiceList();
				if("TW".equals(LocaleHelper.getSFLocale(this).toString())){
					showWeb(3);
				}else{
					showWeb(0);
				}
			}else{
				Toast.makeText(this, parser.getResponse().getMessage(), android.widget.Toast.LENGTH_SHORT).show();
				finish();
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.btn_left : finish();break;
			case R.id.btn_right : 
				topClick(2);
				break;
			case R.id.btn_servicetel :
				CallHelper.callHotline(NoPostActivity.this);
				break;
			case R.id.bt_left :
				topClick(0);
				break;
			case R.id.btn_center :
				topClick(1);
				break;
		}
	}
}
