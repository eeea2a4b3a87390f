package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.wework.common.utils.WwUtil;

/**
 * The QQ sign-in keys (login key, skey, auth key) kept per QQ number after a QQ login.
 */
public final class QQAuthUtil {
    private static final QQAuthUtil instance = new QQAuthUtil();

    private QQAuthUtil() {
    }

    public static QQAuthUtil getInstance() {
        return instance;
    }

    private static SharedPreferences prefs() {
        return WwUtil.appContext.getSharedPreferences("qq_auth", Context.MODE_PRIVATE);
    }

    public String getLoginKey(String qqUin) {
        return prefs().getString("login_key_" + qqUin, null);
    }

    public String getSkey(String qqUin) {
        return prefs().getString("skey_" + qqUin, null);
    }

    public String getAuthKey(String qqUin) {
        return prefs().getString("auth_key_" + qqUin, null);
    }
}
