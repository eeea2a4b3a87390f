package com.tencent.qqmail.utilities.qmnetwork;

/**
 * A request to a CGI of the mail server, sent for the user or in the background.
 */
public class QMCgiRequest extends QMNetworkRequest {
    private final boolean background;

    public QMCgiRequest(String url, QMHttpMethod method, boolean background) {
        super(url, method);
        this.background = background;
    }

    /** Sent without the user asking (a sync), so it is no sign of the user's activity. */
    public boolean isBackground() {
        return background;
    }
}
