package com.tencent.qqmail.utilities.qmnetwork;

/**
 * Sends a request in the background (QMNetworkRequestHelper.submit).
 */
public final class QMRequestExecutor {
    private QMRequestExecutor() {
    }

    public static void execute(QMNetworkRequest request) {
        QMNetworkRequestHelper.submit(request);
    }
}
