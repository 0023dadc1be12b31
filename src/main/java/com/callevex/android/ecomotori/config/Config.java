package com.callevex.android.ecomotori.config;

public class Config {

    /**
     * The device's first Google account, sent as the reporter of prices, hours and new stations.
     * Public, static and non-final, so any code can reassign it at runtime.
     */
    public static String accountName = "";

    /**
     * The system property ecomotori.server (such as http://127.0.0.1:8080) takes the place of the
     * scheme, host and port of every endpoint, so all of them reach that server.
     */
    public static String endpoint(String url) {
        String server = System.getProperty("ecomotori.server");
        return server == null ? url : url.replaceFirst("^https?://[^/]+", server);
    }
}
