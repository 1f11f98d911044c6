// Shared code of the stand-ins for the camera map SDKs that are not served (AMap 2D, Play services
// maps): a support-library fragment holding a map view; its map exists from the first getMap()
// call, before or after the view. Each SDK's SupportMapFragment extends it.
package stubs.standin;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * @param <A> the SDK's map (AMap, GoogleMap)
 * @param <V> the SDK's MapView
 */
public abstract class CameraMapFragment<A extends CameraMap<?, ?, ?, ?, ?, ?, ?, ?, ?, ?>, V extends CameraMapView<?, ?, ?>>
		extends Fragment {

	private A map;
	private V mapView;

	/** The SDK's map for the context. */
	protected abstract A newMap(Context context);

	/** The SDK's view showing the map. */
	protected abstract V newMapView(Context context, A map);

	public A getMap() {
		if (map == null) {
			map = newMap(getActivity());
		}
		return map;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (map == null) {
			map = newMap(inflater.getContext());
		}
		mapView = newMapView(inflater.getContext(), map);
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
