/*
 * Builds a bottom popup with two wheels: the left lists areas and the right lists the languages of
 * the chosen area, both read through a LanguageResolver on the area_language table. The
 * constructor picks text size and popup height from screen width. It then either inflates the
 * layout and runs init at once or, when unLoadAddress in sf_syt_address is still true, first
 * writes the database on a worker thread and runs init from childHandler on message 1111. The
 * wheel listeners and show write the chosen area id and language id into the caller's Language,
 * and an "area/language" label into the caller's TextView.
 */
package com.sf.wheelview;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.sf.activity.R;
import com.sf.activity.SelectRegionAndLangActivity;
import com.sf.bean.AreaLanguage;
import com.sf.bean.Language;
import com.sf.db.AddressDBHelper;
import com.sf.db.LanguageResolver;
import com.sf.tools.DeviceHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择语言
 * 
 */
public class LanguageSelect {

	/**
	 * Languages of the area selected on the left wheel, index-aligned with aList and with the
	 * right wheel's positions.
	 */
	private List<Language> languageList = null;
	private OnWheelChangedListener wheelListenerLeft;
	private OnWheelChangedListener wheelListenerRight;
	private WheelView left;
	private WheelView right;
	private PopupWindow popup;
	private ViewFlipper mViewFlipper;
	/**
	 * All areas, index-aligned with alList and with the left wheel's positions.
	 */
	private List<AreaLanguage> areaLanguageList;
	private TextView content;
	/**
	 * True until the first show that finds a popup, which fills the label from item 0 of each list
	 * instead of reading the wheel positions.
	 */
	private boolean flag = true;
	/**
	 * Display names behind the left and right wheels; aList is cleared and refilled in place
	 * whenever the area changes.
	 */
	private List<String> alList = new ArrayList<String>();
	private List<String> aList = new ArrayList<String>();
	private String str_text;
	private Language language;
	private Context context;
	private SharedPreferences preferences;
	boolean isExit = false;
	private SharedPreferences spf;
	private View view;
	/**
	 * Wheel text size and popup height in pixels, set once in the constructor from screen width.
	 */
	private int TEXTSIZE;
	private int HEIGHT;

	public LanguageSelect(Context context) {
		this.context = context;

		spf = context.getSharedPreferences("app_locale", Context.MODE_PRIVATE);
		// The thresholds are strict: a width of 720 gives 45 and 450, exactly 480 falls to the
		// next branch and gives 25 and 250, and 240 or less gives 11 and 150.
		if(DeviceHelper.getDisplayMetrics((Activity)context).widthPixels > 480) 
        	{
        		TEXTSIZE = 45;
        	    HEIGHT = 450;
        	}
        	else if(DeviceHelper.getDisplayMetrics((Activity)context).widthPixels > 320)
        	{
        		TEXTSIZE = 25;
            	HEIGHT = 250;
        	}else if(DeviceHelper.getDisplayMetrics((Activity)context).widthPixels > 240)
        	{
        		TEXTSIZE = 15;
            	HEIGHT = 150;
        	}else
        	{
        		TEXTSIZE = 11;
            	HEIGHT = 150;
        	}
		preferences = context
				.getSharedPreferences("sf_syt_address", Context.MODE_PRIVATE);
		// The flag defaults to true, so on a fresh install the database is written first and init
		// runs later from childHandler; until then popup stays null and show opens nothing.
		boolean unLoadAddress = preferences.getBoolean("unLoadAddress", true);
		if (unLoadAddress) {
			// 如果数据还没有保存,则现将数据保存
			writeAddressDatabase();
		} else {
			
			view = ((Activity) context).getLayoutInflater().inflate(
					R.layout.weightselect, null);
			init(); 
		}

	}

