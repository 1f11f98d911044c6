/*
 * Binds delivery records from HomeOSParser into the rows of a HomeOSActivity list. Each row shows
 * the alias stored through DeliveryResolver when one exists, else the delivery id. It also shows
 * the status message rendered as HTML, a flag toggled on the item itself, and a status icon from
 * drawState. drawState decodes the four status bitmaps lazily and keeps them in fields shared by
 * all rows. recyleAllBitmap recycles them and clears those fields, so a later drawState decodes
 * them again.
 */
package com.sf.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sf.activity.HomeOSActivity;
import com.sf.activity.R;
import com.sf.bean.Delivery;
import com.sf.db.DeliveryResolver;
import com.sf.parse.HomeOSParser;
import com.britenix.android.tools.ImageTool;
import com.britenix.android.tools.LogPrinter;

import java.util.List;

public class HomeOSDeliveryListAdapter extends ArrayAdapter<HomeOSParser.Result.Delivery> {

	private List<HomeOSParser.Result.Delivery> deliverys;
	private HomeOSActivity home;
	private LayoutInflater inflater;
	private DeliveryResolver resolver;
	/**
	 * Status icons cached across rows, each null until its state is first drawn or after
	 * recyleAllBitmap.
	 */
	private Bitmap car = null, person = null, finish = null, plan = null;

	public HomeOSDeliveryListAdapter(HomeOSActivity context,
			 List<HomeOSParser.Result.Delivery> objects) {
		super(context, R.layout.home_item_delivery, objects);
		this.home = context;
		this.inflater = home.getLayoutInflater();
		this.deliverys = objects;
		// One resolver instance is fetched once and used for the alias lookup on every bind.
		resolver = DeliveryResolver.getInstance(home);
	}

