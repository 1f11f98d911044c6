/*
 * Shows a bottom-anchored popup holding an inflated store-receive layout with a confirm button and
 * a cancel button. The constructor picks the popup height from the screen width, inflates the
 * layout and calls init, which wraps the layout in a ViewFlipper inside a full-width PopupWindow.
 * show toggles the popup and binds the button listeners each time it opens. A confirm listener set
 * with setChooseClickListener therefore takes effect on the next show. The given context must be
 * an Activity, because it is cast to one for screen metrics, inflation and the anchor view.
 */
package com.sf.wheelview;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.ViewFlipper;

import com.sf.activity.R;
import com.sf.tools.DeviceHelper;

public class StoreReceiveListOSWindow {
	
	private PopupWindow popup;
	private int TEXTSIZE;
	private int HEIGHT;
	private Context context;
	private View view;
	private Button btnChooseStore;
	private Button btnCancel;
	private ViewFlipper mViewFlipper;
	private View.OnClickListener chooseClickListener;

	public View.OnClickListener getChooseClickListener() {
		return chooseClickListener;
	}

	public void setChooseClickListener(
			View.OnClickListener chooseClickListener) {
		this.chooseClickListener = chooseClickListener;
	}

	public StoreReceiveListOSWindow(Context context) {
		this.context = context;
		 // Widths are compared with strict greater-than, so 720 px gives height 450, exactly 480
		 // px falls to the second branch and gives 270, and 240 px or less gives 200.
		 if(DeviceHelper.getDisplayMetrics((Activity)context).widthPixels>480)
		 {
			 TEXTSIZE = 45;
			 HEIGHT = 450; 
			
		 }
		 else if (DeviceHelper.getDisplayMetrics((Activity)context).widthPixels>320)
		 {
			 TEXTSIZE = 25;
			 HEIGHT = 270; 
			
		 }
		 else if (DeviceHelper.getDisplayMetrics((Activity)context).widthPixels>240)
		 {
			 TEXTSIZE = 20;
			 HEIGHT = 200; 
			
		 }
		 else
		 {
			  TEXTSIZE = 11;
			  HEIGHT = 200; 
			
		 }
		  
		view = ((Activity) context).getLayoutInflater().inflate(
				R.layout.layout_store_receive_list_os_popwindow, null);
		
		// init must run after view and HEIGHT are set, because it wraps the view and sizes the
		// popup from HEIGHT.
		init();
	}

	private void init() {
		
		mViewFlipper = new ViewFlipper(context);
		mViewFlipper.setInAnimation(AnimationUtils.loadAnimation(context, R.anim.menu_in));
		mViewFlipper.setOutAnimation(AnimationUtils.loadAnimation(context, R.anim.menu_out));
		mViewFlipper.addView(view);
		// The interval is 3600000 ms, one hour between flips.
		mViewFlipper.setFlipInterval(3600000);
		
		btnChooseStore = (Button) view.findViewById(R.id.btn_conform_choose_this_store);
		btnCancel = (Button) view.findViewById(R.id.btn_cancel);
		
		popup = new PopupWindow(mViewFlipper, LayoutParams.FILL_PARENT, HEIGHT);
		popup.setBackgroundDrawable(context.getResources().getDrawable(
				R.color.transparent));
		// Focusability together with a background drawable lets the back key or an outside touch
		// close the popup.
		popup.setFocusable(true);
		popup.update();
	}

	/**
	 * Calling show while the popup is visible closes it instead, so the same call opens and closes
	 * it in turn.
	 */
	public void show() {
		if (popup != null) {
			if (popup.isShowing()) {
				popup.dismiss();
			} else {
				// If no confirm listener is set, the confirm button keeps whatever listener it had
				// before.
				setChooseStoreClickListener();
				// The anchor is the view with id outlay in the activity's current content, and the
				// popup sits at its bottom edge.
				popup.showAtLocation((View) ((Activity)context).findViewById(R.id.outlay), Gravity.BOTTOM, 0, 0);
				mViewFlipper.startFlipping();
			}
		}

	}

	public void dismiss(Context context) {
		if (popup != null && popup.isShowing()) {
			popup.dismiss();
		}
	}
	
	/**
	 * 给确认选择按钮添加监听事件
	 */
	private void setChooseStoreClickListener(){
		if(chooseClickListener != null)
		{
			btnChooseStore.setOnClickListener(chooseClickListener);
		}
		btnCancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				popup.dismiss();
			}
		});
	}
	
}
