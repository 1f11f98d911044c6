package com.sf.map;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.provider.Settings;

import com.mapabc.mapapi.location.LocationManagerProxy;
import com.sf.activity.R;

import java.util.List;

/**
 * Whether the device can be located, the alert when it cannot, and the address text of a
 * position.
 */
public final class LocationUtil {

	private LocationUtil() {
	}

	/**
	 * True when some location provider is enabled.
	 */
	public static boolean isLocationAvailable(Context context) {
		List<String> providers = LocationManagerProxy.getInstance(context).getProviders(true);
		return providers != null && !providers.isEmpty();
	}

	/**
	 * Tells the user the position is unavailable and offers the location settings.
	 */
	public static void showLocationUnavailabeAlert(final Activity activity) {
		if (activity == null || activity.isFinishing()) {
			return;
		}
		new AlertDialog.Builder(activity)
				.setMessage(R.string.toast_current_location_unavailable)
				.setPositiveButton(R.string.setting_title, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						try {
							activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
						} catch (ActivityNotFoundException e) {
							e.printStackTrace();
						}
					}
				}).setNegativeButton(R.string.cancel, null).show();
	}

	/**
	 * The address of the location as one line of text (the geocoder's first line, else province,
	 * city, district and street run together), or null when it has none.
	 */
	public static String getAddressStringFromLocation(Context context, Location location) {
		Address address = MapABCLocationUtil.getAddressFromLocation(context, location);
		if (address == null) {
			return null;
		}
		if (address.getMaxAddressLineIndex() >= 0 && address.getAddressLine(0) != null) {
			return address.getAddressLine(0);
		}
		StringBuilder sb = new StringBuilder();
		String[] parts = { address.getAdminArea(), address.getLocality(), address.getSubLocality(),
				address.getThoroughfare(), address.getFeatureName() };
		for (String part : parts) {
			if (part != null && sb.indexOf(part) < 0) {
				sb.append(part);
			}
		}
		return sb.length() > 0 ? sb.toString() : null;
	}
}
