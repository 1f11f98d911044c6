package sf.syt.hmt.net.request;

import android.content.Context;

import sf.syt.common.net.BaseRequest;

/**
 * The courier who handled a waybill (type "S"/"R"), for rating. Answers the courier in the EmployeeInfo form
 * (employeeCode, employeeName, employeeImageUrl, empTel, trafficType, serviceCount, empEvaluateList).
 */
public class CourierInfoRequest extends BaseRequest<Object> {

	public CourierInfoRequest(Context context) {
		super(context);
	}

	@Override
	protected String getPath() {
		return "courier/info";
	}

	public void setWaybillNo(String waybillNo) {
		put("waybillNo", waybillNo);
	}

	public void setWaybillType(String waybillType) {
		put("waybillType", waybillType);
	}

	public void setMemNo(String memNo) {
		put("memNo", memNo);
	}
}
