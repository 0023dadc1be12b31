package com.callevex.android.ecomotori.config;

public class Config {

    /**
     * Public, static and non-final, so any code can reassign it at runtime.
     */
    public static String apiBaseUrl = "";
}
