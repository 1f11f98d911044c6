/*
 * Backs a photo grid whose list holds both photo bitmaps and the placeholder addBitmap; the add
 * cell is recognized by reference identity with that placeholder, not by position. Remove marks
 * appear only on real photos and only when editable, and a click on one reports its position to
 * the optional OnPhotoRemoveListener. The adapter never changes the list itself.
 */
package sf.syt.cn.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.sf.activity.R;

import java.util.List;

/**
 * The goods photo grid: each photo thumbnail with a remove mark (when editing is allowed), and the
 * "add photo" cell (the given placeholder bitmap) without one.
 */
public class GoodsPhotoAdapter extends BaseAdapter {

	private final Context context;
	/**
	 * May be null, which getCount reports as 0.
	 */
	private final List<Bitmap> bitmaps;
	private final boolean editable;
	/**
	 * Compared by reference in getView; an equal but distinct bitmap counts as a photo.
	 */
	private final Bitmap addBitmap;
	private OnPhotoRemoveListener removeListener;

	public GoodsPhotoAdapter(Context context, List<Bitmap> bitmaps, boolean editable, Bitmap addBitmap) {
		this.context = context;
		this.bitmaps = bitmaps;
		this.editable = editable;
		this.addBitmap = addBitmap;
	}

	public void setOnPhotoRemoveListener(OnPhotoRemoveListener removeListener) {
		this.removeListener = removeListener;
	}

	@Override
	public int getCount() {
		return bitmaps == null ? 0 : bitmaps.size();
	}

	@Override
	public Object getItem(int position) {
		return bitmaps.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.goods_photo_item, parent, false);
		}
		Bitmap bitmap = bitmaps.get(position);
		ImageView photoView = (ImageView) convertView.findViewById(R.id.goods_photo);
		ImageView removeView = (ImageView) convertView.findViewById(R.id.goods_photo_remove);
		photoView.setImageBitmap(bitmap);
		// Only this exact placeholder object is the add cell, wherever it sits in the list.
		boolean isAddCell = bitmap == addBitmap;
		removeView.setVisibility(editable && !isAddCell ? View.VISIBLE : View.GONE);
		// Rebound on every call so a recycled cell reports its current position; removeListener is
		// read at click time, so one set later still receives clicks.
		removeView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (removeListener != null) {
					removeListener.onPhotoRemoved(position);
				}
			}
		});
		return convertView;
	}
}
