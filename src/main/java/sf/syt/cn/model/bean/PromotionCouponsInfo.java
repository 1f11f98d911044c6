/*
 * Holds one promotion coupon record as thirteen string fields, read and written through plain
 * getters and setters. It is also passed between Android components as a Parcel: writeToParcel
 * writes every field in a fixed order, and CREATOR.createFromParcel reads them back in that same
 * order into a new instance. The two sequences match only by position, so adding, removing or
 * reordering a field means changing both together. The fields have package-private access so the
 * creator can assign them directly.
 */
package sf.syt.cn.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class PromotionCouponsInfo implements Parcelable {
	/**
	 * Package-private rather than private so the nested CREATOR can fill each field straight from
	 * the parcel without calling setters.
	 */
	String activeDesc;
	String activeImgUrl;
	String activeInfoUrl;
	String activeResource;
	String activeTimeDesc;
	String companyName;
	String couponsNo;
	String couponsType;
	String couponsValue;
	String couponsValueUrl;
	String createTm;
	String id;
	String modifyTm;

	@Override
	public int describeContents() {
		// Zero tells the Parcelable framework that the flattened form has no special objects such
		// as file descriptors; every field here is a plain string.
		return 0;
	}
	public String getActiveDesc() {
		return this.activeDesc;
	}

	public String getActiveImgUrl() {
		return this.activeImgUrl;
	}

	public String getActiveInfoUrl() {
		return this.activeInfoUrl;
	}

	public String getActiveResource() {
		return this.activeResource;
	}

	public String getActiveTimeDesc() {
		return this.activeTimeDesc;
	}

	public String getCompanyName() {
		return this.companyName;
	}

	public String getCouponsNo() {
		return this.couponsNo;
	}

	public String getCouponsType() {
		return this.couponsType;
	}

	public String getCouponsValue() {
		return this.couponsValue;
	}

	public String getCouponsValueUrl() {
		return this.couponsValueUrl;
	}

	public String getCreateTm() {
		return this.createTm;
	}

	public String getId() {
		return this.id;
	}

	public String getModifyTm() {
		return this.modifyTm;
	}

	public void setActiveDesc(String activeDesc) {
		this.activeDesc = activeDesc;
	}

	public void setActiveImgUrl(String activeImgUrl) {
		this.activeImgUrl = activeImgUrl;
	}

	public void setActiveInfoUrl(String activeInfoUrl) {
		this.activeInfoUrl = activeInfoUrl;
	}

	public void setActiveResource(String activeResource) {
		this.activeResource = activeResource;
	}

	public void setActiveTimeDesc(String activeTimeDesc) {
		this.activeTimeDesc = activeTimeDesc;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public void setCouponsNo(String couponsNo) {
		this.couponsNo = couponsNo;
	}

	public void setCouponsType(String couponsType) {
		this.couponsType = couponsType;
	}

	public void setCouponsValue(String couponsValue) {
		this.couponsValue = couponsValue;
	}

	public void setCouponsValueUrl(String couponsValueUrl) {
		this.couponsValueUrl = couponsValueUrl;
	}

	public void setCreateTm(String createTm) {
		this.createTm = createTm;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setModifyTm(String modifyTm) {
		this.modifyTm = modifyTm;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Fields are written in declaration order. Parcel strings carry no names, so
		// createFromParcel must read them in exactly this order. A null field is written as a null
		// string and read back as null.
		dest.writeString(this.activeDesc);
		dest.writeString(this.activeImgUrl);
		dest.writeString(this.activeInfoUrl);
		dest.writeString(this.activeResource);
		dest.writeString(this.activeTimeDesc);
		dest.writeString(this.companyName);
		dest.writeString(this.couponsNo);
		dest.writeString(this.couponsType);
		dest.writeString(this.couponsValue);
		dest.writeString(this.couponsValueUrl);
		dest.writeString(this.createTm);
		dest.writeString(this.id);
		dest.writeString(this.modifyTm);
	}

	/**
	 * The static CREATOR field is what the Parcelable framework looks up to rebuild a
	 * PromotionCouponsInfo from a parcel.
	 */
	public static final Parcelable.Creator<PromotionCouponsInfo> CREATOR = new Parcelable.Creator<PromotionCouponsInfo>() {
		@Override
		public PromotionCouponsInfo createFromParcel(Parcel source) {
			// Starts from the implicit no-argument constructor, so every field is null until the
			// matching readString assigns it.
			PromotionCouponsInfo info = new PromotionCouponsInfo();
			// Each readString consumes the next string in the parcel, mirroring the writeString
			// sequence above one for one.
			info.activeDesc = source.readString();
			info.activeImgUrl = source.readString();
			info.activeInfoUrl = source.readString();
			info.activeResource = source.readString();
			info.activeTimeDesc = source.readString();
			info.companyName = source.readString();
			info.couponsNo = source.readString();
			info.couponsType = source.readString();
			info.couponsValue = source.readString();
			info.couponsValueUrl = source.readString();
			info.createTm = source.readString();
			info.id = source.readString();
			info.modifyTm = source.readString();
			return info;
		}

		@Override
		public PromotionCouponsInfo[] newArray(int size) {
			return null;
		}
	};
}
