/*
 * Carries one points-history entry as seven strings and lets Android pass it between components as
 * a Parcelable. writeToParcel writes the fields in a fixed order. CREATOR.createFromParcel reads
 * them back in that same order through the setters, so the two sequences must always be changed
 * together.
 */
package sf.syt.cn.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class UserPointDetailInfo implements Parcelable{

	String keyWord;
	String createTm;
	String curTotalPoint;
	String detailDesc;
	String sourceCode;
	String thisPoint;
	String type;
	
	
	public String getCreateTm() {
		return createTm;
	}
	public String getCurTotalPoint() {
		return curTotalPoint;
	}
	public String getDetailDesc() {
		return detailDesc;
	}
	public String getKeyWord() {
		return keyWord;
	}
	public String getSourceCode() {
		return sourceCode;
	}
	public String getThisPoint() {
		return thisPoint;
	}
	public String getType() {
		return type;
	}
	public void setCreateTm(String createTm) {
		this.createTm = createTm;
	}
	public void setCurTotalPoint(String curTotalPoint) {
		this.curTotalPoint = curTotalPoint;
	}
	public void setDetailDesc(String detailDesc) {
		this.detailDesc = detailDesc;
	}
	public void setKeyWord(String keyWord) {
		this.keyWord = keyWord;
	}
	public void setSourceCode(String sourceCode) {
		this.sourceCode = sourceCode;
	}
	public void setThisPoint(String thisPoint) {
		this.thisPoint = thisPoint;
	}
	public void setType(String type) {
		this.type = type;
	}
	@Override
	public int describeContents() {
		// Returns 0 because none of the fields holds a file descriptor or other special object.
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The parcel has no field names, so this order is the format: keyWord, createTm,
		// curTotalPoint, detailDesc, sourceCode, thisPoint, type. Swapping two writes without
		// swapping the matching reads would silently swap those values.
		dest.writeString(keyWord);
		dest.writeString(createTm);
		dest.writeString(curTotalPoint);
		dest.writeString(detailDesc);
		dest.writeString(sourceCode);
		dest.writeString(thisPoint);
		dest.writeString(type);
	}
	
	public static final Parcelable.Creator<UserPointDetailInfo> CREATOR = new Parcelable.Creator<UserPointDetailInfo>() {

		@Override
		public UserPointDetailInfo createFromParcel(Parcel in) {
			// Builds a fresh instance and fills it by position. Parcel.writeString and readString
			// carry null, so a field that was null when written comes back as null.
			UserPointDetailInfo info = new UserPointDetailInfo();
			info.setKeyWord(in.readString());
			info.setCreateTm(in.readString());
			info.setCurTotalPoint(in.readString());
			info.setDetailDesc(in.readString());
			info.setSourceCode(in.readString());
			info.setThisPoint(in.readString());
			info.setType(in.readString());
			return info;
		}

		@Override
		public UserPointDetailInfo[] newArray(int size) {
			return null;
		}
	};
}
