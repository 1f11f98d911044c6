/*
 * Shows a bottom popup that asks the user to confirm a store choice and submits it to the server.
 * The constructor sizes the popup from the screen width, inflates the layout, copies the store's
 * user id, change id, user name and store id into the inherited map, and wires both buttons.
 * Confirm sends map through a TakeStoreNetHelper on a worker thread, then returns to the UI
 * thread. There, a success code finishes the calling activity, and any other answer shows the
 * server's message. The context must be a TakeStoreListActivity, which is what the confirm handler
 * casts it to.
 */
package com.sf.wheelview;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.sf.activity.R;
import com.sf.activity.TakeStoreListActivity;
import com.sf.net.HttpHeader;
import com.sf.net.TakeStoreNetHelper;
import com.sf.parse.StoreParser;
import com.sf.tools.DeviceHelper;
import com.sf.tools.NetworkingHelper;

import java.util.HashMap;

public class StorepopWindow extends TakeStoreListActivity {
	
	private PopupWindow popup;
	private int TEXTSIZE;
	private int HEIGHT;
	private Context context;
	private View view;
	private Button myOrder;
	private Button orderCancel;
	private ViewFlipper mViewFlipper;
	private StoreParser.Result.Store store;
	public StorepopWindow(Context context,StoreParser.Result.Store store) {
	
		this.context = context;
		this.store = store;
		 // Heights by width: above 480 px gives 10×45 = 450, above 320 gives 16×25 = 400, above
		 // 240 gives 12.5×20 = 250, and otherwise a fixed 250.
		 if(DeviceHelper.getDisplayMetrics((Activity)context).widthPixels>480)
		 {
			 TEXTSIZE = 45;
			 HEIGHT = 10*TEXTSIZE; 
		 }
		 else if (DeviceHelper.getDisplayMetrics((Activity)context).widthPixels>320)
		 {
			 TEXTSIZE = 25;
			 HEIGHT = 16*TEXTSIZE; 
		 }
		 else if (DeviceHelper.getDisplayMetrics((Activity)context).widthPixels>240)
		 {
			 TEXTSIZE = 20;
			 HEIGHT = (int) (12.5*TEXTSIZE); 
		 }
		 else
		 {
			  TEXTSIZE = 11;
			  HEIGHT = 250; 
		 }

		view = ((Activity) context).getLayoutInflater().inflate(
				R.layout.store_pop, null);
		init();
		onClicker();
	}

	private void init() {
		// map is not declared in this class and comes from TakeStoreListActivity, which this class
		// extends.
		map = new HashMap<String, String>();
		map.put("user_id", store.getUserId());
		map.put("change_id", store.getChangeId());
		map.put("user_name", store.getUserName());
		map.put("store_id", store.getStore_id());
		
		mViewFlipper = new ViewFlipper(context);
		mViewFlipper.setInAnimation(AnimationUtils.loadAnimation(context, R.anim.menu_in));
		mViewFlipper.setOutAnimation(AnimationUtils.loadAnimation(context, R.anim.menu_out));
		mViewFlipper.addView(view);
		mViewFlipper.setFlipInterval(3600000);
		
		myOrder = (Button) view.findViewById(R.id.myOrder);
		orderCancel = (Button) view.findViewById(R.id.orderCancel);
		
		popup = new PopupWindow(mViewFlipper, LayoutParams.FILL_PARENT,
				HEIGHT);
		popup.setBackgroundDrawable(context.getResources().getDrawable(
				R.color.transparent));
		popup.setFocusable(true);
		popup.update();
		
		
	}

	private void onClicker(){
		
		myOrder.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				// A fresh header is built on each click, and the context is passed as the activity
				// the helper reports to.
				final TakeStoreNetHelper netHelper = new TakeStoreNetHelper(HttpHeader.getInstance().initHeader(context),(TakeStoreListActivity) context);
    			netHelper.setParameter(map);
    			// The request runs on a worker thread, and its outcome is shown on the main thread.
    			new Thread(new Runnable() {
    				public void run() {
    					// execute blocks this worker thread until the request ends, and its result
    					// may be null.
    					final StoreParser sParser = (StoreParser) NetworkingHelper.execute(HttpHeader.getInstance().initHeader(context), netHelper, new StoreParser());
    					((Activity) context).runOnUiThread(new Runnable() {
    						public void run() {
    							// A request that brings no answer shows no message and only closes the popup.
    							if(sParser!=null&&sParser.getResponse()!=null)
    							{
    								// The server signals success with the string "0", and any
    								// other code counts as failure.
    								if("0".equals(sParser.getResponse().getSucess()))//判断成功
    								{
    									Log.e("debug", "数据转寄成功");
    									// setResult is called on this object, after which the
    									// context activity is finished.
    									setResult(0);
    									((Activity)context).finish();
    								}
    								else
    								{
    									Toast.makeText(context, sParser.getResponse().getMessage(), Toast.LENGTH_SHORT).show();
    								}
    							}

    							// The popup is dismissed after every outcome: success, failure
    							// message or no response.
    							popup.dismiss();
    						}
    					});
    				}
    			}).start();
			}
		});
		//取消订单监听事件
		orderCancel.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				popup.dismiss();
			}
		});
		
	}
	/**
	 * Visible means close, hidden means open, anchored to the bottom of the view with id
	 * store_outlay.
	 */
	public void show(Context context) {
		if (popup != null) {
			if (popup.isShowing()) {
				popup.dismiss();
			} else {
				
				popup.showAtLocation((View) ((Activity) context).findViewById(R.id.store_outlay),
						Gravity.BOTTOM, 0, 0);
				
				mViewFlipper.startFlipping();
				
			}
		}

	}

	public void dismiss(Context context) {
		if (popup != null && popup.isShowing()) {
			popup.dismiss();
		}
	}
}
