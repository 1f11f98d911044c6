/*
 * Turns region ids from a Region or a People record into a slash-joined address string. Both paths
 * resolve the ids through one shared AddressResolver over the "region" source. formatRegion keeps
 * the country prefix. formatPeople drops the country and also hands the record's province and city
 * names to the resolver.
 */
package com.sf.tools;

import android.content.Context;
import android.text.TextUtils;

import com.sf.bean.AddressBean;
import com.sf.bean.Region;
import com.sf.db.AddressResolver;
import com.sf.parse.PeopleListParser;
import com.britenix.android.tools.Log;

public class AddressFormater {
	
	/**
	 * Created on first use and then kept for the life of the process, so only the first context
	 * passed in is used to build it.
	 */
	private static AddressResolver addressResolver;
	
	/**
	 * Not synchronized, so two threads racing on the first call could each create a resolver.
	 */
	private static AddressResolver getAddressResolver(Context context){
		if(addressResolver == null){
			addressResolver = AddressResolver.getInstance(context, "region");
		}
		return addressResolver;
	}
	
	public static String formatRegion(Context context,Region region){
		AddressResolver addressResolver = getAddressResolver(context);
		
		AddressBean addressBean = addressResolver.getAddressBean(
				region.getCountryId(),
				region.getProvinceId(),
				region.getCityId(),
				region.getCountyId(),
				true);
		return formatAddressBeanWithCountry(addressBean);
	}
	
	public static String formatPeople(Context context,PeopleListParser.Result.People people){
		AddressResolver addressResolver = getAddressResolver(context);
		
		AddressBean addressBean = addressResolver.getAddressBean(
				people.getCountryId(),
				people.getProvinceId(),
				people.getCityId(),
				people.getCountyId(),
				people.getProvince_name(),
				people.getCity_name(),
				true);
		return formatAddressBeanWithoutCountry(addressBean);
	}
	
	public static String formatAddressBeanWithCountry(AddressBean addressBean){
		Log.d("longer", addressBean.getCountry()+"/"+addressBean.getProvince()+"/"+addressBean.getCity()+"/"+addressBean.getCounty());
		
		// An empty province or city collapses the result to the country alone, e.g. country "A",
		// province "B", city "" gives "A".
		if(TextUtils.isEmpty(addressBean.getProvince())||TextUtils.isEmpty(addressBean.getCity())){
			return addressBean.getCountry();
		}else{
			// With province and city present, the county segment is appended only when non-empty:
			// "A/B/C" rather than "A/B/C/".
			if(TextUtils.isEmpty(addressBean.getCounty())){
				return addressBean.getCountry()+"/"+addressBean.getProvince()+"/"+addressBean.getCity();
			}else{
				return addressBean.getCountry()+"/"+addressBean.getProvince()+"/"+addressBean.getCity()+"/"+addressBean.getCounty();
			}
		}
	}
	
	/**
	 *	如果city和county相同，那么省-市-区只需要显示省-市
	 */
	public static String formatAddressBeanWithoutCountry(AddressBean addressBean){
		Log.d("longer", addressBean.getCountry()+"/"+addressBean.getProvince()+"/"+addressBean.getCity()+"/"+addressBean.getCounty());
		
		if(TextUtils.isEmpty(addressBean.getProvince())||TextUtils.isEmpty(addressBean.getCity())){
			// Even this country-less formatter falls back to the country when province or city is
			// missing.
			return addressBean.getCountry();
		}else{
			if(TextUtils.isEmpty(addressBean.getCounty())){
				return addressBean.getProvince()+"/"+addressBean.getCity();
			}else{
				// City is known to be non-empty here, so equals cannot be called on null; a
				// repeated name such as "B/C/C" is shortened to "B/C".
				if(!addressBean.getCity().equals(addressBean.getCounty()))
					return addressBean.getProvince()+"/"+addressBean.getCity()+"/"+addressBean.getCounty();
				else
					return addressBean.getProvince()+"/"+addressBean.getCity();
			}
		}
	}
}
