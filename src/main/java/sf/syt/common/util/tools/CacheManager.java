/*
 * Each key maps to one file, named by the URL-encoded key, inside the cache folder. Every read and
 * write goes through the synchronized putBytes and getBytes, so the many put and get names all
 * behave the same way. A null value deletes the file. For a key with no file, getBytes gives null
 * and getString gives "". getInstance builds the single instance, and builds it again if its
 * folder has gone.
 */
package sf.syt.common.util.tools;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * A small file cache of lists and settings in the app's cache folder ("syt_cache"), one file per
 * key. Every value is kept as bytes; text goes in and comes out as UTF-8. A missing key reads as
 * "".
 */
public class CacheManager
{
	private static CacheManager instance;
	private final File dir;

	private CacheManager(Context context)
	{
		dir = new File(context.getApplicationContext().getCacheDir(), "syt_cache");
		if (!dir.exists())
		{
			dir.mkdirs();
		}
	}

	public static synchronized CacheManager getInstance(Context context)
	{
		// If the folder was removed from outside, for example when the app's cache was cleared, a
		// new instance is built and its constructor creates the folder again.
		if (instance == null || !instance.dir.exists())
		{
			instance = new CacheManager(context);
		}
		return instance;
	}

	private File file(String key)
	{
		try
		{
			// Encoding keeps keys with characters such as / from naming a subfolder: "a/b" becomes
			// the file "a%2Fb".
			return new File(dir, URLEncoder.encode(key, "UTF-8"));
		}
		catch (UnsupportedEncodingException e)
		{
			throw new IllegalStateException(e);
		}
	}

	public synchronized void putBytes(String key, byte[] value)
	{
		if (key == null)
		{
			return;
		}
		File f = file(key);
		if (value == null)
		{
			f.delete();
			return;
		}
		OutputStream out = null;
		try
		{
			out = new FileOutputStream(f);
			out.write(value);
		}
		catch (IOException e)
		{
			Logger.getInstance().warn("cache write " + key + ": " + e);
			close(out);
			// A failed write removes the partial file, so later reads see a missing key instead of
			// cut-off data.
			f.delete();
		}
		finally
		{
			close(out);
		}
	}

	public synchronized byte[] getBytes(String key)
	{
		File f = file(key);
		if (!f.exists())
		{
			return null;
		}
		InputStream in = null;
		try
		{
			in = new FileInputStream(f);
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			// Copies in 4096-byte chunks until read reports no more bytes.
			while ((n = in.read(buf)) > 0)
			{
				bytes.write(buf, 0, n);
			}
			return bytes.toByteArray();
		}
		catch (IOException e)
		{
			Logger.getInstance().warn("cache read " + key + ": " + e);
			return null;
		}
		finally
		{
			close(in);
		}
	}

	public void put(String key, byte[] value)
	{
		putBytes(key, value);
	}

	public void put(String key, String value)
	{
		putString(key, value);
	}

	public void putString(String key, String value)
	{
		try
		{
			putBytes(key, value == null ? null : value.getBytes("UTF-8"));
		}
		catch (UnsupportedEncodingException e)
		{
			throw new IllegalStateException(e);
		}
	}

	public void putCache(String key, String value)
	{
		putString(key, value);
	}

	public String getString(String key)
	{
		byte[] bytes = getBytes(key);
		if (bytes == null)
		{
			// A missing key and one that could not be read both come back as "", the same as a
			// stored empty text.
			return "";
		}
		try
		{
			return new String(bytes, "UTF-8");
		}
		catch (UnsupportedEncodingException e)
		{
			throw new IllegalStateException(e);
		}
	}

	public String get(String key)
	{
		return getString(key);
	}

	public String getFromBytes(String key)
	{
		return getString(key);
	}

	public void remove(String key)
	{
		putBytes(key, null);
	}

	/** Deletes every cached entry. */
	public synchronized void clear()
	{
		// listFiles gives null when the folder cannot be listed, and then nothing is deleted.
		File[] files = dir.listFiles();
		if (files != null)
		{
			for (File f : files)
			{
				f.delete();
			}
		}
	}

	private static void close(java.io.Closeable c)
	{
		if (c != null)
		{
			try
			{
				c.close();
			}
			catch (IOException ignored)
			{
			}
		}
	}

	public String getCache(String key)
	{
		return getString(key);
	}
}
