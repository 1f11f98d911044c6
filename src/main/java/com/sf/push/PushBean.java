package com.sf.push;

/**
 * The JSON content of a push bind reply, read with Gson by PushMessageReceiver, e.g.
 * {"request_id":"...","response_params":{"appid":"...","channel_id":"...","user_id":"..."}}.
 */
public class PushBean {

	private ResponseParams response_params;

	public ResponseParams getResponse_params() {
		return response_params;
	}

	public static class ResponseParams {

		private String user_id;

		public String getUser_id() {
			return user_id;
		}
	}
}
