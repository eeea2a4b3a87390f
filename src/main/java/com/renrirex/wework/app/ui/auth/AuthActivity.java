/*
 * Handles a link from a third-party app. It reads appCode from the link's query, saves it along
 * with a from-third-app flag in the third_app_auth preferences, relaunches this app's own package,
 * and then closes. If the link has no data or no appCode, it shows a toast and closes.
 */
package com.renrirex.wework.app.ui.auth;

import android.net.Uri;
import android.os.Bundle;

import com.renrirex.wework.app.utils.helper.AccessAppHelper;
import com.renrirex.xm.base.core.base.BaseActivity;
import com.renrirex.xm.utils.AppUtils;
import com.renrirex.xm.utils.SharePrefUtils;
import com.renrirex.xm.utils.ToastUtils;

import java.util.HashMap;

public class AuthActivity extends BaseActivity {
    public static final String AUTH_KEY = "third_app_auth";
    public static final String APP_CODE = "appCode";
    public static final String IS_FROM_THIRD_APP = "isFromThirdApp";


    /**
     * Splits on '&' and then on '=', keeping only the first two parts; "appCode=abc&x" gives
     * {appCode=abc}, "appCode=a=b" keeps "a", pieces with no value are dropped, a repeated key
     * keeps its last value, and nothing is URL-decoded.
     */
    private HashMap<String, String> getQueryMap(String query) {
        HashMap<String, String> mapFormQuery = new HashMap<>();
        if (query == null) {
            return mapFormQuery;
        }
        String[] params = query.split("&");
        for (String param : params) {
            String[] paramArr = param.split("=");
            if (paramArr.length > 1) {
                mapFormQuery.put(paramArr[0], paramArr[1]);
            }
        }
        return mapFormQuery;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri data = getIntent().getData();
        if (data==null){
            ToastUtils.showShort("内部异常");
            finish();
            return ;
        }
        String query = data.getQuery();
        HashMap<String, String> queryMap = getQueryMap(query);
        if (queryMap.containsKey(APP_CODE)) {
            String appCode = queryMap.get(APP_CODE);
            // Both values go into the third_app_auth preferences file, the one DebugInfoFragment
            // lists.
            SharePrefUtils.getInstance(AUTH_KEY)
                    .put(IS_FROM_THIRD_APP, true);
            SharePrefUtils.getInstance(AUTH_KEY)
                    .put(APP_CODE, appCode);
            // The app's own launch intent is started, and finish keeps this pass-through screen
            // off the back stack.
            AppUtils.launchApp(getPackageName());
            finish();
        } else {
            ToastUtils.showShort("授权缺少参数appCode");
            finish();
        }

    }

    private void skipApp(String appCode) {
        AccessAppHelper.openApp(this, appCode);
    }

}
