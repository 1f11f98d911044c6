/*
 * Shows one service store's details, with praise, follow, map, route and call actions. initData
 * reads store_id from the intent and the member number from the logged-in user, shows the loading
 * view and starts QueryStoreTask with StoreInfoCallback. showStoreInfo fills the labels and tags
 * and sets the praise and follow icons. The status helpers also write into the cached storeInfo,
 * so later taps see the latest state. pendingAction records which request is in flight and is
 * handed to each ActionCallback. Praise and follow send a user without a member number to
 * LoginActivity, and onResume re-reads the number after login.
 */
package sf.syt.oversea.ui.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.sf.activity.R;

import sf.syt.common.base.BaseActivity;
import sf.syt.common.bean.LoginUserBean;
import sf.syt.common.util.tools.Logger;
import sf.syt.common.util.tools.UserUtils;
import sf.syt.oversea.model.bean.StoreInfo;
import sf.syt.oversea.net.task.AttentionStoreTask;
import sf.syt.oversea.net.task.PraiseStoreTask;
import sf.syt.oversea.net.task.QueryStoreTask;
import sf.syt.hmt.net.request.ResponseCallback;

public class StoreDetailActivity extends BaseActivity implements View.OnClickListener
{
	
	private View praiseLayout;
	
	private View attentionLayout;
	
	private TextView headTitleView;
	private TextView headRightView;
	
	private TextView storeNameView;
	
	/**
	 * 关注数
	 */
	TextView attentionNumberView;
	
	/**
	 * 赞数
	 */
	TextView praiseNumberView;
	
	private TextView storeCodeView;
	
	private TextView serviceTimeView;
	
	private TextView locationView;
	
	private TextView toHereView;
	
	private TextView dialTelView;
	
	/**
	 * 寄件服务标签
	 */
	private TextView sendServiceView;
	
	/**
	 * 取件服务标签
	 */
	private TextView fetchServiceView;
	
	/**
	 * 营业厅现金、pos服务标签
	 */
	private TextView moneyServiceView;
	
	/**
	 * 点赞状态标签
	 */
	private TextView praiseStatusView;
	
	/**
	 * 关注状态标签
	 */
	private TextView attentionStatusView;
	
	/**
	 * 待处理的操作
	 */
	String pendingAction;
	
	/**
	 * 营业厅信息
	 */
	StoreInfo storeInfo;

	/**
	 * 查询营业厅信息的回调处理
	 */
	private ResponseCallback<StoreInfo> storeInfoCallback = new StoreInfoCallback(this);
	
	/**
	 * 会员编号
	 */
	private String memberNo;
	
	/**
	 * 网点编号
	 */
	private String storeId;
		
	/**
	 * 根据点赞结果，修改点赞的显示状态
	 * @param status
	 */
	void updatePraiseStatus(String status)
	{
		// Writes the status into the cached storeInfo when one is loaded. "1" shows the praise_on
		// icon; any other value, null included, shows praise_off.
		if(storeInfo != null)
		{
			storeInfo.setCommentStatus(status);
		}
		Drawable drawable = null;
		if("1".equals(status))
		{
			drawable = getResources().getDrawable(R.drawable.praise_on);
		}
		else
		{
			drawable = getResources().getDrawable(R.drawable.praise_off);
		}
		//必须设置drawable的边界
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		// setCompoundDrawables draws with the drawable's existing bounds, which start empty, so
		// the setBounds call above is what gives the icon a size. The same applies to the other
		// two icons in this class.
		praiseStatusView.setCompoundDrawables(drawable, null, null, null);
	}
	
	/**
	 * 根据关注结果，修改关注的显示状态
	 * @param status
	 */
	final void updateAttentionStatus(String status)
	{
		// Writing the status back lets attentionStore decide between follow and unfollow on the
		// next tap; "1" shows the followed icon and text.
		if(storeInfo != null)
		{
			storeInfo.setIsAttention(status);
		}
		Drawable drawable = null;
		//关注
		if("1".equals(status))
		{
			drawable = getResources().getDrawable(R.drawable.attention_on);
			attentionStatusView.setText(R.string.attention);
		}//未关注
		else
		{
			drawable = getResources().getDrawable(R.drawable.attention_off);
			attentionStatusView.setText(R.string.sf_store_people_attention);
		}
		//必须设置drawable的边界
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		attentionStatusView.setCompoundDrawables(drawable, null, null, null);
	}
	
