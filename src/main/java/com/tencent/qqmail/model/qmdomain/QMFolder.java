/*
 * Immutable folder key: id and accountId are fixed when built, and nothing here checks them.
 */
package com.tencent.qqmail.model.qmdomain;

/** A folder of an account. */
public class QMFolder {
    private final int id;
    private final int accountId;

    public QMFolder(int id, int accountId) {
        this.id = id;
        this.accountId = accountId;
    }

    public int getId() {
        return id;
    }

    public int getAccountId() {
        return accountId;
    }
}
