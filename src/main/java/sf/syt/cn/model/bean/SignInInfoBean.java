/*
 * Sign-in point values returned by the server, all kept as strings.
 */
package sf.syt.cn.model.bean;

/**
 * 签到info
 */
public class SignInInfoBean {
	public String curPoint;
	public String maxPoint;
	public String signInPoint;
	public String tomorrowPoint;
}
