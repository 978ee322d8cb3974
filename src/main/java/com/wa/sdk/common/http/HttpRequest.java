/*
 * Sends a form-encoded POST or a query-string GET over HttpURLConnection and wraps the status
 * code, message and body in an HttpResult. Both request methods build their parameter text with
 * getParamsString, which sorts keys and URL-encodes values, and read bodies with readFromStream,
 * which decodes UTF-8. On EOFException or FileNotFoundException they try the connection's error
 * stream for the server's real status, falling back to a fixed 500 or 404 result. Other
 * IOExceptions reach the caller. Each call opens and disconnects its own connection, and no
 * mutable state is shared.
 */
package com.wa.sdk.common.http;

import android.text.TextUtils;

import com.wa.sdk.common.utils.LogUtil;
import com.wa.sdk.common.utils.StringUtil;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

public final class HttpRequest {

    /**
     * Size of each read chunk in readFromStream; the whole body is still collected in memory.
     */
    private static final int HTTP_BUFFER_SIZE = 8 * 1024;
    /**
     * Both timeouts are in milliseconds, so connecting and each read wait at most 10 seconds.
     */
    private static final int CONNECTION_TIMEOUT = 10 * 1000;
    private static final int READ_TIMEOUT = 10 * 1000;
    private static final String DEFAULT_CHARSET = "UTF-8";

    /**
     * Returns the server's code, message and body. Any IOException other than the two caught types
     * escapes after the finally block closes the stream and disconnects.
     */
    public static HttpResult<String> httpPostRequest(String tag, String url, Map<String, Object> params) throws IOException {
        if (StringUtil.isEmpty(tag)) tag = "WA_INTERFACE_3.19.0";
        String result;
        final String LOG_PRE = "HttpRequest-POST\n" + "Url: " + url + "\n";
        URL realUrl = new URL(url);
        HttpURLConnection conn = null;
        OutputStream out = null;
        HttpResult<String> httpResult = null;
        try {
            conn = (HttpURLConnection) realUrl.openConnection();
            conn.setRequestMethod("POST");
            conn.setConnectTimeout(CONNECTION_TIMEOUT);
            conn.setReadTimeout(READ_TIMEOUT);
            conn.setDoInput(true);
            conn.setDoOutput(true);

            conn.connect();

            // Parameters are written into the request body only when present; with a null or empty
            // map the POST is sent with no body.
            if (null != params && !params.isEmpty()) {
                String paramsStr = getParamsString(params, true, true);
                LogUtil.d(tag, LOG_PRE + "Params: " + paramsStr);
                out = conn.getOutputStream();
                out.write(paramsStr.getBytes(DEFAULT_CHARSET));
                out.flush();
            } else {
                LogUtil.d(tag, "HttpRequest-POST" + "\n" + "Url: " + url + "Params:None");
            }

            // For a 404 or 410 status, getInputStream throws FileNotFoundException, which the
            // catch below turns into an error result; other error statuses throw a plain
            // IOException to the caller.
            result = readFromStream(conn.getInputStream());
            logLarge(tag, LOG_PRE + "Resp-Data:" + result);
            httpResult = new HttpResult<>(conn.getResponseCode(), conn.getResponseMessage());
            httpResult.setResponseData(result);
        } catch (EOFException e) {
            LogUtil.e(tag, LOG_PRE + "EOFException:" + LogUtil.getStackTrace(e));
            httpResult = errorHttpResult(conn, 500, "Internal server error:" + e.getMessage());
        } catch (FileNotFoundException e) {
            LogUtil.e(tag, LOG_PRE + "FileNotFoundException:" + LogUtil.getStackTrace(e));
            httpResult = errorHttpResult(conn, 404, "Page not found:" + e.getMessage());
        } finally {
            // Logs as an error any result whose code is not 200 or whose body is empty, including
            // a 200 with an empty body.
            if (null != httpResult && (httpResult.getResponseCode() != 200 || TextUtils.isEmpty(httpResult.getResponseData()))) {
                LogUtil.e(tag, "WINGSDK Request Error --> Http Code:" + httpResult.getResponseCode() + " ,Response Message:" + httpResult.getResponseMessage() + " ,Response Data:" + httpResult.getResponseData());
            }
            if (null != out) out.close();
            if (null != conn) conn.disconnect();
        }
        return httpResult;
    }

    /**
     * Splits long text into 4000-character pieces so each log call stays short; for 9000
     * characters chunkCount is 2 and the loop logs 0-4000, 4000-8000 and 8000-9000.
     */
    private static void logLarge(String tag, String data) {
        if (data.length() > 4000) {
            int chunkCount = data.length() / 4000;
            for (int i = 0; i <= chunkCount; i++) {
                int end = 4000 * (i + 1);
                if (end >= data.length()) {
                    LogUtil.d(tag, data.substring(4000 * i));
                } else {
                    LogUtil.d(tag, data.substring(4000 * i, end));
                }
            }
        } else {
            LogUtil.d(tag, data);
        }
    }

    /**
     * Prefers the server's real code, message and error body; if the connection is null or reading
     * throws, the given fallback code and message are used instead.
     */
    private static HttpResult<String> errorHttpResult(HttpURLConnection conn, int responseCode, String responseMessage) {
        HttpResult<String> httpResult = null;
        if (null != conn) {
            try {
                // getErrorStream can return null, in which case readFromStream yields an empty
                // string rather than failing.
                String errorData = readFromStream(conn.getErrorStream());
                httpResult = new HttpResult<>(conn.getResponseCode(), conn.getResponseMessage());
                httpResult.setResponseData(errorData);
            } catch (Exception ignored) {
            }
        }
        return null == httpResult ? new HttpResult<>(responseCode, responseMessage) : httpResult;
    }

