package com.lantatix.base.app;

/**
 * Addresses of the game page, served by AssetHttpServer from the app's assets.
 */
public class ServerConfig {
    private static final ServerConfig instance = new ServerConfig();

    public static ServerConfig getInstance() {
        return instance;
    }

    public String getLocalWebUrl() {
        // Loopback on port 60202; the asset server has to listen on that same port.
        return "http://127.0.0.1:60202/web/index.html";
    }
}
