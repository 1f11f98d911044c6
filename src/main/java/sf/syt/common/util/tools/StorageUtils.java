package sf.syt.common.util.tools;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;

import sf.syt.common.base.BaseApplication;

/**
 * The external storage the app downloads its updates to.
 */
public class StorageUtils
{
	/** Where downloaded update packages go: the app's own external files folder, which needs no permission. */
	public static String downloadDir = new File(BaseApplication.getInstance().getExternalFilesDir(null), "download").getAbsolutePath();

	public static boolean isExternalStorageAvailable()
	{
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/** Free space of the shared storage in megabytes (0 when it is not mounted). */
	public static float getAvailableSpaceMb()
	{
		if (!isExternalStorageAvailable())
		{
			return 0;
		}
		StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
		return (float) stat.getAvailableBlocks() * stat.getBlockSize() / 1024f / 1024f;
	}
}
