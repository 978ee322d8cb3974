/*
 * Pairs an HTTP status code and message, fixed at construction, with a body of type T that is set
 * afterwards. The body stays null until setResponseData is called, so readers must handle a result
 * whose body is absent.
 */
package com.wa.sdk.common.http;

/**
 * HTTP status, status message and body of a request.
 */
public class HttpResult<T> {

    private final int mResponseCode;
    private final String mResponseMessage;
    private T mResponseData;

    public HttpResult(int responseCode, String responseMessage) {
        mResponseCode = responseCode;
        mResponseMessage = responseMessage;
    }

    public int getResponseCode() {
        return mResponseCode;
    }

    public String getResponseMessage() {
        return mResponseMessage;
    }

    public T getResponseData() {
        return mResponseData;
    }

    public void setResponseData(T responseData) {
        mResponseData = responseData;
    }
}
