/*
 * Downloads an APK from strURL into the cache directory on a background thread, then hands the
 * file to the package installer and finishes the activity. check() is the entry point: it requires
 * an active network and a mounted SD card before calling downloadTheFile. downloadTheFile empties
 * the cache directory, then doDownloadApkFile streams the file while posting messages 0 (start), 1
 * (progress) and 2 (done) to a main-looper Handler. The Handler drives the ProgressDialog and a
 * status-bar notification, and message -1 shows an error toast. Messages 0 to 2 and check() use
 * the dialog, notification and manager that only the five-argument constructor sets.
 */
package com.sf.tools;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.sf.activity.R;
import com.sf.activity.SfHomeMainActivity;
import com.sf.activity.SfHomeOsMainActivity;
import com.britenix.android.tools.LogPrinter;
import com.britenix.android.tools.ReadManifestXml;
import com.britenix.android.tools.SDCardHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * 软件升级类
 * 
 */
public class UpdateAPK {

	/**
	 * Re-posted under NFID on each progress step, with a percentage as its text and its own
	 * contentIntent reused.
	 */
	Notification mNotification;
	NotificationManager nNotifyManager;
	/**
	 * One id for every notify and cancel, so progress updates replace a single notification.
	 */
	private static final int NFID = 2234;

	ProgressDialog mProgressDialog;

	/**
	 * Wait dialog created by showWaitDialog; separate from mProgressDialog, which tracks download
	 * progress.
	 */
	private ProgressDialog dialog;
	public Activity activity = null;
	public int versionCode = 0;
	public String versionName = "";
	/**
	 * Absolute path of the last downloaded file, read by delFile.
	 */
	private String currentTempFilePath = "";

	/**
	 * Joined to fileName with no separator added, so it must end with one: "/sdcard/cache/" +
	 * "app.apk".
	 */
	private String cacheFilePath;
	public String strURL;
	/**
	 * Bytes written so far; set on the worker thread and read by the main-thread Handler.
	 */
	int downLoadFileSize;
	/**
	 * Content-Length of the response, which is -1 when the server does not send it.
	 */
	int fileSize;

	private String fileName = "";

	public UpdateAPK() {
	}

	public UpdateAPK(Activity thiz) {
		this.activity = thiz;
	}

	public UpdateAPK(Activity thiz, String url, String cachePath) {
		this.activity = thiz;
		this.strURL = url;
		this.cacheFilePath = cachePath;
	}
	
