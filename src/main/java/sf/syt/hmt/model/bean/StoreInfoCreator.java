/*
 * Rebuilds a StoreInfo from a parcel by reading its twenty-two strings in the order
 * StoreInfo.writeToParcel wrote them.
 */
package sf.syt.hmt.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

final class StoreInfoCreator implements Parcelable.Creator<StoreInfo> {
	/**
	 * Starts from an empty StoreInfo and fills its package-private fields directly. Each
	 * readString consumes the next value, so a field read out of order takes its neighbour's
	 * value, and a null that was written comes back as null.
	 */
	public StoreInfo createFromParcel(Parcel parcel) {
		StoreInfo info = new StoreInfo();
		info.store_id = parcel.readString();
		info.store_name = parcel.readString();
		info.phone = parcel.readString();
		info.address = parcel.readString();
		info.longitude = parcel.readString();
		info.latitude = parcel.readString();
		info.store_picUrl = parcel.readString();
		info.store_imageUrl = parcel.readString();
		info.distance = parcel.readString();
		info.service_content_type = parcel.readString();

		info.store_type = parcel.readString();
		info.detailAddress = parcel.readString();
		info.virtualAddr = parcel.readString();
		info.deptCode = parcel.readString();
		info.comment_total = parcel.readString();

		info.attention_total = parcel.readString();
		info.service_time = parcel.readString();
		info.isAttention = parcel.readString();
		info.commentStatus = parcel.readString();
		info.serviceTimeFes = parcel.readString();
		
		info.serviceTimeSat = parcel.readString();
		info.serviceTimeSun = parcel.readString();
		return info;
	}

	public StoreInfo[] newArray(int size) {
		return null;
	}
}
