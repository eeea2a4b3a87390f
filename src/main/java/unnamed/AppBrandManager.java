package unnamed;

import android.content.pm.PackageManager;

import com.tencent.wework.common.utils.WwUtil;

/**
 * Mini-programs run in the chat app: they are supported when it is installed.
 */
public final class AppBrandManager {
    private static final AppBrandManager INSTANCE = new AppBrandManager();

    public static AppBrandManager getInstance() {
        return INSTANCE;
    }

    public boolean isAppbrandSupport() {
        try {
            WwUtil.appContext.getPackageManager().getPackageInfo("com.tencent.mm", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