    /**
     * 以HTTP GET方式请求
     *
     * @param url    请求地址
     * @param params 请求参数
     */
    public static HttpResult<String> httpGetRequest(String tag, String url, Map<String, Object> params) throws IOException {
        if (StringUtil.isEmpty(tag)) tag = "WA_INTERFACE_3.19.0";
        final String LOG_PRE = "HttpRequest-GET\n" + "Url: " + url + "\n";
        LogUtil.d(tag, "HttpRequest-GET" + "\n" + "Start-url: " + url);
        // Appends the encoded parameters with '?' or with '&' when the URL already has a query, so
        // "/path?x=1" with {b=2} becomes "/path?x=1&b=2".
        if (null != params && !params.isEmpty()) {
            String paramStr = getParamsString(params, true, true);
            LogUtil.d(tag, LOG_PRE + "Param: " + paramStr);
            url = String.format("%s%s%s", url, (url.contains("?") ? "&" : "?"), paramStr);
        }

        URL realUrl = new URL(url);
        HttpURLConnection conn = null;
        HttpResult<String> httpResult = null;
        try {
            conn = (HttpURLConnection) realUrl.openConnection();
            conn.setRequestMethod("GET");
            conn.setConnectTimeout(CONNECTION_TIMEOUT);
            conn.setReadTimeout(READ_TIMEOUT);
            conn.setDoInput(true);
            conn.setDoOutput(false);

            conn.connect();

            String result = readFromStream(conn.getInputStream());
            LogUtil.d(tag, LOG_PRE + "Resp-data:" + result);
            httpResult = new HttpResult<>(conn.getResponseCode(), conn.getResponseMessage());
            httpResult.setResponseData(result);
        } catch (EOFException e) {
            // Unlike POST, the error stream is read here without a guard, so an IOException thrown
            // while reading it propagates to the caller.
            LogUtil.e(tag, LOG_PRE + "Exception:" + LogUtil.getStackTrace(e));
            if (conn != null) {
                String errorData = readFromStream(conn.getErrorStream());
                httpResult = new HttpResult<>(conn.getResponseCode(), conn.getResponseMessage());
                httpResult.setResponseData(errorData);
            } else {
                httpResult = new HttpResult<>(500, "Internal server error:" + e.getMessage());
            }
        } catch (FileNotFoundException e) {
            LogUtil.e(tag, LOG_PRE + "Exception:" + LogUtil.getStackTrace(e));
            if (conn != null) {
                String errorData = readFromStream(conn.getErrorStream());
                httpResult = new HttpResult<>(conn.getResponseCode(), conn.getResponseMessage());
                httpResult.setResponseData(errorData);
            } else {
                httpResult = new HttpResult<>(404, "Page not found:" + e.getMessage());
            }
        } finally {
            if (null != conn) {
                conn.disconnect();
            }
        }
        return httpResult;
    }

    /**
     * 对参数进行url编码
     *
     * @param need   判断是否需要转urlencode，true:需要 false:不需要
     * @throws UnsupportedEncodingException
     */
    public static String getParamsString(Map<String, Object> params, boolean need, boolean containsEmpty) throws UnsupportedEncodingException {
        // A null or empty map yields null rather than an empty string, which is why the request
        // methods check the map first.
        if (params == null || params.isEmpty()) {
            return null;
        }
        StringBuilder data = new StringBuilder();

        // Keys are emitted in natural sort order, so {b=2, a=1} always becomes "a=1&b=2" whatever
        // the input map's order.
        TreeMap<String, Object> treeMap = new TreeMap<>(params); //重新排序
        Iterator<String> it = treeMap.keySet().iterator();
        while (it.hasNext()) {
            String key = it.next();
            Object paramsValue = params.get(key);
            // With containsEmpty false, null values and empty strings are skipped; with it true
            // every key is written, and a null value becomes the text "null" through
            // String.valueOf.
            if (paramsValue != null || containsEmpty) {
                String value = String.valueOf(paramsValue);
                if ((value != null && value.length() >= 1) || containsEmpty) {
                    if (data.length() > 0)
                        data.append("&");
                    data.append(key).append("=");
                    // Only values are URL-encoded (UTF-8); keys are appended as given.
                    if (need) {
                        value = URLEncoder.encode(value, DEFAULT_CHARSET);
                    }
                    data.append(value);
                }
            }
        }
        return data.toString();
    }

    /**
     * Collects all bytes before decoding, so a multi-byte UTF-8 character split across two reads
     * still decodes correctly; a null stream gives an empty string.
     */
    private static String readFromStream(InputStream is) throws IOException {
        String data = "";
        if (null != is) {
            byte[] buf = new byte[HTTP_BUFFER_SIZE];
            int count;
            ByteArrayOutputStream bos = null;
            try {
                bos = new ByteArrayOutputStream(1);
                while ((count = is.read(buf)) != -1) {
                    bos.write(buf, 0, count);
                }
                bos.flush();
                byte[] resp = bos.toByteArray();
                data = new String(resp, DEFAULT_CHARSET);
            } finally {
                if (bos != null) bos.close();
            }
        }
        return data;
    }

}