	private void init() {

		left = (WheelView) view.findViewById(R.id.left);
		right = (WheelView) view.findViewById(R.id.right);
		areaLanguageList = getResolver().getLanguageArea();
		// Returning here, or at the next empty check, leaves popup null, so show opens nothing
		// when there are no areas or the first area has no languages.
		if(areaLanguageList==null||areaLanguageList.size()<=0){
			return;
		}
		int areaCount = areaLanguageList.size();
		for (int i = 0; i < areaCount; i++) {
			alList.add(areaLanguageList.get(i).getArea_name()
					.toString());
		}

		// The first right-wheel contents are the languages of area 0, matching the left wheel's
		// starting position; the selection is a plain string such as area_id='x'.
		languageList = getResolver().getLanguage(
				"area_id='"
						+ areaLanguageList.get(0).getArea_id()
						+ "'");
		if(languageList==null||languageList.size()<=0){
			return;
		}
		
		int languageCount = languageList.size();
		for (int i = 0; i < languageCount; i++) {
			aList.add(languageList.get(i).getLanguage_name()
					.toString());
		}

		// The flipper wraps the single inflated view and carries the menu_in and menu_out
		// animations; its flip interval of 3600000 ms is one hour.
		mViewFlipper = new ViewFlipper(context);
		mViewFlipper.setInAnimation(AnimationUtils.loadAnimation(context,
				R.anim.menu_in));
		mViewFlipper.setOutAnimation(AnimationUtils.loadAnimation(context,
				R.anim.menu_out));
		left.setAdapter(new StringAdapter(alList));
		left.setCyclic(false); // 不可循环滚动
		left.setTEXT_SIZE(TEXTSIZE);
		left.setCurrentItem(0);
		right.setAdapter(new StringAdapter(aList));
		right.setCyclic(false);
		right.setTEXT_SIZE(TEXTSIZE);
		right.setCurrentItem(0);

		mViewFlipper.addView(view);
		mViewFlipper.setFlipInterval(3600000);
		// The popup is full width and HEIGHT pixels tall; being focusable, it takes input while
		// open.
		popup = new PopupWindow(mViewFlipper, ViewGroup.LayoutParams.FILL_PARENT, HEIGHT 
				);
		
		
		popup.setBackgroundDrawable(context.getResources().getDrawable(
				R.color.transparent));
		popup.setFocusable(true);
		popup.update();
		
		
		
		// Changing the area re-queries the languages for the new left position and rebuilds aList.
		// It then gives the right wheel a new adapter reset to 0 and writes that area and its
		// first language into the label and language; these updates run only when at least one
		// language comes back.
		wheelListenerLeft = new OnWheelChangedListener() {

			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				if (areaLanguageList != null
						&& areaLanguageList.size() >= 0) {
					languageList = getResolver().getLanguage(
							"area_id='"
									+ areaLanguageList
											.get(left.getCurrentItem()).getArea_id()
									+ "'");

					aList.clear();
					if (languageList != null && languageList.size() > 0) {
						for (int i = 0, size = languageList.size(); i < size; i++) {
							aList.add(languageList.get(i).getLanguage_name()
									.toString());

						}

						str_text = content.getText().toString();
						content.setText(alList.get(left.getCurrentItem())
								.toString()
								+ "/"
								+ aList.get(0).toString());
						language.setArea_id(areaLanguageList.get(left.getCurrentItem()).getArea_id());
						language.setLanguage_id(languageList.get(0).getLanguage_id());
						right.setAdapter(new StringAdapter(aList));
						right.setCurrentItem(0);
					}
				}

			}
		};

		
		
		
		// Changing the language keeps the label and language in step with both wheel positions,
		// reading languageList as the left listener last loaded it.
		wheelListenerRight = new OnWheelChangedListener() {

			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				str_text = content.getText().toString();
				content.setText(alList.get(left.getCurrentItem()).toString()+ "/" + aList.get(right.getCurrentItem()).toString());
				language.setArea_id(areaLanguageList.get(left.getCurrentItem()).getArea_id());
				language.setLanguage_id(languageList.get(right.getCurrentItem()).getLanguage_id());
			}
		};
		// Both listeners are registered only after the setCurrentItem(0) calls above.
		right.addChangingListener(wheelListenerRight);
		left.addChangingListener(wheelListenerLeft);
	}

	/**
	 * Toggles the popup, anchored to the bottom of bigLay in the given activity. Each call first
	 * stores content and language (a new Language when null) and, once a popup exists, writes the
	 * current choice into both, so closing the popup also commits the wheel values.
	 */
	public void show(
			SelectRegionAndLangActivity selectRegionAndLangActivity,
			Language language, TextView content) {
		this.content = content;
		if(language!=null){
			this.language = language;
		}else{
			this.language = new Language();
		}
		
		str_text = this.content.getText().toString();
		if (popup != null) {
			if (str_text != null) {
				if (flag) {
					this.content.setText(alList.get(0)
							.toString()
							+ "/"
							+ aList.get(0).toString());
					this.language.setArea_id(areaLanguageList.get(0).getArea_id());
					this.language.setLanguage_id(languageList.get(0).getLanguage_id());
					flag = false;
				} else {
					this.content.setText(alList
							.get(left.getCurrentItem()).toString()
							+ "/"
							+ aList.get(right.getCurrentItem()).toString());
					this.language.setArea_id(areaLanguageList.get(left.getCurrentItem()).getArea_id());
					this.language.setLanguage_id(languageList.get(right.getCurrentItem()).getLanguage_id());
					
				}
			}
			if (popup.isShowing()) {
				popup.dismiss();
			} else {
				

				popup.showAtLocation((View) selectRegionAndLangActivity
						.findViewById(R.id.bigLay), Gravity.BOTTOM, 0, 0);
				mViewFlipper.startFlipping();

			}
		}
	}
	/**
	 * Writes the raw sf_syt_address resource into SQLite off the main thread and passes
	 * childHandler, whose message 1111 inflates the layout and runs init.
	 */
	private void writeAddressDatabase() {
		// 在主线程中启动一个线程准备数据

		Thread childThread = new Thread(new Runnable() {

			public void run() {
				AddressDBHelper.getInstance(context)
						.writeDatabaseToSqlite((Activity) context,R.raw.sf_syt_address,
								childHandler);
			}
		});
		childThread.start();
	}

	/**
	 * Created without a Looper argument, so it is bound to the looper of the thread that
	 * constructs this object, and init runs there; messages other than 1111, or any that arrive
	 * while isExit is true, are ignored.
	 */
	public Handler childHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (!isExit) {
				switch (msg.what) {
				case 1111:
					view = ((Activity) context).getLayoutInflater().inflate(
							R.layout.weightselect, null);
			    	init(); 
					break;
			}
		}
	}
	};
	/**
	 * Every database read in this class goes through this resolver for the area_language table.
	 */
	private LanguageResolver getResolver() {
		return LanguageResolver.getInstance(context,
				"area_language");
	}
}
