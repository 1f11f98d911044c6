/*
 * Both DefaultJSONData parse overloads return null without reading their input.
 */
package com.sf.parse;

import com.britenix.android.parse.DefaultJSONData;

import java.io.File;

public class PostCodeParser implements DefaultJSONData {

	@Override
	public Object parse(String jsonData) {
		return null;
	}

	@Override
	public Object parse(File jsonFile) {
		return null;
	}


}
