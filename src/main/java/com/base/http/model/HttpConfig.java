package com.base.http.model;

import java.util.UUID;

public class HttpConfig {
    /**
     * Built once per process, so uuid keeps one value until the process ends.
     */
    private static final HttpConfig instance = new HttpConfig();

    /**
     * Identifies this run of the app to its services.
     */
    public final String uuid = UUID.randomUUID().toString();

    public static HttpConfig getInstance() {
        return instance;
    }
}
