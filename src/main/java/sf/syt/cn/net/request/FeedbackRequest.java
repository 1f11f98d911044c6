/*
 * Feedback submission request for the "feedback/submit" path; the caller fills the sender fields
 * with setParams and the kind with setFeedbackType before the request is sent.
 */
package sf.syt.cn.net.request;

import android.content.Context;

import sf.syt.common.net.BaseRequest;

/**
 * Sends the user's feedback with its type. Answers nothing.
 */
public class FeedbackRequest extends BaseRequest<String> {

	public FeedbackRequest(Context context) {
		super(context);
	}

	@Override
	protected String getPath() {
		return "feedback/submit";
	}

	public void setParams(String userId, String name, String telephone, String content) {
		put("userId", userId);
		put("name", name);
		put("telephone", telephone);
		put("content", content);
	}

	/**
	 * Kept apart from setParams, so the feedback type is set by its own call.
	 */
	public void setFeedbackType(String feedbackType) {
		put("feedbackType", feedbackType);
	}
}
