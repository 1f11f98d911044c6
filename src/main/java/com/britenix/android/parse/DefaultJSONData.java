package com.britenix.android.parse;

import java.io.File;

/**
 * A parser of one answer of the server; it keeps what it read and returns the part its caller
 * wants.
 */
public interface DefaultJSONData {

	Object parse(String data);

	Object parse(File file);
}
