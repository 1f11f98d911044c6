/*
 * An Activity that reads waybill numbers from barcodes, either live from the camera or from a QR
 * code in a picked picture, then opens a waybill detail screen. The camera opens only once a
 * preview surface exists: onResume opens it at once if the surface survived, and otherwise waits
 * for the first surfaceChanged. onPause stops the decode handler and closes the camera. A picked
 * picture comes back through onActivityResult. loadImageFromIntent resolves it to imagePath, and
 * DecodeRunnable decodes it on a worker thread, then hands the result to handleDecode or shows a
 * message on the UI thread. imagePath and bitmap are shared between these threads. A successful
 * decode beeps, vibrates and opens the detail screen chosen by the "source" extra.
 */
package sf.syt.common.barcode;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.EncodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.Result;
import com.google.zxing.qrcode.QRCodeReader;
import com.sf.activity.R;

import java.io.IOException;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Vector;

import sf.syt.cn.ui.activity.WaybillDetailActivity;
import sf.syt.common.barcode.camera.CameraManager;
import sf.syt.common.barcode.camera.ViewfinderView;
import sf.syt.common.util.tools.BitmapLuminanceSource;
import sf.syt.common.util.tools.FileUtils;
import sf.syt.common.util.tools.Logger;

/**
 * This activity opens the camera and does the actual scanning on a background
 * thread. It draws a viewfinder to help the user place the barcode correctly.
 */
