package sf.syt.common.widget;

import android.content.Context;

import sf.syt.cn.net.request.ResultCallback;
import sf.syt.common.net.BaseRequest;
import sf.syt.common.util.tools.CacheManager;
import sf.syt.common.util.tools.DateUtils;
import sf.syt.common.util.tools.Logger;
import sf.syt.common.util.tools.UserUtils;

/**
 * The notice tips (privilege words) the backend publishes: fetched at most once a day (the day is
 * stored, UserUtils.getTipsCheckDate) and kept in the cache under "privilege_tips".
 */
public class PrivilegeWordsUtill
{
	/** Told the tips text once it was fetched. */
	public interface TipsListener
	{
		void onTips(String tips);
	}

	/** Path "info/tips", parameters countryCode and language; answers the tips text. */
	static class TipsRequest extends BaseRequest<String>
	{
		TipsRequest(Context context)
		{
			super(context);
		}

		@Override
		protected String getPath()
		{
			return "info/tips";
		}

		void setParams(String countryCode, String language)
		{
			put("countryCode", countryCode);
			put("language", language);
		}
	}

	private static PrivilegeWordsUtill instance;
	private final Context context;

	public static synchronized PrivilegeWordsUtill getInstance(Context context)
	{
		if (instance == null)
		{
			instance = new PrivilegeWordsUtill(context.getApplicationContext());
		}
		return instance;
	}

	private PrivilegeWordsUtill(Context context)
	{
		this.context = context;
	}

	public void checkTips(final TipsListener listener)
	{
		TipsRequest request = new TipsRequest(context);
		request.setParams(UserUtils.getCountryCode(context), sf.syt.common.util.tools.CheckUtil.getLanguage());
		request.setCallback(new ResultCallback<String>()
		{
			@Override
			protected void onSuccess(String tips)
			{
				CacheManager.getInstance(context).putString("privilege_tips", tips == null ? "" : tips);
				UserUtils.setTipsCheckDate(context, DateUtils.formatDate(System.currentTimeMillis()));
				if (listener != null)
				{
					listener.onTips(tips);
				}
			}

			@Override
			public void onFailure(String errorCode, String errorMessage)
			{
				Logger.getInstance().warn("tips not loaded: " + errorCode + " " + errorMessage);
			}
		});
		request.execute();
	}
}
