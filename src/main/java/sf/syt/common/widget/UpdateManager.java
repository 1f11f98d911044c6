package sf.syt.common.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

import com.sf.activity.R;

import java.lang.ref.WeakReference;

import sf.syt.cn.net.request.ResultCallback;
import sf.syt.common.util.tools.AppUtil;
import sf.syt.common.util.tools.DateUtils;
import sf.syt.common.util.tools.Logger;
import sf.syt.common.util.tools.UserUtils;

/**
 * Looks for a newer app version at the backend (UpdateCheckRequest). With a listener the outcome
 * goes to it; without one (the automatic daily check, or the user asking on the settings page) a
 * newer version is offered in a dialog, and accepting downloads it with UpdateService, which then
 * offers to install it. The day of the check is stored (UserUtils.getUpdateTipDate).
 */
public class UpdateManager
{
	private static UpdateManager instance;

	private final Context appContext;
	private WeakReference<Context> screen;
	private boolean checking;

	private UpdateManager(Context context)
	{
		this.appContext = context.getApplicationContext();
	}

	public static synchronized UpdateManager getInstance(Context context)
	{
		if (instance == null || instance.appContext != context.getApplicationContext())
		{
			instance = new UpdateManager(context);
		}
		instance.screen = new WeakReference<Context>(context);
		return instance;
	}

	public void checkUpdate(final UpdateListener listener)
	{
		if (checking && listener == null)
		{
			return;
		}
		checking = true;
		UpdateCheckRequest request = new UpdateCheckRequest(appContext);
		request.setVersion(AppUtil.getVersionCode(appContext), AppUtil.getVersionName(appContext));
		request.setCallback(new ResultCallback<UpdateCheckRequest.VersionInfo>()
		{
			@Override
			protected void onSuccess(UpdateCheckRequest.VersionInfo info)
			{
				checking = false;
				UserUtils.setUpdateTipDate(appContext, DateUtils.formatDate(System.currentTimeMillis()));
				boolean newer = info != null && info.versionCode > AppUtil.getVersionCode(appContext)
						&& !TextUtils.isEmpty(info.downloadUrl);
				if (listener != null)
				{
					listener.onComplete(newer ? "1" : "0");
					if (newer)
					{
						listener.onNeedToUpdate(info.downloadUrl);
					}
					else
					{
						listener.onNoNeedToUpdate();
					}
				}
				else if (newer)
				{
					offerUpdate(info);
				}
			}

			@Override
			public void onFailure(String errorCode, String errorMessage)
			{
				checking = false;
				Logger.getInstance().warn("update check failed: " + errorCode + " " + errorMessage);
				if (listener != null)
				{
					listener.onError(errorMessage);
				}
			}
		});
		request.execute();
	}

	private void offerUpdate(final UpdateCheckRequest.VersionInfo info)
	{
		Context context = screen == null ? null : screen.get();
		if (!(context instanceof Activity) || ((Activity) context).isFinishing())
		{
			return;
		}
		String message = TextUtils.isEmpty(info.description) ? info.versionName : info.versionName + "\n" + info.description;
		new AlertDialog.Builder(context).setTitle(R.string.new_version_found).setMessage(message)
				.setPositiveButton(R.string.update_now, new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						download(info.downloadUrl);
					}
				}).setNegativeButton(R.string.cancel, null).show();
	}

	/** Downloads the package in UpdateService (progress in the notification area). */
	public void download(String url)
	{
		Intent intent = new Intent(appContext, UpdateService.class);
		intent.putExtra("download_url", url);
		appContext.startService(intent);
	}
}
