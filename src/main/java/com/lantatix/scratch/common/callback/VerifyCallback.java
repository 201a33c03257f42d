/*
 * Reports the outcome of a verification: any success object, or a failure code and message.
 */
package com.lantatix.scratch.common.callback;

public interface VerifyCallback {
    void onSuccess(Object object);

    void onFailure(int code, String error);
}
