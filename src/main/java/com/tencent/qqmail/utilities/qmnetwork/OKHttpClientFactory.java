package com.tencent.qqmail.utilities.qmnetwork;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * The one OkHttp client of the mail part's plain HTTP calls (its connection pool and threads are
 * shared; a call with its own proxy derives a client from it).
 */
public final class OKHttpClientFactory {
    public static final OKHttpClientFactory sharedClient = new OKHttpClientFactory();

    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .build();

    private OKHttpClientFactory() {
    }

    public OkHttpClient getOkHttpClient() {
        return client;
    }
}
