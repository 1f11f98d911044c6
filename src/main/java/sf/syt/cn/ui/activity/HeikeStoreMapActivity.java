/*
 * Shows a Heike store taken from the "heike_store_info" extra. initData fills the name, district
 * plus address, and phone, and hides the call and route buttons when the data they need is empty.
 * onClick opens the route screen with the store's coordinates, or the dialer with the first listed
 * phone number.
 */
package sf.syt.cn.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.sf.activity.R;

import java.io.Serializable;

import sf.syt.cn.model.bean.HeikeStoreInfo;
import sf.syt.common.base.BaseActivity;

/**
 * Where the Heike store is (extra "heike_store_info"): name, address and phone, with the route to
 * it on the map and a call button.
 */
public class HeikeStoreMapActivity extends BaseActivity implements View.OnClickListener {

	private TextView nameView;
	private TextView addressView;
	private TextView telView;
	private View routeButton;
	private View callButton;
	/**
	 * Stays null when initData rejects the extra, and onClick then ignores every click.
	 */
	private HeikeStoreInfo store;

	@Override
	protected int getLayoutId() {
		return R.layout.heike_store_map_layout;
	}

	@Override
	protected void initView() {
		nameView = (TextView) findViewById(R.id.heike_store_name);
		addressView = (TextView) findViewById(R.id.heike_store_address);
		telView = (TextView) findViewById(R.id.heike_store_tel);
		routeButton = findViewById(R.id.heike_store_route);
		callButton = findViewById(R.id.heike_store_call);
	}

	@Override
	protected void initEvents() {
		routeButton.setOnClickListener(this);
		callButton.setOnClickListener(this);
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		headTitle.setText(R.string.heike_self_send);
		Serializable extra = getIntent() == null ? null : getIntent().getSerializableExtra("heike_store_info");
		// instanceof is false for null, so a missing intent, a missing extra or an extra of
		// another type all close the screen at once.
		if (!(extra instanceof HeikeStoreInfo)) {
			finish();
			return;
		}
		store = (HeikeStoreInfo) extra;
		nameView.setText(store.getName());
		// District and address are joined with no separator.
		addressView.setText(store.getDistrict() + store.getAddress());
		telView.setText(store.getTel());
		// An empty phone hides the call button, so onClick only dials when there is a number.
		callButton.setVisibility(TextUtils.isEmpty(store.getTel()) ? View.GONE : View.VISIBLE);
		// The route needs both coordinates; if either is empty, the button is hidden.
		routeButton.setVisibility(TextUtils.isEmpty(store.getLatitude()) || TextUtils.isEmpty(store.getLongitude())
				? View.GONE : View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		if (store == null) {
			return;
		}
		if (v.getId() == R.id.heike_store_route) {
			Intent intent = new Intent(this, RouteActivity.class);
			intent.putExtra("latitude", store.getLatitude());
			intent.putExtra("longitude", store.getLongitude());
			startActivity(intent);
		} else if (v.getId() == R.id.heike_store_call) {
			// Splits on commas, semicolons or whitespace and keeps the first part; for example,
			// "12345;67890" dials "12345".
			String first = store.getTel().split("[,;\\s]+")[0];
			// ACTION_DIAL only fills in the dialer, and the user places the call, so no call
			// permission is needed.
			startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + first)));
		}
	}
}
