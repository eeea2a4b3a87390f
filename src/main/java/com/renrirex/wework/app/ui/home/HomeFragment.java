/*
 * Shows one web page in an AgentWeb WebView, set up from a HomePage read from the fragment
 * arguments. initData builds the sandbox plugin list, initView finds the views and wires a debug
 * toggle, and doBusiness uses both to build the WebView, attach the plugins and the "android" JS
 * object, and load the page. The pause, resume, destroy and key callbacks pass through to AgentWeb
 * only once it exists.
 */
package com.renrirex.wework.app.ui.home;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.renrirex.app_fun.R;
import com.renrirex.feature.sandbox.BSMJSPluginManager;
import com.renrirex.feature.sandbox.HtmlWebChromeClient;
import com.renrirex.feature.sandbox.HtmlWebViewClient;
import com.renrirex.feature.sandbox.WebViewUtils;
import com.renrirex.feature.sandbox.plugin.BSMJSPlugin;
import com.renrirex.wework.app.entity.bean.HomePage;
import com.renrirex.wework.app.ui.debug.DebugFeatureActivity;
import com.renrirex.wework.app.utils.html.AppstorePluginUtils;
import com.renrirex.xm.base.core.binding.BindingAction;
import com.renrirex.xm.base.core.common.CommonFragment;
import com.renrirex.xm.log.DebugUtils;
import com.renrirex.xm.log.XLog;
import com.renrirex.xm.utils.ToastUtils;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.DefaultWebClient;

import java.util.List;
import java.util.Locale;

import com.just.agentweb.AbsAgentWebSettings;

public class HomeFragment extends CommonFragment implements FragmentKeyDown {

    private static final String KEY_HOME_PAGE = "home_page";


    /**
     * Only title and address are set; the other HomePage fields, including the nav bar flag, keep
     * their defaults.
     */
    public static HomeFragment getInstance(String title, String address) {
        HomeFragment homeFragment = new HomeFragment();
        Bundle bundle = new Bundle();
        HomePage homePage = new HomePage();
        homePage.setTitle(title);
        homePage.setAddress(address);
        bundle.putSerializable(KEY_HOME_PAGE, homePage);
        homeFragment.setArguments(bundle);
        return homeFragment;
    }

