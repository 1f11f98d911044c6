/*
 * Supplies one ImageView per gallery position from a list of ImageInfo entries. An entry with no
 * URL shows its resource id. An entry with a URL is either read from the sdcard copy that the
 * ImageResolver has on record for that URL, or handed to the hosting BaseActivity's inflateImage.
 * In sdcard mode, inflateImage receives a listener that downloads the image, stores it and records
 * its file name. A name clash on the card is settled by createImageName, which appends the first
 * free number.
 */
package com.sf.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.sf.activity.R;
import com.sf.bean.ImageInfo;
import com.sf.db.ImageResolver;
import com.britenix.android.base.BaseActivity;
import com.britenix.android.imagecache.ImageFactory;
import com.britenix.android.imagecache.ImageHelper;

import java.io.File;
import java.util.ArrayList;

public class GalleryAdapter extends BaseAdapter {
	String text;
	ArrayList<ImageInfo> list;
	/**
	 * This is cast from the constructor's Context, and getView casts it again to BaseActivity for
	 * any entry with a URL, so the host must then be a BaseActivity.
	 */
	Activity context;

	/**
	 * Created lazily by either sdcard helper and then shared between them.
	 */
	ImageHelper imageHelper = null;
	ImageResolver imageResolver;

	/**
	 * When true, URL images are read from and saved to the sdcard; when false, they go straight to
	 * inflateImage.
	 */
	boolean isSaveImgSDCard;

	public GalleryAdapter(Context context, ArrayList<ImageInfo> list, boolean isSaveImgSDCard) {
		this.list = list;
		this.context = (Activity) context;
		this.isSaveImgSDCard = isSaveImgSDCard;
	}


	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		BaseActivity.OnLoadImageListener loadListener = null;

