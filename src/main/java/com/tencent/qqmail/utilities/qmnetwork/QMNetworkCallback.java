package com.tencent.qqmail.utilities.qmnetwork;

/**
 * Hears how a request ended: handleSuccess or handleError, then the completion. Override the
 * handlers, or hand them lambdas with setOnSuccess / setOnError / setOnComplete. The sender calls
 * them on its network thread; request and response may be null when no request was sent.
 */
public class QMNetworkCallback {
    public interface SuccessCallback {
        void run(QMNetworkRequest request, QMNetworkResponse response);
    }

    public interface ErrorCallback {
        void run(QMNetworkRequest request, QMNetworkResponse response, QMNetworkError error);
    }

    public interface CompleteCallback {
        void run(QMNetworkRequest request, QMNetworkResponse response, QMNetworkError error);
    }

    private SuccessCallback onSuccess;
    private ErrorCallback onError;
    private CompleteCallback onComplete;

    public void setOnSuccess(SuccessCallback onSuccess) {
        this.onSuccess = onSuccess;
    }

    public void setOnError(ErrorCallback onError) {
        this.onError = onError;
    }

    public void setOnComplete(CompleteCallback onComplete) {
        this.onComplete = onComplete;
    }

    public void handleSuccess(QMNetworkRequest request, QMNetworkResponse response) {
        if (onSuccess != null) {
            onSuccess.run(request, response);
        }
    }

    public void handleError(QMNetworkRequest request, QMNetworkResponse response, QMNetworkError error) {
        if (onError != null) {
            onError.run(request, response, error);
        }
    }

    /** After handleSuccess or handleError; error is null after a success. */
    public void handleComplete(QMNetworkRequest request, QMNetworkResponse response, QMNetworkError error) {
        if (onComplete != null) {
            onComplete.run(request, response, error);
        }
    }
}
