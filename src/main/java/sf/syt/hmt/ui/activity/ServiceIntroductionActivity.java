/*
 * Shows a list of service descriptions for one tool type. initData reads the tools_type and
 * tools_title extras, sets the title and binds an empty list to a ProductServiceAdapter. It then
 * shows the loading indicator and sends a ContrabandRequest for that type; responses go to
 * loadListener and taps to itemClickListener. initData uses views set in initView, so initView
 * must run first.
 */
package sf.syt.hmt.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.sf.activity.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import sf.syt.common.base.BaseActivity;
import sf.syt.hmt.net.request.ContrabandRequest;
import sf.syt.hmt.net.request.ResponseCallback;
import sf.syt.hmt.ui.adapter.ProductServiceAdapter;

/**
 * 服务说明页面
 */
public class ServiceIntroductionActivity extends BaseActivity
{
	private TextView titleView;
	private ListView introductionList;
	private String toolsType;
	private String toolsTitle;
	/**
	 * Backing list handed to introductionAdapter; it is empty when the request is sent.
	 */
	List<String> introductions;
	ProductServiceAdapter introductionAdapter;
	HashMap<String,String> introductionMap;
	Context context;
	
	//点击服务内容
	private AdapterView.OnItemClickListener itemClickListener = new IntroductionItemClickListener(this);
	
	//获取数据
	private ResponseCallback<HashMap<String,String>> loadListener = new IntroductionLoadListener(this);

	@Override
	protected int getLayoutId()
	{
		return R.layout.hmt_service_introduction_layout;
	}

	@Override
	protected void initData(Bundle bundle)
	{
		context = this;

		Intent intent = getIntent();
		// Without an intent, toolsType stays null and the request is sent with a null type.
		if (intent != null)
		{
			toolsType = intent.getStringExtra("tools_type");
			toolsTitle = intent.getStringExtra("tools_title");
		}

		// An empty or missing title leaves the layout's head title in place.
		if (!TextUtils.isEmpty(toolsTitle))
		{
			titleView.setText(toolsTitle);
		}

		introductions = new ArrayList<String>();
		introductionAdapter = new ProductServiceAdapter(this, introductions);
		introductionList.setAdapter(introductionAdapter);
		introductionList.setOnItemClickListener(itemClickListener);

		showLoading();
		loadIntroductions();
	}

	@Override
	protected void initView()
	{
		titleView = (TextView) findViewById(R.id.head_title);
		introductionList = (ListView) findViewById(R.id.introduction_list);
	}

	@Override
	protected void initEvents()
	{
	}

	/**
	 * 获取内容
	 */
	private void loadIntroductions()
	{
		ContrabandRequest request = new ContrabandRequest(this);
		request.setType(toolsType);
		request.setCallback(loadListener);
		request.send();
	}
}
