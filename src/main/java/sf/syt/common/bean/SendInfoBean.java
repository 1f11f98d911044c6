/*
 * Carries one order party between screens as a Parcelable. writeToParcel writes the sixteen string
 * fields in a fixed order, and the Parcel constructor, reached through CREATOR, reads them back in
 * that same order. RegionBean.toSendInfoBean fills only the eight country, province, city and
 * district fields, leaving contact, address, ids, group and isDefault null for the caller to set.
 */
package sf.syt.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One party of an order (sender or receiver): contact, address and the codes and names of its
 * country, province, city and district, as the order is sent to the server. isDefault is "1" for
 * the member's default address.
 */
public class SendInfoBean implements Parcelable
{
	/**
	 * Every field is a String and stays null until set; Parcel.writeString and readString carry
	 * null as null, so an unset field survives the round trip unchanged.
	 */
	private String contactName;
	private String contactTel;
	private String address;
	private String countryCode;
	private String countryName;
	private String provinceCode;
	private String provinceName;
	private String cityCode;
	private String cityName;
	private String districtCode;
	private String districtName;
	private String addressId;
	private String addressType;
	private String groupId;
	private String groupName;
	private String isDefault;

	public SendInfoBean()
	{
	}

	/**
	 * Reads the fields in exactly the order writeToParcel writes them. The parcel holds no field
	 * names, so a field added, removed or moved in one list but not the other shifts every later
	 * value into the wrong field.
	 */
	protected SendInfoBean(Parcel in)
	{
		contactName = in.readString();
		contactTel = in.readString();
		address = in.readString();
		countryCode = in.readString();
		countryName = in.readString();
		provinceCode = in.readString();
		provinceName = in.readString();
		cityCode = in.readString();
		cityName = in.readString();
		districtCode = in.readString();
		districtName = in.readString();
		addressId = in.readString();
		addressType = in.readString();
		groupId = in.readString();
		groupName = in.readString();
		isDefault = in.readString();
	}

	/**
	 * Android rebuilds parcelled instances through this public static field, which it finds by its
	 * name; createFromParcel delegates to the reading constructor, and newArray serves typed
	 * arrays.
	 */
	public static final Creator<SendInfoBean> CREATOR = new Creator<SendInfoBean>()
	{
		@Override
		public SendInfoBean createFromParcel(Parcel in)
		{
			return new SendInfoBean(in);
		}

		@Override
		public SendInfoBean[] newArray(int size)
		{
			return new SendInfoBean[size];
		}
	};

	/**
	 * No file descriptors are held, so no content flags are set.
	 */
	@Override
	public int describeContents()
	{
		return 0;
	}

	/**
	 * The flags are ignored; the write order here is the contract that the Parcel constructor
	 * reads back.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeString(contactName);
		dest.writeString(contactTel);
		dest.writeString(address);
		dest.writeString(countryCode);
		dest.writeString(countryName);
		dest.writeString(provinceCode);
		dest.writeString(provinceName);
		dest.writeString(cityCode);
		dest.writeString(cityName);
		dest.writeString(districtCode);
		dest.writeString(districtName);
		dest.writeString(addressId);
		dest.writeString(addressType);
		dest.writeString(groupId);
		dest.writeString(groupName);
		// isDefault is written last; a new field goes after it here and after the matching read in
		// the constructor.
		dest.writeString(isDefault);
	}

	public String getContactName()
	{
		return contactName;
	}

	public void setContactName(String contactName)
	{
		this.contactName = contactName;
	}

	public String getContactTel()
	{
		return contactTel;
	}

	public void setContactTel(String contactTel)
	{
		this.contactTel = contactTel;
	}

	public String getAddress()
	{
		return address;
	}

	public void setAddress(String address)
	{
		this.address = address;
	}

	public String getCountryCode()
	{
		return countryCode;
	}

	public void setCountryCode(String countryCode)
	{
		this.countryCode = countryCode;
	}

	public String getCountryName()
	{
		return countryName;
	}

	public void setCountryName(String countryName)
	{
		this.countryName = countryName;
	}

	public String getProvinceCode()
	{
		return provinceCode;
	}

	public void setProvinceCode(String provinceCode)
	{
		this.provinceCode = provinceCode;
	}

	public String getProvinceName()
	{
		return provinceName;
	}

	public void setProvinceName(String provinceName)
	{
		this.provinceName = provinceName;
	}

	public String getCityCode()
	{
		return cityCode;
	}

	public void setCityCode(String cityCode)
	{
		this.cityCode = cityCode;
	}

	public String getCityName()
	{
		return cityName;
	}

	public void setCityName(String cityName)
	{
		this.cityName = cityName;
	}

	public String getDistrictCode()
	{
		return districtCode;
	}

	public void setDistrictCode(String districtCode)
	{
		this.districtCode = districtCode;
	}

	public String getDistrictName()
	{
		return districtName;
	}

	public void setDistrictName(String districtName)
	{
		this.districtName = districtName;
	}

	public String getAddressId()
	{
		return addressId;
	}

	public void setAddressId(String addressId)
	{
		this.addressId = addressId;
	}

	public String getAddressType()
	{
		return addressType;
	}

	public void setAddressType(String addressType)
	{
		this.addressType = addressType;
	}

	public String getGroupId()
	{
		return groupId;
	}

	public void setGroupId(String groupId)
	{
		this.groupId = groupId;
	}

	public String getGroupName()
	{
		return groupName;
	}

	public void setGroupName(String groupName)
	{
		this.groupName = groupName;
	}

	public String getIsDefault()
	{
		return isDefault;
	}

	public void setIsDefault(String isDefault)
	{
		this.isDefault = isDefault;
	}
}
