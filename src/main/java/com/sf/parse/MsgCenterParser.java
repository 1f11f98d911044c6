package com.sf.parse;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sf.bean.Response;
import com.britenix.android.parse.DefaultJSONData;

import java.io.File;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Messages of the message centre (store/storeorder/message): "success", "message", and under
 * "result" an array of messages, each with "id", "title", "content", "token", "bno", "is_read",
 * "is_delete", "createTm" and "modifiedTm" (milliseconds) and "param_chr".
 */
public class MsgCenterParser implements DefaultJSONData {

	private Response response;

	private List<Result> result;

	public Response getResponse() {
		return response;
	}

	/**
	 * The messages of the last reply; null when it held no "result" array.
	 */
	public List<Result> getResult() {
		return result;
	}

	@Override
	public Object parse(String data) {
		try {
			JSONObject json = new JSONObject(data);
			response = new Response(json);
			JSONArray array = json.optJSONArray("result");
			if (array != null) {
				result = new Gson().fromJson(array.toString(), new TypeToken<List<Result>>() {
				}.getType());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	public Object parse(File file) {
		return null;
	}

	public static class Result {
		private String id;
		private String title;
		private String content;
		private String token;
		private String bno;
		private String is_read;
		private String is_delete;
		private long createTm;
		private long modifiedTm;
		private String param_chr;

		public String getId() {
			return id;
		}

		public String getTitle() {
			return title;
		}

		public String getContent() {
			return content;
		}

		public String getToken() {
			return token;
		}

		public String getBno() {
			return bno;
		}

		public String getIs_read() {
			return is_read;
		}

		public String getIs_delete() {
			return is_delete;
		}

		public long getCreateTm() {
			return createTm;
		}

		public long getModifiedTm() {
			return modifiedTm;
		}

		public String getParam_chr() {
			return param_chr;
		}
	}
}
