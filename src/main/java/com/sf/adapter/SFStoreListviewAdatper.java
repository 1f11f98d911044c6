/*
 * Fills store list rows with a cached or downloaded image, a name, a city-county-street address,
 * service icons and an optional distance. Distance is measured from the Address given to
 * setAddress when there is one, otherwise from the shared last known location in BaseActivity. The
 * four-argument constructor can turn distance off entirely. All binding in getView runs inside one
 * try block, so an exception while binding an item is printed and the row is returned with
 * whatever was set before it.
 */
package com.sf.adapter;

import android.content.Context;
import android.location.Address;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.sf.activity.R;
import com.sf.bean.ImageInfo;
import com.sf.map.MapABCLocationUtil;
import com.sf.parse.SFStoreListParser;
import com.sf.widget.AlwaysMarqueeTextView;
import com.sf.widget.SYSImageView;
import com.britenix.android.base.BaseActivity;
import com.britenix.android.imagecache.ImageFactory;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class SFStoreListviewAdatper extends BaseAdapter {
	private ImageFactory imageFactory;
	private Context context;
	private ArrayList<SFStoreListParser.Result.Store> storeList;
	/**
	 * When set, this location is used instead of BaseActivity.location for every distance shown.
	 */
	private Address address;
	 /**
	  * Defaults to true; only the four-argument constructor can turn distance display off.
	  */
	 private boolean isShowDistance=true;
	public SFStoreListviewAdatper(Context context,ArrayList<SFStoreListParser.Result.Store> storeList,ImageFactory imageFactory) {
		this.context = context;
		this.storeList = storeList;
		this.imageFactory = imageFactory;
	}
	public SFStoreListviewAdatper(Context context,ArrayList<SFStoreListParser.Result.Store> storeList,ImageFactory imageFactory,boolean isShowDistance) {
		this.context = context;
		this.storeList = storeList;
		this.imageFactory = imageFactory;
		this.isShowDistance=isShowDistance;
	}
	public Address getAddress() {
		return address;
	}

	public void setAddress(Address address) {
		this.address = address;
	}
	public ArrayList<SFStoreListParser.Result.Store> getStoreList() {
		return storeList;
	}

	/**
	 * Replaces the list reference without notifying observers of the adapter.
	 */
	public void setStoreList(ArrayList<SFStoreListParser.Result.Store> storeList) {
		this.storeList = storeList;
	}
	public ImageFactory getImageFactory() {
		return imageFactory;
	}

	public void setImageFactory(ImageFactory imageFactory) {
		this.imageFactory = imageFactory;
	}

	@Override
	public int getCount() {
		return storeList!=null?storeList.size():0;
	}

	@Override
	public Object getItem(int position) {
		return storeList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Read outside the try block, so an out-of-range position still throws to the caller.
		final SFStoreListParser.Result.Store store = storeList.get(position);
		try {
			ViewHolder viewHolder;
			if (convertView == null) {
				convertView = LayoutInflater.from(context)
						.inflate(R.layout.layout_listview_store_item, null);
				viewHolder = new ViewHolder();
				viewHolder.image = (SYSImageView) convertView.findViewById(R.id.sys_img);
				viewHolder.tvStoreName = (TextView) convertView.findViewById(R.id.tv_store_name);
				viewHolder.tvDistance = (TextView) convertView.findViewById(R.id.tv_distance);
				viewHolder.tvStoreAddress = (AlwaysMarqueeTextView) convertView.findViewById(R.id.tv_store_address);
				viewHolder.ivSend = (ImageView) convertView.findViewById(R.id.iv_send);
				viewHolder.ivReceive = (ImageView) convertView.findViewById(R.id.iv_receive);
				viewHolder.ivDai = (ImageView) convertView.findViewById(R.id.iv_dai);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			// A non-null ImageInfo from isDBExistImageInfo means a stored copy is recorded, and
			// the image is shown from that path. Otherwise the placeholder background is set and
			// loading goes to showImageFromUrlOrDBSDcard with the fixed directory and the shared
			// imageFactory.
			ImageInfo imgInfo = viewHolder.image.isDBExistImageInfo(store.getStoreImageUrl());
			if (imgInfo == null) {
				viewHolder.image.setBackgroundResource(R.drawable.sf_store_img_bg);
				viewHolder.image.showImageFromUrlOrDBSDcard(store.getStoreImageUrl(), "/mnt/sdcard/syt/",imageFactory);
			} else
				viewHolder.image.showImageFromDBPath(imgInfo.getImgPath(),imgInfo.getImgName());

			viewHolder.tvStoreName.setText(store.getStoreName());
			SFStoreListParser.AddressBean addressBean = store.getAddressBean();

			//过滤前台地址展示，只展示：城市+办事处+详细地址
			
			if (null != addressBean) {
				// Parts that are empty or the literal text null are skipped, and the rest are
				// joined without separators: city A, an empty county and street B give AB.
				String addressStr="";
				if(!TextUtils.isEmpty(addressBean.getCityname())&&!"null".equals(addressBean.getCityname())){
					addressStr=addressBean.getCityname();
				}
				if(!TextUtils.isEmpty(addressBean.getCountyname())&&!"null".equals(addressBean.getCountyname())){
					addressStr+=addressBean.getCountyname();
				}
				if(!TextUtils.isEmpty(addressBean.getAddress())&&!"null".equals(addressBean.getAddress())){
					addressStr+=addressBean.getAddress();
				}
				viewHolder.tvStoreAddress.setText(addressStr);
			} else {
				// Clears text left by a recycled row when the store has no address bean.
				viewHolder.tvStoreAddress.setText("");
			}

			// Store types 1 and 3 show the extra marker icon; every other type hides it.
			if (store.getStoreType() == 1 || store.getStoreType() == 3) {
				viewHolder.ivDai.setVisibility(View.VISIBLE);
			} else {
				viewHolder.ivDai.setVisibility(View.GONE);
			}
			// Service content type 1 shows only the send icon, 2 only the receive icon and 3 both;
			// any other value changes neither icon.
			switch (store.getServiceContentType()) {
			case 1:
				viewHolder.ivSend.setVisibility(View.VISIBLE);
				viewHolder.ivReceive.setVisibility(View.GONE);
				break;
			case 2:
				viewHolder.ivSend.setVisibility(View.GONE);
				viewHolder.ivReceive.setVisibility(View.VISIBLE);
				break;
			case 3:
				viewHolder.ivSend.setVisibility(View.VISIBLE);
				viewHolder.ivReceive.setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}
			if(isShowDistance){
				int distin = 0;
				// With neither location available, distin remains 0 and the row shows 0 plus the
				// metre unit.
				if (address != null) {
					distin = (int) MapABCLocationUtil.getDistance(address.getLatitude(), address.getLongitude(),Double.valueOf(store.getLatitude()), Double.valueOf(store.getLongitude()));
				}else if (BaseActivity.location != null) {
					distin = (int) MapABCLocationUtil.getDistance(BaseActivity.location.getLatitude(),BaseActivity.location.getLongitude(), Double.valueOf(store.getLatitude()),Double.valueOf(store.getLongitude()));
				}
				// For example, 1234 becomes 1.234, which #.# prints as 1.2 plus the kilometre
				// string; 1000 or less stays in metres.
				if (distin > 1000) {
					DecimalFormat df = new DecimalFormat("#.#");
					double dddis = distin / 1000.0;
					viewHolder.tvDistance.setText(df.format(dddis)+context.getString(R.string.kilometre));
				} else {
					viewHolder.tvDistance.setText(distin+context.getString(R.string.meter_unit));
				}
			}
			else
				viewHolder.tvDistance.setText("");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

	class ViewHolder {
		SYSImageView image;
		TextView tvStoreName;
		TextView tvDistance;
		AlwaysMarqueeTextView tvStoreAddress;
		RatingBar RbComment;
		ImageView ivSend;
		ImageView ivReceive;
		ImageView ivDai;
	}
}
