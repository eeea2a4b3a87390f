package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.qqmail.utilities.encryptionalgorithm.Aes;
import com.tencent.wework.common.utils.WwUtil;

/**
 * The keys the partner sign-in gave for a partner number (login key, skey, auth key), which buy the mail
 * server's password for that number's mailbox. They are kept encrypted in the SharedPreferences
 * file "qq_auth"; null for a number that has not signed in.
 */
public final class QQAuthUtil {
    private static final QQAuthUtil instance = new QQAuthUtil();

    private QQAuthUtil() {
    }

    public static QQAuthUtil getInstance() {
        return instance;
    }

    private SharedPreferences prefs() {
        return WwUtil.appContext.getSharedPreferences("qq_auth", Context.MODE_PRIVATE);
    }

    /** Keeps what the partner sign-in of qqUin gave. */
    public void saveKeys(String qqUin, String loginKey, String skey, String authKey) {
        prefs().edit()
                .putString("login_key_" + qqUin, Aes.encode(loginKey, Aes.getServerKey()))
                .putString("skey_" + qqUin, Aes.encode(skey, Aes.getServerKey()))
                .putString("auth_key_" + qqUin, Aes.encode(authKey, Aes.getServerKey()))
                .apply();
    }

    public String getLoginKey(String qqUin) {
        return read("login_key_" + qqUin);
    }

    public String getSkey(String qqUin) {
        return read("skey_" + qqUin);
    }

    public String getAuthKey(String qqUin) {
        return read("auth_key_" + qqUin);
    }

    private String read(String key) {
        String value = Aes.decode(prefs().getString(key, ""), Aes.getServerKey());
        return value.isEmpty() ? null : value;
    }
}
