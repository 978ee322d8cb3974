/*
 * Runs one SDK interface POST on an AsyncTask worker thread and turns the HTTP response into a
 * WAResult using the JSON "code" and "msg" fields. The callback hears onSuccess only when that
 * JSON code is 200, and onError or onCancel otherwise. Network, parse and other failures become
 * fixed codes (-402, 500, 400) instead of exceptions. getRequestParams separately builds a
 * parameter map with common SDK fields and an MD5 "osign" signature.
 */
package com.wa.sdk.common.http;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.wa.sdk.common.model.WACallback;
import com.wa.sdk.common.model.WAResult;
import com.wa.sdk.common.utils.LogUtil;
import com.wa.sdk.common.utils.WAUtil;
import com.wa.sdk.core.WASdkProperties;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Posts an SDK interface request in the background and reports the result to the callback.
 *
 * @see android.os.AsyncTask
 */
public class HttpTask extends AsyncTask<String, Void, WAResult<JSONObject>> {

    /**
     * Log tag passed to HttpRequest and used for this class's own error logs.
     */
    private final String mTag = "WA_INTERFACE_3.19.0";
    private final WACallback<WAResult<JSONObject>> mCallback;

    /**
     * Relative path; the base URL from WASdkProperties is prepended when the task runs, not when
     * it is built.
     */
    private final String mUrl;
    private final HashMap<String, Object> mRequestParams;

