/*
 * Sign-in point values plus the current sign-in status, as strings.
 */
package sf.syt.cn.model.bean;

/**
 * 签到状态model
 */
public class SignInStatusBean {
	public String curPoint;
	public String maxPoint;
	public String signInPoint;
	public String signInStatus;
	public String tomorrowPoint;
}
