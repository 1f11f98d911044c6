/*
 * Binds parsed delivery records to rows of the home_item_delivery_os layout. For each row, getView
 * shows a stored alias from DeliveryResolver, or else a prefixed delivery id. It also shows the
 * HTML status message and picks one of four mail images from the numeric status. Taps on the flag
 * icon flip the record's own flag field. drawState lazily decodes four status bitmaps into fields,
 * and recyleAllBitmap recycles whichever of them exist.
 */
package com.sf.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sf.activity.HomeActivity;
import com.sf.activity.R;
import com.sf.bean.Delivery;
import com.sf.db.DeliveryResolver;
import com.sf.parse.HomeParser;
import com.sf.widget.SFTextView;
import com.britenix.android.tools.ImageTool;
import com.britenix.android.tools.LogPrinter;

import java.util.List;

public class HomeDeliveryClientListAdapter extends ArrayAdapter<HomeParser.Result.Delivery>{
	private LayoutInflater inflater;
	private List<HomeParser.Result.Delivery> deliverys;
	private HomeActivity home;
	/**
	 * Cached status bitmaps. Each stays null until drawState first asks for its type, and
	 * recyleAllBitmap recycles them together.
	 */
	private Bitmap car=null;
	private Bitmap person=null;
	private Bitmap finish=null;
	private Bitmap plan=null;
	private DeliveryResolver resolver;
	
	/**
	 * ArrayAdapter gets the same list that deliverys keeps, so flag taps in getView change the
	 * shared records in place.
	 */
	public HomeDeliveryClientListAdapter(HomeActivity context, List<HomeParser.Result.Delivery> list) {
		super(context, R.layout.home_item_delivery_os,list);
		this.home=context;
		inflater= home.getLayoutInflater();
		this.deliverys=list;
		resolver=DeliveryResolver.getInstance(home);
	}

	/**
	 * The row count is the size of the held list, so an empty list gives no rows.
	 */
	@Override
	public int getCount() {
		return deliverys.size();
	}
	
	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		final  ViewHodler hodler;
		// A null view means no row can be reused, so the layout is inflated and its children are
		// cached in a holder tag. A reused view must come from this adapter, so its tag is a
		// ViewHodler.
		if (view==null) {
			hodler=new ViewHodler();
			view=inflater.inflate(R.layout.home_item_delivery_os, parent, false);
			hodler.homeItemMessage=(TextView) view.findViewById(R.id.homeItemMessage);
			hodler.homeItemNumber=(SFTextView) view.findViewById(R.id.homeItemNumber);
			hodler.homeItemState=(TextView) view.findViewById(R.id.homeItemState);
			hodler.mailOnePoint=(ImageView)view.findViewById(R.id.mailOnePoint);
			hodler.flag=(ImageView) view.findViewById(R.id.flag);
			view.setTag(hodler);
		}else{
			hodler=(ViewHodler) view.getTag();
		}
		
		
		//遍历数据库，取出别名
		Delivery bean=resolver.queryById(deliverys.get(position).getDeliveryId());
		// The alias is used only when the database has a row and that row's alias is non-null.
		// Otherwise the text is the home_select string, a space and the id, for example
		// "<home_select> 1234".
		if(bean!=null && bean.getAlias()!=null){
			 hodler.homeItemNumber.setText(bean.getAlias());
		}else
		{
			hodler.homeItemNumber.setText(home.getResources().getString(R.string.home_select)
					+" "+deliverys.get(position).getDeliveryId());
		}
		// The copy value is always the raw delivery id, even when the alias is shown.
		hodler.homeItemNumber.setCopyString(deliverys.get(position).getDeliveryId());
		hodler.homeItemNumber.setCopyFinishTip(deliverys.get(position).getDeliveryId());
		// This is set on every bind because a reused view still shows the icon of its previous
		// row.
		hodler.flag.setBackgroundResource(deliverys.get(position).flag
				? R.drawable.home_item_flag : R.drawable.home_item_flag_light);

