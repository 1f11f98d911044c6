/*
 * Renders one store row. The constructors inflate the row layout into this LinearLayout and keep
 * its child views, and setStoreInfo fills them from a StoreInfo and keeps that bean. One click
 * listener then uses the kept bean to open a route screen, a dial prompt or the store detail
 * screen. The touch overrides make the row consume touches that reach it while never intercepting
 * its children's.
 */
package sf.syt.hmt.ui.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.sf.activity.R;

import sf.syt.common.util.tools.Logger;
import sf.syt.common.util.tools.ScreenUtils;
import sf.syt.common.widget.ConfirmDialog;
import sf.syt.common.widget.ViewUtils;
import sf.syt.hmt.model.bean.StoreInfo;
import sf.syt.hmt.ui.activity.RouteActivity;
import sf.syt.hmt.ui.activity.StoreDetailActivity;

/***************************************
 * 店点列表 Item
 ***************************************/
public class StoreItemView extends LinearLayout {

	
	private LinearLayout root;
	
	Context context;
	
	//店点icon
	private SimpleDraweeView storeIcon;
	//店点名称
	private TextView storeName;
	//店点距离
	private TextView storeDistance;
	//店点地址
	private TextView storeAddress;
	//类型
	private ImageView typeOfSend, typeOfFetch, typeOfMoney;
	//点击
	private View goToHereLayout, telephoneLayout, infoLayout;
	
	
	/**
	 * Set only by setStoreInfo with a non-null bean; the click listener reads every field it needs
	 * from here.
	 */
	StoreInfo storeInfo;
	
