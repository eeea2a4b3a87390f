/*
 * Returns the logged-in user's details to the page, and fails at once when no one is logged in.
 */
package com.renrirex.wework.app.utils.html;

import android.content.Context;

import com.renrirex.feature.sandbox.plugin.BSMJSPlugin;
import com.renrirex.xm.user.AccountManager;
import com.renrirex.xm.user.utils.UserService;

import org.json.JSONObject;

/**
 * 获取当前登录用户详细信息
 */
public class FunGetUserDetailInfo extends BSMJSPlugin {

    @Override
    public String methodName() {
        return AccessMethods.FUN_GET_USER_DETAIL_INFO;
    }

    @Override
    public void execute(Context context, JSONObject jsonObject) {
        //1、校验是否登录
        if (!AccountManager.getLoginStatus()) {
            loadFail("当前未登录");
            return;
        }
        //2、获取用户详细信息
        UserService.userDetail(result -> {
            // A null result from UserService is the only failure checked; any non-null result goes
            // to the page unchanged.
            if (result != null) {
                loadSuccess(result);
            }else {
                loadFail("获取用户详情失败");
            }
        });
    }

}