    public static HomeFragment getInstance(HomePage homePage) {
        HomeFragment homeFragment = new HomeFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_HOME_PAGE, homePage);
        homeFragment.setArguments(bundle);
        return homeFragment;
    }

    private AgentWeb mAgentWeb;
    private final HtmlWebChromeClient webChromeClient = new HtmlWebChromeClient();
    private List<BSMJSPlugin> pluginList;
    /**
     * Logs load errors only when the failing URL is exactly the home address. Errors from other
     * URLs are ignored; homePage is set in doBusiness.
     */
    private final HtmlWebViewClient webViewClient = new HtmlWebViewClient() {

        @Override
        public void showMainError(WebView webView, int code, String msg, String url) {
            if (url.equals(homePage.getAddress())) {
                // A fixed locale keeps the number formatting in the log the same on every device.
                XLog.e(homePage.getAddress(), String.format(Locale.CHINA, "code: %d, msg: %s", code, msg));
            }
        }
    };

    public BindingAction scanQR = new BindingAction(() -> {
    });

    private HomePage homePage;
    public View fmHomeTitle;
    public AppCompatTextView fmHomeTitleText;
    public FrameLayout fmHomeFlWv;
    public AppCompatImageView fmHomeIVDebug;

    @Override
    public int bindLayout() {
        return R.layout.fragment_home;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // The plugins are created here but attached only in doBusiness, once the WebView exists.
        pluginList = AppstorePluginUtils.registerSandBoxPlugin(this);
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void initView(View rootView) {
        fmHomeTitle = rootView.findViewById(R.id.fm_home_title);
        fmHomeTitleText = rootView.findViewById(R.id.fm_home_title_text);
        fmHomeFlWv = rootView.findViewById(R.id.fm_home_fl_wv);
        fmHomeIVDebug = rootView.findViewById(R.id.fm_home_iv_debug);

        fmHomeTitleText.setLongClickable(true);
        // A long press flips the global debug flag and shows or hides the debug icon to match;
        // returning true consumes the press.
        fmHomeTitleText.setOnLongClickListener(v -> {
            boolean isDebug = DebugUtils.isDebug();
            DebugUtils.setDebug(!isDebug);
            fmHomeIVDebug.setVisibility(DebugUtils.isDebug() ? View.VISIBLE : View.GONE);
            return true;
        });

        fmHomeIVDebug.setOnClickListener(v -> startActivity(new Intent(requireContext(), DebugFeatureActivity.class)));
    }

    @Override
    public void doBusiness() {
        Bundle arguments = getArguments();
        // Without arguments nothing is built and mAgentWeb stays null, which the lifecycle and key
        // methods allow for.
        if (arguments == null) return;
        this.homePage = (HomePage) arguments.getSerializable(KEY_HOME_PAGE);
        if (this.homePage == null) {
            ToastUtils.showShort("内部异常，请联系客服");
            return;
        }
        // The title bar is only made visible here; when the flag is off it keeps the visibility
        // the layout gives it.
        if (this.homePage.isShowNavBar()) {
            fmHomeTitle.setVisibility(View.VISIBLE);
            fmHomeTitleText.setText(this.homePage.getTitle());
        }


        // The WebView is appended to fmHomeFlWv (index -1) and fills it. Strict security checks
        // are on, the user is asked before another app opens a link, and unknown URL schemes are
        // intercepted.
        mAgentWeb = AgentWeb.with(this)
                .setAgentWebParent(fmHomeFlWv, -1, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
                .useDefaultIndicator()
                .setAgentWebWebSettings(AbsAgentWebSettings.getInstance())
                .setWebViewClient(webViewClient)
                .setWebChromeClient(webChromeClient)
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
                .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.ASK)
                .interceptUnkownUrl()
                .createAgentWeb()
                .ready()
                .get();

        // The manager needs the WebView created above, so this must follow createAgentWeb; the
        // client then holds it for page callbacks.
        BSMJSPluginManager jsManager = new BSMJSPluginManager(this, mAgentWeb.getWebCreator().getWebView());
        jsManager.addPlugins(pluginList);
        webViewClient.setJsManager(jsManager);

        mAgentWeb.getJsInterfaceHolder().addJavaObject("android", new AndroidInterface(requireActivity()));
        WebSettings webSettings = mAgentWeb.getAgentWebSettings().getWebSettings();
        WebViewUtils.setWebView(webSettings);
        // Appends a token to the WebView's existing user agent, which page scripts and servers can
        // check.
        webSettings.setUserAgentString(webSettings.getUserAgentString() + " BaowuPad");

        // Loading comes last, so the first page already has the clients, the plugins, the JS
        // object and the settings.
        mAgentWeb.getUrlLoader().loadUrl(this.homePage.getAddress());

    }

    @Override
    public void onPause() {
        if (mAgentWeb != null)
            mAgentWeb.getWebLifeCycle().onPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        if (mAgentWeb != null)
            mAgentWeb.getWebLifeCycle().onResume();
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        // The WebView belongs to the view hierarchy, so it is torn down with the view rather than
        // with the fragment.
        if (mAgentWeb != null)
            mAgentWeb.getWebLifeCycle().onDestroy();
        super.onDestroyView();
    }

    @Override
    public boolean onFragmentKeyDown(int keyCode, KeyEvent event) {
        // False until the WebView exists; after that AgentWeb decides, for example by going back
        // in the page history.
        return mAgentWeb != null && mAgentWeb.handleKeyEvent(keyCode, event);
    }
}
