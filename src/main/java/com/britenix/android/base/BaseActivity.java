/*
 * Base screen for the app's pages. onCreate builds each page in a fixed order through the subclass
 * hooks for layout, views, listeners and finally process, and registers the page with
 * ActivityManagerTool. Each page owns an image cache and a task executor, which the inflateImage
 * overloads use to fill ImageViews asynchronously; each view is tagged with its URL so that late
 * results for a reused view are dropped. mIsActive is set on create and resume and cleared on
 * stop; it gates the loading and simple alert dialogs, and onStop closes those dialogs and stops
 * image tasks. The class also wraps network requests, back-key handling, app exit, language
 * switching and single-choice dialogs.
 */
package com.britenix.android.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.DialogInterface.OnClickListener;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationListener;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.britenix.android.imagecache.ImageFactory;
import com.britenix.android.imagecache.ImageTask;
import com.britenix.android.imagecache.ImageTaskExecutor;
import com.britenix.android.net.ConnectNetHelper;
import com.britenix.android.net.DataRequestTask;
import com.britenix.android.net.ErrorInfo;
import com.britenix.android.tools.ActivityManagerTool;
import com.britenix.android.tools.LogPrinter;
import com.britenix.android.tools.SingletonChildUtil;
import com.britenix.android.tools.SingletonTopUtil;

import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.TimerTask;

public abstract class BaseActivity extends Activity {

	// 页面初始化时调用的方法
	protected abstract void process(Bundle bundle);

	// 初始化页面时用到的布局
	protected abstract int initPageLayoutID();

	// 初始化页面中的控件
	protected abstract void initPageView();

	// 初始化页面中控件的监听事件
	protected abstract void initPageViewListener();

	/**
	 * When true, pressing back on the titled loading dialog offers to exit the app instead of
	 * cancelling the running request. It is false by default.
	 */
	public boolean mIsTop = false;

	// 自定义图片的Handler内部接口
	public interface Custom {
		/**
		 * Receives the downloaded bitmap, which may be null when loading failed, and returns the
		 * one to show; a null result makes the error image appear.
		 */
		Bitmap perform(Bitmap bmp);
	}

	public boolean getmIsTop() {
		return this.mIsTop;
	}

	/**
	 * True from onCreate or onResume until onStop. onPause leaves it set, so dialogs can still
	 * open while the page is paused but not after it is stopped.
	 */
	protected boolean mIsActive = false;

	public boolean getActive() {
		return this.mIsActive;
	}

	/**
	 * Static, so one value is shared by every page in the process; nothing in this class assigns
	 * it.
	 */
	public static Location location = null;

	// 弹出框处理
	AlertDialog.Builder adb;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mIsActive = true;
		if (AbsInitApplication.isDebug)
			errorProcess();

