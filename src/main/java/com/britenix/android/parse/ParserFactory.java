package com.britenix.android.parse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Picks the parser for ConnectNetHelper.getParseType().
 */
public class ParserFactory implements ParserFactoryInterface {

	/** JSON answers, parsed by the helper's own DefaultJSONData (every helper uses it). */
	public static final int PARSE_TYPE_JSON = 100;

	@Override
	public ParserInterface createParser(int parseType) {
		switch (parseType) {
		case PARSE_TYPE_JSON:
			return new JSONParser();
		default:
			throw new IllegalArgumentException("unknown parse type " + parseType);
		}
	}

	/**
	 * Hands the body to the DefaultJSONData that the helper gave and answers with that parser
	 * itself, which the helpers' requestSuccess cast back to their parser type. A body that is no
	 * JSON object or array counts as a parse error (JSONException) unless the parser made
	 * something of it (the coupon parsers' plain "n0l0gin" answer, for one). A helper that reads
	 * nothing of the answer (initParser() null: message delete/update) gets the body itself.
	 */
	static class JSONParser implements ParserInterface {

		@Override
		public Object parse(String data, Object structObject) throws Exception {
			if (structObject == null) {
				return data;
			}
			if (!(structObject instanceof DefaultJSONData)) {
				throw new IllegalArgumentException("parser object is not a DefaultJSONData: "
						+ structObject);
			}
			Object parsed = ((DefaultJSONData) structObject).parse(data);
			if (parsed == null && !isJson(data)) {
				throw new JSONException("not a JSON object or array");
			}
			return structObject;
		}

		private static boolean isJson(String data) {
			if (data == null) {
				return false;
			}
			try {
				Object value = new JSONTokener(data).nextValue();
				return value instanceof JSONObject || value instanceof JSONArray;
			} catch (JSONException e) {
				return false;
			}
		}
	}
}
