package com.tencent.qqmail.utilities.qmnetwork;

/**
 * The body the server answered, and what it was parsed into once someone parsed it (the sender
 * leaves that to the callback, which knows the format).
 */
public class QMNetworkResponse {
    private final String rawBody;
    private Object parsedBody;

    public QMNetworkResponse(String rawBody, Object parsedBody) {
        this.rawBody = rawBody == null ? "" : rawBody;
        this.parsedBody = parsedBody;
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
