package com.renrirex.xm.http.utils;

import com.renrirex.xm.log.XLog;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Logs each request line and the status and time of its answer. A request with the header
 * "LOG: false" is not logged.
 */
public class HttpLoggingInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if ("false".equals(request.header("LOG"))) {
            return chain.proceed(request);
        }
        long start = System.nanoTime();
        XLog.http("--> " + request.method() + " " + request.url());
        Response response = chain.proceed(request);
        XLog.http("<-- " + response.code() + " " + request.url() + " (" + (System.nanoTime() - start) / 1000000 + "ms)");
        return response;
    }
}
