/*
 * Shows the print code for one order. initData takes the member number from the cached user and
 * the order number from the intent, then sends a PrintCodeRequest with the loading dialog shown.
 * The reply goes to PrintCodeCallback, which receives this activity; qrCodeImage is
 * package-visible rather than private.
 */
package sf.syt.cn.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.sf.activity.R;

import sf.syt.cn.net.request.PrintCodeRequest;
import sf.syt.cn.net.request.ResultCallback;
import sf.syt.common.base.BaseActivity;
import sf.syt.common.util.tools.UserUtils;

public class SelfPrintActivity extends BaseActivity implements OnClickListener {

	private Context         context;

	private TextView titleView;


	private String memberNo;

	ImageView qrCodeImage;

	
	/**
	 * The loading dialog and the callback are set before send, so the reply can both fill the
	 * screen and end loading.
	 */
	private void requestPrintCode(String orderNumber, String memberNo) {
		showLoading();
		PrintCodeRequest printRequest = new PrintCodeRequest(
				this.context) ;
		printRequest.setCallback( printCallback ) ;
		printRequest.setOrderNumber( orderNumber) ;
		printRequest.setMemberNo(memberNo) ;
		printRequest.send() ;
	}

	private ResultCallback<String> printCallback = new PrintCodeCallback(this);


	@Override
	protected void initData(Bundle savedInstanceState) {
		// context must be set before requestPrintCode, which builds the request from it.
		this.context = this ;
		memberNo = UserUtils.getUcmpCache( context).getMemNo();
		Intent intent = getIntent() ;
		// Without an intent no request is made; a missing "orderNumber" extra is sent as null.
		if (null != intent) {
			String orderNumber = intent.getStringExtra("orderNumber") ;
			requestPrintCode(orderNumber, memberNo) ;
		}
	}

	@Override
	protected void initView() {
		titleView = (TextView) findViewById(R.id.head_title) ;
		qrCodeImage = (ImageView) findViewById(R.id.qrCodeImg);
		titleView.setText( R.string.print_code_hint) ;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.self_print_layout;
	}

	@Override
	protected void initEvents() {

	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		default:
			break ;
		}
	}

}
