package unnamed;

import com.tencent.wework.common.utils.WwUtil;

import oicq.wlogin_sdk.request.WtloginHelper;

/**
 * Holds the app's one sign-in SDK helper of the partner login (wtlogin), made on first use over the
 * application context.
 */
public final class QQLoginHelper {
    private static final QQLoginHelper instance = new QQLoginHelper();

    private WtloginHelper wtloginHelper;

    private QQLoginHelper() {
    }

    public static QQLoginHelper getInstance() {
        return instance;
    }

    public synchronized WtloginHelper GetWtloginHelper() {
        if (wtloginHelper == null) {
            wtloginHelper = new WtloginHelper(WwUtil.APPLICATION_CONTEXT);
        }
        return wtloginHelper;
    }
}
