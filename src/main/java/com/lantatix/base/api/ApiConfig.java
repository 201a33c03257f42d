package com.lantatix.base.api;

/**
 * Addresses of the app's services. The identity service is read from the system property
 * "identity.auth.url", and defaults to the one on this machine.
 */
public class ApiConfig {
    private static final ApiConfig instance = new ApiConfig();

    /**
     * Read once when the class loads; setting the property later changes nothing.
     */
    public final String identityAuthUrl = System.getProperty("identity.auth.url", "http://127.0.0.1:60303/identity/verify");

    public static ApiConfig getInstance() {
        return instance;
    }
}
