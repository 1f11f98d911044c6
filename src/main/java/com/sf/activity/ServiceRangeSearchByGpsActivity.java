/*
 * Runs a map screen that reports whether a place is inside the service range, then marks that
 * place and any nearby stores on the map. A search starts in one of two ways. A device location,
 * taken in onCreate or pushed later through the Observer callback, goes to SearchByLocationTask,
 * which turns it into an address string first. Typed text goes to SearchByTextTask. Both tasks
 * call doSearch off the UI thread and pass the parsed result to showOnMap, which clears old popups
 * and overlays before adding new markers. The shared field shownAddress carries the address of the
 * result on screen, and the two public updateXxxPop methods fill popup views and open store
 * screens with the data sent as JSON extras.
 */
package com.sf.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sf.map.CurrentLocationItemizedOverlay;
import com.sf.map.CurrentLocationOverlayItem;
import com.sf.map.LocationUtil;
import com.sf.map.SFLocationManager;
import com.sf.map.SFStoreItemizedOverlay;
import com.sf.map.SFStoreOverlayItem;
import com.sf.map.SearchedLocationItemizedOverlay;
import com.sf.map.SearchedLocationOverlayItem;
import com.sf.net.HttpHeader;
import com.sf.net.ServiceRangeByGPSNetHelper;
import com.sf.parse.ServiceRangeByGPSParser;
import com.sf.parse.ServiceRangeByGPSParser.Result.Store;
import com.sf.tools.LocaleHelper;
import com.sf.tools.NetworkingHelper;
import com.sf.widget.ServiceTimePop;
import com.britenix.android.base.BaseActivity;
import com.britenix.android.tools.ActivityManagerTool;
import com.britenix.android.tools.Log;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * Registers itself with the SFLocationManager singleton in onCreate and unregisters in onDestroy,
 * so update() is called for each location it publishes while the activity exists.
 */
