/*
 * Shows the unsigned incoming-express waybill list with paging and a local JSON cache, and reports
 * the total count to an outside listener. onCreate seeds expressList from cache, and
 * onActivityCreated binds it to the adapter but refreshes only when it is empty. loadListData or
 * loadNextPage send MtComingExpressListTask with signStatus "0", and the response reaches
 * handleNetResult. Rows have no swipe menu, and tapping a row opens waybill detail. countCallback,
 * set through setCountCallback, receives a count both from the cache and from each response.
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
import android.widget.AdapterView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sf.activity.R;

import java.util.ArrayList;
import java.util.List;

import sf.syt.common.util.tools.CacheManager;
import sf.syt.common.util.tools.UserUtils;
import sf.syt.common.widget.BaseListFragment;
import sf.syt.common.widget.swiperefreshview.swipelistview.SwipeMenuCreator;
import sf.syt.hmt.api.task.MtComingExpressListTask;
import sf.syt.hmt.net.request.ResponseCallback;
import sf.syt.hmt.model.bean.MtComingExpressBean;
import sf.syt.hmt.model.bean.MtComingExpressNetBean;
import sf.syt.hmt.model.db.ExpressDataModel;
import sf.syt.hmt.ui.activity.WaybillDetailActivity;
import sf.syt.hmt.ui.adapter.MtComingUnSignedExpressAdapter;
import sf.syt.hmt.ui.adapter.OnUnSignedExpressActionListener;

public class MtComingUnSignedExpressFragment extends BaseListFragment {
	/**
	 * Cache key separate from the signed list's, so each list restores only its own rows.
	 */
	private String cacheKey = "mtcomingExpressUnSigned";

	Context context;
	private Resources resources;
	ExpressDataModel dataModel;

	private String memNo;
	/**
	 * One-based page index: loadListData resets it, loadNextPage raises it, and a failed request
	 * lowers it again when it is above 1.
	 */
	private int pageNo;

	List<MtComingExpressBean> expressList;
	MtComingUnSignedExpressAdapter adapter;

	Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			return false;
		}
	});
	
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Row positions are one ahead of adapter positions, so position 1 is the first
			// waybill. A null item ends the click.
			MtComingExpressBean expressBean = adapter.getItem(position -1);
			if (expressBean==null)return;
			openWaybillDetail(expressBean); 
		}
		
	};
	
	public static MtComingUnSignedExpressFragment newInstance() {
		return new MtComingUnSignedExpressFragment();
	}

	private void initView(View rootView) {
		// Passing null clears the swipe menu creator, so rows in this list offer no swipe actions.
		swipeListView.setMenuCreator((SwipeMenuCreator) null);
	}

	/**
	 * 监听请求
	 */
	private ResponseCallback<MtComingExpressNetBean> requestCallback = new ResponseCallback<MtComingExpressNetBean>() {
		@Override
		public void onFailure(String msg) {
			// Keeps a failed next page retryable: after page 2 fails, pageNo returns to 1, and the
			// next scroll requests page 2 again.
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
		// The thread iterates the list it was given, so callers pass either the response's list or
		// a copy of expressList rather than the live field.
		new Thread() {
			public void run() {

				for (MtComingExpressBean o : expressList) {
					// Two records per waybill, keyed by field name, ".", and waybill number: one
					// holds the number itself and the other its destination city name.
					String curKey = ExpressDataModel.BASE_FIELD + "." + o.waybillNo;
					dataModel.insertDataValue(curKey, o.waybillNo);
					curKey = ExpressDataModel.DEST_CITY_NAME + "." + o.waybillNo;
					dataModel.insertDataValue(curKey, o.destCityName);
				}
			};
		}.start();
	}

	OnUnSignedExpressActionListener adapterListener = new OnUnSignedExpressActionListener(){

		@Override
		public void updateTotalCount(String totalCount) {
			
		}
	};
	
	private void openWaybillDetail(MtComingExpressBean bean) {
		Bundle bundle = new Bundle();
		bundle.putInt("type", 1);
		bundle.putString("waybillNo", bean.waybillNo);
		// Same extras as the signed list, including from "out" and type as the int 1.
		bundle.putString("from", "out");
		bundle.putString("destCityName", bean.destCityName);//目的城市
		bundle.putString("sourceCityName", bean.sourceCityName);//始发地
		openActivity(context, WaybillDetailActivity.class, bundle);
	}
	
	/**
	 * Paging follows the signed list: "0" pages empties the list and its cache, page 1 replaces it
	 * and later pages append. Each non-empty page also passes the server's totalRecord to countCallback, so
	 * countCallback must be set before the first response arrives.
	 */
	private void handleNetResult(MtComingExpressNetBean response) {
		if ("0".equals(response.totalPage)) {// 没有更多了
			if (expressList != null) {
				expressList.clear();
				saveCache();
				if (countCallback != null) {
					// In the empty case the count still comes from the server's totalRecord,
					// reported after the list has been cleared.
					countCallback.onTotalCountChanged(response.totalRecord);
				}
				hideClearButton();
				showEmptyView();
			}
		} else {
			if (pageNo == 1) {// 到最新数据页
				expressList.clear();
			}// else 到更多数据页
			if (response.comingExpressBeans != null) {
				saveCacheAsync(response.comingExpressBeans);
				expressList.addAll(response.comingExpressBeans);
			}
			if (pageNo == 1) {
				saveCache();
			}
			countCallback.onTotalCountChanged(response.totalRecord);
			// With totalPage "2" and pageSize "20" the threshold is (2-1)*20 = 20: a list of 20
			// keeps load-more on, and 21 or more turns it off.
			if (expressList.size() > (Integer.parseInt(response.totalPage) - 1) * Integer.parseInt(pageSize)) {
				refreshListView.setLoadMoreEnabled(false);
			} else {
				refreshListView.setLoadMoreEnabled(true);
			}
			hideEmptyView();
		}
		adapter.notifyDataSetChanged();
	}

	private void initSwipeMenu() {
		swipeListView.setOnItemClickListener(itemClickListener);
	}
	
	private void initEmptyView() {
		setEmptyViewContent(resources.getDrawable(R.drawable.no_waybill_icon),
				resources.getString(R.string.no_related_waybill_information));
	}

	private void restoreFromCache() {
		// Skips the background write when there are no rows yet.
		if (expressList == null || expressList.size() <= 0) {
			return;
		}

		// 当重启时，保存数据
		saveCacheAsync(new ArrayList<MtComingExpressBean>(expressList));
	}

	private void loadCache() {
		// Runs from onCreate, before context is set, so it reads through getActivity().
		String resultStr = CacheManager.getInstance(getActivity()).getString(cacheKey);
		if (!TextUtils.isEmpty(resultStr)) {
			TypeToken<List<MtComingExpressBean>> typeToken = new TypeToken<List<MtComingExpressBean>>() {
			};
			List<MtComingExpressBean> list = new Gson().fromJson(resultStr,
					typeToken.getType());
			// Cached rows are used only when countCallback is already set. If setCountCallback has
			// not been called by onCreate, the list starts empty and no count is reported. The
			// count reported here is the number of cached rows.
			if (countCallback != null && list != null && list.size() > 0) {
				countCallback.onTotalCountChanged(String.valueOf(list.size()));
				expressList.addAll(list);
			}
		}
	}

	private void requestList() {

		MtComingExpressListTask request = new MtComingExpressListTask(context);
		request.setMemNo(memNo);
		request.setPageSize(pageSize);
		request.setPageNo(String.valueOf(pageNo));
		request.setSignStatus("0");
		request.setCallback(requestCallback);
		request.execute();
	}

	/**
	 * 保存当前数据列表
	 */
	private void saveCache() {
		if (expressList != null) {
			CacheManager.getInstance(context).putString(cacheKey, new Gson().toJson(expressList));
		}
	}

	/**
	 * Set from outside, typically right after newInstance. loadCache reads it during onCreate.
	 */
	private MtComingExpressListener countCallback;

	public void setCountCallback(MtComingExpressListener countCallback) {
		this.countCallback = countCallback;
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
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		context = getActivity();
		dataModel = new ExpressDataModel(context);
		resources = context.getResources();
		memNo = UserUtils.getUserInfo(context).getMemNo();
		initEmptyView();

		adapter = new MtComingUnSignedExpressAdapter(context, expressList);
		adapter.setActionListener(adapterListener);
		swipeListView.setAdapter(adapter);
		// Unlike the signed list, a refresh starts here only when the cache left the list empty;
		// otherwise the cached rows are shown without a request.
		if (expressList.isEmpty()) {
			showEmptyView();
			hideClearButton();
			refreshListView.startRefresh(true, 0L);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 1:
			if (data != null) {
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
		// The single list instance lives for the fragment's life and is shared with the adapter,
		// so it is only ever cleared and refilled.
		expressList = new ArrayList<MtComingExpressBean>();

		loadCache();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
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
		// Each resume copies the current rows into ExpressDataModel in the background.
		restoreFromCache();
	}
}
