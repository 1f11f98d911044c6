/*
 * Runs the home screen: it shows four lists of the user's shipments, the nearest store found from
 * the device location, an unread badge for the message center and, when a flag asks for it, a
 * version-update prompt. Home data goes from requestHomeData to the server; success hands the
 * parsed response to loadAllTypeOrders. That method rewrites the local berth store. history then
 * reads the store back on a worker thread, and childHandler moves the result to the main thread,
 * where showView binds each list. Broadcast receivers registered in onCreate and initPageView
 * trigger reloads or badge updates, and onDestroy unregisters them all.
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
import android.location.Address;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sf.adapter.HomeNativeDeliveryListAdapter;
import com.sf.adapter.HomeNativeOrderListAdapter;
import com.sf.adapter.StoreReceviceBrowserAdapter;
import com.sf.adapter.StoreShipmentBrowserAdapter;
import com.sf.bean.City;
import com.sf.bean.Delivery;
import com.sf.bean.FillOrderBean;
import com.sf.bean.MsgRecord;
import com.sf.bean.OrderDraft;
import com.sf.bean.User;
import com.sf.db.AddressResolver;
import com.sf.db.BerthResolver;
import com.sf.db.DeliveryResolver;
import com.sf.db.MsgRecordResolver;
import com.sf.map.MapABCLocationUtil;
import com.sf.net.HomeNetHelper;
import com.sf.net.HomeOrderOSNetHelper;
import com.sf.net.HttpHeader;
import com.sf.net.MsgCenterListNetHelper;
import com.sf.net.ResponseParser;
import com.sf.net.SFStoreSearchByLatitudeAndLongitudeNetHelper;
import com.sf.net.UpdateVerNetHelper;
import com.sf.parse.HomeParser;
import com.sf.parse.MsgCenterParser;
import com.sf.parse.PeopleListParser;
import com.sf.parse.SFStoreListParser;
import com.sf.parse.StoreUnfinshOrderParser;
import com.sf.parse.UpdateVersionParser;
import com.sf.tools.AppHelper;
import com.sf.tools.DateUtil;
import com.sf.tools.FirstLaunchHelper;
import com.sf.tools.LocaleHelper;
import com.sf.tools.LoginUserHelper;
import com.sf.tools.MyListView;
import com.sf.tools.NetworkingHelper;
import com.sf.tools.TableBar;
import com.sf.tools.UpdateAPK;
import com.sf.wheelview.ElasticScrollView;
import com.sf.wheelview.OrderpopWindow;
import com.britenix.android.net.ErrorInfo;
import com.britenix.android.tools.GetPhoneState;
import com.britenix.android.tools.Log;

import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Implements OnLocationListener itself, but initPageViewListener also installs a separate
 * anonymous listener through setOnLocationListener. That listener also handles the failure case.
 */
