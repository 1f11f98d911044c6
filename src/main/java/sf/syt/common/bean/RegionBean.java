package sf.syt.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * One place of the region table: country, province, city and county, each with its id and name in
 * one language (lang_code "sc", "tc" or "en"), plus a post code where one was entered. Country ids
 * are country codes ("CN", "HK", "US"...). Screens hand it over in intents as a Parcelable; it is
 * also Serializable because history beans that hold it are.
 */
public class RegionBean implements Parcelable, Serializable
{
	private static final long serialVersionUID = 1L;

	private String country_id;
	private String country_name;
	private String province_id;
	private String province_name;
	private String city_id;
	private String city_name;
	private String county_id;
	private String county_name;
	private String lang_code;
	private String post_code;

	public RegionBean()
	{
	}

	protected RegionBean(Parcel in)
	{
		country_id = in.readString();
		country_name = in.readString();
		province_id = in.readString();
		province_name = in.readString();
		city_id = in.readString();
		city_name = in.readString();
		county_id = in.readString();
		county_name = in.readString();
		lang_code = in.readString();
		post_code = in.readString();
	}

	public static final Creator<RegionBean> CREATOR = new Creator<RegionBean>()
	{
		@Override
		public RegionBean createFromParcel(Parcel in)
		{
			return new RegionBean(in);
		}

		@Override
		public RegionBean[] newArray(int size)
		{
			return new RegionBean[size];
		}
	};

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeString(country_id);
		dest.writeString(country_name);
		dest.writeString(province_id);
		dest.writeString(province_name);
		dest.writeString(city_id);
		dest.writeString(city_name);
		dest.writeString(county_id);
		dest.writeString(county_name);
		dest.writeString(lang_code);
		dest.writeString(post_code);
	}

	public String getCountry_id()
	{
		return country_id;
	}

	public void setCountry_id(String country_id)
	{
		this.country_id = country_id;
	}

	public String getCountry_name()
	{
		return country_name;
	}

	public void setCountry_name(String country_name)
	{
		this.country_name = country_name;
	}

	public String getProvince_id()
	{
		return province_id;
	}

	public void setProvince_id(String province_id)
	{
		this.province_id = province_id;
	}

	public String getProvince_name()
	{
		return province_name;
	}

	public void setProvince_name(String province_name)
	{
		this.province_name = province_name;
	}

	public String getCity_id()
	{
		return city_id;
	}

	public void setCity_id(String city_id)
	{
		this.city_id = city_id;
	}

	public String getCity_name()
	{
		return city_name;
	}

	public void setCity_name(String city_name)
	{
		this.city_name = city_name;
	}

	public String getCounty_id()
	{
		return county_id;
	}

	public void setCounty_id(String county_id)
	{
		this.county_id = county_id;
	}

	public String getCounty_name()
	{
		return county_name;
	}

	public void setCounty_name(String county_name)
	{
		this.county_name = county_name;
	}

	public String getLang_code()
	{
		return lang_code;
	}

	public void setLang_code(String lang_code)
	{
		this.lang_code = lang_code;
	}

	public String getPost_code()
	{
		return post_code;
	}

	public void setPost_code(String post_code)
	{
		this.post_code = post_code;
	}

	@Override
	public String toString()
	{
		return country_id + "/" + province_name + "/" + city_name + "/" + county_name;
	}

	/** This place as an order's party address (codes and names; no contact). */
	public SendInfoBean toSendInfoBean()
	{
		SendInfoBean bean = new SendInfoBean();
		bean.setCountryCode(country_id);
		bean.setCountryName(country_name);
		bean.setProvinceCode(province_id);
		bean.setProvinceName(province_name);
		bean.setCityCode(city_id);
		bean.setCityName(city_name);
		bean.setDistrictCode(county_id);
		bean.setDistrictName(county_name);
		return bean;
	}
}
