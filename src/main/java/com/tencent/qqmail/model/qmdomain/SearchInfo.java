package com.tencent.qqmail.model.qmdomain;

/**
 * What a mail search looks for: the keyword in the account's mails (0: all accounts), where the
 * bits of searchType say: 1 sender, 2 receiver, 4 subject.
 */
public class SearchInfo {
    public static final int SEARCH_SENDER = 1;
    public static final int SEARCH_RECEIVER = 2;
    public static final int SEARCH_SUBJECT = 4;

    private int accountId;
    private int folderId;
    private String keyword = "";
    private int searchType = SEARCH_SENDER | SEARCH_RECEIVER | SEARCH_SUBJECT;

    public int getAccountId() {
        return accountId;
    }

    public void setAccountId(int accountId) {
        this.accountId = accountId;
    }

    public int getFolderId() {
        return folderId;
    }

    public void setFolderId(int folderId) {
        this.folderId = folderId;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public int getSearchType() {
        return searchType;
    }

    public void setSearchType(int searchType) {
        this.searchType = searchType;
    }
}
