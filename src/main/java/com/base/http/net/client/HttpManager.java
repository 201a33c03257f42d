/*
 * Sends form-encoded POST requests through one shared OkHttp client and packs the status, body
 * text and response into an HttpResponse. The call blocks the calling thread until the whole body
 * has been read, and any HTTP status, including errors, comes back as a result rather than an
 * exception.
 */
package com.base.http.net.client;

import com.base.http.net.model.HttpResponse;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Posts form parameters and reads the whole answer; any status is returned, IO failures throw.
 */
public class HttpManager {
    private static final HttpManager instance = new HttpManager();
    /**
     * Both timeouts are 15 seconds; a slower connect or read ends in an IOException from execute.
     */
    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .build();

    public static HttpManager getInstance() {
        return instance;
    }

    public HttpResponse execute(String url, Map<String, String> params, Map<String, String> headers) throws IOException {
        FormBody.Builder form = new FormBody.Builder();
        // params is iterated with no null check, so callers pass at least an empty map; headers
        // may be null.
        for (Map.Entry<String, String> param : params.entrySet()) {
            form.add(param.getKey(), param.getValue());
        }
        Request.Builder request = new Request.Builder().url(url).post(form.build());
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                request.header(header.getKey(), header.getValue());
            }
        }
        Response response = client.newCall(request.build()).execute();
        ResponseBody body = response.body();
        // A missing body becomes an empty string; otherwise body.string() reads the whole answer
        // into memory.
        return new HttpResponse(response.code(), body == null ? "" : body.string(), response);
    }
}
