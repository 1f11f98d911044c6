/*
 * Lets the user look up a waybill number and keeps a history of past lookups in a local store
 * reached through ExpressModel. initView builds the swipe list over historyList, wires item taps
 * to the waybill detail screen, loads the history and registers a receiver for
 * "action_update_waybill_no_history". Each such broadcast saves the waybill number it carries and
 * refreshes the list. History rows can be removed one at a time through a swipe delete item, or
 * all at once from the clear-all control, each after a confirm dialog. onResume re-reads the store
 * every time the screen returns, so the list reflects changes made elsewhere.
 */
package sf.syt.cn.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.sf.activity.R;

import java.util.ArrayList;

import sf.syt.cn.model.bean.SearchHistoryBean;
import sf.syt.cn.model.data.ExpressModel;
import sf.syt.cn.ui.adapter.SearchHistoryAdapter;
import sf.syt.common.base.BaseActivity;
import sf.syt.common.bean.LoginUserBean;
import sf.syt.common.util.tools.Logger;
import sf.syt.common.util.tools.ScreenUtils;
import sf.syt.common.util.tools.TimeUtils;
import sf.syt.common.util.tools.UserUtils;
import sf.syt.common.widget.ConfirmDialog;
import sf.syt.common.widget.SfSearchInputView;
import sf.syt.common.widget.swiperefreshview.swipelistview.SwipeMenu;
import sf.syt.common.widget.swiperefreshview.swipelistview.SwipeMenuCreator;
import sf.syt.common.widget.swiperefreshview.swipelistview.SwipeMenuItem;
import sf.syt.common.widget.swiperefreshview.swipelistview.SwipeMenuListView;

/**
 * 查询快递
 */
public class SearchExpressActivity extends BaseActivity implements View.OnClickListener {
	
	/**  运单号 */
	public String waybillNo;
	/**  会员编号  */
	public String memberNo;

	private TextView titleView;
	private ImageView scanImage;
	Context context;
	SfSearchInputView searchInputView;
	
	private SwipeMenuListView historyListView;
	private SearchHistoryAdapter historyAdapter;
	/**
	 * Replaced by each queryAll call. The swipe delete handler indexes it by row position, so it
	 * has to stay in step with the adapter's data.
	 */
	ArrayList<SearchHistoryBean> historyList;
	/**
	 * Created in initView; every read and write of history goes through it.
	 */
	ExpressModel historyDao;
	private View scanLayout;
	private View clearAllHistoryLayout;
	private View noHistoryLayout;
	
