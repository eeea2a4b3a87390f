/*
 * Fluent request description that subclasses parameterize with their own type, so each setter
 * returns this cast to T and chained calls keep the subclass. It holds the URL, method name, body
 * and headers; call() hands the whole object to the HttpManager singleton, which resolves the URL
 * and executes it, while a connectivity check runs alongside without blocking the request.
 */
package com.renrirex.xm.http;

import com.renrirex.xm.http.entity.HttpHeaders;
import com.renrirex.xm.http.entity.HttpMethod;
import com.renrirex.xm.utils.NetworkUtils;
import com.renrirex.xm.utils.ThreadUtils;
import com.renrirex.xm.utils.ToastUtils;

import io.reactivex.disposables.Disposable;

import java.io.Serializable;
import java.util.Map;
import java.util.Objects;

import okhttp3.Headers;
import okhttp3.RequestBody;

public abstract class BaseRequest<T extends BaseRequest> implements Serializable {

    public String url;
    public RequestBody body;
    public String method;
    public HttpHeaders headers = new HttpHeaders();

    public BaseRequest(String url) {
        this.url = url;
    }

    public BaseRequest() {
    }

    /**
     * The first pass stays silent; only if the network looks down does it schedule a second pass
     * one second later, and only that pass shows a toast, so a drop that recovers within the
     * second goes unreported.
     */
    private void checkNetwork(boolean first) {
        ThreadUtils.getThreadPool().execute(() -> {
            if (first) {
                if (!NetworkUtils.isConnected() || !NetworkUtils.isAvailable()) {
                    ThreadUtils.runOnUiThreadDelayed(() -> checkNetwork(false), 1000);
                }
            } else {
                // Having no connection is checked first, so at most one toast appears.
                if (!NetworkUtils.isConnected()) {
                    ToastUtils.showShort("当前无网络，请开启网络");
                } else if (!NetworkUtils.isAvailable()) {
                    ToastUtils.showShort("当前网络不可用，请稍后重试");
                }
            }
        });
    }

    public Disposable call(HttpCallback callback) {
        checkNetwork(true);
        return HttpManager.getInstance().call(this, callback);
    }

    public T get() {
        return method(HttpMethod.GET, null);
    }

    public T post(RequestBody requestBody) {
        return method(HttpMethod.POST, requestBody);
    }

    /**
     * Copies the header map into OkHttp Headers on each call.
     */
    public Headers getHeader() {
        Headers.Builder builder = new Headers.Builder();
        for (Map.Entry<String, String> entry : headers.headersMap.entrySet()) {
            builder.add(entry.getKey(), entry.getValue());
        }
        return builder.build();
    }

    public T headers(String key, String value) {
        headers.put(key, value);
        return (T) this;
    }

    public T headers(Map<String, String> headers) {
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            headers(entry.getKey(), entry.getValue());
        }
        return (T) this;
    }

    /**
     * A method must be set before call(); OkHttp rejects a POST without a body when the request is
     * built.
     */
    public T method(HttpMethod httpMethod, RequestBody requestBody) {
        this.method = httpMethod.toString();
        this.body = requestBody;
        return (T) this;
    }

    public T url(String url) {
        Objects.requireNonNull(url, "url == null");
        // Silently replace websocket URLs with HTTP URLs.
        if (url.regionMatches(true, 0, "ws:", 0, 3)) {
            url = "http:" + url.substring(3);
        } else if (url.regionMatches(true, 0, "wss:", 0, 4)) {
            url = "https:" + url.substring(4);
        }
        this.url = url;
        return (T) this;
    }

    @Override
    public String toString() {
        return "Request{"
                + "method="
                + method
                + ", url="
                + url
                + '}';
    }
}
