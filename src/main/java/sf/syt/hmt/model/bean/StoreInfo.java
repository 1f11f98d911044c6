/*
 * Holds one store's details as strings and carries them between Android components as a
 * Parcelable. writeToParcel writes all twenty-two fields in a fixed order, and StoreInfoCreator,
 * exposed through CREATOR, reads them back in that same order into a new instance. The getters and
 * setters only read and assign fields. None of them parses numbers or coordinates, so callers
 * convert values such as distance or latitude themselves.
 */
package sf.syt.hmt.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class StoreInfo implements Parcelable {

	/**
	 * Android finds this field by name when rebuilding instances from a parcel, so it must stay
	 * public static final and keep the name CREATOR.
	 */
	public static final Parcelable.Creator<StoreInfo> CREATOR = new StoreInfoCreator();

	/**
	 * Fields are package-private so StoreInfoCreator, in the same package, can assign them
	 * directly while unparceling. Their declaration order here matches the parcel order.
	 */
	String store_id;
	String store_name;
	String phone;
	String address;
	String longitude;
	String latitude;
	String store_picUrl;
	String store_imageUrl;
	String distance; // 与网点的距离
	String service_content_type;// 商家配置项
	String store_type; // 门店类型
	String detailAddress; // 详细地址
	String virtualAddr; // 虚拟地址
	String deptCode; // 所属揽派件单位编码
	String comment_total; // 评论总次数
	String attention_total; // 关注总次数
	String service_time;// 营业时间
	String isAttention; // 是否关注 1关注了 0没有关注
	String commentStatus; // 是否被评价过 1被评价过 0没有
	String serviceTimeFes;
	String serviceTimeSat;// 营业时间周六
	String serviceTimeSun;// 营业时间周日

	/**
	 * Returns 0 because no field is a file descriptor, so no special contents flag is reported.
	 */
	public int describeContents() {
		return 0;
	}

	public String getAddress() {
		return address;
	}

	public String getAttentionTotal() {
		return attention_total;
	}

	public String getCommentStatus() {
		return commentStatus;
	}

	public String getCommentTotal() {
		return comment_total;
	}

	public String getDeptCode() {
		return deptCode;
	}

	public String getDetailAddress() {
		return detailAddress;
	}

	public String getDistance() {
		return distance;
	}

	/** The store's longitude, under the name the store list item uses. */
	public String getGl_X() {
		return longitude;
	}

	/** The store's latitude, under the name the store list item uses. */
	public String getGl_Y() {
		return latitude;
	}

	/** The store's phone number(s), ";"-separated, under the name the store list item uses. */
	public String getCalltel() {
		return phone;
	}

	/** The store id, under the name the store list item uses. */
	public String getStoreNo() {
		return store_id;
	}

	/**
	 * Returns the same store_id as getStoreNo. setId is the only setter for that field, so the two
	 * getters always agree.
	 */
	public String getId() {
		return store_id;
	}

	public String getIsAttention() {
		return isAttention;
	}

	public String getLatitude() {
		return latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public String getPhone() {
		return phone;
	}

	public String getServiceContentType() {
		return service_content_type;
	}

	public String getServiceTime() {
		return service_time;
	}

	public String getServiceTimeFes() {
		return serviceTimeFes;
	}

	public String getServiceTimeSat() {
		return serviceTimeSat;
	}

	public String getServiceTimeSun() {
		return serviceTimeSun;
	}

	public String getStoreImageUrl() {
		return store_imageUrl;
	}

	public String getStoreName() {
		return store_name;
	}

	public String getStorePicUrl() {
		return store_picUrl;
	}

	public String getStoreType() {
		return store_type;
	}

	public String getVirtualAddr() {
		return virtualAddr;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setAttentionTotal(String attention_total) {
		this.attention_total = attention_total;
	}

	public void setCommentStatus(String commentStatus) {
		this.commentStatus = commentStatus;
	}

	public void setCommentTotal(String comment_total) {
		this.comment_total = comment_total;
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

	public void setId(String store_id) {
		this.store_id = store_id;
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

	public void setServiceContentType(String service_content_type) {
		this.service_content_type = service_content_type;
	}

	public void setServiceTime(String service_time) {
		this.service_time = service_time;
	}

	public void setServiceTimeFes(String serviceTimeFes) {
		this.serviceTimeFes = serviceTimeFes;
	}

	public void setServiceTimeSat(String serviceTimeSat) {
		this.serviceTimeSat = serviceTimeSat;
	}

	public void setServiceTimeSun(String serviceTimeSun) {
		this.serviceTimeSun = serviceTimeSun;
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

	/**
	 * Writes every field as a string, nulls included, in one fixed order; the flags argument i is
	 * not used. StoreInfoCreator.createFromParcel reads in exactly this order, so adding, removing
	 * or moving a field here must be mirrored there. Otherwise values shift into the wrong fields:
	 * for example, swapping the longitude and latitude writes here alone would rebuild each store
	 * with its coordinates swapped.
	 */
	public void writeToParcel(Parcel parcel, int i) {
		parcel.writeString(store_id);
		parcel.writeString(store_name);
		parcel.writeString(phone);
		parcel.writeString(address);
		parcel.writeString(longitude);
		parcel.writeString(latitude);
		parcel.writeString(store_picUrl);
		parcel.writeString(store_imageUrl);
		parcel.writeString(distance);
		parcel.writeString(service_content_type);

		// The second group, store_type through comment_total, pairs with the reads of the same
		// group in StoreInfoCreator.
		parcel.writeString(store_type);
		parcel.writeString(detailAddress);
		parcel.writeString(virtualAddr);
		parcel.writeString(deptCode);
		parcel.writeString(comment_total);

		parcel.writeString(attention_total);
		parcel.writeString(service_time);
		parcel.writeString(isAttention);
		parcel.writeString(commentStatus);
		parcel.writeString(serviceTimeFes);

		// These are the last two values written, so anything appended after them must also be read
		// last in the creator.
		parcel.writeString(serviceTimeSat);
		parcel.writeString(serviceTimeSun);
	}

}