		// 隐藏Activity标题
		if (IsNoActivityTitle())
			requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 全屏显示
		if (setIsFullScreen())
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// Metrics, image factory and executor are created before the layout and init hooks run, so
		// subclass code in initPageView and process can already use them.
		mDisplayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);

		mImageFactory = new ImageFactory();
		mTaskExecutor = new ImageTaskExecutor();

		setContentView(initPageLayoutID());

		initPageView();
		initPageViewListener();

		// The page is registered before process runs, so process can rely on the manager knowing
		// about it.
		ActivityManagerTool.getActivityManager().add(this);

		// process runs last, after views and listeners exist; it receives the saved state, which
		// is null on a fresh start.
		process(savedInstanceState);
	}

	private final void errorProcess() {
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Replaces the executor on every start because onStop terminates the current one, so a
		// page returning from the background gets a working executor.
		mTaskExecutor = new ImageTaskExecutor();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mIsActive = true;
	}

	/**
	 * Applies the language stored under "lang" in the "app_locale" preferences to this activity's
	 * Resources.
	 */
	protected void resetLang() {
		Log.d("resetLang", "重新加载语言");

		Resources resource = getResources();
		Configuration config = new Configuration(resource.getConfiguration());

		SharedPreferences sharedPrefes = getSharedPreferences("app_locale",
				MODE_PRIVATE);

		String lang = sharedPrefes.getString("lang", "");
		// An empty or absent setting leaves the configuration untouched. Codes compare exactly,
		// e.g. "zh_TW" gives Locale.TRADITIONAL_CHINESE, and the older "zh_KR" and "zh_JP" still
		// map to Korean and Japanese.
		if (!"".equals(lang)) {
			if ("zh_CN".equals(lang))
				config.locale = Locale.SIMPLIFIED_CHINESE;
			else if ("zh_TW".equals(lang))
				config.locale = Locale.TRADITIONAL_CHINESE;
			else if ("en_US".equals(lang))
				config.locale = Locale.US;
			else if ("ko_KR".equals(lang))
				config.locale = Locale.KOREAN;
			else if ("ja_JP".equals(lang))
				config.locale = Locale.JAPANESE;

			// 原有名称
			else if ("zh_KR".equals(lang))
				config.locale = Locale.KOREAN;
			else if ("zh_JP".equals(lang))
				config.locale = Locale.JAPANESE;

			// An unrecognised code still reaches this call with the locale copied from the current
			// configuration, so nothing changes. Text already shown in views is not reloaded here.
			resource.updateConfiguration(config, getResources()
					.getDisplayMetrics());
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Clearing mIsActive first means that no new loading or simple alert dialog can open while
		// the existing ones are closed.
		mIsActive = false;
		dismissLoadingDialog();
		dismissSimpleAlertDialog();
		dismissCustomAlertDialog();
		// 终止所有图片下载任务
		mTaskExecutor.terminateTaskThread();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 回收Bitmap对象
		mImageFactory.recycleBitmaps();
		// After destroy the factory is null, so a later inflateImage call throws inside its try
		// block and is only logged.
		mImageFactory = null;
		ActivityManagerTool.getActivityManager().removeActivity(this);

		System.gc();
	}

	public boolean setIsFullScreen() {
		return false;
	}

	public boolean IsNoActivityTitle() {
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		ActivityManagerTool manager = ActivityManagerTool.getActivityManager();
		// Back handling: a non-index page that is not at the bottom of the manager's stack gets
		// the default back behaviour; a bottom page returns to the index page; the index page
		// itself exits the app.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (getClass() != ActivityManagerTool.indexActivity) {
				if (!manager.isBottomActivity(this)) {
					return super.onKeyDown(keyCode, event);
				} else {
					manager.backIndex(this);
				}
			} else {
				AbsInitApplication.BackKeyCount++;
				exitApp();
			}
		}
		// Other keys and repeated back presses return false without going through super.
		return false;
	}

	/**
	 * 综合版的图片获取接口
	 * 
	 * @param imgUrl
	 *            要加载图片的URL路径
	 * @param view
	 *            要加载图片的控件
	 * @param error_bg_Id
	 *            若从URL加载失败，则加载的本地资源图片
	 * @param custom
	 *            自定义图片加载接口
	 */
	public void inflateImage(String imgUrl, final View view,
			final int error_bg_Id, final Custom custom) {
		try {
			// The URL tag is what the async callbacks compare against; a view reused for another
			// URL before the download ends keeps its newer content.
			view.setTag(imgUrl);
			// A view that is not an ImageView throws ClassCastException here or in the else
			// branch, which is caught below, so no task is queued.
			final Bitmap bmp = mImageFactory.getCachedImage(imgUrl);
			if (bmp != null) {
				((ImageView) view).setImageBitmap(bmp);
			} else {
				((ImageView) view).setImageBitmap(null);

				// Clears the view first, so a recycled view never shows the previous picture while
				// the new one downloads.
				mTaskExecutor.addNewTask(new ImageTask(imgUrl) {
					Bitmap bmp = null;

					// The handler is created when the task is constructed, so it binds to the
					// looper of the thread that calls inflateImage, and handleMessage touches the
					// view there.
					Handler inflateHandler = new Handler() {
						@Override
						public void handleMessage(Message msg) {
							// Drops the result if the tag has changed since the request; e.g. a
							// row re-tagged from URL A to URL B ignores A's late bitmap.
							if (view != null && view instanceof ImageView
									&& imgUrl.equals(view.getTag())) {
								if (bmp == null) {
									bmp = BitmapFactory.decodeResource(
											getResources(), error_bg_Id);
								}
								((ImageView) view).setImageBitmap(bmp);
							}
						}
					};

					@Override
					public void execute() {
						bmp = mImageFactory.getAsynchronousImage(imgUrl, false,
								"");
						// A null custom only logs; the downloaded bitmap is then shown unchanged.
						if (custom == null)
							LogPrinter.debugError("传入的自定义图片接口类是null！");
						else
							bmp = custom.perform(bmp);
						// The empty message only wakes the handler; the bitmap travels through the
						// task's bmp field.
						inflateHandler.sendMessage(new Message());
					}
				});
			}
		} catch (Exception e) {
			LogPrinter.debugError("Error --> BaseActivity.inflateImage(): e = "
					+ e.toString());
		}
	}

	/**
	 * 重载图片槽接口用于两个参数，图片路径、图片的控件，
	 * 
	 * @deprecated 请使用其他的图片槽接口
	 * @param imgUrl
	 *            要加载图片的URL路径
	 * @param view
	 *            要加载图片的控件
	 */
	@Deprecated
	public void inflateImage(String imgUrl, final View view) {
		try {
			// 该函数必须与图片加载功能函数配对使用，否则会出现图片闪烁问题
			view.setTag(imgUrl);
			// 通过图片路径从缓存中获取图片
			final Bitmap bmp = mImageFactory.getCachedImage(imgUrl);
			// 若缓存中存在图片，则直接加载
			if (bmp != null) {
				((ImageView) view).setImageBitmap(bmp);
			} else {
				// 清空图片，防止使用原有缓存造成图片混叠
				((ImageView) view).setImageBitmap(null);

				// 执行异步任务，只清空图片
				mTaskExecutor.addNewTask(new ImageTask(imgUrl) {
					// This task never downloads anything: it clears the image again when run, so
					// on a cache miss the view stays empty.
					Handler inflateHandler = new Handler() {
						@Override
						public void handleMessage(Message msg) {
							if (view != null && view instanceof ImageView
									&& imgUrl.equals(view.getTag())) {
								((ImageView) view).setImageBitmap(null);
							}
						}
					};

					@Override
					public void execute() {
						inflateHandler.sendMessage(new Message());
					}
				});
			}
		} catch (Exception e) {
			LogPrinter.debugError("Error --> BaseActivity.inflateImage(): e = "
					+ e.toString());
		}
	}

	/**
	 * 重载图片槽接口用于三个参数，图片路径、图片的控件、失败时的本地图片
	 * 
	 * @param imgUrl
	 *            要加载图片的URL路径
	 * @param view
	 *            要加载图片的控件
	 * @param error_bg_Id
	 *            若加载失败，则加载的本地资源图片。若不予加载，请传入0
	 */
	public void inflateImage(String imgUrl, final View view,
			final int error_bg_Id) {
		// Unlike the Custom overload, this one shows the picture as the view's background, while
		// the clearing step still sets the image source to null.
		try {
			// 该函数必须与图片加载功能函数配对使用，否则会出现图片闪烁问题
			view.setTag(imgUrl);

			// 通过图片路径从缓存中获取图片
			final Bitmap bmp = mImageFactory.getCachedImage(imgUrl);

			// 若缓存中存在图片，则直接加载
			if (bmp != null) {
				((ImageView) view).setBackgroundDrawable(new BitmapDrawable(bmp));
			}
			// 若缓存中不存在，需要异步下载图片
			else {
				((ImageView) view).setImageBitmap(null);

				// 执行异步加载图片
				mTaskExecutor.addNewTask(new ImageTask(imgUrl) {
					Bitmap bmp = null;

					Handler inflateHandler = new Handler() {
						@Override
						public void handleMessage(Message msg) {
							if (view != null && view instanceof ImageView
									&& imgUrl.equals(view.getTag())) {
								// Passing 0 for error_bg_Id skips the fallback, so the background
								// becomes a BitmapDrawable with a null bitmap.
								if (bmp == null && error_bg_Id != 0) {
									bmp = BitmapFactory.decodeResource(
											getResources(), error_bg_Id);
								}
								((ImageView) view)
										.setBackgroundDrawable(new BitmapDrawable(
												bmp));
							}
						}
					};

					@Override
					public void execute() {
						// 通过网络获取图片
						bmp = mImageFactory.getAsynchronousImage(imgUrl, false,
								"");
						inflateHandler.sendMessage(new Message());
					}
				});
			}
		} catch (Exception e) {
			LogPrinter.debugError("Error --> BaseActivity.inflateImage(): e = "
					+ e.toString());
		}
	}

	/**
	 * @param error_bg_Id
	 *            若加载失败，则加载的本地资源图片
	 */
	public void inflateImage(String imgUrl, final View view,
			final int error_bg_Id, final OnLoadImageListener onLoadImageListener) {
		try {
			// 该函数必须与图片加载功能函数配对使用，否则会出现图片闪烁问题
			view.setTag(imgUrl);

			// 通过图片路径从缓存中获取图片
			final Bitmap bmp = mImageFactory.getCachedImage(imgUrl);

			// 若缓存中存在图片，则直接加载
			if (bmp != null) {
				((ImageView) view).setBackgroundDrawable(new BitmapDrawable(bmp));
			}
			// 若缓存中不存在，需要异步下载图片
			else {
				// 清空图片，防止使用原有缓存造成图片混叠
				((ImageView) view).setImageBitmap(null);

				// 执行异步加载图片
				mTaskExecutor.addNewTask(new ImageTask(imgUrl) {
					Bitmap bmp = null;

					Handler inflateHandler = new Handler() {
						@Override
						public void handleMessage(Message msg) {
							if (view != null && view instanceof ImageView
									&& imgUrl.equals(view.getTag())) {
								if (bmp == null) {
									bmp = BitmapFactory.decodeResource(
											getResources(), error_bg_Id);
								}
								((ImageView) view)
										.setBackgroundDrawable(new BitmapDrawable(
												bmp));
							}
						}
					};

					@Override
					public void execute() {
						// The listener replaces the network load and is given this page's factory.
						// With no listener, bmp stays null and the error image is shown.
						if (onLoadImageListener != null) {
							bmp = onLoadImageListener.loadImage(mImageFactory);
						}
						inflateHandler.sendMessage(new Message());
					}
				});
			}
		} catch (Exception e) {
			LogPrinter.debugError("Error --> BaseActivity.inflateImage(): e = "
					+ e.toString());
		}
	}

	/**
	 * 异步加载图片的槽函数
	 */
	public interface OnLoadImageListener {
		Bitmap loadImage(ImageFactory imageFactory);
	}

	public void showLoadingDialog(String msg) {
		this.showLoadingDialog(msg, true);
	}

	public void showLoadingDialog(String msg, boolean isCanCancel) {
		LogPrinter.debugError("showLoadingDialog  mIsActive = " + mIsActive);
		if (!mIsActive)
			return;
		// A dialog that is already showing is kept, so a second call while it is visible neither
		// replaces it nor changes its message.
		if (mLoadingDialog == null || !mLoadingDialog.isShowing()) {
			mLoadingDialog = new ProgressDialog(this);
			mLoadingDialog.setMessage(msg);
			mLoadingDialog.setCancelable(isCanCancel);
			mLoadingDialog.show();
		}
	}

	/**
	 * 显示带标题的加载框
	 */
	public void showLoadingDialog(String title, String msg) {
		LogPrinter.debugError("showLoadingDialog  mIsActive = " + mIsActive);
		if (!mIsActive)
			return;
		if (mLoadingDialog == null || !mLoadingDialog.isShowing()) {
			mLoadingDialog = new ProgressDialog(this);
			mLoadingDialog.setTitle(title);
			mLoadingDialog.setMessage(msg);
			// This dialog gets no setCancelable call; back presses are handled by mOnKeyListener
			// instead.
			mLoadingDialog
					.setOnKeyListener(mOnKeyListener);
			mLoadingDialog.show();
		}
	}

	protected ProgressDialog mLoadingDialog = null;

	public void dismissLoadingDialog() {
		if (mLoadingDialog != null)
			mLoadingDialog.dismiss();
	}

	private DialogInterface.OnKeyListener mOnKeyListener = new DialogInterface.OnKeyListener() {
		public boolean onKey(DialogInterface dialog, int keyCode,
				KeyEvent event) {
			// 返回键：关闭加载框，顶层页面提示退出，否则取消请求
			if (keyCode == KeyEvent.KEYCODE_BACK
					&& event.getAction() == KeyEvent.ACTION_DOWN) {
				// Back on the loading dialog closes it; the top page then asks whether to exit,
				// and other pages cancel the request if it has not finished.
				if (mLoadingDialog != null && mLoadingDialog.isShowing())
					dismissLoadingDialog();
				if (mIsTop)
					showExitDialog();
				else if (mRequestTask != null
						&& mRequestTask.getStatus() != AsyncTask.Status.FINISHED) {
					mRequestTask.cancel(true);
				}
			}
			// Returning true consumes every key, including non-back keys, so the dialog's default
			// key handling never runs.
			return true;
		}
	};

	public void showSimpleAlertDialog(String msg) {
		if (!mIsActive)
			return;
		// Looks up the button label by the resource name "sure" in the app's own package, so the
		// app must define that string.
		int sure = this.getResources().getIdentifier("sure", "string",
				this.getPackageName());
		// Each call overwrites the field, so dismissSimpleAlertDialog can close only the most
		// recent simple alert.
		mSimpleAlertDialog = new AlertDialog.Builder(this).setMessage(msg)
				.setPositiveButton(this.getString(sure), null).create();
		mSimpleAlertDialog.show();
	}

	public void showSimpleAlertDialog(String title, String msg) {
		if (!mIsActive)
			return;
		mSimpleAlertDialog = new AlertDialog.Builder(this).setTitle(title)
				.setMessage(msg).setPositiveButton("确定", null).create();
		mSimpleAlertDialog.show();
	}

	public void showSimpleAlertDialog(String title, String msg, String btnName) {
		if (!mIsActive)
			return;
		mSimpleAlertDialog = new AlertDialog.Builder(this).setTitle(title)
				.setMessage(msg).setPositiveButton(btnName, null).create();
		mSimpleAlertDialog.show();
	}

	protected AlertDialog mSimpleAlertDialog = null;

	public void dismissSimpleAlertDialog() {
		if (mSimpleAlertDialog != null)
			mSimpleAlertDialog.dismiss();
	}

	protected AlertDialog mCustomAlertDialog = null;

	public void dismissCustomAlertDialog() {
		if (mCustomAlertDialog != null)
			mCustomAlertDialog.dismiss();
	}

	protected ImageFactory mImageFactory = null;
	protected ImageTaskExecutor mTaskExecutor = null;
	public DisplayMetrics mDisplayMetrics = null;

	class MyTask extends TimerTask {
		public void run() {
			// Run as a TimerTask, it resets the shared back-press counter to 0.
			AbsInitApplication.BackKeyCount = 0;
		}
	}

	/**
	 * Finishes every tracked child page that is not already finishing, then empties the list so
	 * finished pages are no longer referenced.
	 */
	public static void finishAllChildrenPage() {
		List<Activity> list = SingletonChildUtil.getInstance().getActivityList();
		Iterator<Activity> it = list.iterator();
		while (it.hasNext()) {
			Activity a = it.next();
			if (a != null && !a.isFinishing())
				a.finish();
		}
		list.clear();
	}
	public static void finishAllChildrenPage(Class<? extends Activity> classs) {
		List<Activity> list = SingletonChildUtil.getInstance().getActivityList();
		Iterator<Activity> it = list.iterator();
		while (it.hasNext()) {
			Activity a = it.next();
			// Pages of exactly the given class are left open, but the list is still cleared, so
			// they are no longer tracked either.
			if (a != null && !a.isFinishing()&&a.getClass()!=classs)
				a.finish();
		}
		list.clear();
	}
	public static void finishAllPage() {
		// Child pages close first, then the pages in the top-level list.
		finishAllChildrenPage();
		List<Activity> list = SingletonTopUtil.getInstance().getActivityList();
		Iterator<Activity> it = list.iterator();
		while (it.hasNext()) {
			Activity a = it.next();
			if (a != null && !a.isFinishing())
				a.finish();
		}
		list.clear();
	}

	private void showExitDialog() {
		new AlertDialog.Builder(this).setTitle("温馨提示")
				.setMessage("是否退出应用？")
				.setPositiveButton("退出", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						exitApp();
					}
				}).setNegativeButton("取消", null).show();
	}

	public void exitApp() {

		NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// Removes the app's notification with this fixed id before the pages and the process are
		// torn down.
		nm.cancel(2234);

		ActivityManagerTool.getActivityManager().exit();

		// Killing its own process ends the app; the lines after it are not reached in that case.
		android.os.Process.killProcess(android.os.Process.myPid());
		finish();
		System.exit(0);
	}

	/**
	 * 请求网络数据封装的方法
	 */
	public void requestNetData(ConnectNetHelper connectNetHelper) {
		// A null helper makes the call a no-op, and the previous request task is kept.
		if (connectNetHelper != null) {
			this.connectNetHelper = connectNetHelper;
			// The task is kept in mRequestTask so the loading dialog's back key can cancel it. The
			// helper supplies the parameters, parser and server URL that are passed to execute.
			mRequestTask = new DataRequestTask(this, connectNetHelper);
			mRequestTask.execute(4,
					this.connectNetHelper.initParameter(),
					this.connectNetHelper.initParser(),
					this.connectNetHelper.initServerUrl());
		}
	}

	public void requestNetData(ConnectNetHelper connectNetHelper,
			Boolean isShowDialog) {
		if (connectNetHelper != null) {
			this.connectNetHelper = connectNetHelper;
			mRequestTask = new DataRequestTask(this, connectNetHelper,
					isShowDialog);
			mRequestTask.execute(4,
					this.connectNetHelper.initParameter(),
					this.connectNetHelper.initParser(),
					this.connectNetHelper.initServerUrl());
		}
	}

	protected DataRequestTask mRequestTask = null;

	/**
	 * 获取请求网络工具类
	 */
	public ConnectNetHelper getConnectNetHelper() {
		return connectNetHelper;
	}

	/**
	 * Failure hook of this page's requests: a page overrides it to undo what a pending request
	 * would have filled. The framework itself reports failures through the helper's
	 * requestNetDataFail and does not call this.
	 */
	public void requestNetDataFail(ErrorInfo errorInfo) {
	}

	/**
	 * Every callback is empty, so this listener does nothing when location updates reach it.
	 */
	private final LocationListener locationListener = new LocationListener() {
		// 位置发生改变后调用
		public void onLocationChanged(Location l) {

		}

		// provider 被用户关闭后调用
		public void onProviderDisabled(String provider) {

		}

		// provider 被用户开启后调用
		public void onProviderEnabled(String provider) {

		}

		// provider 状态变化时调用
		public void onStatusChanged(String provider, int status, Bundle extras) {

		}
	};

	/**
	 * 单选列表
	 */
	public void radioDialog(final TextView view, String title,
			final String[] list, final OnItemSelected selected) {
		adb = new AlertDialog.Builder(this);
		adb.setTitle(title);
		// The view's tag holds the last chosen index and must be null or an Integer; null
		// preselects item 0.
		adb.setSingleChoiceItems(list,
				view.getTag() == null ? 0 : (Integer) view.getTag(), new OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
						selected.itemSelected(which);
						// Writes the chosen text and index back to the view; e.g. picking 2 from
						// {"A","B","C"} shows "C", and item 2 is checked on the next opening.
						view.setText(list[which]);
						view.setTag(which);
					}
				});
		// The cancel button has no handler of its own; pressing it only closes the dialog.
		adb.setPositiveButton("取消", new OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		adb.setOnCancelListener(new OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
			}
		});
		adb.show();
	}
	/**
	 * 单选列表，未选择过时默认选中index项
	 */
	public void radioDialog(final TextView view, final String title,
			final String[] list,final int index, final OnItemSelected selected) {
		adb = new AlertDialog.Builder(this);
		adb.setTitle(title);
		// Same as the overload above, except that a view with no tag preselects index instead of
		// 0.
		adb.setSingleChoiceItems(list,
				view.getTag() != null ? (Integer) view.getTag() : index, new OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
						selected.itemSelected(which);
						view.setText(list[which]);
						view.setTag(which);
					}
				});
		adb.setPositiveButton("取消", new OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}

		});
		adb.setOnCancelListener(new OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
			}
		});
		adb.show();
	}
	
	public void imageRadioDialog(final Context context, BaseAdapter adapter,
			String title, int checkItem, final OnItemSelected selected) {
		// A null context, a null adapter or an empty adapter returns without showing anything.
		if (context == null || adapter == null || adapter.getCount() <= 0)
			return;
		// Built on the given context, not this page; no view is updated, so the caller handles the
		// choice entirely in selected.
		adb = new AlertDialog.Builder(context);
		adb.setTitle(title);
		adb.setPositiveButton("取消", null);
		adb.setSingleChoiceItems(adapter, checkItem, new OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
						selected.itemSelected(which);
					}
				});
		adb.show();
	}
	

	// 用户选择Item项后的回调接口
	public interface OnItemSelected {
		void itemSelected(int which);
	}

	/**
	 * The helper of the most recent requestNetData call, returned by getConnectNetHelper.
	 */
	protected ConnectNetHelper connectNetHelper = null;

}
