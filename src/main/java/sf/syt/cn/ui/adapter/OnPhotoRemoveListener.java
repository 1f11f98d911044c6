package sf.syt.cn.ui.adapter;

/**
 * Told which photo of the goods grid the user removed.
 */
public interface OnPhotoRemoveListener {

	void onPhotoRemoved(int deletePosition);
}
