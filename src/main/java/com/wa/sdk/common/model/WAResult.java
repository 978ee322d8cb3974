/*
 * Generic answer holder with an int code, a message and a payload of type T, each replaceable
 * through setters. The no-argument constructor leaves code at 0 and both references null.
 */
package com.wa.sdk.common.model;

/**
 * Code, message and data of an SDK answer.
 */
public class WAResult<T> {

    private int code;
    private String message;
    private T data;

    public WAResult() {
    }

    public WAResult(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    @Override
    public String toString() {
        // A fresh instance prints WAResult{code=0, message='null', data=null}; subclasses print
        // their own simple name in place of WAResult.
        return getClass().getSimpleName() + "{code=" + code + ", message='" + message + "', data=" + data + "}";
    }
}
