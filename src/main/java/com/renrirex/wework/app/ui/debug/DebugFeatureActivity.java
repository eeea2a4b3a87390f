/*
 * Shows the debug menu. initView creates the list and its FeatureAdapter, and doBusiness fills it
 * with labelled FeatureInfo entries, so doBusiness relies on initView having run first. Each entry
 * wraps a BindingAction for one tool: opening a URL or an app code typed in a dialog, the debug
 * info page, WebView debugging, the debug-mode toggle, a demo app launch, a scan, or log export.
 * The last URL and app code typed are kept in fields and prefill the dialogs again until the
 * activity is destroyed. A scan result can arrive through the launcher callback or through
 * onActivityResult, and both show it in a toast.
 */
package com.renrirex.wework.app.ui.debug;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renrirex.app_fun.R;
import com.renrirex.feature.common.helper.CommonPage;
import com.renrirex.feature.common.helper.FeatureHelper;
import com.renrirex.wework.app.entity.adapter.FeatureAdapter;
import com.renrirex.wework.app.entity.bean.AccessApp;
import com.renrirex.wework.app.utils.dialog.InputDialog;
import com.renrirex.wework.app.utils.helper.AccessAppHelper;
import com.renrirex.wework.app.utils.helper.PageHelper;
import com.renrirex.xm.base.core.binding.BindingAction;
import com.renrirex.xm.base.core.common.CommonActivity;
import com.renrirex.xm.launcher.StartActivityLauncher;
import com.renrirex.xm.log.DebugUtils;
import com.renrirex.xm.log.XLog;
import com.renrirex.xm.utils.AppUtils;
import com.renrirex.xm.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class DebugFeatureActivity extends CommonActivity {

    /**
     * Built with the activity so the scan entry can start the scanner and get its result in a
     * callback rather than through a request code.
     */
    private final StartActivityLauncher activityLauncher = new StartActivityLauncher(this);

    private FeatureAdapter featureAdapter;

    /**
     * Both start empty and are updated only when input is accepted, so a rejected entry does not
     * replace the prefilled text.
     */
    private String debugUrl = "";
    private String debugAppCode = "";
    private void showAppTest() {
        // Empty text shows a toast and returns false; any other text is remembered and opened as
        // an app code, returning true.
        InputDialog dialog = new InputDialog("接入应用测试", debugAppCode, text -> {
            if(TextUtils.isEmpty(text)){
                ToastUtils.showShort("请输入应用代码");
                return false;
            }else {
                debugAppCode = text;
                AccessAppHelper.openApp(DebugFeatureActivity.this ,text);
                return true;
            }
        });
        dialog.show(getSupportFragmentManager() , "InputDialog");
    }

    private void showDebugDialog() {
        InputDialog dialog = new InputDialog("本机调试", debugUrl, text -> {
            if (TextUtils.isEmpty(text) || !text.startsWith("http")) {
                ToastUtils.showShort("请输入正确地址！");
                return false;
            } else {
                debugUrl = text;
                PageHelper.openUrl(DebugFeatureActivity.this, "", text);
                return true;
            }
        });

        dialog.show(getSupportFragmentManager(), "InputDialog");
    }

    @Override
    public void doBusiness() {
        List<FeatureInfo> dataList = new ArrayList<>();

        // Entries are submitted in this order, one per menu row.
        dataList.add(new FeatureInfo("H5调试", new BindingAction(this::showDebugDialog)));
        dataList.add(new FeatureInfo("应用调试", new BindingAction(this::showAppTest)));
        dataList.add(new FeatureInfo("调试信息", new BindingAction(() -> {
                    CommonPage commonPage = new CommonPage(DebugInfoFragment.class);
                    commonPage.setTitle("调试信息");
                    FeatureHelper.openCommonFragment(this, commonPage);
                })
        ));
        dataList.add(new FeatureInfo("WebView调试", new BindingAction(() -> {
            // This static switch affects every WebView in the process and lasts only until the
            // process ends, which the toast tells the user.
            WebView.setWebContentsDebuggingEnabled(true);
            ToastUtils.showShort("WebView开启调试，杀死应用后即会关闭");
        })));
        dataList.add(new FeatureInfo("调试模式", new BindingAction(() -> {
            // The flag is flipped and then read back, so the toast shows the new state.
            DebugUtils.setDebug(!DebugUtils.isDebug());
            ToastUtils.showShort(DebugUtils.isDebug() ? "开启调试模式" : "关闭调试模式");
        })));
        dataList.add(new FeatureInfo("跳转安卓集成示例", new BindingAction(() -> {
            // The demo is opened only if its package is installed on the device; otherwise a toast
            // says so.
            if (AppUtils.isAppInstalled("com.renrirex.xmandroiddemo")) {
                AccessApp accessApp = new AccessApp();
                accessApp.setAppCode("com.renrirex.xmandroiddemo");
                accessApp.setAppType("1");
                AccessAppHelper.openApp(getActivity(), accessApp);
            } else {
                ToastUtils.showShort("未安装");

            }
        })));
        dataList.add(new FeatureInfo("扫码", new BindingAction(() -> {
            Intent intent = FeatureHelper.getScanIntent(this);
            // A result is shown only when it is RESULT_OK and data is present; it is read from the
            // "scan_result" extra.
            activityLauncher.launch(intent, (result, data) -> {
                if (result == RESULT_OK && data != null) {
                    String mReceived = data.getStringExtra("scan_result");
                    ToastUtils.showShort(mReceived);
                }
            });
        })));
        dataList.add(new FeatureInfo("日志导出", new BindingAction(() -> {
            XLog.decodeLog();
            ToastUtils.showShort("日志导出");
        })));
        featureAdapter.submitList(dataList);
    }

    @Override
    public void initView(View view) {
        RecyclerView recyclerView = view.findViewById(R.id.ac_debug_rv_feature);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        featureAdapter = new FeatureAdapter(this);
        recyclerView.setAdapter(featureAdapter);
        // The title view's id comes from the sdk module's R, not app_fun's, since it belongs to a
        // shared title layout.
        AppCompatTextView tvTitle = view.findViewById(com.renrirex.sdk.R.id.tv_title_text);
        tvTitle.setText(R.string.title_debug_feature);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles scan results that arrive with FeatureHelper.REQUEST_CODE_SCAN through the
        // classic result path, showing the same toast as the launcher callback.
        if (resultCode == RESULT_OK && requestCode == FeatureHelper.REQUEST_CODE_SCAN && data != null) {

            String mReceived = data.getStringExtra("scan_result");
            ToastUtils.showShort(mReceived);
        }
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_debug;
    }
}
