/*
 * All four feedback fields go in through one setParams call; the constructor puts no parameters of
 * its own.
 */
package sf.syt.hmt.net.request;

import android.content.Context;

import sf.syt.common.net.BaseRequest;

/**
 * Sends the user's feedback with its type. Answers nothing.
 */
public class FeedbackSubmitRequest extends BaseRequest<String> {

	public FeedbackSubmitRequest(Context context) {
		super(context);
	}

	@Override
	protected String getPath() {
		return "feedback/submit";
	}

	/**
	 * Each argument is put unchanged under its own parameter name.
	 */
	public void setParams(String feedbackType, String name, String telephone, String content) {
		put("feedbackType", feedbackType);
		put("name", name);
		put("telephone", telephone);
		put("content", content);
	}
}
