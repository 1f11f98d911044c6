/*
 * Sends form-style HTTP requests and hands the response text to a DefaultJSONData parser.
 * Parameter maps are flattened into a key=value&... string. The POST path writes that string as a
 * UTF-8 body through HttpURLConnection, and the GET path appends it to the URL and uses the Apache
 * DefaultHttpClient. The overloads that take a ConnectNetHelperInterface ask it for the URL and
 * parameters, then delegate to the string-returning execute or to getResult, and call parse only
 * when a body came back.
 */
package com.sf.tools;

import com.britenix.android.net.ConnectNetHelperInterface;
import com.britenix.android.parse.DefaultJSONData;
import com.britenix.android.tools.Log;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.AbstractHttpMessage;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

public class NetworkingHelper {

    /**
     * Always posts, whatever type the helper is configured with. getResult returns null on any
     * IOException, and in that case defaultJSONData is returned unparsed.
     */
    public static DefaultJSONData execute(final Map<String, String> header,
            ConnectNetHelperInterface networkingHelper,
            DefaultJSONData defaultJSONData) {
        StringBuilder sb = new StringBuilder();
        HashMap<String, String> apiParam = networkingHelper.initParameter();
        for (Map.Entry<String, String> entry : apiParam.entrySet()) {
            sb.append("&").append(entry.getKey()).append("=")
                    .append(entry.getValue());
        }
        String url = networkingHelper.initServerUrl();

        // The parameter map must hold at least one entry, because an empty builder makes
        // substring(1) throw. For {a=1, b=2} the builder holds "&a=1&b=2" and the posted body is
        // "a=1&b=2". Entry order follows HashMap iteration, and keys and values are appended as
        // given.
        String result = NetworkingHelper.getResult(header, url, sb.toString()
                .substring(1));
        if (result != null) {
            defaultJSONData.parse(result);
        }

        return defaultJSONData;
    }

    /**
     * Unlike the other overloads, this one accepts a null defaultJSONData and returns null without
     * parsing. An IOException from the GET path propagates to the caller.
     */
    public static DefaultJSONData execute(Map<String, String> header, ConnectNetHelperInterface networkingHelper,
            DefaultJSONData defaultJSONData, int httpType) throws IOException {

        String url = networkingHelper.initServerUrl();
        String result = execute(header, url, networkingHelper.initParameter(), httpType);

        if (result != null && defaultJSONData != null) {
            defaultJSONData.parse(result);
        }

        return defaultJSONData;
    }

    /**
     * Sends the request as POST when httpType is 2 and as GET when it is 1.
     */
    public static String execute(final Map<String, String> header, String urlStr,
            HashMap<String, String> param, int httpType) throws IOException {
        StringBuilder sb = null;
        String params = null;
        // A null map leaves params null, so the GET path uses the bare URL.
        if (param != null) {
            sb = new StringBuilder();
            for (Map.Entry<String, String> entry : param.entrySet()) {
                sb.append("&").append(entry.getKey()).append("=")
                        .append(entry.getValue());
            }

            params = sb.toString().substring(1);
        }

        Log.e("url==" + urlStr + "  param==" + params);
        String result = null;
        if (httpType == 2) {
            // getResult dereferences params, so an empty body stands in for null.
            result = NetworkingHelper.getResult(header, urlStr, params != null ? params : "");
        } else if (httpType == 1) {
            result = NetworkingHelper.getResultByHttpGetMethod(header, urlStr, params);
        }

        // result stays null when httpType is neither 1 nor 2, and after a failed POST.
        if (result != null) {

            Log.e("result==" + result);
        }

        return result;
    }

    public static DefaultJSONData execute(final Map<String, String> header, String urlStr,
            HashMap<String, String> param, int httpType, DefaultJSONData defaultJSONData) throws IOException {
        String result = execute(header, urlStr, param, httpType);

        if (result != null) {
            defaultJSONData.parse(result);
        }

        return defaultJSONData;
    }

