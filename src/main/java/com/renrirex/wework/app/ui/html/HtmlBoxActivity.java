/*
 * Hosts a web app described by an AccessApp in an AgentWeb WebView: initData reads the app record
 * from the bundle, builds the JS plugin list and sets screen orientation, initView binds views
 * and, when the record exists, creates the WebView and click handlers, and doBusiness validates
 * and loads the URL. Depending on the app's load-animation type, either a loading overlay is shown
 * or the title bar and WebView appear at once. A 30-second timer offers to abandon a slow load,
 * and the first finished page cancels it and runs the reveal. Page scripts can reshape the title
 * bar through setHeader, and lifecycle callbacks forward to AgentWeb and tear down the timer and
 * orientation listener.
 */
package com.renrirex.wework.app.ui.html;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.widget.ContentLoadingProgressBar;

import com.renrirex.app_fun.R;
import com.renrirex.feature.common.dialog.SelectImageDialog;
import com.renrirex.feature.sandbox.BSMJSPluginManager;
import com.renrirex.feature.sandbox.HtmlWebChromeClient;
import com.renrirex.feature.sandbox.HtmlWebViewClient;
import com.renrirex.feature.sandbox.SandboxPluginUtils;
import com.renrirex.feature.sandbox.common.FunSetHeader;
import com.renrirex.feature.sandbox.plugin.BSMJSPlugin;
import com.renrirex.wework.app.entity.bean.AccessApp;
import com.renrirex.wework.app.utils.AndroidBug5497Workaround;
import com.renrirex.feature.sandbox.WebViewUtils;
import com.renrirex.wework.app.utils.html.AppstorePluginUtils;
import com.renrirex.xm.base.core.binding.BindingAction;
import com.renrirex.xm.base.core.common.CommonActivity;
import com.renrirex.xm.log.DebugUtils;
import com.renrirex.xm.log.XLog;
import com.renrirex.xm.utils.DeviceUtils;
import com.renrirex.xm.utils.ThreadUtils;
import com.renrirex.xm.utils.ToastUtils;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.DefaultWebClient;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

import com.just.agentweb.AbsAgentWebSettings;

public class HtmlBoxActivity extends CommonActivity {
    public static final String LOAD_STATUS_FAILED = "FAILED";
    public static final String LOAD_STATUS_FINISH = "FINISH";
    /**
     * Milliseconds after the load starts before the "keep waiting?" dialog is posted.
     */
    private static final int MAX_LOAD_TIME = 30000;
    /**
     * Base animation length in ms; the overlay reveal and the web view fade use it, and the logo
     * scale uses twice it.
     */
    private static final int ANIM_DURATION = 200;

    private AppCompatTextView tvLoadCancel;
    private ContentLoadingProgressBar pbLoading;
    private AppCompatTextView tvLoading;
    private AppCompatImageView ivLoadingLogo;
    private ConstraintLayout clLoad;
    private AgentWeb mAgentWeb;
    private ConstraintLayout clTitle;
    private View ivTitleBack;
    private AppCompatTextView tvTitleTxt;
    private AppCompatImageView ivTitleMore;
    private AppCompatImageView ivTitleQuit;
    private FrameLayout flWebView;
    /**
     * Built in initData and handed to the JS plugin manager in initWebView, so it must exist
     * before initView runs.
     */
    private List<BSMJSPlugin> pluginList;
    /**
     * Counts finished pages; only the transition from 0 to 1 triggers the reveal, so later
     * navigations and redirects do not replay it.
     */
    private final AtomicInteger animCount = new AtomicInteger(0);

