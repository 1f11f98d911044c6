/*
 * Shows the order-success screen. initData shows the order message and decides which of two
 * layouts to show from the goods info passed in. When goods info has a description or at least one
 * photo, the tip layout is shown and the layout prompting for goods details is hidden. The upload
 * button starts a goods-info screen for request code 10, and onActivityResult applies the same
 * check to the goods info it returns. The check button opens OutExpressActivity and closes this
 * screen.
 */
package sf.syt.cn.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sf.activity.R;

import sf.syt.common.base.BaseActivity;
import sf.syt.common.bean.GoodsWrapperBean;

/**
 * 
 * @ClassName: SubmitOrderSuccessActivity
 * @Description: 下单成功界面
 * 
 */
public class SubmitOrderSuccessActivity extends BaseActivity implements
		OnClickListener {

	private Button checkGoodsButton, uploadGoodsButton;
	private String orderNo;
	private String orderMessage;
	private String orderType;
	/**
	 * Goods info entered so far, taken first from the intent and later from the result of request
	 * 10.
	 */
	private GoodsWrapperBean goodsWrapper;

	private TextView submitTipLabel;
	private LinearLayout goodsTipLayout;
	private RelativeLayout goodsMessageLayout;

	@Override
	protected void initData(Bundle savedInstanceState) {
		headTitle.setText(R.string.submit_order_success);

		Intent intent = getIntent();
		if (intent != null) {
			orderMessage = intent.getStringExtra("ORDER_MESSAGE");
			orderNo = intent.getStringExtra("ORDER_NO");
			intent.getStringExtra("ORDER_APPOINT_TIME_KEY");
			goodsWrapper = intent.getParcelableExtra("KEY_GOODSWRAPPER");
			orderType = intent.getStringExtra("ORDER_TYPE_KEY");

			submitTipLabel.setText(orderMessage);
			// Goods info counts as filled when it has a non-empty description or a non-empty photo
			// list. Otherwise, including when no goods info is present, the prompt layout is
			// shown.
			if (goodsWrapper != null) {// 已填写物品信息
				if (!TextUtils.isEmpty(goodsWrapper.getContentDesc())
						|| (goodsWrapper.getPhotoList() != null && !goodsWrapper
								.getPhotoList().isEmpty())) {
					goodsTipLayout.setVisibility(View.VISIBLE);
					goodsMessageLayout.setVisibility(View.GONE);
				} else {
					goodsTipLayout.setVisibility(View.GONE);
					goodsMessageLayout.setVisibility(View.VISIBLE);
				}
			} else {
				goodsTipLayout.setVisibility(View.GONE);
				goodsMessageLayout.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	protected void initView() {
		checkGoodsButton = (Button) findViewById(R.id.mCheckGoodsMessageAction);
		uploadGoodsButton = (Button) findViewById(R.id.mUploadGoodsMessageAction);
		submitTipLabel = (TextView) findViewById(R.id.mSubmitTipLabel);
		goodsTipLayout = (LinearLayout) findViewById(R.id.mGoodsTipLayout);
		goodsMessageLayout = (RelativeLayout) findViewById(R.id.mGoodsMessageLayout);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.order_success;
	}

	@Override
	protected void initEvents() {
		checkGoodsButton.setOnClickListener(this);
		uploadGoodsButton.setOnClickListener(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// Request code 10 matches the startActivityForResult call in onClick. A returned wrapper
		// can only switch the screen to the tip layout; it never switches back to the prompt
		// layout.
		case 10:
			if (data != null) {
				goodsWrapper = data.getParcelableExtra("KEY_GOODSWRAPPER");
				if (goodsWrapper != null) {// 已填写物品信息
					if (!TextUtils.isEmpty(goodsWrapper.getContentDesc())
							|| (goodsWrapper.getPhotoList() != null && !goodsWrapper
									.getPhotoList().isEmpty())) {
						goodsTipLayout.setVisibility(View.VISIBLE);
						goodsMessageLayout.setVisibility(View.GONE);
					}
				}
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		final int viewId = v.getId();
		switch (viewId) {
		case R.id.mCheckGoodsMessageAction:
			Intent intent = new Intent(this, OutExpressActivity.class);
			startActivity(intent);
			// The screen closes after opening OutExpressActivity, so going back does not return to
			// the success page.
			finish();
			break;

		case R.id.mUploadGoodsMessageAction:
			// The goods-info screen is opened through the implicit action
			// "com.sf.action.orderSuccess", and the order number is passed so the goods can be
			// attached to it.
			Intent goodsMessageIntent = new Intent("com.sf.action.orderSuccess");
			goodsMessageIntent.putExtra("ORDER_NO", orderNo);
			startActivityForResult(goodsMessageIntent, 10);
			break;
		default:
			break;
		}
	}

}
