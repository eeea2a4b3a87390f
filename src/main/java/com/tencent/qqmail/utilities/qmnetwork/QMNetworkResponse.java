package com.tencent.qqmail.utilities.qmnetwork;

import okhttp3.Headers;

/**
 * The body the server answered with its headers, and what it was parsed into once someone parsed
 * it (the sender leaves that to the callback, which knows the format).
 */
public class QMNetworkResponse {
    private final String rawBody;
    private Object parsedBody;
    private Headers headers;

    public QMNetworkResponse(String rawBody, Object parsedBody) {
        this.rawBody = rawBody == null ? "" : rawBody;
        this.parsedBody = parsedBody;
    }

    public QMNetworkResponse(String rawBody, Object parsedBody, Headers headers) {
        this(rawBody, parsedBody);
        this.headers = headers;
    }

    /** The answer's headers; null for a response not read from the network. */
    public Headers getHeaders() {
        return headers;
    }

    public String getRawBody() {
        return rawBody;
    }

    public Object getParsedBody() {
        return parsedBody;
    }

    public void setParsedBody(Object parsedBody) {
        this.parsedBody = parsedBody;
    }
}
