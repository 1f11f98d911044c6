/*
 * Sends one HTTP request through Apache HttpClient and returns the response body as text.
 * requestData picks GET or POST from the type given at construction and hands off to
 * doHttpRequest. doHttpRequest builds the request, copies headers from the activity's
 * ConnectNetHelper, runs it with a fresh client and stores the response headers back on that
 * helper. Each call replaces mHttpGet or mHttpPost and mHttpClient, and disconnect aborts and
 * shuts down whichever of these the latest request left behind.
 */
package com.britenix.android.net;

import android.app.Activity;

import com.britenix.android.base.BaseActivity;
import com.britenix.android.exception.NetworkException;
import com.britenix.android.tools.Log;
import com.britenix.android.tools.LogPrinter;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.AbstractHttpMessage;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.protocol.HTTP;

/**
 * 基于HttpComponents，使用Apache HttpClient实现网络请求操作
 */
public class ApacheNetworkWrapper extends AbstractNetworkWrapper {

	/** GET方式请求 */
	private HttpGet mHttpGet = null;

	/** POST方式请求 */
	private HttpPost mHttpPost = null;

	/** Apache HttpClient客户端 */
	private DefaultHttpClient mHttpClient = null;
	
	/**
	 * Supplies request headers and receives response headers; doHttpRequest dereferences it, so
	 * requests need the two-argument constructor.
	 */
	BaseActivity mActivity;
	
	public ApacheNetworkWrapper(int httpType){
		super(httpType);
	}
	
	
	public ApacheNetworkWrapper(int httpType,Activity activity){
		super(httpType);
		// The cast throws ClassCastException unless the activity is a BaseActivity.
		mActivity = (BaseActivity)activity;
	}
	
	@Override
	public String requestData(String command, HashMap<String, String> params)
			throws IOException {
		String data = null;
		// Only HTTP_TYPE_GET sends GET; HTTP_TYPE_POST and any other value, such as the default 0,
		// send POST.
		switch (mHttpType) {			
		case HTTP_TYPE_GET:
			data = doHttpRequest(HTTP_TYPE_GET, command, params);
			break;
		case HTTP_TYPE_POST:
			data = doHttpRequest(mHttpType, command, params);
			break;
		default:
			data = doHttpRequest(HTTP_TYPE_POST, command, params);
			break;
		}
		return data;
	}

	@Override
	public void disconnect() {
		try {
			if (mHttpGet != null && !mHttpGet.isAborted()) {
				mHttpGet.abort();
			}
			if (mHttpPost != null && !mHttpPost.isAborted()) {
				mHttpPost.abort();
			}
			// Exceptions from aborting or shutting down are logged rather than thrown, so a cancel
			// path cannot fail here.
			mHttpClient.getConnectionManager().shutdown();
		} catch (Exception e) {
			LogPrinter.debugError("Error -- > ApacheNetworkWrapper.disconnect : e = " + e.toString());
		}
	}