    /**
     * Returns the response body with line breaks removed, because readLine strips terminators and
     * the lines are appended back to back. Any IOException is printed and yields null instead of
     * being thrown. That includes a malformed URL or an error status raised from getInputStream.
     */
    public static String getResult(final Map<String, String> header, String apiUrl, String params) {
        String resultStr = null;
        URL url = null;
        HttpURLConnection httpUrl = null;
        try {
            url = new URL(apiUrl);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        try {
            // 打开连接
            httpUrl = (HttpURLConnection) url.openConnection();
            Iterator<Map.Entry<String, String>> entrys = header.entrySet()
                    .iterator();
            while (entrys.hasNext()) {
                Map.Entry<String, String> entry = entrys.next();
                httpUrl.addRequestProperty(entry.getKey(), entry.getValue());
            }

            // 设置可输出 否则不能通过后面的设置outputstream去传值给服务器 不设置此参数后面set只能重置当前connectionField的值
            httpUrl.setDoOutput(true);
            // Only the connect phase is bounded, at 60 seconds.
            httpUrl.setConnectTimeout(1000 * 60);
            // 允许程序从连接读入数据 默认是TRURE；设置是否从httpUrlConnection读入，默认情况下是true
            httpUrl.setDoInput(true);
            httpUrl.setRequestMethod("POST");
            httpUrl.setUseCaches(false);

            // Headers and method are set before connect. The body is written after it and closed
            // before the response is read.
            httpUrl.connect();
            // 向服务器提交参数
            DataOutputStream dos = new DataOutputStream(httpUrl
                    .getOutputStream());
            dos.write(params.getBytes("utf-8"));
            dos.flush();
            dos.close();
            BufferedReader br = new BufferedReader(new InputStreamReader(
                    httpUrl.getInputStream(), "utf-8"));
            StringBuffer sb = new StringBuffer();
            String line;
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }
            br.close();
            resultStr = sb.toString();

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (httpUrl != null) {
                // disconnect sits in finally so the connection is released on success and on
                // failure.
                httpUrl.disconnect();
            }

        }
        return resultStr;
    }

    /**
     * Unlike the POST path, failures propagate here. Any status other than 200 throws a bare
     * IOException, and transport errors from execute are rethrown. The parameters are joined to
     * urlStr after a "?".
     */
    private static String getResultByHttpGetMethod(Map<String, String> header, String urlStr,
            String params) throws IOException {
        String url = params != null ? urlStr + "?" + params : urlStr;

        HttpGet mHttpGet = new HttpGet(url);
        setHttpHeaders(mHttpGet, header);

        // Connecting and each socket read are both bounded at 60 seconds.
        BasicHttpParams httpParams = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(httpParams, 60 * 1000);
        HttpConnectionParams.setSoTimeout(httpParams, 60 * 1000);
        DefaultHttpClient mHttpClient = new DefaultHttpClient(httpParams);
        try {
            HttpResponse httpResponse = mHttpClient.execute(mHttpGet);
            int resultCode = httpResponse.getStatusLine().getStatusCode();
            if (resultCode == 200) {
                HttpEntity httpEntity = httpResponse.getEntity();
                InputStream inputStream = httpEntity.getContent();
                BufferedReader br = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
                try {
                    StringBuffer sb = new StringBuffer();
                    String line;
                    while ((line = br.readLine()) != null) {
                        sb.append(line);
                    }
                    return sb.toString();
                } finally {
                    br.close();
                }
            } else {
                throw new IOException();
            }
        } finally {
            // Shutting down the connection manager in finally releases this call's own client,
            // whether the body was read or an exception was thrown.
            mHttpClient.getConnectionManager().shutdown();
        }
    }

    /**
     * setHeader replaces any earlier header with the same name instead of adding a second one.
     * Header names are trimmed before use.
     */
    private static void setHttpHeaders(AbstractHttpMessage httpMessage, Map<String, String> headers) {
        for (Iterator<String> it = headers.keySet().iterator(); it.hasNext();) {
            String key = it.next();
            key = key.trim();
            String value = headers.get(key);
            httpMessage.setHeader(key, value);
        }
    }

}
