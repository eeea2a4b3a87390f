package com.tencent.qqmail.model.mail.callback;

/** Hears that a mail list cursor read its mails again. */
public class QMRefreshCallback {
    public void onRefreshComplete() {
    }
}
