package sf.syt.common.widget;

import android.content.Context;

import java.util.HashMap;

import sf.syt.common.net.BaseRequest;
import sf.syt.common.util.tools.UserUtils;

/**
 * Asks which places of a country/county (and post code) are served. Path "tool/service/area",
 * parameters countryId, distCode, postCode and the app's language; answers {"serviceArea": html, "noServiceArea": html}.
 */
public class PostCodeTask extends BaseRequest<HashMap<String, String>>
{
	public PostCodeTask(Context context)
	{
		super(context);
	}

	@Override
	protected String getPath()
	{
		return "tool/service/area";
	}

	public void setParams(String countryId, String distCode, String postCode)
	{
		put("countryId", countryId);
		put("distCode", distCode);
		put("postCode", postCode);
		put("language", UserUtils.getLanguage());
	}
}