	// 按请求类型以GET或POST方式请求服务器
	private String doHttpRequest(int mType, String command,
			HashMap<String, String> params) throws IOException {
		if (mType == HTTP_TYPE_GET) {
			// 处理GET请求
			if (params != null) {
				// Pairs are joined as key=value& in HashMap iteration order, with trimmed keys and
				// UTF-8 URL-encoded values, e.g. {a=1, b=x y} gives command?a=1&b=x+y.
				StringBuffer data = new StringBuffer();
				for (Iterator<String> iterator = params.keySet().iterator(); iterator.hasNext();) {
					String key = iterator.next();
					key = key.trim();
					data.append(key + "=" + URLEncoder.encode(String.valueOf(params.get(key)), "UTF-8") + "&");
				}
				// With an empty map nothing is appended, so the URL still gets a bare question
				// mark, e.g. host/api becomes host/api?.
				if (data.length() != 0) {
					data.deleteCharAt(data.length() - 1);// 去除最后一个"&"
				}
				command = command + "?" + data.toString().trim();
			}
			mHttpGet = new HttpGet(command);

			setHttpHeaders(mHttpGet, mActivity.getConnectNetHelper().getHeader());
			// init HttpClient
			BasicHttpParams httpParameters = new BasicHttpParams();
			// Connecting and reading each wait up to REQUEST_TIMEOUT, 60000 ms; a connect timeout
			// surfaces as ConnectTimeoutException, which DataRequestTask records as status 408.
			HttpConnectionParams.setConnectionTimeout(httpParameters,REQUEST_TIMEOUT);
			HttpConnectionParams.setSoTimeout(httpParameters, REQUEST_TIMEOUT);
			// A new client is made per request and kept in the field so disconnect can shut it
			// down.
			mHttpClient = new DefaultHttpClient(httpParameters);
			HttpResponse getHttpResponse = mHttpClient.execute(mHttpGet);
			Header[] headers = getHttpResponse.getAllHeaders();
			// For GET the response headers are stored before the status check, so a failed
			// response also replaces them; the POST branch stores them only on 200.
			mActivity.getConnectNetHelper().setResponseHeader(headers);
			int statusCode = getHttpResponse.getStatusLine().getStatusCode();
			Log.e("request url = "+command + "\nStatusCode = "+statusCode);
			if(statusCode == HttpStatus.SC_OK){
				HttpEntity httpEntity = getHttpResponse.getEntity();
				InputStream is = httpEntity.getContent();
				BufferedReader br = new BufferedReader(new InputStreamReader(is,
						"UTF-8"));
					StringBuffer result = new StringBuffer();
					String line = "";
					try {
						// readLine strips line terminators and they are not added back, so a
						// multi-line body comes back joined into one line.
						while ((line = br.readLine()) != null) {
							result.append(line);
						}
					} finally {
						is.close();
						br.close();
					}
					return result.toString();
			}else {
				// A non-200 answer releases the client and throws NetworkException with the
				// status, which DataRequestTask turns into ERROR_CODE_CONNECT.
				mHttpClient.getConnectionManager().shutdown();
				throw new NetworkException(statusCode);
			}
			
		} else if (mType == HTTP_TYPE_POST) {
			// 处理POST请求
			LogPrinter.debugError("post url = " + command);
			mHttpPost = new HttpPost(command);
			
			setHttpHeaders(mHttpPost, mActivity.getConnectNetHelper().getHeader());
			
			if (params != null) {
				ArrayList<NameValuePair> pairs = new ArrayList<NameValuePair>();

				String paramsText = "?";
				for (Iterator<String> iterator = params.keySet().iterator(); iterator.hasNext();) {
					String key = iterator.next();
					pairs.add(new BasicNameValuePair(key, params.get(key)));
					// paramsText only feeds the log line below and holds raw, unencoded values;
					// the request body is built from pairs.
					paramsText += key + "=" + params.get(key) + "&";
				}
				LogPrinter.debugError("params = " + paramsText);
				// Values go into the body form-encoded as UTF-8, e.g. {a=x y} is sent as a=x+y.
				mHttpPost.setEntity(new UrlEncodedFormEntity(pairs, HTTP.UTF_8));
			}
			
			BasicHttpParams httpParameters = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParameters,REQUEST_TIMEOUT);
			HttpConnectionParams.setSoTimeout(httpParameters, REQUEST_TIMEOUT);
			mHttpClient = new DefaultHttpClient(httpParameters);
			HttpResponse postHttpResponse = mHttpClient.execute(mHttpPost);
			int statusCode = postHttpResponse.getStatusLine().getStatusCode();
			Log.e("request url = "+command + "\nStatusCode = "+statusCode);
			if(statusCode == HttpStatus.SC_OK){
				Header[] headers = postHttpResponse.getAllHeaders();
				mActivity.getConnectNetHelper().setResponseHeader(headers);
				HttpEntity httpEntity = postHttpResponse.getEntity();
				InputStream is = httpEntity.getContent();
				BufferedReader br = new BufferedReader(new InputStreamReader(is,
						"UTF-8"));
					StringBuffer result = new StringBuffer();
					String line = "";
					try {
						while ((line = br.readLine()) != null) {
							result.append(line);
						}
					} finally {
						is.close();
						br.close();
					}
					return result.toString();
			}else{
				mHttpClient.getConnectionManager().shutdown();
				throw new NetworkException(statusCode);
			}
		}
		// Reached only for a type other than GET or POST, which requestData never passes.
		return null;
	}

	/**
	 * 给请求设置HTTP头
	 * 
	 * @param mRequest
	 *            HTTP请求
	 * @param mHeaders
	 *            HTTP头
	 * 
	 */
	private void setHttpHeaders(AbstractHttpMessage mRequest,
			Map<String, String> mHeaders) {
		String name,value = "";
		// mHeaders must be non-null; setHeader replaces any header of the same name rather than
		// adding a second one.
		for (Iterator<String> iterator = mHeaders.keySet().iterator(); iterator.hasNext();) {
			name = iterator.next();
			name = name.trim();
			value = mHeaders.get(name);
			mRequest.setHeader(name, value);
		}
	}
}
