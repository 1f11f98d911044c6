/*
 * Renders nearby stores as rows of an Android list view. The constructor keeps the caller's store
 * list and image factory, and getCount reports that list's size. For each position, getView
 * inflates a row from store_list_item, gathers its subviews into a holder stored as the row's tag,
 * and fills the row from the store at that position. It sets the name, a shortened address, the
 * picture, the service labels and the store id.
 */
package com.sf.adapter;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sf.activity.R;
import com.sf.parse.StoreParser;
import com.sf.widget.SYSImageView;
import com.britenix.android.imagecache.ImageFactory;

import java.util.List;

public class NearStoreAdapter extends ArrayAdapter<StoreParser.Result.NearStroe>  {
	
	private LayoutInflater inflater;
	/**
	 * The list is kept here and is not handed to the ArrayAdapter constructor, so the row count
	 * comes only from getCount below.
	 */
	private List<StoreParser.Result.NearStroe> stores;
	private ImageFactory imageFactory;
	public static int forward = 0;

	
	public NearStoreAdapter(Activity context,List<StoreParser.Result.NearStroe> store,ImageFactory imageFactory) {
		super(context,R.layout.store_list_item);
		this.inflater = context.getLayoutInflater();
		this.stores = store;
		this.imageFactory = imageFactory;
	}
	
	@Override
	public int getCount() {
		// The list is read on every call and must not be null.
		return stores.size();
	}
 
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHodler holder = null;
		// Rows are always inflated fresh so the store image is not reused across positions
		if(true)
		{
			holder = new ViewHodler();
			convertView = inflater.inflate(R.layout.store_list_item, parent, false);

			holder.storeNameText = (TextView)convertView.findViewById(R.id.store_name_text);
			holder.storeAddrText = (TextView)convertView.findViewById(R.id.store_address_text);
			holder.imageView = (SYSImageView)convertView.findViewById(R.id.store_image_view);
			holder.storeDetailView = (ImageView)convertView.findViewById(R.id.store_detail_view);
			holder.storeId = (TextView) convertView.findViewById(R.id.store_id);
			holder.sendSelfTv = (TextView) convertView.findViewById(R.id.send_self_tv);
			holder.receiveSelfTv = (TextView) convertView.findViewById(R.id.receive_self_tv);
			holder.replacePaymentForGoodsTv = (TextView) convertView.findViewById(R.id.replace_payment_for_goods_tv);
			convertView.setTag(holder);
		}else{
			holder = (ViewHodler) convertView.getTag();
		}

		holder.storeNameText.setText(stores.get(position).getStore_name());
		
		// Starts empty so that a store without a detail address skips the address step below.
		String address = "";
		if(stores != null && stores.get(position).getDetailAddress()!=null){
			address = stores.get(position).getDetailAddress().getAddress();
		}
		Log.e("debug","NearStoreAdapter index:"+position);
		
		// An address longer than 16 characters is cut to its first 16 with "..." added, so a
		// 20-character address shows as 19 characters. A shorter address is shown whole, and an
		// empty or null one leaves the text as inflated.
		if(!"".equals(address) && address != null){
			
		 if (address!=null && address.length() > 16) {
			 holder.storeAddrText.setText(new StringBuilder(address.substring(0, 16)).append("...").toString());
			
		}else{
			holder.storeAddrText.setText(address);
		}
			
		}
		
     	// The picture is requested only while the view reports its default image. The URL comes
     	// from the store, with a fixed cache directory and the shared image factory.
     	if (holder.imageView.isDefaultImage())
      	holder.imageView.showImage(stores.get(position).getStore_imageUrl(),"/mnt/sdcard/syt/",imageFactory);
     	
     	// Store types "1" and "3" show the payment-for-goods label and any other type hides it.
     	// The type must not be null because equals is called on it.
     	if (stores.get(position).getStore_type().equals("1")||stores.get(position).getStore_type().equals("3")) {
     		holder.replacePaymentForGoodsTv.setVisibility(View.VISIBLE);
     	}else {
     		holder.replacePaymentForGoodsTv.setVisibility(View.GONE);
     	}
     	
		// Service type "1" shows only the send label, "2" only the receive label and "3" both. Any
		// other value leaves both labels as inflated and only logs.
		if (stores.get(position).getService_content_type().equals("1")) {
			holder.sendSelfTv.setVisibility(View.VISIBLE);
			holder.receiveSelfTv.setVisibility(View.GONE);
		}else if (stores.get(position).getService_content_type().equals("2")) {
			holder.sendSelfTv.setVisibility(View.GONE);
			holder.receiveSelfTv.setVisibility(View.VISIBLE);
		}else if (stores.get(position).getService_content_type().equals("3")) {
			holder.sendSelfTv.setVisibility(View.VISIBLE);
			holder.receiveSelfTv.setVisibility(View.VISIBLE);
		}else {
			Log.e("debug", "service_ontent_type:null");
		}
		holder.storeId.setText(stores.get(position).getStore_id());
		return convertView;
	}

	/**
	 * Caches each row's subviews after a single lookup.
	 */
	private class ViewHodler
	{
		private TextView receiveSelfTv;
		private TextView replacePaymentForGoodsTv;
		private TextView sendSelfTv;
		private SYSImageView imageView;
		private TextView storeNameText;
		private TextView storeAddrText;
		private TextView storeId;
		private ImageView  storeDetailView;	
	}	
	
}
