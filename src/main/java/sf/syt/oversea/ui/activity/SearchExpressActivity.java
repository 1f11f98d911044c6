/*
 * Looks up a waybill and opens ExpressDetailActivity with the returned WaybillDetailBean. The
 * number can be typed, scanned or picked from the stored search history. A TextWatcher regroups
 * typed characters as "xxxx xxxx xxxx" and caps them at 12, and the spaces are stripped again
 * before validation and the query. History comes from ExpressCountHolder and is shown in a swipe
 * list. Each row's swipe-out delete item and the clear-all bar both open a confirm dialog before
 * changing the store. onResume re-reads the store each time, and the two response callbacks differ
 * only in their failure toast.
 */
package sf.syt.oversea.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sf.activity.R;

import java.util.ArrayList;

import sf.syt.common.barcode.ScanActivity;
import sf.syt.common.base.BaseActivity;
import sf.syt.common.util.tools.Logger;
import sf.syt.common.util.tools.ScreenUtils;
import sf.syt.common.util.tools.ToastUtil;
import sf.syt.common.widget.ConfirmDialog;
import sf.syt.common.widget.swiperefreshview.swipelistview.SwipeMenu;
import sf.syt.common.widget.swiperefreshview.swipelistview.SwipeMenuCreator;
import sf.syt.common.widget.swiperefreshview.swipelistview.SwipeMenuItem;
import sf.syt.common.widget.swiperefreshview.swipelistview.SwipeMenuListView;
import sf.syt.common.widget.swiperefreshview.swipelistview.SwipeMenuListView.OnSwipeStateChangeListener;
import sf.syt.common.widget.swiperefreshview.swipelistview.SwipeMenuView;
import sf.syt.common.widget.swiperefreshview.swipelistview.SwipeMenuView.OnSwipeItemClickListener;
import sf.syt.oversea.model.bean.SearchHistoryBean;
import sf.syt.oversea.model.bean.WaybillDetailBean;
import sf.syt.oversea.model.data.ExpressCountHolder;
import sf.syt.hmt.net.request.ResponseCallback;
import sf.syt.oversea.net.request.WaybillQueryRequest;
import sf.syt.oversea.ui.adapter.SearchHistoryAdapter;

public class SearchExpressActivity extends BaseActivity implements
		View.OnClickListener {
	private ImageView scanWaybillImg;
	public String waybillNo;
	private SwipeMenuListView historyListView;
	private RelativeLayout clearAllLayout;
	private LinearLayout noHistoryLayout;
	private LinearLayout scanLayout;
	private TextView titleView;

	ImageView confirmSearchImg;
	EditText waybillNoEdit;

	/**
	 * Replaced wholesale by each queryAll call, so the adapter must be handed the new reference
	 * through setData to see it.
	 */
	ArrayList<SearchHistoryBean> historyList;
	SearchHistoryAdapter historyAdapter;
	/**
	 * Assigned in loadHistory during initView; onResume, clearHistory and the delete dialog all
	 * depend on it being set by then.
	 */
	ExpressCountHolder historyStore;
	/**
	 * Set to this in initView; the callbacks and showDeleteDialog use it to build intents and
	 * dialogs.
	 */
	Context context;
	
	/**
	 * Used for history taps: the stored number is sent without the 12-character check, and results
	 * go to historySearchCallback.
	 */
	private void queryWaybill(String waybillNo) {
		showLoading();
		WaybillQueryRequest request = new WaybillQueryRequest(this);
		request.setWaybillNo(waybillNo);
		request.setCallback(historySearchCallback);
		request.send();
	}

	@Override
	protected void initData(Bundle arg0) {
		titleView.setText(getResources().getText(R.string.want_search_express));
		// A missing extra leaves the field empty.
		waybillNoEdit.setText(getIntent().getStringExtra("waybillNo"));
	}

	@Override
	protected void initView() {
		context = this;
		// Starts empty so the field is never null, even though loadHistory replaces it right
		// after.
		historyList = new ArrayList<SearchHistoryBean>();
		titleView = (TextView) findViewById(R.id.head_title);
		scanWaybillImg = (ImageView) findViewById(R.id.scan_waybill_img);
		historyListView = (SwipeMenuListView) findViewById(R.id.history_listview);
		clearAllLayout = (RelativeLayout) findViewById(R.id.clear_all_history_layout);
		noHistoryLayout = (LinearLayout) findViewById(R.id.no_search_history_layout);
		scanLayout = (LinearLayout) findViewById(R.id.scan_layout);
		confirmSearchImg = (ImageView) findViewById(R.id.confirm_search_img);
		waybillNoEdit = (EditText) findViewById(R.id.waybill_no_et);
		
		waybillNoEdit.addTextChangedListener(textWatcher);

		// historyAdapter is still null at this point, so loadHistory skips its adapter branch and
		// the clear-all bar stays as laid out; onResume shows the bar later when the list is
		// non-empty.
		loadHistory();

		// The adapter receives the store along with the list.
		historyAdapter = new SearchHistoryAdapter(this, historyStore,
				historyList);
		historyListView.setAdapter(historyAdapter);

		bindItemClickListener();
		initSwipeMenu();
	}
private void bindItemClickListener() {
	historyListView.setOnItemClickListener(itemClickListener);
	
}
private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		// The tapped row's bean comes from the adapter by position, so adapter data and list rows
		// must stay in step.
		SearchHistoryBean historyBean = (SearchHistoryBean) historyAdapter
				.getItem(position);

		queryWaybill(historyBean.getWaybillNo());
	}
};

