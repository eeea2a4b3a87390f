/*
 * Sets up process-wide state when the app starts. Before onCreate, it gives WebView a data
 * directory suffix for every process other than the main one. onCreate then creates one app-scoped
 * ViewModelStore, runs the global initializers and resolves the environment. Because the class is
 * also a ViewModelStoreOwner, view models can live for the whole application instead of one
 * screen.
 */
package com.renrirex.xm.base;

import android.content.Context;
import android.os.Build;
import android.webkit.WebView;

import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.multidex.MultiDexApplication;

import com.renrirex.xm.log.DebugUtils;
import com.renrirex.xm.log.XLog;
import com.renrirex.xm.utils.ProcessUtils;
import com.renrirex.xm.utils.Utils;
import com.tencent.wework.common.utils.WwUtil;

public class BaseApplication extends MultiDexApplication implements ViewModelStoreOwner {
    private static final String TAG = "BaseApplication";

    private ViewModelStore mAppViewModelStore;

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        //9.0以上多进程使用webview需区分数据目录
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // The main process is the one whose name equals the package name. That process keeps
            // the default directory, and each other process uses its own name as the suffix.
            // setDataDirectorySuffix must run before any WebView is used in the process, which is
            // why this code sits in attachBaseContext and not in onCreate.
            String processName = ProcessUtils.getCurrentProcessName();
            String packageName = this.getPackageName();
            if (!packageName.equals(processName)) {
                WebView.setDataDirectorySuffix(processName);
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // 创建一个ViewModelStore
        mAppViewModelStore = new ViewModelStore();

        //全局初始化
        Utils.init(this);
        WwUtil.init(this);
        DebugUtils.init();
        XLog.init();

        //应用启动
        XLog.i(TAG, "onCreate");
        // ENV.init logs through XLog, so it has to run after XLog.init above.
        ENV.init();
    }

    @Override
    public ViewModelStore getViewModelStore() {
        // Returns null if called before onCreate has created the store.
        return mAppViewModelStore;
    }


}
