/*
 * Lists the service names from a string-array resource. A tap opens AgreementActivity with the
 * tapped name as the "title" extra.
 */
package sf.syt.oversea.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.sf.activity.R;

import java.util.ArrayList;
import java.util.List;

import sf.syt.common.base.BaseActivity;
import sf.syt.hmt.ui.adapter.ProductServiceAdapter;

public class ProductServiceActivity extends BaseActivity {

	Context context;
	
	private TextView titleView;
	
	private ListView serviceListView;
	
	private ProductServiceAdapter serviceAdapter;
	
	List<String> services;

	@Override
	protected void initData(Bundle savedInstanceState) {
		context = this;
		titleView.setText(R.string.service);
		// The adapter and the click handler share this one list, so a list position maps to the
		// same name in both.
		services = new ArrayList<String>();
		String [] serviceArray = context.getResources().getStringArray(R.array.oversea_product_service);
		
		// A null array leaves the list empty rather than failing.
		if (serviceArray != null) {
			for (int i = 0; i < serviceArray.length; i++) {
				services.add(serviceArray[i]);
			}
		}
		
		serviceAdapter = new ProductServiceAdapter(this, services);
		serviceListView.setAdapter(serviceAdapter);
		serviceListView.setOnItemClickListener(itemClickListener);
		
	}

	@Override
	protected int getLayoutId() {
		return R.layout.oversea_product_service_layout;
	}

	@Override
	protected void initView() {
		titleView = (TextView) findViewById(R.id.head_title);
		serviceListView = (ListView) findViewById(R.id.list);
	}
	
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The position indexes services directly, which assumes the adapter shows the items in
			// list order.
			String item = services.get(position);
			Intent intent = new Intent(ProductServiceActivity.this, AgreementActivity.class);
			intent.putExtra("title", item);
			startActivity(intent);
			
		}
	};

	@Override
	protected void initEvents() {
		
	}

}
