/*
 * Implements the network-helper callback so a request can carry custom headers and type codes, and
 * turns request failures into alert dialogs. It returns null for the server URL, the parameters
 * and the parser, and it ignores success. requestNetDataFail picks a dialog by error code. Its OK
 * button finishes the activity unless BaseActivity.getmIsTop() is true, except for the network
 * error, which always finishes. The casts require the activity to be a BaseActivity.
 */
package com.sf.tools;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.sf.appWidget.WidgetProvider;
import com.britenix.android.base.BaseActivity;
import com.britenix.android.net.ConnectNetHelperInterface;
import com.britenix.android.net.DataRequestTask;
import com.britenix.android.net.ErrorInfo;

import java.util.HashMap;

/**
 * 异常处理类
 * 
 */

public class WidgetNetHelp implements ConnectNetHelperInterface {

	/**
	 * Returned unchanged by getHeader, so it may be null.
	 */
	private HashMap<String, String> mHeaders = null;
	/**
	 * Default type codes, exposed through the getters and setters.
	 */
	private int mHttpType = 2;
	private int mParseType = 100;
	private Activity activity;
	private WidgetProvider widgetProvider;

	/**
	 * Leaves activity null, so requestNetDataFail returns without showing anything.
	 */
	public WidgetNetHelp(HashMap<String, String> headers) {
		mHeaders = headers;
	}

	public WidgetNetHelp(HashMap<String, String> headers, Activity activity) {
		mHeaders = headers;
		this.activity = activity;
	}

	@Override
	public String initServerUrl() {
		return null;
	}

	@Override
	public HashMap<String, String> initParameter() {
		return null;
	}

	@Override
	public void requestSuccess(Object result) {
	}
	
	@Override
	public void requestNetDataFail(ErrorInfo errorInfo) {

		// No dialog is shown for a missing or finishing activity, since a dialog needs a live
		// window.
		if (activity == null || activity.isFinishing())
			return;
		// Looks string ids up by name at runtime; a missing name gives 0, and getString(0) would
		// then throw Resources.NotFoundException.
		int expcetion = activity.getResources().getIdentifier(
				"toast_networking_exception", "string",
				activity.getPackageName());
		int sure = activity.getResources().getIdentifier("sure", "string",
				activity.getPackageName());
		switch (errorInfo.errorCode) {
		case DataRequestTask.ERROR_CODE_IO:
			new AlertDialog.Builder(activity).setMessage(
					activity.getString(expcetion)).setPositiveButton(
					activity.getString(sure),
					new DialogInterface.OnClickListener() {
						public void onClick(
								DialogInterface dialoginterface, int i) {
							// The activity is finished only when getmIsTop() returns false.
							if (!((BaseActivity) activity).getmIsTop())
								activity.finish();
						}
					}).show();
			break;

		case DataRequestTask.ERROR_CODE_JSON:
			new AlertDialog.Builder(activity).setTitle("解析错误").setMessage(
					"数据解析错误！").setPositiveButton(
					"确定",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialoginterface, int i) {
							if (!((BaseActivity) activity).getmIsTop())
								activity.finish();
						}

					}).show();
			break;

		case DataRequestTask.ERROR_CODE_NET:

			new AlertDialog.Builder(activity).setMessage(
					activity.getString(expcetion)).setPositiveButton(
					activity.getString(sure),
					new DialogInterface.OnClickListener() {
						public void onClick(
								DialogInterface dialoginterface, int i) {
							// A network error finishes the activity unconditionally.
							activity.finish();
						}

					}).show();
			break;

		case DataRequestTask.ERROR_CODE_COMMAND:
			new AlertDialog.Builder(activity).setTitle("未知的请求指令").setMessage(
					"未知的请求指令！").setPositiveButton(
					"确定",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialoginterface, int i) {
							if (!((BaseActivity) activity).getmIsTop())
								activity.finish();
						}

					}).show();
			break;

		case DataRequestTask.ERROR_CODE_OTHER:
			new AlertDialog.Builder(activity).setTitle("系统内部错误").setMessage(
					"系统内部错误！").setPositiveButton(
					"确定",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialoginterface, int i) {
							if (!((BaseActivity) activity).getmIsTop())
								activity.finish();
						}

					}).show();
			break;

		case DataRequestTask.ERROR_CODE_PROTOCOL:
			new AlertDialog.Builder(activity).setTitle("HTTP协议异常")
					.setMessage("HTTP协议异常！").setPositiveButton(
							"确定",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialoginterface,
										int i) {
									if (!((BaseActivity) activity).getmIsTop())
										activity.finish();
								}

							}).show();
			break;
		case DataRequestTask.ERROR_CODE_SERVER:
			((BaseActivity) activity).showSimpleAlertDialog(errorInfo.errorMsg);
			break;
		default:
			// Any code not listed above gets a generic unstable-network dialog.
			new AlertDialog.Builder(activity).setTitle("网络不稳定").setMessage(
					"网络不稳定，请检查您的网络(Unknown)！").setPositiveButton(
					"确定",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialoginterface, int i) {
							if (!((BaseActivity) activity).getmIsTop())
								activity.finish();
						}

					}).show();
			break;
		}
	}

	@Override
	public Object initParser() {
		return null;
	}

	@Override
	public HashMap<String, String> getHeader() {

		return mHeaders != null ? mHeaders : null;
	}

	public int getHttpType() {
		return mHttpType;
	}

	public int getParseType() {
		return mParseType;
	}

	public void setHttpType(int mHttpType) {
		this.mHttpType = mHttpType;
	}

	public void setParseType(int mParseType) {
		this.mParseType = mParseType;
	}

}
