/*
 * Shows the current member's signed express list from one ArrayList that onCreate fills from a
 * Gson JSON cache and onActivityCreated hands to the adapter. loadListData and loadNextPage set
 * page before requestExpressList sends it. The shared callback reads that same field when the
 * reply lands, replacing the list for page 1 and appending later pages. Delete and clear-all edits
 * change the list in place, rewrite the cache and redraw, and taps on rows open the waybill detail
 * screen.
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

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
import sf.syt.common.widget.swiperefreshview.swipelistview.OnRefreshListener;
import sf.syt.hmt.model.bean.OutExpressRequestBean;
import sf.syt.hmt.model.bean.OutExpressResponseBean;
import sf.syt.hmt.model.bean.OutExpressResponseBean.OutExpressBean;
import sf.syt.hmt.model.db.ExpressDataModel;
import sf.syt.hmt.net.request.ConfirmWaybillRequest;
import sf.syt.hmt.net.request.ExpressListRequest;
import sf.syt.hmt.net.request.ResponseCallback;
import sf.syt.hmt.ui.activity.WaybillDetailActivity;
import sf.syt.hmt.ui.adapter.SignedExpressAdapter;
import sf.syt.hmt.ui.adapter.SignedExpressListener;

/*********************************************
 * 已签收快递列表
 *
 *********************************************/
public class SignedExpressFragment extends BaseListFragment{
	
	/**
	 * Assigned in onActivityCreated and null before it; requests, dialogs, toasts and
	 * saveListCache all rely on it, so none of them may run earlier.
	 */
	Context context;
	
	//缓存列表key
	private String cacheKey = "outExpressSigned";
	
	/**
	 * One-based page sent as pageNo. loadListData sets 1 and loadNextPage raises it before
	 * sending. A failed load above page 1 lowers it again, so the next load-more asks for the same
	 * page.
	 */
	private int page;
	
	//请求参数
	private String memNo;
	
	/**
	 * Read in onActivityCreated for the empty-view icon and text.
	 */
	private Resources resources;
	
	//数据对象
	List<OutExpressResponseBean.OutExpressBean>  expressList;
	//数据模型
	ExpressDataModel  model;
	// 已签收快递列表  Adapter
	SignedExpressAdapter adapter;
	
