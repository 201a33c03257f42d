/*
 * Holds the outcome of one HttpManager call: status code, body text and the OkHttp response it
 * came from.
 */
package com.base.http.net.model;

import okhttp3.Response;

public class HttpResponse {
    public final int code;
    public final String body;
    public final Response response;

    public HttpResponse(int code, String body, Response response) {
        this.code = code;
        this.body = body;
        this.response = response;
    }
}
