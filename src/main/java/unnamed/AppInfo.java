package unnamed;

import com.renrirex.xm.utils.AppUtils;
import com.tencent.wework.common.utils.WwUtil;

/**
 * This app's version, as the mail server is told it.
 */
public final class AppInfo {
    private AppInfo() {
    }

    public static String getAppVersion() {
        return AppUtils.getAppVersionName(WwUtil.appContext.getPackageName());
    }
}
