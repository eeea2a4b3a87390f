/*
 * Prepares the web runtimes used by the offline document SDK: debug flags, the X5 core and the
 * XWeb core. initXWebEnvironment applies the debug config first, then creates the XWeb environment
 * and starts its webview core. initX5 is independent and does its work only while the TBS core is
 * not yet inited. Both init methods are synchronized on this object, so concurrent callers run one
 * at a time. The callbacks only log.
 */
package unnamed

import android.os.Bundle

import com.tencent.smtt.sdk.QbSdk
import com.tencent.tdocsdk.OfflineSDK
import com.tencent.xweb.WebDebugCfg
import com.tencent.xweb.WebView
import com.tencent.xweb.XWebEnvironmentConfig
import com.tencent.xweb.XWebSdk

object WebEnvironmentInitializer {

    /**
     * 初始化web服务配置
     */
    fun initWebDebugConfig() {
        // The stored config is loaded before being overridden, so all three flags end up on
        // outside production and off in production.
        WebDebugCfg.getInst().load(OfflineSDK.getApplicationContext())
        if (!OfflineSDK.isProduction()) {
            WebDebugCfg.getInst().enableShowVersion = true
            WebDebugCfg.getInst().enableLocalDebug = true
            WebDebugCfg.getInst().enableRemoteDebug = true
        } else {
            WebDebugCfg.getInst().enableShowVersion = false
            WebDebugCfg.getInst().enableLocalDebug = false
            WebDebugCfg.getInst().enableRemoteDebug = false
        }
    }

    /**
     * 初始化 X5
     */
    @Synchronized
    fun initX5() {
        // Skipping an already inited core keeps repeat calls cheap. @Synchronized stops two
        // threads from both passing this check.
        if (!QbSdk.isTbsCoreInited()) {
            OfflineSDK.getLogger().d("tdoc_" + className(this), "X5 is not initialized, initialize X5")
            val userData = Bundle()
            // The device model and serial are attached as user data before X5 initialization
            // starts.
            userData.putString("model", DeviceInfo.getModel())
            userData.putString("serial", DeviceInfo.getSerial())
            QbSdk.setUserID(OfflineSDK.getApplicationContext(), userData)
            QbSdk.initX5Environment(OfflineSDK.getApplicationContext(), X5PreInitCallback())
        }
    }

    @Synchronized
    fun initXWebEnvironment() {
        // The debug flags are applied before the XWeb environment is created.
        initWebDebugConfig()
        XWebSdk.initXWebEnvironment(OfflineSDK.getApplicationContext(), XWebEnvironmentConfig.XWebEnvironmentConfigBuilder().createXWebEnvironmentConfig())
        //初始化webview core
        XWebSdk.initWebviewCore(OfflineSDK.getApplicationContext(), WebView.sDefaultWebViewKind, "tools", XWebPreInitCallback())
    }

    /**
     * Both callbacks only log. Nothing waits on them, so initX5 gives no signal of when X5 is
     * ready.
     */
    private class X5PreInitCallback : QbSdk.PreInitCallback {
        override fun onViewInitFinished(isX5Core: Boolean) {
            OfflineSDK.getLogger().d("tdoc_" + className(this), "onViewInitFinished isX5Core:$isX5Core")
        }

        override fun onCoreInitFinished() {
            OfflineSDK.getLogger().d("tdoc_" + className(this), "onCoreInitFinished")
        }
    }

    private class XWebPreInitCallback : WebView.PreInitCallback {
        override fun onCoreInitFinished() {
            OfflineSDK.getLogger().i("tdoc_" + className(this),
                    "xweb onCoreInitFinished")
        }

        /**
         * The failure is only logged at info level. Nothing else here reacts to it.
         */
        override fun onCoreInitFailed() {
            OfflineSDK.getLogger().i("tdoc_" + className(this), "xweb onCoreInitFailed")
        }
    }

}
