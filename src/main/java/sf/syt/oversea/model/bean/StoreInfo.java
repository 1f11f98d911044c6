/*
 * Carries one store's data as strings so it can be passed between Android components in a Parcel.
 * writeToParcel writes all nineteen fields and CREATOR.createFromParcel reads them back in the
 * same fixed order, since a Parcel holds values by position only. The fields are package-private,
 * which lets CREATOR fill them directly, and getId and setId map to store_id.
 */
package sf.syt.oversea.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 门店信息实体类，实现Parcelable接口。可用于跨Activity传递门店信息。
 *
 */
public class StoreInfo implements Parcelable {

  /**
   * The constant CREATOR.
   */
  public static final Parcelable.Creator<StoreInfo> CREATOR = new Creator<StoreInfo>() {

    @Override
    public StoreInfo createFromParcel(Parcel source) {
      // Builds an empty instance and fills its fields directly rather than through setters.
      final StoreInfo mStoreInfo = new StoreInfo();
      // Reads must follow writeToParcel's order exactly: swapping or inserting a line shifts every
      // later value into the wrong field, so reading address before phone would put the phone
      // number into address.
      mStoreInfo.store_id = source.readString();
      mStoreInfo.store_name = source.readString();
      mStoreInfo.phone = source.readString();
      mStoreInfo.address = source.readString();
      mStoreInfo.longitude = source.readString();
      mStoreInfo.latitude = source.readString();
      mStoreInfo.store_picUrl = source.readString();
      mStoreInfo.store_imageUrl = source.readString();
      mStoreInfo.distance = source.readString();
      mStoreInfo.service_content_type = source.readString();
      mStoreInfo.store_type = source.readString();
      // detailAddress is a single string here, unlike the structured StoreAddressInfo in
      // ForwardServiceStoreInfo.
      mStoreInfo.detailAddress = source.readString();
      mStoreInfo.virtualAddr = source.readString();
      mStoreInfo.deptCode = source.readString();
      mStoreInfo.comment_total = source.readString();
      mStoreInfo.attention_total = source.readString();
      mStoreInfo.service_time = source.readString();
      // isAttention is read 18th, matching its position in writeToParcel; appending new fields
      // after commentStatus keeps the earlier positions intact.
      mStoreInfo.isAttention = source.readString();
      mStoreInfo.commentStatus = source.readString();
      return mStoreInfo;
    }

    @Override
    public StoreInfo[] newArray(int size) {
      return null;
    }
  };
  /**
   * The Address.
   */
  String address;
  /**
   * The Attention total.
   */
  String attention_total;
  /**
   * The Comment status.
   */
  String commentStatus;
  /**
   * The Comment total.
   */
  String comment_total;
  /**
   * The Dept code.
   */
  String deptCode;
  /**
   * The Detail address.
   */
  String detailAddress;
  /**
   * The Distance.
   */
  String distance;
  /**
   * The Attention Status.
   */
  String isAttention;
  /**
   * The Latitude.
   */
  String latitude;
  /**
   * The Longitude.
   */
  String longitude;
  /**
   * The Phone.
   */
  String phone;
  /**
   * The Service content type.
   */
  String service_content_type;
  /**
   * The Service time.
   */
  String service_time;
  /**
   * The Store id.
   */
  String store_id;
  /**
   * The Store image url.
   */
  String store_imageUrl;
  /**
   * The Store name.
   */
  String store_name;
  /**
   * The Store pic url.
   */
  String store_picUrl;
  /**
   * The Store type.
   */
  String store_type;
  /**
   * The Virtual addr.
   */
  String virtualAddr;

  /**
   * Getter names are camelCase while several fields use underscores, so getAttentionTotal, for
   * example, returns attention_total.
   */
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

  /**
   * distance is kept as text, with no unit or format enforced here.
   */
  public String getDistance() {
    return distance;
  }

  /**
   * Returns store_id; there is no separate id field, so setId and a parceled store_id write the
   * same value.
   */
  public String getId() {
    return store_id;
  }

  public String getIsAttention() {
    return isAttention;
  }

  /**
   * Latitude and longitude are strings; callers parse them before numeric use and must handle
   * null.
   */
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

  /**
   * Writes store_id, replacing any id read from a Parcel.
   */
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

  public void setServiceTime(String serviceTime) {
    this.service_time = serviceTime;
  }

  public void setStoreImageUrl(String storeImageUrl) {
    this.store_imageUrl = storeImageUrl;
  }

  public void setStoreName(String storeName) {
    this.store_name = storeName;
  }

  public void setStorePicUrl(String storePicUrl) {
    this.store_picUrl = storePicUrl;
  }

  public void setStoreType(String storeType) {
    this.store_type = storeType;
  }

  public void setVirtualAddr(String virtualAddr) {
    this.virtualAddr = virtualAddr;
  }

  @Override
  public int describeContents() {
    // Zero declares that the parcel holds no file descriptors, which fits content made only of
    // strings.
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // Writes in the order createFromParcel reads; writeString accepts null and readString returns
    // it as null, so unset fields round-trip as null.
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
    // commentStatus is written last; a field added to the class must be written and read at the
    // same position in both methods, or its value is lost in transit.
    dest.writeString(this.commentStatus);
  }
}
