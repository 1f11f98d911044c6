/*
 * Shows locally stored messages in a list, lets the user select several for deletion, and pulls
 * new ones from the server. getData rebuilds mData from the local record store and installs a
 * fresh adapter; it runs on every resume, after a delete, and after a refresh that returns
 * results. The op label doubles as the mode flag: while it reads "操作", tapping a row opens its
 * detail, and otherwise the row check boxes and the delete bar are shown. A push broadcast or the
 * refresh button sends a list request, and onRefreshSuccess adds unseen messages to the store.
 */
package com.sf.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sf.bean.MsgRecord;
import com.sf.db.MsgRecordResolver;
import com.sf.net.HttpHeader;
import com.sf.net.MsgCenterDeleteNetHelper;
import com.sf.net.MsgCenterListNetHelper;
import com.sf.parse.MsgCenterParser;
import com.sf.tools.LoginUserHelper;
import com.britenix.android.base.BaseActivity;
import com.britenix.android.tools.Log;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MsgCenterListActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Each row is a map with keys title, content, createTm, msg_id, is_read and param_chr, all
	 * read by list position. A row is created as a HashMap, which is what lets it be passed whole
	 * to the detail screen as a Serializable extra.
	 */
	private List<Map<String, Object>> mData;

	private MsgCenterListAdaper adapter;

	private ListView msgList;

	private TextView op;

	private TextView delete;

	private RelativeLayout deleteLayout;

	/**
	 * Lets the anonymous listeners below reach the activity as a Context without qualifying this.
	 */
	private Activity self = this;

	private TextView refresh;

	private PushReciever receiver;

	private TextView back;

	/**
	 * 动态改变Data
	 */
	private void getData() {
		MsgRecordResolver mrr = MsgRecordResolver.getInstance(this);

		List<MsgRecord> msgs = mrr.fetchRecords(null);

		// A new list is built on every call, so the adapter created below sees exactly the records
		// currently stored.
		this.mData = new ArrayList<Map<String, Object>>();

		for (MsgRecord msg : msgs) {
			Map<String, Object> content = new HashMap<String, Object>();
			content.put("title", msg.getTitle());
			content.put("content", msg.getContent());
			content.put("createTm", msg.getCreateTm());
			content.put("msg_id", msg.getMsg_id());
			content.put("is_read", msg.getIs_read());
			content.put("param_chr", msg.getParam_chr());
			this.mData.add(content);
		}

		// A new adapter starts with every check flag false and no selected ids, so any earlier
		// selection is dropped on each reload.
		this.adapter = new MsgCenterListAdaper(this);
		// Keeps the check boxes visible when the reload happens in selection mode, because the
		// adapter's default visibility is GONE.
		if (!"操作".equals(op.getText())) {
			adapter.visibility = View.VISIBLE;
		}

		msgList.setAdapter(adapter);
	}

	protected void onResume() {
		super.onResume();
		// 刷新一下，因为如果阅读详细消息的时候，会改变消息为已读，所以需要重新读取数据
		getData();
	}

	@Override
	protected void process(Bundle savedInstanceState) {

	}

	@Override
	protected void initPageView() {
		back = (TextView) findViewById(R.id.back);
		back.setOnClickListener(this);
		op = (TextView) findViewById(R.id.op);
		deleteLayout = (RelativeLayout) findViewById(R.id.deleteLayout);
		op.setOnClickListener(this);
		this.msgList = (ListView) findViewById(R.id.msg_list);
		this.delete = (TextView) findViewById(R.id.delete);
		this.delete.setOnClickListener(this);
		this.refresh = (TextView) findViewById(R.id.homeRightButton);
		this.refresh.setOnClickListener(this);

		msgList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {
				// Only outside selection mode does a tap mark the message read locally and open
				// the detail screen.
				if ("操作".equals(op.getText())) {
					final String msg_id = (String) mData.get(position).get(
							"msg_id");
					// 本地表将此消息已读置为1
					MsgRecordResolver mrr = MsgRecordResolver
							.getInstance(self);
					mrr.setRecordToIsRead(msg_id);

					Intent intent = new Intent();
					intent.putExtra("msgDetail", (Serializable) mData
							.get(position));
					intent.setClass(self, MsgCenterDetail.class);
					self.startActivity(intent);
				}

				// On every tap, in either mode, the stored flag is flipped from the box's current
				// state. notifyDataSetChanged then rebinds the row, and that setChecked call fires
				// the box listener, which updates checkedMsgIds.
				ViewHolder holder = (ViewHolder) view.getTag();
				if (holder.cb.isChecked()) {
					adapter.mCBFlag.put(position, false);
				} else {
					adapter.mCBFlag.put(position, true);
				}
				adapter.notifyDataSetChanged();
			}

		});

		// This registration is paired with unregisterReceiver in onDestroy. Any of the three
		// actions triggers refreshList.
		receiver = new PushReciever();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.baidu.android.pushservice.action.MESSAGE");
		filter.addAction("com.baidu.android.pushservice.action.RECEIVE");
		filter
				.addAction("com.baidu.android.pushservice.action.notification.CLICK");
		registerReceiver(receiver, filter);

	}

	@Override
	protected void initPageViewListener() {

	}

	@Override
	protected int initPageLayoutID() {
		return R.layout.msg_center;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);
	}

	/**
	 * Binds mData rows by position. A single visibility value applies to every check box, mCBFlag
	 * holds each position's checked state, and checkedMsgIds maps checked positions to their
	 * msg_id for the delete action.
	 */
	private class MsgCenterListAdaper extends BaseAdapter {

		public int visibility = View.GONE;

		private LayoutInflater mInflater;

		public Map<Integer, Boolean> mCBFlag = null;

		public Map<Integer, CheckBox> cbs = null;

		public Map<Integer, String> checkedMsgIds = null;

		public MsgCenterListAdaper(Context context) {
			this.mInflater = LayoutInflater.from(context);
			mCBFlag = new HashMap<Integer, Boolean>();
			cbs = new HashMap<Integer, CheckBox>();
			// 初始为空：一个都没有被选择
			checkedMsgIds = new HashMap<Integer, String>();
			this.init();
		}

		/**
		 * Seeds a false flag for every current row so that setChecked(mCBFlag.get(position)) in
		 * getView never unboxes a null.
		 */
		void init() {
			for (int i = 0; i < MsgCenterListActivity.this.mData.size(); i++) {
				// 初始为不选择
				mCBFlag.put(i, false);
			}
		}

		public int getCount() {
			return MsgCenterListActivity.this.mData.size();
		}

		public Object getItem(int position) {

			return null;
		}

		public long getItemId(int position) {

			return 0;
		}

		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater
						.inflate(R.layout.msg_center_list, null);
				holder.content = (TextView) convertView
						.findViewById(R.id.content);
				holder.title = (TextView) convertView.findViewById(R.id.title);
				holder.msg_id = (TextView) convertView
						.findViewById(R.id.msg_id);
				holder.createTm = (TextView) convertView
						.findViewById(R.id.createTm);
				holder.cb = (CheckBox) convertView.findViewById(R.id.cb);
				convertView.setTag(holder);
				convertView.setBackgroundResource(R.drawable.msg_list_selector);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// The title is wrapped in bold tags and the content is parsed as HTML, so markup
			// stored in a message is rendered rather than shown as text.
			holder.title.setText(Html.fromHtml("<b>"
					+ (String) MsgCenterListActivity.this.mData.get(position)
							.get("title") + "</b>"));
			holder.content.setText(Html
					.fromHtml((String) MsgCenterListActivity.this.mData.get(
							position).get("content")));
			// createTm is kept as a string of epoch milliseconds. parseLong throws
			// NumberFormatException if it is null or not numeric.
			long createTimeTmp = Long.parseLong((String) MsgCenterListActivity.this.mData
					.get(position).get("createTm"));
			Date createTime = new Date(createTimeTmp);
			DateFormat df1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			holder.createTm.setText(df1.format(createTime));

			holder.msg_id.setText((String) MsgCenterListActivity.this.mData.get(
					position).get("msg_id"));
			holder.cb.setVisibility(visibility);

			// 设置未读的为红色
			String is_read = (String) MsgCenterListActivity.this.mData.get(
					position).get("is_read");
			// Only the exact string "0" counts as unread and is shown in red. Any other value,
			// including null, gives black.
			if ("0".equals(is_read)) {
				holder.title.setTextColor(Color.RED);
			} else {
				holder.title.setTextColor(Color.BLACK);
			}
			// The listener is attached before setChecked, so restoring the saved state for this
			// position also adds or removes its id in checkedMsgIds.
			holder.cb
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

						public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) {
							if (isChecked) {
								mCBFlag.put(position, true);
								checkedMsgIds.put(position, (String) MsgCenterListActivity.this.mData
										.get(position).get("msg_id"));
							} else {
								mCBFlag.put(position, false);
								checkedMsgIds.remove(position);
							}
						}
					});
			cbs.put(position, holder.cb);
			holder.cb.setChecked(mCBFlag.get(position));

			return convertView;
		}
	}

	private final class ViewHolder {
		public TextView content;
		public TextView title;
		public TextView msg_id;
		public TextView createTm;
		public CheckBox cb;
	}

	/**
	 * Dispatches the back, delete, refresh and op views by their id.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.delete:
			// do delete operation
			if (adapter.checkedMsgIds.size() != 0) {
				StringBuffer sb = new StringBuffer();
				// 获取全局State Resolver
				MsgRecordResolver mrr = MsgRecordResolver.getInstance(self);
				Set<Integer> keys = adapter.checkedMsgIds.keySet();
				int tmp = 0;
				String msg_id = null;
				for (Iterator<Integer> i = keys.iterator(); i.hasNext();) {
					msg_id = adapter.checkedMsgIds.get(i.next());
					// 删除本地数据库
					mrr.deleteRecords(msg_id);
					// sb放置每一条的ids
					if (tmp != 0) {
						sb.append(",");
					}
					sb.append(msg_id);

					tmp++;
				}
				// The screen returns to normal mode and reloads from the store before the server
				// request is sent, so the list already reflects the local delete.
				Toast.makeText(this, "删除成功", Toast.LENGTH_SHORT).show();
				op.setText("操作");
				deleteLayout.setVisibility(View.GONE);
				getData();
				// 发请求到后台服务器，删除所选消息
				MsgCenterDeleteNetHelper mn = new MsgCenterDeleteNetHelper(
						HttpHeader.getInstance(), this);
				mn.setIds(sb.toString());
				requestNetData(mn);

			} else {
				Toast.makeText(this, "请选择要删除的消息", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.homeRightButton:

			refreshList();

			break;
		case R.id.op:

			// 当前显示的是操作
			if ("操作".equals(op.getText())) {
				adapter.visibility = View.VISIBLE;
				op.setText("取消");
			} else {
				op.setText("操作");
				adapter.visibility = View.GONE;
			}
			this.deleteLayout.setVisibility(adapter.visibility);

			adapter.notifyDataSetChanged();
			break;
		default:
			break;
		}
	}

	/**
	 * Requests messages of type "1" for the logged-in user. The same call serves the refresh
	 * button and every push broadcast.
	 */
	private void refreshList() {
		// 发请求到服务器，刷新消息列表
		MsgCenterListNetHelper mnh = new MsgCenterListNetHelper(HttpHeader
				.getInstance(), this);
		mnh.setType("1");
		mnh.setUser_id(LoginUserHelper.getUserId(this));
		requestNetData(mnh);
	}

	/**
	 * Does nothing unless the response reports success and has at least one result. It then
	 * inserts only results whose id is not already stored, leaving existing records and their read
	 * state untouched, and reloads the list.
	 */
	public void onRefreshSuccess(MsgCenterParser parser) {
		if (parser != null && parser.getResponse() != null
				&& parser.getResponse().isSuccess()) {
			// 开始解析数据
			List<MsgCenterParser.Result> results = parser.getResult();
			if (results != null && results.size() != 0) {
				// 开始遍历解析，与本地数据库数据对比msg_id，如果msg_id在存储空间中不存在，则添加到存储空间
				MsgRecordResolver mrr = MsgRecordResolver.getInstance(this);
				for (MsgCenterParser.Result res : results) {
					final Boolean isHavaMsg = mrr
							.qureyRecordsIsHave(res.getId());
					if (!isHavaMsg) {
						// 如果为false，则需要另存储此消息
						MsgRecord mr = new MsgRecord();
						mr.setBno(res.getBno());
						mr.setContent(res.getContent());
						// The long times are stored as strings because getView parses createTm
						// back from a string.
						mr.setCreateTm(Long.toString(res.getCreateTm()));
						mr.setIs_delete(res.getIs_delete());
						mr.setIs_read(res.getIs_read());
						mr.setModifiedTm(Long.toString(res.getModifiedTm()));
						mr.setMsg_id(res.getId());
						mr.setTitle(res.getTitle());
						mr.setToken(res.getToken());
						mr.setParam_chr(res.getParam_chr());
						mrr.insertRecord(mr);
					}
					// 如果isHaveMsg为true，代表本地存储空间已经存在该消息
				}

				// 重新读一遍本地数据库，更新页面
				getData();
			}
		}

	}

	/**
	 * Reruns refreshList on any matching broadcast; the intent's contents are not read.
	 */
	private class PushReciever extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			Log.d("收到推送消息，开始更新消息列表！");
			refreshList();
		}
	}
}
