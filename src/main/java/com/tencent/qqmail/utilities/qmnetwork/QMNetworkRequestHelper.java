/*
 * Runs QMNetworkRequests asynchronously on the shared OkHttp client. submit builds a GET, or a
 * POST with a form body, plus one Cookie header. A request that cannot be built fails at once on
 * the caller's thread. Each failure goes through fail, which logs it and then calls handleError
 * and handleComplete, in that order.
 */
package com.tencent.qqmail.utilities.qmnetwork;

import android.util.Log;

import com.tencent.qqmail.utilities.log.QMLog;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Sends QMNetworkRequests over OkHttp in the background. The request's callback hears, on the
 * network thread: handleSuccess for a 2xx answer, else handleError (TYPE_HTTP with the status and
 * the body, or TYPE_IO when no answer came), then handleComplete.
 */
public final class QMNetworkRequestHelper {
    private static final String TAG = "QMNetworkRequestHelper";
    private static final MediaType FORM = MediaType.get("application/x-www-form-urlencoded; charset=utf-8");

    private QMNetworkRequestHelper() {
    }

    public static void submit(QMNetworkRequest request) {
        Request httpRequest;
        try {
            Request.Builder builder = new Request.Builder().url(request.getUrl());
            if (request.getMethod() == QMNetworkRequest.QMHttpMethod.QMHttpMethod_POST) {
                builder.post(RequestBody.create(FORM, request.getBody()));
            } else {
                builder.get();
            }
            // Cookies are joined in insertion order into one header; for example, sid=1 and
            // lang=en give "sid=1; lang=en". No header is sent when the map is empty.
            if (!request.getCookies().isEmpty()) {
                StringBuilder cookie = new StringBuilder();
                for (java.util.Map.Entry<String, String> entry : request.getCookies().entrySet()) {
                    cookie.append(cookie.length() == 0 ? "" : "; ").append(entry.getKey()).append('=').append(entry.getValue());
                }
                builder.header("Cookie", cookie.toString());
            }
            httpRequest = builder.build();
        } catch (IllegalArgumentException e) {
            // Request.Builder.url throws IllegalArgumentException for a malformed URL. The
            // callback then hears a TYPE_IO error with code -1 and a null response, and no call is
            // sent.
            fail(request, null, new QMNetworkError(QMNetworkError.TYPE_IO, -1, "bad request " + request.getUrl() + ": " + e.getMessage()));
            return;
        }
        OkHttpClient client = OKHttpClientFactory.sharedClient.getOkHttpClient();
        // newBuilder keeps the shared client's connection pool and threads and changes only the
        // proxy, for this call alone.
        if (request.getProxy() != null) {
            client = client.newBuilder().proxy(request.getProxy()).build();
        }
        QMLog.log(Log.INFO, TAG, "submit " + request);
        client.newCall(httpRequest).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // An exception without a message gives the text "null" as the description.
                fail(request, null, new QMNetworkError(QMNetworkError.TYPE_IO, -1, String.valueOf(e.getMessage())));
            }

            @Override
            public void onResponse(Call call, Response response) {
                String body;
                // try-with-resources closes the body. A failed read is handed to onFailure, so it
                // ends as TYPE_IO, like a connection that never answered.
                try (ResponseBody responseBody = response.body()) {
                    body = responseBody == null ? "" : responseBody.string();
                } catch (IOException e) {
                    onFailure(call, e);
                    return;
                }
                QMNetworkResponse networkResponse = new QMNetworkResponse(body, null, response.headers());
                if (response.isSuccessful()) {
                    QMNetworkCallback callback = request.getCallback();
                    // With no callback set, a successful answer reaches no one.
                    if (callback != null) {
                        callback.handleSuccess(request, networkResponse);
                        callback.handleComplete(request, networkResponse, null);
                    }
                } else {
                    // A status outside 200–299 becomes TYPE_HTTP, with the status as its code and
                    // the raw body as its description. The response, headers included, is passed
                    // on too.
                    fail(request, networkResponse, new QMNetworkError(QMNetworkError.TYPE_HTTP, response.code(), body));
                }
            }
        });
    }

    private static void fail(QMNetworkRequest request, QMNetworkResponse response, QMNetworkError error) {
        QMLog.log(Log.ERROR, TAG, request + " failed: " + error);
        QMNetworkCallback callback = request.getCallback();
        if (callback != null) {
            callback.handleError(request, response, error);
            callback.handleComplete(request, response, error);
        }
    }
}
