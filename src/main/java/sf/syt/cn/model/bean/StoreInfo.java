/*
 * Holds one store's listing data, covering name, contacts, coordinates, images, service details
 * and follow and comment counters, as nineteen string fields. Getters and setters use camelCase
 * names, while several fields use underscores; getId and setId in particular read and write
 * store_id. writeToParcel flattens all nineteen fields in its own order, which differs from the
 * declaration order, and CREATOR.createFromParcel reads them back in that same order into a new
 * instance. Strings in a parcel match only by position, so any field change must be made
 * identically in both lists.
 */
package sf.syt.cn.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class StoreInfo implements Parcelable {
	/**
	 * 是否已关注
	 */
	String isAttention;
	/**
	 * 评论状态
	 */
	String commentStatus;
	/**
	 * Package-private so the nested CREATOR can assign every field directly while unparceling.
	 */
	String address;
	/**
	 * Underscored fields are reached through camelCase accessors, for example getAttentionTotal
	 * for attention_total, so searching by accessor name will not find the field.
	 */
	String attention_total;
	String comment_total;
	String deptCode;
	String detailAddress;
	/**
	 * Distance, latitude and longitude are strings; nothing here parses them, so numeric checks
	 * fall to the callers.
	 */
	String distance;
	String latitude;
	String longitude;

	String phone;
	String service_content_type;
	String service_time;
	String store_id;
	String store_imageUrl;
	String store_name;
	String store_picUrl;

	String store_type;

	String virtualAddr;

	@Override
	public int describeContents() {
		// Zero means the parcel carries no file descriptors or other special objects.
		return 0;
	}

	public String getAddress() {
		return this.address;
	}

	public String getAttentionTotal() {
		return this.attention_total;
	}
	
	public String getCommentStatus() {
		return this.commentStatus;
	}

	public String getCommentTotal() {
		return this.comment_total;
	}

	public String getDeptCode() {
		return this.deptCode;
	}

	public String getDetailAddress() {
		return this.detailAddress;
	}

	public String getDistance() {
		return this.distance;
	}

	/**
	 * The store's identifier is exposed as id even though the field is store_id.
	 */
	public String getId() {
		return this.store_id;
	}

	public String getIsAttention() {
		return this.isAttention;
	}

	public String getLatitude() {
		return this.latitude;
	}

	public String getLongitude() {
		return this.longitude;
	}

	public String getPhone() {
		return this.phone;
	}

	public String getServiceContentType() {
		return this.service_content_type;
	}

	public String getServiceTime() {
		return this.service_time;
	}

	public String getStoreImageUrl() {
		return this.store_imageUrl;
	}

	public String getStoreName() {
		return this.store_name;
	}

	public String getStorePicUrl() {
		return this.store_picUrl;
	}

	public String getStoreType() {
		return this.store_type;
	}

	public String getVirtualAddr() {
		return this.virtualAddr;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setAttentionTotal(String attentionTotal) {
		this.attention_total = attentionTotal;
	}

	public void setCommentStatus(String commentStatus) {
		this.commentStatus = commentStatus;
	}

	public void setCommentTotal(String commentTotal) {
		this.comment_total = commentTotal;
	}

	public void setDeptCode(String deptCode) {
		this.deptCode = deptCode;
	}

	public void setDetailAddress(String detailAddress) {
		this.detailAddress = detailAddress;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public void setId(String id) {
		this.store_id = id;
	}

	public void setIsAttention(String isAttention) {
		this.isAttention = isAttention;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setServiceContentType(String serviceContentType) {
		this.service_content_type = serviceContentType;
	}

	public void setServiceTime(String service_time) {
		this.service_time = service_time;
	}

	public void setStoreImageUrl(String store_imageUrl) {
		this.store_imageUrl = store_imageUrl;
	}

	public void setStoreName(String store_name) {
		this.store_name = store_name;
	}

	public void setStorePicUrl(String store_picUrl) {
		this.store_picUrl = store_picUrl;
	}

	public void setStoreType(String store_type) {
		this.store_type = store_type;
	}

	public void setVirtualAddr(String virtualAddr) {
		this.virtualAddr = virtualAddr;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Starts with store_id and does not follow declaration order. isAttention and
		// commentStatus are declared first but written last. createFromParcel must read in this
		// exact sequence, or every later value shifts into the wrong field.
		dest.writeString(this.store_id);
		dest.writeString(this.store_name);
		dest.writeString(this.phone);
		dest.writeString(this.address);
		dest.writeString(this.longitude);
		dest.writeString(this.latitude);
		dest.writeString(this.store_picUrl);
		dest.writeString(this.store_imageUrl);
		dest.writeString(this.distance);
		dest.writeString(this.service_content_type);
		dest.writeString(this.store_type);
		dest.writeString(this.detailAddress);
		dest.writeString(this.virtualAddr);
		dest.writeString(this.deptCode);
		dest.writeString(this.comment_total);
		dest.writeString(this.attention_total);
		dest.writeString(this.service_time);
		dest.writeString(this.isAttention);
		dest.writeString(this.commentStatus);
	}

	public static final Parcelable.Creator<StoreInfo> CREATOR = new Parcelable.Creator<StoreInfo>() {
		@Override
		public StoreInfo createFromParcel(Parcel source) {
			StoreInfo storeInfo = new StoreInfo();
			// Reads mirror the write sequence one for one; for example the fifth string is
			// longitude and the sixth latitude, just as they were written.
			storeInfo.store_id = source.readString();
			storeInfo.store_name = source.readString();
			storeInfo.phone = source.readString();
			storeInfo.address = source.readString();
			storeInfo.longitude = source.readString();
			storeInfo.latitude = source.readString();
			storeInfo.store_picUrl = source.readString();
			storeInfo.store_imageUrl = source.readString();
			storeInfo.distance = source.readString();
			storeInfo.service_content_type = source.readString();
			storeInfo.store_type = source.readString();
			storeInfo.detailAddress = source.readString();
			storeInfo.virtualAddr = source.readString();
			storeInfo.deptCode = source.readString();
			storeInfo.comment_total = source.readString();
			storeInfo.attention_total = source.readString();
			storeInfo.service_time = source.readString();
			storeInfo.isAttention = source.readString();
			// commentStatus is the nineteenth and final string, matching the last writeString.
			storeInfo.commentStatus = source.readString();
			return storeInfo;
		}

		@Override
		public StoreInfo[] newArray(int size) {
			return null;
		}
	};
}
