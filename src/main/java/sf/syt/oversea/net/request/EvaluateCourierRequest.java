/*
 * Maps the oversea field names onto the courier rating request. The employee code becomes the
 * courier number, the speed score becomes the rate score, and the employee name is added as its
 * own parameter.
 */
package sf.syt.oversea.net.request;

import android.content.Context;

import sf.syt.hmt.net.request.EvaluationSubmitRequest;

/**
 * The member's rating of a courier (EvaluationSubmitRequest) under the oversea names.
 */
public class EvaluateCourierRequest extends EvaluationSubmitRequest {

	public EvaluateCourierRequest(Context context) {
		super(context);
	}

	public void setEmployeeCode(String employeeCode) {
		setCourierNo(employeeCode);
	}

	public void setEmployeeName(String employeeName) {
		// Put straight into the parameters under "employeeName"; no inherited setter is involved.
		put("employeeName", employeeName);
	}

	public void setSpeedScore(String speedScore) {
		setRateScore(speedScore);
	}
}
