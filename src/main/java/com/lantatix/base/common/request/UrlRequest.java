/*
 * Lets a caller pass the URL directly to load instead of subclassing BaseRequest; load stores it
 * in a field that getUrl returns.
 */
package com.lantatix.base.common.request;

import com.base.http.model.BaseResponse;

import java.lang.reflect.Type;
import java.util.Map;

import rx.Observable;

public class UrlRequest<T> extends BaseRequest<T> {

    private String url ;

    public static UrlRequest create() {
        return new UrlRequest();
    }

    /**
     * The field is read only when the returned Observable is subscribed, so the URL stored at that
     * moment is the one requested.
     */
    public Observable<BaseResponse<T>> load(String url, Type type, Map<String, String> requestParams, Map<String, String> headParams) {
        this.url = url;
        return super.load(type,requestParams, headParams);
    }

    @Override
    public String getUrl() {
        return url;
    }
}
