/*
 * Turns region and contact IDs into slash-separated address text. Both format entry points look
 * the IDs up through one shared RangeAddressResolver opened with "range". They then pass the
 * resulting AddressBean to a formatter, which falls back to the country name alone when province
 * or city is empty.
 */
package com.sf.tools;

import android.content.Context;
import android.text.TextUtils;

import com.sf.bean.AddressBean;
import com.sf.bean.Region;
import com.sf.db.RangeAddressResolver;
import com.sf.parse.PeopleListParser;
import com.britenix.android.tools.Log;

public class RangeAddressFormater {

    private static RangeAddressResolver addressResolver;

    /**
     * Created lazily on first use and kept in a static field, so later calls reuse the resolver
     * built from the first context passed in.
     */
    private static RangeAddressResolver getAddressResolver(Context context) {
        if (addressResolver == null) {
            addressResolver = RangeAddressResolver.getInstance(context, "range");
        }
        return addressResolver;
    }

    public static String formatRegion(Context context, Region region) {
        RangeAddressResolver addressResolver = getAddressResolver(context);
        AddressBean addressBean = addressResolver.getAddressBean(region.getCountryId(),
                region.getProvinceId(), region.getCityId(), region.getCountyId(), true);
        return formatAddressBeanWithCountry(addressBean);
    }

    /**
     * Besides the IDs, passes the people's own province and city names to the resolver. The result
     * omits the country.
     */
    public static String formatPeople(Context context, PeopleListParser.Result.People people) {
        RangeAddressResolver addressResolver = getAddressResolver(context);
        AddressBean addressBean = addressResolver.getAddressBean(people.getCountryId(),
                people.getProvinceId(), people.getCityId(), people.getCountyId(), people.getProvince_name(),
                people.getCity_name(), true);
        return formatAddressBeanWithoutCountry(addressBean);
    }

    public static String formatAddressBeanWithCountry(AddressBean addressBean) {
        Log.d("longer", addressBean.getCountry() + "/" + addressBean.getProvince() + "/"
                + addressBean.getCity() + "/" + addressBean.getCounty());
        // The long form needs both province and city. Otherwise only the country is returned, even
        // when a county is present. The county is appended only when it is non-empty.
        if (!TextUtils.isEmpty(addressBean.getProvince()) && !TextUtils.isEmpty(addressBean.getCity())) {
            if (TextUtils.isEmpty(addressBean.getCounty())) {
                return addressBean.getCountry() + "/" + addressBean.getProvince() + "/"
                        + addressBean.getCity();
            } else {
                return addressBean.getCountry() + "/" + addressBean.getProvince() + "/"
                        + addressBean.getCity() + "/" + addressBean.getCounty();
            }
        } else {
            return addressBean.getCountry();
        }
    }

    public static String formatAddressBeanWithoutCountry(AddressBean addressBean) {
        Log.d("longer", addressBean.getCountry() + "/" + addressBean.getProvince() + "/"
                + addressBean.getCity() + "/" + addressBean.getCounty());
        if (!TextUtils.isEmpty(addressBean.getProvince()) && !TextUtils.isEmpty(addressBean.getCity())) {
            if (TextUtils.isEmpty(addressBean.getCounty())) {
                return addressBean.getProvince() + "/" + addressBean.getCity();
            } else {
                // A county equal to its city is dropped so the name is not repeated. Province P,
                // city C, county C gives "P/C", while county D gives "P/C/D".
                if (!addressBean.getCity().equals(addressBean.getCounty())) {
                    return addressBean.getProvince() + "/" + addressBean.getCity() + "/"
                            + addressBean.getCounty();
                } else {
                    return addressBean.getProvince() + "/" + addressBean.getCity();
                }
            }
        } else {
            return addressBean.getCountry();
        }
    }
}
