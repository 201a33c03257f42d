package com.lantatix.pick.start.bean;

/**
 * The identity service's verdict: resp_code "1" for a match, "0" and "2" with a message otherwise.
 */
public class VerifyResultBean {
    /**
     * The code is text, so compare it with "1", not the number 1.
     */
    private String resp_code;
    private String resp_message;

    public String getResp_code() {
        return resp_code;
    }

    public String getResp_message() {
        return resp_message;
    }
}
