package sf.syt.common.widget;

import android.content.Context;

import sf.syt.common.net.BaseRequest;

/**
 * Asks the backend for the newest app version. Path "app/version", parameters platform
 * ("android"), versionCode, versionName; answers an UpdateCheckRequest.VersionInfo
 * {"versionCode": 12, "versionName": "3.1.0", "downloadUrl": "http://...apk", "description": "..."}.
 */
public class UpdateCheckRequest extends BaseRequest<UpdateCheckRequest.VersionInfo>
{
	/** The newest version the backend offers. */
	public static class VersionInfo
	{
		public int versionCode;
		public String versionName;
		public String downloadUrl;
		public String description;
	}

	public UpdateCheckRequest(Context context)
	{
		super(context);
		put("platform", "android");
	}

	@Override
	protected String getPath()
	{
		return "app/version";
	}

	public void setVersion(int versionCode, String versionName)
	{
		put("versionCode", versionCode);
		put("versionName", versionName);
	}
}
