package unnamed;

import android.content.ContentValues;
import android.database.Cursor;

/**
 * An account that signs in to the mail app's own servers: besides the profile it keeps the
 * server's uin, password and session (sid), the owner's vid and the account's status.
 */
public class QQMailAccount extends Account {
    private String xmailPwd;
    private String xmailSid;
    private String ticket;
    private String nickname;
    private String qqUin;
    /** Long.MIN_VALUE while no vid is known. */
    private long vid = Long.MIN_VALUE;
    private int accountStatus;
    private int expireDays;
    private String encryptedSidTime;

    public QQMailAccount() {
    }

    public QQMailAccount(Account account) {
        super(account);
        if (account instanceof QQMailAccount) {
            QQMailAccount other = (QQMailAccount) account;
            xmailPwd = other.xmailPwd;
            xmailSid = other.xmailSid;
            ticket = other.ticket;
            nickname = other.nickname;
            qqUin = other.qqUin;
            vid = other.vid;
            accountStatus = other.accountStatus;
        }
    }

    /** Sets up what the account keeps outside the accounts table. */
    public void init() {
    }

    /** Reads this account's row again. */
    public void reload() {
        AccountManager2.shared().reload(this);
    }

    public String getXmailPwd() {
        return xmailPwd;
    }

    public void setXmailPwd(String xmailPwd) {
        this.xmailPwd = xmailPwd;
    }

    public String getXmailSid() {
        return xmailSid;
    }

    public void setXmailSid(String xmailSid) {
        this.xmailSid = xmailSid;
    }

    /** The session, the same value as {@link #getXmailSid()}. */
    public String getSid() {
        return xmailSid;
    }

    public void setSid(String sid) {
        xmailSid = sid;
    }

    /** No session yet, or it was dropped. */
    public boolean isQQMailSidExpired() {
        return xmailSid == null || xmailSid.isEmpty();
    }

    public String getTicket() {
        return ticket;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getQqUin() {
        return qqUin;
    }

    public void setQqUin(String qqUin) {
        this.qqUin = qqUin;
    }

    public long getVid() {
        return vid;
    }

    public void setVid(long vid) {
        this.vid = vid;
    }

    public int getAccountStatus() {
        return accountStatus;
    }

    public void setAccountStatus(int accountStatus) {
        this.accountStatus = accountStatus;
    }

    public int getExpireDays() {
        return expireDays;
    }

    public void setExpireDays(int expireDays) {
        this.expireDays = expireDays;
    }

    public String getEncryptedSidTime() {
        return encryptedSidTime;
    }

    public void setEncryptedSidTime(String encryptedSidTime) {
        this.encryptedSidTime = encryptedSidTime;
    }

    @Override
    public void loadFromCursor(Cursor cursor) {
        super.loadFromCursor(cursor);
        xmailPwd = cursor.getString(cursor.getColumnIndex("xmailPwd"));
        xmailSid = cursor.getString(cursor.getColumnIndex("xmailSid"));
        ticket = cursor.getString(cursor.getColumnIndex("ticket"));
        nickname = cursor.getString(cursor.getColumnIndex("nickname"));
        qqUin = cursor.getString(cursor.getColumnIndex("qqUin"));
        vid = cursor.getLong(cursor.getColumnIndex("vid"));
        accountStatus = cursor.getInt(cursor.getColumnIndex("accountStatus"));
    }

    @Override
    public ContentValues toValues() {
        ContentValues values = super.toValues();
        values.put("xmailPwd", xmailPwd);
        values.put("xmailSid", xmailSid);
        values.put("ticket", ticket);
        values.put("nickname", nickname);
        values.put("qqUin", qqUin);
        values.put("vid", vid);
        values.put("accountStatus", accountStatus);
        return values;
    }
}
