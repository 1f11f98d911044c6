/*
 * Drives a home screen that shows three server lists (center orders, courier deliveries and client
 * deliveries) and a list of self-pickup waybills, and lets the user search, send, refresh, cancel
 * orders and upgrade the app. process, onStart, the menu and the right button start two requests.
 * The reply to requestHomeData arrives in success, which fills the three list fields and their
 * adapters. The reply to requestRecieveChangeWayBillData arrives in changeWayBillSuccess, which
 * fills wayBillList. Pickup screens started with the two request codes return an edited waybill,
 * which replaces its match in wayBillList. A one-shot preference flag triggers a version check,
 * and its reply in postSuccess may lead through dialogs to upgrade.
 */
package com.sf.activity;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sf.adapter.ChangeWaybillBrowserOSAdapter;
import com.sf.adapter.HomeOSDeliveryListAdapter;
import com.sf.adapter.HomeOrderListAdapter;
import com.sf.bean.Delivery;
import com.sf.bean.User;
import com.sf.db.DeliveryResolver;
import com.sf.net.HomeOSNetHelper;
import com.sf.net.HomeOSOrderNetHelper;
import com.sf.net.HttpHeader;
import com.sf.net.ResponseParser;
import com.sf.net.SelectChangeWayBillOSNetHelper;
import com.sf.net.UpdateVerNetHelper;
import com.sf.parse.ChangeWayBillHKOSParser;
import com.sf.parse.HomeOSParser;
import com.sf.parse.UpdateVersionParser;
import com.sf.tools.AppHelper;
import com.sf.tools.FirstLaunchHelper;
import com.sf.tools.LocaleHelper;
import com.sf.tools.LoginUserHelper;
import com.sf.tools.MyListView;
import com.sf.tools.TableBar;
import com.sf.tools.UpdateAPK;
import com.britenix.android.base.AbsInitApplication;
import com.britenix.android.base.BaseActivity;
import com.britenix.android.encrypt.MD5Encrypt;
import com.britenix.android.tools.Log;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;

public class HomeOSActivity extends BaseActivity implements View.OnClickListener{
	private Context self = this;
	private TextView homeSearchButton, homeRightButton;//搜索框，顶栏按钮
	private Button  homeSenderButton, //寄件
			homeSearchAll1,		//全部搜索按钮
			homeSearchAll2 ;	//回复
	private LinearLayout homeNo;//回复布局
	private MyListView deliverysListView,			// 快递员派件OS
			orderListView,				// 中心订单OS
			homeDeliverysClientListView,//华航快运
			receiveListView;		//转寄托运单//自提托运单//
	private FrameLayout homeSearchAllLayout1;	//全部搜索按钮父级
	private FirstLaunchHelper firstLaunchHelper;
	private HomeOSDeliveryListAdapter deliveryAdapter, deliveryClientAdpater;
	private ChangeWaybillBrowserOSAdapter changeWaybillAdapter;//更改托运单适配器
	private HomeOSNetHelper netHelper;
	private List<HomeOSParser.Result.Order> orders;
	private List<HomeOSParser.Result.Delivery> delivery, deliverysFromClient ;
	private ArrayList<ChangeWayBillHKOSParser.WayBill> wayBillList;
	/**
	 * Index of the order row whose cancel button was tapped; it is kept here so the confirm
	 * dialog's callback, which runs later, can look the order up in orders.
	 */
	private int position;
	
	
	/**
	 * Request codes for the pickup screens; onActivityResult tells the two results apart by them,
	 * so they must stay distinct.
	 */
	public static final int BOOKTIME_RECEIVE_REQUEST_CODE = 768543;  //预约时间自取回调ID
	public static final int STORE_RECEIVE_REQUEST_CODE = 778899;//选择门店自取回调ID
	private SelectChangeWayBillOSNetHelper selectChangeWayBillNetHelper;
	
