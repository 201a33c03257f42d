/*
 * Runs a blocking HTTP call through HttpManager and turns every outcome into a BaseResponse, so
 * callers check its code and message instead of catching exceptions. load wraps request in an
 * Observable that runs on the IO scheduler and delivers on the Android main thread. When it
 * executes, request reads the address from the subclass's getUrl. A 200 body is parsed with Gson,
 * any other status becomes an error response, and IO failures are mapped to codes by
 * buildErrorResponse.
 */
package com.lantatix.base.common.request;

import android.text.TextUtils;

import com.base.http.model.BaseResponse;
import com.base.http.net.client.HttpManager;
import com.base.http.net.model.HttpResponse;
import com.lantatix.base.utils.CommonUtils;
import com.lantatix.base.utils.LogUtils;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.conn.ConnectTimeoutException;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public abstract class BaseRequest<T> {

	/**
     * 请求数据
     */
    private BaseResponse<T> request(Type type,Map<String, String> requestParams, Map<String, String> headParams) {
        // A null parameter map becomes an empty one before the call; headParams is passed on as
        // given.
        if (requestParams == null) {
            requestParams = new HashMap<>();
        }
        String url = getUrl();
        try {
            HttpResponse result = HttpManager.getInstance().execute(url, requestParams, headParams);
            int code = result.code;
            String body = result.body;
            String msg = result.response != null ? result.response.message() : null;
            BaseResponse<T> response;
            if (200 == code) {
                response = parseResponse(body, type, url);
            } else {
                // Falls back to the body when the status message is empty; e.g. a 502 with no
                // message gives text carrying 502 and the body.
                if (TextUtils.isEmpty(msg)) {
                    msg = body;
                }
                response = new BaseResponse<>();
                response.setCode(code);
                response.setMessage("网络请求失败，请稍后重试,错误码：" + result.code + ",错误信息：" + msg);
            }
            // Attaches the raw response so callers can read headers.
            if (result.response != null) {
                response.setResponse(result.response);
            }
            return response;
        } catch (IOException e) {
            LogUtils.warn("BaseEngin", url + " 异常->" + e);
            return buildErrorResponse(new BaseResponse<T>(), e, url);
        }
    }

    /**
     * Observable.just supplies one dummy item, so request runs inside map on the IO thread when
     * subscribed, not when load is called. Any error thrown in the chain becomes a single null
     * item, so subscribers receive null in onNext instead of onError.
     */
    public Observable<BaseResponse<T>> load(Type type,Map<String, String> requestParams, Map<String, String> headParams) {
        return Observable.just("").map(new Func1<String, BaseResponse<T>>() {
            @Override
            public BaseResponse<T> call(String s) {
                return request(type,requestParams, headParams);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).onErrorReturn(new Func1<Throwable, BaseResponse<T>>() {
            @Override
            public BaseResponse<T> call(Throwable e) {
                LogUtils.debug("BaseEngin", e.getMessage());
                return null;
            }
        });
    }

    /**
     * With a type given, Gson builds that concrete response; without one the TypeToken carries
     * only the erased T, so the data is parsed by Gson's default mapping. Any parse exception is
     * caught and gives a response with only the mismatch message set.
     */
    private BaseResponse<T> parseResponse(String body, Type type, String url) {
        BaseResponse<T> response;
        try {
            if (type != null) {
                response = new Gson().fromJson(body, type);
            } else {
                response = new Gson().fromJson(body, new TypeToken<BaseResponse<T>>() {}.getType());
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.error("BaseEngin", "JSON解析失败：URL:" + url + "\nCONTENT:" + body);
            response = new BaseResponse<>();
            response.setMessage("服务端返回数据格式不匹配,请重试");
        }
        return response;
    }

    private BaseResponse<T> buildErrorResponse(BaseResponse<T> response, Exception e, String url) {
        // Connectivity is checked first, so any failure while offline reports 208 whatever the
        // exception type.
        if (!CommonUtils.isNetworkAvailable()) {
            response.setMessage("网络未连接");
            response.setCode(208);
        } else {
            String msg = "";
            int code = 208;
            // Checks run in order and the first matching type wins; e.g. a SocketTimeoutException
            // gives code 508 and "服务器响应超时，请稍后重试". Unmatched exceptions keep the default 208 and
            // the generic message.
            if (e instanceof SocketTimeoutException) {
                msg = "服务器响应超时";
                code = 508;
            } else if (e instanceof ConnectTimeoutException) {
                msg = "服务器请求超时";
                code = 408;
            } else if (e instanceof JsonParseException) {
                msg = "json解析失败";
                code = 608;
            } else if (e instanceof SocketException) {
                msg = "请求连接失败，请检查网络设置";
                code = 308;
            } else if (e instanceof NullPointerException) {
                msg = "无效的请求响应体," + e.getMessage();
                code = 708;
            } else {
                msg = "网络请求失败";
            }
            response.setMessage(msg + "，请稍后重试");
            response.setCode(code);
        }
        return response;
    }

    /**
     * Called on the worker thread each time request runs.
     */
    public abstract String getUrl();

}
