package com.tencent.qqmail.utilities.qmnetwork;

import com.alibaba.fastjson.JSON;

/** Sends a JSON request to a CGI of the mail server and hands the answer on parsed. */
public final class QMNetworkHelper {
    private QMNetworkHelper() {
    }

    /** Posts the body to the CGI; a successful answer reaches the callback with its JSON object as parsed body. */
    public static void sendRequest(int accountId, String cgi, String body, QMNetworkCallback callback) {
        QMNetworkCallback parsing = new QMNetworkCallback();
        parsing.setOnSuccess((request, response) -> {
            try {
                response.setParsedBody(JSON.parseObject(response.getRawBody()));
            } catch (RuntimeException e) {
                response.setParsedBody(null);
            }
            callback.handleSuccess(request, response);
        });
        parsing.setOnError(callback::handleError);
        parsing.setOnComplete(callback::handleComplete);
        QMNetworkSender.sendCgi(accountId, cgi, body, parsing);
    }

    /** The mail server's address of a path or URL. */
    public static String resolveUrl(String url) {
        if (url.startsWith("http://") || url.startsWith("https://")) {
            return url;
        }
        return unnamed.UrlConfig.getBaseUrl(false) + (url.startsWith("/") ? url : "/" + url);
    }
}
