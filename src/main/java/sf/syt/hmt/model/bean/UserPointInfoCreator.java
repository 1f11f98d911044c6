/*
 * Rebuilds a UserPointInfo by reading its four strings in the order UserPointInfo.writeToParcel
 * wrote them, assigning the package-private fields directly.
 */
package sf.syt.hmt.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

final class UserPointInfoCreator implements Parcelable.Creator<UserPointInfo> {
	public UserPointInfo createFromParcel(Parcel parcel) {
		UserPointInfo info = new UserPointInfo();
		info.totalPointVal = parcel.readString();
		info.gradeName = parcel.readString();
		info.pointVal = parcel.readString();
		info.gradeCode = parcel.readString();
		return info;
	}

	public UserPointInfo[] newArray(int size) {
		return null;
	}
}
