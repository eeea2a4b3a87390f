package unnamed;

import com.tencent.qqmail.model.mail.QMSettingManager;
import com.tencent.wework.common.utils.WwUtil;

/**
 * Whether this device's partner-number accounts sign in to the mail server by the partner sign-in (its keys) rather
 * than by their mail password. The mail server's config gives the share of devices, in percent
 * (QMSettingManager.getQQLoginToXMailConfigRange); a device's place in 0..99 comes from its id.
 */
public final class QQLoginChecker {
    private QQLoginChecker() {
    }

    public static boolean isQQLoginEnabled() {
        int place = Math.floorMod(WwUtil.getDeviceId().hashCode(), 100);
        return place < QMSettingManager.sharedInstance().getQQLoginToXMailConfigRange();
    }
}
