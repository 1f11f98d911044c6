/*
 * Holds a person's name, number and phone, two pairs of count fields, an evaluation flag and a
 * list of tag items. All are public string or list fields with matching getters and setters that
 * add no logic.
 */
package sf.syt.cn.model.bean;

import java.util.List;

public class EvaluateInfoBean
{
    /**
     * The counts and the isEvaluate flag are strings, so callers must parse them and decide how to
     * treat null or non-numeric values.
     */
    public String sendFlowers;
    public String sendFlowersSum;
    public String breakEggs;
    public String breakEggsSum;
    public String empName;
    public String empNo;
    public String empTel;
    public String isEvaluate;
	/**
	 * Inner and non-static: an item is created as outer.new EvaluateBeanItem(), so it always holds
	 * a reference to an EvaluateInfoBean.
	 */
	public class EvaluateBeanItem
	{
		public String tagId;//内部编号
		
        public String tagName;//描述
        
        public String empCount;//评价标签总数
        
        public String memCount;//会员评价总数
        
        public String rank;//标签排序
	}
	//评价标签列表
	public List<EvaluateBeanItem> results;
	public String getBreakEggs()
	{
		return breakEggs;
	}
	public String getBreakEggsSum()
	{
		return breakEggsSum;
	}
	public String getEmpName()
	{
		return empName;
	}
	public String getEmpNo()
	{
		return empNo;
	}
	public String getEmpTel()
	{
		return empTel;
	}
	public String getIsEvaluate()
	{
		return isEvaluate;
	}
	/**
	 * Returns the stored list itself, possibly null, so changes made through it alter this bean.
	 */
	public List<EvaluateBeanItem> getResults()
	{
		return results;
	}
	public String getSendFlowers()
	{
		return sendFlowers;
	}
	public String getSendFlowersSum()
	{
		return sendFlowersSum;
	}
	public void setBreakEggs(String breakEggs)
	{
		this.breakEggs = breakEggs;
	}
	public void setBreakEggsSum(String breakEggsSum)
	{
		this.breakEggsSum = breakEggsSum;
	}
	public void setEmpName(String empName)
	{
		this.empName = empName;
	}
	public void setEmpNo(String empNo)
	{
		this.empNo = empNo;
	}
	public void setEmpTel(String empTel)
	{
		this.empTel = empTel;
	}
	public void setIsEvaluate(String isEvaluate)
	{
		this.isEvaluate = isEvaluate;
	}
	public void setResults(List<EvaluateBeanItem> results)
	{
		this.results = results;
	}
	public void setSendFlowers(String sendFlowers)
	{
		this.sendFlowers = sendFlowers;
	}
	public void setSendFlowersSum(String sendFlowersSum)
	{
		this.sendFlowersSum = sendFlowersSum;
	}
}
