/*
 * Loads local image files into ImageViews off the calling thread and keeps decoded bitmaps in an
 * LRU memory cache sized from an eighth of the heap limit. displayImage tags the view with the
 * path and either posts a cached bitmap to uiHandler right away or queues a LoadTask. addTask
 * appends to taskQueue and signals workerHandler, and takeTask removes tasks from the front or the
 * back depending on the queue type. Each LoadTask decodes the file scaled to its view's size,
 * caches it, posts the result to uiHandler and releases a poolSemaphore permit. addTask and
 * takeTask both lock the loader, so the queue is changed by one thread at a time.
 */
package sf.syt.common.widget.photo;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.LruCache;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.FileInputStream;
import java.lang.reflect.Field;
import java.util.LinkedList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Semaphore;

/**
 * 利用LRU算法缓存
 */
public class ImageLoader {
    /**
     * The single loader; the arguments of the first getInstance call fix its thread count and
     * queue order.
     */
    private static ImageLoader instance;

    private LruCache<String, Bitmap> memoryCache;

    ExecutorService threadPool;
    private Type queueType = Type.FIFO;
    /**
     * Starts with one permit per pool thread; each LoadTask gives one back in its finally block.
     */
    volatile Semaphore poolSemaphore;
    /**
     * Starts with no permits. addTask takes one only while workerHandler is null, so it blocks
     * until a permit is released somewhere.
     */
    volatile Semaphore handlerSemaphore = new Semaphore(0);

    private Thread pollThread;
    Handler workerHandler;

    Handler uiHandler;
    private LinkedList<Runnable> taskQueue;

    public enum Type {FIFO, LIFO}

    private ImageLoader(int threadCount, Type type) {
        initLoader(threadCount, type);


    }