	/**
	 * Finishes this screen when the exit action broadcast arrives, so another component can close
	 * it. It is registered in onCreate and unregistered in onDestroy, so the receiver never
	 * outlives the activity.
	 */
	private BroadcastReceiver mExitReceiver = new BroadcastReceiver(){
		@Override
		public void onReceive(Context context, Intent intent) {
			HomeOSActivity.this.finish();
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		registerReceiver(mExitReceiver, new IntentFilter("com.sf.intent.action.EXIT"));//finish
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Only the courier delivery adapter's bitmaps are recycled here. The adapter is null when
		// no delivery list has been shown yet.
		if (deliveryAdapter != null) {
			deliveryAdapter.recyleAllBitmap();
		}
		unregisterReceiver(mExitReceiver);
	}
	
	@Override
	protected int initPageLayoutID() {
		return R.layout.homeos;
	}

	@Override
	protected void initPageView() {
		homeSearchButton = (TextView) findViewById(R.id.homeSearchButton);
		homeSenderButton = (Button) findViewById(R.id.homeSenderButton);
		orderListView = (MyListView) findViewById(R.id.homeOrderListView);
		homeRightButton = (TextView) findViewById(R.id.homeRightButton);
		
		deliverysListView = (MyListView) findViewById(R.id.homeDeliverysListView);
		homeDeliverysClientListView = (MyListView) findViewById(R.id.homeDeliverysClientListView);
		
		receiveListView = (MyListView) findViewById(R.id.receiveListView);
		
		homeSearchAll1 = (Button) findViewById(R.id.homeSearchAll1);
		homeSearchAllLayout1 = (FrameLayout) findViewById(R.id.homeSearchAllLayout1);
		homeSearchAll2 = (Button) findViewById(R.id.homeSearchAll2);
		homeNo = (LinearLayout) findViewById(R.id.homeNo);
		TableBar.setTableBar(1, this);
		firstLaunchHelper = new FirstLaunchHelper(this);
	}

	@Override
	protected void initPageViewListener() {
		Intent intent = new Intent();
		intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		homeSenderButton.setOnClickListener(this);
		homeSearchButton.setOnClickListener(this);
		homeSearchAll1.setOnClickListener(this);
		homeRightButton.setOnClickListener(this);
		homeSearchAll2.setOnClickListener(this);
		deliverysListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				Intent intent = new Intent();
				intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				Intent intent1 = new Intent(getApplicationContext(), MailDetailActivityOS.class);
				// The tapped row index maps straight into delivery, the same list the adapter was
				// built from in setDeliveryAdapter, so the two must stay in step.
				intent1.putExtra("delivery", (Serializable) delivery.get(arg2));
				startActivity(intent1);
			}
		});
		
		homeDeliverysClientListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				Intent intent = new Intent();
				intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				Intent intent1 = new Intent(getApplicationContext(), MailDetailActivityOS.class);
				intent1.putExtra("delivery", (Serializable) deliverysFromClient.get(arg2));
				startActivity(intent1);
			}
		});
		
		receiveListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
			}
		});
	}

	@Override
	protected void process(Bundle savedInstanceState) {
		ServiceManager.getInstance().startService(getApplicationContext());
		// The flag is cleared and committed before checkVersion runs, so the check happens once
		// each time other code sets isCheckVersion to true. When the flag is false or missing, no
		// check is made.
		SharedPreferences versionSpf = HomeOSActivity.this.getSharedPreferences("sf_syt_version", MODE_PRIVATE);
		Boolean isCheckVersion = versionSpf.getBoolean("isCheckVersion",false);
		if(isCheckVersion){
			SharedPreferences.Editor versioneeditor = versionSpf.edit();
			versioneeditor.putBoolean("isCheckVersion", false);
			versioneeditor.commit();
			checkVersion();
		}
		requestHomeData();
		requestRecieveChangeWayBillData();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		if (LoginUserHelper.isLogin(this)) {
			// Home data is requested again only when all three lists are null or empty, or when
			// LoginUserHelper.REFRESH was set elsewhere. The flag is then reset so a later onStart
			// does not reload. Waybills are re-requested on every start while logged in.
			if ((orders == null || orders.size() < 1) && (delivery == null || delivery.size() < 1)
					&& (deliverysFromClient == null || deliverysFromClient.size() < 1)
					|| LoginUserHelper.REFRESH) {
				requestHomeData();
				LoginUserHelper.REFRESH = false;
			}
			requestRecieveChangeWayBillData();
		}else{
			// After logout the old waybill rows are cleared from the shared list and the adapter
			// is redrawn. Any exception, such as when no waybill list was ever loaded, is caught
			// and printed.
			try {
				if (wayBillList.size()>0 && wayBillList != null) {	// 退出登录，自提托运单没有清空
					wayBillList.clear();
					changeWaybillAdapter.notifyDataSetChanged();
				}	
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		new MenuInflater(getApplicationContext()).inflate(R.menu.home_menu, menu);
		return true;
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		switch (item.getItemId()) {
		case R.id.option_menu_exit:
			exitApp();
			break;
		case R.id.option_menu_refresh:
			requestHomeData();
			requestRecieveChangeWayBillData();
			break;
		default:
			break;
		}
		return true;
	}
//-------------------------两个网络请求（首页），成功回调------------------------------------------------
	/**
	 * 请求首页订单数据（主页）
	 */
	private void requestHomeData() {
		// Joins the ids of the stored deliveries returned by fetchDelivery(0, 10) into one string,
		// e.g. ids 11, 12 and 13 become "11|12|13", with no trailing separator. The string is
		// empty when there are none.
		List<Delivery> deliverys = DeliveryResolver.getInstance(this).fetchDelivery(0, 10);
		StringBuilder b = new StringBuilder();
		if (deliverys != null) {
			int size = deliverys.size();
			for (int i=0;i<size;i++) {
				b.append(deliverys.get(i).getDeliveryId());
				if (i != deliverys.size() - 1) {
					b.append("|");
				}
			}
		}
		// Japanese and Korean settings are swapped for the zh_JP and zh_KR values before the
		// request, so loading data also changes the language saved through LocaleHelper.
		LocaleHelper.SFLang lang = LocaleHelper.getSFLang(this);
		if("ja_JP".equals(lang.toString())){
			LocaleHelper.setSFLang(this, LocaleHelper.SFLang.zh_JP);
		}
		if("ko_KR".equals(lang.toString())){
			LocaleHelper.setSFLang(this, LocaleHelper.SFLang.zh_KR);
		}
		// Each call creates a new helper and stores it in this field; getServerTime reads the
		// response headers of whichever helper was created last.
		netHelper = new HomeOSNetHelper(HttpHeader.getInstance(), this);
		HashMap<String , String> map = new HashMap<String, String>();
		User user = LoginUserHelper.getUser(this);
		// 查询快递员派件OS，中心订单接口
		map.put("userid", user == null ? "" : user.getUserId());
		map.put("deliveryids", b.toString());														// 主页快递ID串，接受方式：多个用 | 分割
		map.put("cmd_type", "0");
		netHelper.setMap(map);
		try {
			requestNetData(netHelper);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 主页（快递员、寄件）业务数据加载完成
	 * @param obj
	 */
	public void success(HomeOSParser obj) {
		// A null parser or result keeps the previous three lists, so the screen then redraws the
		// data of the last successful load.
		if (obj != null) {
			HomeOSParser.Result result = obj.getResult();
			if (result != null) {
				orders = result.getOrders();
				delivery = result.getDeliverys();
				deliverysFromClient = result.getDeliverysFromClient();
			}
		}
		// The empty layout with the second search button is shown only when all three lists are
		// empty. One non-empty list is enough to show the normal view.
		if ((orders == null || orders.size() < 1) && (delivery == null || delivery.size() < 1)
			    && (deliverysFromClient == null || deliverysFromClient.size() < 1)){
			isSuccess("1");
		} else{
			isSuccess("0");
		}
		setHomeOrderAdapter(orders);
		setDeliveryAdapter(delivery); //快递
		setDeliveryClientAdapter(deliverysFromClient);
	}

	/**
	 * 无数据空界面
	 * @param status
	 * @return
	 */
	private boolean isSuccess(String status) {
		// "0" shows the normal search layout and returns true; any other status shows the empty
		// layout and returns false.
		boolean isSuccessed = false;
		if ("0".equals(status)) {
			homeSearchAllLayout1.setVisibility(View.VISIBLE);
			homeSearchAll2.setVisibility(View.GONE);
			homeNo.setVisibility(View.GONE);
			isSuccessed = true;
		} else {
			homeSearchAllLayout1.setVisibility(View.GONE);
			homeSearchAll2.setVisibility(View.VISIBLE);
			homeNo.setVisibility(View.VISIBLE);
		}
		return isSuccessed;
	}
	
	/**
	 * 快递员派件OS
	 * @param delivery
	 */
	public void setDeliveryAdapter(List<HomeOSParser.Result.Delivery> delivery) {
		if (delivery != null && delivery.size() > 0) {
			deliveryAdapter = new HomeOSDeliveryListAdapter(this, delivery);
			// The list gets an explicit pixel size of 180 dp plus 3 pixels per row. For example, 2
			// rows at density 2.0 give 2*180*2 + 2*3 = 726 pixels. A null or empty list hides the
			// view instead.
			deliverysListView.width = mDisplayMetrics.widthPixels;
			deliverysListView.height = (int) (delivery.size() * 180 * mDisplayMetrics.density + delivery.size() * 3);
			deliverysListView.setAdapter(deliveryAdapter);
			deliverysListView.setVisibility(View.VISIBLE);
		} else {
			deliverysListView.setVisibility(View.GONE);
		}
	}
	
	/**
	 *快运项目 
	 * @param delivery
	 */
	public void setDeliveryClientAdapter(List<HomeOSParser.Result.Delivery> delivery) {
		if (delivery != null && delivery.size() > 0) {
			deliveryClientAdpater = new HomeOSDeliveryListAdapter(this,  delivery);
			homeDeliverysClientListView.width = mDisplayMetrics.widthPixels;
			// Sized the same way as the courier list, at 180 dp plus 3 pixels per row.
			homeDeliverysClientListView.height = (int) (delivery.size() * 180 * mDisplayMetrics.density + delivery.size() * 3);
			homeDeliverysClientListView.setAdapter(deliveryClientAdpater);
			homeDeliverysClientListView.setVisibility(View.VISIBLE);
		} else {
			homeDeliverysClientListView.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Http.response  head-server_time
	 * @return 返回时间戳
	 */
	public String getServerTime(){
		// Returns the value of the first "time_stamp" response header, or an empty string when no
		// header matches. A NullPointerException, e.g. when no request has been made yet, is
		// swallowed and also yields "".
		String times = "";
		try {
			Header[] headers = netHelper.getResponseHeader();	
			for (Header h : headers) {
				if (h.getName().equals("time_stamp")) {
					times = h.getValue();
					break;
				}
			}
		} catch (NullPointerException e) {
		}
		return times;
	}
	
	/**
	 * 中心订单OS
	 * @param orders
	 */
	public void setHomeOrderAdapter(List<HomeOSParser.Result.Order> orders) {
		if (orders != null && orders.size() > 0) {
			HomeOrderListAdapter orderListAdapter = new HomeOrderListAdapter(this, orders);
			orderListView.width = mDisplayMetrics.widthPixels;
			// Order rows take 189.43 dp plus 2 pixels each. For example, 3 rows at density 1.5
			// give 3*189.43*1.5 + 6 = 858.435, which the int cast cuts to 858.
			orderListView.height = (int) (orders.size() * 189.43 * mDisplayMetrics.density + orders.size() * 2);
			orderListView.setAdapter(orderListAdapter);
			orderListView.setVisibility(View.VISIBLE);
		} else {
			orderListView.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 五个按钮设置监听
	 */
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		switch (v.getId()) {
		// 查看所有 (2)(无数据)
		case R.id.homeSearchAll1:
		case R.id.homeSearchAll2:
			// In the US locale, both the history buttons and the send button show a not-in-service
			// alert instead of opening their screens.
			if (LocaleHelper.getSFLocale(this).toString().equals("US")) {
				showSimpleAlertDialog(getString(R.string.isService));
				break;
			} else {
				intent.setClass(this, HistoryActivityOS.class);
				startActivity(intent);
			}
			break;
			
		case R.id.homeRightButton:
			requestHomeData();
			requestRecieveChangeWayBillData();
			break;
			
			case R.id.homeItemOrderCancel://订单取消
				if (oprateIsLogin()) {
					// The cancel button's tag must hold the row index as an Integer. The index is
					// kept in position for the dialog callback below.
					position = (Integer) v.getTag();
					// 提示取消
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					builder.setMessage(getString(R.string.alert_cancel));
					builder.setPositiveButton(
							getResources().getString(R.string.sure),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,int which) {
									// cmd_type "3" asks the server to cancel the order, with no
									// cancel reason. The reply arrives in orderSuccess, which
									// reloads the home lists.
									changeOrder(orders.get(position).getOrderId(), "3", null);
								}
							})
							.setNegativeButton(getResources().getString(R.string.cancel), null);
					builder.show();
				}
				break;
				
			case R.id.homeSenderButton://寄件
				if (LocaleHelper.getSFLocale(this).toString().equals("US")) {
					showSimpleAlertDialog(getString(R.string.isService));
					break;
				}
				if (LoginUserHelper.isLogin(this)) {
					intent.setClass(this, FillOrdersOSActivity.class);
					startActivity(intent);
				} else {
					intent.setClass(this, LoginActivity.class);
					// The "home" extra of 1 tells the login screen that it was opened from the
					// send button.
					intent.putExtra("home", 1);
					startActivity(intent);
				}
				break;

			case R.id.homeSearchButton://寻找单号
				intent.setClass(this, SearchActivity.class);
				startActivity(intent);
				break;
		default:
			break;
		}
	}
	
	/**
	 * Returns true when the user is logged in. Otherwise it shows a hint toast, opens the login
	 * screen and returns false, so the caller skips its action.
	 */
	public boolean oprateIsLogin() {
		boolean isLogin = false;
		if (LoginUserHelper.isLogin(this)) {
			isLogin = true;
		} else {
			Toast.makeText(this, R.string.home_login_cue, Toast.LENGTH_SHORT).show();
			Intent intent = new Intent(this, LoginActivity.class);
			startActivity(intent);
		}
		return isLogin;
	}
	
	/**
	 * 修改order成功
	 * @param obj
	 */
	public void orderSuccess(ResponseParser obj) {
		// A null reply leaves the screen as it is. Otherwise the server message is shown and the
		// lists are reloaded, so the changed order is drawn.
		if (obj != null) {
			Toast.makeText(this, obj.getResponse().getMessage(), Toast.LENGTH_SHORT).show();
			requestHomeData();
		}
	}
	
	/**
	 * 
	 * @param order_id:订单ID
	 * @param cmd_type:操作类型，3-取消订单
	 * @param cancel_reason:取消原因	
	 */
	private void changeOrder(String order_id, String cmd_type, String cancel_reason) {
		// A local helper is used, which leaves the netHelper field and the headers read by
		// getServerTime untouched.
		HomeOSOrderNetHelper netHelper = new HomeOSOrderNetHelper(HttpHeader.getInstance(), this);
		HashMap<String , String> map = new HashMap<String, String>();
		User user = LoginUserHelper.getUser(this);
		map.put("order_id", order_id);
		map.put("userid", user.getUserId());
		map.put("cancel_reason",cancel_reason);
		map.put("cmd_type", cmd_type);
		netHelper.setMap(map);
		requestNetData(netHelper);
	}

	   //******************************************检查版本更新**********************************************
	  /**
	   * isNeedUpDate = 1 需要升级
	   * updateType = 0 可以选择性升级
	   * updateType = 1 强制升级
	   */
		  public UpdateVersionParser.Result r;
		  ProgressDialog mProgressDialog;
		  Notification updateNotify;
		  NotificationManager updateNotifyManager;
		  private void checkVersion() {
			UpdateVerNetHelper uvn = new UpdateVerNetHelper(HttpHeader.getInstance(), this,2);
			requestNetData(uvn, false);
		 }
		  
		 /**
		  * 检查版本报结果解析与比较
		  * @param obj
		  */
		public void postSuccess(UpdateVersionParser obj) {
				// Only a successful response stores r and runs the comparison; a failed check
				// changes nothing.
				if (obj != null && obj.getResponse().isSuccess()) {
					r = obj.getResult();
					isNeedUpDate();
				}
		  }
		  
		private void isNeedUpDate(){
			if (r != null) {
				String current_version = AppHelper.getVersionName(self);
				// An upgrade is offered only when AppHelper.compareVersion returns a negative
				// value for the installed version name against the server's current version, and
				// isNeedUpdate is "1". The other paths record false through
				// FirstLaunchHelper.setCurrentVersion.
				if (AppHelper.compareVersion(current_version, r.getCurrentVersion()) < 0) {
					if ("1".equals(r.getIsNeedUpdate().toString())) {
						FirstLaunchHelper.setCurrentVersion(true);
						 // Updatetype "0" shows a dismissible dialog with a later button. "1"
						 // below shows only a download button and cannot be cancelled, so the user
						 // must download to continue. Other values show no dialog, though
						 // setCurrentVersion(true) has already been recorded.
						 if ("0".equals(r.getUpdatetype().toString())) {    
							 AlertDialog.Builder adb = new AlertDialog.Builder(this);
							 adb.setTitle(getResources().getString(R.string.alert));
							 adb.setMessage(getResources().getString(R.string.version_info)
										+ r.getCurrentVersion() + "\n"
										+ r.getUpdateMessage());
							 adb.setPositiveButton(
									getResources().getString(R.string.download),
									new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog,
												int which) {
											// showProgressDialog must run before upgrade, because
											// it creates mProgressDialog and updateNotify, which
											// upgrade passes to UpdateAPK.
											showProgressDialog();
											upgrade(r.getUpdateUrl());
										}
									})
								.setNegativeButton(
									getResources().getString(
											R.string.download_after),
									new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog,
												int which) {
											dialog.dismiss();
										}
								}).create();
								adb.setIcon(R.drawable.ic_launcher);
								adb.show();
							 } else if ("1".equals(r.getUpdatetype().toString())) {     //强制升级
								 AlertDialog.Builder adb = new AlertDialog.Builder(this);
								 adb.setTitle(getResources().getString(R.string.alert));
								 adb.setMessage(getResources().getString(
											R.string.version_info)
										+ r.getCurrentVersion() + "\n"
										+ r.getUpdateMessage());
								 adb.setPositiveButton(
									getResources().getString(R.string.download),
									new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog,
												int which) {
											showProgressDialog();
											upgrade(r.getUpdateUrl());
										}
									}).create();
								 adb.setCancelable(false);// 不能取消对话框
								 adb.setIcon(R.drawable.ic_launcher);
								 adb.show();   
							 }
					} else {//无需更新
						FirstLaunchHelper.setCurrentVersion(false);
					}
				} else {
					FirstLaunchHelper.setCurrentVersion(false);
				}
			}
		}
		
		private void upgrade(String url) {
			// Downloads are stored in the SYTAPK folder under the application cache path.
			String apkPath = AbsInitApplication.CACHE_PATH + "SYTAPK/";
			UpdateAPK updateAPK = new UpdateAPK(
					HomeOSActivity.this, url, apkPath,
					mProgressDialog, updateNotify);
			// The download is checked and started only for a non-empty network URL that contains
			// ".apk". Any other URL goes to UpdateAPK.directHome instead.
			if (!"".equals(url) && url != null && url.contains(".apk") && URLUtil.isNetworkUrl(url)) {
				updateAPK.check();
			} else {
				updateAPK.directHome();
			}
		}
		
		/**
		 * 显示下载进度条
		 * title:属于比较小的标题栏，即在只有一个进度条的情况下用到
		 * message:属于比较中等的提示，即在有title的情况下，用兼顾显示
		 */
		private void showProgressDialog() {
			mProgressDialog = new ProgressDialog(this);
			mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			// The title shows the app name followed by the new version in brackets, e.g. "(2.1.0)"
			// when the server reports 2.1.0.
			mProgressDialog.setTitle(getText(R.string.app_name) + "(" + r.getCurrentVersion() + ")");
			mProgressDialog.setMessage(getText(R.string.loading_data_pelease_wait) + "...");
			mProgressDialog.setIndeterminate(false);
			mProgressDialog.setCancelable(true);
			mProgressDialog.show();
			notifycationDisplay();
		}
		
		/**
		 * 下载在通知栏显示
		 */
		private void notifycationDisplay(){
			// The notification is only built here, at 0% and with an empty intent; it is not
			// posted in this method. upgrade then passes the instance to UpdateAPK.
			updateNotify = new Notification();
			Intent intent = new Intent();
			updateNotify.contentIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE);
			updateNotifyManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
			updateNotify.icon = R.drawable.ic_launcher;
			updateNotify.tickerText = getText(R.string.begin_download);
			updateNotify.setLatestEventInfo(this, getText(R.string.app_name), "0%",updateNotify.contentIntent);
		}
		//******************************************检查版本更新**********************************************
		
		/**
		 * 显示自取托运单列表
		 */
		private void showChangeWaybillListView(List<ChangeWayBillHKOSParser.WayBill> wayBillLit2) {
			// A null list leaves the previous adapter in place. Otherwise each call builds a new
			// adapter over the given list.
			if (wayBillLit2 != null) {
				changeWaybillAdapter = new ChangeWaybillBrowserOSAdapter(this, wayBillLit2);
				receiveListView.setAdapter(changeWaybillAdapter);
			}
		}
		
		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
			// Both pickup screens return the edited waybill in the "WayBill" extra. A result that
			// is not OK, or has no data, changes nothing.
			if (requestCode == STORE_RECEIVE_REQUEST_CODE) {
				Log.e("选择门店自取");
				if (resultCode == RESULT_OK && data != null) {
					Log.e("选择门店自取  成功.. ");
					ChangeWayBillHKOSParser.WayBill wayBill = (ChangeWayBillHKOSParser.WayBill) data
							.getSerializableExtra("WayBill");
					if (wayBill != null) {
						Log.e("选择门店自取  成功..  ==" + wayBill.getValue());
						reflushWaybillListAndUpdateListView(wayBill);
					}
				}
			} else if (requestCode == BOOKTIME_RECEIVE_REQUEST_CODE) {
				Log.e("预约时间");
				if (resultCode == RESULT_OK && data != null) {
					Log.e("预约时间自取  成功.. ");
					ChangeWayBillHKOSParser.WayBill wayBill = (ChangeWayBillHKOSParser.WayBill) data
							.getSerializableExtra("WayBill");
					if (wayBill != null) {
						Log.e("预约时间自取  成功  ==" + wayBill.getValue());
						reflushWaybillListAndUpdateListView(wayBill);
					}
				}
			}
		}
		
		/**
		 * 请求自取托运单数据
		 */
		private void requestRecieveChangeWayBillData() {
			// Nothing is requested while logged out.
			if (LoginUserHelper.isLogin(self)) {
				
				selectChangeWayBillNetHelper = new SelectChangeWayBillOSNetHelper(
							HttpHeader.getInstance(), this);
					
					String userID = LoginUserHelper.getUserId(self);
					// The millisecond timestamp is both signed and sent, so the same string goes
					// to MD5Encrypt.encrypt and to setTimestamp. The signed list holds the user
					// id, the timestamp and a fixed string, in that order.
					String timeStap = String.valueOf(new Date().getTime());
					ArrayList<String> strs = new ArrayList<String>();
					strs.add(userID);
					strs.add(timeStap);
					strs.add("key");

					String encrypt = MD5Encrypt.encrypt(strs);

					selectChangeWayBillNetHelper.setUserId(userID);
					selectChangeWayBillNetHelper.setEncrypt(encrypt);
					selectChangeWayBillNetHelper.setTimestamp(timeStap);
					requestNetData(selectChangeWayBillNetHelper, false);
			}
		}
		public void changeWayBillSuccess(ChangeWayBillHKOSParser obj) {
			// Only a response that isSuccessOS accepts, and that has a result, replaces
			// wayBillList. That server list is the one later edited by
			// reflushWaybillListAndUpdateListView.
			if (obj!=null && obj.getResponse()!= null && obj.getResponse().isSuccessOS()) {
				if (obj.getResult() != null) {
					wayBillList = obj.getResult().getWaybillList();
					showChangeWaybillListView(wayBillList);
				}
			}
		}
		
		//刷新自提托运单数据
		private void reflushWaybillListAndUpdateListView(ChangeWayBillHKOSParser.WayBill wayBill){
			// Replaces the first waybill with the same waybill number at its old index and then
			// rebuilds the adapter. For example, [A, B, C] with a returned B' becomes [A, B', C].
			// With no match or no list, nothing changes.
			if (wayBillList != null) {
				for (int i = 0; i < wayBillList.size(); i++) {
					if (wayBill.getWaybillNo().equals(wayBillList.get(i).getWaybillNo())) {
						wayBillList.remove(i);
						wayBillList.add(i, wayBill);
						showChangeWaybillListView(wayBillList);
						break;
					}
				}
			}
		}
		
}
