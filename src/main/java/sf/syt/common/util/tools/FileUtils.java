package sf.syt.common.util.tools;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Local file paths of content picked from other apps.
 */
public class FileUtils
{
	/**
	 * The file behind uri: a file: URI's path, or the DATA column of a content: URI; null when the
	 * content has no file.
	 */
	public static String getPath(Context context, Uri uri)
	{
		if (uri == null)
		{
			return null;
		}
		if ("file".equalsIgnoreCase(uri.getScheme()))
		{
			return uri.getPath();
		}
		if ("content".equalsIgnoreCase(uri.getScheme()))
		{
			Cursor cursor = null;
			try
			{
				cursor = context.getContentResolver().query(uri, new String[] { MediaStore.MediaColumns.DATA }, null,
						null, null);
				if (cursor != null && cursor.moveToFirst())
				{
					return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
				}
			}
			catch (RuntimeException e)
			{
				Logger.getInstance().warn("no path for " + uri + ": " + e);
			}
			finally
			{
				if (cursor != null)
				{
					cursor.close();
				}
			}
		}
		return null;
	}
}
