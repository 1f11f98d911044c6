/*
 * Carries a user's points summary (total, current points, and a grade code and name) as four
 * strings that Android can pass between components. writeToParcel writes them in a fixed order and
 * CREATOR.createFromParcel reads them back in that order, so the two must match.
 */
package sf.syt.cn.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class UserPointInfo implements Parcelable {

	String totalPointVal;
	String gradeName;
	String pointVal;
	String gradeCode;
	
	
	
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
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order is the parcel layout: totalPointVal, gradeName, pointVal, gradeCode. It
		// must stay in step with createFromParcel below.
		dest.writeString(totalPointVal);
		dest.writeString(gradeName);
		dest.writeString(pointVal);
		dest.writeString(gradeCode);
	}
	
	public static final Parcelable.Creator<UserPointInfo> CREATOR = new Parcelable.Creator<UserPointInfo>() {

		@Override
		public UserPointInfo createFromParcel(Parcel in) {
			// Reads the four strings positionally into a new instance. Any field written as null
			// is restored as null.
			UserPointInfo info = new UserPointInfo();
			info.setTotalPointVal(in.readString());
			info.setGradeName(in.readString());
			info.setPointVal(in.readString());
			info.setGradeCode(in.readString());
			return info;
		}

		@Override
		public UserPointInfo[] newArray(int size) {
			return null;
		}
	};
}