	/**
	 * Only constructor that fills mProgressDialog, mNotification and nNotifyManager.
	 */
	public UpdateAPK(Activity thiz, String url, String cachePath, ProgressDialog mProgressDialog, Notification nf) {
		this.activity = thiz;
		this.strURL = url;
		this.cacheFilePath = cachePath;
		this.mProgressDialog = mProgressDialog;
		this.mNotification = nf;
		nNotifyManager =  (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	/**
	 * 执行更新程序的入口方法
	 */
	public void check() {
		// With no network it closes the progress UI and returns silently, with no toast and no
		// redirect home.
		if(!isNetworkAvailable(activity)){
			mProgressDialog.dismiss();
			nNotifyManager.cancel(NFID);
			return;
		}
		// With no SD card it shows a toast and sends the user to the home screen instead of
		// downloading.
		if (!SDCardHelper.getInstance().sdCardMounted()) {
			Toast.makeText(activity, R.string.update_cue_str,
					Toast.LENGTH_LONG).show();
			directHome();
			mProgressDialog.dismiss();
			nNotifyManager.cancel(NFID);
		} else {
			// Download runs on a new thread, so check() returns at once.
			downloadTheFile(strURL);
		}
	}

	/**
	 * 判断网络状态
	 */
	public static boolean isNetworkAvailable(Context context) {
		boolean result = false;
		// Any exception while querying connectivity leaves the result false.
		try {
			ConnectivityManager connectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo activeNetInfo = connectivityManager
					.getActiveNetworkInfo();
			// getActiveNetworkInfo() returns null when no network is active.
			if (activeNetInfo != null && activeNetInfo.isConnected()) {
				result = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 更新提示窗
	 */
	public void showUpdateDialog() {
		ReadManifestXml reader = new ReadManifestXml(activity);

		new AlertDialog.Builder(activity).setTitle("Title").setIcon(
				reader.getAppIcon()).setMessage("Update or not?")
				.setPositiveButton("Update",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								// Starts the download directly, without the network and SD-card
								// checks done in check().
								downloadTheFile(strURL);
							}
						}).setNegativeButton("Cancel",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.cancel();
							}
						}).show();
	}

	/**
	 * 获取更新信息时显示该进度条
	 */
	public void showWaitDialog() {
		// Replaces the field on each call, so only the latest wait dialog is referenced.
		dialog = new ProgressDialog(activity);
		dialog.setMessage("Waitting for update...");
		dialog.setIndeterminate(true);
		dialog.setCancelable(true);
		dialog.show();
	}

	/**
	 * 获取当前程序的版本号
	 */
	public void getCurrentVersion() {
		try {
			// versionCode and versionName keep 0 and "" if the package lookup throws.
			PackageManager packageManager = activity.getPackageManager();
			// getPackageName()是你当前类的包名，0代表是获取版本信息
			PackageInfo packInfo = packageManager.getPackageInfo(activity
					.getPackageName(), 0);
			// 当前版本的版本号
			versionCode = packInfo.versionCode;
			// 当前应用的版本名称
			versionName = packInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 下载apk
	 * 
	 * @param strPath
	 */
	private void downloadTheFile(final String strPath) {
		fileName = strURL.substring(strURL.lastIndexOf("/") + 1, strURL.length());
		try {
			new Thread(new Runnable() {
				public void run() {
					try {
						File f = new File(cacheFilePath);
						if (!f.exists()) {
							f.mkdirs();
						}
						// Every file in the cache directory is deleted first, so the new APK does
						// not sit beside older downloads.
						if (f.canWrite()) {
							File[] tmpFiles = new File(cacheFilePath)
									.listFiles();
							for (int i = 0; i < tmpFiles.length; i++) {
								tmpFiles[i].delete();
							}
							doDownloadApkFile(strPath);
						} else {
							LogPrinter.debugError("不能写入SD卡，跳转首页！");
							directHome();
						}
					} catch (Exception e) {
						// Any failure is sent as message -1 with the exception text under "error",
						// so the toast is shown on the main thread.
						e.printStackTrace();
						Message msg = new Message();
						msg.what = -1;
						msg.getData().putString("error", e.toString());
						handler.sendMessage(msg);
					}
				}
			}).start();
		} catch (Exception e) {
			// Covers only creating and starting the thread, not the download itself.
			e.printStackTrace();
			activity.finish();
		}
	}

	/**
	 * Bound to the main looper, so dialog and notification changes run on the UI thread whichever
	 * thread sends the message.
	 */
	private Handler handler = new Handler(Looper.getMainLooper()) {
		public void handleMessage(Message msg) {
			if (!Thread.currentThread().isInterrupted()) {
				switch (msg.what) {
				case -1:
					// The three-argument constructor (SetActivity, WelcomActivity) sets no dialog
					// and no notification manager.
					if (mProgressDialog != null)
						mProgressDialog.dismiss();
					if (nNotifyManager != null)
						nNotifyManager.cancel(NFID);
					String error = msg.getData().getString("error");
					Toast.makeText(activity, error, Toast.LENGTH_LONG).show();
					break;
				case 0:
					// With an unknown length (-1) the bar cannot have a maximum, so it switches to
					// indeterminate.
					if (fileSize > 0) {
						mProgressDialog.setMax(fileSize);
					} else {
						mProgressDialog.setIndeterminate(true);
					}
					nNotifyManager.notify(NFID, mNotification);
					mProgressDialog.show();
					break;
				case 1:
					mProgressDialog.setProgress(downLoadFileSize);
					// The long cast keeps downLoadFileSize * 100 from overflowing int on large
					// files; 1,500,000 of 3,000,000 bytes gives "50%". With no length the text is
					// empty.
					mNotification.setLatestEventInfo(activity, activity.getText(R.string.app_name) 
							+ " " + activity.getText(R.string.downloading), fileSize > 0 ? (long) downLoadFileSize
								* 100 / fileSize + "%" : "", mNotification.contentIntent);
					nNotifyManager.notify(NFID, mNotification);
					break;
				case 2:
					// Sent once read reaches end of stream.
					mProgressDialog.dismiss();
					nNotifyManager.cancel(NFID);
					break;
				}
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * 跳转 首页
	 */
	public void directHome() {
		Intent intent = new Intent();
		// CLEAR_TOP with SINGLE_TOP reuses an existing home instance and removes the activities
		// above it.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_SINGLE_TOP);
		// A "CN" locale goes to SfHomeMainActivity, and any other locale goes to
		// SfHomeOsMainActivity.
		if ("CN".equals(LocaleHelper.getSFLocale(activity).toString())) {
			intent.setClass(activity, SfHomeMainActivity.class);
		} else {
			intent.setClass(activity, SfHomeOsMainActivity.class);
		}
		activity.startActivity(intent);
	}

	/**
	 * 下载apk
	 * 
	 * @param strPath
	 */
	private void doDownloadTheFile(final String strPath) throws Exception {
		// Copies the file in 526-byte chunks with no progress messages, then opens it like
		// doDownloadApkFile.
		URL myURL = new URL(strPath);
		URLConnection conn = myURL.openConnection();
		conn.connect();
		InputStream is = conn.getInputStream();
		if (is == null) {
			throw new RuntimeException("stream is null");
		}
		File myTempFile = new File(cacheFilePath + fileName);
		currentTempFilePath = myTempFile.getAbsolutePath();
		FileOutputStream fos = new FileOutputStream(myTempFile);
		byte buf[] = new byte[526];
		do {
			int numread = is.read(buf);
			// read returns -1 at end of stream, which ends the copy loop.
			if (numread <= 0) {
				try {
					fos.close();
					is.close();
				} catch (Exception e) {
				}
				break;
			}
			fos.write(buf, 0, numread);
		} while (true);
		openFile(myTempFile);
	}

	/**
	 * 打开下载的APK文件
	 * 
	 * @param f
	 */
	private void openFile(File f) {
		Intent intent = new Intent();
		// Fires ACTION_VIEW with the APK MIME type so the package installer opens the file, then
		// finishes the calling activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(android.content.Intent.ACTION_VIEW);

		String type = getMIMEType(f);

		intent.setDataAndType(Uri.fromFile(f), type);
		activity.startActivity(intent);
		activity.finish();
	}

	/**
	 * 删除临时文件
	 */
	public void delFile() {
		File myFile = new File(currentTempFilePath);
		if (myFile.exists()) {
			myFile.delete();
		}
	}

	/**
	 * 返回APK文件的MimeType
	 */
	private String getMIMEType(File f) {
		// Returns the APK type whatever the file is.
		return "application/vnd.android.package-archive";
	}

	private void doDownloadApkFile(final String strPath) throws Exception {
		URL myURL = new URL(strPath);
		URLConnection conn = myURL.openConnection();
		conn.connect();
		InputStream is = conn.getInputStream();
		fileSize = conn.getContentLength();
		if (is == null) {
			throw new RuntimeException("stream is null");
		}
		File myTempFile = new File(cacheFilePath + fileName);
		currentTempFilePath = myTempFile.getAbsolutePath();
		FileOutputStream fos = new FileOutputStream(myTempFile);
		// Reads in 4096-byte chunks; each chunk posts one progress message.
		byte buf[] = new byte[128 * 32];
		downLoadFileSize = 0;
		// Message 0 shows the dialog and notification before the first read.
		sendMsg(0);
		try {
		do {
			int numread = is.read(buf);
			if (numread <= 0) {
				try {
					sendMsg(2);
				} catch (Exception e) {
				} finally {
					fos.close();
					is.close();
				}
				break;
			}
			fos.write(buf, 0, numread);
			downLoadFileSize += numread;
			sendMsg(1);
		} while (true);
		} finally {
			fos.close();
			is.close();
		}
		// Runs only after a full copy; starts the installer and finishes the activity from the
		// worker thread.
		openFile(myTempFile);
	}

	// 这个是用handler发送信息
	private void sendMsg(int flag) {
		// A fresh Message carries only the flag in what; progress values are read from the shared
		// fields.
		Message msg = new Message();
		msg.what = flag;
		handler.sendMessage(msg);
	}
}
