package com.tencent.qqmail.utilities.qmnetwork;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tencent.qqmail.model.mail.QMSettingManager;
import com.tencent.qqmail.utilities.log.QMLog;

import java.net.InetSocketAddress;
import java.net.Proxy;

/**
 * The HTTP proxy that requests to Gmail go through: the "webproxy" of the mail server's system
 * config (QMSettingManager.getSysConfig: {"webproxy": {"isopen": 1, "host": ..., "port": ...}}),
 * null while it is not open.
 */
public final class QMProxyUtil {
    private static final String TAG = "QMProxyUtil";

    private QMProxyUtil() {
    }

    public static Proxy getGmailHttpProxy() {
        String config = QMSettingManager.sharedInstance().getSysConfig();
        if (config == null || config.isEmpty()) {
            return null;
        }
        try {
            JSONObject proxy = JSON.parseObject(config).getJSONObject("webproxy");
            if (proxy == null || proxy.getIntValue("isopen") != 1 || proxy.getString("host") == null) {
                return null;
            }
            return new Proxy(Proxy.Type.HTTP, InetSocketAddress.createUnresolved(proxy.getString("host"),
                    proxy.getIntValue("port")));
        } catch (RuntimeException e) {
            QMLog.log(Log.WARN, TAG, "bad sys config: " + e);
            return null;
        }
    }

    /** Gmail is out of reach without a proxy and none is open: the user should be told. */
    public static boolean isNeedShowGmailTips() {
        return getGmailHttpProxy() == null;
    }
}
