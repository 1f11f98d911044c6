/*
 * Lets the user pick a receiving store from two server-fetched lists, followed stores and stores
 * near the current position, and returns the chosen store's detail address to the caller through
 * setResult. process sends the followed-stores request at once. It then either requests nearby
 * stores with an already known location or shows a loading dialog and starts location updates.
 * Location callbacks and the followed-list result post messages to childHandler, which stops
 * updates, dismisses the dialog and sends the nearby request. attentionSuccess and nearSuccess
 * fill storesList and nearStoreList, which the item click handlers later index by row.
 */
package com.sf.activity;

import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.mapabc.mapapi.location.LocationManagerProxy;
import com.sf.adapter.StoreAttentionAdpater;
import com.sf.adapter.StoreOtherAdpater;
import com.sf.bean.User;
import com.sf.map.LocationListenerProxy;
import com.sf.net.HttpHeader;
import com.sf.net.SFStoreAttentNetHelper;
import com.sf.parse.SFStoreListParser;
import com.sf.parse.ShipmentStoreListParser;
import com.sf.tools.LoginUserHelper;
import com.sf.tools.MyListView;
import com.britenix.android.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements LocationListener so the activity can pass itself to
 * LocationListenerProxy.startListening; only onLocationChanged does any work.
 */
public class StoreReceviceListActivity extends BaseActivity implements
		LocationListener {

	private TextView back;
	private TextView title;
	private MyListView attentStoresListview;
	private MyListView nearStoresListview;
	private ListView searchStoresListview;
	/**
	 * Followed stores from the last result that had a non-null Result; the followed list's click
	 * handler indexes it by row, so it must be the same list the adapter shows.
	 */
	private ArrayList<ShipmentStoreListParser.Result.Store> storesList;
	/**
	 * Nearby stores, kept in step with the near list's adapter the same way as storesList.
	 */
	private ArrayList<ShipmentStoreListParser.Result.Store> nearStoreList;

	/**
	 * Message code posted once the followed list is shown; it is distinct from codes 1 and 2,
	 * which the location callback posts, so childHandler can tell the three apart.
	 */
	private static final int NEXT = 234;
	public static final int REQUEST = 0x9006;
	/**
	 * Extra key under which the chosen store's detail address string is returned.
	 */
	public static final String RESULT = "result";
	/**
	 * Extra key forwarded unchanged from this activity's own Intent to the search page.
	 */
	public static final String RECEVICER = "recevicer";
	/**
	 * Reassigned by each request method, so it only refers to the most recently sent request.
	 */
	private SFStoreAttentNetHelper sfstoreAttentNetHelper;
	SFStoreListParser storeParser;

	@Override
	protected int initPageLayoutID() {
		return R.layout.store_shipment;
	}

	@Override
	protected void initPageView() {
		attentStoresListview = (MyListView) findViewById(R.id.attent_stores);
		nearStoresListview = (MyListView) findViewById(R.id.near_stores);
		searchStoresListview = (MyListView) findViewById(R.id.search_stores);

		back = (TextView) findViewById(R.id.back);
		title = (TextView) findViewById(R.id.title);
		title.setText("选择收件门店");
		attentionInfo = (TextView) findViewById(R.id.attention_info);
		nearInfo = (TextView) findViewById(R.id.near_info);

		// The search row's adapter needs no data, so it is attached during view setup while the
		// two store lists wait for network results.
		setOtherStoresAdapter();

	}

	@Override
	protected void initPageViewListener() {
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		attentStoresListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int postion, long id) {
				// postion is the row index; it matches storesList because
				// setAttentionStoresAdapter builds the adapter from that same field.
				ShipmentStoreListParser.Result.Store store = storesList.get(postion);
				Intent result = new Intent();
				// Only the detail address goes back, under RESULT, together with RESULT_OK, and
				// the page then closes.
				result.putExtra(RESULT, store.getDetailAddress());
				setResult(RESULT_OK, result);
				finish();
			}
		});

		nearStoresListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int postion, long id) {
				ShipmentStoreListParser.Result.Store store = nearStoreList.get(postion);
				Intent result = new Intent();
				result.putExtra(RESULT, store.getDetailAddress());
				setResult(RESULT_OK, result);
				finish();
			}
		});

		searchStoresListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Forwards both the RECEVICER and SHIPMENT extras this page was started with, so
				// the search page sees the same order context.
				Intent intents = new Intent();
				intents.putExtra(
						RECEVICER,
						getIntent().getSerializableExtra(
								RECEVICER));
				intents.putExtra(
						StoreShipmentListActivity.SHIPMENT,
						getIntent().getSerializableExtra(
								StoreShipmentListActivity.SHIPMENT));
				// The search page receives identify "1" and src "2"; the shipment-store page sends
				// src "1" instead.
				intents.putExtra("identify", "1");
				intents.putExtra("src", "2");
				intents.setClass(StoreReceviceListActivity.this,
						SFStoreSearchActivity.class);
				// Started without a request code, so this page stays open underneath and receives
				// no result from the search.
				startActivity(intents);
			}
		});
	}

	@Override
	protected void process(Bundle savedInstanceState) {
		// A failure while starting the followed request is printed and swallowed, so the location
		// setup below still runs.
		try {
			requestStoreAttentionData();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		if (location != null) {
			requestStoreNearByData();
		} else {
			// The dialog is dismissed later by message 1 or 2 from onLocationChanged.
			showLoadingDialog(getString(R.string.fill_order_space));
			// locationManager has to be set before enableMyLocation, because LocationListenerProxy
			// is built from it.
			locationManager = LocationManagerProxy.getInstance(this,
					getResources().getString(R.string.maps_api_key));
			enableMyLocation();
		}
	}

	/**
	 * Checks storesList; when it is null or empty the info text stays visible, no adapter is set
	 * and NEXT is not posted.
	 */
	private void setAttentionStoresAdapter(List<ShipmentStoreListParser.Result.Store> attentStores) {
		if (storesList != null && storesList.size() > 0) {
			attentionInfo.setVisibility(View.GONE);
			attentStoresListview.setAdapter(new StoreAttentionAdpater(this,
					storesList, mImageFactory));
			// Posting NEXT makes childHandler send the nearby request after the followed list is
			// shown, if a location is already known.
			childHandler.sendMessage(childHandler.obtainMessage(NEXT));

		}
	}

	private void setNearStoresAdapter(List<ShipmentStoreListParser.Result.Store> nearStores) {
		if (nearStoreList != null && nearStoreList.size() > 0) {
			nearInfo.setVisibility(View.GONE);
			nearStoresListview.setAdapter(new StoreAttentionAdpater(this,
					nearStoreList, mImageFactory));
		}
	}

	private void setOtherStoresAdapter() {
		searchStoresListview.setAdapter(new StoreOtherAdpater(this));

	}

	/**
	 * Requests page 0 of followed stores; the user id is attached only when LoginUserHelper
	 * returns a logged-in user.
	 */
	private void requestStoreAttentionData() {
		sfstoreAttentNetHelper = new SFStoreAttentNetHelper(
				HttpHeader.getInstance(), this,
				3);
		sfstoreAttentNetHelper.setCurPage(0);
		User user = LoginUserHelper.getUser(getApplicationContext());
		if (user != null) {
			sfstoreAttentNetHelper.setUserId(user.getUserId());
		}
		try {
			requestNetData(sfstoreAttentNetHelper);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Needs a non-null location: process and the NEXT case check it first, and case 2 runs only
	 * after onLocationChanged has stored one. Coordinates are sent as strings by concatenation, so
	 * a latitude of 22.5 becomes "22.5".
	 */
	private void requestStoreNearByData() {
		sfstoreAttentNetHelper = new SFStoreAttentNetHelper(
				HttpHeader.getInstance(), this,
				4);
		sfstoreAttentNetHelper.setCurPage(0);
		User user = LoginUserHelper.getUser(getApplicationContext());
		if (user != null) {
			sfstoreAttentNetHelper.setUserId(user.getUserId());
		}
		sfstoreAttentNetHelper.setLatitude(location.getLatitude() + "");
		sfstoreAttentNetHelper.setLongitude(location.getLongitude() + "");
		requestNetData(sfstoreAttentNetHelper);
	}

	/**
	 * When the parser or its Result is null, storesList keeps its earlier value and the adapter
	 * step reuses it.
	 */
	public void attentionSuccess(ShipmentStoreListParser sfStoreListParser) {
		if (sfStoreListParser != null) {
			ShipmentStoreListParser.Result result = sfStoreListParser
					.getResult();
			if (result != null) {
				storesList = sfStoreListParser.getResult().getStores();
			}
		}
		setAttentionStoresAdapter(storesList);
	}

	@SuppressWarnings("unchecked")
	public void nearSuccess(ShipmentStoreListParser sfStoreListParser) {
		if (sfStoreListParser != null) {
			ShipmentStoreListParser.Result result = sfStoreListParser
					.getResult();
			if (result != null) {
				nearStoreList = sfStoreListParser.getResult().getStores();
			}
		}
		setNearStoresAdapter(nearStoreList);
	}

	/**
	 * Created with no Looper argument, so it runs on the thread that constructs the activity;
	 * location callbacks reach the views and the network request through it.
	 */
	private Handler childHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Posted once onLocationChanged has been called more than three times, so the dialog
			// does not stay up while no usable fix arrives.
			case 1:
				dismissLoadingDialog();
				break;

			// First fix: stopping updates here means later fixes no longer arrive.
			case 2:
				disableMyLocation();
				dismissLoadingDialog();
				/**
				 * 定位成功后只请求一次附近门店
				 */
				if (!isGetStoreList) {
					isGetStoreList = true;
					requestStoreNearByData();
				}
				break;
			// Sent after the followed list is shown; unlike case 2 it is not guarded by
			// isGetStoreList.
			case NEXT:
				if (location != null) {
					requestStoreNearByData();
				}
				break;
			default:
				break;
			}
		}
	};

	private TextView attentionInfo;

	private TextView nearInfo;

	/**
	 * Set by the first handled fix, so case 2 sends at most one nearby request.
	 */
	private boolean isGetStoreList = false;

	/**
	 * Each call counts, even with a null location; for example the fourth call posts message 1.
	 * locationCount is never reset.
	 */
	public void onLocationChanged(Location alocation) {
		locationCount++;
		if (locationCount > 3) {
			childHandler.sendEmptyMessage(1);
		}
		if (alocation != null) {
			location = alocation;
			childHandler.sendEmptyMessage(2);
		}
	}

	public void onProviderDisabled(String provider) {
	}

	public void onProviderEnabled(String provider) {
	}

	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	private LocationManagerProxy locationManager = null;
	/**
	 * Minimum interval and distance passed to startListening for updates.
	 */
	private static final long mLocationUpdateMinTime = 1000; // in Milliseconds
	private static final float mLocationUpdateMinDistance = 10; // in Meters
	private LocationListenerProxy mLocationListener = null;
	private int locationCount = 0;

	/**
	 * Creates and starts a listener only when none exists; returns true when one is already
	 * active, otherwise the result of startListening.
	 */
	public boolean enableMyLocation() {
		boolean flag = true;
		if (mLocationListener == null) {
			mLocationListener = new LocationListenerProxy(locationManager);
			flag = mLocationListener.startListening(this,
					mLocationUpdateMinTime, mLocationUpdateMinDistance);
		}
		return flag;
	}

	/**
	 * Clearing the field lets a later enableMyLocation create a fresh listener.
	 */
	public void disableMyLocation() {
		if (mLocationListener != null) {
			mLocationListener.stopListening();
		}
		mLocationListener = null;
	}

	@Override
	protected void onDestroy() {
		// Stops location updates so no callback reaches a destroyed activity.
		disableMyLocation();
		super.onDestroy();
	}

}
