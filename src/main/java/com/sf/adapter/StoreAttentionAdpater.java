/*
 * Shows followed shipment stores with an image, name, city, county, a shortened street address and
 * a distance. The distance comes from the store record itself rather than being computed on the
 * device. Images come from a stored copy when one is recorded, otherwise from the URL through the
 * shared ImageFactory. getView reads getDetailAddress on each store, so every store needs a
 * non-null detail address and address string.
 */
package com.sf.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.sf.activity.R;
import com.sf.bean.ImageInfo;
import com.sf.parse.ShipmentStoreListParser;
import com.sf.widget.SYSImageView;
import com.britenix.android.imagecache.ImageFactory;

import java.util.ArrayList;

public class StoreAttentionAdpater extends ArrayAdapter<ShipmentStoreListParser.Result.Store> {

	private Context context;

	private ArrayList<ShipmentStoreListParser.Result.Store> items;

	public StoreAttentionAdpater(Context context, ArrayList<ShipmentStoreListParser.Result.Store> store, ImageFactory imageFactory) {
		super(context, R.layout.store_shipment_item, store);
		this.items = store;
		this.context = context;
		this.imageFactory = imageFactory;
	}

	/**
	 * Set only by the constructor and passed to every image load that falls back to the URL.
	 */
	private ImageFactory imageFactory;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();

			convertView = LayoutInflater.from(context).inflate(R.layout.store_shipment_item, null);
			viewHolder.storeImageUrl = (SYSImageView) convertView.findViewById(R.id.store_image_url);
			viewHolder.storeName = (TextView) convertView.findViewById(R.id.store_name);
			viewHolder.city = (TextView) convertView.findViewById(R.id.city);
			viewHolder.county = (TextView) convertView.findViewById(R.id.county);
			viewHolder.county = (TextView) convertView.findViewById(R.id.county);
			viewHolder.storeDistance = (TextView) convertView.findViewById(R.id.store_distance);
			viewHolder.storeAddress = (TextView) convertView.findViewById(R.id.store_address);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		ShipmentStoreListParser.Result.Store store = items.get(position);

		// A null ImageInfo means no stored copy, so the placeholder background is set before
		// loading from URL or SD card; otherwise the stored path and name are shown.
		ImageInfo imgInfo = viewHolder.storeImageUrl.isDBExistImageInfo(store.getStoreImageUrl());
		if (imgInfo == null) {
			viewHolder.storeImageUrl.setBackgroundResource(R.drawable.sf_store_img_bg);
			viewHolder.storeImageUrl.showImageFromUrlOrDBSDcard(store.getStoreImageUrl(), "/mnt/sdcard/syt/", imageFactory);
		} else
			viewHolder.storeImageUrl.showImageFromDBPath(imgInfo.getImgPath(), imgInfo.getImgName());
		
		
	
		
		viewHolder.storeName.setText(store.getStoreName());
		viewHolder.city.setText(store.getDetailAddress().getCityname());
		viewHolder.county.setText(store.getDetailAddress().getCountyname());
		
		
		// Addresses longer than four characters keep the first four plus an ellipsis: ABCDEFG
		// shows as ABCD..., while ABCD shows unchanged.
		if(store.getDetailAddress().getAddress().length()>4){
			viewHolder.storeAddress.setText((store.getDetailAddress().getAddress().substring(0, 4))+"...");
		}else{
			viewHolder.storeAddress.setText((store.getDetailAddress().getAddress()));
		}
		
		
		// The distance value is shown as given with a fixed metre suffix; a null distance clears
		// text a recycled row may still hold.
		if(store.getDistance() !=null){
			viewHolder.storeDistance.setText(store.getDistance()+"米");
		}else{
			viewHolder.storeDistance.setText("");
		}
		
		
		

		

		return convertView;
	}

	private class ViewHolder {
		private SYSImageView storeImageUrl;
		private TextView storeName,storeAddress,city,county,storeDistance;
	}

}
