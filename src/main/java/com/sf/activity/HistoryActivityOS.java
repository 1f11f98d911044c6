/*
 * Shows a two-tab history screen. The delivery tab is active at start; its rows come from the
 * server for delivery ids read page by page from local storage. The order tab loads the user's
 * orders from the server, plus a second list of stored drafts read on a worker thread. The flag
 * field records which tab is active, and it decides how list clicks and end-of-list scrolling
 * behave. Delivery requests and their success callback share offset and pendingPage: a request
 * records how many stored rows it covered, and only a successful response moves offset past them.
 * Server replies arrive through the public on...Success methods, which also switch the tab
 * backgrounds.
 */
package com.sf.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sf.adapter.HistoryDeliveryListAdapter;
import com.sf.adapter.HistoryOrderListAdapterOS;
import com.sf.adapter.StoreReceviceHistoryBrowserAdapter;
import com.sf.bean.Delivery;
import com.sf.bean.OrderDraft;
import com.sf.bean.User;
import com.sf.db.BerthResolver;
import com.sf.db.DeliveryResolver;
import com.sf.net.HistoryNetHelperOS;
import com.sf.net.HistoryOrderNetHelperOS;
import com.sf.net.HttpHeader;
import com.sf.parse.HomeParser;
import com.sf.parse.OrderCancelOrRemindParser;
import com.sf.tools.LocaleHelper;
import com.sf.tools.LoginUserHelper;
import com.sf.tools.MyListView;
import com.britenix.android.base.BaseActivity;
import com.britenix.android.tools.Log;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class HistoryActivityOS extends BaseActivity implements View.OnClickListener {
	private static final int SUCCESS = 1111;
	private static final int FAIL = 2222;
	private TextView back, orderHistory, searchHistory;
	private MyListView historyListView, historyReceviceView;
	private HistoryDeliveryListAdapter deliveryAapter;
	private HistoryOrderListAdapterOS orderAdapter;
	/**
	 * Helper of the latest list request, kept so getServerTime can read that response's headers.
	 */
	private HistoryNetHelperOS hnh;
	private FrameLayout historyEditLayout;// 搜索框
	private EditText historySearchEditText;
	/**
	 * Orders from the last successful order response; the order tab button reuses them instead of
	 * requesting again while the list is non-empty.
	 */
	private List<HomeParser.Result.Order> orders = new ArrayList<HomeParser.Result.Order>();
	/**
	 * Deliveries shown in the delivery tab; each successful delivery response appends here, and
	 * the single delivery adapter reads this list directly, so notifying that adapter is enough
	 * after a change.
	 */
	private List<HomeParser.Result.Delivery> delivery = new ArrayList<HomeParser.Result.Delivery>();
	private StoreReceviceHistoryBrowserAdapter receviceAdapter;
	/**
	 * Start of the next local page for scrolling. It advances by the stored rows of the pending
	 * request only when a delivery response succeeds.
	 */
	private int offset = 0;
	/**
	 * Stored rows carried by the last local delivery request, added to offset on success.
	 */
	private int pendingPage = 0;
	/**
	 * Set when an end-of-list page load starts and cleared only once the last row is scrolled out
	 * of view, so one arrival at the bottom triggers at most one page request.
	 */
	private boolean isLoadingMore = false;
	/**
	 * Stored drafts shown in the lower list; replaced wholesale by each SUCCESS message from the
	 * worker thread.
	 */
	private List<OrderDraft> deliveryRecevicerList = new ArrayList<OrderDraft>();
	/**
	 * True while the delivery tab is active, false on the order tab; decides which item type list
	 * clicks cast to and whether scrolling loads more deliveries.
	 */
	private boolean flag = true;

	@Override
	protected int initPageLayoutID() {
		return R.layout.historyos;
	}

	@Override
	protected void initPageView() {
		back = (TextView) findViewById(R.id.historyLeftButton);
		orderHistory = (TextView) findViewById(R.id.orderHistory);
		searchHistory = (TextView) findViewById(R.id.searchHistory);
		historyListView = (MyListView) findViewById(R.id.historyListView);
		historyReceviceView = (MyListView) findViewById(R.id.historyReceviceView);
		historyEditLayout = (FrameLayout) findViewById(R.id.historyEditLayout);
		historySearchEditText = (EditText) findViewById(R.id.historySearchEditText);
		// Any language other than ch_CN takes the back button text from R.string.back; ch_CN keeps
		// the layout's text.
		String str = LocaleHelper.getSFLang(this).toString();
		if (!"ch_CN".equals(str)) {
			back.setText(R.string.back);
		}

	}

	@Override
	protected void initPageViewListener() {
		back.setOnClickListener(this);
		orderHistory.setOnClickListener(this);
		searchHistory.setOnClickListener(this);
		historySearchEditText.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Touching the search field opens the search screen instead of editing here;
				// returning true for every event keeps the field from handling the touch itself.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					Intent intent = new Intent(HistoryActivityOS.this,
							HistorySerachActivity.class);
					startActivity(intent);
				}
				return true;
			}
		});
		historyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				// The adapter in place matches the tab, deliveries when flag is true and orders
				// otherwise, so the cast follows flag.
				if (flag) {					
					Intent i = new Intent(getApplicationContext(),
							MailDetailActivityOS.class);
					i.putExtra("delivery",
							(HomeParser.Result.Delivery) parent
									.getItemAtPosition(position));
					startActivity(i);
				} else {
					Intent i = new Intent(getApplicationContext(),
							OrderDetailActivity.class);
					i.putExtra("order_id",
							((HomeParser.Result.Order) parent
									.getItemAtPosition(position)).getOrderId());
					startActivity(i);

				}
			}
		});

		historyListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				List<Delivery> ds;
				// load the next page once the end of the list is reached
				if (visibleItemCount < totalItemCount)
				{
					// Only reached when the list is longer than the screen; with visibleItemCount
					// 10 and totalItemCount 25 the last row shows once firstVisibleItem is 15,
					// since 15 + 10 = 25.
					int lastInScreen = firstVisibleItem + visibleItemCount;
					if (flag && lastInScreen == totalItemCount && !isLoadingMore) {
						isLoadingMore = true;
						// Reads the next 10 stored deliveries starting at offset; offset itself
						// moves only in onRefreshDeliveriesSuccess, so after a failed request the
						// same page is read again on the next arrival at the end.
						ds = DeliveryResolver.getInstance(
								getApplicationContext()).fetchDelivery(offset,
								10);
						// An empty page sends nothing and leaves isLoadingMore set until the user
						// scrolls back up from the end.
						if (!ds.isEmpty()) {
							StringBuilder sb = new StringBuilder();
							// Each id is followed by a bar, so three ids give three separators
							// including a trailing one, unlike the join in process.
							for (Delivery d : ds) {
								sb.append(d.getDeliveryId()).append("|");
							}
							pendingPage = ds.size();
							refreshDeliveries(sb.toString(), false);
						}
					}
					// Scrolling away from the end re-arms loading for the next time the end is
					// reached.
					if (lastInScreen < totalItemCount) {
						isLoadingMore = false;
					}

				}
			}
		});

		historyReceviceView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent i = new Intent(getApplicationContext(),
						MailDetailStoreActivity.class);
				// Position indexes deliveryRecevicerList, the same list the lower adapter was
				// built from, and the sender's delivery id is passed on.
				i.putExtra("delivery",
						 deliveryRecevicerList.get(position).getSender()
								.getDelivery_id());
				startActivity(i);

			}
		});

	}

	@Override
	protected void process(Bundle savedInstanceState) {
		// Startup reads up to 100 stored deliveries rather than the 10 used when scrolling;
		// pendingPage takes their count, so a successful reply sets offset to that count and
		// scrolling continues after them.
		List<Delivery> fetchDelivery = DeliveryResolver.getInstance(this)
				.fetchDelivery(0, 100);
		StringBuilder builder = new StringBuilder();
		if (fetchDelivery != null) {
			int size = fetchDelivery.size();
			pendingPage = size;
			// Bars go only between ids, so three ids give two separators; a null result sends an
			// empty id string and leaves pendingPage unchanged.
			for (int i = 0; i < size; i++) {
				builder.append(fetchDelivery.get(i).getDeliveryId());
				if (i != fetchDelivery.size() - 1)
					builder.append("|");
			}
		}
		refreshDeliveries(builder.toString(), false);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	// 删除历史运单信息
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// info.position indexes the long-pressed row; the context menu is registered only while
		// the delivery adapter is in place, so the row is a delivery.
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item
				.getMenuInfo();
		switch (item.getItemId()) {
		case R.id.menu_delete:
			delete((HomeParser.Result.Delivery) historyListView
					.getItemAtPosition(info.position));
			break;
		}
		// Returns true for every item, so the selection is treated as handled here.
		return true;

	}

	/**
	 * Removes the delivery through the resolver and from the shown list; offset drops by one only
	 * if the list held it, so the next page read starts one row earlier.
	 */
	private void delete(HomeParser.Result.Delivery d) {
		DeliveryResolver.getInstance(getApplicationContext())
				.delete4History(d);
		if (delivery.remove(d)) {
			offset--;
		}
		if (deliveryAapter != null) {
			deliveryAapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		menu.add(0, R.id.menu_delete, 0, R.string.delete);
	}

	/**
	 * Order requests use command type "1" with the stored user's id, while deliveries use "2" and
	 * pass no user id, which refresh then fills from the login helper.
	 */
	private void refreshOrders(boolean showLoading) {
		refresh(LoginUserHelper.getUser(getApplicationContext()).getUserId(),
				null, "1", showLoading);
	}

	private void refreshDeliveries(String deliveryIds, boolean showLoading) {
		refresh(null, deliveryIds, "2", showLoading);
	}

	private void refresh(String userId, String deliveryIds, String cmdType,
			boolean showLoading) {
		// The list stays hidden until one of the success callbacks makes it visible again.
		historyListView.setVisibility(View.GONE);
		// Japanese and Korean are requested with their zh_ variants
		LocaleHelper.SFLang lang=LocaleHelper.getSFLang(this);
		if("ja_JP".equals(lang.toString())){
			LocaleHelper.setSFLang(this, LocaleHelper.SFLang.zh_JP);
		}
		if("ko_KR".equals(lang.toString())){
			LocaleHelper.setSFLang(this, LocaleHelper.SFLang.zh_KR);
		}
		// A new helper is made for each request and kept in hnh, so getServerTime reads the
		// headers of the most recent one.
		hnh = new HistoryNetHelperOS(HttpHeader.getInstance(), this,
				showLoading);
		String s = userId == null ? LoginUserHelper.getUserId(this) : userId;
		hnh.setUserId(s);
		hnh.setDeliveryIds(deliveryIds);
		hnh.setCmdType(cmdType);
		try {
			requestNetData(hnh);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The language read before the swap is written back whether or not requestNetData
			// throws, so the swap lasts only while that call runs.
			LocaleHelper.setSFLang(this, lang);
		}

	}

	private void showView() {
		setReceviceAdapter(deliveryRecevicerList);
	}

	public void setReceviceAdapter(List<OrderDraft> recedeliversy) {
		// A null or empty list hides the lower view instead of showing an empty adapter.
		if (recedeliversy != null && recedeliversy.size() > 0) {
			receviceAdapter = new StoreReceviceHistoryBrowserAdapter(this,
					recedeliversy);
			historyReceviceView.setAdapter(receviceAdapter);
			historyReceviceView.setVisibility(View.VISIBLE);
		} else {
			historyReceviceView.setVisibility(View.GONE);
		}

	}

	private void receviceHistory() {
		// Storage is read off the main thread, and the result goes back through childHandler so
		// that showView touches views on the main thread.
		new Thread(new Runnable() {
			public void run() {
				User user = LoginUserHelper
						.getUser(HistoryActivityOS.this);
				// Without a stored user the drafts are queried with an empty user id.
				String s = "";
				if (user != null) {
					s = user.getUserId();
				}
				List<OrderDraft> result = BerthResolver.getInstance(
						getApplicationContext()).fetchBerth("12", s);
				Log.e("" + result.size());
				childHandler.sendMessage(childHandler.obtainMessage(SUCCESS, result));

			}
		}).start();

	}

	/**
	 * A missing parser or response changes only the list's visibility; a failed response shows its
	 * message in an alert.
	 */
	public void onRefreshOrdersSuccess(HomeParser parser) {
		historyListView.setVisibility(View.VISIBLE);
		if (parser != null && parser.getResponse() != null) {
			if (parser.getResponse().isSuccess()) {
				orderHistory.setBackgroundResource(R.drawable.tab_left_selected);
				searchHistory
						.setBackgroundResource(R.drawable.tab_right_normal);
				historyEditLayout.setVisibility(View.GONE);
				// Replaces, not appends, the cached orders, and reloads the draft list alongside
				// them.
				orders = parser.getResult().getOrders();

				setOrderAdapter();
				historyReceviceView.setVisibility(View.VISIBLE);
				receviceHistory();
			} else {
				showSimpleAlertDialog(parser.getResponse().getMessage());
			}

		}
	}

	public void onRefreshDeliveriesSuccess(HomeParser parser) {
		historyListView.setVisibility(View.VISIBLE);
		if (parser != null && parser.getResponse() != null) {
			// A failed delivery response changes nothing but the list's visibility and leaves
			// pendingPage as it was.
			if (parser.getResponse().isSuccess()) {
				// Advances by the stored rows requested, no matter how many deliveries came back.
				offset += pendingPage;
				pendingPage = 0;
				orderHistory
						.setBackgroundResource(R.drawable.tab_left_normal);
				searchHistory
						.setBackgroundResource(R.drawable.tab_right_selected);
				
				// Appends, so each success adds to the same list, whether it came from startup,
				// scrolling or the tab button.
				delivery.addAll(parser.getResult().getDeliverys());
				setDeliveryAdapter();
				// Writes the returned deliveries back to local history storage.
				DeliveryResolver.getInstance(getApplicationContext())
						.updateAll4History(parser.getResult().getDeliverys());
			}

		}
	}

	/**
	 * A successful cancel shows the server's message and reloads orders with a loading indicator.
	 */
	public void onCancelSuccess(OrderCancelOrRemindParser parser) {
		if (parser != null && parser.getResponse() != null) {
			if (parser.getResponse().isSuccess()) {
				Toast.makeText(this, parser.getResponse().getMessage(),
						Toast.LENGTH_SHORT).show();
				refreshOrders(true);
			} else {
				showSimpleAlertDialog(parser.getResponse().getMessage());
			}

		}
	}

	/**
	 * Reminders only report the server's message; the order list is not reloaded.
	 */
	public void onRemindSuccess(OrderCancelOrRemindParser parser) {
		if (parser != null && parser.getResponse() != null) {
			if (parser.getResponse().isSuccess()) {
				Toast.makeText(this, parser.getResponse().getMessage(),
						Toast.LENGTH_SHORT).show();
			} else {
				showSimpleAlertDialog(parser.getResponse().getMessage());
			}

		}
	}

	/**
	 * The adapter is built once over the shared delivery list and reused, so later responses show
	 * by notifying it; the delete context menu is enabled only here.
	 */
	private void setDeliveryAdapter() {
		if (deliveryAapter == null)
			deliveryAapter = new HistoryDeliveryListAdapter(this,
					this.delivery);
		registerForContextMenu(historyListView);
		historyListView.setAdapter(deliveryAapter);
		deliveryAapter.notifyDataSetChanged();
	}

	/**
	 * Each order load gets a fresh adapter, and the delete context menu is turned off because it
	 * applies only to deliveries.
	 */
	private void setOrderAdapter() {
		orderAdapter = new HistoryOrderListAdapterOS(this, orders);
		unregisterForContextMenu(historyListView);
		historyListView.setAdapter(orderAdapter);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.historyLeftButton:
			finish();
			break;
		// The order tab reuses cached orders when there are any, otherwise requests them and asks
		// for a login first if needed; the draft list is reloaded either way.
		case R.id.orderHistory:
			flag = false;
			historyReceviceView.setVisibility(View.VISIBLE);
			receviceHistory();
			if (!orders.isEmpty()) {
				orderHistory.setBackgroundResource(R.drawable.tab_left_selected);
				searchHistory
						.setBackgroundResource(R.drawable.tab_right_normal);
				setOrderAdapter();
			} else {
				requestOrderData();
			}
			break;
		case R.id.searchHistory:
			// The delivery tab sends an empty id list and appends whatever comes back to the
			// existing deliveries; pendingPage is not set here, so on success offset moves by its
			// current value.
			flag = true;
			orderHistory.setBackgroundResource(R.drawable.tab_left_normal);
			searchHistory.setBackgroundResource(R.drawable.tab_right_selected);
			historyReceviceView.setVisibility(View.GONE);

			 refreshDeliveries("", false);
			 break;
		}
	}

	/**
	 * Without a login this opens the login screen, and onActivityResult loads orders when that
	 * screen reports success.
	 */
	private void requestOrderData() {
		if (LoginUserHelper.isLogin(getApplicationContext())) {
			refreshOrders(true);
		} else {
			Intent i = new Intent(getApplicationContext(), LoginActivity.class);
			startActivityForResult(i, LoginActivity.REQUEST_LOGIN);
		}
	}

	/**
	 * Asks for confirmation before sending the cancel; order, type and reason go into the request
	 * unchanged, and a missing user id is sent as an empty string.
	 */
	public void cancelOrder(final String order, final String type,
			final String reason) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(R.string.alert_cancel)
				.setIcon(android.R.drawable.ic_dialog_alert)
				.setTitle(R.string.alert)
				.setCancelable(true)
				.setPositiveButton(R.string.sure,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int id) {
								LocaleHelper.SFLang lang=LocaleHelper.getSFLang(HistoryActivityOS.this);
								if("ja_JP".equals(lang.toString())){
									LocaleHelper.setSFLang(HistoryActivityOS.this, LocaleHelper.SFLang.zh_JP);
								}
								if("ko_KR".equals(lang.toString())){
									LocaleHelper.setSFLang(HistoryActivityOS.this, LocaleHelper.SFLang.zh_KR);
								}
								HistoryOrderNetHelperOS honh = new HistoryOrderNetHelperOS(HttpHeader.getInstance(), HistoryActivityOS.this);
								String userId = "";
								if(LoginUserHelper.getUserId(HistoryActivityOS.this)!=null)
								{
									userId = LoginUserHelper.getUserId(HistoryActivityOS.this);
								}
								honh.setUserId(userId);
								honh.setOrderId(order);
								honh.setCmdType(type);
								honh.setCancelReason(reason);
								try {
									requestNetData(honh);
								} catch (Exception e) {
									e.printStackTrace();
								}
								dialog.cancel();
								// Orders are requested again right after the cancel is sent, apart
								// from the reload onCancelSuccess makes on success.
								requestOrderData();
							}
						})
				.setNegativeButton(R.string.cancel,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						});
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Sends the reminder at once with no confirmation and no language swap; exceptions from
	 * requestNetData reach the caller.
	 */
	public void remindOrder(String order, String type, String reason) {
		HistoryOrderNetHelperOS honh = new HistoryOrderNetHelperOS(HttpHeader.getInstance(), this);
		String userId = "";
		if(LoginUserHelper.getUserId(HistoryActivityOS.this)!=null)
		{
			userId = LoginUserHelper.getUserId(HistoryActivityOS.this);
		}
		honh.setUserId(userId);
		honh.setOrderId(order);
		honh.setCmdType(type);
		honh.setCancelReason(reason);
		requestNetData(honh);
	}

	/**
	 * Returns the time_stamp header of the last list response, or an empty string when there is
	 * none; a null helper or header array raises NullPointerException, which is caught and also
	 * yields an empty string.
	 */
	public String getServerTime() {
		String time = "";
		try {
			Header[] headers = hnh.getResponseHeader();
			for (Header h : headers) {
				if (h.getName().equals("time_stamp")) {
					time = h.getValue();
					break;
				}
			}
		} catch (NullPointerException e) {
		}

		return time;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Loads orders only when the login screen returns RESULT_OK with is_login set to true.
		if (requestCode == LoginActivity.REQUEST_LOGIN
				&& resultCode == RESULT_OK && data != null) {
			if (data.getBooleanExtra("is_login", false)) {
				refreshOrders(true);
			}
		}
	}

	/**
	 * Created with the activity on the main thread, so messages from the worker in receviceHistory
	 * are handled there; only SUCCESS is acted on, and its obj must be a List of OrderDraft.
	 */
	public Handler childHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SUCCESS:
				deliveryRecevicerList = (List<OrderDraft>) msg.obj;
				showView();
				break;
			}
		}
	};

}
