package unnamed;

import com.tencent.qqmail.model.mail.QMSettingManager;

/**
 * Whether QQ accounts sign in with their QQ login (the mail server's qq-login switch).
 */
public final class QQLoginChecker {
    private QQLoginChecker() {
    }

    public static boolean isQQLoginEnabled() {
        return QMSettingManager.sharedInstance().isQQLoginEnabled();
    }
}
