package sf.syt.cn.ui.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;

/**
 * A page's file input: the system picker opens under request code 1, and the screen answers the
 * page's callback in onActivityResult.
 */
final class FileChooserSupport {

	static final int REQUEST_CODE = 1;

	private FileChooserSupport() {
	}

	/**
	 * Opens the picker; false when no app can pick files.
	 */
	static boolean openPicker(Activity activity, String acceptType) {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		intent.setType(acceptType == null || acceptType.length() == 0 ? "*/*" : acceptType);
		try {
			activity.startActivityForResult(Intent.createChooser(intent, null), REQUEST_CODE);
			return true;
		} catch (ActivityNotFoundException e) {
			return false;
		}
	}

	/**
	 * Wraps a multi-file callback so a single picked file (or null) answers it.
	 */
	static ValueCallback<Uri> single(final ValueCallback<Uri[]> multi) {
		return new ValueCallback<Uri>() {
			@Override
			public void onReceiveValue(Uri value) {
				multi.onReceiveValue(value == null ? null : new Uri[] { value });
			}
		};
	}
}
