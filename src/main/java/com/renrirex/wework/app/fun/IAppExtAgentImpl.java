/*
 * Acts as the host's extension agent: it supplies the home tabs, receives the AppExtFunc plugin,
 * and may start a token refresh. onInitWithAppFunc stores the plugin in AppExtFunHelper, which
 * later forwards calls to it. createFragment builds the news tab and then the workbench tab,
 * initialises environment addresses, and calls refreshToken when UserAPI reports a login but
 * AccountManager does not. refreshToken chains asynchronous callbacks. It tries a refresh first.
 * If that fails, it tries a full login. After the login it either saves the data or refreshes once
 * more. On one specific login failure, it asks the user to log in again.
 */
package com.renrirex.wework.app.fun;

import android.content.Context;

import com.renrirex.wework.app.AppstoreENV;
import com.renrirex.wework.app.ui.globaldialog.GlobalDialogActivity;
import com.renrirex.wework.app.ui.home.HomeFragment;
import com.renrirex.wework.app.utils.dialog.ReLoginDialog;
import com.renrirex.xm.log.XLog;
import com.renrirex.xm.user.AccountManager;
import com.renrirex.xm.user.UserAPI;
import com.renrirex.xm.user.UserData;
import com.google.auto.service.AutoService;
import com.tencent.wwl.appfunext.api.AppExtFunc;
import com.tencent.wwl.appfunext.api.IAppExtAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * AutoService generates the META-INF/services entry that lets ServiceLoader find this class as an
 * IAppExtAgent provider.
 */
@AutoService(IAppExtAgent.class)
public class IAppExtAgentImpl implements IAppExtAgent {

    private static final String TAG = IAppExtAgentImpl.class.getSimpleName();

    /**
     * Cached user data is loaded first so the refresh is sent with the stored account; the method
     * returns at once and every later step happens in callbacks.
     */
    private void refreshToken() {
        AccountManager.loadUserDataFromCache();
        UserAPI.refresh(AccountManager.getUserData(), new UserAPI.CasCallback() {
            @Override
            public void success(UserData userData) {
                //重新设置刷新时间
                UserAPI.loginSuccess(userData);
                XLog.i(getTag(), "refresh success");
            }

            @Override
            public void fail(int code, String msg) {
                XLog.i(getTag(), "refresh fail");
                // Any refresh failure code except -100 falls back to a full login with the saved
                // login request; on -100 the chain stops after the log line.
                if (code != -100) {
                    UserAPI.login(UserAPI.getLoginRequest(), new UserAPI.CasCallback() {
                        @Override
                        public void success(UserData userData) {
                            XLog.i(getTag(), "login success");
                            // If tokenExpTimeCheck passes, the new login data is saved at once;
                            // otherwise that data is refreshed a second time and saved only if the
                            // refresh succeeds.
                            if (AccountManager.tokenExpTimeCheck()) {
                                UserAPI.loginSuccess(userData);
                            } else {
                                UserAPI.refresh(userData, new UserAPI.CasCallback() {
                                    @Override
                                    public void success(UserData userData) {
                                        //重新设置刷新时间
                                        UserAPI.loginSuccess(userData);
                                        XLog.i(getTag(), "refresh success");
                                    }

                                    @Override
                                    public void fail(int code, String msg) {
                                        XLog.i(getTag(), "refresh fail");
                                    }
                                });
                            }

                        }

                        @Override
                        public void fail(int code, String msg) {
                            XLog.i(getTag(), "login fail");
                            // Only code 50002 sets the wait-for-relogin flag and opens
                            // ReLoginDialog through GlobalDialogActivity; any other login failure
                            // is only logged.
                            if (code == 50002) {
                                AccountManager.setWaitRelogin(true);
                                GlobalDialogActivity.start(ReLoginDialog.class);
                            }
                        }
                    });
                }
            }
        });
    }

    @Override
    public List<FragmentHolder> createFragment(Context context) {
        // A new list is built on each call, and tabs are added in order: news with type 1, then
        // the workbench with type 0.
        List<FragmentHolder> fragmentHolders = new ArrayList<>();
        FragmentHolder mFragmentHolder;

        //资讯
        mFragmentHolder = new FragmentHolder();
        mFragmentHolder.type = 1;
        mFragmentHolder.title = "资讯";
        // The news tab gets its title and the news address; the workbench tab below uses the
        // no-argument constructor.
        mFragmentHolder.fragment = HomeFragment.getInstance(mFragmentHolder.title, AppstoreENV.getNewsAddress());
        fragmentHolders.add(mFragmentHolder);



        //工作台
        mFragmentHolder = new FragmentHolder();
        mFragmentHolder.title = "工作台";
        mFragmentHolder.type = 0;
        mFragmentHolder.fragment = new HomeFragment();
        fragmentHolders.add(mFragmentHolder);

        //初始化部分环境地址
        AppstoreENV.init();


        // 已登录但本地登录状态未建立时，刷新一次 token
        if (UserAPI.getLoginStatus() && !AccountManager.getLoginStatus()){
            refreshToken();
        }
        return fragmentHolders;
    }

    /**
     * Public and static so the anonymous callbacks inside refreshToken can log under this class's
     * name.
     */
    public static String getTag() {
        return TAG;
    }

    /***重写改方法获取appFunc插件*/
    @Override
    public void onInitWithAppFunc(Context context, AppExtFunc appExtFunc) {
        // Passes the plugin to the singleton so later AppExtFunHelper.invoke calls have a target.
        AppExtFunHelper.getInstance().setAppExtFunc(appExtFunc);
    }
}
