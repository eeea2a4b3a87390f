/*
 * Keeps the AppExtFunc that the agent hands over and forwards function requests to it through one
 * shared instance. invoke needs setAppExtFunc to have run first; until then the field is null.
 */
package com.renrirex.wework.app.fun;

import com.tencent.wwl.appfunext.api.AppExtFunc;
import com.tencent.wwl.appfunext.api.IAppExtFuncCallback;

import java.util.Map;

public class AppExtFunHelper {

    private static final IAppExtAgentImpl appExtAgent = new IAppExtAgentImpl();
    private AppExtFunc appExtFunc;

    public static AppExtFunHelper getInstance() {
        return AppExtFunInHolder.INSTANCE;
    }

    /**
     * The nested holder delays creating INSTANCE until getInstance first reads it, and the JVM's
     * class initialisation makes that creation happen once even across threads.
     */
    public static class AppExtFunInHolder {
        public static final AppExtFunHelper INSTANCE = new AppExtFunHelper();

        private AppExtFunInHolder() {
        }
    }

    /**
     * 通知微浏览器执行功能
     * @param funType   功能类型  {@link AppExtFunc.AppExtFuncType }
     * @param extras    参数
     * @param callback  回调
     */
    public void invoke(@AppExtFunc.AppExtFuncType int funType, Map<String, String> extras, IAppExtFuncCallback callback) {
        // Passes the type, extras and callback through unchanged, so results come back only
        // through the callback.
        appExtFunc.invoke(funType,extras,callback);
    }

    public void setAppExtFunc(AppExtFunc appExtFunc) {
        this.appExtFunc = appExtFunc;
    }

}
