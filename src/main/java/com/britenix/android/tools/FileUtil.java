package com.britenix.android.tools;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class FileUtil {

	private FileUtil() {
	}

	/**
	 * Copies the stream into the file, creating missing parent folders and replacing an existing
	 * file. Both streams are closed afterwards.
	 */
	public static void saveStreamAsFile(InputStream inputStream, File file) throws IOException {
		File parent = file.getParentFile();
		if (parent != null && !parent.exists()) {
			parent.mkdirs();
		}
		OutputStream out = new FileOutputStream(file);
		try {
			byte[] buffer = new byte[4096];
			int len;
			while ((len = inputStream.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			out.flush();
		} finally {
			out.close();
			inputStream.close();
		}
	}
}