public class HomeActivity extends LocationBaseActivity implements
		View.OnClickListener , LocationBaseActivity.OnLocationListener {

	private static final int FAIL = 2222;
	/**
	 * Message code that history() sends to childHandler once the four draft lists have been read
	 * back from the store.
	 */
	private static final int SUCCESS = 1111;

	NotificationManager updateNotifyManager;
	Notification updateNotify;
	private ElasticScrollView elasticScrollView;
	private Button msgCenter;
	private TextView msgCenterUnreadCount;
	
	/**
	 * Created with the activity on the main thread, so a message sent from a background thread
	 * runs the badge update on the UI thread. updateMsgCenterUnreadCount relies on this from
	 * doInBackground.
	 */
	private UnreadCountHandler unreadCountHandler = new UnreadCountHandler();
	private RelativeLayout latestNearStoreLayout;
	private TextView nearStoreStance;
	private SFStoreSearchByLatitudeAndLongitudeNetHelper searchByLatitudeAndLongitudeNetHelper;
	private PushReciever pushRecever;

	/**
	 * Ignores the message contents and re-counts unread records in the local message store each
	 * time it runs.
	 */
	private class UnreadCountHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int count = MsgRecordResolver.getInstance(HomeActivity.this).unreadRecordsCount();
			// A count of zero hides the badge and clears its text. Any other count, for example 3,
			// shows "3".
			if (count == 0) {
				msgCenterUnreadCount.setVisibility(View.GONE);
				msgCenterUnreadCount.setText("");
			} else {
				msgCenterUnreadCount.setText(Integer.toString(count));
				msgCenterUnreadCount.setVisibility(View.VISIBLE);
			}
		}

	}
	
	/**
	 * Nearest store from the last location search. It is null when the location failed or no store
	 * was found, and the nearest-store click then shows a toast instead of opening details.
	 */
	private SFStoreListParser.Result.Store mLatestStore;

	private FirstLaunchHelper firstLaunchHelper;
	private MyListView deliverysListView;
	private MyListView orderListView;
	private MyListView deliverysClientListView;
	private TextView homeRightButton;
	private MyListView receviceListView;
	private MyListView storeFinshOrderListView;
	private Button histroyOrder;
	private TextView homeSearchAll1;
	private StoreShipmentBrowserAdapter shipmentAdapter;
	private StoreReceviceBrowserAdapter receviceAdapter;
	private HomeNativeOrderListAdapter orderListAdapter;
	private HomeNativeDeliveryListAdapter deliveryAdapter;
	/**
	 * Drafts read back from the berth store by type code: deliveryList holds type "5", orderList
	 * type "4", deliveryClientList type "6".
	 */
	private List<OrderDraft> deliveryList, orderList, deliveryClientList;
	/**
	 * Raw server lists from the last home response that had a result. loadAllTypeOrders keeps the
	 * previous values when a new response has no result.
	 */
	private List<HomeParser.Result.Order> orders;
	private List<HomeParser.Result.Delivery> delivery;
	private List<HomeParser.Result.Receive> receive;

	/**
	 * Last home response with a result. getServerTime reads its timestamp to age received items.
	 */
	HomeParser parser;
	/**
	 * Drafts of type "3", bound to receviceListView.
	 */
	private List<OrderDraft> recevice;

	private HomeNetHelper netHelper;
	private List<HomeParser.Result.Delivery> deliverysFromClient;
	private OrderpopWindow popwindow;
	private TextView noHistorysTextview;
	/**
	 * Serves both as the action the notice receiver filters on and as the action it compares
	 * against.
	 */
	private static final String notice = "com.sf.activity.NoticeActivity";
	/**
	 * Preferences file "current_lang", holding the FirstHome and update_version flags that decide
	 * whether onStart and process fetch from the server.
	 */
	private SharedPreferences langInfo = null;
	/**
	 * Copied from SubmitOrderSuccessActivity.isNeedRefresh in onStart. requestHomeData clears both
	 * copies when it sends the request.
	 */
	private boolean isNeedRefreshOrders = false;

	private Context self = this;
	/**
	 * Row index of the order whose cancel button was tapped. The confirmation dialog's callback
	 * reads it later.
	 */
	private int position;
	/**
	 * Result of the last successful version check. The update dialogs and showProgressDialog read
	 * it after postSuccess has run.
	 */
	public UpdateVersionParser.Result r;
	private TextView homeSearchButton;
	private Button homeSenderButton;
	/**
	 * Recomputed by showView. It starts true, so the empty-history text is shown until a bind
	 * finds data.
	 */
	private boolean isNoHistory = true;
	ProgressDialog mProgressDialog;
	/**
	 * Request code for the message center screen. onActivityResult refreshes the badge when that
	 * screen returns.
	 */
	private final int MESSAGGE_CENTER_RESULT_CODE = 1001;

	/**
	 * Runs on the main thread. It handles SUCCESS by rebinding lists, and it also runs the
	 * Runnable that history() posts before the SUCCESS message.
	 */
	public Handler childHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SUCCESS:
				showView();
				break;
			}
		}
	};
	/**
	 * Static, so it is shared by every instance and outlives this activity. Each completed store
	 * search that returns a result replaces it.
	 */
	public static ArrayList<SFStoreListParser.Result.Store> nearStoreAllList = null; 

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The exit, notice, COD and message-center receivers are registered here, and each is
		// unregistered in onDestroy. The push receiver is registered separately in initPageView.
		super.onCreate(savedInstanceState);
		registerReceiver(mExitReceiver, new IntentFilter(
				"com.sf.intent.action.EXIT"));
		registerBoradcastReceiver();
		codBoradcastRecevicer();
		registerUpdateMessageCenterRecevicer();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases bitmaps held by whichever delivery adapter was built last, before the receivers
		// are unregistered.
		if (deliveryAdapter != null) {
			deliveryAdapter.recyleAllBitmap();
		}
		unregisterReceiver(mExitReceiver);
		unregisterReceiver(noticeReceiver);
		unregisterReceiver(codRecevicer);
		unregisterReceiver(mUpdateMessageCenterReceiver);
		// pushRecever is created in initPageView, so it is checked before unregistering.
		if (pushRecever != null) {
			unregisterReceiver(pushRecever);
		}
	}

	/*
	 * Receiver that will receive shutdown application signal.关闭程序接收器
	 */
	private BroadcastReceiver mExitReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Any broadcast with the exit action finishes this activity.
			finish();
		}
	};
	/**
	 * Re-syncs the message list and badge when another screen broadcasts the message-center update
	 * action.
	 */
	private BroadcastReceiver mUpdateMessageCenterReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			new UpdateMsgCenterUnreadCountTask().execute();
		}
	};
	
	private BroadcastReceiver noticeReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// The filter already limits this receiver to the notice action, and the action check
			// repeats that test. A match reloads home data with the loading indicator.
			if (intent.getAction().equals(notice)) {
				Log.e("debug", "HomeActivity noticeReceiver is begin......");
				requestHomeData(true);
			}
		}
	};
	private BroadcastReceiver codRecevicer = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// The COD action triggers the same full reload with the loading indicator.
			if (intent.getAction().equals("com.sf.intent.action.COD")) {
				Log.e("debug", "HomeActivity codReceiver is begin......");
				requestHomeData(true);
			}
		}
	};

	// 初始化布局
	@Override
	protected int initPageLayoutID() {
		return R.layout.home;

	}

	// 初始化控件对象
	@Override
	protected void initPageView() {
		// Inflates the history section that holds the list views and attaches it to the
		// pull-to-refresh scroll view before the lookups below.
		elasticScrollView = (ElasticScrollView) findViewById(R.id.homeScrollView);

		LinearLayout view = (LinearLayout) LayoutInflater.from(HomeActivity.this).inflate(R.layout.home_item_history_types_layout, null);
		elasticScrollView.addChild(view);

		homeSearchButton = (TextView) findViewById(R.id.homeSearchButton);
		homeSenderButton = (Button) findViewById(R.id.homeSenderButton);
		orderListView = (MyListView) findViewById(R.id.homeOrderListView);
		homeRightButton = (TextView) findViewById(R.id.homeRightButton);
		deliverysListView = (MyListView) findViewById(R.id.homeDeliverysListView);
		deliverysClientListView = (MyListView) findViewById(R.id.homeDeliverysClientListView);
		receviceListView = (MyListView) findViewById(R.id.storeRecevicerOrderListView);
		storeFinshOrderListView = (MyListView) findViewById(R.id.storeFinshOrderListView);
		histroyOrder = (Button) findViewById(R.id.histroy_order);
		homeSearchAll1 = (TextView) findViewById(R.id.homeSearchAll1);
		msgCenter = (Button) findViewById(R.id.msg_center);
		msgCenterUnreadCount = (TextView) findViewById(R.id.msg_center_unread_count);
		latestNearStoreLayout = (RelativeLayout) findViewById(R.id.home_latest_near_store_layout);
		nearStoreStance = (TextView) findViewById(R.id.near_store_stance_textview);
		noHistorysTextview = (TextView) findViewById(R.id.no_historys_textview);
		// The badge stays hidden until UnreadCountHandler finds unread records.
		msgCenterUnreadCount.setVisibility(View.GONE);
		// Registers for three push-service actions. Any of them only starts an unread-count sync;
		// the intent contents are not read.
		pushRecever = new PushReciever();
		IntentFilter mFilter = new IntentFilter();
		mFilter.addAction("com.baidu.android.pushservice.action.MESSAGE");
		mFilter.addAction("com.baidu.android.pushservice.action.RECEIVE");
		mFilter.addAction("com.baidu.android.pushservice.action.notification.CLICK");
		registerReceiver(pushRecever, mFilter);
		TableBar.setTableBar(1, this);
		firstLaunchHelper = new FirstLaunchHelper(this);
		
		//端末地域判定
		LocaleHelper.SFLocale locale = LocaleHelper.getSFLocale(this);
		String countryName = locale.toString();
		// The message center button is hidden for every locale country other than "CN".
		if(!"CN".equals(countryName)){
			msgCenter.setVisibility(View.GONE);
		}

	}

	// 初始化点击事件
	@Override
	protected void initPageViewListener() {

		Intent intent = new Intent();
		intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		homeSenderButton.setOnClickListener(this);
		homeSearchButton.setOnClickListener(this);
		homeRightButton.setOnClickListener(this);
		histroyOrder.setOnClickListener(this);
		homeSearchAll1.setOnClickListener(this);
		latestNearStoreLayout.setOnClickListener(this);
		msgCenter.setOnClickListener(this);
		
		// Reads the delivery id from deliveryList at the tapped position. setDeliveryAdapter
		// builds the adapter from that same list, so indices line up.
		deliverysListView
				.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View view,
							int position, long arg3) {
						Intent intent = new Intent();
						intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
						intent.setClass(HomeActivity.this,
								MailDetailStoreActivity.class);
						intent.putExtra("delivery",
								deliveryList.get(position).getSender()
										.getDelivery_id());
						startActivity(intent);
					}
				});
		deliverysClientListView
				.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {

						// Skips the tap when the client list is null or empty.
						if (deliveryClientList != null
								&& deliveryClientList.size() > 0) {

							Intent intent = new Intent();
							intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
							intent = new Intent(getApplicationContext(),
									MailDetailStoreActivity.class);
							intent.putExtra(
									"delivery",
									deliveryClientList.get(arg2).getSender()
											.getDelivery_id());
							startActivity(intent);
						}
					}
				});
		receviceListView
				.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {

						// Same guard for the received list before reading the tapped row's
						// delivery id.
						if (recevice != null && recevice.size() > 0) {

							Intent intent = new Intent(getApplicationContext(),
									MailDetailStoreActivity.class);
							intent.putExtra("delivery", recevice.get(arg2)
									.getSender().getDelivery_id());
							startActivity(intent);
						}

					}
				});
		// A long press offers to delete the row's draft. Code 3 makes delete reload type "3" into
		// the received list.
		receviceListView
				.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
					@Override
					public boolean onItemLongClick(AdapterView<?> parent,
							View view, int position, long id) {
						delete((OrderDraft) parent.getItemAtPosition(position),
								3);
						return true; 
					}
				});
		// Long press on a delivery row uses code 5, which reloads type "5" into deliveryList after
		// deletion.
		deliverysListView
				.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() { 
					@Override
					public boolean onItemLongClick(AdapterView<?> parent,
							View view, int position, long id) {
						delete((OrderDraft) parent.getItemAtPosition(position),
								5);
						return true;
					}
				});
		
		// Replaces the activity itself as location callback. On success it searches stores near
		// the base class's location field; on failure it shows the not-found text and forgets the
		// nearest store.
		setOnLocationListener(new LocationBaseActivity.OnLocationListener() {

			@Override
			public void doOnLocationFinish() {
				new SearchByLocationTask().execute(location);
			}

			@Override
			public void doOnLocationFail() {
				nearStoreStance.setText(getString(R.string.home_near_no_found_location));
				mLatestStore = null;
			}
		});
		// Pull-to-refresh reloads without a loading dialog. Both success and requestNetDataFail
		// end the refresh animation.
		elasticScrollView.setOnRefreshListener(new ElasticScrollView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				refreshAllDatas(false);
			}
		});
	}

	/**
	 * Asks for confirmation, then deletes the draft from the berth store and rebuilds the list
	 * named by num. Codes 3, 4, 5 and 6 match fetchDrafts types "3" to "6"; any other code only
	 * deletes. For example, num 5 clears deliveryList, notifies its adapter so the rows vanish at
	 * once, then re-reads type "5" and rebinds.
	 */
	public void delete(final OrderDraft draft, final int num) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(R.string.r_u_wanner_delete)
				.setIcon(android.R.drawable.ic_dialog_alert)
				.setTitle(R.string.alert)
				.setCancelable(true)
				.setPositiveButton(R.string.sure,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								BerthResolver.getInstance(
										getApplicationContext())
										.deleteBerthRecrod(draft);
								switch (num) {
								case 3:
									if (recevice != null
											&& recevice.size() > 0) {
										recevice.clear();
										receviceAdapter.notifyDataSetChanged();
									}
									recevice = fetchDrafts("3");
									setReceviceAdapter(recevice);
									break;
								case 4:
									if (orderList != null
											&& orderList.size() > 0) {
										orderList.clear();
										orderListAdapter.notifyDataSetChanged();
									}
									orderList = fetchDrafts("4");
									setHomeOrderAdapter(orderList);
									break;
								case 5:
									if (deliveryList != null
											&& deliveryList.size() > 0) {
										deliveryList.clear();
										deliveryAdapter.notifyDataSetChanged();
									}
									deliveryList = fetchDrafts("5");
									setDeliveryAdapter(deliveryList);
									break;
								case 6:
									if (deliveryClientList != null
											&& deliveryClientList.size() > 0) {
										deliveryClientList.clear();
										deliveryAdapter.notifyDataSetChanged();
									}
									deliveryClientList = fetchDrafts("6");
									setDeliveryAdapters(deliveryClientList);
									break;
								default:
									break;
								}
								dialog.cancel();
							}
						})
				.setNegativeButton(R.string.cancel,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						});
		AlertDialog alert = builder.create();
		alert.show();

	}

	/**
	 * Copies a pending order's sender into a FillOrderBean. Province and city go into both the
	 * name and plain fields, the country id fills both country setters, and the address id is
	 * blank.
	 */
	public FillOrderBean toFillOrderBean(StoreUnfinshOrderParser.Result.Order.Sender sender) {
		FillOrderBean orderBean = new FillOrderBean();
		orderBean.setAddressId("");
		orderBean.setName(sender.getContactName());
		orderBean.setPhone(sender.getPhone());
		orderBean.setCountry(sender.getCountryId());
		orderBean.setProvince(sender.getProvince());
		orderBean.setProvinceName(sender.getProvince());
		orderBean.setProvinceId(sender.getProvinceId());
		orderBean.setCity(sender.getCity());
		orderBean.setCityName(sender.getCity());
		orderBean.setCityId(sender.getCityId());
		orderBean.setCountyId(sender.getCounty());
		orderBean.setCountryId(sender.getCountryId());
		orderBean.setAddress(sender.getAddress());
		orderBean.setStore_id(sender.getStoreId());
		return orderBean;
	}

	/**
	 * Same mapping for the receiver, except that a null store id becomes "" instead of being
	 * copied.
	 */
	public FillOrderBean toFillOrderBean(StoreUnfinshOrderParser.Result.Order.Recevicer recevicer) {
		FillOrderBean orderBean = new FillOrderBean();
		orderBean.setAddressId("");
		orderBean.setName(recevicer.getContactName());
		orderBean.setPhone(recevicer.getPhone());
		orderBean.setCountry(recevicer.getCountryId());
		orderBean.setProvince(recevicer.getProvince());
		orderBean.setProvinceName(recevicer.getProvince());
		orderBean.setProvinceId(recevicer.getProvinceId());
		orderBean.setCity(recevicer.getCity());
		orderBean.setCityName(recevicer.getCity());
		orderBean.setCityId(recevicer.getCityId());
		orderBean.setCountyId(recevicer.getCounty());
		orderBean.setCountryId(recevicer.getCountryId());
		orderBean.setAddress(recevicer.getAddress());
		if (recevicer.getStoreId() == null) {
			orderBean.setStore_id("");
		} else {
			orderBean.setStore_id(recevicer.getStoreId());
		}
		return orderBean;
	}

	// 处理业务
	@Override
	protected void process(Bundle arg0) {
		// 获得是否检查过服务器版本
		SharedPreferences versionSpf = getSharedPreferences("sf_syt_version",0);
		Boolean isCheckVersion = versionSpf.getBoolean("isCheckVersion", false);
		// The check flag is reset before checkVersion runs, so one setting of the flag causes at
		// most one version request.
		if (isCheckVersion) {
			SharedPreferences.Editor versioneeditor = versionSpf.edit();
			versioneeditor.putBoolean("isCheckVersion", false).commit();
			// 检测版本
			checkVersion();
		}
		
		langInfo = getSharedPreferences("current_lang", 0);
		// FirstHome stays false until loadAllTypeOrders has processed a home response. Until then
		// a logged-in launch requests home data.
		boolean bl = langInfo.getBoolean("FirstHome", false);
		if (!bl && LoginUserHelper.isLogin(getApplicationContext())) {
			requestHomeData(true);
		}
		
		// Without a network the store search is skipped and the label says so.
		if(!GetPhoneState.isNetworkAvailable(getApplicationContext())) {
			nearStoreStance.setText(getString(R.string.network_connect_none));
		} else {
			// A known location searches stores at once. Otherwise a location update is requested,
			// and its result arrives through the listener set in initPageViewListener.
			if(location != null) {
				new SearchByLocationTask().execute(location);
			} else {
				nearStoreStance.setText(getString(R.string.home_near_finding_location));
				mLatestStore = null;
				updateLocationWhenNeedUpdateLocation();
			}

		}
		
		//开启service
		ServiceManager.getInstance().startService(getApplicationContext());
		
	}

	// 注册广播
	public void registerBoradcastReceiver() {

		// Registers noticeReceiver for the notice action only; onDestroy unregisters it.
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction(notice);
		// 注册广播
		registerReceiver(noticeReceiver, myIntentFilter);
	}

	public void codBoradcastRecevicer() {
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("com.sf.intent.action.COD");
		// 注册
		registerReceiver(codRecevicer, myIntentFilter);
	}
	
	public void registerUpdateMessageCenterRecevicer() {
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("com.sf.intent.action.update.MessageCenter");
		registerReceiver(mUpdateMessageCenterReceiver, myIntentFilter);
	}

	// 界面显示
	private void showView() {
		
		// The order matters, because each binder removes store duplicates against another
		// in-memory list. Received items purge matching type "5" rows, deliveries purge type "5"
		// rows also found among client deliveries, and client deliveries purge type "6" rows also
		// found among received items. Example: a delivery id in both the received and delivery
		// lists survives only as a received row.
		setReceviceAdapter(recevice);
		setHomeOrderAdapter(orderList);
		setDeliveryAdapter(deliveryList);
		setDeliveryAdapters(deliveryClientList);
		// True only when all four lists are null or empty.
		isNoHistory = (recevice == null || recevice.isEmpty())
				&& (orderList == null || orderList.isEmpty())
				&& (deliveryList == null || deliveryList.isEmpty())
				&& (deliveryClientList == null || deliveryClientList.isEmpty());
		if (isNoHistory) {
			noHistorysTextview.setVisibility(View.VISIBLE);
		} else {
			noHistorysTextview.setVisibility(View.GONE);
		}
	}

	private void history() {
		
		// Reads all four draft types off the main thread, because each fetchDrafts call queries
		// the berth store.
		new Thread(new Runnable() {
			@Override
			public void run() {
				final List<OrderDraft> receiveDrafts = fetchDrafts("3");
				final List<OrderDraft> orderDrafts = fetchDrafts("4");
				final List<OrderDraft> deliveryDrafts = fetchDrafts("5");
				final List<OrderDraft> clientDeliveryDrafts = fetchDrafts("6");
				// The assignment Runnable is posted before the SUCCESS message to the same
				// handler. The queue runs them in that order, so the fields are set on the main
				// thread before showView reads them.
				childHandler.post(new Runnable() {
					@Override
					public void run() {
						recevice = receiveDrafts;
						orderList = orderDrafts;
						deliveryList = deliveryDrafts;
						deliveryClientList = clientDeliveryDrafts;
					}
				});
				childHandler.sendMessage(childHandler.obtainMessage(SUCCESS));
			}
		}).start();

	}

	/**
	 * Fetches the stored drafts of one type for the logged-in user. With no user it queries with
	 * user id "".
	 */
	private List<OrderDraft> fetchDrafts(String type) {
		User user = LoginUserHelper.getUser(this);
		String userId = user == null ? "" : user.getUserId();
		return BerthResolver.getInstance(getApplicationContext()).fetchBerth(
				type, userId);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflates the home menu; the exit and refresh items are handled in onMenuItemSelected.
		new MenuInflater(getApplicationContext()).inflate(R.menu.home_menu,
				menu);
		return true;
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		int id = item.getItemId();
		switch (id) {
		case R.id.option_menu_exit:
			exitApp();
			break;

		case R.id.option_menu_refresh:
			// Refresh from the menu shows the loading indicator, unlike pull-to-refresh.
			requestHomeData(true);
			break;

		default:
			break;
		}
		return true;
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Picks up the flag that order submission leaves set, so returning after a submission
		// refetches orders.
		isNeedRefreshOrders = SubmitOrderSuccessActivity.isNeedRefresh;
		if (LoginUserHelper.isLogin(getApplicationContext())) {
			boolean bl = langInfo.getBoolean("FirstHome", false);
			boolean updateVersion = langInfo.getBoolean("update_version", false);
			// Fetches from the server after a submission, before the first successful load, or
			// when update_version is set. Because this branch writes update_version true, later
			// starts keep taking it while that flag stays true.
			if (isNeedRefreshOrders || !bl || updateVersion) {
				langInfo.edit().putBoolean("update_version", true)
						.commit();
				requestHomeData(false);

			} else {
				// Otherwise rebuilds the lists from the local store when the held lists look
				// empty, without a network request.
				if ((recevice == null && recevice == null && orderList == null)
						|| (orderList.size() < 1
								&& deliveryList.size() < 1 && deliveryList.size() < 1
								&& deliveryClientList == null)
						|| deliveryClientList.size() < 1
				) {
					history();
				}
			}
			
			// Every start while logged in syncs the message center and refreshes the badge.
			new UpdateMsgCenterUnreadCountTask().execute();
		}

	}
	
	private class PushReciever extends BroadcastReceiver {

		@Override
		public void onReceive(Context arg0, Intent arg1) {
			
			// Any of the three push actions only triggers a message sync; the intent is ignored.
			new UpdateMsgCenterUnreadCountTask().execute();
		}
	}
	
	/**
	 * Fetches message records in the background, stores the new ones on the main thread, then
	 * refreshes the badge.
	 */
	private class UpdateMsgCenterUnreadCountTask extends AsyncTask<Void, Void, MsgCenterParser> {

		@Override
		protected MsgCenterParser doInBackground(Void... arg0) {
			return updateMsgCenterUnreadCount();
		}
		
		@Override
		protected void onPostExecute(MsgCenterParser result) {
			super.onPostExecute(result);
			// A null result or missing response skips the store and the second badge update.
			// updateMsgCenterUnreadCount already refreshed the badge from local data before the
			// request.
			if(result != null && result.getResponse() != null) {
				if(result.getResponse().isSuccess()) {
					List<MsgCenterParser.Result> r = result.getResult();
					if(null != r && r.size() != 0) {
						MsgRecordResolver resolver = MsgRecordResolver.getInstance(HomeActivity.this);
						for(MsgCenterParser.Result result2 : r) {
							// Records are matched by server id, so a message already stored is
							// never inserted twice.
							Boolean isHavaMsg = resolver.qureyRecordsIsHave(result2.getId());
							if(!isHavaMsg) {
								MsgRecord record = new MsgRecord();
								record.setBno(result2.getBno());
								record.setContent(result2.getContent());
								// Server timestamps are longs, stored as decimal strings in the
								// record.
								record.setCreateTm(Long.toString(result2.getCreateTm()));
								record.setIs_delete(result2.getIs_delete());
								record.setIs_read(result2.getIs_read());
								record.setModifiedTm(Long.toString(result2.getModifiedTm()));
								record.setMsg_id(result2.getId());
								record.setTitle(result2.getTitle());
								record.setToken(result2.getToken());
								record.setParam_chr(result2.getParam_chr());
								resolver.insertRecord(record);
							}
						}
					}
				}
				unreadCountHandler.sendEmptyMessage(1);
			}
		}
	}
	
	private MsgCenterParser updateMsgCenterUnreadCount() {
		// Shows the current local count at once, before the network round trip.
		unreadCountHandler.sendEmptyMessage(1);
		MsgCenterListNetHelper mnh = new MsgCenterListNetHelper(HttpHeader.getInstance(), HomeActivity.this);
		SharedPreferences langInfo = getSharedPreferences("current_lang", 0);
		boolean isUpdateMesaggeCenter = langInfo.getBoolean("update_message_center", false);
		// When update_message_center is set the request uses type "1" and the flag is cleared, so
		// only the next sync uses it. Otherwise the type is "0".
		if(isUpdateMesaggeCenter){
			mnh.setType("1");
			langInfo.edit().putBoolean("update_message_center", false).commit();
		}else{
			mnh.setType("0");
		}
		mnh.setUser_id(LoginUserHelper.getUserId(this));
		MsgCenterParser parser = null;
		try {
			// Any failure is caught and logged, and null is returned; onPostExecute treats null as
			// no new messages.
			parser = (MsgCenterParser) NetworkingHelper.execute(HttpHeader.getInstance().initHeader(getApplicationContext()), mnh, new MsgCenterParser(),
					1);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return parser;
	}
	
	public void requestMsgCenterUnreadCount(MsgCenterParser result) {
		
	}

	private void requestHomeData(boolean isShowLoading) {

		// Sends the ids of the deliveries that fetchDelivery(0, 10) returns so the server can
		// report on them. They are joined with %7C, the URL-encoded pipe, and nothing follows the
		// last one: ids A, B, C give "A%7CB%7CC". No stored deliveries give an empty string.
		List<Delivery> fetchDelivery = DeliveryResolver.getInstance(this)
				.fetchDelivery(0, 10);
		StringBuilder builder = new StringBuilder();
		if (fetchDelivery != null) {
			int size = fetchDelivery.size();
			for (int i = 0; i < size; i++) {
					builder.append(fetchDelivery.get(i).getDeliveryId());
					if(i != fetchDelivery.size()-1){
						builder.append("%7C");
					}
			}
		}

		
		LocaleHelper.SFLang lang = LocaleHelper.getSFLang(HomeActivity.this);
		// Before the request, a ja_JP language setting is switched to zh_JP and ko_KR to zh_KR.
		if("ja_JP".equals(lang.toString())) {
			LocaleHelper.setSFLang(HomeActivity.this, LocaleHelper.SFLang.zh_JP);
		}
		if("ko_KR".equals(lang.toString())) {
			LocaleHelper.setSFLang(HomeActivity.this, LocaleHelper.SFLang.zh_KR);
		}
		netHelper = new HomeNetHelper(HttpHeader.getInstance(), this);
		HashMap<String, String> map = new HashMap<String, String>();
		User user = LoginUserHelper.getUser(this);
		map.put("userid", user == null ? "" : user.getUserId());
		map.put("deliveryids", builder.toString());
		map.put("cmd_type", "0");
		netHelper.setMap(map);
		try {
			// Both branches send the same request. The first also clears the submission flag in
			// both places, so onStart does not force another refresh for the same submission.
			if (isNeedRefreshOrders) {
				SubmitOrderSuccessActivity.isNeedRefresh = false;
				isNeedRefreshOrders = SubmitOrderSuccessActivity.isNeedRefresh;
				requestNetData(netHelper, isShowLoading);
			} else {
				requestNetData(netHelper, isShowLoading);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void success(HomeParser obj) {
		// Rewrites the local store from the response, then ends the pull-to-refresh animation.
		loadAllTypeOrders(obj);
		elasticScrollView.onRefreshComplete();
	}
	
	@Override
	public void requestNetDataFail(ErrorInfo error) {
		// A failed request only stops the refresh animation; lists and store stay as they were.
		elasticScrollView.onRefreshComplete();
	}
	
	private void loadAllTypeOrders(HomeParser obj) {
		// A null response, or one without a result, keeps the previous raw lists, which are then
		// written to the store again.
		if (null != obj) {
			HomeParser.Result rs = obj.getResult();
			if (null != rs) {
				orders = rs.getOrders();
				delivery = rs.getDeliverys();
				receive = rs.getReceive();
				deliverysFromClient = rs.getDeliverysClient();
				parser = obj;
			}
		}

		BerthResolver resolver = BerthResolver.getInstance(this);
		// The whole berth store is cleared first, so only what the four server lists hold is
		// written back.
		resolver.clear();
		if (receive != null && receive.size() > 0) {
			int size = receive.size();
			for (int i = 0; i < size; i++) {
				HomeParser.Result.Receive sigleReceivce = receive.get(i);
				// Sign times are expected as "yyyy-MM-dd HH:mm:ss". A parse failure leaves hours
				// at 0.
				DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				int hours = 0;
				try {
					if (((sigleReceivce.signTm != null))
							&& (!(sigleReceivce.signTm.equals("")))) {
						Date d1 = df.parse(sigleReceivce.signTm);
						String date = String
								.valueOf(DateUtil.getTimestamp(d1));
						// Ages the item against the server timestamp, not the device clock.
						// Example: signed 30 hours before the server time gives 30.
						hours = hoursBetween(date, getServerTime());
					}

				} catch (Exception e) {
				}
				// A received item that is at least 24 hours old with status "4" is stored as type
				// "12" through insertUpdateBerth. Every other item is stored as type "3". A
				// missing sign time keeps hours at 0, so the item stays "3".
				if (hours >= 24
						&& sigleReceivce.delievryStatus.equals("4")) {

					resolver.insertUpdateBerth(getMemDelivery(sigleReceivce,
							this, "12"));

				} else {
					resolver.insertBerth(getMemDelivery(sigleReceivce, this,
							"3"));
				}
			}
		} else {
			// With no received items the shown list is cleared as well. The catch absorbs the
			// NullPointerException thrown when the list or its adapter does not exist yet.
			try {
				recevice.clear();
				receviceAdapter.notifyDataSetChanged();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		if (orders != null && orders.size() > 0) {
			int size = orders.size();
			for (int i = 0; i < size; i++) {
				HomeParser.Result.Order order = orders.get(i);
				resolver.insertBerth(getDradt(order, this));
			}
		} else {
			try {
				// The order list may not exist yet, and the catch covers that; the adapter is
				// checked separately.
				orderList.clear();
				if (orderListAdapter != null) {
					orderListAdapter.notifyDataSetChanged();
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		if (delivery != null && delivery.size() > 0) {
			int size = delivery.size();
			for (int i = 0; i < size; i++) {
				HomeParser.Result.Delivery deliver = delivery.get(i);
				resolver.insertBerth(getDelivery(deliver, this,
						"5"));
			}

		}

		else {
			try {
				deliveryList.clear();
				if (deliveryAdapter != null) {
					deliveryAdapter.notifyDataSetChanged();
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (deliverysFromClient != null && deliverysFromClient.size() > 0) {
			int size = deliverysFromClient.size();
			for (int i = 0; i < size; i++) {
				HomeParser.Result.Delivery deliver = deliverysFromClient.get(i);
				resolver.insertBerth(getDelivery(deliver, this,
						"6"));
			}

		}

		else {
			try {
				deliveryClientList.clear();
				if (deliveryAdapter != null) {
					deliveryAdapter.notifyDataSetChanged();
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Uses the flag from the previous showView. history() below recomputes it once the new
		// lists are bound.
		if (isNoHistory) {
			noHistorysTextview.setVisibility(View.VISIBLE);
		} else {
			noHistorysTextview.setVisibility(View.GONE);
		}

		// Reads back what was just written and rebinds all lists. FirstHome then records that a
		// load has happened.
		history();
		langInfo.edit().putBoolean("FirstHome", true).commit();

	}

	/**
	 * Treats both strings as timestamps in seconds and truncates the difference to whole hours.
	 * Example: created "1000" and now "90400" give 89400 / 3600 = 24. A non-numeric input, such as
	 * the empty server time, is caught and returns 0.
	 */
	public static int hoursBetween(String createDate, String dateNow) {
		int hour = 0;
		long create = 0;
		long now = 0;
		try {

			create = Long.valueOf(createDate).longValue();
			now = Long.valueOf(dateNow).longValue();
			hour = (int) ((now - create) / 3600);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}

		return hour;
	}

	/**
	 * Maps one received item into a draft whose sender carries its delivery, status, store and
	 * timing fields. identify becomes the draft type ("3" or "12"), and the delivery id also keys
	 * the draft. Being static synchronized, calls from any instance lock on the class.
	 */
	public static synchronized OrderDraft getMemDelivery(
			HomeParser.Result.Receive rec, Context context, String identify) {
		OrderDraft draft = new OrderDraft();
		PeopleListParser.Result.People people = new PeopleListParser.Result.People();
		people.setDelivery_id(rec.deliveryId);
		people.setDelivery_msg(rec.delievryMsg);
		people.setCreate_time(rec.expectTm);
		people.setDelivery_status(rec.delievryStatus);
		people.setChange_id(rec.changeId);
		people.setContact_name(rec.sendName);
		people.setSignTm(rec.signTm);
		people.setCity(rec.city);
		people.setDestCityName(rec.destCityName);
		people.setRemain_tm(rec.remainTm);
		people.setStore_id(rec.storeId);
		people.setStore_name(rec.storeName);
		people.setChange_flag(rec.change_flag);
		draft.setSender(people);
		draft.setType(identify);
		draft.setDeliveryId(rec.deliveryId);
		User user = LoginUserHelper.getUser(context);
		draft.setUserId(user == null ? "" : user.getUserId());
		return draft;
	}

	/**
	 * Maps a delivery into a draft with only id, status message, sign time and status. identify is
	 * "5" for own deliveries and "6" for client deliveries.
	 */
	public static synchronized OrderDraft getDelivery(
			HomeParser.Result.Delivery deliver, Context context,
			String identify) {
		OrderDraft draft = new OrderDraft();
		PeopleListParser.Result.People people = new PeopleListParser.Result.People();
		people.setDelivery_id(deliver.getDeliveryId());
		people.setDelivery_msg(deliver.getStatusMessage());
		people.setCreate_time(deliver.getSignTime());
		people.setDelivery_status(deliver.getDeliveryStatus());
		draft.setSender(people);
		draft.setType(identify);
		draft.setDeliveryId(deliver.getDeliveryId());
		User user = LoginUserHelper.getUser(context);
		draft.setUserId(user == null ? "" : user.getUserId());
		return draft;
	}

	public static synchronized OrderDraft getDradt(
			HomeParser.Result.Order order, Context context) {
		// The draft's delivery id holds the order id, so order drafts (type "4") are keyed the
		// same way as deliveries.
		OrderDraft draft = new OrderDraft();
		PeopleListParser.Result.People people = new PeopleListParser.Result.People();
		people.setCreate_time(order.getCreateTime());
		people.setStatus_message(order.getStatusMessage());
		people.setOrder_status(order.getOrderStatus());
		people.setOrder_id(order.getOrderId());
		draft.setSender(people);
		draft.setType("4");
		User user = LoginUserHelper.getUser(context);
		draft.setDeliveryId(order.getOrderId());
		draft.setUserId(user == null ? "" : user.getUserId());
		return draft;
	}

	/**
	 * Builds a type "2" draft from a sent item, copying its delivery, contact and place fields.
	 */
	public static synchronized OrderDraft getOrderDraft(
			HomeParser.Result.Send sigleSend, Context context) {
		OrderDraft draft = new OrderDraft();
		PeopleListParser.Result.People people = new PeopleListParser.Result.People();
		people.setDelivery_id(sigleSend.deliveryId);
		people.setDelivery_status(sigleSend.deliveryStatus);
		people.setProvince(sigleSend.province);
		people.setContact_name(sigleSend.contactName);
		people.setDelivery_msg(sigleSend.deliveryMsg);
		people.setCity(sigleSend.city);
		draft.setSender(people);
		draft.setType("2");
		draft.setDeliveryId(sigleSend.deliveryId);
		User user = LoginUserHelper.getUser(context);
		draft.setUserId(user == null ? "" : user.getUserId());
		return draft;
	}

	/*
	 * Store shipment orders list view adapter. 网店揽件处理中的邮件列表
	 * 
	 * @param send
	 */
	public void setShipmentAdapter(List<OrderDraft> send) {
		// Binds the shipment drafts to storeFinshOrderListView and hides the view when there are
		// none.
		if (send != null && send.size() > 0) {
			shipmentAdapter = new StoreShipmentBrowserAdapter(this, send);
			storeFinshOrderListView.setAdapter(shipmentAdapter);
			storeFinshOrderListView.setVisibility(View.VISIBLE);
		} else {
			storeFinshOrderListView.setVisibility(View.GONE);
		}
	}

	/*
	 * Store received orders list view adapter. 门店已收件页面展示
	 * 
	 * @param recedeliversy
	 *            门店已收件list
	 */
	public void setReceviceAdapter(List<OrderDraft> recedeliversy) {
		if (recedeliversy != null && recedeliversy.size() > 0) {

			// For each received draft whose id also appears in deliveryList, deletes the type "5"
			// copy from the store.
			for (OrderDraft deliver : recedeliversy) {
				if (deliveryList != null && deliveryList.size() > 0) {
					int szie = deliveryList.size();
					for (int i = 0; i < szie; i++) {
						String deliverId = deliveryList.get(i).getSender()
								.getDelivery_id();
						if (deliver.getSender().getDelivery_id()
								.equals(deliverId)) {

							BerthResolver.getInstance(getApplicationContext())
									.deleteByDeliveryId(deliverId, "5");
						}
					}
				}
			}
			// The list shown is re-read from the store, not taken from the argument.
			recevice = fetchDrafts("3");
			receviceAdapter = new StoreReceviceBrowserAdapter(this, recevice);
			// MyListView gets an explicit size: 180 dp per row plus 3 px per row. Example: 2 rows
			// at density 2.0 give 180*2*2.0 + 6 = 726 px.
			receviceListView.width = mDisplayMetrics.widthPixels;
			receviceListView.height = (int) ((180 * recevice.size() * mDisplayMetrics.density) + recevice
					.size() * 3);
			receviceListView.setAdapter(receviceAdapter);
			receviceListView.setVisibility(View.VISIBLE);

		} else {

			receviceListView.setVisibility(View.GONE);
		}
	}

	/*
	 * The user submitted order list view adapter. 用户下单个数数据展示
	 * 
	 * @param orders订单列表
	 */
	public void setHomeOrderAdapter(List<OrderDraft> orders) {
		if (orders != null && orders.size() > 0) {
			orderListAdapter = new HomeNativeOrderListAdapter(this, orders);

			orderListView.width = mDisplayMetrics.widthPixels;
			// Order rows use 189.43 dp each. Example: 3 rows at density 1.5 give 852.435 + 9,
			// truncated to 861 px.
			orderListView.height = (int) ((189.43 * orders.size() * mDisplayMetrics.density) + orders
					.size() * 3);
			orderListView.setAdapter(orderListAdapter);
			orderListView.setVisibility(View.VISIBLE);
		} else {
			orderListView.setVisibility(View.GONE);
		}
	}

	/*
	 * The user submitted delivery list view adapter. 用户下单个数数据展示
	 * 
	 * @param delivery寄件列表
	 */
	public void setDeliveryAdapter(List<OrderDraft> delivery) {
		if (delivery != null && delivery.size() > 0) {
			for (OrderDraft deliver : delivery) {
				// Deletes a type "5" draft whose delivery id also appears in the client delivery
				// list, so the item stays only in the client list.
				if (deliveryClientList != null && deliveryClientList.size() > 0) {
					int szie = deliveryClientList.size();
					for (int i = 0; i < szie; i++) {
						String deliverId = deliveryClientList.get(i)
								.getSender().getDelivery_id();
						if (deliver.getSender().getDelivery_id()
								.equals(deliverId)) {
							
							BerthResolver.getInstance(getApplicationContext())
									.delete(deliver);
						}
					}
				}
			}
			// Re-reads type "5" after the deletions. The adapter built here is also the one
			// onDestroy recycles, unless setDeliveryAdapters replaces it.
			deliveryList = fetchDrafts("5");
			deliveryAdapter = new HomeNativeDeliveryListAdapter(this,
					deliveryList, "1");

			deliverysListView.width = mDisplayMetrics.widthPixels;
			deliverysListView.height = (int) ((180 * deliveryList.size() * mDisplayMetrics.density) + deliveryList
					.size() * 3);
			deliverysListView.setAdapter(deliveryAdapter);
			deliverysListView.setVisibility(View.VISIBLE);
		} else {

			deliverysListView.setVisibility(View.GONE);
		}
	}

	/*
	 * The user submitted delivery list view adapter. 用户下单个数数据展示
	 * 
	 * @param delivery寄件列表
	 */
	public void setDeliveryAdapters(List<OrderDraft> delivery) {
		if (delivery != null && delivery.size() > 0) {

			for (OrderDraft deliver : delivery) {
				// Deletes a client draft whose delivery id also appears among the received drafts.
				if (recevice != null && recevice.size() > 0) {
					int szie = recevice.size();
					for (int i = 0; i < szie; i++) {
						String deliverId = recevice.get(i).getSender()
								.getDelivery_id();
						if (deliver.getSender().getDelivery_id()
								.equals(deliverId)) {
							BerthResolver.getInstance(getApplicationContext())
									.delete(deliver);
						}
					}
				}

			}

			// Re-reads type "6". This adapter overwrites deliveryAdapter, so the field ends up
			// holding the client list's adapter after showView.
			deliveryClientList = fetchDrafts("6");
			deliveryAdapter = new HomeNativeDeliveryListAdapter(this,
					deliveryClientList, "2");

			deliverysClientListView.width = mDisplayMetrics.widthPixels;
			deliverysClientListView.height = (int) ((180 * deliveryClientList
					.size() * mDisplayMetrics.density) + deliveryClientList
					.size() * 3);
			deliverysClientListView.setAdapter(deliveryAdapter);
			deliverysClientListView.setVisibility(View.VISIBLE);
		} else {

			deliverysClientListView.setVisibility(View.GONE);
		}
	}

	public String getServerTime() {
		String time = "";
		try {
			// Returns "" when no home response has been kept yet; hoursBetween then yields 0.
			time = parser.getTimestamp();
		} catch (NullPointerException e) {

		}
		return time;
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		intent = new Intent();
		// Every destination launched below reuses this intent with the reorder-to-front flag,
		// except the nearest-store detail.
		intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		switch (v.getId()) {
		case R.id.homeRightButton:
			refreshAllDatas(true);
			break;
		case R.id.homeItemOrderCancel:
			if (oprateIsLogin()) {
				// The cancel button's tag holds its row index, and the dialog reads orderList at
				// that index. The order is cancelled with cmd_type "3" and no reason.
				position = (Integer) (v.getTag());
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setMessage(getString(R.string.alert_cancel));
				builder.setPositiveButton(getResources().getString(R.string.sure),

				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (orderList != null && orderList.size() > 0) {
							changeOrder(orderList.get(position).getSender()
									.getOrder_id(), "3", null);

						}
					}
				}).setNegativeButton(getResources().getString(R.string.cancel),
						null);
				builder.show();

			}
			break;
			
		case R.id.homeSearchButton: // 主页面搜索
			intent.setClass(HomeActivity.this, SearchActivity.class);
			startActivity(intent);
			break;
			
		case R.id.homeSenderButton:// 主页寄件

			LocaleHelper.SFLocale locale = LocaleHelper.getSFLocale(this);
			String country = locale.toString();
			// For locale country "US" sending shows the not-in-service dialog. Otherwise logged-in
			// users go to the order form, and others go to login with extra "home" set to 1.
			if (country.equals("US")) {
				showSimpleAlertDialog(getString(R.string.isService));

			} else {

				if (LoginUserHelper.isLogin(this)) {
					boolean iscn = true;
					if (iscn) {
						intent.setClass(HomeActivity.this,
								FillOrdersActivity.class);
						startActivity(intent);
					} else {
						popwindow = new OrderpopWindow(this);
						popwindow.show(this);

					}
				} else {

					intent.setClass(HomeActivity.this, LoginActivity.class);
					intent.putExtra("home", 1);
					startActivity(intent);
				}
			}
			break;

		case R.id.homeSearchAll1: // 历史
			// History shows the same "US" dialog. "CN" opens HistoryActivityOS, and every other
			// country opens HistoryActivity.
			if (LocaleHelper.getSFLocale(this).toString()
					.equals("US")) {
				showSimpleAlertDialog(getString(R.string.isService));

			} 
			else {
				
				if ("CN".equals(LocaleHelper.getSFLocale(this).toString())) {
					intent.setClass(this, HistoryActivityOS.class);
					startActivity(intent);
				} else {
					intent.setClass(this, HistoryActivity.class);
					startActivity(intent);
				}
			}

			break;
			
		case R.id.histroy_order:// 历史
			intent.setClass(this, HistoryActivityOS.class);
			startActivity(intent);
			break;
		case R.id.msg_center: { // 消息中心
			// Opened for a result, so returning from the message center refreshes the badge.
			if(LoginUserHelper.isLogin(this)){
				intent.setClass(this, MsgCenterListActivity.class);
				startActivityForResult(intent, MESSAGGE_CENTER_RESULT_CODE);
			}else{
				intent.setClass(this, LoginActivity.class);
				intent.putExtra("home", 1);
				startActivity(intent);
			}
			break;
		}
		
		case R.id.home_latest_near_store_layout: {
			// No store found yet: a toast explains instead of opening details.
			if(null == mLatestStore) {
				Toast.makeText(this, R.string.home_near_no_found_location, Toast.LENGTH_SHORT).show();
			} else {
				Intent detailIntent = new Intent(this,SFStoreDetailActivity.class);
				detailIntent.putExtra("store", mLatestStore);
				startActivity(detailIntent);
			}
			break;
		}
	    default:
            break;
	
		}

	}

	private void refreshAllDatas(boolean isShowLoading) {
		// Resets the nearest-store label, reloads home data, and asks for a new location; the
		// location listener then repeats the store search. The badge is synced only when logged
		// in.
		nearStoreStance.setText(getString(R.string.home_near_finding_location));
		requestHomeData(isShowLoading);
		
		enableLocation();
		
		if(LoginUserHelper.isLogin(this)){
			new UpdateMsgCenterUnreadCountTask().execute();
		}
	}

	public boolean oprateIsLogin() {
		// A logged-out user gets a toast and the login screen, and false is returned.
		boolean isLogin = false;
		if (LoginUserHelper.isLogin(this)) {
			isLogin = true;

		} else {
			Toast.makeText(this, R.string.home_login_cue, Toast.LENGTH_SHORT)
					.show();
			Intent intent = new Intent(this, LoginActivity.class);
			startActivity(intent);
		}

		return isLogin;
	}

	public void orderSuccess(ResponseParser obj) {
		if (obj != null) {
			// Shows the server's message for the order change, then reloads home data with the
			// loading indicator.
			Toast.makeText(this, obj.getResponse().getMessage(),
					Toast.LENGTH_SHORT).show();
			requestHomeData(true);
		}
	}

	private void changeOrder(String order, String type, String reason) {

		// Sends the order id, user id, reason and cmd_type through the order helper; its response
		// is handled outside this method.
		HomeOrderOSNetHelper netHelper = new HomeOrderOSNetHelper(HttpHeader.getInstance(), this);
		HashMap<String, String> map = new HashMap<String, String>();
		User user = LoginUserHelper.getUser(this);
		map.put("order_id", order);
		map.put("userid", user.getUserId());
		map.put("cancel_reason", reason);
		map.put("cmd_type", type);
		netHelper.setMap(map);
		requestNetData(netHelper);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// The first press of back launches the home screen in a new task instead of running the
		// default back handling, so this activity is not finished.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			Intent i = new Intent(Intent.ACTION_MAIN);
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// 提供了一个名为Intent.CATEGORY_HOME的Category
			i.addCategory(Intent.CATEGORY_HOME);
			startActivity(i);
		}
		return false;
	}

	private void checkVersion() {

		// Requests the server's version info without a loading indicator; postSuccess handles the
		// result.
		UpdateVerNetHelper uvn = new UpdateVerNetHelper(HttpHeader.getInstance(), this, 0);
		requestNetData(uvn, false);

	}

	public void postSuccess(UpdateVersionParser obj) {
		if (obj != null) {
			if (obj.getResponse() != null) {
				// Only a successful response stores the result and evaluates it.
				if (obj.getResponse().isSuccess()) {
					r = obj.getResult();
					isNeedUpDate();
				}
			}
		}
	}

	private void isNeedUpDate() {
		// Prompts only when compareVersion ranks the installed version below the server's and the
		// update flag is "1". Update type "0" gives a dismissable dialog with a later button. Type
		// "1" gives a non-cancelable dialog with download only. FirstLaunchHelper records whether
		// an update is pending.
		if (r != null) {
			String current_version = AppHelper.getVersionName(self);
			// 服务器版本高于当前版本
			if (AppHelper.compareVersion(current_version, r.getCurrentVersion()) < 0) {
				// 是否需要版本更新
				if ("1".equals(r.getIsNeedUpdate().toString())) {
					FirstLaunchHelper.setCurrentVersion(true);
					// 是否是强制更新
					if ("0".equals(r.getUpdatetype().toString())) {
						AlertDialog.Builder adb = new AlertDialog.Builder(this);
						adb.setTitle(getResources().getString(R.string.alert));
						adb.setMessage(getResources().getString(
								R.string.version_info)
								+ r.getCurrentVersion()
								+ "\n"
								+ r.getUpdateMessage());
						adb.setPositiveButton(
								getResources().getString(R.string.download),
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										// Taps less than 800 ms after the last accepted tap are
										// ignored, so a double tap starts one download.
										if (!CommonUtils.isFastDoubleClick()) {
											showProgressDialog();
											upgrade(r.getUpdateUrl());
										}
									}
								}).setNegativeButton(getResources().getString(R.string.download_after), new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						}).create();

						adb.setIcon(R.drawable.ic_launcher);
						adb.show();
					} else if ("1".equals(r.getUpdatetype().toString())) {
						AlertDialog.Builder adb = new AlertDialog.Builder(this);
						adb.setTitle(getResources().getString(R.string.alert));
						adb.setMessage(getResources().getString(
								R.string.version_info)
								+ r.getCurrentVersion()
								+ "\n"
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

						adb.setCancelable(false);
						adb.setIcon(R.drawable.ic_launcher);
						adb.show();
					}

				} else {
					FirstLaunchHelper.setCurrentVersion(false);
				}
			} else {
				FirstLaunchHelper.setCurrentVersion(false);
			}
		}
	}
	
	private void upgrade(String url) {
		// Downloads into suyuntong/apk under external storage. showProgressDialog must run first,
		// because it creates the progress dialog and notification passed to UpdateAPK.
		String apkPath = Environment.getExternalStorageDirectory()
				+ "/suyuntong/apk/";
		UpdateAPK updateAPK = new UpdateAPK(HomeActivity.this, url, apkPath,
				mProgressDialog, updateNotify);
		// A URL that is empty, null, without ".apk" or not a network URL goes to directHome
		// instead of downloading.
		if ("".equals(url) || url == null || !url.contains(".apk")
				|| !URLUtil.isNetworkUrl(url)) {
			updateAPK.directHome();
		} else {
			updateAPK.check();
		}
	}
	
	private void showProgressDialog() {
		// Horizontal progress dialog titled with the app name and the target version from r, so r
		// must be set first.
		mProgressDialog = new ProgressDialog(HomeActivity.this);
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		mProgressDialog.setTitle(getText(R.string.app_name) + "("
				+ r.getCurrentVersion() + ")");
		mProgressDialog.setMessage(getText(R.string.loading_data_pelease_wait)
				+ "...");
		mProgressDialog.setIndeterminate(false);
		mProgressDialog.setCancelable(true);
		mProgressDialog.show();
		notifycationDisplay();
	}

	private void notifycationDisplay() {
		// 初始化
		updateNotify = new Notification();
		// intent为点击通知后跳转的地方
		Intent intent = new Intent();
		// The notification starts at "0%" and opens an empty intent when tapped.
		updateNotify.contentIntent = PendingIntent.getActivity(
				HomeActivity.this, 0, intent, PendingIntent.FLAG_IMMUTABLE);
		updateNotifyManager = (NotificationManager) this
				.getSystemService(Context.NOTIFICATION_SERVICE);
		updateNotify.icon = R.drawable.ic_launcher;
		updateNotify.tickerText = getText(R.string.begin_download);
		updateNotify.setLatestEventInfo(HomeActivity.this,
				getText(R.string.app_name), "0%",
				updateNotify.contentIntent);
	}
	
	private class SearchByLocationTask extends AsyncTask<Location, Void, SFStoreListParser> {

		@Override
		protected SFStoreListParser doInBackground(Location... arg0) {
			// Searches in the background. The store list and location are compared on the main
			// thread in onPostExecute.
			return arg0 == null ? null : doSearch(arg0[0]);
		}
		
		@Override
		protected void onPostExecute(SFStoreListParser result) {
			super.onPostExecute(result);
			if(null != result && null != result.getResult()) {
				nearStoreAllList = result.getResult().getStores();
				// The first store returned is shown as nearest, with its distance truncated to an
				// int. Example: name "Central" at 352.8 gives "Central   352" followed by the unit
				// string.
				if(null != nearStoreAllList && nearStoreAllList.size() > 0 && null != location) {
					int distin =  (int) MapABCLocationUtil.getDistance(location.getLatitude(), location.getLongitude(),
							Double.valueOf(nearStoreAllList.get(0).getLatitude()), Double.valueOf(nearStoreAllList
									.get(0).getLongitude()));
					if (nearStoreAllList.get(0).getStoreName() != null) {
						String name = nearStoreAllList.get(0).getStoreName();
						Log.e("location  name ==" + name);
						name += "   ";
						name += distin
								+ getString(R.string.home_near_finding_unit);
						Log.e("location  name ==" + name);
						nearStoreStance.setText(name);
						mLatestStore = nearStoreAllList.get(0);
					}
				} else if(null != nearStoreAllList && nearStoreAllList.size() == 0){
					nearStoreStance.setText(getString(R.string.home_near_no_store));
					mLatestStore = null;
				} else {
					nearStoreStance.setText(getString(R.string.home_near_no_store));
					mLatestStore = null;
				}
			} else if(result == null ) {
				nearStoreStance.setText(getString(R.string.home_near_no_found_location));
				mLatestStore = null;
			}
			
		}

	}
	
	public SFStoreListParser doSearch(Location mLocation) {
		// Returns null at once for a null location.
		if (null == mLocation) {
			return null;
		}
		searchByLatitudeAndLongitudeNetHelper = new SFStoreSearchByLatitudeAndLongitudeNetHelper(
				HttpHeader.getInstance(), HomeActivity.this);
		// Asks for the first page with business type 0 at the given coordinates.
		searchByLatitudeAndLongitudeNetHelper.setCurPage(0);
		searchByLatitudeAndLongitudeNetHelper.setLatitude(String.valueOf(mLocation.getLatitude()));
		searchByLatitudeAndLongitudeNetHelper.setLongitude(String.valueOf(mLocation.getLongitude()));
		searchByLatitudeAndLongitudeNetHelper.setBusinessType(0);
		// The city id comes from the local region table, matched on the geocoded locality. Single
		// quotes are doubled, so "O'Fallon" becomes city_name='O''Fallon'. No address sets city id
		// "". An address with no matching city leaves it unset.
		Address addr = MapABCLocationUtil.getAddressFromLocation(
				getApplicationContext(), location);
		if (addr != null) {
			String city = addr.getLocality();
			// 转义单引号，避免拼接的查询条件出错
			List<City> cityList = AddressResolver
					.getInstance(this, "region")
					.getCityList("city_name='" + String.valueOf(city).replace("'", "''") + "'");
			if (cityList != null && cityList.size() > 0) {
				searchByLatitudeAndLongitudeNetHelper.setCityId(cityList.get(0)
						.getCity_id());
			}
		} else {
			searchByLatitudeAndLongitudeNetHelper.setCityId("");
		}
		
		SFStoreListParser obj = null;
		try {
			// IOException is logged and null is returned; other exceptions propagate to the task.
			obj = (SFStoreListParser) NetworkingHelper.execute(HttpHeader
					.getInstance().initHeader(getApplicationContext()),
					searchByLatitudeAndLongitudeNetHelper,
					new SFStoreListParser(), 1);
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (obj != null) {
			return obj;
		} else {
			return null;
		}
	}

	public static class CommonUtils {

		/**
		 * Static, so the 800 ms window is shared across all dialogs and activities. Example: last
		 * tap at 1000 ms and a tap at 1500 ms gives true without moving lastClickTime. A tap at
		 * 2000 ms gives false and records 2000.
		 */
		private static long lastClickTime;

		public static boolean isFastDoubleClick() {
			boolean fast = false;
			long time = System.currentTimeMillis();
			long timeD = time - lastClickTime;
			if (0 < timeD && timeD < 800) {
				fast = true;
			} else {
				lastClickTime = time;
			}
			return fast;
		}
	} 

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch(requestCode){
			// Returning from the message center re-syncs messages and the badge, whatever the
			// result code.
			case MESSAGGE_CENTER_RESULT_CODE:
				new UpdateMsgCenterUnreadCountTask().execute();
				break;
		}
	}

	@Override
	public void doOnLocationFinish() {
		// Runs the same store search as the installed listener, guarded against a missing
		// location.
		if (location != null) {
			new SearchByLocationTask().execute(location);
		}
	}

	@Override
	public void doOnLocationFail() {
		
	}
}