		// A fresh ImageView is built on every call with wrap-content gallery params and
		// centre-inside scaling; convertView is not reused.
		ImageView image = new ImageView(context);
		image.setLayoutParams(new Gallery.LayoutParams(
				Gallery.LayoutParams.WRAP_CONTENT, Gallery.LayoutParams.WRAP_CONTENT));
		image.setAdjustViewBounds(false);
		image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		// A null or empty list leaves the view blank, and getCount reports zero in that case.
		if (list != null && list.size() > 0) {
			if (TextUtils.isEmpty(list.get(position).getUrl())) {
				image.setImageResource(list.get(position).getResId());
			} else {
				if (isSaveImgSDCard) {
					Bitmap bmp = getImageBitmapFromSDCard(list.get(position).getUrl());
					// A bitmap found on the card is set as the view's background, not as its image
					// source.
					if (bmp != null) {
						image.setBackgroundDrawable(new BitmapDrawable(bmp));
					}else{
						// The listener loads the image through saveImage2SDcard and, when a
						// factory is given, also caches the result in it under the URL.
						loadListener = new BaseActivity.OnLoadImageListener(){
							@Override
                            public Bitmap loadImage(ImageFactory imageFactory) {
								String imgUrl = list.get(position).getUrl();
								Bitmap bmp = saveImage2SDcard(imgUrl);
								if (imageFactory != null) {
									imageFactory.addBitmap2CacheManager(imgUrl, bmp);
								}
								return bmp;
							}

						};	
						((BaseActivity) context).inflateImage(list.get(position).getUrl(), image, R.drawable.img_view,
								loadListener);
					}
				} else {
					((BaseActivity) context).inflateImage(list.get(position).getUrl(), image, R.drawable.img_view);
				}
			}
		}
		return image;
	}


	@Override
	public int getCount() {
		return (list != null && list.size() != 0) ? list.size() : 0;
	}


	@Override
	public Object getItem(int position) {
		// Positions wrap modulo the list size, so position 7 over 5 entries gives entry 2; the
		// list must hold at least one entry.
		return list.get(position % list.size());
	}


	@Override
	public long getItemId(int position) {
		return position % list.size();
	}
	
	/**
	 * Returns a bitmap only when the resolver has a record for the URL and the recorded file
	 * exists in the sdcard directory. Otherwise it returns null and downloads nothing.
	 */
	private Bitmap getImageBitmapFromSDCard(String imgUrl) {
		if (imageHelper == null) {
			imageHelper = new ImageHelper();
		}
		
		imageResolver = ImageResolver.getInstance(context);
		ImageInfo imgInfo = imageResolver.queryImage(imgUrl);
		if (imgInfo != null) { // 如果此图片有下载过的记录
			String imgName = imgInfo.getImgName();
			File file = new File("/mnt/sdcard/syt/", imgName);
			if(file.exists()){
				return imageHelper.loadSDImageByImageName(imgName, "/mnt/sdcard/syt/");
			}
		}
		return null;
	}
	
	/**
	 * Three outcomes are possible. A recorded file that exists is loaded. A recorded but missing
	 * file is downloaded and stored under its recorded name, or under a fresh name that is written
	 * back to the record. An unrecorded URL is downloaded and stored, and a new record is
	 * inserted. Returns null when the download fails.
	 */
	private Bitmap saveImage2SDcard(String imgUrl) {
		if (imageHelper == null) {
			imageHelper = new ImageHelper();
		}
		
		imageResolver = ImageResolver.getInstance(context);
		ImageInfo imgInfo = imageResolver.queryImage(imgUrl);
		Bitmap bmp = null;
		if (imgInfo != null) { // 如果此图片有下载过的记录
			String imgName = imgInfo.getImgName();
			File file = new File("/mnt/sdcard/syt/", imgName);
			if(file.exists()){
				bmp = imageHelper.loadSDImageByImageName(imgName, "/mnt/sdcard/syt/");
			}else{
				bmp = imageHelper.downloadImageWithUrl(imgUrl);
				if (bmp != null) {
					File newfile = new File("/mnt/sdcard/syt/", imgName);
					if (newfile.exists()) { // 原来的图片名字已经被用
						String newName = createImageName(imgName, "/mnt/sdcard/syt/");
						imageHelper.storeImageToSdCardAndSetImageName(newName, bmp, "/mnt/sdcard/syt/");
						imageResolver.updateImageNameByUrl(imgUrl, newName, "/mnt/sdcard/syt/");
					}else{
						imageHelper.storeImageToSdCardAndSetImageName(imgName, bmp, "/mnt/sdcard/syt/");
					}
				}			
			}
		}else{
			bmp = imageHelper.downloadImageWithUrl(imgUrl);
			// The file name is the text after the last slash, so a URL path ending in /pics/b.jpg
			// gives b.jpg; with no slash, lastIndexOf returns -1 and the whole URL is kept.
			String imgName = imgUrl.substring(imgUrl.lastIndexOf("/") + 1);
			if (bmp != null) {
				File newfile = new File("/mnt/sdcard/syt/", imgName);
				if (newfile.exists()) { // 原来的图片名字已经被用
					String newName = createImageName(imgName, "/mnt/sdcard/syt/");
					String saveResult = imageHelper.storeImageToSdCardAndSetImageName(newName, bmp, "/mnt/sdcard/syt/");
					// Only a store that reports exactly this text gets a database record, so a
					// write that reports anything else inserts no record.
					if ("Save successfully".equals(saveResult)) {
						ImageInfo img = new ImageInfo();
						img.setImgName(newName);
						img.setImgPath("/mnt/sdcard/syt/");
						img.setUrl(imgUrl);
						imageResolver.insertImageInfo(img);
					}
				}else{
					String saveResult = imageHelper.storeImageToSdCardAndSetImageName(imgName, bmp, "/mnt/sdcard/syt/");
					if ("Save successfully".equals(saveResult)) {
						ImageInfo img = new ImageInfo();
						img.setImgName(imgName);
						img.setImgPath("/mnt/sdcard/syt/");
						img.setUrl(imgUrl);
						imageResolver.insertImageInfo(img);
					}
				}
			}
		}
		return bmp;
	}

	/**
	 * 如果原来的文件名已存在时需创建新的文件名保存
	 * @param oriImgName
	 * @param imgPath
	 */
	private String createImageName(String oriImgName, String imgPath) {
		// The name is split at its last dot only when that dot is past the first character, so
		// ".png" counts as having no extension. Numbers start at 1 and rise until no file with
		// that name exists on disk, so for b.jpg with b1.jpg taken the result is b2.jpg.
		String imgName = null;
		int num =1;
		String firstName = oriImgName;
		String typeName = null;
		int index = oriImgName.lastIndexOf(".");
		if(index > 0){
			firstName = oriImgName.substring(0, index);
			typeName = oriImgName.substring(index + 1);
		}
		boolean isExist;
		do{
			File img = null;
			if(typeName != null){
				img = new File(imgPath, firstName + num + "." + typeName);
			}else{
				img = new File(imgPath, firstName + num);
			}
			if(img.exists()){
				isExist = true;
				num ++ ;
			}else{
				isExist = false;
				if(typeName != null){
					imgName = firstName + num + "." + typeName;
				}else{
					imgName = firstName + num;
				}
			}
		}while(isExist);
		
		return imgName;
	}

		
	/**
	 * Callback that LoadImageTask invokes with the downloaded bitmap, which may be null.
	 */
	private interface OnLoadImageFromUrlFinishListener{
		public void loadImageFromUrlFinish(Bitmap bmp);
	}
	
	/**
	 * Downloads on a background thread, keeps the bitmap in a field, and on the main thread passes
	 * it to the listener given as the first execute argument.
	 */
	private class LoadImageTask extends AsyncTask<OnLoadImageFromUrlFinishListener, Void , OnLoadImageFromUrlFinishListener>{
		private String imageUrl;
		private Bitmap bmp;
		
		public LoadImageTask(String imageUrl) {
			this.imageUrl = imageUrl;
		}
		
		@Override
		protected OnLoadImageFromUrlFinishListener doInBackground(OnLoadImageFromUrlFinishListener... params) {
			bmp = imageHelper.downloadImageWithUrl(imageUrl);
			return params[0];
		}
		
		@Override
		protected void onPostExecute(OnLoadImageFromUrlFinishListener listener) {
			super.onPostExecute(listener);
			listener.loadImageFromUrlFinish(bmp);
		}
		
	}

}
