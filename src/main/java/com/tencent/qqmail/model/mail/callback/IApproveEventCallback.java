package com.tencent.qqmail.model.mail.callback;

import com.tencent.qqmail.model.qmdomain.QMApprovalEvent;
import com.tencent.qqmail.utilities.qmnetwork.QMNetworkError;

/** Hears the approval event of a mail, or the error. */
public interface IApproveEventCallback {
    void error(QMNetworkError error);

    void onSuccess(QMApprovalEvent event);
}
