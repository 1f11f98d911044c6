/*
 * Shows the signed incoming-express waybill list for the logged-in member, with paging, a local
 * JSON cache, and per-row delete and confirm actions. onCreate fills expressList from the cached
 * JSON string. onActivityCreated then binds that same list instance to the adapter and starts a
 * refresh. loadListData or loadNextPage send MtComingExpressListTask, whose response passes
 * through requestCallback into handleNetResult. Every change to expressList is followed by
 * notifyDataSetChanged, and page-1 loads, deletions and confirmations rewrite the cache through
 * saveCache, while saveCacheAsync copies waybill numbers and destination cities into
 * ExpressDataModel on a background thread.
 */
package sf.syt.hmt.ui.view;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sf.activity.R;

import java.util.ArrayList;
import java.util.List;

import sf.syt.common.util.tools.CacheManager;
import sf.syt.common.util.tools.Logger;
import sf.syt.common.util.tools.ScreenUtils;
import sf.syt.common.util.tools.UserUtils;
import sf.syt.common.widget.BaseListFragment;
import sf.syt.common.widget.ConfirmDialog;
import sf.syt.common.widget.swiperefreshview.swipelistview.SwipeMenu;
import sf.syt.common.widget.swiperefreshview.swipelistview.SwipeMenuCreator;
import sf.syt.common.widget.swiperefreshview.swipelistview.SwipeMenuItem;
import sf.syt.hmt.api.task.ConfirmSignedTask;
import sf.syt.hmt.api.task.MtComingExpressListTask;
import sf.syt.hmt.net.request.ResponseCallback;
import sf.syt.hmt.model.bean.MtComingExpressBean;
import sf.syt.hmt.model.bean.MtComingExpressNetBean;
import sf.syt.hmt.model.bean.ResponseListBean;
import sf.syt.hmt.model.db.ExpressDataModel;
import sf.syt.hmt.ui.activity.WaybillDetailActivity;
import sf.syt.hmt.ui.adapter.MtComingSignedExpressAdapter;
import sf.syt.hmt.ui.adapter.OnSignedExpressActionListener;

public class MtComingSignedExpressFragment extends BaseListFragment {
	/**
	 * Preference key under which saveCache stores and loadCache reads the list as Gson JSON. It
	 * differs from the unsigned fragment's key, so the two lists keep separate caches.
	 */
	private String cacheKey = "mtoutExpressSigned";

	Context context;
	private Resources resources;
	ExpressDataModel dataModel;

	private String memNo;
	/**
	 * One-based page index of the latest request: loadListData resets it to 1, loadNextPage raises
	 * it, and a failed request lowers it again.
	 */
	private int pageNo;

