/*
 * Grid adapter over the phone's photos where tapping a cell toggles that photo in a static shared
 * pick list, capped at maxSelect. getView binds each cell and installs a click handler that calls
 * toggle. Both toggle and the check mark consult selectedPhotos, by identity or by path, rather
 * than the photo's own select flag. After each accepted change the optional PhotoSelectListener
 * receives the new count. Building an adapter empties the shared list, so picks from an earlier
 * adapter do not carry over.
 */
package sf.syt.cn.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Toast;

import com.sf.activity.R;

import java.util.ArrayList;
import java.util.List;

import sf.syt.common.bean.PhotoItem;
import sf.syt.common.widget.photo.ImageLoader;

/**
 * The phone's photos in a grid; tapping one picks or un-picks it, up to maxSelect. The picks are
 * kept in {@link #selectedPhotos} (in pick order) so the preview and the caller share them.
 */
public class PhotoAdapter extends BaseAdapter {

	/**
	 * The photos picked so far; cleared when a new adapter is made.
	 */
	public static List<PhotoItem> selectedPhotos = new ArrayList<PhotoItem>();

	private final Context context;
	private final List<PhotoItem> photos;
	private final int layoutId;
	private final int maxSelect;
	private PhotoSelectListener selectListener;

	public PhotoAdapter(Context context, List<PhotoItem> photos, int layoutId, int maxSelect) {
		this.context = context;
		this.photos = photos;
		this.layoutId = layoutId;
		this.maxSelect = maxSelect;
		// The list is static, so this wipes picks made through any earlier adapter.
		selectedPhotos.clear();
	}

	public void setSelectListener(PhotoSelectListener selectListener) {
		this.selectListener = selectListener;
	}

	@Override
	public int getCount() {
		return photos == null ? 0 : photos.size();
	}

	@Override
	public Object getItem(int position) {
		return photos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
		}
		final PhotoItem photo = photos.get(position);
		ImageView imageView = (ImageView) convertView.findViewById(R.id.id_item_image);
		final ImageView selectView = (ImageView) convertView.findViewById(R.id.id_item_select);
		// The placeholder is set before loading so a reused cell never shows its previous photo
		// while the new one loads.
		imageView.setImageResource(R.drawable.img_default);
		ImageLoader.getInstance(3, ImageLoader.Type.LIFO).displayImage(photo.getPhotoPath(), imageView);
		// The mark comes from selectedPhotos rather than from the photo's own select flag.
		final boolean picked = isPicked(photo);
		selectView.setImageResource(picked ? R.drawable.image_selected_icon : R.drawable.image_unselected_icon);
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toggle(photo, selectView);
			}
		});
		return convertView;
	}

	final void toggle(PhotoItem photo, ImageView selectView) {
		PhotoItem picked = findPicked(photo);
		if (picked != null) {
			selectedPhotos.remove(picked);
			photo.setSelect(false);
			selectView.setImageResource(R.drawable.image_unselected_icon);
		} else {
			// With maxSelect 9 and 9 already picked, a tenth tap only shows the limit toast; the
			// list, the mark and the listener stay unchanged.
			if (selectedPhotos.size() >= maxSelect) {
				Toast.makeText(context, context.getString(R.string.photo_select_max, maxSelect),
						Toast.LENGTH_SHORT).show();
				return;
			}
			photo.setSelect(true);
			selectedPhotos.add(photo);
			selectView.setImageResource(R.drawable.image_selected_icon);
		}
		if (selectListener != null) {
			selectListener.onSelectChanged(selectedPhotos.size());
		}
	}

	private static boolean isPicked(PhotoItem photo) {
		return findPicked(photo) != null;
	}

	/**
	 * Matches by identity or by an equal non-null path, so a different PhotoItem for the same file
	 * counts as picked, and the stored one is the one removed.
	 */
	private static PhotoItem findPicked(PhotoItem photo) {
		for (PhotoItem item : selectedPhotos) {
			if (item == photo || (item.getPhotoPath() != null && item.getPhotoPath().equals(photo.getPhotoPath()))) {
				return item;
			}
		}
		return null;
	}
}
