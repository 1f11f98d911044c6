/*
 * Sends the member number with one courier's code, name, phone and type to getPath's courier
 * detail path.
 */
package sf.syt.cn.net.request;

import android.content.Context;

import sf.syt.cn.model.bean.EmployeeInfo;
import sf.syt.common.net.BaseRequest;

/**
 * One courier with the tags members gave. Answers an EmployeeInfo.
 */
public class EmployeeRequest extends BaseRequest<EmployeeInfo> {

	public EmployeeRequest(Context context) {
		super(context);
	}

	@Override
	protected String getPath() {
		return "courier/detail";
	}

	public void setParams(String memNo, String empCode, String empName, String empTel, String empType) {
		put("memNo", memNo);
		// Code and name go under "employeeCode" and "employeeName", while phone and type keep the
		// short "emp" keys.
		put("employeeCode", empCode);
		put("employeeName", empName);
		put("empTel", empTel);
		put("empType", empType);
	}
}
