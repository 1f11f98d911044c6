/*
 * Downloads an APK from the start intent's "download_url" extra into an app-named file in
 * StorageUtils.downloadDir, showing progress in notification 0 and in broadcasts with action
 * "action_update_download_progress". onStartCommand fixes the order: prepare the target file,
 * build the notification, then start the worker thread. That order matters because downloadFile
 * writes into the shared remoteViews and notification, and sendProgressBroadcast reads apkFile and
 * broadcastIntent. The worker reports the end through a Message to UpdateHandler on the main
 * looper, which rewrites the same notification and stops the service.
 */
package sf.syt.common.widget;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.sf.activity.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import sf.syt.common.util.tools.Logger;
import sf.syt.common.util.tools.StorageUtils;

public class UpdateService extends Service {

    Intent intent;
    private final int startProgress = 0;
    String downloadUrl;
    /**
     * Used for both the connect and the read timeout, in milliseconds (15 s).
     */
    private final int connectTimeoutMs = 15000;
    /**
     * Percent points added to the shown progress on each notification refresh in downloadFile.
     */
    private final int downloadStep = 1;
    private final int retryCount = 0;
    NotificationManager notificationManager;
    PendingIntent pendingIntent;
    String appName;
    Notification notification;
    private RemoteViews remoteViews;
    File apkFile;
    private Intent broadcastIntent;

    /**
     * Streams the response into saveFile, replacing its contents, and returns the bytes read. It
     * throws on a 404 or when the reported length exceeds free space, and the worker thread in
     * startDownload turns those exceptions into a failure message.
     */
    private long downloadFile(String downloadUrl, File saveFile) throws Exception {
        int count = 0;
        URL url = new URL(downloadUrl);
        HttpURLConnection httpConn = (HttpURLConnection) url.openConnection();
        httpConn.setConnectTimeout(connectTimeoutMs);
        httpConn.setReadTimeout(connectTimeoutMs);
        // Content length as reported by the server, used for both the space check and the
        // percentage.
        int totalBytes = httpConn.getContentLength();
        if (httpConn.getResponseCode() == HttpURLConnection.HTTP_NOT_FOUND) {
            throw new Exception("fail ! " + "httpResponseCode : " + 404);
        } else if (StorageUtils.getAvailableSpaceMb() < totalBytes / 1024f / 1024) {
            throw new Exception("not enough space available!");
        } else {
            try (InputStream is = httpConn.getInputStream();
                    FileOutputStream fos = new FileOutputStream(saveFile, false)) {
            byte[] buffer = new byte[1024];
            int nRead = 0;
            int totalRead = 0;
            while ((nRead = is.read(buffer)) != -1) {
                fos.write(buffer, 0, nRead);
                totalRead += nRead;
                // refresh the notification at most once per percent
                if (count == 0 || (long) totalRead * 100 / totalBytes - downloadStep >= count) {
                    count += downloadStep;
                    remoteViews.setTextViewText(R.id.notificationPercent, count + "%");
                    remoteViews.setProgressBar(R.id.notificationProgress, 100, count, false);
                    // Uses the same id 0 as showDownloadNotification, so the existing notification
                    // is updated rather than a new one posted.
                    notificationManager.notify(0, notification);
                    sendProgressBroadcast(count, false);
                }
            }
            return totalRead;
            } finally {
                // Try-with-resources closes the streams first; the connection is then released
                // whether the loop ends or throws.
                httpConn.disconnect();
            }
        }
    }

    /**
     * Must run before downloadFile, which updates remoteViews and notifies through
     * notificationManager.
     */
    private void showDownloadNotification() {

        appName = getString(R.string.app_name);

        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        pendingIntent = PendingIntent.getActivity(
                getApplicationContext(), 0,
                intent, PendingIntent.FLAG_IMMUTABLE);

        notification = new Notification(
                R.drawable.ic_launcher, getString(R.string.begin_download),
                System.currentTimeMillis());
        // Keeps the user from clearing the notification while the download runs; UpdateHandler
        // replaces these flags at the end.
        notification.flags |= Notification.FLAG_NO_CLEAR;
        notification.setLatestEventInfo(
                getApplicationContext(), appName,
                getString(R.string.begin_download), pendingIntent);

        remoteViews = new RemoteViews(this.getPackageName(), R.layout.notification_item);
        remoteViews.setTextViewText(R.id.notificationTitle, this.getString(R.string.update_downloading));
        remoteViews.setTextViewText(R.id.notificationPercent, 0 + "%");
        remoteViews.setProgressBar(R.id.notificationProgress, 100, 0, false);
        // The custom layout, with title, percent text and a 0–100 progress bar, replaces the
        // standard content set just above.
        notification.contentView = remoteViews;

        notificationManager.notify(0, notification);
    }

