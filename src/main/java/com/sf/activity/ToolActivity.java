/*
 * Hosts a tools screen made of image tiles that open other activities, plus an auto-advancing
 * advertisement gallery with a row of dot indicators. process calls doPost, which fetches ads on a
 * background thread and posts NEXT or FAIL to childHandler. On NEXT, showAD turns the parsed
 * images into ImageInfo items, binds them to the gallery and draws the dots with drawPoint. The
 * layout is chosen from the app's language and locale settings. An exit broadcast registered in
 * onCreate and unregistered in onDestroy closes the screen, and the gallery timer runs only
 * between onStart and onStop.
 */
package com.sf.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sf.adapter.GalleryAdapter;
import com.sf.bean.ImageInfo;
import com.sf.net.ADNetHelper;
import com.sf.net.HttpHeader;
import com.sf.parse.ADParser;
import com.sf.tools.CustomHomeGallery;
import com.sf.tools.LocaleHelper;
import com.sf.tools.LoginUserHelper;
import com.sf.tools.NetworkingHelper;
import com.sf.tools.TableBar;
import com.britenix.android.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class ToolActivity extends BaseActivity implements View.OnClickListener {


	private ImageView image_carriage;

	private ImageView image_limits;

	private ImageView image_nopost;

	private ImageView image_exchange;

	private ImageView image_service;

	private CustomHomeGallery gallery;

	private ImageView point;

	private TextView btn_setting;

	private ImageView image_addedservice;

	private ImageView image_advice;

	/**
	 * Message code posted when the ad response reports success; FAIL is the next value, 2.
	 */
	private static final int NEXT = 1;

	private static final int FAIL = NEXT + 1;

	private ArrayList<ImageInfo> list;

	private ADParser aDParser;

	private GalleryAdapter adapter;

	private List<ADParser.Result.Image> listImage;

	private ImageInfo info;

	private Bitmap normal;

	private Bitmap select;

	/**
	 * Side length in pixels of each dot cell in the indicator strip; initPageView sets it from the
	 * screen width.
	 */
	private int size = 20;

	private SharedPreferences spf;

	/**
	 * Built during construction on the UI thread, so showAD runs on the UI thread even though
	 * doPost sends from a worker; FAIL does nothing, which leaves the gallery empty.
	 */
	private Handler childHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case NEXT:
				showAD();
				break;
			case FAIL:

				break;
			default:
				super.handleMessage(msg);
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		registerReceiver(mExitReceiver, new IntentFilter(
				"com.sf.intent.action.EXIT"));
	}

	private BroadcastReceiver mExitReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			ToolActivity.this.finish();
		}

	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mExitReceiver);
	}

	@Override
	protected int initPageLayoutID() {
		// For example, language zh_CN with locale SG gives tool_layout_no_jfz, language en_US with
		// locale JP gives tool_layou_no_z, and any combination not listed falls back to
		// tool_layout.
		int layout = R.layout.tool_layout;

		String lang = LocaleHelper.getSFLang(this).toString();
		String locale = LocaleHelper.getSFLocale(this).toString();
		if ("zh_CN".equals(lang)) {
			
			if ("SG".equals(locale)
					|| "MY".equals(locale)
					|| "JP".equals(locale)
					|| "KR".equals(locale)) {
				layout = R.layout.tool_layout_no_jfz;
			} else if ("US".equals(locale)) {
				layout = R.layout.tool_layou_no_z;
			} else {
				layout = R.layout.tool_layout;
			}
		} else if ("en_US".equals(lang)|| "zh_JP".equals(lang)) {
			if ("US".equals(locale)|| "JP".equals(locale)) {
				layout = R.layout.tool_layou_no_z;
			} else {
				layout = R.layout.tool_layout;
			}
		} else {
			layout = R.layout.tool_layout;
		}
		
		return layout;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void initPageView() {
		TableBar.setTableBar(4, this);
		btn_setting = (TextView) findViewById(R.id.btn_setting);
		gallery = (CustomHomeGallery) findViewById(R.id.gallery);
		point = (ImageView) findViewById(R.id.point);
		image_carriage = (ImageView) findViewById(R.id.image_carriage);
		image_limits = (ImageView) findViewById(R.id.image_limits);
		image_nopost = (ImageView) findViewById(R.id.image_nopost);
		image_exchange = (ImageView) findViewById(R.id.image_exchange);
		image_service = (ImageView) findViewById(R.id.image_service);
		image_addedservice = (ImageView) findViewById(R.id.image_addedservice);
		image_advice = (ImageView) findViewById(R.id.image_advice);
		normal = ((BitmapDrawable) getResources().getDrawable(
				R.drawable.dot_normal)).getBitmap();
		select = ((BitmapDrawable) getResources().getDrawable(
				R.drawable.dot_highlight)).getBitmap();
		// These preferences hold the changeTool flag that onStart reads.
		spf = getSharedPreferences("current_lang", 0);

		// dot size follows screen width
		if (mDisplayMetrics.widthPixels > 320)
			size = 20;
		else if (mDisplayMetrics.widthPixels > 240)
			size = 15;
		else
			size = 12;
	}

	@Override
	protected void initPageViewListener() {
		btn_setting.setOnClickListener(this);
		image_carriage.setOnClickListener(this);
		image_limits.setOnClickListener(this);
		image_nopost.setOnClickListener(this);
		image_exchange.setOnClickListener(this);
		image_service.setOnClickListener(this);
		image_addedservice.setOnClickListener(this);
		image_advice.setOnClickListener(this);

		// Redrawing happens after a 100 ms sleep on a worker thread and then on the UI thread;
		// position modulo the list size keeps the highlight in range, so position 7 with 3 images
		// highlights dot 1.
		gallery.setOnItemChanged(new CustomHomeGallery.ItemChange() {
			@Override
			public void change(final int position) {
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							Thread.sleep(100);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// list is set only after showAD has run with images, so page
								// changes before the ads arrive draw no dots.
								if (list != null && list.size() > 0) {
									point.setImageBitmap(drawPoint(list.size(),position % list.size()));
								}
							}
						});
					}
				}).start();
			}

		});
		gallery.setOnItemClick(new CustomHomeGallery.OnItemClick() {
			@Override
			public void click(int position) {
			}
		});
	}

	@Override
	protected void process(Bundle savedInstanceState) {
		doPost();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = new MenuInflater(this.getApplicationContext());
		inflater.inflate(R.menu.tool_menu, menu);

		return true;
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		int id = item.getItemId();
		switch (id) {
		case R.id.option_menu_exit:
			this.exitApp();
			break;
		}
		return true;
	}

	private void doPost() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				// Runs off the UI thread; the parsed result is kept in aDParser, which showAD
				// reads later.
				ADNetHelper anh = new ADNetHelper(HttpHeader.getInstance()
						.initHeader(ToolActivity.this), ToolActivity.this,
						2);
				anh.setType("2");
				aDParser = (ADParser) NetworkingHelper.execute(HttpHeader
						.getInstance().initHeader(ToolActivity.this), anh,
						new ADParser());
				// A null parser or response surfaces as a NullPointerException and is treated like
				// an unsuccessful response, so both cases send FAIL.
				try {
					if(aDParser.getResponse().isSuccess())
						childHandler.sendMessage(childHandler.obtainMessage(NEXT));
					else
						childHandler.sendMessage(childHandler.obtainMessage(FAIL));
				} catch(NullPointerException e){
					childHandler.sendMessage(childHandler.obtainMessage(FAIL));
				}
			}

		}).start();

	}

	private void showAD() {
		listImage = aDParser.getResult().getImages();
		if (listImage != null && listImage.size() > 0) {
			// A new list is built only when images are present; otherwise the previous list, null
			// on the first run, is kept.
			list = new ArrayList<ImageInfo>();
			int size = listImage.size();
			for (int i = 0; i < size; i++) {
				info = new ImageInfo();
				info.setUrl(listImage.get(i).getImageUrl());
				info.setLoadImageOk(true);
				list.add(info);
			}
		}
		if (list != null && list.size() > 0) {
			adapter = new GalleryAdapter(this, list, true);
			gallery.setAdapter(adapter);
			gallery.setFocusTopicList(list);
			// The first dot starts highlighted to match the gallery's first page.
			point.setImageBitmap(drawPoint(list.size(), 0));
		}
	}

	public void go(Class<? extends Activity> clazz) {
		Intent i = new Intent(getApplicationContext(), clazz);
		startActivity(i);
	}

	public void go(Class<? extends Activity> clazz, int turn) {
		Intent i = new Intent(getApplicationContext(), clazz);
		i.putExtra("comefrom", turn);
		startActivity(i);
	}

	/**
	 * Builds a horizontal strip of num square cells, each size pixels wide, drawing select at
	 * position and normal everywhere else. For example, num 4 with size 20 and position 2 gives an
	 * 80 by 20 bitmap whose highlighted dot sits at x=40. A num of zero or less is clamped to one
	 * cell, and a position outside the range leaves every dot normal.
	 */
	public Bitmap drawPoint(int num, int position) {
		Bitmap bitmap = null;
		if (num <= 0)
			num = 1;
		bitmap = Bitmap.createBitmap(num * size, size, Bitmap.Config.ARGB_4444);
		if (bitmap == null)
			return null;
		Canvas canvas = new Canvas(bitmap);
		int i = 0;
		int x = 0;
		for (; i < num; i++) {
			if (i == position) {
				canvas.drawBitmap(select, x, 0, null);
			} else {
				canvas.drawBitmap(normal, x, 0, null);
			}
			x += size;
		}
		return bitmap;

	}

	@Override
	protected void onStart() {
		super.onStart();
		// The flag is cleared before onConfigurationChanged is invoked, so it triggers only once
		// each time it is set.
		if (spf.getBoolean("changeTool", false)) {
			spf.edit().putBoolean("changeTool", false).commit();
			onConfigurationChanged(null);
		}
		if (gallery != null) {
			gallery.startTimer();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (gallery != null) {
			gallery.cancelTimer();
		}
	}

	private void goServiceRange() {
		try {
			// Loading the maps class by name picks the GPS map search when it is available;
			// otherwise a text search opens, with zh_CN and zh_TW getting
			// ServiceRangeSearchByTextActivity and every other language the OS variant.
			Class.forName("com.google.android.maps.MapActivity");
			go(ServiceRangeSearchByGpsActivity.class);
		} catch (ClassNotFoundException e) {
			String lang = LocaleHelper.getSFLang(this).toString();
			if("zh_CN".equals(lang) || "zh_TW".equals(lang)){
				go(ServiceRangeSearchByTextActivity.class);
			}else{
				go(ServiceRangeSearchByTextActivityOS.class);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_setting:
			go(SetActivity.class);
			break;

		case R.id.image_carriage:
			go(CarrigeActivity.class);
			break;

		case R.id.image_limits:
			goServiceRange();
			break;

		case R.id.image_nopost:
			go(NoPostActivity.class);
			break;

		case R.id.image_exchange:
			go(ExchangeRateActivity.class);
			break;

		case R.id.image_service:
			// The service and added-service tiles open the same activity, told apart by the
			// comefrom extra of 0 or 1.
			go(ServiceShowActivity.class, 0);
			break;

		case R.id.image_addedservice:
			go(ServiceShowActivity.class, 1);
			break;

		case R.id.image_advice:
			// Advice requires a logged-in user; otherwise LoginActivity opens with the extra tool
			// set to 2.
			if (LoginUserHelper.isLogin(this)) {
				go(AdviceActivity.class);
			} else {
				Intent i = new Intent(this, LoginActivity.class);
				i.putExtra("tool", 2);
				startActivity(i);
			}
			break;

		default:
			break;
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// While the gallery reports a touch in progress, every touch event goes straight to it
		// instead of through normal dispatch to the other views.
		boolean istouch = gallery.isTouch;
		if (istouch == true) {
			return gallery.dispatchTouchEvent(ev);
		} else {
			return super.dispatchTouchEvent(ev);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// A first back press opens the home screen instead of finishing this activity; for every
		// key the method returns false without calling the superclass's onKeyDown.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			Intent i = new Intent(Intent.ACTION_MAIN);
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			i.addCategory(Intent.CATEGORY_HOME);
			startActivity(i);
		}
		return false;
	}
}
