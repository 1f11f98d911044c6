/*
 * Binds parsed delivery records to rows of the home_item_delivery layout. getView shows the stored
 * alias from DeliveryResolver, or else the bare delivery id, plus the HTML status message. It also
 * sets a status bitmap from drawState, which decodes one bitmap per status once and shares it
 * across every row with that status. Taps on the flag icon flip the record's own flag field.
 * recyleAllBitmap recycles the cached bitmaps.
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

public class HomeDeliveryListAdapter extends ArrayAdapter<HomeParser.Result.Delivery>{
	private LayoutInflater inflater;
	private List<HomeParser.Result.Delivery> deliverys;
	private HomeActivity home;
	/**
	 * Cached bitmaps for statuses 0 to 3. Each is filled on first use by drawState and shared by
	 * every row that shows that status.
	 */
	private Bitmap car=null;
	private Bitmap person=null;
	private Bitmap finish=null;
	private Bitmap plan=null;
	private DeliveryResolver resolver;
	
	/**
	 * ArrayAdapter and deliverys hold the same list, so flag changes made in getView land in the
	 * shared records.
	 */
	public HomeDeliveryListAdapter(HomeActivity context, List<HomeParser.Result.Delivery> list) {
		super(context, R.layout.home_item_delivery,list);
		this.home=context;
		inflater= home.getLayoutInflater();
		this.deliverys=list;
		resolver=DeliveryResolver.getInstance(home);
	}

	@Override
	public int getCount() {
		// An empty list gives no rows.
		return deliverys.size();
	}
	
	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		final  ViewHodler hodler;
		// Without a view to reuse, the layout is inflated once and its children are cached in a
		// holder tag. A reused view's tag must be a ViewHodler.
		if (view==null) {
			hodler=new ViewHodler();
			view=inflater.inflate(R.layout.home_item_delivery, parent, false);
			hodler.homeItemMessage=(TextView) view.findViewById(R.id.homeItemMessage);
			hodler.homeItemNumber=(SFTextView) view.findViewById(R.id.homeItemNumber);
			hodler.homeItemState=(ImageView) view.findViewById(R.id.homeItemState);
			hodler.flag=(ImageView) view.findViewById(R.id.flag);
			view.setTag(hodler);
		}else{
			hodler=(ViewHodler) view.getTag();
		}
		
		
		//遍历数据库，取出别名
		Delivery bean=resolver.queryById(deliverys.get(position).getDeliveryId());
		// The alias is used only when the database row exists and has a non-null alias. Otherwise
		// the bare id is shown with no prefix.
		if(bean!=null && bean.getAlias()!=null){
			 hodler.homeItemNumber.setText(bean.getAlias());
		}else{
			hodler.homeItemNumber.setText(deliverys.get(position).getDeliveryId());
		}
	
			// The copy value is the raw id, even when the alias is displayed.
			hodler.homeItemNumber.setCopyString(deliverys.get(position).getDeliveryId());
			hodler.homeItemNumber.setCopyFinishTip(deliverys.get(position).getDeliveryId());

		// The icon is set on each bind because a reused view still shows its previous row's flag.
		if(deliverys.get(position).flag){
			hodler.flag.setBackgroundResource(R.drawable.home_item_flag);
		}else{
			hodler.flag.setBackgroundResource(R.drawable.home_item_flag_light);
		}
		// Each bind installs a new listener tied to this position and holder. It switches the icon
		// at once and flips the record's flag, so later binds show the same state.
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
		
		hodler.homeItemMessage.setText(Html.fromHtml(deliverys.get(position).getStatusMessage()));
		String str=deliverys.get(position).getDeliveryStatus();
		// A null status skips the state image entirely. A non-numeric one is caught and only
		// logged.
		if(str!=null){
			try{
		Integer status=Integer.valueOf(str.trim());
		// A status of "2" parses to 2, and drawState returns the cached person bitmap. A value
		// such as 7 returns null, which clears the image.
		hodler.homeItemState.setImageBitmap(drawState(status, home));
			}catch(Exception e){
				LogPrinter.debugError("数据转换异常");
			}
		}
	
		
		return view;
	}
	
	
	private class ViewHodler{
		protected TextView homeItemMessage;
		protected SFTextView homeItemNumber;
		protected ImageView homeItemState;
		protected ImageView flag;
	}
	
	/**
	 * 状态绘制
	 */
	public  Bitmap drawState(int type, Context context) {
		// Types 0 to 3 return the car, plan, person and finish bitmaps, and other types return
		// null. A field is decoded only while it is null, so each image is loaded once per
		// adapter.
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
		// Bitmaps never decoded are still null, and recyleBitmap skips them.
		recyleBitmap(car);
		recyleBitmap(finish);
		recyleBitmap(person);
		recyleBitmap(plan);
	}
	
	/**
	 * 判断是否释放Bitmap
	 */
	private void recyleBitmap(Bitmap b){
		// A bitmap already recycled is left alone, so calling recyleAllBitmap twice has no extra
		// effect.
		if(b!=null){
			if(!b.isRecycled()){
				b.recycle();
			}
		}
	}
	
}