public class ScanActivity extends Activity implements SurfaceHolder.Callback,
        View.OnClickListener {

    /**
     * Created only in initCamera after the camera opens, and cleared in onPause, so getHandler
     * returns null before the camera opens and while paused.
     */
    private ScanActivityHandler handler;
    private ViewfinderView viewfinderView;
    /**
     * Set in surfaceChanged and cleared in surfaceDestroyed; onResume uses it to choose between
     * opening the camera now and waiting for the surface.
     */
    private boolean hasSurface;
    /**
     * Neither is assigned in this class, so both reach ScanActivityHandler as null.
     */
    private Vector<BarcodeFormat> decodeFormats;
    private String characterSet;
    private InactivityTimer inactivityTimer;

    private MediaPlayer mediaPlayer;
    private boolean playBeep;
    private boolean vibrate;

    private String waybillNo;
    private final MediaPlayer.OnCompletionListener beepListener = new BeepCompletionListener(this);
    private RelativeLayout frameLayout;
    private ImageView backButton;
    ImageView lightButton;// 灯关 开
    private String source;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scan);
        // Picks the detail screen in handleDecode; a missing or empty extra falls back to "cn".
        source = getIntent().getStringExtra(
                "source"
        );
        if(TextUtils.isEmpty(source)){
            source="cn";
        }
        initViews();
        setListeners();
    }

    /**
     * Queries the DATA column for the picked picture; when the provider returns no cursor, the
     * path comes from FileUtils instead. If the cursor has no rows, imagePath keeps its previous
     * value, null on first use, and decoding still starts.
     */
    private void loadImageFromIntent(Intent data) {
        Uri mImageCaptureUri = data.getData();
        String[] proj = { MediaStore.Images.Media.DATA };
        Cursor cursor = getContentResolver().query(mImageCaptureUri, proj, null, null, null);
        if (cursor == null) {
            imagePath = FileUtils.getPath(getApplicationContext(), mImageCaptureUri);
            new Thread(new DecodeRunnable(this)).start();
            return;
        }
        if (cursor.moveToFirst()) {
            int column_index = cursor
                    .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            imagePath = cursor.getString(column_index);
                // The DATA column can hold null for some providers, so the path is resolved again
                // from the URI.
                if (imagePath == null) {
                    imagePath = FileUtils.getPath(getApplicationContext(),
                            data.getData());
                    Logger.getInstance().info(imagePath);
                }
                Logger.getInstance().info(imagePath);
            }
        cursor.close();
        new Thread(new DecodeRunnable(this)).start();
    }

    /**
     * Written on the UI thread by loadImageFromIntent and by decodeQRCode on the worker thread,
     * then read back on the UI thread when handleDecode is called.
     */
    String imagePath;
    Bitmap bitmap;

    /**
     * Returns null for an empty path, for an unreadable picture, or when no QR code is found or it
     * fails to decode.
     */
    private Result decodeQRCode(String imagePath) {

        if (TextUtils.isEmpty(imagePath) ) {

        } else {

            Hashtable<DecodeHintType, String> hints = new Hashtable<DecodeHintType, String>();
            hints.put(DecodeHintType.CHARACTER_SET, "utf-8");

            HashMap<DecodeHintType, String> hst = new HashMap<DecodeHintType, String>();
            hst.put(DecodeHintType.CHARACTER_SET, "utf-8");

            HashMap<DecodeHintType, String> his = new HashMap<DecodeHintType, String>();
            his.put(DecodeHintType.CHARACTER_SET, "utf-8");

            Hashtable<EncodeHintType, String> hs = new Hashtable<EncodeHintType, String>();
            hs.put(EncodeHintType.CHARACTER_SET, "utf-8");

            BitmapFactory.Options options = new BitmapFactory.Options();
            // In this bounds-only pass the decoder returns no pixels and only fills outWidth and
            // outHeight, so the second decode replaces bitmap.
            options.inJustDecodeBounds = true; // 先获取原大小
            bitmap = BitmapFactory.decodeFile(imagePath, options);
            options.inJustDecodeBounds = false; // 获取新的大小
            // Scales by height toward about 200 pixels; for example, 3000 / 200 gives a sample
            // size of 15. Pictures under 200 pixels tall give 0, which becomes 1.
            int sampleSize = (int) (options.outHeight / (float) 200);
            options.inSampleSize = sampleSize > 0 ? sampleSize : 1;
            bitmap = BitmapFactory.decodeFile(imagePath, options);
            if (bitmap == null) {
                return null;
            }

            BitmapLuminanceSource luminanceSource = new BitmapLuminanceSource(bitmap);
            BinaryBitmap binaryBitmap = new BinaryBitmap(
                    new com.google.zxing.common.HybridBinarizer(luminanceSource));
            QRCodeReader qrCodeReader = new QRCodeReader();
            try {
                // Only the first hints table is passed; this reader finds QR codes only.
                return qrCodeReader.decode(binaryBitmap,
                        hints);
            } catch (NotFoundException e) {
                e.printStackTrace();
            } catch (ChecksumException e) {
                e.printStackTrace();
            } catch (FormatException e) {
                e.printStackTrace();
            }

            Logger.getInstance().warn("null");
        }
        return null;
    }

    private void initCamera(SurfaceHolder surfaceHolder, int width, int height) {
        // If opening the camera throws, the method returns before creating a handler, so no live
        // scanning runs until a later attempt succeeds.
        try {
            CameraManager.get().openDriver(surfaceHolder, width, height);
        } catch (Exception ioe) {
            return;
        }
        if (handler == null) {
            handler = new ScanActivityHandler(this, decodeFormats, characterSet);
        }
    }

    private void initViews() {
        // Must run before the CameraManager.get() calls in initCamera and onPause.
        CameraManager.init(getApplicationContext());
        viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
        hasSurface = false;
        inactivityTimer = new InactivityTimer(this);
        frameLayout = (RelativeLayout) findViewById(R.id.framelayout);
        backButton = (ImageView) findViewById(R.id.head_back);
        backButton.setOnClickListener(this);
        viewfinderView.setFrameLayout(frameLayout);
        lightButton = (ImageView) findViewById(R.id.light_on_off);
    }

    private void setListeners() {
        lightButton.setOnClickListener(new LightToggleListener(this));
    }

    private void initBeepSound() {
        // The player is built once and reused; on an IOException it stays null, and
        // playBeepAndVibrate then skips the sound.
        if (playBeep && mediaPlayer == null) {
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnCompletionListener(beepListener);

            AssetFileDescriptor file = getResources().openRawResourceFd(
                    R.raw.beep);
            try {
                mediaPlayer.setDataSource(file.getFileDescriptor(),
                        file.getStartOffset(), file.getLength());
                file.close();
                mediaPlayer.setVolume(0.10f, 0.10f);
                mediaPlayer.prepare();
            } catch (IOException e) {
                mediaPlayer = null;
            }
        }
    }

    private void playBeepAndVibrate() {
        if (playBeep && mediaPlayer != null) {
            mediaPlayer.start();
        }
        if (vibrate) {
            Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            vibrator.vibrate(200L);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
          switch (requestCode) {
              // Request code 1 carries a picked picture; other codes are ignored, and only
              // RESULT_OK results are read.
              case 1: {
                  if (resultCode == RESULT_OK) {
                      loadImageFromIntent(data);
                  }

              }
              break;
          }

    }

    @Override
    protected void onPause() {
        super.onPause();
        if (handler != null) {
            handler.quit();
            // Clearing the handler lets initCamera build a new one on the next resume.
            handler = null;
        }
        CameraManager.get().closeDriver();// 关闭摄像头
    }

    @Override
    protected void onResume() {
        super.onResume();
        SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
        SurfaceHolder surfaceHolder = surfaceView.getHolder();

        if (hasSurface) {
            // 当有一个表面创造,只是调用初始化相机
            initCamera(surfaceHolder, surfaceView.getWidth(),
                    surfaceView.getHeight());
        } else {
            // Without a live surface, the camera opens later in surfaceChanged through this
            // callback.
            surfaceHolder.addCallback(this);
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
        playBeep = true;
        AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
        // The beep plays only in normal ringer mode; this is checked again on each resume, while
        // vibration is always on.
        if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            playBeep = false;
        }
        initBeepSound();
        vibrate = true;
    }

    public Handler getHandler() {
        return handler;
    }

    /**
     * A null result is ignored. If the text is empty, the beep and vibration still happen but the
     * scanner stays open.
     */
    public void handleDecode(final Result obj, Bitmap barcode) {
        if (obj != null) {
            inactivityTimer.onActivity();
            viewfinderView.setResultBitmap(barcode);
            playBeepAndVibrate();
                if (!TextUtils.isEmpty(obj.getText().toString())) {
                    waybillNo = obj.getText().toString();
                    Intent intent = new Intent();
                    // With the reorder flag, an existing detail screen is brought to the front;
                    // finishing this activity keeps the scanner out of the back stack.
                    intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    intent.putExtra("waybillNo", waybillNo);
                    // "cn" and "hmt" each open their own screen; any other source opens the
                    // overseas screen.
                    if (source.equals("cn")) {
                        intent.putExtra("type",1);
                        intent.setClass(this, WaybillDetailActivity.class);
                    } else if(source.equals("hmt")){
                        intent.putExtra("type",1);
                        intent.setClass(this, sf.syt.hmt.ui.activity.WaybillDetailActivity.class);
                    }
                    else{
                        intent.putExtra("type",1);
                        intent.setClass(this, sf.syt.oversea.ui.activity.WaybillDetailActivity.class);
                    }
                    startActivity(intent);
                    finish();
                }

            }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // Only the first change after creation opens the camera; later size changes are ignored
        // until surfaceDestroyed clears the flag.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder, width, height);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;

    }

    public ViewfinderView getViewfinderView() {
        return viewfinderView;
    }

    public void drawViewfinder() {
        viewfinderView.clearResultBitmap();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);

        item.getItemId();
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Runs on every exit, so the timer and the player are released even if the camera never
        // opened.
        inactivityTimer.shutdown();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }

    /**
     * Reads a QR code from the picked picture (imagePath) off the main thread and hands the result
     * to handleDecode; a picture without a code gives a message.
     */
    static class DecodeRunnable implements Runnable {
        private final ScanActivity activity;

        DecodeRunnable(ScanActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            // Decodes on the worker thread, then switches to the UI thread, because handleDecode
            // and the toast touch views and start activities.
            final Result result = activity.decodeQRCode(activity.imagePath);
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (result != null) {
                        activity.handleDecode(result, activity.bitmap);
                    } else {
                        sf.syt.common.util.tools.ToastUtil.show(activity, R.string.scan_no_code_found);
                    }
                }
            });
        }
    }
}