    public HttpTask(String url, HashMap<String, Object> requestParams, WACallback<WAResult<JSONObject>> callback) {
        mUrl = url;
        mRequestParams = requestParams;
        mCallback = callback;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    /**
     * The execute() arguments are ignored. Success requires HTTP 200, and the JSON code then
     * decides success or failure.
     */
    @Override
    protected WAResult<JSONObject> doInBackground(String... params) {
        WAResult<JSONObject> result = new WAResult<>();
        String url = WASdkProperties.getInstance().getSdkRequestBaseUrl() + mUrl;
        try {
            HttpResult<String> httpResult = HttpRequest.httpPostRequest(mTag, url, mRequestParams);
            String responseMsg = httpResult.getResponseData();
            if (HttpURLConnection.HTTP_OK == httpResult.getResponseCode()) {
                JSONObject responseJSON = new JSONObject(responseMsg);
                int code = responseJSON.optInt("code");
                String msg = responseJSON.optString("msg");
                result.setCode(code);
                if (HttpURLConnection.HTTP_OK == code) {
                    result.setMessage(TextUtils.isEmpty(msg) ? "Get data success" : msg);
                    result.setData(responseJSON);
                } else {
                    result.setMessage(TextUtils.isEmpty(msg) ? "Http request error: " + code : msg);
                }
            } else {
                // A non-200 body is also parsed as JSON to recover the server's code. An empty or
                // non-JSON body throws JSONException and ends as 500 "Server error".
                JSONObject responseJSON = new JSONObject(responseMsg);
                int code = responseJSON.optInt("code");
                String msg = responseJSON.optString("msg");
                result.setCode(code);
                result.setMessage(TextUtils.isEmpty(msg) ? "request error: " + code : msg);
            }
        } catch (IOException e) {
            // Covers connection failures, timeouts and error statuses that HttpRequest lets
            // escape.
            result.setCode(-402);
            result.setMessage("Network error");
            LogUtil.e(mTag, url + " IOException:" + LogUtil.getStackTrace(e));
        } catch (JSONException e) {
            result.setCode(500);
            result.setMessage("Server error");
            LogUtil.e(mTag, url + " JSONException:" + LogUtil.getStackTrace(e));
        } catch (Exception e) {
            // Catch-all for anything else, such as a null HttpResult, reported as 400 with the
            // exception text as the message.
            result.setCode(400);
            result.setMessage(e.toString());
            LogUtil.e(mTag, url + " http exception:" + LogUtil.getStackTrace(e));
        }
        return result;
    }

    /**
     * Runs on the main thread after cancel(); the callback gets onCancel and no result.
     */
    @Override
    protected void onCancelled() {
        super.onCancelled();
        if (mCallback != null) {
            mCallback.onCancel();
        }
    }

    /**
     * Runs on the main thread. Only a result code of 200 goes to onSuccess, and every other code
     * goes to onError along with the full result.
     */
    @Override
    protected void onPostExecute(WAResult<JSONObject> result) {
        if (mCallback != null) {
            if (isCancelled()) {
                mCallback.onCancel();
            } else {
                if (result == null) {
                    mCallback.onError(400, "Http request error, result is null.", null, null);
                } else {
                    if (result.getCode() == HttpURLConnection.HTTP_OK) {
                        mCallback.onSuccess(result.getCode(), result.getMessage(), result);
                    } else {
                        mCallback.onError(result.getCode(), result.getMessage(), result, null);
                    }
                }
            }
        }
    }

    /**
     * Caller entries are added after the common fields, so a caller key such as "os" overrides the
     * common value in the request. The signature, however, always uses the common values.
     */
    public static HashMap<String, Object> getRequestParams(LinkedHashMap<String, Object> map) {
        String sdkVer = getSdkVersion();
        String os = WASdkProperties.getInstance().getOS();
        String clientId = WASdkProperties.getInstance().getClientId();
        String appId = WASdkProperties.getInstance().getSdkAppId();
        String appKey = WASdkProperties.getInstance().getSdkAppKey();
        String runPlatform = "android";
        String sdkType = "android";
        String gamePlatform = "android";
        HashMap<String, Object> params = new HashMap<>();
        params.put("sdkVer", sdkVer);
        params.put("sdkType", sdkType);
        params.put("os", os);
        params.put("runPlatform", runPlatform);
        params.put("gamePlatform", gamePlatform);
        params.put("clientId", clientId);
        params.put("appId", appId);
        if (null != map) {
            params.putAll(map);
        }
        // sign
        StringBuilder signParams = new StringBuilder();
        // The signature input is appId, appKey, then the common fields in fixed order. appKey is
        // hashed but never sent as a parameter.
        signParams.append(appId);
        signParams.append(appKey);
        signParams.append(sdkVer);
        signParams.append(sdkType);
        signParams.append(os);
        signParams.append(runPlatform);
        signParams.append(gamePlatform);
        signParams.append(clientId);
        // Caller values are appended in the LinkedHashMap's insertion order, so callers must
        // insert entries in the order the server expects. Keys are not included.
        if (map != null) {
            for (Map.Entry<String, Object> param : map.entrySet()) {
                signParams.append(param.getValue());
            }
        }

        String sign;
        try {
            sign = WAUtil.getMD5Hex(signParams.toString());
            params.put("osign", sign);
        } catch (NoSuchAlgorithmException e) {
            LogUtil.e("WA_INTERFACE_3.19.0", "HttpTask osign error:" + LogUtil.getStackTrace(e));
        }
        return params;
    }

    /**
     * Reads the public static SDK_VER field by reflection from a class loaded at runtime. If the
     * class or field is missing, or access fails, it returns an empty string.
     */
    private static String getSdkVersion() {
        String sdkVer = "";
        try {
            String reflectVersion = "com.wa.sdk.wa.WASdkVersion";
            Class<?> versionClass = Class.forName(reflectVersion);
            Field versionField = versionClass.getField("SDK_VER");
            Object value = versionField.get(null);
            sdkVer = (String) value;
            LogUtil.v("WA_INTERFACE_3.19.0", "HttpTask 反射 sdk ver:" + sdkVer);
        } catch (ClassNotFoundException | NoSuchFieldException | IllegalAccessException e) {
            LogUtil.e("WA_INTERFACE_3.19.0", "反射获取sdkVer失败：" + LogUtil.getStackTrace(e));
        }
        return sdkVer;
    }
}
