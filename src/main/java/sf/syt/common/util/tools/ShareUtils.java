/*
 * Builds ACTION_SEND intents for plain text or for a file picture, wraps each in the system
 * chooser and starts it through start. start adds the new-task flag when needed and logs instead
 * of throwing when no app takes the intent.
 */
package sf.syt.common.util.tools;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import java.io.File;

/**
 * Hands text or a picture to the apps that can share it (the system chooser).
 */
public class ShareUtils
{
	public static void shareText(Context context, String title, String text)
	{
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, title);
		intent.putExtra(Intent.EXTRA_TEXT, text);
		start(context, Intent.createChooser(intent, title));
	}

	public static void shareImage(Context context, String path)
	{
		// A null or empty path shares nothing and opens no chooser.
		if (TextUtils.isEmpty(path))
		{
			return;
		}
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("image/*");
		intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
		start(context, Intent.createChooser(intent, null));
	}

	private static void start(Context context, Intent intent)
	{
		// Outside an Activity there is no task to start into, so FLAG_ACTIVITY_NEW_TASK is
		// required.
		if (!(context instanceof android.app.Activity))
		{
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		try
		{
			context.startActivity(intent);
		}
		catch (ActivityNotFoundException e)
		{
			Logger.getInstance().warn("nothing to share with");
		}
	}
}
