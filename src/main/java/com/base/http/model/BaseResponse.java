package com.base.http.model;

import okhttp3.Response;

/**
 * A service's answer: {"code": ..., "msg": ..., "data": ...}, with the raw HTTP response beside it.
 */
public class BaseResponse<T> {
    private int code;
    private String msg;
    private T data;
    /**
     * Transient, so serializers that honour the modifier neither read nor write it; it is set only
     * through setResponse.
     */
    private transient Response response;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMessage(String message) {
        this.msg = message;
    }

    public T getData() {
        return data;
    }

    public void setResponse(Response response) {
        this.response = response;
    }
}
