package com.tencent.qqmail.utilities.qmnetwork;

/**
 * Ends a chain whose work was given up (the account went away, the signed-in user changed, …):
 * nothing failed on the network.
 */
public class QMCancelError extends QMNetworkError {
    /** Whether the user gave it up, rather than the app. */
    public final boolean userCancel;

    public QMCancelError(boolean userCancel) {
        super(TYPE_CANCEL, 0, "cancelled");
        this.userCancel = userCancel;
    }
}
