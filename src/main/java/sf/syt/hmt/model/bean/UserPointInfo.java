/*
 * Carries a user's point total, grade name and code, and the points from a single operation, all
 * as strings, and passes them between Android components as a Parcelable. writeToParcel writes the
 * four fields in declaration order, and UserPointInfoCreator reads them back in that same order.
 */
package sf.syt.hmt.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class UserPointInfo implements Parcelable {

	public static final Parcelable.Creator<UserPointInfo> CREATOR = new UserPointInfoCreator();

	String totalPointVal; // 用户实时总积分
	String gradeName; // 用户等级名称
	String pointVal; // 执行本次操作时的单次积分
	String gradeCode; // 用户等级编码

	public int describeContents() {
		return 0;
	}

	public String getGradeCode() {
		return gradeCode;
	}

	public String getGradeName() {
		return gradeName;
	}

	public String getPointVal() {
		return pointVal;
	}

	public String getTotalPointVal() {
		return totalPointVal;
	}

	public void setGradeCode(String gradeCode) {
		this.gradeCode = gradeCode;
	}

	public void setGradeName(String gradeName) {
		this.gradeName = gradeName;
	}

	public void setPointVal(String pointVal) {
		this.pointVal = pointVal;
	}

	public void setTotalPointVal(String totalPointVal) {
		this.totalPointVal = totalPointVal;
	}

	/**
	 * The write order here must match UserPointInfoCreator.createFromParcel; the flags argument i
	 * is ignored.
	 */
	public void writeToParcel(Parcel parcel, int i) {
		parcel.writeString(totalPointVal);
		parcel.writeString(gradeName);
		parcel.writeString(pointVal);
		parcel.writeString(gradeCode);
	}

}
