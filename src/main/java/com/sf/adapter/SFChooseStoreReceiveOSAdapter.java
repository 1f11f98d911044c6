/*
 * Binds a list of store records to selectable rows, each showing name, address, a type-dependent
 * icon and pay-bill panel, and a distance from the device's last known location. The hosting
 * screen calls setSelectedPosition, and the next time getView runs it paints the matching row
 * yellow and every other row white. Rows are inflated once and reused through a tag-held
 * ViewHolder. Every view property is therefore set on both branches, so it overwrites state left
 * by the item a recycled row showed before.
 */
package com.sf.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sf.activity.R;
import com.sf.map.MapABCLocationUtil;
import com.sf.parse.SearchStoreOSHKParser;
import com.sf.widget.SYSImageView;
import com.britenix.android.base.BaseActivity;

import java.text.DecimalFormat;
import java.util.List;

public class SFChooseStoreReceiveOSAdapter extends ArrayAdapter<SearchStoreOSHKParser.StoreInfo>{
	private Context context;
	private List<SearchStoreOSHKParser.StoreInfo> storeList;
	private LayoutInflater inflater;
	/**
	 * The value -1 matches no position, so no row is highlighted until setSelectedPosition is
	 * called.
	 */
	private int selectedPosition = -1;
	public SFChooseStoreReceiveOSAdapter(Context context,List<SearchStoreOSHKParser.StoreInfo> storeList) {
		super(context,R.layout.sfchoose_store_receive_os_adapter_item,storeList);
		this.context = context;
		this.storeList = storeList;
		// The context must be an Activity; any other Context makes this cast throw when the
		// adapter is built.
		inflater = ((Activity)context).getLayoutInflater();
	}
	
	/**
	 * Only stores the index; rows show the new highlight once getView runs again for them.
	 */
	public void setSelectedPosition(int selectedPosition) {
		this.selectedPosition = selectedPosition;
	}



	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SearchStoreOSHKParser.StoreInfo store = storeList.get(position);
		ViewHolder viewHolder;
		
		// A null convertView means no recycled row is available, so a new row is inflated and its
		// child views are looked up once and cached in the tag.
		if(convertView == null){
		    convertView = inflater.inflate(R.layout.sfchoose_store_receive_os_adapter_item, null);
		    viewHolder = new ViewHolder();
		    viewHolder.storeImg = (SYSImageView)convertView.findViewById(R.id.store_image_view);
		    viewHolder.tvStoreName = (TextView)convertView.findViewById(R.id.tv_store_name);
		    viewHolder.payBill = (LinearLayout)convertView.findViewById(R.id.ll_pay_bill);
		    viewHolder.tvStoreAddress = (TextView)convertView.findViewById(R.id.tv_store_address);
		    viewHolder.tvStoreDistance = (TextView)convertView.findViewById(R.id.tv_store_distance);
		    viewHolder.llSfchooseStoreItem = (LinearLayout)convertView.findViewById(R.id.ll_sfchoose_store_item);
		    convertView.setTag(viewHolder);
		}else viewHolder=(ViewHolder) convertView.getTag();
		
		viewHolder.tvStoreName.setText(store.getName());
		// Store type 2 shows the pay-bill panel and the box logo; any other type hides the panel
		// and uses the launcher icon.
		if(store.getStoreType()==2){
			viewHolder.payBill.setVisibility(android.view.View.VISIBLE);
			viewHolder.storeImg.setImageResource(R.drawable.box_logo);
		}else{
			viewHolder.payBill.setVisibility(android.view.View.GONE);
			viewHolder.storeImg.setImageResource(R.drawable.ic_launcher);
		}
		viewHolder.tvStoreAddress.setText(store.getAddress());
		int distin=0;
		
		// Without a last known location, distin stays 0 and the row reads 0 plus the metre unit.
		// Store coordinates are strings parsed with Double.valueOf, which throws on text that is
		// not a number.
		if(BaseActivity.location!=null)
		distin =(int) MapABCLocationUtil.getDistance(BaseActivity.location.getLatitude(), BaseActivity.location.getLongitude(), Double.valueOf(store.getLat()), Double.valueOf(store.getLng()));
		// The result is treated as metres: 1960 becomes 1.96, which the #.# pattern prints as 2
		// plus the kilometre string, while exactly 1000 stays in metres.
		if (distin > 1000) {
			DecimalFormat df = new DecimalFormat("#.#");
			double dddis = distin / 1000.0;
			String disStr = df.format(dddis);
			viewHolder.tvStoreDistance.setText(disStr+context.getString(R.string.kilometre));
		} else {
			viewHolder.tvStoreDistance.setText(distin+context.getString(R.string.meter_unit));
		}

		// Both colours are set explicitly because a recycled row would otherwise keep the
		// background of the item it showed before.
		if (selectedPosition == position)
			viewHolder.llSfchooseStoreItem.setBackgroundColor(Color.YELLOW);
		else
			viewHolder.llSfchooseStoreItem.setBackgroundColor(Color.WHITE);

		return convertView;
	}

	@Override
	public int getCount() {
		// A null list reports zero rows instead of throwing.
		return storeList == null ? 0 : storeList.size();
	}
	
	private class ViewHolder{
		private SYSImageView storeImg;
		private TextView tvStoreName;
		private LinearLayout payBill;
		private TextView tvStoreAddress;
		private TextView tvStoreDistance;
		private LinearLayout llSfchooseStoreItem;
	}

}
