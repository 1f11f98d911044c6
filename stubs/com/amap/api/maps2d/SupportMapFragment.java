// Stand-in for the AMap 2D map SDK, which is not served: a support-library fragment holding a
// MapView; its AMap exists from the first getMap() call, before or after the view.
package com.amap.api.maps2d;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class SupportMapFragment extends Fragment {

	private AMap map;
	private MapView mapView;

	public static SupportMapFragment newInstance() {
		return new SupportMapFragment();
	}

	public AMap getMap() {
		if (map == null) {
			Context context = getActivity();
			map = new AMap(context);
			if (mapView != null) {
				map.attach(mapView);
			}
		}
		return map;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (map == null) {
			map = new AMap(inflater.getContext());
		}
		mapView = new MapView(inflater.getContext(), map);
		mapView.onCreate(savedInstanceState);
		return mapView;
	}

	@Override
	public void onResume() {
		super.onResume();
		if (mapView != null) {
			mapView.onResume();
		}
	}

	@Override
	public void onPause() {
		if (mapView != null) {
			mapView.onPause();
		}
		super.onPause();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (mapView != null) {
			mapView.onSaveInstanceState(outState);
		}
	}

	@Override
	public void onDestroyView() {
		if (mapView != null) {
			mapView.onDestroy();
			mapView = null;
		}
		super.onDestroyView();
	}
}