		// Each bind replaces the listener with one that captures this row's position and holder.
		// It updates the icon directly and flips the record's flag, which the next bind reads
		// back.
		hodler.flag.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
            if(deliverys.get(position).flag){
            	hodler.flag.setBackgroundResource(R.drawable.home_item_flag_light);
            	deliverys.get(position).flag=false;
            }else{
            	hodler.flag.setBackgroundResource(R.drawable.home_item_flag);
            	deliverys.get(position).flag=true;

            }		
			}
		});
		
		// Any exception in this block skips the remaining steps and is only logged. So a status
		// like "abc" leaves the image already cleared.
		try{
		hodler.homeItemMessage.setText(Html.fromHtml(deliverys.get(position).getStatusMessage()));
		String str=deliverys.get(position).getDeliveryStatus();
		// The image is cleared first so a reused row does not keep its previous image. With a null
		// status it stays empty.
		hodler.mailOnePoint.setImageDrawable(null);
		if(str!=null){
		// Trimming lets a padded value like " 2 " parse to 2, which selects mail3.
		Integer status=Integer.valueOf(str.trim());
		hodler.mailOnePoint.setVisibility(View.VISIBLE);
		// Statuses 0 to 3 map to mail1 to mail4. Any other number shows no image.
		switch (status) {
		case 0:
			hodler.mailOnePoint.setImageResource(R.drawable.mail1);
			break;
		case 1:
			hodler.mailOnePoint.setImageResource(R.drawable.mail2);
			break;
		case 2:
			hodler.mailOnePoint.setImageResource(R.drawable.mail3);
			break;
		case 3:
			hodler.mailOnePoint.setImageResource(R.drawable.mail4);
			break;
		}
	
		}
		}catch(Exception e){
			LogPrinter.debugError("数据转换异常");
		}
		
		
		return view;
	}
	
	
	private class ViewHodler{
		protected TextView homeItemMessage;
		protected SFTextView homeItemNumber;
		protected TextView homeItemState;
		protected ImageView mailOnePoint;
		protected ImageView flag;
	}
	
	/**
	 * 状态绘制
	 */
	public  Bitmap drawState(int type, Context context) {
		// Types 0, 1, 2 and 3 return the car, plan, person and finish bitmaps, and any other type
		// returns null. Each bitmap is decoded on its first request, and later calls return the
		// cached field.
		Bitmap result=null;
		if (type == 0) {
			
			if(car==null){
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeResource(context.getResources(),
						R.drawable.delivery_flag_car);
				options.inSampleSize = ImageTool.computeSampleSize(options, -1,
						128 * 128);
				options.inJustDecodeBounds = false;
			  car = BitmapFactory.decodeResource(
						context.getResources(), R.drawable.delivery_flag_car);
			}
			result=car;

			} else if (type == 1) {
				if(plan==null){
					BitmapFactory.Options options = new BitmapFactory.Options();
					options.inJustDecodeBounds = true;
					BitmapFactory.decodeResource(context.getResources(),
							R.drawable.delivery_flag_plan);
					options.inSampleSize = ImageTool.computeSampleSize(options, -1,
							128 * 128);
					options.inJustDecodeBounds = false;
					plan = BitmapFactory.decodeResource(
							context.getResources(), R.drawable.delivery_flag_plan);
				}
				result=plan;

			} else if (type == 2) {
				if(person==null){
					BitmapFactory.Options options = new BitmapFactory.Options();
					options.inJustDecodeBounds = true;
					BitmapFactory.decodeResource(context.getResources(),
							R.drawable.delivery_flag_person);
					options.inSampleSize = ImageTool.computeSampleSize(options, -1,
							128 * 128);
					options.inJustDecodeBounds = false;
					person = BitmapFactory.decodeResource(
							context.getResources(), R.drawable.delivery_flag_person);
				}
				result=person;
				
			} else if (type == 3) {
				if(finish==null){
					BitmapFactory.Options options = new BitmapFactory.Options();
					options.inJustDecodeBounds = true;
					BitmapFactory.decodeResource(context.getResources(),
							R.drawable.delivery_flag_finish);
					options.inSampleSize = ImageTool.computeSampleSize(options, -1,
							128 * 128);
					options.inJustDecodeBounds = false;
					finish = BitmapFactory.decodeResource(
							context.getResources(), R.drawable.delivery_flag_finish);
				}
				result=finish;
				
			} 
			return result;
	}
	
	/**
	 * 释放Bitmap
	 */
	public void recyleAllBitmap(){
		recyleBitmap(car);
		recyleBitmap(finish);
		recyleBitmap(person);
		recyleBitmap(plan);
	}
	
	/**
	 * 判断是否释放Bitmap
	 */
	private void recyleBitmap(Bitmap b){
		// Null and already recycled bitmaps are skipped, so repeated calls to recyleAllBitmap do
		// nothing extra.
		if(b!=null){
			if(!b.isRecycled()){
				b.recycle();
			}
		}
	}
	
}
