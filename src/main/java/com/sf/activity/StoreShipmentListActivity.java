/*
 * Lets the user pick a sending store from followed stores and stores near the current position,
 * and returns the store's detail address to the caller. process sends the followed-stores request
 * and then either requests nearby stores for a known location or starts location updates behind a
 * loading dialog. onLocationChanged and setAttentionStoresAdapter post messages to childHandler,
 * which stops updates, dismisses the dialog and sends the nearby request. attentionSuccess and
 * nearSuccess store the results in storesList and nearStoreList, which the item click handlers
 * index by row position.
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
 * Implements LocationListener so the activity itself can be handed to
 * LocationListenerProxy.startListening; the provider callbacks are left empty.
 */
public class StoreShipmentListActivity extends BaseActivity implements
		LocationListener {

	private TextView back;
	private MyListView attentStoresListview;
	private MyListView nearStoresListview;
	private MyListView searchStoresListview;
	/**
	 * Last followed-store list received with a non-null Result; indexed by row in the followed
	 * list's click handler.
	 */
	private ArrayList<ShipmentStoreListParser.Result.Store> storesList;
	/**
	 * Last nearby-store list received; indexed by row in the near list's click handler.
	 */
	private ArrayList<ShipmentStoreListParser.Result.Store> nearStoreList;

	/**
	 * Code for the message posted after the followed list is shown, kept apart from codes 1 and 2
	 * that onLocationChanged posts.
	 */
	private static final int NEXT = 234;
	public static final int REQUEST = 0x9005;
	public static final String RESULT = "result";
	/**
	 * Extra key read from this page's Intent and forwarded to the search page;
	 * StoreReceviceListActivity also uses it.
	 */
	public static final String SHIPMENT = "shipment";
	/**
	 * Replaced by each request method, so it holds only the latest request.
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
		attentionInfo = (TextView) findViewById(R.id.attention_info);
		nearInfo = (TextView) findViewById(R.id.near_info);

		// The search row needs no server data, so its adapter is set right away.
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
				// Row position indexes storesList directly, which holds because the adapter was
				// built from this field.
				ShipmentStoreListParser.Result.Store store = storesList.get(postion);
				Intent result = new Intent();
				// The caller receives only the detail address, under RESULT, with RESULT_OK.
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
				// Only the SHIPMENT extra is forwarded here, together with identify "1" and src
				// "1".
				Intent intents = new Intent();
				intents.putExtra(
						SHIPMENT,
						getIntent().getSerializableExtra(
								SHIPMENT));
				intents.putExtra("identify", "1");
				intents.putExtra("src", "1");
				intents.setClass(StoreShipmentListActivity.this,
						SFStoreSearchActivity.class);
				// Opened with startActivity, so no result comes back to this page.
				startActivity(intents);
			}
		});
	}

	@Override
	protected void process(Bundle savedInstanceState) {
		// Exceptions from the followed request are printed and ignored, so location handling still
		// proceeds.
		try {
			requestStoreAttentionData();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		if (location != null) {
			requestStoreNearByData();
		} else {
			// Stays visible until onLocationChanged posts message 1 or 2.
			showLoadingDialog(getString(R.string.fill_order_space));
			// Must be assigned before enableMyLocation, which wraps it in LocationListenerProxy.
			locationManager = LocationManagerProxy.getInstance(this,
					getResources().getString(R.string.maps_api_key));
			enableMyLocation();
		}
	}

	/**
	 * Reads storesList; a null or empty list leaves the info text visible and posts nothing, so
	 * the nearby request then depends only on location.
	 */
	private void setAttentionStoresAdapter(List<ShipmentStoreListParser.Result.Store> attentStores) {
		if (storesList != null && storesList.size() > 0) {
			attentionInfo.setVisibility(View.GONE);
			attentStoresListview.setAdapter(new StoreAttentionAdpater(this,
					storesList, mImageFactory));
			// NEXT triggers a nearby request only when location is already set.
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
	 * Asks for page 0 of followed stores and adds the user id when a user is logged in.
	 */
	private void requestStoreAttentionData() {
		sfstoreAttentNetHelper = new SFStoreAttentNetHelper(
				HttpHeader.getInstance(), this,
				1);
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
	 * Dereferences location, so it is only called where a location has been checked or just
	 * stored. Coordinates become strings through concatenation, for example 113.9 becomes "113.9".
	 */
	private void requestStoreNearByData() {
		sfstoreAttentNetHelper = new SFStoreAttentNetHelper(
				HttpHeader.getInstance(), this,
				2);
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
	 * A null parser or Result leaves storesList unchanged before the adapter step.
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
	 * Bound to the Looper of the thread that constructs the activity; onLocationChanged only posts
	 * codes here and the work runs in handleMessage.
	 */
	private Handler childHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Reached after more than three location callbacks; it only closes the dialog.
			case 1:
				dismissLoadingDialog();
				break;

			// Handling the first fix stops updates, and isGetStoreList limits this path to one
			// nearby request.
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
			// No isGetStoreList check, so this request can follow one already sent by case 2.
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

	private boolean isGetStoreList = false;

	/**
	 * Counts every callback; a null location only increments the counter, and the third call still
	 * posts nothing because the test needs more than 3.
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
	private static final long mLocationUpdateMinTime = 1000; // in Milliseconds
	private static final float mLocationUpdateMinDistance = 10; // in Meters
	private LocationListenerProxy mLocationListener = null;
	private int locationCount = 0;

	/**
	 * Returns true without restarting when a listener already exists; otherwise returns whatever
	 * startListening reports.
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
	 * Stops the listener if present and clears it so enableMyLocation can start again.
	 */
	public void disableMyLocation() {
		if (mLocationListener != null) {
			mLocationListener.stopListening();
		}
		mLocationListener = null;
	}

	@Override
	protected void onDestroy() {
		// Location updates are stopped before the base class tears the activity down.
		disableMyLocation();
		super.onDestroy();
	}

}
