package sf.syt.common.util.tools;

import android.content.Context;
import android.text.TextUtils;

import com.sf.activity.R;

import java.util.ArrayList;
import java.util.List;

import sf.syt.common.bean.AreaCountry;

/**
 * The countries the app serves (parallel arrays R.array.countryCode and R.array.regionName) and
 * the one the user picked, kept by UserUtils under its country key.
 */
public class CountryStore
{
	private final Context context;

	public CountryStore(Context context)
	{
		this.context = context.getApplicationContext();
	}

	public List<AreaCountry> getCountries()
	{
		String[] codes = context.getResources().getStringArray(R.array.countryCode);
		String[] names = context.getResources().getStringArray(R.array.regionName);
		List<AreaCountry> countries = new ArrayList<AreaCountry>();
		for (int i = 0; i < codes.length && i < names.length; i++)
		{
			countries.add(new AreaCountry(codes[i], names[i]));
		}
		return countries;
	}

	/** The country of code, or null when the app does not serve it. */
	public AreaCountry getCountry(String code)
	{
		for (AreaCountry country : getCountries())
		{
			if (TextUtils.equals(country.getCode(), code))
			{
				return country;
			}
		}
		return null;
	}

	public AreaCountry getCountryByCode(String code)
	{
		return getCountry(code);
	}

	public String getCurrentCode()
	{
		return UserUtils.getCountryCode(context);
	}

	public String getCountryCode()
	{
		return getCurrentCode();
	}

	public void setCurrentCode(String code)
	{
		UserUtils.setCountryCode(context, code);
	}
}
