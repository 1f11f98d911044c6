package com.britenix.android.net;

import java.io.IOException;
import java.util.HashMap;

public abstract class AbstractNetworkWrapper {

	/**
	 * Used in milliseconds for both connect and socket read timeouts: 60 * 1000 = 60000 ms, one
	 * minute.
	 */
	public static final int REQUEST_TIMEOUT = 60 * 1000;
	/** HTTP类型 GET请求 */
	public static final int HTTP_TYPE_GET = 1;
	/** HTTP类型 POST请求 */
	public static final int HTTP_TYPE_POST = 2;

	/** HTTP类型,默认未知请求 */
	protected int mHttpType = 0;

	/**
	 * httpType is stored unchecked; a subclass decides how a value other than GET or POST is
	 * handled.
	 */
	public AbstractNetworkWrapper(int httpType) {
		this.mHttpType = httpType;
	}

	/**
	 * 向服务器提交请求并获取响应数据
	 * 
	 * @param command
	 *            请求地址
	 * @param params
	 *            请求参数
	 * 
	 * @return 响应数据
	 * @throws IOException
	 */
	public abstract String requestData(String command,
			HashMap<String, String> params) throws IOException;

	/**
	 * 中断HTTP连接
	 * 
	 */
	public abstract void disconnect();

}
