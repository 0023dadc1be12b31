/*
 * Adapts an OkHttp 3 client to Retrofit 1's Client interface by wrapping the library's Ok3Client
 * built from it. The OkHttpClient passed in decides timeouts, interceptors and pooling.
 */
package com.callevex.android.ecomotori.api;

import java.io.IOException;

import okhttp3.OkHttpClient;
import retrofit.client.Client;
import retrofit.client.Request;
import retrofit.client.Response;

/**
 * Retrofit 1 client on OkHttp 3, handing every call on to retrofit1-okhttp3-client.
 */
public class Ok3Client implements Client {
    /**
     * The name is fully qualified because this class has the same simple name.
     */
    private final com.jakewharton.retrofit.Ok3Client client;

    public Ok3Client(OkHttpClient okHttpClient) {
        client = new com.jakewharton.retrofit.Ok3Client(okHttpClient);
    }

    @Override
    public Response execute(Request request) throws IOException {
        return client.execute(request);
    }
}
