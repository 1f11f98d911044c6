/*
 * Reads a check reply into a Response and a Result listing Score entries with who and level_type,
 * mapped by Gson from the nested "result" object. These classes mirror ServiceFeedbackCheckParser
 * member for member, though the two Result types are distinct. Fields keep the last parsed values,
 * and parse(File) always returns null.
 */
package com.sf.parse;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.sf.bean.Response;
import com.britenix.android.parse.DefaultJSONData;

import java.io.File;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 是否已经评价
 *
 * */
public class ServiceFeedbackOSCheckParser implements DefaultJSONData {
	private Response response;

	public Response getResponse() {
		return response;
	}

	public static class Result {

		public static class Score {

			private String who;

			/**
			 * level_type is kept as a string exactly as sent.
			 */
			@SerializedName("level_type")
			private String levelType;

			public Score() {
			}

			public Score(String who, String levelType) {
				this.who = who;
				this.levelType = levelType;
			}

			public String getWho() {
				return who;
			}

			public String getLevelType() {
				return levelType;
			}

			public void setWho(String who) {
				this.who = who;
			}

			public void setLevelType(String levelType) {
				this.levelType = levelType;
			}

		}

		private List<Score> scores;

		public List<Score> getScores() {
			return scores;
		}

		public void setScores(List<Score> scores) {
			this.scores = scores;
		}

	}

	/**
	 * 响应参数结果
	 * */
	private Result result;

	public Result getResult() {
		return result;
	}

	@Override
	public Object parse(String source) {
		try {
			JSONObject jsR = new JSONObject(source);
			response = new Response(jsR);

				Gson g = new Gson();
				// There is no success check: a JSONException from a missing "result" is printed,
				// and the previous result, or null, is returned.
				result = g.fromJson(jsR.getJSONObject("result").toString(),
						Result.class);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	public Object parse(File file) {
		return null;
	}
}
