/*
 * Shows the details of one store and lets the user follow it, like it, share it, dial it, open it
 * on a map, or go on to place an order. Store data either arrives as a serialized store in the
 * launching Intent and is drawn at once, or is built from the detail response. In both cases
 * initPageView starts StoreDetailTask, and its onPostExecute fills in or updates the shared store
 * field, the attention state and the like count. onClick branches on the view id and reads store,
 * storeId, attentionStatus and commendCount, which the tasks set on the main thread. A follow or
 * unfollow also edits the static store list in SFMyStoreActivity and sets a refresh flag on
 * SFServiceStore.
 */
package com.sf.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sf.adapter.GalleryAdapter;
import com.sf.bean.ImageInfo;
import com.sf.bean.User;
import com.sf.net.HttpHeader;
import com.sf.net.SFStoreAddCommendNetHelper;
import com.sf.net.SFStoreAttentionNetHelper;
import com.sf.net.SFStoreDetailNetHelper;
import com.sf.parse.ADParser;
import com.sf.parse.SFStoreAddCommendParser;
import com.sf.parse.SFStoreAttentionParser;
import com.sf.parse.SFStoreDetailParser;
import com.sf.parse.SFStoreListParser;
import com.sf.parse.StoreParser;
import com.sf.tools.CustomHomeGallery;
import com.sf.tools.LocaleHelper;
import com.sf.tools.LoginUserHelper;
import com.sf.tools.NetworkingHelper;
import com.sf.wheelview.NoticeWindow;
import com.sf.wheelview.SFStoreMoreWindow;
import com.sf.widget.SFTextView;
import com.sf.widget.SYSImageView;
import com.britenix.android.base.BaseActivity;
import com.britenix.android.tools.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Implements OnClickListener itself, so one switch on the view id in onClick serves every view
 * registered in initPageViewListener.
 */
public class SFStoreDetailActivity extends BaseActivity implements View.OnClickListener{
	
	/**
	 * Within this class it is only read by the debug log in initPageView.
	 */
	public String deliveryId = "";

	/**
	 * 返回
	 */
	private TextView btnBack;
	
	/**
	 * 标题
	 */
	private TextView tvTitle;
	
	/**
	 * 虚拟地址说明
	 */
	private TextView tvVirtualAddrTip;
	
	/**
	 * 关注按钮
	 */
	private TextView btnAddCancelAttention;
	
	/**
	 * 店铺名称
	 */
	private TextView tvStoreName;
	
	/**
	 * 关注的人数
	 */
	private TextView tvAttention;
	
	/**
	 * 服务时间
	 */
	private TextView tvServiceTime;
	
	/**
	 * 店铺代表产品
	 */
	private TextView tvStoreProduct;
	
	/**
	 * 赞的个数
	 */
	private TextView btnCommend;
	
	/**
	 * 分享
	 */
	private TextView btnMore;
	
	/**
	 * 底部
	 */
	private Button buttomBtn;
	/**
	 * Holds the bottom button and is made visible only when the FORWARD extra equals NEXT (1).
	 */
	private LinearLayout storeDetailBtn;
	
	/**
	 * 虚拟地址，位置，手机，可以复制
	 */
	private SFTextView tvVirtualAddr;
	/**
	 * SFTextView rows take a copy-finish tip, which is set in showPartStoreInfo.
	 */
	private SFTextView tvAddress;
	private SFTextView tvPhone;
	
	/**
	 * 轮播的广告图
	 */
	private CustomHomeGallery adGallery;
	
	/**
	 * 轮播的产品图
	 */
	private CustomHomeGallery gallery;
	
	/**
	 * 店铺的照片
	 */
	private SYSImageView ivStoreIMG;
	
	/**
	 * 每条显示数据的布局
	 */
	private LinearLayout llCommend;
	private LinearLayout llResend;
	private LinearLayout llAddress;
	private LinearLayout llPhone;
	
	/**
	 * 无广告图时显示
	 */
	private ImageView ivNoAdImage;
	
	/**
	 * 发送，领取，代收货款 
	 */
	private TextView tvSendSelf;
	private TextView tvReceiveSelf;
	private TextView tvReplacePayment;
	/**
	 * 轮播的图片集合
	 */
	private List<ADParser.Result.Image> listImage; 
	private ADParser aDParser;
	
	/**
	 * Kept as a field, not a local, so the dialog's item listener in phoneClick can index the
	 * chosen number by position.
	 */
	private String[]phoneArray;
	
	private ArrayList<ImageInfo> list;
	private ImageInfo info;
	
	/**
	 * 分享弹窗
	 */
	private SFStoreMoreWindow moreWindow;
	
	public static final int PUSH_SEARCH_STORE_RESPONE_CODE=123908;
	
	/**
	 * NEXT is also compared with the FORWARD extra in initPageView.
	 */
	private static final int NEXT = 1;
	private static final int FAIL = 2;
	
	public static int result = 0;
	
	/**
	 * 为1时显示底部按钮的Key
	 */
	public static final String FORWARD = "forward";
	
