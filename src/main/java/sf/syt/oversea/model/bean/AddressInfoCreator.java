/*
 * Rebuilds an AddressInfo from a Parcel by reading its 29 strings in exactly the order
 * AddressInfo.writeToParcel writes them. It is the object behind AddressInfo.CREATOR, and since it
 * is in the same package it assigns the package-private fields directly, without setters. A
 * mismatch in order between the two methods would shift values into the wrong fields without any
 * error.
 */
package sf.syt.oversea.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

final class AddressInfoCreator implements Parcelable.Creator<AddressInfo> {

	@Override
	public AddressInfo[] newArray(int size) {
		return null;
	}

	@Override
	public AddressInfo createFromParcel(Parcel parcel) {
		// Each readString consumes the next value in sequence, so these lines must keep the same
		// order as the writes.
		AddressInfo addressInfo = new AddressInfo();
		addressInfo.memNo = parcel.readString();
		addressInfo.userAddressId = parcel.readString();
		addressInfo.addressType = parcel.readString();
		addressInfo.fullname = parcel.readString();
		addressInfo.createTm = parcel.readString();
		addressInfo.modifiedTm = parcel.readString();
		addressInfo.lastUseTime = parcel.readString();
		addressInfo.countryName = parcel.readString();
		addressInfo.provinceName = parcel.readString();
		addressInfo.cityName = parcel.readString();
		addressInfo.countyName = parcel.readString();
		addressInfo.countryCode = parcel.readString();
		addressInfo.provinceId = parcel.readString();
		addressInfo.cityId = parcel.readString();
		addressInfo.countyId = parcel.readString();
		addressInfo.regionCode = parcel.readString();
		addressInfo.phone = parcel.readString();
		addressInfo.mobile = parcel.readString();
		addressInfo.mobilCode = parcel.readString();
		addressInfo.userCardNo = parcel.readString();
		addressInfo.userTaxNo = parcel.readString();
		addressInfo.extnumber = parcel.readString();
		addressInfo.qh = parcel.readString();
		addressInfo.postCode = parcel.readString();
		addressInfo.company = parcel.readString();
		addressInfo.address = parcel.readString();
		addressInfo.phoneType = parcel.readString();
		addressInfo.isDelete = parcel.readString();
		addressInfo.isDefault = parcel.readString();
		return addressInfo;
	}

}