	/**
	 * 显示营业厅信息
	 * @param storeInfo
	 */
	void showStoreInfo(StoreInfo storeInfo)
	{
		// A null storeInfo changes nothing on screen.
		if(storeInfo != null)
		{
			//营业厅名称
			storeNameView.setText(storeInfo.getStoreName());
			
			//关注数
			attentionNumberView.setText(storeInfo.getAttentionTotal());
			
			//点赞数
			praiseNumberView.setText(storeInfo.getCommentTotal());
			
			//营业厅编号
			storeCodeView.setText(storeInfo.getVirtualAddr());
			
			//服务时间
			serviceTimeView.setText(storeInfo.getServiceTime());

			//详细地址
			locationView.setText(storeInfo.getDetailAddress());

			//服务标签
			String serviceContentType = storeInfo.getServiceContentType();
			// "1" shows only the send tag, "2" only the fetch tag and "3" both. Any other value
			// leaves both tags as the layout has them.
			if("1".equals(serviceContentType))
			{//寄件
				sendServiceView.setVisibility(View.VISIBLE);
				fetchServiceView.setVisibility(View.GONE);
			}
			else if("2".equals(serviceContentType))
			{//取件
				sendServiceView.setVisibility(View.GONE);
				fetchServiceView.setVisibility(View.VISIBLE);
			}
			else if("3".equals(serviceContentType))
			{//寄件和取件
				sendServiceView.setVisibility(View.VISIBLE);
				fetchServiceView.setVisibility(View.VISIBLE);
			}
			
			//营业厅类型
			String storeType = storeInfo.getStoreType();
			// Only store types "1" and "3" show the cash/POS tag; every other value, null
			// included, hides it.
			if("1".equals(storeType) || "3".equals(storeType))
			{
				moneyServiceView.setVisibility(View.VISIBLE);
			}//end 'store_type'
			else
			{
				moneyServiceView.setVisibility(View.GONE);
			}
			
			//更新点赞状态
			String commentStatus = storeInfo.getCommentStatus();
			// Besides the icons, these helpers also write the status into the storeInfo field when
			// it is set.
			updatePraiseStatus(commentStatus);
			
			//更新关注状态
			String  attentionStatus = storeInfo.getIsAttention();
			updateAttentionStatus(attentionStatus);
		}
	}
	
	/**
	 * 查询营业厅信息
	 */
	private void requestStoreInfo()
	{
		// memberNo is null when nobody is logged in and is sent as it is; storeId is the value
		// read from the intent.
		QueryStoreTask storeTask = new QueryStoreTask(this);
		//设置会员编号和网点id
		storeTask.setParams(memberNo, storeId);
		
		//信道接口回调
		storeTask.setCallback(storeInfoCallback);
		
		storeTask.execute();
	}

	/**
	 * 点赞
	 */
	private void praiseStore()
	{
		// Without a member number the task is not started; the user is only told to log in and
		// sent to LoginActivity.
		if(TextUtils.isEmpty(memberNo))
		{
			showToast(R.string.please_into_my_sf_login_zan);
			//跳转到登录界面
			openActivity(LoginActivity.class);
		}
		else
		{
			//记录操作类型
			pendingAction = "praise_store";
			//赞
			PraiseStoreTask praiseStoreTask = new PraiseStoreTask(this);
			// Praise always sends the same action whatever the current commentStatus is, unlike
			// follow, which toggles.
			praiseStoreTask.setParams(memberNo, storeId);
			praiseStoreTask.setCallback(new ActionCallback(this, pendingAction));
			praiseStoreTask.execute();
		}
	}
	
	/**
	 * 关注
	 */
	private void attentionStore()
	{
		if(TextUtils.isEmpty(memberNo))
		{
			showToast(R.string.you_no_login_goto_login);
			//跳转到登录界面
			openActivity(LoginActivity.class);
		}
		else
		{
			// Until a storeInfo is loaded the current follow state is unknown, so the tap is
			// ignored.
			if(storeInfo != null)
			{
				String attentionStatus = storeInfo.getIsAttention();
				Logger.getInstance().debug("attentionStatus : " + attentionStatus);
				// Toggle: a stored "1" sends unfollow_store; "0", null or any other value sends
				// attention_store.
				if("1".equals(attentionStatus))
				{//已关注
					pendingAction = "unfollow_store";
				}
				else
				{//未关注，请求关注操作
					pendingAction = "attention_store";
				}
				//请求操作
				AttentionStoreTask attentionStoreTask = new AttentionStoreTask(this);
				// pendingAction is sent as the request's action, and its callback keeps it so the
				// answer is applied to this action.
				attentionStoreTask.setParams(memberNo, storeId, pendingAction);
				attentionStoreTask.setCallback(new ActionCallback(this, pendingAction));
				attentionStoreTask.execute();
			}//end 'storeInfo'
		}
	}
	
	/**
	 * 打开网点地图
	 */
	private void openServiceStoreMap()
	{
		if(storeInfo != null)
		{
			// The whole storeInfo is put into the intent, so StoreInfo must stay Serializable or
			// Parcelable for this putExtra call to compile.
			Intent intent = new Intent(this, ServiceStoreListMapActivity.class);
			intent.putExtra("type", "detail_type");
			intent.putExtra("store_info", storeInfo);
			startActivity(intent);
		}
	}
	
	/**
	 * 打开路线
	 */
	private void openRoute()
	{
		if(storeInfo != null)
		{
			Intent intent = new Intent(this, RouteActivity.class);
			// Only the store's latitude and longitude are passed; RouteActivity gets no other
			// store data.
			intent.putExtra("storeLatitude", storeInfo.getLatitude());
			intent.putExtra("storeLongitude", storeInfo.getLongitude());
			startActivity(intent);
		}
	}
	
