package unnamed;

import com.tencent.qqmail.model.qmdomain.SearchInfo;
import com.tencent.qqmail.search.viewholder.SearchMailTag;

/** Builds a mail search of the keyword in one account's mails. */
public final class SearchInfoBuilder {
    private SearchInfoBuilder() {
    }

    /** The account is the one of the address, or the user's current account when the address is empty. */
    public static SearchInfo build(String keyword, String email, SearchMailTag tag) {
        AccountList accounts = AccountManager2.shared().getAccountList();
        Account account = email == null || email.isEmpty() ? accounts.current() : accounts.findByEmail(email);
        return SearchResult.Companion.buildSearchInfo(keyword, "", tag, 0, account == null ? 0 : account.getId());
    }
}
