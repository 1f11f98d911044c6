package com.britenix.android.net;

import com.britenix.android.base.BaseActivity;
import com.britenix.android.exception.NetworkUnavailableException;
import com.britenix.android.exception.UndefinedCommandException;
import com.britenix.android.tools.GetPhoneState;

import java.io.IOException;
import java.util.HashMap;

/**
 * Sends one DataRequestTask request through the network wrapper its connect type names.
 */
public class HttpConnector {

	/** Connect type for Apache HttpClient (ApacheNetworkWrapper); BaseActivity.requestNetData passes it. */
	public static final int API_TYPE_APACHE = 4;

	private AbstractNetworkWrapper mWrapper = null;
	private BaseActivity mActivity;

	private HttpConnector(BaseActivity activity) {
		mActivity = activity;
	}

	/**
	 * A connector of its own for each task, so cancelling one task disconnects only its request.
	 */
	public static HttpConnector getHttpConnector(BaseActivity activity) {
		return new HttpConnector(activity);
	}

	/**
	 * @param connectType
	 *            API_TYPE_APACHE; any other type throws UndefinedCommandException
	 * @param httpType
	 *            AbstractNetworkWrapper.HTTP_TYPE_GET or HTTP_TYPE_POST
	 * @return the response body
	 */
	public String sendRequest(int connectType, int httpType, HashMap<String, String> params,
			String url, BaseActivity activity) throws IOException, NetworkUnavailableException,
			UndefinedCommandException {
		BaseActivity owner = activity != null ? activity : mActivity;
		if (!GetPhoneState.isNetworkAvailable(owner)) {
			throw new NetworkUnavailableException();
		}
		switch (connectType) {
		case API_TYPE_APACHE:
			mWrapper = new ApacheNetworkWrapper(httpType, owner);
			break;
		default:
			throw new UndefinedCommandException("connect type " + connectType);
		}
		return mWrapper.requestData(url, params);
	}

	public void disconnect() {
		if (mWrapper != null) {
			mWrapper.disconnect();
		}
	}
}
