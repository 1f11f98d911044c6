/*
 * Holds one person's contact details, service count, image link and a list of tag name and count
 * pairs. These are exposed both as public fields and as plain getters and setters over the same
 * fields, so either route reads and writes the same state.
 */
package sf.syt.cn.model.bean;

import java.util.List;

public class EmployeeInfo
{
	/**
	 * Non-static inner class: creating one with new needs an enclosing EmployeeInfo, as outer.new
	 * EvaluateBean(). Its count is text, not a number.
	 */
	public class EvaluateBean
	{
		public String tagName;
		public String tagNameCount;
	}
	/**
	 * The getter hands out this same list reference, so edits through it change this object; it
	 * stays null until set.
	 */
	public List<EvaluateBean> empEvaluateList;
	public String empTel;
	public String employeeCode;
	public String employeeImageUrl;
	public String employeeName;
	public String serviceCount;
	
	public String trafficType;
	
	public List<EvaluateBean> getEmpEvaluateList()
	{
		return empEvaluateList;
	}
	
	public String getEmpTel()
	{
		return empTel;
	}
	public String getEmployeeCode()
	{
		return employeeCode;
	}
	public String getEmployeeImageUrl()
	{
		return employeeImageUrl;
	}
	public String getEmployeeName()
	{
		return employeeName;
	}
	public String getServiceCount()
	{
		return serviceCount;
	}
	public String getTrafficType()
	{
		return trafficType;
	}
	public void setEmpEvaluateList(List<EvaluateBean> empEvaluateList)
	{
		this.empEvaluateList = empEvaluateList;
	}
	public void setEmpTel(String empTel)
	{
		this.empTel = empTel;
	}
	public void setEmployeeCode(String employeeCode)
	{
		this.employeeCode = employeeCode;
	}
	public void setEmployeeImageUrl(String employeeImageUrl)
	{
		this.employeeImageUrl = employeeImageUrl;
	}
	public void setEmployeeName(String employeeName)
	{
		this.employeeName = employeeName;
	}
	public void setServiceCount(String serviceCount)
	{
		this.serviceCount = serviceCount;
	}
	public void setTrafficType(String trafficType)
	{
		this.trafficType = trafficType;
	}
	
}
