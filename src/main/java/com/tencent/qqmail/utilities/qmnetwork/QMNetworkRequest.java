package com.tencent.qqmail.utilities.qmnetwork;

import java.net.Proxy;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One HTTP call of the mail part: where to, how, the form body of a POST, its cookies and who hears
 * the answer.
 * QMNetworkRequestHelper.submit sends it.
 */
public class QMNetworkRequest {
    public enum QMHttpMethod {
        QMHttpMethod_GET,
        QMHttpMethod_POST
    }

    private final String url;
    private final QMHttpMethod method;
    private String body = "";
    private Proxy proxy;
    private final Map<String, String> cookies = new LinkedHashMap<>();
    private QMNetworkCallback callback;

    public QMNetworkRequest(String url, QMHttpMethod method) {
        this.url = url;
        this.method = method;
    }

    public String getUrl() {
        return url;
    }

    public QMHttpMethod getMethod() {
        return method;
    }

    public String getBody() {
        return body;
    }

    /** The form-encoded body of a POST ("a=1&b=2"). */
    public void setBody(String body) {
        this.body = body == null ? "" : body;
    }

    public Proxy getProxy() {
        return proxy;
    }

    /** The proxy this call goes through; null goes direct. */
    public void setProxy(Proxy proxy) {
        this.proxy = proxy;
    }

    /** The cookies sent with this call, by name. */
    public Map<String, String> getCookies() {
        return cookies;
    }

    public void setCookie(String name, String value) {
        cookies.put(name, value == null ? "" : value);
    }

    public QMNetworkCallback getCallback() {
        return callback;
    }

    public void setCallback(QMNetworkCallback callback) {
        this.callback = callback;
    }

    @Override
    public String toString() {
        return "QMNetworkRequest(" + method + " " + url + ")";
    }
}