	/**
	 * Message 1 must carry an OutExpressBean in obj. Status "1" sends a waybill confirmation,
	 * status "5" is left alone, and any other status opens the waybill detail. Message 2 only
	 * redraws the list.
	 */
	Handler handler = new Handler(){
		
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1://列表点击事件
				if(msg.obj instanceof OutExpressBean){
					OutExpressBean express = (OutExpressBean) msg.obj;
					if(express.status.equals("5")){//快递已签收
					}else if(express.status.equals("1")){
						confirmWaybill(express);
					}else{//跳转到运单详情
						openWaybillDetail(express);
					}
					
				}
				break;
				
			case 2://刷新列表
				adapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
		}
		
	};

	/**
	 * The list's header row comes first, so position 1 is expressList.get(0); the adapter is built
	 * on this same list instance.
	 */
	private OnItemClickListener itemClickListener = new OnItemClickListener() {


		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// With no items, get(position - 1) has nothing to return, so the tap is ignored.
			if(expressList == null || expressList.size() == 0)
				return;
			OutExpressBean expressBean = expressList.get(position - 1);
			Bundle bundle = new Bundle();
			bundle.putInt("type", 1);
			bundle.putString("waybillNo", expressBean.waybillNo);
			bundle.putString("from", "out");
			bundle.putString("destCityName", expressBean.destCityName);
			bundle.putString("sourceCityName", expressBean.sourceCityName);
			Intent intent=new Intent(getActivity(), WaybillDetailActivity.class);
			intent.putExtras(bundle);
			startActivity(intent);
			
		}
	};

	/**
	 * One instance serves every list request and reads page when the reply arrives, so page must
	 * still hold the number that was sent.
	 */
	private ResponseCallback<OutExpressResponseBean> callback = new ResponseCallback<OutExpressResponseBean>() {

		@Override
		public void handleResponse(OutExpressResponseBean responseBean) {
			hideLoading();
			// When refreshListView is null the reply is dropped: the list, cache and page all stay
			// as they were.
			if(refreshListView!=null){
				// Only a non-null bean with code "0000" counts as success; a null bean or any
				// other code takes loadFailed, which also undoes a load-more page step.
				if(responseBean!=null && responseBean.code.equals("0000")){
					refreshListView.onRefreshComplete();
					handleExpressResponse(responseBean);
				}else{
					loadFailed();
				}
				
			}			
			
		}

		/** Network and server faults never reach handleResponse; they end the load the same way. */
		@Override
		public void onFailure(String message) {
			hideLoading();
			if(refreshListView!=null){
				loadFailed();
			}
		}

		/** Gives the page back, marks the refresh failed and says so. */
		private void loadFailed() {
			// For example, a failed load-more of page 3 sets page back to 2, while a failed first
			// load keeps page at 1.
			if(page > 1){
				page--;
			}
			refreshListView.onRefreshFailed();
			Toast.makeText(context, "加载数据异常", Toast.LENGTH_SHORT).show();
			showClearButton();
		}
	};
	
	// 列表项操作监听
	SignedExpressListener adapterListener = new SignedExpressListener() {
		
		@Override
		public void onDeleteClick(OutExpressBean express) {
			showDeleteDialog(express);
		}
	};
	
	
	
	/**
	 * 加载第一页数据
	 */
	@Override
	public void loadListData() {
		// Page 1 makes the reply replace the list and rewrite the cache instead of appending.
		page = 1;
		requestExpressList();
	}
	
	
	
	@Override
	public void loadNextPage() {
		page++;
		requestExpressList();
	};
	
	@Override
	protected void onClearAllClicked() {
		// waybillNo "-1" is the marker showDeleteDialog checks to mean clear-all; this bean is
		// never added to the list.
		OutExpressBean expressBean = new OutExpressBean();
		expressBean.waybillNo = "-1";
		showDeleteDialog(expressBean);
	};
	
	/**
	 * The confirm dialog fills the screen and closes on an outside touch or Cancel with nothing
	 * changed. Confirming either empties the list (marker "-1") or removes this one bean, then
	 * rewrites the cache and redraws.
	 */
	private void showDeleteDialog(final OutExpressBean express){

		final View view = LayoutInflater.from(context).inflate(
				R.layout.comfirm_dialog, null);
		final ConfirmDialog dialog = new ConfirmDialog(context, view,
				R.style.customDialog);

		WindowManager wm = dialog.getWindow().getWindowManager();
		int width = ScreenUtils.getScreenWidth(wm);
		int height = ScreenUtils.getScreenHeight(wm);
		Logger.getInstance().log("height : " + height);
		dialog.setSize(width, height);

		TextView tv = (TextView) view.findViewById(R.id.tvContent);
		if(express.waybillNo.equals("-1")){
			//清空所有记录
			tv.setText(R.string.clear_all_history_confirm);
		}else{
			//确定要删除吗？
			tv.setText(R.string.r_u_wanner_delete);
		}

		Button btCancle = (Button) view.findViewById(R.id.bt_cancel);
		btCancle.setText(R.string.cancel);
		btCancle.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				dialog.dismiss();

			}
		});

		Button btConfirm = (Button) view.findViewById(R.id.bt_goto);
		btConfirm.setText(R.string.ok);
		btConfirm.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				
				if(express.waybillNo.equals("-1")){
					//删除所有记录
					expressList.clear();
					hideClearButton();
				}else{
					// remove(Object) drops the first element equal to express; if none matches,
					// the list stays the same but the cache is still rewritten.
					expressList.remove(express);
				}
				// Saving the whole list keeps the cache equal to what is shown, so the next
				// onCreate restores the edited list, including any pages past the first.
				saveListCache();
				adapter.notifyDataSetChanged();

				dialog.dismiss();

			}
		});

		dialog.setCanceledOnTouchOutside(true);
		
		dialog.show();

	}
	
	
	/**
	 * 提交运单确认请求
	 */
	final void confirmWaybill(final OutExpressBean express){
		
		showLoading(context);
		ConfirmWaybillRequest request = new ConfirmWaybillRequest(context);
		request.setCallback(new ResponseCallback<String>() {

			@Override
			public void handleResponse(String result) {
				hideLoading();
			}
		});
		
		request.setMemNo(memNo);
		request.setType("1");
		request.setWaybillNos(new String[]{express.waybillNo});
		request.send();
	}
	
	/**
	 * 打开运单详情
	 */
	private void openWaybillDetail(OutExpressBean express){
		
		Bundle bundle = new Bundle();
		bundle.putInt("type", 1);
		bundle.putString("waybillNo", express.waybillNo);
		bundle.putString("from", "out");
		bundle.putString("destCityName", express.destCityName);
		bundle.putString("sourceCityName", express.sourceCityName);
		openActivity(context, WaybillDetailActivity.class, bundle);
	}
	
	
	/**
	 * 处理获取快递列表返回函数
	 */
	private void handleExpressResponse(OutExpressResponseBean responseBean){
		if ("0".equals(responseBean.totalRecord)) {//没有数据
			if(expressList != null){
				expressList.clear();
				saveListCache();
				hideClearButton();
				showEmptyView();
			}
		} else {
			if(page == 1){
				expressList.clear();
			}
			if(responseBean.results != null){
				cacheExpressList(responseBean.results);
				expressList.addAll(responseBean.results);//把当前请求数据加到集合最后
			}
			// Later pages live only in memory until an edit saves the whole list.
			if(page == 1){
				saveListCache();//重新缓存数据
			}
			
			// Load-more stops once the list passes all full pages but the last. For example,
			// totalPage "3" and pageSize "10" give (3-1)*10 = 20, so 21 or more items disable it.
			// Non-numeric values make parseInt throw.
			if (expressList.size() > (Integer.parseInt(responseBean.totalPage) - 1)*Integer.parseInt(pageSize)){
				refreshListView.setLoadMoreEnabled(false);
			} else {
				refreshListView.setLoadMoreEnabled(true);
			}
			hideEmptyView();
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * 缓存快递列表
	 */
	private void cacheExpressList(List<OutExpressBean> expresslist){
		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
			}
		});
		t.start();
	}
	
	/**
	 * 下载快递列表
	 */
	private void requestExpressList(){
		
		// A new request bean is built per call from memNo and the current page. memNo is null
		// until onActivityCreated, so requests must come after it.
		OutExpressRequestBean requestBean = new OutExpressRequestBean();
		requestBean.memNo = memNo;
		requestBean.pageNo = String.valueOf(page);
		requestBean.pageSize = pageSize;
		requestBean.isSign = OutExpressRequestBean.SIGNED;
		
		ExpressListRequest request = new ExpressListRequest(context);
		request.setCallback(callback);
		request.setRequestBean(requestBean);
		request.send();
	}
	
	/**
	 * 保存已签收快递列表缓存
	 */
	final void saveListCache(){
		if(expressList!=null){
			CacheManager
					.getInstance(context)
					.put(cacheKey,
							new Gson()
									.toJson(expressList));
		}
	}
	
	/**
	 * 读取已缓存的快递列表
	 */
	private void loadCachedList(){
		// Runs from onCreate, before context is assigned, so it reaches the cache through
		// getActivity(). Cached items are appended to the list onCreate just made empty; an empty
		// string, null parse or empty array leaves it empty.
		String json = CacheManager.getInstance(getActivity()).get(
				cacheKey);
		if (!TextUtils.isEmpty(json)) {
			TypeToken<List<OutExpressBean>> token = new TypeToken<List<OutExpressBean>>(){};
			List<OutExpressBean> cachedList =  new Gson()
			.fromJson(json, token.getType());
			if(cachedList != null && cachedList.size() > 0){
				expressList.addAll(cachedList);
			}
		}
	}
	
	public static SignedExpressFragment newInstance(){
		return new SignedExpressFragment();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		cacheCurrentList();
	}
	
	/**
	 * 缓存当前数据
	 */
	private void cacheCurrentList(){
		if(expressList!=null && expressList.size() > 0){
			cacheExpressList(expressList);
		}
	}
	
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 1 returns a waybill number and remark text; the first item with that number
		// takes the remark and the list redraws. A null Intent and other request codes change
		// nothing.
		switch (requestCode) {
		case 1:
			if(data!=null){
				String remarkWaybillNo = data.getExtras().getString("remark_waybillno");
				String remarkContent=data.getExtras().getString("remark_content");
				
				for(OutExpressBean outExpressBean:expressList){
					if(outExpressBean.waybillNo.equals(remarkWaybillNo)){
						outExpressBean.remark=remarkContent;
						adapter.notifyDataSetChanged();
						break;
					}
				}
			}
			break;
		default:
			break;
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The list must exist before loadCachedList fills it and the adapter receives it. It is
		// never replaced afterward, only cleared, appended to or trimmed.
		expressList = new ArrayList<OutExpressResponseBean.OutExpressBean>();
		loadCachedList();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	

	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		context = getActivity();
		model = new ExpressDataModel(context);
 		resources = context.getResources();
		memNo = UserUtils.getUserInfo(context).getMemNo();//会员编号
		initEmptyView();
		// The adapter keeps this list instance, so every later change to expressList appears after
		// notifyDataSetChanged.
		adapter = new SignedExpressAdapter(context, expressList);
		adapter.setListener(adapterListener);
		swipeListView.setAdapter(adapter);
		//加载数据
		if(expressList.isEmpty()){
			// The refresh indicator is started here only when the cache left the list empty; a
			// cached list is shown without it.
			showEmptyView();//显示空窗口
			hideClearButton();
			refreshListView.setRefreshing(true , 0);
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The base onCreateView provides rootView and swipeListView, so it must run before
		// initView and initSwipeMenu use them.
		super.onCreateView(inflater, container, savedInstanceState);
		
		initView(rootView);
		
		initSwipeMenu();
		
		return rootView;
	}
	
	private void initView(View rootView){
		
		showClearButton();
	}

	private void initSwipeMenu(){
		swipeListView.setOnRefreshListener(new OnRefreshListener() {
          
			@Override
			public void onRefresh() {
			}
		});
		swipeListView.setOnItemClickListener(itemClickListener);
	}
	
	
	
	
	
	private void initEmptyView(){
		setEmptyViewContent(resources.getDrawable(R.drawable.no_waybill_icon), resources.getString(R.string.no_related_waybill_information));
	}
	
}