	/**
	 * 拨号
	 */
	private void dialPhone()
	{
		if(storeInfo != null)
		{
			String phone = storeInfo.getPhone();
			Logger.getInstance().info("phone : " + phone);
			if(!TextUtils.isEmpty(phone))
			{
				// Several numbers are joined by ";", and only the first one is used; for example
				// "111;222" gives "111".
				String[] phones = phone.split(";");
				if(phones != null && phones.length > 0)
				{
					phone = phones[0];
				}
				//提示框
				DialListener dialListener = new DialListener(this, phone);
				// The dialog shows the chosen number, and DialListener receives the same number
				// for the call.
				showConfirmDialog(getString(R.string.lb_call) + " : " + phone, dialListener);
			}
		}
	}
	
	@Override
	protected void initData(Bundle savedInstanceState) 
	{
		headTitleView.setText(getResources().getText(R.string.sf_store_detail));
		headRightView.setText(R.string.map);
		// The right header text is styled as a map button with a location icon, a rounded
		// background and fixed padding.
		headRightView.setBackgroundResource(R.drawable.round_corner_i);
		Drawable drawable = getResources().getDrawable(R.drawable.location_btn_icon);
		//必须设置drawable的边界
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		headRightView.setCompoundDrawables(drawable, null, null, null);
		int paddinglefhtRight = getResources().getDimensionPixelSize(R.dimen.PaddingDistance_A);
		int  paddingTopBottom = getResources().getDimensionPixelSize(R.dimen.PaddingDistance_A1);
		// PaddingDistance_A is used on the left and right sides, PaddingDistance_A1 on the top and
		// bottom.
		headRightView.setPadding(paddinglefhtRight, paddingTopBottom, paddinglefhtRight, paddingTopBottom);
		
		Intent intent = getIntent();
		// Without the store_id extra, storeId stays null and is still sent in the query.
		if(intent != null)
		{
			//营业厅id
			storeId = intent.getStringExtra("store_id");
		}
		
		//获取用户编号
		LoginUserBean userBean = UserUtils.getLoginUser(this);
		// With no logged-in user memberNo stays null, so praise and follow lead to the login
		// screen.
		if(userBean != null)
		{
			//用户编号
			memberNo = userBean.getMemNo();
		}

		//打开请求对话框
		showLoading();
		//查询营业厅信息
		requestStoreInfo();
	}

	@Override
	protected void initView() 
	{
		headTitleView = (TextView) findViewById(R.id.head_title);
		headRightView = (TextView) findViewById(R.id.head_right);
		
		//赞
		praiseLayout = findViewById(R.id.praise_layout);
		//关注
		attentionLayout = findViewById(R.id.attention_layout);
		
		//营业厅名称
		storeNameView = (TextView) findViewById(R.id.store_name);
		
		//关注数
		attentionNumberView = (TextView) findViewById(R.id.attention_number);
		
		//赞数
		praiseNumberView = (TextView) findViewById(R.id.praise_number);
		
		//营业厅编号
		storeCodeView = (TextView) findViewById(R.id.store_code);

		//营业厅服务时间
		serviceTimeView = (TextView) findViewById(R.id.service_time);
		
		//营业厅地址
		locationView = (TextView) findViewById(R.id.location_tv);
		
		//到这去
		toHereView = (TextView) findViewById(R.id.to_here);
		
		//拨号电话
		dialTelView = (TextView) findViewById(R.id.dail_tel);
		
		//寄件服务
		sendServiceView = (TextView) findViewById(R.id.send_service);

		//取件服务
		fetchServiceView = (TextView) findViewById(R.id.fetch_service);
		
		//营业厅现金、pos服务标签
		moneyServiceView = (TextView) findViewById(R.id.money_service);
		
		//点赞
		praiseStatusView = (TextView) findViewById(R.id.praise_status);
		
		//关注
		attentionStatusView = (TextView) findViewById(R.id.attention_status);
	}

	@Override
	protected int getLayoutId() 
	{
		return R.layout.oversea_service_store_detail;
	}

	@Override
	protected void initEvents() 
	{
		headRightView.setOnClickListener(this);
		//赞
		praiseLayout.setOnClickListener(this);
		//关注
		attentionLayout.setOnClickListener(this);
		//到这里去
		toHereView.setOnClickListener(this);
		//拨打电话
		dialTelView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) 
	{
		// Maps each clickable view id to its action; ids not listed here are ignored.
		switch (v.getId()) 
		{
		case R.id.head_right://打开网点地图
			openServiceStoreMap();
			break;
		case R.id.dail_tel:
			//拨打电话
			dialPhone();
			break;
		case R.id.praise_layout://点赞
			praiseStore();
			break;
		case R.id.attention_layout://关注
			attentionStore();
			break;
		case R.id.to_here:
			openRoute();
			break;
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		//获取用户编号
		LoginUserBean userBean = UserUtils.getLoginUser(this);
		// Re-reading on resume lets a login done in LoginActivity take effect for the next praise
		// or follow. When no user is found, the previous value is kept.
		if(userBean != null)
		{
			//用户编号
			memberNo = userBean.getMemNo();
		}
	}
}