    /**
     * Sends nothing until prepareApkFile has produced an existing file. The single broadcastIntent
     * is reused, so each call overwrites the three extras before sending.
     */
    private void sendProgressBroadcast(int count, boolean failed) {
        if (apkFile != null && apkFile.exists()) {
            broadcastIntent.putExtra("update_count", count);
            broadcastIntent.putExtra("download_fail", failed);
            broadcastIntent.putExtra("file_path", apkFile.getAbsolutePath());
            sendBroadcast(broadcastIntent);
        }
    }

    /**
     * Deletes any old APK of the same name so that createNewFile makes a fresh empty file. Returns
     * false and leaves apkFile null when external storage is unavailable; also returns false when
     * creation fails or throws.
     */
    private boolean prepareApkFile(String appName) {
        boolean created = false;
        if (StorageUtils.isExternalStorageAvailable()) {
            File storageFile = new File(StorageUtils.downloadDir);
            apkFile = new File(storageFile + "/" + appName + ".apk");
            if (!storageFile.exists()) {
                storageFile.mkdirs();
            }

            if (apkFile.exists()) {
                apkFile.delete();
            }

            try {
                created = apkFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return created;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Started-only service; binding is refused.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // intent is null when the system restarts the service; downloadUrl then keeps this
        // instance's earlier value, or null, and startDownload reports failure.
        this.intent = intent;
        if (intent != null) {
            downloadUrl = intent.getStringExtra("download_url");
        }

        broadcastIntent = new Intent("action_update_download_progress");

        prepareApkFile(this.getString(R.string.app_name));

        showDownloadNotification();

        startDownload();

        // The super result decides how the system restarts the service if its process is killed.
        return super.onStartCommand(intent, flags, startId);
    }

    private void startDownload() {

        // One Message per start; each branch below sends it exactly once.
        final Message msg = new Message();

        if (TextUtils.isEmpty(downloadUrl)) {
            Logger.getInstance().log("fail beacuse DownloadUrl is null");
            msg.what = 0;
            updateHandler.sendMessage(msg);
        } else {
            // The network read runs off the main thread; its result goes back through
            // updateHandler, which runs on the main looper.
            new Thread(new Runnable() {
                public void run() {
                    try {
                        long recvTotal = downloadFile(downloadUrl, apkFile);

                        msg.what = 1;
                        // The byte total is narrowed to int to fit arg1.
                        msg.arg1 = (int) recvTotal;
                        updateHandler.sendMessage(msg);
                    } catch (Exception e) {
                        e.printStackTrace();
                        msg.what = 0;
                        updateHandler.sendMessage(msg);
                    }
                }
            }).start();
        }
    }

    /**
     * Built during field initialisation with this service; UpdateHandler reads and rewrites the
     * service's notification fields directly.
     */
    Handler updateHandler = new UpdateHandler(this);

    /**
     * The end of a download (what 1 = done, 0 = failed): the notification says so (a finished one
     * opens the installer when tapped), listeners get a last progress broadcast, the service stops.
     */
    static class UpdateHandler extends Handler {
        private final UpdateService service;

        UpdateHandler(UpdateService service) {
            // Binding to the main looper makes handleMessage run on the UI thread whichever thread
            // sent the message.
            super(android.os.Looper.getMainLooper());
            this.service = service;
        }

        @Override
        public void handleMessage(Message msg) {
            // No notification was built, so there is nothing to update; the service just stops.
            if (service.notificationManager == null) {
                service.stopSelf();
                return;
            }
            // A success without a file falls through to the failure branch.
            if (msg.what == 1 && service.apkFile != null) {
                Intent install = new Intent(Intent.ACTION_VIEW);
                install.setDataAndType(android.net.Uri.fromFile(service.apkFile), "application/vnd.android.package-archive");
                install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Replaces the start-intent PendingIntent so that tapping opens the installer for
                // apkFile; the failure branch keeps the original one.
                service.pendingIntent = PendingIntent.getActivity(service, 0, install, PendingIntent.FLAG_IMMUTABLE);
                // Plain assignment drops FLAG_NO_CLEAR, so the finished notification can be swiped
                // away and disappears when tapped.
                service.notification.flags = Notification.FLAG_AUTO_CANCEL;
                // Clearing the custom progress layout lets the standard title and text from
                // setLatestEventInfo show.
                service.notification.contentView = null;
                service.notification.setLatestEventInfo(service, service.appName,
                        service.getString(R.string.download_complete), service.pendingIntent);
                service.notificationManager.notify(0, service.notification);
                service.sendProgressBroadcast(100, false);
            } else {
                service.notification.flags = Notification.FLAG_AUTO_CANCEL;
                service.notification.contentView = null;
                service.notification.setLatestEventInfo(service, service.appName,
                        service.getString(R.string.download_fail), service.pendingIntent);
                service.notificationManager.notify(0, service.notification);
                service.sendProgressBroadcast(0, true);
            }
            service.stopSelf();
        }
    }
}
