/*
 * Holds per-request settings and shows the failure dialogs for network calls. Request headers come
 * once from HeaderInterface at construction. ApacheNetworkWrapper reads them through getHeader and
 * writes response headers back through setResponseHeader. DataRequestTask reads the HTTP type,
 * parse type, save flag and path while sending and parsing, then calls requestSuccess or one of
 * the requestNetDataFail overloads on the UI thread. Subclasses supply the remaining callbacks of
 * ConnectNetHelperInterface.
 */
package com.britenix.android.net;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.britenix.android.base.BaseActivity;

import java.util.HashMap;

import org.apache.http.Header;

public abstract class ConnectNetHelper implements ConnectNetHelperInterface{

	protected HashMap<String, String> mHeaders = null;
	/**
	 * DataRequestTask passes this to HttpConnector.sendRequest; POST unless changed.
	 */
	private int mHttpType = AbstractNetworkWrapper.HTTP_TYPE_POST;
	/**
	 * DataRequestTask passes this to ParserFactory.createParser to choose the parser.
	 */
	private int mParseType = 100;
	/**
	 * When true, DataRequestTask writes the raw response to AbsInitApplication.CACHE_PATH plus
	 * path after parsing succeeds.
	 */
	protected boolean isSaveXmlOrJson = false;
	protected String path = "";
	protected Activity activity;
	/**
	 * Response headers of the latest request; each setResponseHeader call overwrites them.
	 */
	protected Header [] headers;

	public ConnectNetHelper(HeaderInterface headerInterface,Activity activity) {
		mHeaders = headerInterface.initHeader(activity);
		this.activity = activity;
	}
	
	
	@Override
	public HashMap<String, String> getHeader() {
		// Returns the map from initHeader, or null when it gave none; ApacheNetworkWrapper's
		// header copy needs it non-null.
		if (mHeaders != null) {
			return mHeaders;
		}
		return null;
	}

	public int getHttpType() {
		return mHttpType;
	}

	/**
	 * 设置HTTP请求类型
	 * 
	 * @param httpType
	 *            HTTP请求类型
	 */
	public void setHttpType(int httpType) {
		this.mHttpType = httpType;
	}

	public int getParseType() {
		return mParseType;
	}

	public void setParseType(int parseType) {
		this.mParseType = parseType;
	}

	public boolean getIsSaveXmlOrJson() {
		return isSaveXmlOrJson;
	}

	public void setSaveXmlOrJson(boolean main) {
		isSaveXmlOrJson = main;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String mPath) {
		this.path = mPath;
	}

	/**
	 * 网络请求失败后回调该函数，参数是错误类型
	 * 
	 * @param errorType
	 */
	public void requestNetDataFail(int errorType) {

	}


	@Override
	public void requestNetDataFail(ErrorInfo errorInfo) {
		// A finishing activity gets no dialog, since a dialog cannot be attached to a window that
		// is going away.
		if(activity.isFinishing()){
			return;
		}
		// Strings are looked up by name at runtime; a name missing from the app's resources gives
		// id 0, and getString then throws Resources.NotFoundException.
		int okId = activity.getResources().getIdentifier("sure", "string", activity.getPackageName());
		switch (errorInfo.errorCode) {
		case DataRequestTask.ERROR_CODE_IO:
			int netId = activity.getResources().getIdentifier("toast_networking_exception", "string", activity.getPackageName());
			new AlertDialog.Builder(activity)
               .setMessage(activity.getString(netId))
               .setPositiveButton(activity.getString(okId), new DialogInterface.OnClickListener() {
                   @Override
                   public void onClick(DialogInterface dialog, int which) {
                	   ((BaseActivity)activity).getmIsTop();
                   }
               })
               .show();
			break;
		case DataRequestTask.ERROR_CODE_JSON:
			new AlertDialog.Builder(activity).setTitle("解析错误")
					.setMessage("数据解析错误！")
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							((BaseActivity)activity).getmIsTop();
						}
					}).show();
			break;
		// This case's button only closes the dialog and makes no further call.
		case DataRequestTask.ERROR_CODE_NET:
			int netNoneId = activity.getResources().getIdentifier("network_connect_none", "string", activity.getPackageName());
			new AlertDialog.Builder(activity)
            .setMessage(activity.getString(netNoneId))
            .setPositiveButton(activity.getString(okId), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            })
            .show();
			break;
		case DataRequestTask.ERROR_CODE_COMMAND:
			new AlertDialog.Builder(activity).setTitle("未知的请求指令")
					.setMessage("未知的请求指令！")
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							((BaseActivity)activity).getmIsTop();
						}
					}).show();
			break;
		case DataRequestTask.ERROR_CODE_OTHER:
			new AlertDialog.Builder(activity).setTitle("系统内部错误")
					.setMessage("系统内部错误！")
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							((BaseActivity)activity).getmIsTop();
						}
					}).show();
			break;
		case DataRequestTask.ERROR_CODE_PROTOCOL:
			new AlertDialog.Builder(activity).setTitle("HTTP协议异常")
					.setMessage("HTTP协议异常！")
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							((BaseActivity)activity).getmIsTop();
						}
					}).show();
			break;
		// Shows errorInfo.errorMsg, which ErrorInfo sets only through its String constructor; the
		// other constructors leave it empty.
		case DataRequestTask.ERROR_CODE_SERVER:
			((BaseActivity)activity).showSimpleAlertDialog(errorInfo.errorMsg);
			break;
		case DataRequestTask.ERROR_CODE_CONNECT:
			String networkTip = "network_connect_timeout";
			// 408 selects the timeout text: ConnectTimeoutException is recorded as 408, while
			// NetworkException carries the server's status, so e.g. 500, or 0 from a
			// NetworkException built without a status, shows the request-failed text.
			if(errorInfo.getStatusCode() != 408){
				networkTip = "network_request_fail";
			}
			int timeoutId = activity.getResources().getIdentifier(networkTip, "string",
							activity.getPackageName());
			new AlertDialog.Builder(activity)
					.setMessage(activity.getString(timeoutId))
					.setPositiveButton(activity.getString(okId),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									((BaseActivity) activity).getmIsTop();
								}
							}).show();
			break;
		// Handles any code not listed above.
		default:
			new AlertDialog.Builder(activity).setTitle("网络不稳定")
					.setMessage("网络不稳定，请检查您的网络(Unknown)！")
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							((BaseActivity)activity).getmIsTop();
						}
					}).show();
			break;

		}
	}

	public Header[] getResponseHeader() {
		return headers;
	}

	/**
	 * ApacheNetworkWrapper calls this after each GET, and after a POST only on status 200.
	 */
	public void setResponseHeader(Header[] headers) {
		this.headers = headers;
	}

}
