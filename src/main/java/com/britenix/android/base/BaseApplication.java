/*
 * Application entry that, after the setup of AbsInitApplication, registers the crash handler with
 * the application context; it supplies no cache path and no error-page activity.
 */
package com.britenix.android.base;

import com.britenix.android.exception.CrashHandlerException;

/**
 * 简要描述：功能应用程序入口类
 */
public class BaseApplication extends AbsInitApplication {

	@Override
	public void onCreate() {
		super.onCreate();

		// 注册异常处理对象
		CrashHandlerException crashHandlerException = CrashHandlerException
				.getInstance();
		crashHandlerException.initCrashHandlerException(getApplicationContext());
	}

	@Override
	public String initCachePath() {
		return null;
	}

	@Override
	public Class<?> getErrorProcessActivity() {
		return null;
	}
}