	/**
	 * The three areas are told apart by view id; the route branch passes getGl_Y as latitude and
	 * getGl_X as longitude.
	 */
	private OnClickListener clickListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if(v.getId()==R.id.go_to_here_layout){//路线
				navigateTo(storeInfo.getGl_Y() , storeInfo.getGl_X());//路线
				
			}else if(v.getId() == R.id.telephone_layout){//电话
				callPhone(storeInfo.getCalltel());
				
			}else if(v.getId() == R.id.info_layout){
				
				openStoreDetail(storeInfo.getStoreNo());
			}
			
		}
	};
	
	
	

	public StoreItemView(Context context, String storeInfo) {
		super(context);
		
		this.context = context;
		initViews();
		
	}
	
	public StoreItemView(Context context, AttributeSet attrs){
		super(context, attrs);
		this.context = context;
		initViews();
	}
	
	public StoreItemView(Context context){
		super(context);
		this.context = context;
		initViews();
	}
	
	/**
	 * Each constructor calls this, so the child views exist before setStoreInfo or any click.
	 */
	private void initViews(){
		// With a non-null parent, inflate attaches the layout to this view and returns this view,
		// so root is the row itself.
		root = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.hmt_store_list_item, this);
		storeIcon = (SimpleDraweeView) ViewUtils.findView(root, R.id.storeIcon);
		storeName = (TextView) ViewUtils.findView(root, R.id.store_name);
		storeDistance = (TextView) ViewUtils.findView(root, R.id.store_distance);
		storeAddress = (TextView) ViewUtils.findView(root, R.id.store_address);
		
		typeOfSend = (ImageView) ViewUtils.findView(root, R.id.type_of_send);
		typeOfFetch = (ImageView) ViewUtils.findView(root, R.id.type_of_fetch);
		typeOfMoney = (ImageView) ViewUtils.findView(root, R.id.type_of_money);
		
		goToHereLayout = ViewUtils.findView(root, R.id.go_to_here_layout);
		telephoneLayout = ViewUtils.findView(root, R.id.telephone_layout);
		infoLayout = ViewUtils.findView(root, R.id.info_layout);
		
		
		bindClicks();
	}
	
	/**
	 * 电话确认弹框
	 */
	private void showCallDialog(final String phone){
		
		if(TextUtils.isEmpty(phone))
			return;

		final View view = LayoutInflater.from(context).inflate(
				R.layout.comfirm_dialog, null);
		final ConfirmDialog dialog = new ConfirmDialog(context, view,
				R.style.customDialog);

		WindowManager wm = dialog.getWindow().getWindowManager();
		int width = ScreenUtils.getScreenWidth(wm);
		int height = ScreenUtils.getScreenHeight(wm);
		Logger.getInstance().log("height : " + height);
		dialog.setSize(width, height);

		TextView tv = (TextView) view.findViewById(R.id.tvContent);
		
		tv.setText(context.getString(R.string.lb_call)+" : "+phone);

		Button btCancle = (Button) view.findViewById(R.id.bt_cancel);
		btCancle.setText(R.string.cancel);
		btCancle.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				dialog.dismiss();

			}
		});

		Button btConfirm = (Button) view.findViewById(R.id.bt_goto);
		btConfirm.setText(R.string.ok);
		btConfirm.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// ACTION_DIAL only opens the dialer with the number filled in, so no call
				// permission is needed and the user still places the call.
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                context.startActivity(intent);

				dialog.dismiss();

			}
		});

		dialog.setCanceledOnTouchOutside(true);
		dialog.show();

	}
	
	/**
	 * 导航
	 */
	final void navigateTo(String latitude, String longitude) {
		// Both coordinate strings must be non-empty; they are passed on unparsed as extras.
		if(TextUtils.isEmpty(latitude) || TextUtils.isEmpty(longitude)){
			return;
		}
		Intent intent = new Intent(context, RouteActivity.class);
        intent.putExtra("storeLatitude", latitude);
        intent.putExtra("storeLongitude", longitude);
        context.startActivity(intent);
    }
	
	/**
	 * 绑定点击监听
	 */
	private void bindClicks(){
		goToHereLayout.setOnClickListener(clickListener);
		telephoneLayout.setOnClickListener(clickListener);
		// info_layout may be absent from the inflated layout, so its listener is bound only when
		// the view is found.
		if(infoLayout!=null){
			infoLayout.setOnClickListener(clickListener);
		}
	}
	
	/**
	 * 获取电话内容
	 */
	final void callPhone(String phone){
		if(!TextUtils.isEmpty(phone)){
			// Only the first number is offered: "123;456" gives 123. If splitting leaves no parts,
			// the whole string is kept.
			String[] phones = phone.split(";");
			if(phones!=null && phones.length > 0)
				phone = phones[0];
			showCallDialog(phone);
		}
	}
	
	/**
	 * 打开店点详情
	 */
	final void openStoreDetail(String storeId){
		if(!TextUtils.isEmpty(storeId)){
			
			Intent intent = new Intent(context, StoreDetailActivity.class);
			intent.putExtra("store_id", storeId);
			context.startActivity(intent);
		}
	}
	
	
	/**
	 * 加载图片
	 */
	public void loadImage(SimpleDraweeView draweeView , String url, int resIdLoading, int resIdFailure) {
		// An existing hierarchy is reused; otherwise one with a 300 ms fade is built. The
		// placeholder and failure images are set on every call, and a null url clears the image.
		GenericDraweeHierarchy hierarchy = draweeView.getHierarchy();

		if (hierarchy == null) {
			hierarchy = new GenericDraweeHierarchyBuilder(this.getResources())
					.setFadeDuration(300).build();
			draweeView.setHierarchy(hierarchy);
		}
		hierarchy.setPlaceholderImage(resIdLoading);// 默认占位图
		hierarchy.setFailureImage(resIdFailure);
		draweeView.setImageURI(url == null ? null : Uri.parse(url));
	}
	
	public void setStoreInfo(StoreInfo storeInfo){
		if(storeInfo !=null){
			this.storeInfo = storeInfo;
			storeName.setText(storeInfo.getStoreName());
			
			
			
			// distance is whole metres. "999" shows "999 m", while "1234" gives 1234/100.0 =
			// 12.34, rounded to 12, then 1.2 Km. A value that is not an integer makes
			// Integer.valueOf throw.
			String distance = storeInfo.getDistance();
			if(!TextUtils.isEmpty(distance)){
				int i = Integer.valueOf(distance);
				if(i < 1000){
					distance = i+" m";
				}else{
					double d = Math.round(i/100.0)/10.0;
					distance = d+" Km";
				}
				
				storeDistance.setText(distance);
			}
			
			
			// Only "1", "2" and "3" set the send and fetch icons; any other value leaves them as
			// the layout or an earlier bind left them.
			String serviceContentType = storeInfo.getServiceContentType();
			if("1".equals(serviceContentType)){//只能寄件
				typeOfSend.setVisibility(View.VISIBLE);
				typeOfFetch.setVisibility(View.GONE);
			}else if("2".equals(serviceContentType)){//只能取件
				typeOfSend.setVisibility(View.GONE);
				typeOfFetch.setVisibility(View.VISIBLE);
			}else if("3".equals(serviceContentType)){//寄件和取件
				typeOfSend.setVisibility(View.VISIBLE);
				typeOfFetch.setVisibility(View.VISIBLE);
			}
			
			
			String storeType = storeInfo.getStoreType();
			// The money icon is set on every bind: shown for store types "1" and "3", hidden
			// otherwise.
			if("1".equals(storeType) || "3".equals(storeType)){
				typeOfMoney.setVisibility(View.VISIBLE);
			}else{
				typeOfMoney.setVisibility(View.GONE);
			}
			
			
			
			storeAddress.setText(storeInfo.getAddress());
		
			loadImage(storeIcon, storeInfo.getStorePicUrl(), R.drawable.ic_launcher, R.drawable.ic_launcher);
			
		}
	}
	
	/**
	 * Returning true marks every touch reaching the row itself as handled, so it is not passed
	 * back to the parent.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event){
		return true;
	}
	
	/**
	 * Never intercepting lets the three click areas receive their touches before the row does.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		return false;
	}
}
