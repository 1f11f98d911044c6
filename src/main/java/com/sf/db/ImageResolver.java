/*
 * Caches the mapping from an image URL to a local file name and path in the image table of the
 * SQLiteHelper database. Rows are looked up, updated and deleted by URL. insertImageInfo adds a
 * row without checking for an existing one, so one URL can appear more than once. One lazily
 * created instance is shared, and each method opens and closes its own database handle and reports
 * errors only by printing them.
 */
package com.sf.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.sf.bean.ImageInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片处理类
 */

public class ImageResolver {
	private String table;
	private static ImageResolver resolver;
	private SQLiteHelper helper;

	public static ImageResolver getInstance(Context context) {
		if (resolver == null)
			resolver = new ImageResolver(context);
		return resolver;
	}

	public void setTable(String table) {
		this.table = table;
	}

	private ImageResolver(Context context) {
		helper = SQLiteHelper.getInstance(context);
	}

	
	/**
	 * 查询图片
	 */

	public synchronized List<ImageInfo> queryAllImage() {
		SQLiteDatabase db = helper.getReadableDatabase();
		List<ImageInfo> imgList = null;
		String[] columns_p = { "image_url", "image_name", "image_path" };
		Cursor cursor = null;
		try {
			cursor = db.query("image", columns_p, null, null,
					null, null, null);
			if (cursor != null) {
				imgList = new ArrayList<ImageInfo>();
				while (cursor.moveToNext()) {
					ImageInfo img = new ImageInfo();
					img.setUrl(cursor.getString(0));
					img.setImgName(cursor.getString(1));
					img.setImgPath(cursor.getString(2));
					imgList.add(img);
				}
			}
			return imgList;
		} catch (Exception e) {
			e.printStackTrace();
			return imgList;
		} finally {
			if (cursor != null)
				cursor.close();
			if (db != null)
				db.close();
		}

	}

	
	/**
	 * 查询图片
	 */

	public synchronized ImageInfo queryImage(String imgUrl) {
		SQLiteDatabase db = helper.getReadableDatabase();
		ImageInfo img = null;
		String[] columns_p = { "image_url", "image_name", "image_path" };

		String seletion = "image_url= ? ";
		Cursor cursor = null;
		try {
			cursor = db.query("image", columns_p, seletion,
					new String[] { imgUrl }, null, null, null);
			if (cursor != null) {
				while (cursor.moveToNext()) {
					img = new ImageInfo();
					img.setUrl(cursor.getString(0));
					img.setImgName(cursor.getString(1));
					img.setImgPath(cursor.getString(2));
				}
			}
			return img;
		} catch (Exception e) {
			e.printStackTrace();
			return img;
		} finally {
			if (cursor != null)
				cursor.close();
			if (db != null)
				db.close();
		}
	}

	/**
	 * 根据图片URL更新imgName和路径
	 */
	public synchronized int updateImageNameByUrl(String imgurl, String imgName,
			String path) {
		SQLiteDatabase dbw = helper.getWritableDatabase();
		int result = 0;
		try {

			ContentValues con = new ContentValues();
			con.put("image_name", imgName);
			con.put("image_url", imgurl);
			con.put("image_path", path);

			// Returns how many rows with this URL were changed, which is 0 when none match or the
			// update throws; the URL column is rewritten with its own value.
			result = dbw.update("image", con, "image_url= ? ",
					new String[] { imgurl });

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			dbw.close();
		}
		return result;

	}

	/**
	 * 插入一条Image信息
	 */
	public synchronized long insertImageInfo(ImageInfo img) {
		SQLiteDatabase dbw = helper.getWritableDatabase();
		long id = 0;
		ContentValues con = new ContentValues();
		con.put("image_url", img.getUrl());
		con.put("image_name", img.getImgName());
		con.put("image_path", img.getImgPath());
		try {
			// The result is the new row id, -1 when SQLite rejects the row, and stays 0 if an
			// exception escapes the insert.
			id = dbw.insert("image", null, con);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			dbw.close();
		}
		return id;
	}

	/**
	 * 根据图片URL删除
	 */
	public synchronized int delete(String img_url) {
		SQLiteDatabase dbw = helper.getWritableDatabase();
		int count = 0;
		try {
			// Removes every row with this URL and returns how many went, or 0 on error.
			count = dbw.delete("image", "image_url" + "= ? ",
					new String[] { img_url });

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			dbw.close();
		}
		return count;

	}

	/**
	 * 清除所有的缓存的图片信息
	 */
	public synchronized void clearAll() {
		SQLiteDatabase dbw = helper.getWritableDatabase();
		try {
			dbw.delete("image", null, null);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			dbw.close();
		}
	}

}