    private final HtmlWebChromeClient webChromeClient = new HtmlWebChromeClient() {
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            XLog.i(HtmlBoxActivity.this.TAG, "onShowFileChooser");

            // Returning true tells the WebView the app will deliver the chosen files through
            // filePathCallback, which the dialog forwards its selection to.
            new SelectImageDialog(fileChooserParams, filePathCallback::onReceiveValue).show(getSupportFragmentManager(), "SelectImageDialog");

            return true;
        }
    };

    private AccessApp mData;
    private final BindingAction quitAction = new BindingAction(this::finish);
    private final BindingAction moreAction = new BindingAction(() -> {

    });
    private final BindingAction backAction = new BindingAction(this::onBackPressed);

    @Override
    public int bindLayout() {
        return R.layout.activity_html_box;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The app record comes only from the bundle passed in; without it every later step that
        // reads mData is skipped.
        mData = savedInstanceState == null ? null : (AccessApp) savedInstanceState.getSerializable("app_info");

        if (mData == null) {
            ToastUtils.showShort("数据错误");
            onBackPressed();
            return;
        }

        pluginList = new ArrayList<>();
        pluginList.addAll(AppstorePluginUtils.registerSandBoxPlugin(this));
        pluginList.addAll(SandboxPluginUtils.registerPrefixPlugin(mData.getAppCode()));
        // Routes the page's header-configuration plugin calls into setHeader.
        pluginList.add(new FunSetHeader(this::setHeader));

        initScreenOption();
    }

    @Override
    public void initView(@Nullable View rootView) {
        clTitle = findViewById(R.id.ac_htmL_box_cl_title);
        ivTitleBack = findViewById(R.id.ac_html_box_iv_title_back);
        tvTitleTxt = findViewById(R.id.ac_html_box_tv_title_txt);
        ivTitleMore = findViewById(R.id.ac_html_box_iv_title_more);
        ivTitleQuit = findViewById(R.id.ac_html_box_iv_title_quit);
        clLoad = findViewById(R.id.ac_htmL_box_cl_load);
        ivLoadingLogo = findViewById(R.id.ac_html_box_iv_loading_logo);
        tvLoading = findViewById(R.id.ac_html_box_tv_loading);
        pbLoading = findViewById(R.id.ac_html_box_pb_loading);
        tvLoadCancel = findViewById(R.id.ac_html_box_tv_load_cancel);
        flWebView = findViewById(R.id.ac_html_box_fl_wv);

        // When initData bailed out, no WebView is created, so mAgentWeb stays null and
        // onBackPressed falls through to the activity default.
        if (mData == null) return;
        initWebView();
        initListener();
    }

    @Override
    public void doBusiness() {
        if (mData == null) return;
        if (TextUtils.isEmpty(mData.getAppUrl())) {
            ToastUtils.showShort("应用地址为空");
            onBackPressed();

            return;
        }

        // A prefix check, so both http and https URLs pass.
        if (!mData.getAppUrl().startsWith("http")) {
            ToastUtils.showShort("应用地址不合法");
            onBackPressed();

            return;
        }

        mAgentWeb.getUrlLoader().loadUrl(mData.getAppUrl());
        // Recorded right after the load request; onPageFinished and saveHtmlLoadLog subtract it to
        // report load time in ms.
        startTime = new Date().getTime();
        tvTitleTxt.setText(mData.getAppName());

        // Type 0 keeps the web view hidden behind the loading overlay until finishLoad; any other
        // type shows the title bar and fades the web view in over 100 ms (ANIM_DURATION / 2).
        if (mData.getLoadAnimType() == 0) {
            clLoad.setVisibility(View.VISIBLE);
        } else {
            showActionBar();
            showWebView(ANIM_DURATION / 2);
        }

        ThreadUtils.runOnUiThreadDelayed(quitRunnable, MAX_LOAD_TIME);
    }

    @SuppressLint("SourceLockedOrientationActivity")
    private void initScreenOption() {
        // "2" forces landscape and starts a sensor listener that flips between the two landscape
        // directions, "3" follows the sensor freely, and anything else locks portrait only when
        // DeviceUtils.isAndroid() holds.
        if ("2".equals(mData.getOrientation())) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            startListener();
        } else if ("3".equals(mData.getOrientation())) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        } else {
            if (DeviceUtils.isAndroid()) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
    }

    private OrientationEventListener mOrientationListener = null;

    private void startListener() {
        mOrientationListener = new OrientationEventListener(this) {
            @Override
            public void onOrientationChanged(int rotation) {
                if (rotation == OrientationEventListener.ORIENTATION_UNKNOWN //手机平放时，检测不到有效的角度
                ) {
                    return;
                }

                //只检测是否有四个角度的改变
                if (rotation > 350 || rotation < 10) { // 0度：手机默认竖屏状态（home键在正下方）

                    rotation = 0;
                } else if (rotation > 80 && rotation < 100) { // 90度：手机顺时针旋转90度横屏（home建在左侧）

                    rotation = 90;
                    if (getResources().getConfiguration().orientation != ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                    }
                } else if (rotation > 170 && rotation < 190) { // 180度：手机顺时针旋转180度竖屏（home建在上侧）

                    rotation = 180;
                } else if (rotation > 260 && rotation < 280) { // 270度：手机顺时针旋转270度横屏，相当于逆时针旋转90度（home建在右侧）

                    rotation = 270;
                    if (getResources().getConfiguration().orientation != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    }
                } else {

                    return;
                }

                String mString = "onOrientationChanged:" + rotation;
            }
        };
        mOrientationListener.enable();
    }

    private void showActionBar() {
        // Type 0 means the title bar is wanted; setHeader stores 1 when a page hides the header,
        // so a later reveal does not re-show it.
        if (0 == mData.getActionBarType()) {
            clTitle.setVisibility(View.VISIBLE);
        }
    }

    private void showWebView(long duration) {
        AlphaAnimation webAnim = new AlphaAnimation(0, 1);
        webAnim.setDuration(duration);
        flWebView.startAnimation(webAnim);
        flWebView.setVisibility(View.VISIBLE);
    }

    /**
     * Posted from doBusiness; the positive button only dismisses the dialog without re-posting the
     * timer, while cancel goes back, and the dialog cannot be dismissed by tapping outside.
     */
    private Runnable quitRunnable = () -> {
        new AlertDialog.Builder(getActivity(), com.renrirex.sdk.R.style.bw_dialog)
                .setMessage("当前网络状况不佳,是否继续等待?")
                .setPositiveButton("继续等待", null)
                .setNegativeButton(com.renrirex.sdk.R.string.txt_cancel, (dialog, which) -> {
                    onBackPressed();
                }).setCancelable(false).create().show();
    };

    private long startTime = 0l;

    private void initWebView() {
        // The client is configured before it is handed to AgentWeb below.
        webViewClient.setEnableLocalCache(mData.isEnableLocalCache(), mData.getAppCode());
        mAgentWeb = AgentWeb.with(this)
                .setAgentWebParent(flWebView, -1,
                        new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
                .useDefaultIndicator(ResourcesCompat.getColor(getResources(), com.renrirex.sdk.R.color.colorPrimary, getTheme()))
                .setAgentWebWebSettings(AbsAgentWebSettings.getInstance())
                .setWebViewClient(webViewClient)
                .setWebChromeClient(webChromeClient)
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
                .setMainFrameErrorView(R.layout.agentweb_error_page, -1)
                .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.ASK)//打开其他应用时，弹窗咨询用户是否前往其他应用
                .interceptUnkownUrl()
                .createAgentWeb()
                .ready()
                .get();

        // Built after AgentWeb so the underlying WebView exists, then attached to the shared
        // webViewClient so page callbacks can reach the plugins.
        BSMJSPluginManager jsManager = new BSMJSPluginManager(this, mAgentWeb.getWebCreator().getWebView());
        jsManager.addPlugins(pluginList);
        webViewClient.setJsManager(jsManager);

        WebViewUtils.setWebView(mAgentWeb.getAgentWebSettings().getWebSettings());
        AndroidBug5497Workaround.assistActivity(this);
    }

    private void initListener() {
        ivTitleBack.setOnClickListener(v -> backAction.execute());
        ivTitleQuit.setOnClickListener(v -> quitAction.execute());
        ivTitleMore.setOnClickListener(v -> moreAction.execute());
        // Cancelling from the loading overlay finishes the activity directly instead of walking
        // back through web history.
        tvLoadCancel.setOnClickListener(v -> quitAction.execute());
    }

    /**
     * Keys missing from json yield empty strings, which count as "show"; only a case-insensitive
     * "false" hides an element, and Title falls back to the app name.
     */
    public void setHeader(JSONObject json) {
        // Guards against calls arriving before initView has bound the views.
        if (null == clTitle) {
            return;
        }

        //是否显示header
        String showHeader = json.optString("ShowHeader");
        //是否显示关闭按钮
        String showHeaderCloseBtn = json.optString("ShowHeaderCloseBtn");
        //是否显示后退
        String showHeaderBack = json.optString("ShowHeaderBack");
        //当前页面标题
        String title = json.optString("Title", mData.getAppName());

        int type = "false".equalsIgnoreCase(showHeader) ? 1 : 0;
        mData.setActionBarType(type);
        clTitle.setVisibility("false".equalsIgnoreCase(showHeader) ? View.GONE : View.VISIBLE);
        ivTitleBack.setVisibility("false".equalsIgnoreCase(showHeaderBack) ? View.GONE : View.VISIBLE);
        ivTitleQuit.setVisibility("false".equalsIgnoreCase(showHeaderCloseBtn) ? View.GONE : View.VISIBLE);
        tvTitleTxt.setText(title);
    }

    private void removeQuit() {
        if (null != quitRunnable) {
            ThreadUtils.removeOnUiThread(quitRunnable);
            quitRunnable = null;
        }
    }

    private void finishLoad() {
        // Cancels the pending timeout before revealing; for non-zero animation types the web view
        // is already visible, so nothing else happens.
        ThreadUtils.removeOnUiThread(quitRunnable);

        if (mData.getLoadAnimType() == 0) {
            finishLoadAnim();
            // Waits one ANIM_DURATION (200 ms) for the fade-outs to play before swapping the
            // overlay for the title bar and a 200 ms web view fade-in.
            ThreadUtils.runOnUiThreadDelayed(() -> {
                clLoad.setVisibility(View.GONE);
                showActionBar();
                showWebView(ANIM_DURATION);
            }, ANIM_DURATION);
        }
    }

    private void finishLoadAnim() {
        Animation scaleAnim = AnimationUtils.loadAnimation(HtmlBoxActivity.this, R.anim.scale_zoom_out);
        // The logo's scale runs 400 ms, twice as long as the 200 ms fades on the other overlay
        // views.
        scaleAnim.setDuration(ANIM_DURATION * 2);

        Animation animation = new ScaleAnimation(1.0f, 1.0f, 0.0f, 0.0f, 0.5f, 0.5f);
        animation.setDuration(ANIM_DURATION);

        AlphaAnimation anim = new AlphaAnimation(1, 0);
        anim.setDuration(ANIM_DURATION);

        AnimationSet set = new AnimationSet(true);
        set.addAnimation(scaleAnim);
        set.addAnimation(anim);

        ivLoadingLogo.startAnimation(scaleAnim);
        pbLoading.startAnimation(anim);
        tvLoading.startAnimation(anim);
        tvLoadCancel.startAnimation(anim);
    }

    private void saveHtmlLoadLog(String status) {
        // Logging happens only in debug builds; the elapsed time is measured from startTime set in
        // doBusiness.
        if (DebugUtils.isDebug()) {
            XLog.i("TAG", "finish status" + status + ", finish time:" + (new Date().getTime() - startTime));
        }
    }

    public HtmlWebViewClient webViewClient = new HtmlWebViewClient() {
        @Override
        public void onPageFinished(WebView view, String url) {
            long ms = new Date().getTime() - HtmlBoxActivity.this.startTime;
            XLog.i(HtmlBoxActivity.this.TAG, "loadTime:" + ms);
            // incrementAndGet returns 1 only on the first finished page, which logs success, drops
            // the timeout and starts the reveal.
            if (HtmlBoxActivity.this.animCount.incrementAndGet() == 1) {
                saveHtmlLoadLog(HtmlBoxActivity.LOAD_STATUS_FINISH);
                HtmlBoxActivity.this.removeQuit();
                HtmlBoxActivity.this.finishLoad();
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void showMainError(WebView view, int error, String description, String failingUrl) {
            // Main-frame errors are only logged; the timeout stays pending, so the dialog can
            // still appear.
            saveHtmlLoadLog(LOAD_STATUS_FAILED);
        }
    };

    @Override
    public void onPause() {
        super.onPause();
        if (mAgentWeb != null) {
            mAgentWeb.getWebLifeCycle().onPause();
        }
        // When finishing before any page has finished, the pending timeout is cancelled so the
        // dialog cannot appear over a closing screen.
        if (this.isFinishing()) {
            if (this.animCount.get() == 0) {
                ThreadUtils.removeOnUiThread(quitRunnable);
            }
            if (null != mOrientationListener) {
                mOrientationListener.disable();
            }
        }
    }

    @Override
    public void onResume() {
        if (null != mAgentWeb) {
            mAgentWeb.getWebLifeCycle().onResume();//恢复
            // Restarts WebView JavaScript timers before the activity's own resume handling.
            mAgentWeb.getWebCreator().getWebView().resumeTimers();
        }
        super.onResume();

    }

    @Override
    public void onDestroy() {
        // Clears the timeout and drops the runnable so nothing posts after destruction.
        removeQuit();
        if (null != mOrientationListener) {
            mOrientationListener.disable();
        }
        if (null != mAgentWeb) {
            // Lets AgentWeb release its WebView before the activity is torn down.
            mAgentWeb.getWebLifeCycle().onDestroy();//退出
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // let the web view go back in its history first
        if (mAgentWeb == null || !mAgentWeb.getIEventHandler().back()) {
            super.onBackPressed();
        }
    }
}
