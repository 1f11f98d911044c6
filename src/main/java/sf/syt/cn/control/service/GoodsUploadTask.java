package sf.syt.cn.control.service;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.util.LruCache;
import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import sf.syt.cn.model.dao.GoodsDao;
import sf.syt.cn.model.dao.HistoryDao;
import sf.syt.cn.net.request.GoodsUploadRequest;
import sf.syt.cn.net.request.ResultCallback;
import sf.syt.common.bean.GoodsWrapperBean;
import sf.syt.common.bean.PhotoItem;

/**
 * Uploads the goods of an order (description and photos, each photo scaled to at most 1024 px and
 * sent as base64 JPEG). The goods are first stored as "waiting for upload"; the answer marks them
 * sent. The description also joins the typed-before texts. Encoded photos are kept in the
 * service's cache by path, so a retry does not encode them again.
 */
public class GoodsUploadTask {

	static final int MAX_SIDE = 1024;

	private final Context context;
	private final GoodsWrapperBean goods;
	private final LruCache<String, String> cache;

	public GoodsUploadTask(Context context, GoodsWrapperBean goods, LruCache<String, String> cache) {
		this.context = context.getApplicationContext();
		this.goods = goods;
		this.cache = cache;
	}

	public void upload() {
		if (goods == null || TextUtils.isEmpty(goods.getOrderNo())) {
			return;
		}
		final GoodsDao goodsDao = GoodsDao.getInstance(context);
		goodsDao.save(goods, false);
		if (!TextUtils.isEmpty(goods.getContentDesc())) {
			new HistoryDao(context).insert(goods.getContentDesc());
		}

		List<String> images = new ArrayList<String>();
		if (goods.getPhotoList() != null) {
			for (PhotoItem photo : goods.getPhotoList()) {
				String encoded = encode(photo);
				if (encoded != null) {
					images.add(encoded);
				}
			}
		}

		GoodsUploadRequest request = new GoodsUploadRequest(context);
		request.setParams(goods.getMemNo(), goods.getOrderNo(), goods.getContentDesc(), goods.getMediaType());
		request.setImages(images);
		request.setCallback(new ResultCallback<String>() {
			@Override
			protected void onSuccess(String data) {
				goodsDao.save(goods, true);
			}
		});
		request.execute();
	}

	private String encode(PhotoItem photo) {
		if (photo == null || TextUtils.isEmpty(photo.getPhotoPath())) {
			return null;
		}
		String path = photo.getPhotoPath();
		String cached = cache.get(path);
		if (cached != null) {
			return cached;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		if (options.outWidth <= 0 || options.outHeight <= 0) {
			return null;
		}
		int sample = 1;
		while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		if (bitmap == null) {
			return null;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
		bitmap.recycle();
		String encoded = Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
		cache.put(path, encoded);
		return encoded;
	}
}
