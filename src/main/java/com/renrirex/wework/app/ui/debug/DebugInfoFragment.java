/*
 * Builds a plain-text dump of five named SharedPreferences files and of device and app facts, and
 * shows it in a text view that can be selected. initView must run before doBusiness because
 * doBusiness writes into tvDebugInfo.
 */
package com.renrirex.wework.app.ui.debug;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.renrirex.app_fun.R;
import com.renrirex.wework.app.utils.widget.selectabletext.SelectableTextHelper;
import com.renrirex.xm.base.core.common.CommonFragment;
import com.renrirex.xm.utils.AppUtils;
import com.renrirex.xm.utils.DeviceUtils;
import com.renrirex.xm.utils.FileUtils;
import com.renrirex.xm.utils.SharePrefUtils;

import java.util.Map;

public class DebugInfoFragment extends CommonFragment {

    private AppCompatTextView tvDebugInfo;

    @Override
    public void doBusiness() {
        //SPUtils所有缓存信息，加debug相关信息
        String[] spNames = new String[]{"sp_env", "USER"
                , "sp_js_option_data", "sp_app_key", "third_app_auth"};
        // Each preferences file becomes a block: a "——name——" header, one "key：value" line per
        // entry, then two blank lines; for example, an sp_env file holding env=test gives
        // "——sp_env——\nenv：test\n\n\n".
        StringBuilder stringBuilder = new StringBuilder();
        for (String spName : spNames) {
            stringBuilder.append("——").append(spName).append("——\n");
            // A file with no entries still gets its header and blank lines.
            Map<String, ?> spMap = SharePrefUtils.getInstance(spName).getAll();
            for (Map.Entry<String, ?> entry : spMap.entrySet()) {
                // The separator is a full-width colon, unlike the "--" used in the device section
                // below.
                stringBuilder.append(entry.getKey()).append("：")
                        .append(entry.getValue().toString()).append("\n");
            }
            stringBuilder.append("\n").append("\n");
        }

        // The device section comes after all preference blocks, one "\nLabel--value" line per
        // fact.
        stringBuilder.append("——DEVICE——");
        stringBuilder.append("\nDeviceId--").append(DeviceUtils.getDeviceId());
        stringBuilder.append("\nAppVersionName--").append(AppUtils.getAppVersionName(AppUtils.getAppPackageName()));
        stringBuilder.append("\nAppVersionCode--").append(AppUtils.getAppVersionCode(AppUtils.getAppPackageName()));
        stringBuilder.append("\nFileDir--").append(FileUtils.getExternalPath());

        stringBuilder.append("\nIsTablet--").append(DeviceUtils.isAndroidTablet());
        stringBuilder.append("\nSDKVersionName--").append(DeviceUtils.getSDKVersionName());
        stringBuilder.append("\nSDKVersionCode--").append(DeviceUtils.getSDKVersion());
        stringBuilder.append("\nModel--").append(DeviceUtils.getModel());
        // The two Harmony lines are added only when isHarmonyOs is true, so other devices show no
        // Os line at all.
        if (DeviceUtils.isHarmonyOs()) {
            stringBuilder.append("\nOs--").append("Harmony");
            stringBuilder.append("\nHarmonyOsVersion--").append(DeviceUtils.getHarmonyOsVersion());

        }
        tvDebugInfo.setText(stringBuilder.toString());
    }

    @Override
    public void initView(View view) {
        tvDebugInfo = view.findViewById(R.id.fm_tv_debug_info);
        // Attaches SelectableTextHelper to the info view with 20 dp cursor handles; the built
        // object is not kept in a field.
        new SelectableTextHelper.Builder(
                tvDebugInfo)
                .setCursorHandleSizeInDp(20)
                .build();
    }

    @Override
    public int bindLayout() {
        return R.layout.fragmetn_debug_info;
    }
}