	/**
	 * Extra key for the serialized SFStoreListParser.Result.Store passed in;
	 * gotoOrderStoreActivity reuses it to pass the store on.
	 */
	public static final String STORE =  "store";
	
	public static final String STORE_RE =  "store_rec";
	/**
	 * Rebuilt as a new one-element list on each address click and handed to the map screen.
	 */
	private ArrayList<SFStoreListParser.Result.Store> storeList = null;
	
	/**
	 * 传入的storeId
	 */
	public static final String STORE_ID =  "storeid";
	
	public HashMap<String, String>map;
	
	/**
	 * Like count from the last detail response; CommendTask shows this value plus one on success.
	 */
	private int commendCount;
	private int attentionCount;
	/**
	 * 0 means not followed (add-attention background) and any other value means followed; it is
	 * sent as the request type when the follow button is pressed.
	 */
	private int attentionStatus;

	public String changId = "";
	public StoreParser.Result.Store sprs;
	public SFStoreListParser.Result.Store store = null;
	
	/**
	 * Set from the STORE_ID extra and replaced by the passed store's id when one is given; it can
	 * stay null, in which case a like click does nothing.
	 */
	private String storeId = null;
	
	/**
	 * 门店的城市id
	 */
	public String cityId ="0";
	
	public Handler childHandler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case NEXT: {

			}
				break;
			case FAIL:

				break;
			default:
				super.handleMessage(msg);
				break;
			}
		}
	};
	
	@Override
	protected void process(Bundle saveInstanceState) {}
	
	/**
	 * Runs each time the screen returns, so a logged-out user loses the follow button; only
	 * initPageView and StoreDetailTask make it visible again.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (!LoginUserHelper.isLogin(getApplicationContext())) {
			btnAddCancelAttention.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Finds the views, reads the Intent extras, draws any passed store at once, then starts
	 * StoreDetailTask for storeId.
	 */
	@Override
	protected void initPageView() {
		storeDetailBtn = (LinearLayout) findViewById(R.id.store_detail_buttom_btn);
		buttomBtn = (Button) findViewById(R.id.buttom_btn);
		btnBack = (TextView) findViewById(R.id.btn_bar_left);
		tvTitle = (TextView) findViewById(R.id.bar_title);
		btnAddCancelAttention = (TextView) findViewById(R.id.btn_bar_right);
		tvStoreName = (TextView) findViewById(R.id.tv_store_name);
		tvAttention = (TextView) findViewById(R.id.tv_attention);
		tvVirtualAddrTip = (TextView) findViewById(R.id.virtual_addr_tip);
		tvVirtualAddr = (SFTextView) findViewById(R.id.tv_virtual_addr);
		tvAddress = (SFTextView) findViewById(R.id.tv_address);
		tvPhone = (SFTextView) findViewById(R.id.tv_phone);
		tvServiceTime = (TextView) findViewById(R.id.tv_service_time);
		tvStoreProduct = (TextView) findViewById(R.id.tv_store_product);
		btnCommend = (TextView) findViewById(R.id.btn_commend);
		llCommend = (LinearLayout) findViewById(R.id.ll_commend);
		btnMore = (TextView)findViewById(R.id.btn_more);
		llResend = (LinearLayout) findViewById(R.id.ll_resend);
		llPhone = (LinearLayout) findViewById(R.id.ll_phone);
		llAddress = (LinearLayout) findViewById(R.id.ll_address);
		tvSendSelf = (TextView) findViewById(R.id.tv_send_self);
		tvReceiveSelf = (TextView) findViewById(R.id.tv_receive_self);
		tvReplacePayment = (TextView) findViewById(R.id.tv_replace_payment_for_goods);
		adGallery = (CustomHomeGallery) findViewById(R.id.ad_gallery);
		gallery = (CustomHomeGallery) findViewById(R.id.gallery);
		ivStoreIMG = (SYSImageView) findViewById(R.id.iv_store_img);
		ivNoAdImage = (ImageView) findViewById(R.id.iv_no_ad_image);
		
		 //获取数据
        Intent intent = getIntent();
        Log.e("debug", "deliveryId:"+deliveryId);
		
        // Null when the caller passes only STORE_ID; StoreDetailTask then builds the store from
        // the response.
        store = (SFStoreListParser.Result.Store) intent.getSerializableExtra(STORE);
        
        // Defaults to 0 when absent; only the value 1 shows the bottom button.
        int forward = intent.getIntExtra(FORWARD, 0);
        
        // storeId is read only when the extra is present; a passed store overrides it below.
        if (intent.getSerializableExtra(STORE_ID) != null) {
			storeId = intent.getStringExtra(STORE_ID);
		}
        
        if (forward == NEXT) {
        	storeDetailBtn.setVisibility(View.VISIBLE);
		}
        
		initTitleBar();
		
		// With a store object in hand the screen is filled now, and StoreDetailTask later only
		// refreshes the virtual address, attention and likes.
		if (store != null) {
			storeId = store.getStoreId();
			if (store.getAttentionStatus() == 0) {
				btnAddCancelAttention.setBackgroundResource(R.drawable.btn_add_attention_selector);
			} else {
				btnAddCancelAttention.setBackgroundResource(R.drawable.btn_cancle_attention_selector);
			}
			btnAddCancelAttention.setVisibility(View.VISIBLE);
			showPartStoreInfo();
			showStorePic(store.getStorePic());
			
			// Only the first product is used: its message for the text and its image for the
			// gallery; with no products both are hidden.
			if (store.getProductList() != null && store.getProductList().size() > 0 ) {
				tvStoreProduct.setText(store.getProductList().get(0).getProductMessage());
				ivNoAdImage.setVisibility(View.GONE);
				setStoreProductImg();
			} else {
				tvStoreProduct.setVisibility(View.GONE);
				gallery.setVisibility(View.GONE);
			}
		}
		
		gallery.setIsCanDragBmp(false);
		adGallery.setIsCanDragBmp(false);
		
		// Starts even when storeId is null; the id travels as params[0].
		new StoreDetailTask().execute(storeId);
	}
	
	private void initTitleBar(){
		btnBack.setVisibility(View.VISIBLE);
		tvTitle.setText(getResources().getString(R.string.sf_store_detail));
	}
	
	@Override
	protected void initPageViewListener() {
		btnBack.setOnClickListener(this);
		btnAddCancelAttention.setOnClickListener(this);
		tvVirtualAddrTip.setOnClickListener(this);
		llCommend.setOnClickListener(this);
		llResend.setOnClickListener(this);
		buttomBtn.setOnClickListener(this);
		tvAddress.setOnClickListener(this);
		tvPhone.setOnClickListener(this);
		llPhone.setOnClickListener(this);
		llAddress.setOnClickListener(this);
	}

	@Override
	protected int initPageLayoutID() {
		return R.layout.activity_store_detail;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.buttom_btn:
			if (store == null) {
				return;
			}
			// The two flags are chosen separately: the first is true for service content type 2 or
			// 3, the second for store type 1 or 3. For example, content type 3 with store type 2
			// gives (true, false).
			NoticeWindow nw = null;
			if (store.getServiceContentType() == 2 || store.getServiceContentType() == 3) {
				if (store.getStoreType() ==1 || store.getStoreType() == 3) {
					nw = new NoticeWindow(this, storeId,cityId, true, true);
				} else {
					nw = new NoticeWindow(this, storeId, cityId,true, false);
				}
				
			} else {
				if (store.getStoreType() ==1 || store.getStoreType() == 3) {
					nw = new NoticeWindow(this, storeId, cityId,false, true);
				} else {
					nw = new NoticeWindow(this, storeId,cityId, false, false);
				}
				
			}
			nw.show(this);
			break;
		// The address row and the address text both open the map through addressClick.
		case R.id.ll_address: {
			addressClick();
		}
			break;
		case R.id.tv_address: {
			addressClick();
		}
			break;
		case R.id.virtual_addr_tip: {
			if (store == null) {
				return;
			}
			// The dialog joins the store's virtual address and a fixed tip string, separated by a
			// blank line.
			showSimpleAlertDialog(getString(R.string.this_store_virtualAddr_is) + store.getVirtualAddr() + "\n\n" + 
												getString(R.string.address_phone_tip));
		}
			break;
		case R.id.ll_phone: {
			phoneClick();
		}
			break;
		case R.id.tv_phone: {
			phoneClick();
		}
			break;
		case R.id.ll_commend: {
			// Liking needs a login; a null storeId makes the click a no-op, and logged-out users
			// get a toast.
			if (LoginUserHelper.isLogin(getApplicationContext())) {
				if (storeId != null) {
					new CommendTask().execute(storeId);
				}
			} else {
				Toast.makeText(getApplicationContext(), getString(R.string.please_into_my_sf_login_zan), Toast.LENGTH_SHORT).show();
			}
		}
			break;
		case R.id.ll_resend: {
			 // The share window is created on first use and reused for later clicks.
			 if (moreWindow==null) {
				 moreWindow=new SFStoreMoreWindow(SFStoreDetailActivity.this);
			}
			String shareMsg="";
			String serviceContent ="";
			// With products, the share text includes the first product's message and then returns;
			// without products, the branch below builds a shorter text.
			if (store != null) {
				if (store.getProductList() != null && store.getProductList().size() > 0) {
					String addStr = "";
					// Types 1, 2 and 3 each add one service string, and other values add none;
					// store type 1 or 3 then appends the dai_shou string.
					switch (store.getServiceContentType()) {
					case 1:
						serviceContent += getString(R.string.send_self_str);
						break;
					case 2:
						serviceContent += getString(R.string.receive_self_str);
						break;
					case 3:
						serviceContent += getString(R.string.send_receive_self_str);
						break;

					default:
						break;
					}
					if (store.getStoreType() == 1 || store.getStoreType() == 3) {
						serviceContent += getString(R.string.dai_shou_str);
					}
					// City, county and street address are joined with no separator, skipping empty
					// values and the literal text "null". For example, city "A", county "null" and
					// address "B" give "AB".
					if (store.getAddressBean() != null) {
						if (!TextUtils.isEmpty(store.getAddressBean().getCityname()) && !"null".equals(store.getAddressBean().getCityname())) {
							addStr = store.getAddressBean().getCityname();
						}
						if (!TextUtils.isEmpty(store.getAddressBean().getCountyname()) && !"null".equals(store.getAddressBean().getCountyname())) {
							addStr += store.getAddressBean().getCountyname();
						}
						if (!TextUtils.isEmpty(store.getAddressBean().getAddress()) && !"null".equals(store.getAddressBean().getAddress())) {
							addStr += store.getAddressBean().getAddress();
						}
					} 
					// When no address part is usable, the address line is left out of the message.
					if (TextUtils.isEmpty(addStr)) {
						shareMsg=getString(R.string.store_name)+":"+store.getStoreName()+"；\n"+getString(R.string.lb_telephone)+"："+
								store.getPhone() + "\n" + store.getProductList().get(0).getProductMessage() + "。\n"
								+getString(R.string.virtual_addr)+":" + store.getVirtualAddr() +"\n" +getString(R.string.service_content) 
								+ serviceContent;
					} else {
						shareMsg=getString(R.string.store_name)+":"+store.getStoreName()+"；\n"+getString(R.string.lb_telephone)+"："+
								store.getPhone() + "；\n" +
								getString(R.string.lb_short_address) + "：" + addStr+ "。\n" + store.getProductList().get(0).getProductMessage() + "。\n"
								+getString(R.string.virtual_addr)+":" + store.getVirtualAddr() +"\n" +getString(R.string.service_content)
								+ serviceContent;
					}
					
					moreWindow.show("",shareMsg);
					// Returning here keeps the fallback block below from building and showing a
					// second message.
					return;
				} 
			}
			// Reached when the store has no products; a null store shows nothing.
			if (store != null) {
				String addStr = "";
				if (store.getAddressBean() != null) {
					if (!TextUtils.isEmpty(store.getAddressBean().getCityname()) && !"null".equals(store.getAddressBean().getCityname())) {
						addStr = store.getAddressBean().getCityname();
					}
					if (!TextUtils.isEmpty(store.getAddressBean().getCountyname()) && !"null".equals(store.getAddressBean().getCountyname())) {
						addStr += store.getAddressBean().getCountyname();
					}
					if (!TextUtils.isEmpty(store.getAddressBean().getAddress()) && !"null".equals(store.getAddressBean().getAddress())) {
						addStr += store.getAddressBean().getAddress();
					}
				} 
				switch (store.getServiceContentType()) {
				case 1:
					
					serviceContent += getString(R.string.send_self_str);
					break;
				case 2:
					serviceContent += getString(R.string.receive_self_str);
					break;
				case 3:
					serviceContent += getString(R.string.send_receive_self_str);
					break;

				default:
					break;
				}
				if (store.getStoreType() == 1 || store.getStoreType() == 3) {
					serviceContent += getString(R.string.dai_shou_str);
				}
				// With no usable address, the message holds only the name and phone, and the
				// virtual address and service content are left out.
				if (TextUtils.isEmpty(addStr)) {
					shareMsg=getString(R.string.store_name)+":"+store.getStoreName()+"；\n"+getString(R.string.lb_telephone)+"："+
							store.getPhone() ;
				} else {
					shareMsg=getString(R.string.store_name)+":"+store.getStoreName()+"；\n"+getString(R.string.lb_telephone)+"："+
							store.getPhone() +"；\n"+
							getString(R.string.lb_short_address) + "：" + addStr + "。\n"+
							getString(R.string.virtual_addr)+":" + store.getVirtualAddr() +"\n" +getString(R.string.service_content) 
							+ serviceContent;
				}
				
				moreWindow.show("",shareMsg);
			}
			
		}
		break;
		case R.id.btn_bar_left: {
			finish();
		}
			break;
		case R.id.btn_bar_right: {
			// Sends the current status as the type; the response's status becomes the new
			// attentionStatus.
			new StoreAttentionTask().execute(storeId, attentionStatus+"");
		}
			break;

		default:
			break;
		}
	}
	
	/**
	 * Does nothing without a store; the from_activity extra tells the map screen it was opened
	 * from store detail.
	 */
	private void addressClick() {
		if (store != null) {
			Intent intent = new Intent(this, SFStoreMapActivity.class);
			storeList = new ArrayList<SFStoreListParser.Result.Store>();
			storeList.add(store);
			intent.putExtra("from_activity", SFStoreMapActivity.PARAM_FROM_Activity_VALUE_STORE_DETAIL);
			intent.putExtra("store_list", storeList);
			startActivity(intent);
		}
	}
	
	/**
	 * Cancels the carousel timers of both galleries when the screen stops.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		if (gallery!=null) {
			gallery.cancelTimer();
		}
		if (adGallery!=null) {
			adGallery.cancelTimer();
		}
	}
	
	/**
	 * 
	 * 功能：关注店铺的Net请求
	 *
	 */
	private class StoreAttentionTask extends AsyncTask<String, Void, SFStoreAttentionParser>{

		/**
		 * params holds [store id, current attention status as a string], as passed by onClick.
		 */
		@Override
		protected SFStoreAttentionParser doInBackground(String... params) {
			String storeId = params[0];
			String type = params[1];
			return addCancelAttention(storeId, type);
		}

		/**
		 * The UI changes only when a result exists and its response reports success; a failed or
		 * null response shows nothing. Status 0 removes the store from SFMyStoreActivity's list if
		 * it is there, and any other status adds it if it is absent and the list exists.
		 */
		@Override
		protected void onPostExecute(SFStoreAttentionParser result) {
			super.onPostExecute(result);
			if (result != null) {
				if (result.getResult() != null) {
					if (result.getResponse().isSuccess()) {
						Log.e("  statu ==== " + result.getResult().getStatus());
						// Set on every successful change so the store service screen knows to
						// reload its attention data.
						SFServiceStore.isNeedUpdateAttention = true;
						int status = result.getResult().getStatus();
						if (status == 0) {
							btnAddCancelAttention.setBackgroundResource(R.drawable.btn_add_attention_selector);
							// This uses the activity's storeId field, not the local of the same
							// name in doInBackground.
							int index = findStoreIndexByStoreId(storeId);
							if (index >= 0) {
								SFMyStoreActivity.removeStoreAndSetUpdate(index);
							}
						} else {
							btnAddCancelAttention.setBackgroundResource(R.drawable.btn_cancle_attention_selector);
							int index = findStoreIndexByStoreId(storeId);
							// Adds only when the store is not already listed, the store object is
							// known, and SFMyStoreActivity's list has been created.
							if (index < 0 && store != null && SFMyStoreActivity.storeList != null) {
								SFMyStoreActivity.addStoreAndSetUpdate(store);
							}
						}
						// The count and status come from the response, not from local increments,
						// so the label matches the server.
						attentionStatus = status;
						attentionCount = result.getResult().getAttentionCount();
						tvAttention.setText(getString(R.string.sf_store_people_attention) + attentionCount);
						Toast.makeText(SFStoreDetailActivity.this, 
								result.getResponse().getMessage(), Toast.LENGTH_SHORT).show();
					}
				}
			}
		}
	}
	
	/**
	 * 
	 * Function: 关注或取消关注店铺
	 * @param storeId
	 * @param type   当前的关注状态
	 *
	 */
	private SFStoreAttentionParser addCancelAttention(String storeId, String type) {
		// Runs on the background thread; the user id is attached only when a user is logged in,
		// and otherwise the request goes without it.
		SFStoreAttentionNetHelper attentionNetHelper = new SFStoreAttentionNetHelper(HttpHeader.getInstance(), this);
		User user = LoginUserHelper.getUser(getApplicationContext());
		if (user != null) {
			attentionNetHelper.setUserId(user.getUserId());
		}
		attentionNetHelper.setStoreId(storeId);
		attentionNetHelper.setType(type);
		
		return (SFStoreAttentionParser) NetworkingHelper.execute(
				HttpHeader.getInstance().initHeader(getApplicationContext()), attentionNetHelper,
				new SFStoreAttentionParser());
		
	}
	
	/**
	 * 获取门店详情
	 * @param storeId 门店id
	 */
	private SFStoreDetailParser getStoreDetail(String storeId) {
		// Sends storeId as the store code, plus the user id when logged in; an IOException is
		// printed and null is returned, which onPostExecute treats as nothing to show.
		SFStoreDetailNetHelper detailNet = new SFStoreDetailNetHelper(
				HttpHeader.getInstance(), this);
		detailNet.setStoreCode(storeId);
		User user = LoginUserHelper.getUser(getApplicationContext());
		if (user != null) {
			detailNet.setUserId(user.getUserId());
		}
		SFStoreDetailParser dp = null;
		try {
			dp = (SFStoreDetailParser) NetworkingHelper.execute(HttpHeader
					.getInstance().initHeader(getApplicationContext()),
					detailNet, new SFStoreDetailParser(),1);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return dp;
	}
	
	
	/**
	 * 
	 * 门店详细的调用网络的异步任务
	 * 
	 */
	private class StoreDetailTask extends AsyncTask<String, Void, SFStoreDetailParser>{
		@Override
		protected SFStoreDetailParser doInBackground(String... params) {
			String storeid = params[0];
			Log.e("debug", "门店详细task");
			return getStoreDetail(storeid);
		}

		/**
		 * With no passed store, the response builds the store and draws the whole screen; with
		 * one, only the virtual address is refreshed. Both paths then set attention and likes. Any
		 * exception, such as a null address bean or a non-numeric type in parseInt, is caught and
		 * stops the drawing at that step.
		 */
		@Override
		protected void onPostExecute(SFStoreDetailParser result) {
			super.onPostExecute(result);
			try {
				if (result != null) {
					if (result.getResult() != null) {
						if (store == null) {
							// cityId is only set on this path, so when a store came from the
							// Intent it stays "0" for NoticeWindow.
							cityId = result.getResult().getAddressBean().getCityid();
							store = new SFStoreListParser.Result.Store();
							store.setStoreId(result.getResult().getStoreId());
							store.setStoreName(result.getResult().getStoreName());
							store.setPhone(result.getResult().getTelphone());
							store.setAddressBean(result.getResult().getAddressBean());
							store.setStoreImageUrl(result.getResult().getStoreiImageUrl());
							if (!TextUtils.isEmpty(result.getResult().getStoreTime())) {
								store.setStoreTime(result.getResult().getStoreTime());
							}
							if (!TextUtils.isEmpty(result.getResult().getServiceTime())) {
								tvServiceTime.setText(result.getResult().getServiceTime());
							}
							store.setLatitude(result.getResult().getLatitude());
							store.setLongitude(result.getResult().getLongitude());
							store.setAddressBean(result.getResult().getAddressBean());
							// parseInt throws on a non-numeric type; the outer catch then skips
							// every later step, including attention and likes.
							store.setStoreType(Integer.parseInt(result.getResult().getStoreType()));
							store.setServiceContentType(Integer.parseInt(result.getResult().getServiceContentType()));
							
							if (result.getResult().getProductList() != null && result.getResult().getProductList().size() > 0) {
								tvStoreProduct.setText(result.getResult().getProductList().get(0).getStoreContent());
								store.setProductList(result.getResult().getProductList());
								ivNoAdImage.setVisibility(View.GONE);
								setStoreProductImg();
							} else {
								tvStoreProduct.setVisibility(View.GONE);
								gallery.setVisibility(View.GONE);
							}
							store.setVirtualAddr(result.getResult().getVirtualAddr());
							showStorePic(result.getResult().getStorePic());
							showPartStoreInfo();
						} else {
							tvVirtualAddr.setCopyString(store.getVirtualAddr());
							// The stored virtual address is replaced only when the response has a
							// non-empty one.
							if (!TextUtils.isEmpty(result.getResult().getVirtualAddr()) && result.getResult().getVirtualAddr()!= null) {
								store.setVirtualAddr(result.getResult().getVirtualAddr());
							}
						}
						tvVirtualAddr.setCopyFinishTip(getString(R.string.copy_virtualaddress));
						
						// The like total always comes from the response, so both paths show the
						// server count.
						store.setCommentTotal(result.getResult().getCommentTotal());
						
						attentionStatus = result.getResult().getAttentionStatus();
						btnAddCancelAttention.setVisibility(View.VISIBLE);
						if (attentionStatus == 0) {
							btnAddCancelAttention.setBackgroundResource(R.drawable.btn_add_attention_selector);
						} else {
							btnAddCancelAttention.setBackgroundResource(R.drawable.btn_cancle_attention_selector);
						}
						attentionCount = result.getResult().getAttentionCount();
						tvAttention.setText(getString(R.string.sf_store_people_attention) + attentionCount);
						// Saved so CommendTask can show this count plus one after a successful
						// like.
						commendCount = store.getCommentTotal();
						btnCommend.setText(getResources().getString(R.string.sf_store_zan) + commendCount);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 显示门店产品图片
	 */
	private void setStoreProductImg() {
		// Makes the product text visible before the product check, so it shows even if the list is
		// empty.
		tvStoreProduct.setVisibility(View.VISIBLE);
		if (store.getProductList() == null || store.getProductList().size() <= 0) {
			return;
		}
		gallery.setVisibility(View.VISIBLE);
		// The String overload gives one ImageInfo for the first product's image URL, or an empty
		// list when the URL is null.
		ArrayList<ImageInfo> proImgList = getStoreProductImageInfoList(store.getProductList().get(0).getImageUrl());
		gallery.setAdapter(new GalleryAdapter(SFStoreDetailActivity.this, proImgList, true));
	}
	
	/**
	 * 获取店铺的照片
	 * @param imgUrlList
	 */
	private ArrayList<ImageInfo> getStoreProductImageInfoList(ArrayList<String> imgUrlList) {
		ArrayList<ImageInfo> imgInfoList = new ArrayList<ImageInfo>();
		if (imgUrlList != null) {
			for (int i = 0; i < imgUrlList.size(); i++) {
				ImageInfo imgInfo=new ImageInfo();
				imgInfo.setUrl(imgUrlList.get(i));  
				imgInfo.setLoadImageOk(false);
				imgInfoList.add(imgInfo);
			}
			return imgInfoList;
		}
		return imgInfoList;
	}
	
	/**
	 * 获取店铺的照片
	 * @param bigImgUrl
	 */
	private ArrayList<ImageInfo> getStoreProductImageInfoList(String bigImgUrl) {
		// Returns a one-item list marked as not yet loaded, or an empty list for a null URL.
		ArrayList<ImageInfo> imgInfoList = new ArrayList<ImageInfo>();
		if (bigImgUrl != null) {
			ImageInfo imgInfo=new ImageInfo();
			imgInfo.setUrl(bigImgUrl);  
			imgInfo.setLoadImageOk(false);
			imgInfoList.add(imgInfo);
		}
		return imgInfoList;
	}
	
	/**
	 * doInBackground returns null when no user is logged in, and onPostExecute then does nothing.
	 */
	private class CommendTask extends AsyncTask<String, Void, SFStoreAddCommendParser>{
		
		@Override
		protected SFStoreAddCommendParser doInBackground(String... params) {
			String storeid = params[0];
			SFStoreAddCommendParser commendParser = null;
			User user = LoginUserHelper.getUser(getApplicationContext());
			if (user != null) {
				commendParser =  addCommend(user.getUserId(), storeid);
			}
			return commendParser;
		}

		@Override
		protected void onPostExecute(SFStoreAddCommendParser parser) {
			super.onPostExecute(parser);
			try {
				if (parser != null) {
					if (parser.getResponse() != null) {
						if (parser.getResponse().isSuccess()) {
							// Shows commendCount + 1 without changing commendCount; a failed like
							// shows the server message instead.
							btnCommend.setText(getResources().getString(R.string.sf_store_zan)+(commendCount + 1));
						} else {
							Toast.makeText(SFStoreDetailActivity.this, parser.getResponse().getMessage(), Toast.LENGTH_SHORT).show();
						}
					}
				}
			} catch (NullPointerException e) {
				e.printStackTrace();
			} 
		}
	}
		
	/**
	 * Sends the like for storeId, attaching the current user's id when logged in.
	 */
	private SFStoreAddCommendParser addCommend(String userid, String storeId) {
		SFStoreAddCommendNetHelper addCommendNetHelper = new SFStoreAddCommendNetHelper(HttpHeader.getInstance(), this);
		User user = LoginUserHelper.getUser(getApplicationContext());
		if (user != null) {
			addCommendNetHelper.setUserId(user.getUserId());
		}
		addCommendNetHelper.setStoreId(storeId);
		return (SFStoreAddCommendParser) NetworkingHelper.execute(
				HttpHeader.getInstance().initHeader(SFStoreDetailActivity.this), addCommendNetHelper,
				new SFStoreAddCommendParser());
	}
	
	/**
	 * Needs store to be non-null. Draws the name, joined address, phone, service time, virtual
	 * address, service badges and store image, and copies the name and street address into static
	 * fields of NoticeActivity and MailDetailNoticeActivityOS.
	 */
	private void showPartStoreInfo() {
		tvStoreName.setText(store.getStoreName());
		if (store.getAddressBean() != null) {
			String address ="";
			if (!TextUtils.isEmpty(store.getAddressBean().getCityname()) && !"null".equals(store.getAddressBean().getCityname())) {
				address = store.getAddressBean().getCityname();
			}
			if (!TextUtils.isEmpty(store.getAddressBean().getCountyname()) && !"null".equals(store.getAddressBean().getCountyname())) {
				address +=store.getAddressBean().getCountyname();
			}
			if (!TextUtils.isEmpty(store.getAddressBean().getAddress()) && !"null".equals(store.getAddressBean().getAddress())) {
				address += store.getAddressBean().getAddress();
			}
			
			// Attention values are read only when the store has an address bean; the count text is
			// shown only when the status is 1, and otherwise the add-attention background is set.
			attentionCount = store.getAttentionTotal();
			attentionStatus = store.getAttentionStatus();
			
			if (attentionStatus == 1) {
				tvAttention.setText(getString(R.string.sf_store_people_attention) + attentionCount);
			} else {
				btnAddCancelAttention.setBackgroundResource(R.drawable.btn_add_attention_selector);
			}
			tvAddress.setText(address);
			tvAddress.setCopyFinishTip(getString(R.string.copy_2_sms_send));
		}
		NoticeActivity.storeName = store.getStoreName();
		MailDetailNoticeActivityOS.storeName = store.getStoreName();
		if (store.getAddressBean() != null) {
			NoticeActivity.addressStr = store.getAddressBean().getAddress();
			MailDetailNoticeActivityOS.addressStr = store.getAddressBean().getAddress();
		}
		
		tvPhone.setText(store.getPhone());
		tvPhone.setCopyFinishTip(getString(R.string.copy_2_sms_send));
		
		if (!TextUtils.isEmpty(store.getServiceTime())) {
			tvServiceTime.setText(store.getServiceTime());
		}
		if (!TextUtils.isEmpty(store.getVirtualAddr())) {
			tvVirtualAddr.setText(store.getVirtualAddr());
		}
		
		showSendReceivePayment();
		// Loads the store image from its URL or from a cached copy under the given sdcard path
		// through mImageFactory.
		ivStoreIMG.showImageFromUrlOrDBSDcard(store.getStoreImageUrl(), "/mnt/sdcard/syt/", mImageFactory);
		
	}
	
	/**
	 * 发送，领取，代收的图片显示
	 */
	private void showSendReceivePayment() {
		// Store type 1 or 3 highlights the payment badge and others gray it. Content type 1 means
		// send only, 2 receive only and 3 both; other values leave the send and receive
		// backgrounds as they are.
		if (store != null) {
			if (store.getStoreType() ==1 || store.getStoreType() == 3) {
				tvReplacePayment.setBackgroundResource(R.drawable.dai_service_bg);
			} else {
				tvReplacePayment.setBackgroundResource(R.drawable.dai_service_gray);
			}
			switch (store.getServiceContentType()) {
			case 1:
				tvSendSelf.setBackgroundResource(R.drawable.send_service_bg);
				tvReceiveSelf.setBackgroundResource(R.drawable.receive_service_bg_gray);
				break;
			case 2:
				tvSendSelf.setBackgroundResource(R.drawable.send_service_bg_gray);
				tvReceiveSelf.setBackgroundResource(R.drawable.receive_service_bg);
				break;
			case 3:
				tvSendSelf.setBackgroundResource(R.drawable.send_service_bg);
				tvReceiveSelf.setBackgroundResource(R.drawable.receive_service_bg);
				break;

			default:
				break;
			}
		}
	}
	
	/**
	 * Acts only for request code 36868 with RESULT_OK, non-null data and is_login true. It maps a
	 * ja_JP locale to zh_JP and ko_KR to zh_KR, then opens the order screen.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		 if (requestCode == 36868 && resultCode == RESULT_OK) {
		 	if (data == null) {
		 		return;
		 	}
		 	boolean isLogin=data.getBooleanExtra("is_login", false);
		 	if (isLogin) {
		 		Log.e("onActivityResult  is login");
		 		  LocaleHelper.SFLang language = LocaleHelper.getSFLang(this);
		          if ("ja_JP".equals(language.toString())){
		              LocaleHelper.setSFLang(this, LocaleHelper.SFLang.zh_JP);
		          }
		          if ("ko_KR".equals(language.toString())){
		              LocaleHelper.setSFLang(this, LocaleHelper.SFLang.zh_KR);
		          }
		          gotoOrderStoreActivity();
			}
		}
	}
	
	/**
	 * Does nothing until a store is known; otherwise it passes the store under the STORE key.
	 */
	private void gotoOrderStoreActivity() {
		 if (store != null) {
			 Intent intent = new Intent(SFStoreDetailActivity.this, OrderStoreActivity.class);
			 intent.putExtra(STORE, store);
			 startActivity(intent);
		 }
	}
	
	/**
	 * Linear search on store id in SFMyStoreActivity's static list; returns -1 when the list or id
	 * is null or nothing matches.
	 */
	private int findStoreIndexByStoreId(String storeId) {
		if (SFMyStoreActivity.storeList != null && storeId != null) {
			for (int i = 0; i < SFMyStoreActivity.storeList.size(); i++) {
				if (storeId.equals(SFMyStoreActivity.storeList.get(i).getStoreId())) {
					return i;
				}
			}
		}
		return -1;
	}
	
	/**
	 * An empty URL leaves the ad gallery unchanged; otherwise the list and info fields are
	 * replaced with one image, which is set as the adapter.
	 */
	private void showStorePic(String url) {
		/** 轮播图片的信息集合 */
		if (TextUtils.isEmpty(url)) {
			return;
		}
			list = new ArrayList<ImageInfo>(); 
			for (int i = 0; i < 1; i++) {
				info = new ImageInfo();
				info.setUrl(url);
				info.setLoadImageOk(false);
				list.add(info);  
			}
			
		/** 轮播展示图片 */
		if (list != null && list.size() > 0) {
			GalleryAdapter addapter = new GalleryAdapter(this, list, true);
			adGallery.setAdapter(addapter);
		}
	}
	
	/**
	 * The phone field can hold several numbers separated by ';'. One number opens the dialer
	 * directly, and several open a chooser dialog; ACTION_DIAL only fills in the dialer and does
	 * not place the call.
	 */
	private void phoneClick() {
		if (store == null || TextUtils.isEmpty(store.getPhone())) {
			return;
		}
		// The escaped regex matches a literal ';', and split drops trailing empty strings. For
		// example, "123;" gives one number and "123;456" gives two.
		phoneArray = store.getPhone().split("\\;");
		if (phoneArray != null && phoneArray.length == 1) {
			Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+ phoneArray[0]));
			startActivity(intent);
		} else if (phoneArray != null && phoneArray.length > 1) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(getString(R.string.please_choose_phone_num_dial));
			builder.setItems(phoneArray, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) { 
					// Reads the field at click time, so which indexes the array that built the
					// dialog.
					Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+ SFStoreDetailActivity.this.phoneArray[which]));
					startActivity(intent);
					dialog.dismiss();
					}
				});
			builder.show();
		}
	}
}