	/**
	 * Created in onCreate and handed to the adapter by reference, so it is changed in place with
	 * clear, addAll and remove rather than replaced; a new list object would leave the adapter
	 * showing the old one.
	 */
	List<MtComingExpressBean> expressList;
	MtComingSignedExpressAdapter adapter;

	Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			return false;
		}
	});
	
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The click position is shifted down by one before lookup, so row 1 maps to the
			// adapter's first item. A null item ends the click without navigating.
			MtComingExpressBean expressBean = adapter.getItem(position -1);
			if (expressBean==null) return ;
			
			openWaybillDetail(expressBean); 
		}
		
	};
	public static MtComingSignedExpressFragment newInstance() {
		return new MtComingSignedExpressFragment();
	}

	private void initView(View rootView) {

		showClearButton();
	}

	/**
	 * 监听请求
	 */
	private ResponseCallback<MtComingExpressNetBean> requestCallback = new ResponseCallback<MtComingExpressNetBean>() {
		@Override
		public void onFailure(String msg) {
			// Undoes the increment made by loadNextPage so the next scroll asks for the same page
			// again. For example, a failed page 3 leaves pageNo at 2, and page 1 is never lowered.
			if (pageNo > 1) {
				pageNo--;
			}
			showToast(msg);
		}

		@Override
		public void onSuccess(MtComingExpressNetBean response) {
			handleNetResult(response);
		}
	};

	/**
	 * 保存到数据库
	 * 
	 */
	private void saveCacheAsync(final List<MtComingExpressBean> expressList) {
		// Runs off the UI thread, so the list passed in must not change while it is iterated. For
		// that reason callers pass either the response's own list or a copy of expressList.
		new Thread() {
			public void run() {
				// Each waybill gets two records keyed by field name, ".", and the waybill number:
				// one holds the number itself and the other holds the destination city name.
				for (MtComingExpressBean o : expressList) {
					String curKey = ExpressDataModel.BASE_FIELD + "." + o.waybillNo;
					dataModel.insertDataValue(curKey, o.waybillNo);
					curKey = ExpressDataModel.DEST_CITY_NAME + "." + o.waybillNo;
					dataModel.insertDataValue(curKey, o.destCityName);
				}
			};
		}.start();
	}

	
	OnSignedExpressActionListener adapterListener = new OnSignedExpressActionListener(){

		@Override
		public void deleteWaybill(MtComingExpressBean bean) {
			showDeleteDialog(bean);
		}

		@Override
		public void confirmSigned(MtComingExpressBean bean) {
			// Qualified with the outer class because an unqualified call here would resolve to
			// this listener method itself and recurse.
			MtComingSignedExpressFragment.this.confirmSigned(bean);
		}

		@Override
		public void onWaybillDetail(MtComingExpressBean bean) {
			openWaybillDetail(bean);
		}

		@Override
		public void updateTotalCount(String totalCount) {
			
		}
		
	};
	
	
	private void openWaybillDetail(MtComingExpressBean bean) {
		Bundle bundle = new Bundle();
		// WaybillDetailActivity receives type as the int 1 and from as "out", along with the
		// waybill number and both city names.
		bundle.putInt("type", 1);
		bundle.putString("waybillNo", bean.waybillNo);
		bundle.putString("from", "out");
		bundle.putString("destCityName", bean.destCityName);//目的城市
		bundle.putString("sourceCityName", bean.sourceCityName);//始发地
		openActivity(context, WaybillDetailActivity.class, bundle);
	}
	
	/**
	 * A totalPage of "0" empties the list and its cache and shows the empty view. Otherwise page 1
	 * replaces the list and later pages append to it. Only page 1 rewrites the cache.
	 */
	private void handleNetResult(MtComingExpressNetBean response) {
		if ("0".equals(response.totalPage)) {// 没有更多了
			if (expressList != null) {
				expressList.clear();
				saveCache();
				hideClearButton();
				showEmptyView();
			}
		} else {
			if (pageNo == 1) {// 到最新数据页
				// A fresh page 1 replaces the rows instead of appending, so a refresh does not
				// duplicate rows already restored from cache.
				expressList.clear();
			}// else 到更多数据页
			if (response.comingExpressBeans != null) {
				saveCacheAsync(response.comingExpressBeans);
				expressList.addAll(response.comingExpressBeans);
			}
			if (pageNo == 1) {
				saveCache();
			}
			// Load-more turns off once the list holds more rows than every page but the last could
			// supply. With totalPage "3" and pageSize "10" the limit is (3-1)*10 = 20, so 20 rows
			// keep it on and 21 or more turn it off.
			if (expressList.size() > (Integer.parseInt(response.totalPage) - 1) * Integer.parseInt(pageSize)) {
				refreshListView.setLoadMoreEnabled(false);
			} else {
				refreshListView.setLoadMoreEnabled(true);
			}
			hideEmptyView();
		}
		adapter.notifyDataSetChanged();
	}

	
	private void showDeleteDialog(final MtComingExpressBean expressBean) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View dialogContentView = inflater.inflate(R.layout.comfirm_dialog, null);

		final ConfirmDialog dialog = new ConfirmDialog(context, dialogContentView, R.style.customDialog);
		// The dialog is sized to the full screen width and height, read from its own window
		// manager before it is shown.
		WindowManager wm = dialog.getWindow().getWindowManager();
		int width = ScreenUtils.getScreenWidth(wm);
		int height = ScreenUtils.getScreenHeight(wm);
		Logger.getInstance().debug("height : " + height);
		dialog.setDialogSize(width, height);

		TextView tvContent = (TextView) dialogContentView.findViewById(R.id.tvContent);
		// "-1" is the clear-all sentinel built by onClearAllClicked. Any bean carrying that number
		// gets the clear-all text and behaviour.
		if (expressBean.waybillNo.equals("-1")) {
			tvContent.setText(R.string.clear_all_history_confirm);
		} else {
			tvContent.setText(R.string.r_u_wanner_delete);
		}

		Button btnCancel = (Button) dialogContentView.findViewById(R.id.bt_cancel);
		btnCancel.setText(R.string.cancel);
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		Button btnOk = (Button) dialogContentView.findViewById(R.id.bt_goto);
		btnOk.setText(R.string.ok);
		btnOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// Deletion here is local only: the ExpressDataModel record keyed by the bare
				// waybill number and the row are removed, and no server request is made.
				if (!expressBean.waybillNo.equals("-1")) {
					dataModel.deleteData(expressBean.waybillNo);
					expressList.remove(expressBean);
				} else{
					// Clear-all deletes the stored record of every row currently in the list
					// before emptying it.
					for (MtComingExpressBean bean : expressList)
						dataModel.deleteData(bean.waybillNo);
					expressList.clear();
				}
				adapter.notifyDataSetChanged();
				// Rewrites the cache after every confirmed delete, so a restart shows the same
				// reduced list.
				saveCache();

			}
		});

		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}
	
	/**
	 * 确认签收
	 * @param bean
	 */
	final void confirmSigned(final MtComingExpressBean bean) {
		// The loading indicator stays up until one of the two callbacks dismisses it.
		showLoading(context);

		ConfirmSignedTask request = new ConfirmSignedTask(context);
		request.setCallback(new ResponseCallback<ResponseListBean>() {
			public void onFailure(String msg) {
				dismissLoading();
				showToast(msg);
			}

			public void onSuccess(ResponseListBean response) {
				dismissLoading();
				expressList.remove(bean);
				adapter.notifyDataSetChanged();
				// On success the row leaves the list, the cache is rewritten, and the database
				// record keyed by BASE_FIELD plus the waybill number is deleted. On failure only
				// the toast appears.
				saveCache();
				// 删除数据库
				String curKey = ExpressDataModel.BASE_FIELD + "." +  bean.waybillNo;
				dataModel.deleteData(curKey);
			}
		});

		request.setMemNo(memNo);
		request.setType("0");
		request.setWaybillNos(new String[] {bean.waybillNo});
		request.execute();
	}
	
	private void initSwipeMenu() {

		// 设置监听
		swipeListView.setMenuCreator(new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				// The creator is called for each row menu. A view id of -1 means the row has no
				// extra menu layout, so no items are added.
				int otherViewId = menu.getOthermenuViewId();
				if (otherViewId == -1)
					return;

				switch (otherViewId) {
				// Only rows using slide_mycourier_report get a menu, holding a single delete item
				// 160 wide with the delete icon and a selector background.
				case R.layout.slide_mycourier_report:
					// 删除
					SwipeMenuItem deleteItem = new SwipeMenuItem(MtComingSignedExpressFragment.this.context);
					// 图片
					deleteItem.setIcon(R.drawable.delete);
					deleteItem.setBackgroundResource(R.drawable.slidemenu_delete_selecter);
					// 宽度
					deleteItem.setWidth(160);
					// add to menu
					menu.addMenuItem(deleteItem);
					break;
				}
			}
		});
		swipeListView.setOnItemClickListener(itemClickListener);
	}
	
	private void initEmptyView() {
		setEmptyViewContent(resources.getDrawable(R.drawable.no_waybill_icon),
				resources.getString(R.string.no_related_waybill_information));
	}

	private void restoreFromCache() {
		if (expressList == null || expressList.size() <= 0) {
			return;
		}

		// 当重启时，保存数据
		saveCacheAsync(new ArrayList<MtComingExpressBean>(expressList));
	}

	private void loadCache() {
		// Reads through getActivity() because this runs from onCreate, before context is assigned
		// in onActivityCreated. A missing or empty string leaves the list unchanged.
		String resultStr = CacheManager.getInstance(getActivity()).getString(cacheKey);
		if (!TextUtils.isEmpty(resultStr)) {
			TypeToken<List<MtComingExpressBean>> typeToken = new TypeToken<List<MtComingExpressBean>>() {
			};
			List<MtComingExpressBean> list = new Gson().fromJson(resultStr,
					typeToken.getType());
			if (list != null && list.size() > 0) {
				// Cached rows are appended, so this must run on a freshly created list, as
				// onCreate does right after creating it.
				expressList.addAll(list);
			}
		}
	}

	private void requestList() {
		MtComingExpressListTask request = new MtComingExpressListTask(context);
		request.setMemNo(memNo);
		request.setPageSize(pageSize);
		request.setPageNo(String.valueOf(pageNo));
		// signStatus "1" selects the signed list; the unsigned fragment sends "0" with the same
		// task.
		request.setSignStatus("1");
		request.setCallback(requestCallback);
		request.execute();
	}

	/**
	 * 保存当前数据列表
	 */
	final void saveCache() {
		if (expressList != null) {
			// Serializes the whole in-memory list with Gson and replaces whatever was stored under
			// cacheKey. An empty list is stored as an empty JSON array.
			CacheManager.getInstance(context).putString(cacheKey, new Gson().toJson(expressList));
		}
	}
	
	
	@Override
	public void loadListData() {
		pageNo = 1;
		requestList();
	}
	
	@Override
	public void loadNextPage() {
		pageNo++;
		requestList();
	}
	
	@Override
	protected void onClearAllClicked() {
		MtComingExpressBean clearAllBean = new MtComingExpressBean();
		// Builds a throwaway bean whose waybill number "-1" makes showDeleteDialog clear every
		// row.
		clearAllBean.waybillNo="-1";
		showDeleteDialog(clearAllBean);
	}
	

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// context, dataModel, resources and memNo are all assigned here, and requests, dialogs and
		// database writes depend on them.
		context = getActivity();
		dataModel = new ExpressDataModel(context);
		resources = context.getResources();
		memNo = UserUtils.getUserInfo(context).getMemNo();
		initEmptyView();
		
		adapter = new MtComingSignedExpressAdapter(context, expressList);
		adapter.setActionListener(adapterListener);
		swipeListView.setAdapter(adapter);
		// A list restored from cache skips the empty view. In either case a refresh starts at
		// once.
		if (expressList.isEmpty()) {
			showEmptyView();
			hideClearButton();
		}
		refreshListView.startRefresh(true, 0L);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 1:
			if (data != null) {
				// Request code 1 returns a remark for one waybill. The first row with a matching
				// number takes it, and the scan stops there.
				String waybillNo = data.getExtras().getString("remark_waybillno");
				String remark = data.getExtras().getString("remark_content");
				for (MtComingExpressBean bean : expressList) {
					if (bean.waybillNo.equals(waybillNo)) {
						bean.remark = remark;
						adapter.notifyDataSetChanged();
						break;
					}
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The list is created once here and kept for the fragment's life. loadCache then seeds it
		// before any view exists.
		expressList = new ArrayList<MtComingExpressBean>();

		loadCache();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// rootView is built by the base onCreateView called just above, which is why that super
		// call must come first.
		initView(rootView);
		initSwipeMenu();
		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Each resume rewrites the current rows to ExpressDataModel in the background.
		restoreFromCache();
	}
}