	/**
	 * Opens the detail screen for the tapped row's waybill number; rows the adapter returns as
	 * null are ignored.
	 */
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			SearchHistoryBean searchHistoryBean = historyAdapter.getItem(position);
			if(searchHistoryBean != null){
				Intent intent = new Intent(context, WaybillDetailActivity.class);
				intent.putExtra("waybillNo", searchHistoryBean.getWaybillNo());
				startActivity(intent);
			}
		}
	};

	/**
	 * Gives each row a menu with a single delete item 90 dp wide.
	 */
	private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
		@Override
		public void create(SwipeMenu menu) {
			SwipeMenuItem deleteItem = new SwipeMenuItem(context);
			deleteItem.setWidth(dpToPx(90));
			menu.addMenuItem(deleteItem);
		}
	};
	
	/**
	 * Converts dp to whole pixels using the current display metrics.
	 */
	private int dpToPx(int dp) {
		// For example, 90 dp at density 2.0 gives 180 px, and the cast truncates any fraction.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
	}
	
	@Override
	protected void initData(Bundle savedInstanceState) {
		titleView.setText(R.string.want_search_express);
		
		// A missing extra yields null, which is passed on to the input view as it is.
		Intent intent = getIntent();
		if(intent != null) {
			String waybillNo = intent.getStringExtra("waybillNo");
			searchInputView.setInputText(waybillNo);
		}
		
		LoginUserBean loginUser = UserUtils.getLoginUser(this);
		// memberNo stays null when no user is logged in.
		if (loginUser != null) {
			this.memberNo = loginUser.getMemNo();
		}
	}

	@Override
	protected void initView() {
		context = this;
		titleView = (TextView) findViewById(R.id.head_title);
		scanImage = (ImageView) findViewById(R.id.scan_waybill_img);
		
		historyListView = (SwipeMenuListView) findViewById(R.id.history_listview);
		clearAllHistoryLayout = findViewById(R.id.clear_all_history_layout); 
		noHistoryLayout = findViewById(R.id.no_search_history_layout); 
		scanLayout = findViewById(R.id.scan_layout);
		searchInputView = (SfSearchInputView) findViewById(R.id.waybill_input_layout);
		searchInputView.init();
		
		historyDao = new ExpressModel(context);
		// The adapter starts on this empty list; loadHistory and onResume later hand it the
		// queried lists.
		historyList = new ArrayList<SearchHistoryBean>();
		
		historyAdapter = new SearchHistoryAdapter(context, historyList);
		historyListView.setAdapter(historyAdapter);
		
		// The DAO and adapter exist before loadHistory needs them, and the receiver is registered
		// last and removed in onDestroy.
		setupHistoryList();
		setupSwipeMenu();
		
		loadHistory();
		registerUpdateReceiver();
	}
	
	@Override
	protected int getLayoutId() {
		return R.layout.search_express;
	}

	@Override
	protected void initEvents() {
		scanImage.setOnClickListener(this);
		scanLayout.setOnClickListener(this);
		clearAllHistoryLayout.setOnClickListener(this);
	}
	
	/**
	 * In the empty case all three layouts switch to the empty state. In the non-empty case only
	 * the adapter data and the clear-all control are updated, and the list and empty-state layouts
	 * keep their current visibility until onResume sets them. The cast requires queryAll to return
	 * an ArrayList.
	 */
	public void loadHistory() {
		historyList = (ArrayList<SearchHistoryBean>) historyDao.queryAll();
		if (null == historyList || historyList.isEmpty()) {
			historyListView.setVisibility(View.GONE);
			noHistoryLayout.setVisibility(View.VISIBLE);
			clearAllHistoryLayout.setVisibility(View.GONE);
		} else {
			if (null != historyAdapter) {
				historyAdapter.setData(historyList);
				historyAdapter.notifyDataSetChanged();
				clearAllHistoryLayout.setVisibility(View.VISIBLE);
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The scan area and the scan image both start the same scan.
		case R.id.scan_layout:
		case R.id.scan_waybill_img:
			searchInputView.startScan();
			break;
		case R.id.clear_all_history_layout:
			showClearAllDialog();
			break;
		default:
			break;
		}
	}
	
	/**
	 * A negative count from deleteAll stops here and leaves the screen unchanged; otherwise
	 * history is re-read and the screen switches to its empty state.
	 */
	final void clearAllHistory(){
		int count = historyDao.deleteAll();
		if(count < 0){
			return;
		}
		historyList = (ArrayList<SearchHistoryBean>) historyDao.queryAll();
		historyListView.setVisibility(View.GONE);
		noHistoryLayout.setVisibility(View.VISIBLE);
		clearAllHistoryLayout.setVisibility(View.GONE);
	}
	
	private void setupSwipeMenu() {
		// set creator
		historyListView.setMenuCreator(swipeMenuCreator);
		historyListView.setOpenListener(new SwipeMenuListView.OpenListener() {
			
			@Override
			public void onOpen(int position) {
				
			}
		});
		// 滑动菜单点击后确认删除
		historyListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			
			@Override
			public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
				// Asks for confirmation first; nothing is removed until the dialog's OK button is
				// pressed.
				confirmDelete(historyList.get(position));
				return false;
			}
		});

	}

	@Override
	protected void onDestroy() {
		// Unregistered before super.onDestroy, pairing with registerUpdateReceiver in initView;
		// unregistering a receiver that was never registered throws.
		unregisterUpdateReceiver();
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// Re-read on every resume, including the first one after initView, so deletions or remarks
		// changed on other screens show when the user comes back.
		historyList = (ArrayList<SearchHistoryBean>) historyDao.queryAll();
		if(historyList == null || historyList.size() == 0){
			historyListView.setVisibility(View.GONE);
			noHistoryLayout.setVisibility(View.VISIBLE);
			clearAllHistoryLayout.setVisibility(View.GONE);
		} else {
			historyListView.setVisibility(View.VISIBLE);
			noHistoryLayout.setVisibility(View.GONE);
			clearAllHistoryLayout.setVisibility(View.VISIBLE);
		}
		historyAdapter.setData(historyList);
		historyAdapter.notifyDataSetChanged();
	}
	
	private void setupHistoryList() {
		historyListView.setOnItemClickListener(itemClickListener);
	}

	/**
	 * The dialog is sized to the full screen width and height. OK clears all history before
	 * dismissing, while cancel or a touch outside closes it with nothing deleted.
	 */
	private void showClearAllDialog() {
		LayoutInflater inflater = LayoutInflater.from(this);
		View view = inflater.inflate(R.layout.comfirm_dialog, null);
		final ConfirmDialog dialog = new ConfirmDialog(this, view, R.style.customDialog);
		Window dWindow = dialog.getWindow();
		WindowManager wm = dWindow.getWindowManager();
		int width = ScreenUtils.getScreenWidth(wm);
		int height = ScreenUtils.getScreenHeight(wm);

		Logger.getInstance().info("height : " + height);
		dialog.setSize(width, height);
		TextView tvContent = (TextView) view.findViewById(R.id.tvContent);
		tvContent.setText(R.string.clear_all_history_confirm);
		Button btnCancel = (Button) view.findViewById(R.id.bt_cancel);
		btnCancel.setText(R.string.cancel);
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
		Button btnGoto = (Button) view.findViewById(R.id.bt_goto);
		btnGoto.setText(R.string.ok);
		btnGoto.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clearAllHistory();
				dialog.dismiss();
			}
		});
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}
	
	private BroadcastReceiver updateReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// An absent or empty waybill number is dropped by saveHistory.
			String waybillNo = intent.getStringExtra("waybillNo");
			saveHistory(waybillNo);
		}
	};

	private void registerUpdateReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("action_update_waybill_no_history");
		context.registerReceiver(updateReceiver, filter);
	}

	private void unregisterUpdateReceiver() {
		context.unregisterReceiver(updateReceiver);
	}

	/**
	 * Builds a record with the current time and copies the remark already stored for the same
	 * waybill number, so searching a number again keeps its note.
	 */
	private void saveHistory(String waybillNo) {
		if (!TextUtils.isEmpty(waybillNo)) {
			SearchHistoryBean historyBean = new SearchHistoryBean();
			historyBean.setWaybillNo(waybillNo);
			historyBean.setSearchTime(TimeUtils.currentTime());
			// 附加备注内容
			SearchHistoryBean tempBean = historyDao.queryByWaybillNo(historyBean.getWaybillNo());
			historyBean.setRemarkContent(tempBean.getRemarkContent());
			// insert returns -1 on failure, in which case the list on screen is left as it was.
			long code = historyDao.insert(historyBean);
			Logger.getInstance().debug("add to db code  " + code);
			if (code != -1) {
				historyList = (ArrayList<SearchHistoryBean>) historyDao.queryAll();
				historyAdapter.setData(historyList);
				historyAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * A null bean shows no dialog. On OK the record is deleted by its waybill number and
	 * loadHistory redraws the list.
	 */
	private void confirmDelete(final SearchHistoryBean historyBean) {
		if (historyBean != null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			View view = inflater.inflate(R.layout.comfirm_dialog, null);
			final ConfirmDialog dialog = new ConfirmDialog(context, view, R.style.customDialog);
			Window dWindow = dialog.getWindow();
			WindowManager wm = dWindow.getWindowManager();
			int width = ScreenUtils.getScreenWidth(wm);
			int height = ScreenUtils.getScreenHeight(wm);

			dialog.setSize(width, height);
			TextView tvContent = (TextView) view.findViewById(R.id.tvContent);
			tvContent.setText(R.string.r_u_wanner_delete);
			Button btnCancel = (Button) view.findViewById(R.id.bt_cancel);
			btnCancel.setText(R.string.cancel);
			btnCancel.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					dialog.cancel();
				}
			});
			Button btnGoto = (Button) view.findViewById(R.id.bt_goto);
			btnGoto.setText(R.string.ok);
			btnGoto.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					historyDao.delete(historyBean.getWaybillNo());
					// 更新
					loadHistory();
					dialog.dismiss();
				}
			});
			dialog.setCanceledOnTouchOutside(true);
			dialog.show();
		}
	}
}