public class ServiceRangeSearchByGpsActivity extends MapActivity implements
		Observer {

	private MapView mapView;
	private MapController mapController;
	private EditText search;
	private Drawable mCurrentLocationIndicator;
	private Drawable mSearchedLocationIndicator;
	private Drawable mStoreIndicator;
	/**
	 * Reloaded from resources for each non-zero-type store in showStores, so every such marker
	 * gets its own drawable and bounds.
	 */
	private Drawable mStoreIndicator1;
	private CurrentLocationItemizedOverlay mCurrentLocationOverlay;
	private SearchedLocationItemizedOverlay mSearchedLocationOverlay;
	private SFStoreItemizedOverlay mSFStoreOverlay;
	/**
	 * A single dialog serves both search tasks; it is made non-cancelable each time it is shown.
	 */
	private ProgressDialog progerss;
	/**
	 * Created lazily by doSearch and then reused, with its address and time overwritten before
	 * each request.
	 */
	private ServiceRangeByGPSNetHelper srbgnh;
	private ServiceTimePop pop;
	/**
	 * Stays null until clearMapOverlays assigns it the map view's live overlay list, so the show
	 * methods depend on that call coming first.
	 */
	private List<Overlay> mapOverlays;
	private Context self = this;
	private InputMethodManager imm;
	/**
	 * Written in each task's onPostExecute just before showOnMap reads it to label the location
	 * popup.
	 */
	private String shownAddress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityManagerTool.getActivityManager().add(this);
		setContentView(R.layout.service_range_search_layout_1);
		mapView = (MapView) findViewById(R.id.map);
		mapView.setBuiltInZoomControls(false);
		mapView.setSatellite(false);
		mapController = mapView.getController();
		mapController.setZoom(15);
		View view = findViewById(R.id.service_time);
		String locale = LocaleHelper.getSFLocale(this).toString();
		// The service-time selector only appears when the SF locale string is exactly "CN"; for
		// any other locale the view is removed from the layout.
		if (!"CN".equals(locale)) {
			view.setVisibility(View.GONE);
		}
		mCurrentLocationIndicator = this.getResources().getDrawable(
				R.drawable.ic_current_location);
		mCurrentLocationOverlay = new CurrentLocationItemizedOverlay(
				mCurrentLocationIndicator, this, mapView);

		mSearchedLocationIndicator = this.getResources().getDrawable(
				R.drawable.ic_location);
		mSearchedLocationOverlay = new SearchedLocationItemizedOverlay(
				mSearchedLocationIndicator, this, mapView);

		mStoreIndicator = this.getResources().getDrawable(R.drawable.ic_pin);
		mStoreIndicator1 = this.getResources().getDrawable(R.drawable.ic_pin1);

		mSFStoreOverlay = new SFStoreItemizedOverlay(mStoreIndicator, this,
				mapView);

		RelativeLayout btn = (RelativeLayout) findViewById(R.id.btn_layout);
		btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String lang = LocaleHelper.getSFLang(self).toString();
				// Both Chinese variants open one text-search screen, and every other language
				// opens the other one.
				if ("zh_CN".equals(lang) || "zh_TW".equals(lang)) {
					go(ServiceRangeSearchByTextActivity.class);
				} else {
					go(ServiceRangeSearchByTextActivityOS.class);
				}

			}
		});
		pop = new ServiceTimePop(getApplicationContext());
		search = (EditText) findViewById(R.id.search);
		String lang = LocaleHelper.getSFLang(self).toString();
		String local = LocaleHelper.getSFLocale(self).toString();
		setHintLanguage(lang, local);
		search
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {

					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						// Any of these four IME actions starts a search. The method returns true
						// for every action, so other editor actions are consumed as well.
						if (actionId == EditorInfo.IME_ACTION_SEARCH
								|| actionId == EditorInfo.IME_ACTION_DONE
								|| actionId == EditorInfo.IME_ACTION_GO
								|| actionId == EditorInfo.IME_ACTION_SEND) {
							execSearch(search.getText().toString().trim(),
									pop.getCheckedTimeEnum());
						}
						return true;
					}
				});
		progerss = new ProgressDialog(this);
		SFLocationManager.getInstance(getApplicationContext()).addObserver(
				this);

		if (LocationUtil.isLocationAvailable(getApplicationContext())) {
			SFLocationManager.getInstance(getApplicationContext())
					.registerLocationListener();

			// Asks for the best fix from the manager's current provider. If that gives null, it
			// falls back to the static location held by BaseActivity, and when both are null no
			// initial search runs.
			Location l = SFLocationManager.getInstance(getApplicationContext())
					.getBestLocation(
							SFLocationManager.getInstance(
									getApplicationContext())
									.getLocationProvider());
			if (l == null) {
				l = BaseActivity.location;
			}
			if (l != null) {
				// Degrees are scaled to microdegrees and truncated toward zero, so a latitude of
				// 22.5430968 becomes 22543096.
				GeoPoint gp = new GeoPoint((int) (l.getLatitude() * 1E6), (int) (l.getLongitude() * 1E6));
				Log.d("longer", "received: " + gp.getLongitudeE6() + "/"
						+ gp.getLatitudeE6());

				new SearchByLocationTask().execute(l);
			}
		} else {
			// When location is unavailable, only an alert is shown; the user can still search by
			// text.
			LocationUtil.showLocationUnavailabeAlert(this);
		}
	}

	/**
	 * Picks the search hint from the language and locale pair. A zh_CN language always sets a
	 * hint, with search as the fallback. For zh_TW and en_US, a locale that isn't listed leaves
	 * the layout's own hint in place.
	 */
	private void setHintLanguage(String lang, String local) {
		if ("zh_CN".equals(lang)) {
			if ("US".equals(local) || "SG".equals(local) || "KR".equals(local)
					|| "MY".equals(local) || "JP".equals(local)) {
				search.setHint(R.string.input_name_overseas);
			} else if ("HK".equals(local)) {
				search.setHint(R.string.input_name_hk);
			}else{
				search.setHint(R.string.search);
			}
		}
		if ("zh_TW".equals(lang)) {
			if ("HK".equals(local)) {
				search.setHint(R.string.input_names_hk);
			} else if ("TW".equals(local)) {
				search.setHint(R.string.input_names_tw);
			}
		}
		if ("en_US".equals(lang)) {
			if ("HK".equals(local)) {
				search.setHint(R.string.input_names_hk);
			} else if ("US".equals(local) || "SG".equals(local)
					|| "KR".equals(local) || "MY".equals(local)
					|| "JP".equals(local)) {
				search.setHint(R.string.input_name_overseas);
			}
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		SFLocationManager.getInstance(getApplicationContext())
				.removeLocationListener();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		SFLocationManager.getInstance(getApplicationContext()).deleteObserver(
				this);
	}

	@Override
	protected boolean isRouteDisplayed() {
		return false;
	}

	/**
	 * Routes clicks by view id; any id not listed here is ignored.
	 */
	public void clickHandler(View v) {
		switch (v.getId()) {
		case R.id.btn_search:
			// Hides the soft keyboard using the clicked view's window token before the search
			// runs.
			imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm != null && v != null) {
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			}
			execSearch(search.getText().toString().trim(),
					pop.getCheckedTimeEnum());
			break;
		case R.id.tool:
			finish();
			break;
		case R.id.service_time:
			show();
			break;
		}
	}

	private void go(Class<? extends Activity> clazz) {
		Intent i = new Intent(getApplicationContext(), clazz);
		startActivity(i);
	}

	private void execSearch(String address, String timeType) {
		String s = address.trim();
		// Whitespace-only input does nothing and shows no message.
		if (!s.equals("")) {
			new SearchByTextTask().execute(s, timeType);
		}
	}

	private void show() {
		View anchor = findViewById(R.id.service_time);
		pop.showAt(anchor, 0, 0);
	}

	private void showLoadingProgress(String msg) {
		// A dialog that is already showing keeps its message. Because the dialog is shared,
		// whichever overlapping task finishes first also closes it for the other.
		if (!progerss.isShowing()) {
			progerss.setMessage(msg);
			progerss.setCancelable(false);
			progerss.show();
		}
	}

	private void dismissLoadingProgress() {
		if (progerss.isShowing()) {
			progerss.dismiss();
		}
	}

	@Override
	public void update(Observable observable, Object data) {
		// The GeoPoint here is built only for logging. The search itself receives the raw
		// Location.
		Location location = (Location) data;
		GeoPoint gp = new GeoPoint(
				(int) (location.getLatitude() * 1E6),
				(int) (location.getLongitude() * 1E6));
		Log.d("longer", "received: " + gp.getLongitudeE6() + "/"
				+ gp.getLatitudeE6());

		// Every update starts a new task, so several can run at once, and the last one to finish
		// decides what the map shows.
		new SearchByLocationTask().execute(location);
	}

	private class SearchByLocationTask extends
			AsyncTask<Location, Void, ServiceRangeByGPSParser> {

		/**
		 * Set in doInBackground and read in onPostExecute; AsyncTask makes the background write
		 * visible on the UI thread.
		 */
		private String address;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showLoadingProgress(getString(R.string.loading_prompt));
		}

		@Override
		protected ServiceRangeByGPSParser doInBackground(Location... params) {
			// Turns the location into an address string. An empty or null address skips the
			// network call and returns null, which leads to the location-unavailable toast.
			address = LocationUtil.getAddressStringFromLocation(
					getApplicationContext(), params[0]);
			if (!TextUtils.isEmpty(address)) {
				// Reads the currently selected service-time value from the popup at the moment the
				// search runs.
				return doSearch(address, pop.getCheckedTimeEnum());
			}

			return null;
		}

		@Override
		protected void onPostExecute(ServiceRangeByGPSParser result) {
			super.onPostExecute(result);
			dismissLoadingProgress();
			// Only checks that a result object is present. Unlike the text task, it does not look
			// at the response's success flag.
			if (result != null && result.getResult() != null) {
				shownAddress = address;
				showOnMap(result.getResult(), true);
			} else {
				Toast.makeText(getApplicationContext(),
						R.string.toast_current_location_unavailable,
						Toast.LENGTH_SHORT).show();
			}
		}

	}

	private class SearchByTextTask extends
			AsyncTask<String, Void, ServiceRangeByGPSParser> {

		private String address;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showLoadingProgress(getString(R.string.loading_prompt));
		}

		@Override
		protected ServiceRangeByGPSParser doInBackground(String... params) {

			// execSearch passes the trimmed address first and the service-time value second.
			address = params[0];
			return doSearch(params[0], params[1]);
		}

		@Override
		protected void onPostExecute(ServiceRangeByGPSParser result) {
			super.onPostExecute(result);
			dismissLoadingProgress();
			// With no response, a generic networking toast appears. With a failed response, the
			// server's own message is shown instead.
			if (result.getResponse() != null) {
				if (result.getResponse().isSuccess()) {
					shownAddress = address;
					showOnMap(result.getResult(), false);
				} else {
					Toast.makeText(getApplicationContext(),
							result.getResponse().getMessage(),
							Toast.LENGTH_SHORT).show();
				}

			} else {
				Toast.makeText(getApplicationContext(),
						R.string.toast_networking_exception, Toast.LENGTH_SHORT)
						.show();
			}
		}

	}

	private ServiceRangeByGPSParser doSearch(String address, String timeType) {

		// Built once with the shared HttpHeader instance and this activity as context.
		if (srbgnh == null) {
			srbgnh = new ServiceRangeByGPSNetHelper(HttpHeader.getInstance(),
					this);
		}

		srbgnh.setAddress(address);
		srbgnh.setTime(timeType);

		// Sends the request using a freshly initialised header and a new parser. The returned
		// object is cast back to the parser type that holds the response and result.
		return (ServiceRangeByGPSParser) NetworkingHelper
				.execute(HttpHeader.getInstance().initHeader(
						getApplicationContext()), srbgnh,
						new ServiceRangeByGPSParser());
	}

	private void showOnMap(ServiceRangeByGPSParser.Result result,
			boolean autoLocation) {
		// Closes popups first, then replaces mapOverlays with the emptied live list, so the
		// markers added below go onto a clean map.
		clearPops();
		clearMapOverlays();
		// The coordinates arrive as strings; "114.0578681" becomes 114057868. A value that is not
		// numeric throws NumberFormatException here.
		int latitude = (int) (Double.valueOf(result.getLatitude()) * 1E6);
		int longitude = (int) (Double.valueOf(result.getLongitude()) * 1E6);
		String isAtRange;
		if (result.isAtRange()) {
			isAtRange = getString(R.string.lb_in_service_range);
		} else {
			isAtRange = getString(R.string.lb_not_in_service_range);
		}
		// A GPS search gets the current-location marker and a text search gets the
		// searched-location marker; both popups show the same range label, address and store list.
		if (autoLocation) {
			// The address shown is the one the displayed result was searched with. For a GPS
			// search, that is the address resolved from the location, not text typed by the user.
			showCurrentLocation(latitude, longitude, shownAddress,
					result.getStores(), isAtRange);
		} else {
			showSearchedLocation(latitude, longitude, shownAddress,
					result.getStores(), isAtRange);
		}
		// Store pins are only drawn for the zh_CN language, but the location popup still reports
		// the store count in every language.
		if (!result.getStores().isEmpty()) {
			String lang = LocaleHelper.getSFLang(this).toString();
			if ("zh_CN".equals(lang)) {
				showStores(result.getStores());
			}
		}
	}

	private void showStores(List<Store> stores) {
		for (Store s : stores) {
			int latitude = (int) (Double.valueOf(s.getLatitude()) * 1E6);
			int longitude = (int) (Double.valueOf(s.getLongitude()) * 1E6);
			GeoPoint gp = new GeoPoint(latitude, longitude);

			SFStoreOverlayItem sfItem = new SFStoreOverlayItem(gp,
					s.getStoreName(), s.getDistance(), s);

			// Type "0" shares the one default pin drawable. Any other type gets a new ic_pin1 with
			// bounds set to its intrinsic size, so a 40x60 image gets bounds (0, 0, 40, 60).
			if (s.getStoreType().equals("0")) {
				sfItem.setMarker(mStoreIndicator);
			} else {
				mStoreIndicator1 = this.getResources().getDrawable(
						R.drawable.ic_pin1);
				mStoreIndicator1.setBounds(0,//left
						0,//top
						mStoreIndicator1.getIntrinsicWidth(),//right
						mStoreIndicator1.getIntrinsicHeight());//bottom
				sfItem.setMarker(mStoreIndicator1);
			}
			mSFStoreOverlay.addOverlay(sfItem);
		}

		// The store overlay goes onto the map once, after all items have been added to it.
		mapOverlays.add(mSFStoreOverlay);
	}

	private void showSearchedLocation(int latitude, int longitude,
			String address, List<Store> stores, String isAtRange) {
		GeoPoint gp = new GeoPoint(latitude, longitude);
		// Animates toward the point and then sets the center directly, so the map ends on the
		// point.
		mapController.animateTo(gp);
		mapController.setCenter(gp);

		SearchedLocationOverlayItem gpItem = new SearchedLocationOverlayItem(
				gp, isAtRange, address, stores);
		mSearchedLocationOverlay.addOverlay(gpItem);
		mapOverlays.add(mSearchedLocationOverlay);

	}

	private void showCurrentLocation(int latitude, int longitude,
			String address, List<Store> stores, String isAtRange) {
		GeoPoint gp = new GeoPoint(latitude, longitude);
		mapController.animateTo(gp);
		mapController.setCenter(gp);

		CurrentLocationOverlayItem gpItem = new CurrentLocationOverlayItem(gp,
				isAtRange, address, stores);
		mCurrentLocationOverlay.addOverlay(gpItem);
		mapOverlays.add(mCurrentLocationOverlay);
	}

	private void clearMapOverlays() {
		// getOverlays returns the map's own list, so clearing it removes every overlay, and later
		// adds through mapOverlays change the map directly.
		mapOverlays = mapView.getOverlays();
		mapOverlays.clear();
		mapView.invalidate();
	}

	private void clearPops() {
		mCurrentLocationOverlay.removePopInstruction();
		mSearchedLocationOverlay.removePopInstruction();
		mSFStoreOverlay.removePopInstruction();
	}

	/**
	 * Fills a location popup. With no stores, the separator and store link are hidden. Otherwise
	 * every "?" in the template becomes the count, so "? stores nearby" with 3 stores reads "3
	 * stores nearby". Clicking the link serializes the list with a TypeToken for the generic
	 * List<Store> type and passes it as the "stores" extra.
	 */
	public View updateLocationPop(View popupView, final List<Store> stores,
			String isAtRangeVal, String addressVal) {
		TextView isAtRange = (TextView) popupView
				.findViewById(R.id.is_in_range);
		isAtRange.setText(isAtRangeVal);

		TextView address = (TextView) popupView.findViewById(R.id.address);
		address.setText(addressVal);

		ImageView separator = (ImageView) popupView
				.findViewById(R.id.separator);
		TextView checkStore = (TextView) popupView
				.findViewById(R.id.check_stores);
		if (stores.isEmpty()) {
			separator.setVisibility(View.GONE);
			checkStore.setVisibility(View.GONE);
		} else {
			String tmp = getString(R.string.lb_there_are_x_stores_nearby);
			checkStore.setText(tmp.replace("?", stores.size() + ""));

			checkStore.setVisibility(View.VISIBLE);
			checkStore.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Gson g = new Gson();
					Type type = new TypeToken<List<Store>>() {
					}.getType();
					Intent i = new Intent(getApplicationContext(),
							SFStoresActivity.class);
					i.putExtra("stores", g.toJson(stores, type));
					startActivity(i);
				}
			});
		}
		return popupView;
	}

	/**
	 * Fills a store popup, putting the away-from-me label before the distance value. Clicking the
	 * text area opens the detail screen with the store serialized under the "store" extra.
	 */
	public View updateStorePop(View popupView, String storeNameVal,
			String distanceVal, final Store store) {
		LinearLayout text = (LinearLayout) popupView.findViewById(R.id.text);

		TextView storeName = (TextView) popupView
				.findViewById(R.id.store_name);
		storeName.setText(storeNameVal);

		TextView distance = (TextView) popupView.findViewById(R.id.distance);
		distance.setText(getString(R.string.lb_away_from_me) + distanceVal);

		text.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Gson g = new Gson();
				Intent i = new Intent(getApplicationContext(),
						SFStoreDetailActivity.class);
				i.putExtra("store", g.toJson(store, Store.class));
				startActivity(i);
			}
		});
		return popupView;
	}
}
