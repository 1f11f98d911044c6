package com.sf.activity;

import android.content.Intent;
import android.view.View;

import com.sf.adapter.MailDetailNoticeListAdapterOS;
import com.sf.parse.MailDetailParser;
import com.sf.parse.StoreParser;

import java.util.List;

/**
 * The pick-up notice for regions other than "CN": the full route list of the waybill, and the
 * stores it may go to on TakeStoreListActivity, where picking one sends the change at once.
 */
public class MailDetailNoticeActivityOS extends NoticeActivity {

	private static final int REQUEST_TAKE_STORE = 1134;

	private StoreParser.Result storeResult;

	@Override
	protected int noticeType() {
		return 0;
	}

	@Override
	protected void showRoutes(List<MailDetailParser.Result.Router> routers, String statusMessage) {
		super.showRoutes(routers, statusMessage);
		routeListView.setAdapter(new MailDetailNoticeListAdapterOS(this, routers));
		routeListView.setVisibility(routers.isEmpty() ? View.GONE : View.VISIBLE);
	}

	@Override
	protected void showStores(StoreParser.Result result) {
		storeResult = result;
		storeListView.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.notice_search_store && storeResult != null
				&& storeResult.getStore() != null && storeResult.getStore().size() > 0) {
			Intent intent = new Intent(this, TakeStoreListActivity.class);
			intent.putExtra(TakeStoreListActivity.DID, storeResult);
			startActivityForResult(intent, REQUEST_TAKE_STORE);
			return;
		}
		super.onClick(v);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_TAKE_STORE && deliveryId != null) {
			requestDetail();
		}
	}
}