private void initSwipeMenu() {
	// Each row gets one delete item, 90dp wide on a red background; with dpToPx, 90dp becomes
	// 180px on a screen of density 2.0.
	SwipeMenuCreator creator = new SwipeMenuCreator() {

		@Override
		public void create(SwipeMenu menu) {
			// create "delete" item
			SwipeMenuItem deleteItem = new SwipeMenuItem(
					getApplicationContext());
			// set item background
			deleteItem.setBackground(new ColorDrawable(android.graphics.Color
					.rgb(0xF9, 0x3F, 0x25)));
			// set item width
			deleteItem.setWidth(dpToPx(90));
			// set a icon
			deleteItem.setIcon(R.drawable.ic_delete);
			// add to menu
			menu.addMenuItem(deleteItem);
		}
	};
	historyListView.setMenuCreator(creator);
	historyListView.setOnSwipeItemClickListener(new OnSwipeItemClickListener() {
		@Override
		public void onItemClick(SwipeMenuView view, SwipeMenu menu, int index) {
			// index is ignored because the menu has one item; the row position alone picks the
			// bean to delete.
			showDeleteDialog((SearchHistoryBean) historyAdapter.getItem(view.getPosition()));

		}
	});
	historyListView.setOnSwipeStateChangeListener(new OnSwipeStateChangeListener() {

		@Override
		public void onSwipeStart(int position) {

		}

		@Override
		public void onSwipeEnd(int position) {

		}
	});
}

/**
 * applyDimension multiplies by the display density and the cast truncates, so 90dp at density 1.33
 * gives 119.7 and then 119.
 */
