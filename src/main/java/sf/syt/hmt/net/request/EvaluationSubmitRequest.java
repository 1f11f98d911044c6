/*
 * Puts the rating's identifiers and its four scores into the request by parameter name. Two
 * setters send under keys that differ from their own names.
 */
package sf.syt.hmt.net.request;

import android.content.Context;

import sf.syt.common.net.BaseRequest;

/**
 * The member's rating of a waybill's courier (four scores out of 5). Answers {"status": "0"}.
 */
public class EvaluationSubmitRequest extends BaseRequest<Object> {

	public EvaluationSubmitRequest(Context context) {
		super(context);
	}

	@Override
	protected String getPath() {
		return "courier/evaluate";
	}

	public void setMemNo(String memNo) {
		put("memNo", memNo);
	}

	public void setWaybillNo(String waybillNo) {
		put("waybillNo", waybillNo);
	}

	/**
	 * Sent as "employeeCode", the key the courier lookup answers with, so that code can be passed
	 * here as is.
	 */
	public void setCourierNo(String courierNo) {
		put("employeeCode", courierNo);
	}

	public void setCourierType(String courierType) {
		put("courierType", courierType);
	}

	/**
	 * Scores are strings out of 5, e.g. "4".
	 */
	public void setImageScore(String imageScore) {
		put("imageScore", imageScore);
	}

	/**
	 * Sent under "speedScore", not under the setter's name.
	 */
	public void setRateScore(String speedScore) {
		put("speedScore", speedScore);
	}

	public void setAttitudeScore(String attitudeScore) {
		put("attitudeScore", attitudeScore);
	}

	public void setProficiencyScore(String proficiencyScore) {
		put("proficiencyScore", proficiencyScore);
	}
}
