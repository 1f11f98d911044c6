/*
 * Runs one network request off the UI thread and reports the outcome to a ConnectNetHelper.
 * onPreExecute resets mErrorInfo, may show a loading dialog and obtains the HttpConnector.
 * doInBackground unpacks its four arguments, sends the request, parses the text and records any
 * exception as an error code in mErrorInfo. onPostExecute then dismisses the dialog and calls
 * requestSuccess or a requestNetDataFail overload. AsyncTask runs these steps in that order, which
 * lets mErrorInfo pass from the worker thread to the UI thread.
 */
package com.britenix.android.net;

import android.os.AsyncTask;

import com.britenix.android.base.AbsInitApplication;
import com.britenix.android.base.BaseActivity;
import com.britenix.android.exception.NetworkException;
import com.britenix.android.exception.NetworkUnavailableException;
import com.britenix.android.exception.UndefinedCommandException;
import com.britenix.android.parse.ParserFactory;
import com.britenix.android.parse.ParserFactoryInterface;
import com.britenix.android.parse.ParserInterface;
import com.britenix.android.tools.FileUtil;
import com.britenix.android.tools.LogPrinter;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpStatus;
import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;

/**
 * 网络请求任务，主协议
 */
public class DataRequestTask extends AsyncTask<Object, Void, Object> {

	/** 无错误 */
	public static final int NO_ERROR = 0;
	/** IO异常 */
	public static final int ERROR_CODE_IO = 1;
	/** JSON解析异常 */
	public static final int ERROR_CODE_JSON = 2;
	/** 网络未连接 */
	public static final int ERROR_CODE_NET = 3;
	/** 未知命令 */
	public static final int ERROR_CODE_COMMAND = 4;
	/** 其他所有异常 */
	public static final int ERROR_CODE_OTHER = 5;
	/** 服务器错误,通信协议不正确 */
	public static final int ERROR_CODE_PROTOCOL = 6;
	/** 服务器错误,统一返回信息 */
	public static final int ERROR_CODE_SERVER = 7;
	/** 网络连接超时或请求失败 */
	public static final int ERROR_CODE_CONNECT = 8;
	
	protected BaseActivity mActivity = null;
	protected HttpConnector mHttpConnector = null;
	protected ErrorInfo mErrorInfo = null;
	protected String mServerErrorMsg = "";
	ConnectNetHelper netHelper = null;
	/**
	 * When false no loading dialog is shown, and failures go to the int-only requestNetDataFail
	 * hook except in LoginActivity.
	 */
	public boolean isShowDialog = true;

	public DataRequestTask(BaseActivity activity,ConnectNetHelper mHelper) {
		mActivity = activity;
		netHelper = mHelper;
	}
	
	public DataRequestTask(BaseActivity activity,ConnectNetHelper mHelper,Boolean isShowDialog) {
		mActivity = activity;
		netHelper = mHelper;
		this.isShowDialog = isShowDialog;
	}


