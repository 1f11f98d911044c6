/*
 * Rebuilds an AddressInfo from a Parcel by reading back the strings that AddressInfo.writeToParcel
 * wrote, in the same order.
 */
package sf.syt.hmt.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Package-private, so it can assign AddressInfo's package-private fields without setters.
 */
final class AddressInfoCreator implements Parcelable.Creator<AddressInfo> {
	@Override
	public AddressInfo createFromParcel(Parcel source) {
		// Each readString consumes the next string in sequence, so this order must mirror
		// writeToParcel field for field or the values shift into the wrong fields.
		AddressInfo addressInfo = new AddressInfo();
		addressInfo.memNo = source.readString();
		addressInfo.userAddressId = source.readString();
		addressInfo.addressType = source.readString();
		addressInfo.fullname = source.readString();
		addressInfo.createTm = source.readString();
		addressInfo.modifiedTm = source.readString();
		addressInfo.lastUseTime = source.readString();
		addressInfo.countryName = source.readString();
		addressInfo.provinceName = source.readString();
		addressInfo.cityName = source.readString();
		addressInfo.countyName = source.readString();
		addressInfo.countryCode = source.readString();
		addressInfo.provinceId = source.readString();
		addressInfo.cityId = source.readString();
		addressInfo.countyId = source.readString();
		addressInfo.regionCode = source.readString();
		addressInfo.phone = source.readString();
		addressInfo.mobile = source.readString();
		addressInfo.mobilCode = source.readString();
		addressInfo.userCardNo = source.readString();
		addressInfo.userTaxNo = source.readString();
		addressInfo.extnumber = source.readString();
		addressInfo.qh = source.readString();
		addressInfo.postCode = source.readString();
		addressInfo.company = source.readString();
		addressInfo.address = source.readString();
		addressInfo.phoneType = source.readString();
		addressInfo.isDelete = source.readString();
		addressInfo.isDefault = source.readString();
		return addressInfo;
	}

	@Override
	public AddressInfo[] newArray(int size) {
		return new AddressInfo[size];
	}
}