    /**
     * Returns 1 unless both sides exceed the request; otherwise it uses the larger rounded ratio.
     * Example: a 4000 × 3000 image for 1000 × 800 gives round(3.75) = 4 and round(4.0) = 4, so 4.
     * A 4000 × 500 image gives 1.
     */
    private int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int width = options.outWidth;    //图片真实宽度
        final int height = options.outHeight;   //图片真实高度
        int inSampleSize = 1;
        if (width > reqWidth && height > reqHeight) {
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);
            inSampleSize = Math.max(heightRatio, widthRatio);
        }
        return inSampleSize;
    }


    /**
     * Reads a private int field declared on ImageView by reflection. It returns 0 when the field
     * is missing or unreadable, when it is not positive, or when it equals Integer.MAX_VALUE, so
     * callers treat 0 as "no value".
     */
    private static int readIntField(Object target, String fieldName) {
        try {
            Field f = ImageView.class.getDeclaredField(fieldName);
            f.setAccessible(true);
            int fieldValue = (Integer) f.get(target);
            if (fieldValue > 0 && fieldValue < Integer.MAX_VALUE) {
                return fieldValue;
            }
        } catch (Exception e) {
        }
        return 0;
    }

    //直接从内存缓存中获取图片
    private Bitmap getBitmapFromMemory(String url) {
        return memoryCache.get(url);
    }

    private Bitmap decodeSampledBitmap(String imagePath, int reqWidth, int reqHeight) {
        Bitmap bit = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass only fills options.outWidth and outHeight without allocating pixels, so
        // the sample size can be chosen before the real decode.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        // RGB_565 uses 2 bytes per pixel and has no alpha, which halves memory compared with
        // ARGB_8888.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inPurgeable = true;
        options.inInputShareable = true;
        FileInputStream inputStream = null;
        try {
            inputStream = new FileInputStream(imagePath);
            // Any failure while opening or decoding is printed and leaves bit null, which the
            // caller passes on unchanged.
            bit = BitmapFactory.decodeStream(inputStream, null, options);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return bit;
    }


    /**
     * Returns null when the queue is empty.
     */
    final synchronized Runnable takeTask() {
        if (queueType == Type.FIFO) {
            return taskQueue.pollFirst();
        } else if (queueType == Type.LIFO) {
            return taskQueue.pollLast();
        }
        return null;
    }

    /**
     * Later calls return the existing loader and ignore their arguments.
     */
    public static ImageLoader getInstance(int threadCount, Type type) {
        if (instance == null) {
            synchronized (ImageLoader.class) {
                if (instance == null) {
                    instance = new ImageLoader(threadCount, type);
                }
            }
        }
        return instance;
    }

    /**
     * Each side falls back in order: the measured size (skipped for WRAP_CONTENT), the layout
     * size, the ImageView max field, then the screen size. Example: MATCH_PARENT before layout
     * gives getWidth 0 and a layout width of −1, so the max field or the screen width is used. The
     * view must already have layout params.
     */
    private ImageSize computeTargetSize(ImageView view) {
        ImageSize imageSize = new ImageSize(this);
        final DisplayMetrics displayMetrics = view.getContext().getResources().getDisplayMetrics();
        final ViewGroup.LayoutParams layoutParams = view.getLayoutParams();

        int width = layoutParams.width == ViewGroup.LayoutParams.WRAP_CONTENT ? 0 : view.getWidth();
        if (width <= 0) width = layoutParams.width;
        if (width <= 0) width = readIntField(view, "mMaxWidth");
        if (width <= 0) width = displayMetrics.widthPixels;

        int height = layoutParams.height == ViewGroup.LayoutParams.WRAP_CONTENT ? 0 : view.getHeight();
        if (height <= 0) height = layoutParams.height;
        if (height <= 0) height = readIntField(view, "mMaxHeight");
        if (height <= 0) height = displayMetrics.heightPixels;
        imageSize.width = width;
        imageSize.height = height;
        return imageSize;
    }

    /**
     * An interrupt during the wait is swallowed, and the task is still queued.
     */
    private synchronized void addTask(Runnable runnable) {
        try {
            if (workerHandler == null) handlerSemaphore.acquire();
        } catch (InterruptedException e) {
        }
        taskQueue.add(runnable);     //加入到任务队列中
        workerHandler.sendEmptyMessage(0x110);
    }

    /**
     * The first bitmap cached for a path is kept; a null bitmap is never stored.
     */
    private void cacheBitmap(String imageRemotePath, Bitmap bit) {
        if (getBitmapFromMemory(imageRemotePath) == null) {
            if (bit != null) {
                memoryCache.put(imageRemotePath, bit);
            }
        }
    }

    //初始化的配置
    private void initLoader(int threadCount, Type type) {
        pollThread = new PollThread(this);
        pollThread.start();
        // The cast applies before the division: a heap limit of 268435456 gives 33554432.
        int maxSize = (int) Runtime.getRuntime().maxMemory() / 8;
        memoryCache = new BitmapLruCache(this, maxSize);
        threadPool = Executors.newFixedThreadPool(threadCount);
        this.poolSemaphore = new Semaphore(threadCount);
        taskQueue = new LinkedList<Runnable>();
        // A null type falls back to FIFO.
        queueType = type == null ? Type.FIFO : type;
    }

    public void displayImage(String url, ImageView imageView) {
        imageView.setTag(url);
        // Created on the first call, before any LoadTask can read loader.uiHandler.
        if (uiHandler == null) {
            uiHandler = new UiHandler(this);
        }
        //内存读取
        Bitmap bitmap = getBitmapFromMemory(url);
        // A cache hit is still delivered as a message to uiHandler rather than set on the view
        // here.
        if (bitmap != null) {
            LoadResult loadResult = new LoadResult(this);
            loadResult.bitmap = bitmap;
            loadResult.imageView = imageView;
            loadResult.url = url;
            Message message = Message.obtain();
            message.obj = loadResult;
            uiHandler.sendMessage(message);
        } else {
            addTask(new LoadTask(this, imageView, url));
        }
    }

    /**
     * Decodes one local picture at the size its view needs, caches it and hands it to the main
     * thread; then frees its pool thread.
     */
    static class LoadTask implements Runnable {
        private final ImageLoader loader;
        private final ImageView imageView;
        private final String url;

        LoadTask(ImageLoader loader, ImageView imageView, String url) {
            this.loader = loader;
            this.imageView = imageView;
            this.url = url;
        }

        @Override
        public void run() {
            try {
                // Checks the cache again, since another task for the same path may have filled it
                // after this one was queued.
                Bitmap bitmap = loader.getBitmapFromMemory(url);
                if (bitmap == null) {
                    ImageSize size = loader.computeTargetSize(imageView);
                    bitmap = loader.decodeSampledBitmap(url, size.width, size.height);
                    loader.cacheBitmap(url, bitmap);
                }
                LoadResult result = new LoadResult(loader);
                result.bitmap = bitmap;
                result.imageView = imageView;
                result.url = url;
                Message message = Message.obtain();
                message.obj = result;
                // The bitmap may be null when decoding failed; the result is posted anyway.
                loader.uiHandler.sendMessage(message);
            } finally {
                // In finally, so the permit is returned even when decoding or posting throws.
                loader.poolSemaphore.release();
            }
        }
    }
}
