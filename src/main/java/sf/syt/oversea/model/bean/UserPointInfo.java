/*
 * Carries four string values across Android Parcels. writeToParcel writes totalPointVal,
 * gradeName, pointVal and gradeCode in that order, and CREATOR reads them back in the same order
 * into a fresh instance.
 */
package sf.syt.oversea.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class UserPointInfo implements Parcelable {
	String totalPointVal; //累计积分
	String gradeName; 
	String pointVal;    //可用积分
	String gradeCode;    //会员等级

	public static final Parcelable.Creator<UserPointInfo> CREATOR = new Creator<UserPointInfo>() {

		@Override
		public UserPointInfo[] newArray(int size) {
			return new UserPointInfo[size];
		}
		
		@Override
		public UserPointInfo createFromParcel(Parcel source) {
			UserPointInfo userPointInfo = new UserPointInfo();
			// The reads must follow writeToParcel's order exactly. All four fields are strings, so
			// swapping two reads would put one field's value into another with no error.
			userPointInfo.totalPointVal = source.readString();
			userPointInfo.gradeName = source.readString();
			userPointInfo.pointVal = source.readString();
			userPointInfo.gradeCode = source.readString();
			return userPointInfo;
		}
	};

	@Override
	public int describeContents() {
		// Only strings are written and no file descriptors, so no special content flags are
		// reported.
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

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(totalPointVal);
		dest.writeString(gradeName);
		dest.writeString(pointVal);
		dest.writeString(gradeCode);
	}
}
