/*
 * Shows two tabs of history: orders fetched from the server for the logged-in user, and deliveries
 * stored locally whose ids are sent to the server in pages of ten. The visibility of
 * historyEditLayout doubles as the tab state: VISIBLE means the delivery tab and GONE means the
 * order tab, and item clicks, scrolling and onStart all branch on it. refresh sends the request
 * through requestNetData, and the result handlers switch the tab and bind the matching adapter.
 * Cancel and remind requests go through HistoryOrderNetHelper, and a successful cancel fetches the
 * orders again.
 */
package com.sf.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.sf.adapter.HistoryDeliveryListAdapter;
import com.sf.adapter.HistoryOrderListAdapter;
import com.sf.bean.Delivery;
import com.sf.db.DeliveryResolver;
import com.sf.net.HistoryNetHelper;
import com.sf.net.HistoryOrderNetHelper;
import com.sf.net.HttpHeader;
import com.sf.parse.HomeParser;
import com.sf.parse.OrderCancelOrRemindParser;
import com.sf.tools.LocaleHelper;
import com.sf.tools.LoginUserHelper;
import com.britenix.android.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class HistoryActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Created once and bound to the delivery list itself, so clear or addAll on that list shows up
	 * after notifyDataSetChanged.
	 */
	private HistoryDeliveryListAdapter deliveryAapter;
	private HistoryOrderListAdapter orderAdapter;
	private TextView back, orderHistory, searchHistory;
	private FrameLayout historyEditLayout;
	private ListView historyListView;
	private EditText historySearchEditText;
	private SharedPreferences sp;
	/**
	 * The last helper built by refresh; getServerTime reads its response headers, and it stays
	 * null until the first refresh.
	 */
	private HistoryNetHelper hnh;
	/**
	 * Request code for the login screen started by requestOrderData and checked in
	 * onActivityResult.
	 */
	private static final int REQUEST_LOGIN_CODE = 0x9004;
	
	private List<HomeParser.Result.Order> orders = new ArrayList<HomeParser.Result.Order>();
	private List<HomeParser.Result.Delivery> delivery = new ArrayList<HomeParser.Result.Delivery>();
	
	/**
	 * Number of local delivery rows already requested; the next page starts here. After two
	 * successful pages it is 20, and deleting one listed row makes it 19, so the next fetch does
	 * not skip a row.
	 */
	private int offset = 0;
	/**
	 * Scroll callbacks keep firing while the list sits at its bottom, so this flag lets only one
	 * page fetch start until the last row leaves the screen.
	 */
	private boolean isLoadingMore = false;
	
	@Override
	protected int initPageLayoutID() {
		return R.layout.history;
	}

	@Override
	protected void initPageView() {
		back = (TextView) findViewById(R.id.historyLeftButton);
		orderHistory = (TextView) findViewById(R.id.orderHistory);
		searchHistory = (TextView) findViewById(R.id.searchHistory);
		historyListView = (ListView) findViewById(R.id.historyListView);
		historyEditLayout = (FrameLayout) findViewById(R.id.historyEditLayout);
		historySearchEditText = (EditText) findViewById(R.id.historySearchEditText);
		// When the stored language is anything other than ch_CN (the default if unset), the back
		// button gets the R.string.back text.
		SharedPreferences pre = getSharedPreferences("current_lang", Context.MODE_PRIVATE);
		sp = getSharedPreferences("user", Context.MODE_PRIVATE);
		String str = pre.getString("language_id", "ch_CN");
		if (!"ch_CN".equals(str)) {
			back.setText(R.string.back);
		}
	}

	@Override
	protected void initPageViewListener() {
		back.setOnClickListener(this);
		orderHistory.setOnClickListener(this);
		searchHistory.setOnClickListener(this);
		// Returning true consumes every touch, so the box never takes focus itself; ACTION_DOWN
		// opens the search screen instead.
		historySearchEditText.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					Intent intent = new Intent(HistoryActivity.this, HistorySerachActivity.class);
					startActivity(intent);
				}
				return true;
			}
		});

		historyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A visible historyEditLayout means the list holds deliveries, so the item is cast
				// to Delivery; GONE means orders. INVISIBLE matches neither branch.
				if (historyEditLayout.getVisibility() == View.VISIBLE) {
					Intent i = new Intent(getApplicationContext(), MailDetailActivity.class);
					i.putExtra("delivery", (HomeParser.Result.Delivery)parent.getItemAtPosition(position));
					startActivity(i);
				} else if (historyEditLayout.getVisibility() == View.GONE) {
					Intent i = new Intent(getApplicationContext(), OrderDetailActivity.class);
					i.putExtra("order_id", ((HomeParser.Result.Order)parent.getItemAtPosition(position)).getOrderId());
					startActivity(i);
				}
			}
		});
		
		historyListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			
			// Paging runs only on the delivery tab, and only when the list is longer than the
			// screen.
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				if (historyEditLayout.getVisibility() == View.VISIBLE) {
					if (visibleItemCount < totalItemCount) {
						// Example: first visible row 5 with 6 rows visible gives 11; with 11 rows
						// in total, the last row is on screen and the next page is fetched from
						// offset.
						int lastInScreen = firstVisibleItem + visibleItemCount;
						if (lastInScreen == totalItemCount && !isLoadingMore) {
							isLoadingMore = true;
							List<Delivery> ds = DeliveryResolver.getInstance(getApplicationContext()).fetchDelivery(offset, 10);
							// An empty page means every local delivery is already listed, so
							// nothing is sent.
							if (!ds.isEmpty()) {
								StringBuilder sb = new StringBuilder();
								for (Delivery d : ds) {
									sb.append(d.getDeliveryId()).append("|");
								}
								refreshDeliveries(sb.toString());
							}
						}
						// Once the last row scrolls off screen, another page may be loaded.
						if (lastInScreen < totalItemCount) {
							isLoadingMore = false;
						}
					}
				}
			}
		});
	}


	@Override
	protected void process(Bundle arg0) {
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// On every start on the delivery tab, the list reloads from the first page; clearing and
		// notifying first keeps the adapter from showing stale rows.
		if (historyEditLayout.getVisibility() == View.VISIBLE) {
			offset = 0;
			delivery.clear();
			if (deliveryAapter != null) {
				deliveryAapter.notifyDataSetChanged();
			}
			List<Delivery> ds = DeliveryResolver.getInstance(getApplicationContext()).fetchDelivery(offset, 10);
			if (!ds.isEmpty()) {
				StringBuilder sb = new StringBuilder();
				for (Delivery d : ds) {
					sb.append(d.getDeliveryId()).append("|");
				}
				refreshDeliveries(sb.toString());
			}
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		switch (item.getItemId()) {
			case R.id.menu_delete:
				// The context menu exists only while the delivery adapter is bound, because
				// setDeliveryAdapter registers it and setOrderAdapter unregisters it, so the row
				// is a Delivery.
				delete((HomeParser.Result.Delivery)historyListView.getItemAtPosition(info.position));
				break;
		}
		return true;
	}
	
	/**
	 * Removes the delivery from the local store and then from the list; offset drops only when the
	 * row was listed, matching the one-row-shorter store.
	 */
	private void delete(HomeParser.Result.Delivery d) {
		DeliveryResolver.getInstance(getApplicationContext()).delete4History(d);
		if (delivery.remove(d)) {
			offset--;
		}
		if (deliveryAapter != null) {
			deliveryAapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		menu.add(0, R.id.menu_delete, 0, R.string.delete);
	}

	private void refreshOrders() {
		// cmdType "1" asks for orders by user id; refreshDeliveries uses "2" with pipe-joined
		// delivery ids.
		refresh(LoginUserHelper.getUser(getApplicationContext()).getUserId(), null, "1");
	}

	private void refreshDeliveries(String deliveryIds) {
		refresh(null, deliveryIds, "2");
	}

	private void refresh(String userId, String deliveryIds, String cmdType) {
		// The list stays hidden until a result handler makes it visible again.
		historyListView.setVisibility(View.GONE);
		// Japanese and Korean are switched to the zh_JP and zh_KR variants while requestNetData
		// runs; finally restores the original even if it throws.
		LocaleHelper.SFLang lang = LocaleHelper.getSFLang(HistoryActivity.this);
		if ("ja_JP".equals(lang.toString())) {
			LocaleHelper.setSFLang(HistoryActivity.this, LocaleHelper.SFLang.zh_JP);
		}
		if ("ko_KR".equals(lang.toString())) {
			LocaleHelper.setSFLang(HistoryActivity.this, LocaleHelper.SFLang.zh_KR);
		}
		hnh = new HistoryNetHelper(HttpHeader.getInstance(), HistoryActivity.this);
		hnh.setUserId(userId);
		hnh.setDeliveryIds(deliveryIds);
		hnh.setCmdType(cmdType);
		try {
			requestNetData(hnh);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			LocaleHelper.setSFLang(HistoryActivity.this, lang);
		}
	}
	
	/**
	 * The order list is replaced wholesale and the screen switches to the order tab; on failure
	 * the server message is shown.
	 */
	public void onRefreshOrdersSuccess(HomeParser parser) {
		historyListView.setVisibility(View.VISIBLE);
		if (parser != null && parser.getResponse() != null) {
			if (parser.getResponse().isSuccess()) {
				orderHistory.setBackgroundResource(R.drawable.tab_left_selected);
				searchHistory.setBackgroundResource(R.drawable.tab_right_normal);
				historyEditLayout.setVisibility(View.GONE);
				orders = parser.getResult().getOrders();
				setOrderAdapter();
			} else {
				showSimpleAlertDialog(parser.getResponse().getMessage());
			}
		}
	}
	
	/**
	 * On success offset advances by the page size 10, the results are appended and then written
	 * back to the local store; on failure nothing is shown.
	 */
	public void onRefreshDeliveriesSuccess(HomeParser parser) {
		historyListView.setVisibility(View.VISIBLE);
		if (parser != null && parser.getResponse() != null) {
			if (parser.getResponse().isSuccess()) {
				offset += 10;
				orderHistory.setBackgroundResource(R.drawable.tab_left_normal);
				searchHistory.setBackgroundResource(R.drawable.tab_right_selected);
				historyEditLayout.setVisibility(View.VISIBLE);
				delivery.addAll(parser.getResult().getDeliverys());
				setDeliveryAdapter();
				DeliveryResolver.getInstance(getApplicationContext()).updateAll4History(parser.getResult().getDeliverys());
			}
		}
	}

	/**
	 * A successful cancel shows the server message and fetches the orders again.
	 */
	public void onCancelSuccess(OrderCancelOrRemindParser parser) {
		if (parser != null && parser.getResponse() != null) {
			if (parser.getResponse().isSuccess()) {
				Toast.makeText(HistoryActivity.this, parser.getResponse().getMessage(), Toast.LENGTH_SHORT).show();
				refreshOrders();
			} else {
				showSimpleAlertDialog(parser.getResponse().getMessage());
			}
		}
	}

	/**
	 * A successful remind only shows the server message; the list is not reloaded.
	 */
	public void onRemindSuccess(OrderCancelOrRemindParser parser) {
		if (parser != null && parser.getResponse() != null) {
			if (parser.getResponse().isSuccess()) {
				Toast.makeText(HistoryActivity.this, parser.getResponse().getMessage(), Toast.LENGTH_SHORT).show();
			} else {
				showSimpleAlertDialog(parser.getResponse().getMessage());
			}
		}
	}

	// 设置查询记录Adapter
	private void setDeliveryAdapter() {
		// Built once, so later calls rebind the same adapter; registering the context menu enables
		// delete on delivery rows.
		if (deliveryAapter == null) {
			deliveryAapter = new HistoryDeliveryListAdapter(this, delivery);
		}
		registerForContextMenu(historyListView);
		historyListView.setAdapter(deliveryAapter);
		deliveryAapter.notifyDataSetChanged();
	}

	// 设置订单记录Adapter
	private void setOrderAdapter() {
		// A new adapter each time, because onRefreshOrdersSuccess replaces the orders list object.
		orderAdapter = new HistoryOrderListAdapter(this, orders);
		unregisterForContextMenu(historyListView);
		historyListView.setAdapter(orderAdapter);
	}

	// 点击事件
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.historyLeftButton:
				finish();
				break;
			case R.id.orderHistory:
				// Orders already loaded are reused; otherwise they are fetched, which may go
				// through login first.
				if (!orders.isEmpty()) {
					orderHistory.setBackgroundResource(R.drawable.tab_left_selected);
					searchHistory.setBackgroundResource(R.drawable.tab_right_normal);
					historyEditLayout.setVisibility(View.GONE);
					setOrderAdapter();
				} else {
					requestOrderData();
				}
				break;
			case R.id.searchHistory:
				orderHistory.setBackgroundResource(R.drawable.tab_left_normal);
				searchHistory.setBackgroundResource(R.drawable.tab_right_selected);
				historyEditLayout.setVisibility(View.VISIBLE);
				// delivery is set at construction and only changed in place, so this branch is
				// always taken.
				if (delivery != null) {
					setDeliveryAdapter();
				}
				break;
			default:
				break;
		}
	}
	
	private void requestOrderData() {
		// When not logged in, the login screen opens; onActivityResult fetches orders after a
		// successful login.
		if (LoginUserHelper.isLogin(getApplicationContext())) {
			refreshOrders();
		} else {
			Intent i = new Intent(getApplicationContext(), LoginActivity.class);
			startActivityForResult(i, REQUEST_LOGIN_CODE);
		}
	}

	/**
	 * Asks for confirmation first. On confirm it sends the cancel request under the same language
	 * switch as refresh, closes the dialog and requests the orders again.
	 */
	public void cancelOrder(final String order, final String type, final String reason) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(R.string.alert_cancel).setIcon(android.R.drawable.ic_dialog_alert).setTitle(R.string.alert).setCancelable(
					true).setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				// 取消订单
				LocaleHelper.SFLang lang = LocaleHelper.getSFLang(HistoryActivity.this);
				if ("ja_JP".equals(lang.toString())) {
					LocaleHelper.setSFLang(HistoryActivity.this, LocaleHelper.SFLang.zh_JP);
				}
				if ("ko_KR".equals(lang.toString())) {
					LocaleHelper.setSFLang(HistoryActivity.this, LocaleHelper.SFLang.zh_KR);
				}
				HistoryOrderNetHelper honh = new HistoryOrderNetHelper(HttpHeader.getInstance(), HistoryActivity.this);
				if (sp.getString("user_id", "") != null) {
					honh.setUserId(sp.getString("user_id", ""));
				}
				honh.setOrderId(order);
				honh.setCmdType(type);
				honh.setCancelReason(reason);
				try {
					requestNetData(honh);
				} catch (Exception e) {
					e.printStackTrace();
				}
				dialog.cancel();
				requestOrderData();
			}
		}).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Unlike cancelOrder, this sends right away with no dialog or language switch, and exceptions
	 * from requestNetData reach the caller.
	 */
	public void remindOrder(String order, String type, String reason) {
		HistoryOrderNetHelper honh = new HistoryOrderNetHelper(HttpHeader.getInstance(), HistoryActivity.this);
		String userId = "";
		if (sp.getString("user_id", "") != null) {
			userId = sp.getString("user_id", "");
		}
		honh.setUserId(userId);
		honh.setOrderId(order);
		honh.setCmdType(type);
		honh.setCancelReason(reason);
		requestNetData(honh);
	}

	// 取得数据服务器时间
	public String getServerTime() {
		// Scans the last history response for the time_stamp header; returns "" when it is missing
		// or when hnh or its headers are null, since the NullPointerException is swallowed.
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
		// Orders load only when login returned RESULT_OK and set is_login to true.
		if (requestCode == REQUEST_LOGIN_CODE && resultCode == RESULT_OK) {
			if (data != null && data.getBooleanExtra("is_login", false)) {
				refreshOrders();
			}
		}
	}

}
