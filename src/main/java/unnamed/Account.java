package unnamed;

import android.content.ContentValues;
import android.database.Cursor;

import com.google.gson.Gson;
import com.tencent.qqmail.protocol.Profile;
import com.tencent.qqmail.utilities.encryptionalgorithm.Aes;

/**
 * A mail account of the app, one row of the accounts table (AccountManager2): its id, address,
 * kind and the profile of its servers.
 */
public class Account {
    public static final int TYPE_PROTOCOL = 0;
    public static final int TYPE_QQ = 1;
    public static final int TYPE_BIZ = 2;
    public static final int TYPE_XMAIL = 3;

    private int id;
    private String email;
    private String name;
    private String password;
    private int accountType;
    private Profile profile;
    private String accessToken;
    private long xmailUin;

    public Account() {
    }

    public Account(Account account) {
        id = account.id;
        email = account.email;
        name = account.name;
        password = account.password;
        accountType = account.accountType;
        profile = account.profile;
        accessToken = account.accessToken;
        xmailUin = account.xmailUin;
    }

    /** The part of the address before "@", or the address itself. */
    public static String nameFromEmail(String email) {
        if (email == null) {
            return "";
        }
        int at = email.indexOf('@');
        return at < 0 ? email : email.substring(0, at);
    }

    /** The text encrypted with the app's key, as stored values are kept. */
    public static String encrypt(String text) {
        return Aes.encode(text, Aes.getServerKey());
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getAcctId() {
        return id;
    }

    public int getAccountId() {
        return id;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public int getAccountType() {
        return accountType;
    }

    public void setAccountType(int accountType) {
        this.accountType = accountType;
    }

    public boolean isQQ() {
        return accountType == TYPE_QQ;
    }

    public boolean isBizMail() {
        return accountType == TYPE_BIZ;
    }

    public boolean isXMail() {
        return accountType == TYPE_XMAIL;
    }

    public Profile getProfile() {
        return profile;
    }

    public void setProfile(Profile profile) {
        this.profile = profile;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public long getXmailUin() {
        return xmailUin;
    }

    public void setXmailUin(long xmailUin) {
        this.xmailUin = xmailUin;
    }

    public void loadFromCursor(Cursor cursor) {
        id = cursor.getInt(cursor.getColumnIndex("id"));
        email = cursor.getString(cursor.getColumnIndex("email"));
        name = cursor.getString(cursor.getColumnIndex("name"));
        password = cursor.getString(cursor.getColumnIndex("password"));
        accountType = cursor.getInt(cursor.getColumnIndex("accountType"));
        String json = cursor.getString(cursor.getColumnIndex("profile"));
        profile = json == null ? null : new Gson().fromJson(json, Profile.class);
        accessToken = cursor.getString(cursor.getColumnIndex("accessToken"));
        xmailUin = cursor.getLong(cursor.getColumnIndex("xmailUin"));
    }

    /** The columns of this account's row (the id is the table's). */
    public ContentValues toValues() {
        ContentValues values = new ContentValues();
        values.put("kind", getClass().getName());
        values.put("email", email);
        values.put("name", name);
        values.put("password", password);
        values.put("accountType", accountType);
        values.put("profile", profile == null ? null : new Gson().toJson(profile));
        values.put("accessToken", accessToken);
        values.put("xmailUin", xmailUin);
        return values;
    }

    @Override
    public String toString() {
        return "Account(id=" + id + ", email=" + email + ", type=" + accountType + ")";
    }
}