	@Override
	public int getCount() {
		return deliverys.size();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHodler viewHodler;
		if (convertView == null) {
			viewHodler = new ViewHodler();
			convertView = inflater.inflate(R.layout.home_item_delivery, parent,
					false);
			viewHodler.homeItemMessage = (TextView) convertView
					.findViewById(R.id.homeItemMessage);
			viewHodler.homeItemNumber = (TextView) convertView
					.findViewById(R.id.homeItemNumber);
			viewHodler.homeItemState = (ImageView) convertView
					.findViewById(R.id.homeItemState);
			viewHodler.flag = (ImageView) convertView
					.findViewById(R.id.flag);
			convertView.setTag(viewHodler);
		} else {
			viewHodler = (ViewHodler) convertView.getTag();
		}
		// The local record is looked up by delivery id each time a row is bound, not cached in the
		// adapter.
		Delivery bean = resolver.queryById(deliverys.get(position)
				.getDeliveryId());
		// Only a non-null alias replaces the id; an empty alias is still shown as is.
		if(bean!=null && bean.getAlias()!=null){
			viewHodler.homeItemNumber.setText(bean.getAlias());
		}else{
			viewHodler.homeItemNumber.setText(deliverys.get(position)
					.getDeliveryId());
			
		}
		final ViewHodler hodler = viewHodler;
		// The flag lives on the delivery item, so a recycled row redraws the flag of whatever item
		// it now shows.
		viewHodler.flag.setBackgroundResource(deliverys.get(position).flag
				? R.drawable.home_item_flag : R.drawable.home_item_flag_light);
		viewHodler.flag.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(deliverys.get(position).flag){
					hodler.flag.setBackgroundResource(R.drawable.home_item_flag_light);
					deliverys.get(position).flag = false;
				}else{
					hodler.flag.setBackgroundResource(R.drawable.home_item_flag);
					deliverys.get(position).flag = true;
				}
			}
		});
		// Html.fromHtml turns markup in the status message into styled text.
		viewHodler.homeItemMessage.setText(Html.fromHtml(deliverys.get(position)
				.getStatusMessage()));
		String deliveryStatus = deliverys.get(position).getDeliveryStatus();
		// The icon is cleared first, so a null or non-numeric status leaves the row blank.
		viewHodler.homeItemState.setImageBitmap(null);
		if (deliveryStatus != null) {
			try {
				// Leading and trailing spaces are trimmed, so " 2 " gives 2. A number outside 0 to
				// 3 makes drawState return null, which leaves the icon blank.
				int stateInt = Integer.valueOf(deliveryStatus.trim());
				viewHodler.homeItemState.setImageBitmap(drawState(stateInt,
						home));
			} catch (Exception exp) {
				LogPrinter.debugError("数据转换异常");
			}
		}
		return convertView;
	}

	/**
	 * Maps states 0 to 3 to one drawable each, and returns null for any other value. The first
	 * request for a state measures the resource, asks ImageTool.computeSampleSize for a sample
	 * size with -1 and 128 * 128, then decodes and caches the bitmap. Every later row with that
	 * state reuses the cached bitmap.
	 */
	public Bitmap drawState(int state, Context home) {
		Bitmap stateBitmap = null;
		if (state == 0) {
			if (car == null) {
				BitmapFactory.Options options = new BitmapFactory.Options();
				// With inJustDecodeBounds set, this decode returns no bitmap and only fills the
				// outWidth and outHeight fields that the sample size is computed from.
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeResource(home.getResources(),
						R.drawable.delivery_flag_car, options);
				options.inSampleSize = ImageTool.computeSampleSize(options, -1,
						128 * 128);
				// This must be reset before the second decode, or that decode also returns no
				// bitmap.
				options.inJustDecodeBounds = false;
				car = BitmapFactory.decodeResource(home.getResources(),
						R.drawable.delivery_flag_car, options);
			}
			stateBitmap = car;
		} else if (state == 1) {
			if (plan == null) {
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeResource(home.getResources(),
						R.drawable.delivery_flag_plan, options);
				options.inSampleSize = ImageTool.computeSampleSize(options, -1,
						128 * 128);
				options.inJustDecodeBounds = false;
				plan = BitmapFactory.decodeResource(home.getResources(),
						R.drawable.delivery_flag_plan, options);
			}
			stateBitmap = plan;
		} else if (state == 2) {
			if (person == null) {
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeResource(home.getResources(),
						R.drawable.delivery_flag_person, options);
				options.inSampleSize = ImageTool.computeSampleSize(options, -1,
						128 * 128);
				options.inJustDecodeBounds = false;
				person = BitmapFactory.decodeResource(home.getResources(),
						R.drawable.delivery_flag_person, options);
			}
			stateBitmap = person;
		} else if (state == 3) {
			if (finish == null) {
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeResource(home.getResources(),
						R.drawable.delivery_flag_finish, options);
				options.inSampleSize = ImageTool.computeSampleSize(options, -1,
						128 * 128);
				options.inJustDecodeBounds = false;
				finish = BitmapFactory.decodeResource(home.getResources(),
						R.drawable.delivery_flag_finish, options);
			}
			stateBitmap = finish;
		}
		return stateBitmap;
	}
	
	public void recyleAllBitmap(){
		recyleBitmap(car);
		recyleBitmap(finish);
		recyleBitmap(person);
		recyleBitmap(plan);
		// 回收后清空缓存，避免再次使用已回收的图片
		car = null;
		finish = null;
		person = null;
		plan = null;
	}

	/**
	 * Skips null and already recycled bitmaps, so calling recyleAllBitmap twice does nothing the
	 * second time.
	 */
	private void recyleBitmap(Bitmap bitmap) {
		if (null != bitmap) {
			if (!bitmap.isRecycled()) {
				bitmap.recycle();
			}
		}
	}

	private class ViewHodler {
		protected TextView homeItemMessage;
		protected TextView homeItemNumber;
		protected ImageView homeItemState;
		protected ImageView flag;
	}
}
