/*
 * Sends an ID number and a real name to the identity-auth endpoint and reports the parsed result
 * to a callback on the main thread.
 */
package com.lantatix.pick.start.model;

import com.base.http.model.BaseResponse;
import com.lantatix.base.api.ApiConfig;
import com.lantatix.base.common.request.UrlRequest;
import com.lantatix.pick.start.bean.VerifyResultBean;
import com.lantatix.scratch.common.callback.VerifyCallback;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class IdentityVerifier {


    public static void verify(String idcard, String realName, VerifyCallback callback) {
        HashMap<String, String> param = new HashMap<>();
        param.put("id_no", idcard);
        param.put("name", realName);
        // The TypeToken keeps the generic type, so the body parses into a BaseResponse wrapping
        // VerifyResultBean. observeOn delivers the result on the Android main thread.
        UrlRequest.create().load(ApiConfig.getInstance().identityAuthUrl, new TypeToken<BaseResponse<VerifyResultBean>>() {
        }.getType(), param, null).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BaseResponse<VerifyResultBean>>() {
                    @Override
                    public void call(BaseResponse<VerifyResultBean> response) {
                        // With a null callback the response is dropped. Code 1 passes the data to
                        // onSuccess, and any other code goes to onFailure with its message. A null
                        // response reports -1 with a generic network-failure message.
                        if (callback != null) {
                            if (response != null) {
                                if (response.getCode() == 1) callback.onSuccess(response.getData());
                                else callback.onFailure(response.getCode(), response.getMsg());
                            } else callback.onFailure(-1, "网络请求失败，请稍后再试~");
                        }
                    }
                });
    }
}
