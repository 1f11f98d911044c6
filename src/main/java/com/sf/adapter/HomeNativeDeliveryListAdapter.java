/*
 * Binds order drafts to rows of the home_item_delivery_os layout, and each row reads its draft's
 * sender record. The type string chosen at construction sets the label prefix for the delivery id.
 * The sender's message and creation time fill the message line, and the numeric status picks one
 * of four mail images. Taps on the flag icon flip the sender's flag field. drawState and
 * recyleAllBitmap lazily decode and recycle four cached status bitmaps.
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
import com.sf.bean.OrderDraft;
import com.sf.parse.PeopleListParser;
import com.sf.widget.SFTextView;
import com.britenix.android.tools.ImageTool;
import com.britenix.android.tools.LogPrinter;

import java.util.List;

public class HomeNativeDeliveryListAdapter extends ArrayAdapter<OrderDraft>{
	private LayoutInflater inflater;
	private List<OrderDraft> deliverys;
	private HomeActivity home;
	private Bitmap car=null;
	private Bitmap person=null;
	private Bitmap finish=null;
	private Bitmap plan=null;
	/**
	 * getView compares this value with "1" and "2", so it must be non-null.
	 */
	private String type;//快递类型

	
	/**
	 * The list is shared with ArrayAdapter, so flag taps change the drafts' senders in place.
	 */
	public HomeNativeDeliveryListAdapter(HomeActivity context, List<OrderDraft> list,String type) {
		super(context, R.layout.home_item_delivery_os,list);
		this.home=context;
		inflater= home.getLayoutInflater();
		this.deliverys=list;
		this.type=type;
	}

	@Override
	public int getCount() {
		// The row count follows the held list, so an empty list shows no rows.
		return deliverys.size();
	}
	
	@Override
	public View getView(final int position, View view, ViewGroup parent) {

		final  ViewHodler hodler;
		// A new row is inflated only when no view can be reused. Its children are cached in a
		// ViewHodler stored as the tag.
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
		
		
		// The sender is read once per bind and must be non-null, because its fields are read
		// directly below.
		PeopleListParser.Result.People people=deliverys.get(position).getSender();
			
			// "1" gives the home_sender prefix, as in "<home_sender> 1234", and "2" gives the
			// home_select prefix. Any other value sets no text here.
			if(type.equals("1")){
				hodler.homeItemNumber.setText(home.getResources().getString(R.string.home_sender)
						+" "+people.getDelivery_id());
			}else if(type.equals("2")){
				hodler.homeItemNumber.setText(home.getResources().getString(R.string.home_select)
						+" "+people.getDelivery_id());
			}
				
			// The copy value is the sender's raw delivery id.
			hodler.homeItemNumber.setCopyString(people.getDelivery_id());
			hodler.homeItemNumber.setCopyFinishTip(people.getDelivery_id());

		// The flag lives on the sender object, not on the draft. It is set each bind because a
		// reused view keeps its previous icon.
		hodler.flag.setBackgroundResource(people.flag ? R.drawable.home_item_flag : R.drawable.home_item_flag_light);
		// The new listener captures this position and holder. It updates the icon directly and
		// flips the sender's flag, which the next bind reads back.
		hodler.flag.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
            if(deliverys.get(position).getSender().flag){
            	hodler.flag.setBackgroundResource(R.drawable.home_item_flag_light);
            	deliverys.get(position).getSender().flag=false;
            }else{
            	hodler.flag.setBackgroundResource(R.drawable.home_item_flag);
            	deliverys.get(position).getSender().flag=true;

            }		
			}
		});
		
		// String concatenation turns the parsed HTML into plain text, so markup styling is
		// dropped. For example, the line reads the fixed label, the message text, two spaces and
		// the create time.
		hodler.homeItemMessage.setText("快件状态: "+Html.fromHtml(people.getDelivery_msg())+"  "+people.getCreate_time());
		String str=people.getDelivery_status();
		// Cleared before every bind so a reused row does not keep its previous mail image.
		hodler.mailOnePoint.setImageDrawable(null);
		if(str!=null){
			// A non-numeric status is only logged. A null status skips this block and shows no
			// image.
			try{
		// Trimming lets " 3 " parse to 3, which selects mail4.
		Integer status=Integer.valueOf(str.trim());
		hodler.mailOnePoint.setVisibility(View.VISIBLE);
		// 0 to 3 select mail1 to mail4. Other values show no image.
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
		
			}catch(Exception e){
				LogPrinter.debugError("数据转换异常");
			}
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
		// Types 0 to 3 return the car, plan, person and finish bitmaps, and any other type returns
		// null. Each bitmap is decoded only while its field is null and then reused.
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
		// Bitmaps that were never requested are still null, and recyleBitmap skips them.
		recyleBitmap(car);
		recyleBitmap(finish);
		recyleBitmap(person);
		recyleBitmap(plan);
	}
	
	/**
	 * 判断是否释放Bitmap
	 */
	private void recyleBitmap(Bitmap b){
		// Null and already recycled bitmaps are skipped, so repeat calls are harmless.
		if(b!=null){
			if(!b.isRecycled()){
				b.recycle();
			}
		}
	}
	
}