	/**
	 * 网络请求任务
	 * 
	 * @param params
	 *            是可变参数 Object[]
	 *            <li>params[0] -- int型,请求类型,如API_TYPE_JAVA
	 *            <li>params[1] -- HashMap <String,String> 类型，请求参数
	 *            <li>params[2] -- Object 类型，接口解析对象
	 *            <li>params[3] -- String 类型，URL地址
	 */
	@Override
	protected Object doInBackground(Object... params) {
		int connectType = 0;
		HashMap<String, String> requestParams = null;
		Object structObject = null;
		String url = "";
		// params must hold at least four entries; these reads run outside the try, so a shorter
		// array throws instead of being recorded as an error. Missing values are only logged and
		// the defaults stay: type 0, null params, null parse object, empty URL.
		if (params[0] != null && params[0] instanceof Integer) {
			connectType = (Integer) params[0];
		} else {
			LogPrinter.debugError("请传入网络请求类型参数，例如API_TYPE_JAVA、API_TYPE_APACHE");
		}
		if (params[1] != null && params[1] instanceof Map<?, ?>) {
			// The value must be a HashMap for this cast to succeed.
			requestParams = (HashMap<String, String>) params[1];
		} else {
			LogPrinter.debugError("请传入网络请求参数hashMap键值对");
		}
		if (params[2] != null && params[2] instanceof Object) {
			structObject = params[2];
		} else {
			LogPrinter.debugError("请传入接口解析对象");
		}
		if (params[3] != null) {
			url = (String) params[3];
		} else {
			LogPrinter.debugError("传入接口URL地址");
		}
		Object result = null;
		try {
			String responseStr = mHttpConnector.sendRequest(connectType,
					netHelper.getHttpType(), requestParams, url,mActivity);
			LogPrinter.debugError("requestData", responseStr);
			ParserFactoryInterface parserFactory = new ParserFactory();
			// Parse type and save settings are read from netHelper.
			ParserInterface parser = parserFactory.createParser(netHelper.getParseType());
			result = parser.parse(responseStr, structObject);
			// Reached only when parsing did not throw; getBytes uses the platform default charset.
			if(netHelper.isSaveXmlOrJson){
				ByteArrayInputStream inputStream = new ByteArrayInputStream(responseStr.getBytes());
				FileUtil.saveStreamAsFile(inputStream, 
						new File(AbsInitApplication.CACHE_PATH+netHelper.path));
			}
		} catch (NetworkUnavailableException e) {
			e.printStackTrace();
			mErrorInfo = new ErrorInfo(ERROR_CODE_NET);
		} catch (UndefinedCommandException e) {
			mErrorInfo = new ErrorInfo(ERROR_CODE_COMMAND);
		} catch (NetworkException e) {
			mErrorInfo = new ErrorInfo(ERROR_CODE_CONNECT,e.getStatusCode());
			e.printStackTrace();
		} catch (ConnectTimeoutException e) {
			// Recorded as status 408 so ConnectNetHelper shows the timeout text.
			mErrorInfo = new ErrorInfo(ERROR_CODE_CONNECT,HttpStatus.SC_REQUEST_TIMEOUT);
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
			mErrorInfo = new ErrorInfo(ERROR_CODE_IO);
		} catch (JSONException e) {
			// the answer was no JSON (ParserFactory's parser): the parse-error dialog
			mErrorInfo = new ErrorInfo(ERROR_CODE_JSON);
		} catch (Exception e) {
			e.printStackTrace();
			LogPrinter.debugError("e = " + e.toString());
			mErrorInfo = new ErrorInfo(ERROR_CODE_OTHER);
		}
		// null whenever an exception was caught.
		return result;
	}

	@Override
	protected void onPostExecute(Object result) {
		if (mActivity != null && isShowDialog) {
			mActivity.dismissLoadingDialog();
		}
		// mErrorInfo is non-null here because onPreExecute set it.
		if (mErrorInfo.errorCode == NO_ERROR) {
			// A null result, or a cancelled task, without an error triggers no callback, only the
			// dismiss and a log line.
			if (result != null && !isCancelled()) {
				LogPrinter.debugError("request Success",""+result);
				netHelper.requestSuccess(result);
			} else {
				mActivity.dismissLoadingDialog();
				LogPrinter.debugError("Request", "DataRequestTask 146行");
			}
		} else {
			mActivity.dismissLoadingDialog();
			LogPrinter.debugError("request faild",""+result);
			try { 
				// Example: with isShowDialog false, any activity but LoginActivity gets the int
				// hook and returns; in LoginActivity, or with isShowDialog true, the ErrorInfo
				// dialog path runs only if getActive() is true.
				if(!isShowDialog && !mActivity.getClass().getSimpleName().equals("LoginActivity")){
					netHelper.requestNetDataFail(mErrorInfo.errorCode);
					return;
				}
				if(mActivity.getActive()){
						netHelper.requestNetDataFail(mErrorInfo);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onPreExecute() {
		// Reset for each run, since onPostExecute reads errorCode from this object.
		mErrorInfo = new ErrorInfo(NO_ERROR);
		int id = mActivity.getResources().getIdentifier("under_operation", "string", mActivity.getPackageName());
		if(isShowDialog){
			mActivity.showLoadingDialog(mActivity.getString(id));
		}
		// Obtained on the UI thread before doInBackground uses it.
		mHttpConnector = HttpConnector.getHttpConnector(mActivity);
	}

	@Override
	protected void onCancelled() {
		// AsyncTask calls this instead of onPostExecute after a cancel, so the helper gets neither
		// callback; the connector is asked to disconnect the request in progress.
		LogPrinter.debugError("Cancelled");
		if (mHttpConnector != null) {
			mHttpConnector.disconnect();
		}
	}

}
