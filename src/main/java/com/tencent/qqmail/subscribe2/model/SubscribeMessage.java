/*
 * Holds one subscription message as an immutable Room row: every field is final, set once through
 * the all-argument constructor and read only through getters. id is the primary key and is not
 * generated by Room, so the caller supplies it, and inserting a second message with the same id
 * conflicts with the first. Each row carries the account and user it belongs to, the group and
 * sender with their nicknames, the title, content, image URL and user name it shows, a schema and
 * URL with their tips text, a read flag, and integer message and list type codes.
 */
package com.tencent.qqmail.subscribe2.model;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/** A mail-subscription message of an account's subscription list (table SubscribeMessage). */
@Entity
public class SubscribeMessage {
    @PrimaryKey
    private final long id;
    private final int accountId;
    private final long xmailUin;
    private final long msgId;
    private final long userId;
    private final long time;
    private final String groupEmail;
    private final String groupNick;
    private final String senderEmail;
    private final String senderNick;
    private final String title;
    private final String imageUrl;
    private final String userName;
    private final String content;
    private final String schemaTips;
    private final String schema;
    private final String url;
    private final boolean read;
    private final int msgType;
    private final int listType;

    /**
     * With no setters and no empty constructor, Room builds rows read from the table through this
     * constructor, matching each parameter to a field by name. Adding, removing or renaming a
     * field therefore needs the same change here, or Room cannot map the row.
     */
    public SubscribeMessage(long id, int accountId, long xmailUin, long msgId, long userId, long time,
                            String groupEmail, String groupNick, String senderEmail, String senderNick,
                            String title, String imageUrl, String userName, String content,
                            String schemaTips, String schema, String url, boolean read, int msgType,
                            int listType) {
        this.id = id;
        this.accountId = accountId;
        this.xmailUin = xmailUin;
        this.msgId = msgId;
        this.userId = userId;
        this.time = time;
        this.groupEmail = groupEmail;
        this.groupNick = groupNick;
        this.senderEmail = senderEmail;
        this.senderNick = senderNick;
        this.title = title;
        this.imageUrl = imageUrl;
        this.userName = userName;
        this.content = content;
        this.schemaTips = schemaTips;
        this.schema = schema;
        this.url = url;
        this.read = read;
        this.msgType = msgType;
        this.listType = listType;
    }

    public long getId() { return id; }
    public int getAccountId() { return accountId; }
    public long getXmailUin() { return xmailUin; }
    public long getMsgId() { return msgId; }
    public long getUserId() { return userId; }
    public long getTime() { return time; }
    public String getGroupEmail() { return groupEmail; }
    public String getGroupNick() { return groupNick; }
    public String getSenderEmail() { return senderEmail; }
    public String getSenderNick() { return senderNick; }
    public String getTitle() { return title; }
    public String getImageUrl() { return imageUrl; }
    public String getUserName() { return userName; }
    public String getContent() { return content; }
    public String getSchemaTips() { return schemaTips; }
    public String getSchema() { return schema; }
    public String getUrl() { return url; }
    public boolean getRead() { return read; }
    public int getMsgType() { return msgType; }
    public int getListType() { return listType; }
}
