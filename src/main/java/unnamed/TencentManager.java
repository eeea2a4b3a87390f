package unnamed;

import com.tencent.tauth.Tencent;
import com.tencent.wework.common.utils.WwUtil;

/**
 * Holds the app's one partner-login SDK object (com.tencent.tauth), made on first use over the
 * application context.
 */
public final class TencentManager {
    private static final TencentManager instance = new TencentManager();

    private Tencent tencent;

    private TencentManager() {
    }

    public static TencentManager getInstance() {
        return instance;
    }

    public synchronized Tencent getTencent() {
        if (tencent == null) {
            tencent = new Tencent(WwUtil.appContext);
        }
        return tencent;
    }
}
