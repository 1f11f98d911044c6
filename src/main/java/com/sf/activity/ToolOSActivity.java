/*
 * Shows a tools home screen of image buttons that open other screens, above an ad gallery with a
 * row of indicator dots. process calls doPost, which fetches the ad list on a worker thread and
 * posts NEXT or FAIL to childHandler. NEXT runs showAD on the thread that built the handler, and
 * showAD fills the gallery adapter and the first dot row from aDParser. Gallery position changes
 * redraw the dots through drawPoint, and onStart/onStop start and cancel the gallery timer. An
 * exit broadcast finishes the screen, and Back sends the user to the home screen instead.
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

public class ToolOSActivity extends BaseActivity implements View.OnClickListener {
	private TextView btn_setting;
	private CustomHomeGallery gallery;
	private GalleryAdapter adapter;
	private ImageInfo info;
	private ImageView point, image_carriage, image_limits, image_nopost,
			image_exchange, image_service, image_addedservice, image_advice;
	private Bitmap normal, select;
	/**
	 * Width and height in pixels of one indicator dot cell. initPageView resets it from the screen
	 * width, and drawPoint lays the dots out in steps of this value.
	 */
	private int size = 20;
	private SharedPreferences spf;
	private ArrayList<ImageInfo> list;
	private ADParser aDParser;

	private List<ADParser.Result.Image> listImage;

	private final static int NEXT = 1;
	private final static int FAIL = 2;

	/**
	 * Created in a field initializer, so it is bound to the thread that constructs the activity.
	 * Because of that, showAD runs there even though doPost sends its messages from a worker
	 * thread. FAIL is consumed with no action.
	 */
	private Handler childHandler = new Handler() {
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

		// Any broadcast with this action finishes this screen; the receiver is unregistered again
		// in onDestroy.
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.sf.intent.action.EXIT");
		registerReceiver(mExitReceiver, filter);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		unregisterReceiver(mExitReceiver);

	}

	private BroadcastReceiver mExitReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			ToolOSActivity.this.finish();
		}
	};

	/**
	 * Picks the layout from the language and locale pair. zh_CN with SG, MY, JP or KR gives
	 * tool_layout_no_jfz. zh_CN with US, or en_US or zh_JP with US or JP, gives tool_layou_no_z.
	 * Every other pair, such as zh_CN with CN, falls through to tool_layout.
	 */
	@Override
	protected int initPageLayoutID() {
		int defaultLayout = R.layout.tool_layou_no_z;
		String lang = LocaleHelper.getSFLang(this).toString();
		String locale = LocaleHelper.getSFLocale(this).toString();

		if (("zh_CN").equals(lang)) {
			if (("SG").equals(locale) || "MY".equals(locale)
					|| "JP".equals(locale) || "KR".equals(locale)) {
				return R.layout.tool_layout_no_jfz;
			} else if ("US".equals(locale)) {
				return defaultLayout;
			}
		} else if (("en_US").equals(lang) || ("zh_JP").equals(lang)) {
			if ("US".equals(locale) || "JP".equals(locale)) {
				return defaultLayout;
			}
		}
		return R.layout.tool_layout;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void initPageView() {
		TableBar.setTableBar(3, this);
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
		spf = getSharedPreferences("current_lang", MODE_PRIVATE);

		// A screen wider than 320 px gets 20-pixel dots, 241 to 320 px gets 15, and 240 px or less
		// gets 12.
		if (mDisplayMetrics.widthPixels > 320) {
			size = 20;
		} else if (mDisplayMetrics.widthPixels > 240) {
			size = 15;
		} else {
			size = 12;
		}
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
		 
		// Redraws the dots about 100 ms after a position change, on the UI thread. A change before
		// any ads have arrived draws nothing, since list is still null or empty. The modulo folds
		// any gallery position onto a dot: position 7 with 5 images highlights index 2.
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
								if (list != null && list.size()>0){
									point.setImageBitmap(drawPoint(list
											.size(), position % list.size()));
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
	protected void process(Bundle bundle) {

		doPost();
	}

	/** 初始化menu，创建对象与事件绑定 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = new MenuInflater(getApplicationContext());
		inflater.inflate(R.menu.tool_menu, menu);
		return true;
	}

	/**
	 * Always reports the item as handled; option_menu_exit is the only item with an action.
	 */
	public boolean onMenuItemSelected(int featureID, MenuItem item) {
		int id = item.getItemId();
		switch (id) {
		case R.id.option_menu_exit:
			exitApp();
			break;

		}
		return true;
	}

	/**
	 * Runs the ad request off the main thread. A null parser or null response throws
	 * NullPointerException inside the try, which is turned into FAIL, so a failed request never
	 * reaches showAD. aDParser is written here and read by showAD only after the NEXT message
	 * arrives.
	 */
	private void doPost() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				ADNetHelper anh = new ADNetHelper(HttpHeader.getInstance()
						.initHeader(ToolOSActivity.this), ToolOSActivity.this,
						2);
				anh.setType("2");
				aDParser = (ADParser) NetworkingHelper.execute(
						HttpHeader.getInstance().initHeader(
								ToolOSActivity.this), anh, new ADParser());
				try {
					if (aDParser.getResponse().isSuccess()) {
						childHandler.sendMessage(childHandler
								.obtainMessage(NEXT));
					} else {
						childHandler.sendMessage(childHandler
								.obtainMessage(FAIL));
					}
				} catch (NullPointerException e) {
					childHandler.sendMessage(childHandler.obtainMessage(FAIL));
				}
			}
		}).start();
	}

	private void showAD() {

		// If the reply has no images, list keeps its previous value, which is null on the first
		// call, and the gallery is left untouched.
		listImage = aDParser.getResult().getImages();
		if (listImage != null && listImage.size() > 0) {
			list = new ArrayList<ImageInfo>();
			int size = listImage.size();
			for (int i = 0; i < size; i++) {
				info = new ImageInfo();
				info.setUrl(listImage.get(i).getImageUrl());
				info.setLoadImageOk(true);
				list.add(info);
			}
		}

		// The same list feeds both the adapter and the gallery's topic list, and the dot row
		// starts with index 0 highlighted.
		if (list != null && list.size() > 0) {
			adapter = new GalleryAdapter(ToolOSActivity.this, list, true);
			gallery.setAdapter(adapter);
			gallery.setFocusTopicList(list);
			point.setImageBitmap(drawPoint(list.size(), 0));
		}
	}

	public void go(Class<? extends Activity> clazz) {
		Intent i = new Intent(getApplicationContext(), clazz);
		startActivity(i);

	}

	/**
	 * Same as go(Class), plus the turn value as extra "comefrom". onClick passes 0 for
	 * image_service and 1 for image_addedservice.
	 */
	public void go(Class<? extends Activity> clazz, int turn) {
		Intent i = new Intent(getApplicationContext(), clazz);
		i.putExtra("comefrom", turn);
		startActivity(i);

	}

	/**
	 * 绘制焦点
	 */
	public Bitmap drawPoint(int num, int position) {
		// A count of zero or less is raised to 1, so the bitmap is never zero wide. The result is
		// size*num by size: with 5 dots at size 15 it is 75 by 15, with dots at x = 0, 15, 30, 45
		// and 60, and the one at position uses the highlight image. A position outside 0..num-1
		// leaves every dot normal.
		if (num <= 0) {
			num = 1;
		}
		Bitmap bitmap = Bitmap.createBitmap(size * num, size,
				Bitmap.Config.ARGB_4444);
		if (bitmap == null) {
			return null;
		}
		Canvas canvas = new Canvas(bitmap);
		int x = 0;
		for (int i = 0; i < num; i++) {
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
		// Reading the changeTool flag also clears it, so the configuration callback runs once each
		// time the flag is set elsewhere.
		if (spf.getBoolean("changeTool", false)) {
			spf.edit().putBoolean("changeTool", false).commit();
			onConfigurationChanged(null);
		}
		// The timer runs only while the screen is started; the null check covers a gallery that
		// initPageView has not looked up yet.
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

	/**
	 * 有地图库时使用地图搜索，否则按语言选择文本搜索
	 */
	private void goServiceRange() {
		try {
			// Class.forName throws ClassNotFoundException when the map library class is absent.
			// That selects the text search path: zh_CN and zh_TW get
			// ServiceRangeSearchByTextActivity, and every other language gets the OS variant.
			Class.forName("com.google.android.maps.MapActivity");
			go(ServiceRangeSearchByGpsActivity.class);

		} catch (ClassNotFoundException e) {
			String lang = LocaleHelper.getSFLang(this).toString();
			if (("zh_CN").equals(lang) || ("zh_TW").equals(lang)) {
				go(ServiceRangeSearchByTextActivity.class);
			} else {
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
			go(ServiceShowActivity.class, 0);
			break;
		case R.id.image_addedservice:
			go(ServiceShowActivity.class, 1);
			break;
		case R.id.image_advice:
			// Advice needs a logged-in user. Otherwise LoginActivity opens with extra "tool" set
			// to 2.
			if (LoginUserHelper.isLogin(this)) {
				go(AdviceActivity.class);
			} else {
				Intent i = new Intent(this,LoginActivity.class);
				i.putExtra("tool", 2);
				startActivity(i);
			}
			break;
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// While the gallery reports isTouch, every touch event goes straight to it instead of
		// through this screen's normal dispatch.
		if (gallery.isTouch) {
			return gallery.dispatchTouchEvent(ev);
		}
		return super.dispatchTouchEvent(ev);
	}

	// 返回键回到桌面，不关闭页面
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// The repeat-count check means that holding Back launches the home screen only once.
		// Returning false for every key leaves all keys unconsumed by this method.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {

			Intent i = new Intent(Intent.ACTION_MAIN);
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			i.addCategory(Intent.CATEGORY_HOME);
			startActivity(i);
		}
		return false;
	}

}