private int dpToPx(int dp) {
	return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
			dp, getResources().getDisplayMetrics());
}
	@Override
	protected int getLayoutId() {
		return R.layout.oversea_search_express;
	}

	@Override
	protected void initEvents() {
		scanWaybillImg.setOnClickListener(this);
		scanLayout.setOnClickListener(this);
		confirmSearchImg.setOnClickListener(this);
		clearAllLayout.setOnClickListener(this);
	}

	/**
	 * Builds a new ExpressCountHolder on each call, replacing historyStore, and then re-reads
	 * every entry.
	 */
	public void loadHistory() {

		historyStore = new ExpressCountHolder(this);

		historyList = (ArrayList<SearchHistoryBean>) historyStore
				.queryAll();
		// An empty or null result hides both the list and the clear-all bar and shows the
		// placeholder.
		if (historyList == null || historyList.size() == 0) {
			historyListView.setVisibility(View.GONE);
			noHistoryLayout.setVisibility(View.VISIBLE);
			clearAllLayout.setVisibility(View.GONE);
		} else {
			// The non-empty branch leaves the list's visibility as it was and only refreshes the
			// adapter and shows the bar.
			if (historyAdapter != null) {
							historyAdapter.setData(historyList);
				historyAdapter.notifyDataSetChanged();
				clearAllLayout.setVisibility(View.VISIBLE);
			}
		}

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.scan_waybill_img:
			startScan();
			break;
		case R.id.scan_layout:
			startScan();
			break;
		case R.id.confirm_search_img:
			searchWaybill();
			break;
		case R.id.clear_all_history_layout:
			showClearAllDialog();
			break;
		default:

		}
	}

	private void startScan() {
		Intent intent = new Intent();
		// REORDER_TO_FRONT brings an existing ScanActivity forward instead of stacking a new one.
		intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		intent.putExtra("source", "oversea");
		intent.setClass(this, ScanActivity.class);
		startActivity(intent);
	}

	private void searchWaybill() {
		if (validateWaybillNo()) {
			showLoading();
			WaybillQueryRequest request = new WaybillQueryRequest(this);
			// Removes the spaces the watcher inserted, so "1234 5678 9012" is sent as
			// "123456789012".
			request.setWaybillNo(waybillNoEdit.getText().toString().replace(" ", "").trim());
			request.setCallback(searchCallback);
			request.send();
		}
	}

	/**
	 * Used for typed numbers. Code 500 shows up_mail_type_hint and any other failure shows
	 * no_search_result; loading is dismissed in both cases.
	 */
	ResponseCallback<WaybillDetailBean> searchCallback = new ResponseCallback<WaybillDetailBean>() {

		@Override
		public void onFailure(int code, String ex) {
			dismissLoading();
			if (code == 500) {
				ToastUtil.show(SearchExpressActivity.this,
						getString(R.string.up_mail_type_hint), Toast.LENGTH_SHORT);
			} else {
				Toast.makeText(SearchExpressActivity.this, getString(R.string.no_search_result),
						Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void onSuccess(WaybillDetailBean bean) {
			dismissLoading();
			// A null bean only dismisses loading, and nothing opens.
			if (bean != null) {

				Intent intent = new Intent(context, ExpressDetailActivity.class);
				intent.putExtra(ExpressDetailActivity.WAYBILL_DATA, bean);
				startActivity(intent);
			}
		}
	};
	
	/**
	 * Used for history taps; success is handled the same way as searchCallback, but a failure
	 * other than 500 shows no_information.
	 */
	ResponseCallback<WaybillDetailBean> historySearchCallback = new ResponseCallback<WaybillDetailBean>() {

		@Override
		public void onFailure(int code, String ex) {
			dismissLoading();
			if (code == 500) {
				ToastUtil.show(SearchExpressActivity.this,
						getString(R.string.up_mail_type_hint), Toast.LENGTH_SHORT);
			} else {
				ToastUtil.show(SearchExpressActivity.this, getString(R.string.no_information),
						Toast.LENGTH_SHORT);
			}
		}

		@Override
		public void onSuccess(WaybillDetailBean bean) {
			dismissLoading();
			if (bean != null) {

				Intent intent = new Intent(context, ExpressDetailActivity.class);
				intent.putExtra(ExpressDetailActivity.WAYBILL_DATA, bean);
				startActivity(intent);
			}
		}
	};

	/**
	 * Only spaces are removed before counting, so "1234 5678 9012" (14 characters) passes, while
	 * "1234 5678 901" fails, and so does a 12-character entry padded with tabs.
	 */
	private boolean validateWaybillNo() {
		if (TextUtils.isEmpty(waybillNoEdit.getText().toString())
				|| waybillNoEdit.getText().toString().replace(" ", "").length() != 12) {
			Toast.makeText(SearchExpressActivity.this, R.string.please_enter_the_waybill_number_12,
					Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}

	private void showClearAllDialog() {
		// The dialog's text and button labels are set below on this inflated view, so the same
		// comfirm_dialog layout serves both the clear-all and delete prompts.
		final View confirmview = LayoutInflater.from(this).inflate(
				R.layout.comfirm_dialog, null);
		final ConfirmDialog confirmDialog = new ConfirmDialog(this, confirmview,
				R.style.customDialog);
		// The dialog is sized to the full screen width and height.
		WindowManager wm = confirmDialog.getWindow().getWindowManager();
		int width = ScreenUtils.getScreenWidth(wm);
		int height = ScreenUtils.getScreenHeight(wm);
		Logger.getInstance().debug("height : " + height);
		confirmDialog.setSize(width, height);
		TextView tvContent = (TextView) confirmview
				.findViewById(R.id.tvContent);
		tvContent.setText(R.string.clear_all_history_confirm);
		Button btCancel = (Button) confirmview.findViewById(R.id.bt_cancel);
		btCancel.setText(R.string.cancel);
		btCancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				confirmDialog.cancel();
			}
		});
		Button btOk = (Button) confirmview.findViewById(R.id.bt_goto);
		btOk.setText(R.string.ok);
		btOk.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				clearHistory();
				confirmDialog.cancel();
			}
		});
		// Tapping outside closes the dialog the same way Cancel does, without changing the store.
		confirmDialog.setCanceledOnTouchOutside(true);
		confirmDialog.show();
	}
	
	
	
	/**
	 * A non-negative clearAll result counts as success; on success the store is re-read, the list
	 * is hidden and the placeholder is shown.
	 */
	final void clearHistory(){
		int res = historyStore.clearAll();
		if (res >= 0) {
			historyList = (ArrayList<SearchHistoryBean>) historyStore
					.queryAll();
			historyListView.setVisibility(View.GONE);
			noHistoryLayout.setVisibility(View.VISIBLE);
			clearAllLayout.setVisibility(View.GONE);
		}
	}

	protected void showDeleteDialog(final SearchHistoryBean bean) {
		// A position with no bean behind it opens no dialog.
		if (bean == null) {
			return;
		}
		final View confirmview = LayoutInflater.from(context).inflate(
				R.layout.comfirm_dialog, null);
		final ConfirmDialog confirmDialog = new ConfirmDialog(context, confirmview,
				R.style.customDialog);
		WindowManager wm = confirmDialog.getWindow().getWindowManager();
		int width = ScreenUtils.getScreenWidth(wm);
		int height = ScreenUtils.getScreenHeight(wm);
		Logger.getInstance().debug("height : " + height);
		confirmDialog.setSize(width, height);
		TextView tvContent = (TextView) confirmview
				.findViewById(R.id.tvContent);
		tvContent.setText(R.string.r_u_wanner_delete);
		Button btCancel = (Button) confirmview.findViewById(R.id.bt_cancel);
		btCancel.setText(R.string.cancel);
		btCancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				confirmDialog.cancel();
			}
		});
		Button btOk = (Button) confirmview.findViewById(R.id.bt_goto);
		btOk.setText(R.string.ok);
		btOk.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// loadHistory runs only when delete returns exactly 1. The dialog closes in
				// every case.
				int ret = historyStore.delete(bean);
				if(ret == 1){
					loadHistory();
				}
				confirmDialog.cancel();
			}
		});
		confirmDialog.setCanceledOnTouchOutside(true);
		confirmDialog.show();
	}
	
	TextWatcher textWatcher = new TextWatcher() {

		@Override
		public void afterTextChanged(Editable s) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			String str = s.toString();
			Logger.getInstance().debug("s.toString "+str);
			// Existing spaces are removed first, so the grouping is always rebuilt from the bare
			// characters.
			String formatStr = str.replace(" ", "");
			StringBuffer strBuffer = new StringBuffer();
			// Groups of four: "123456" becomes "1234 56", and "123456789" becomes "1234 5678 9".
			if (formatStr.length() <= 4) {
				strBuffer.append(formatStr);
			} else if (formatStr.length() > 4 && formatStr.length() <= 8) {
				strBuffer.append(formatStr.substring(0, 4)).append(" ")
						.append(formatStr.substring(4, formatStr.length()));
			} else if (formatStr.length() > 8 && formatStr.length() <= 12) {
				strBuffer.append(formatStr.substring(0, 4))
						.append(" ")
						.append(formatStr.substring(4, 8))
						.append(" ")
						.append(formatStr.substring(8,
								formatStr.length()));
			} else {
				// More than 12 characters are cut to 12, so a 13th typed character is dropped:
				// "1234567890123" becomes "1234 5678 9012".
				strBuffer.append(formatStr.substring(0, 4))
						.append(" ")
						.append(formatStr.substring(4, 8))
						.append(" ")
						.append(formatStr.substring(8,12));
			}
			Logger.getInstance().debug("strBuffer.toStrin "+strBuffer.toString());
			// The watcher is detached first, because setText would otherwise call onTextChanged
			// again and recurse endlessly.
			waybillNoEdit.removeTextChangedListener(textWatcher);
			waybillNoEdit.setText("");
			waybillNoEdit.setText(strBuffer.toString());
			// setText resets the cursor, so it is put at the end; an edit in the middle of the
			// text also sends the cursor to the end.
			waybillNoEdit.setSelection(waybillNoEdit.getText().toString().length());
			waybillNoEdit.addTextChangedListener(textWatcher);
		}
	};

	/**
	 * Re-reads the store on every resume and re-binds the adapter; clearAllLayout shows with the
	 * list.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		historyList = (ArrayList<SearchHistoryBean>) historyStore
				.queryAll();
		if (historyList == null || historyList.size() == 0) {
			historyListView.setVisibility(View.GONE);
			noHistoryLayout.setVisibility(View.VISIBLE);
		} else {
			historyListView.setVisibility(View.VISIBLE);
			noHistoryLayout.setVisibility(View.GONE);
			clearAllLayout.setVisibility(View.VISIBLE);
		}
		// The adapter is refreshed on every resume, whether or not the list is empty.
		historyAdapter.setData(historyList);
		historyAdapter.notifyDataSetChanged();
	}

}
