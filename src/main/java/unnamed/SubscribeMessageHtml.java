/*
 * A Room entity row with a subscription message's HTML and the account, user and message ids it
 * belongs to. It is read-only after construction.
 */
package unnamed;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/** The HTML body of a subscription message (table SubscribeMessageHtml), keyed by the message id. */
@Entity
public class SubscribeMessageHtml {
    @PrimaryKey
    private final long id;
    /**
     * These fields are final and have no setters, so Room fills a row through the constructor,
     * whose parameter names match the fields.
     */
    private final int accountId;
    private final long xmailUin;
    private final long msgId;
    private final long userId;
    private final String html;

    /**
     * Every column is passed here. The html value is stored as given, with no check for null.
     */
    public SubscribeMessageHtml(long id, int accountId, long xmailUin, long msgId, long userId, String html) {
        this.id = id;
        this.accountId = accountId;
        this.xmailUin = xmailUin;
        this.msgId = msgId;
        this.userId = userId;
        this.html = html;
    }

    public long getId() { return id; }
    public int getAccountId() { return accountId; }
    public long getXmailUin() { return xmailUin; }
    public long getMsgId() { return msgId; }
    public long getUserId() { return userId; }
    public String getHtml() { return html; }
}
