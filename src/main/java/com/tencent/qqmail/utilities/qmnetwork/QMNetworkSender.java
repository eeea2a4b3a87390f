package com.tencent.qqmail.utilities.qmnetwork;

/**
 * Posts form parameters to a CGI of the mail server. The server's address is a setting
 * (setBaseUrl, e.g. "http://127.0.0.1:8080"); the path is taken from there, and the app id goes in
 * the query ("?appid=<id>").
 */
public final class QMNetworkSender {
    private static volatile String baseUrl;

    private QMNetworkSender() {
    }

    public static void setBaseUrl(String url) {
        baseUrl = url;
    }

    public static String getBaseUrl() {
        return baseUrl;
    }

    public static void sendCgi(int appId, String path, String params, QMNetworkCallback callback) {
        String base = baseUrl;
        String url = (base == null ? "" : trimEnd(base)) + (path.startsWith("/") ? path : "/" + path);
        QMNetworkRequest request = new QMNetworkRequest(url + (url.contains("?") ? "&" : "?") + "appid=" + appId,
                QMNetworkRequest.QMHttpMethod.QMHttpMethod_POST);
        request.setBody(params);
        request.setCallback(callback);
        if (base == null) {
            QMNetworkError error = new QMNetworkError(QMNetworkError.TYPE_IO, -1, "no mail server address set");
            callback.handleError(request, null, error);
            callback.handleComplete(request, null, error);
            return;
        }
        QMNetworkRequestHelper.submit(request);
    }

    private static String trimEnd(String base) {
        return base.endsWith("/") ? base.substring(0, base.length() - 1) : base;
    }
}
