/*
 * JS bridge method "downloadFile": shows a download dialog for fileUrl, then copies the downloaded
 * file into the app's download directory under fileName, toasts and reports success, or reports
 * failure. Before copying, the target path is checked to stay inside that directory.
 */
package com.renrirex.feature.sandbox.common;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.renrirex.feature.common.dialog.DownloadDialog;
import com.renrirex.feature.sandbox.plugin.BSMJSPlugin;
import com.renrirex.feature.sandbox.plugin.PluginActivityException;
import com.renrirex.xm.launcher.Callback1;
import com.renrirex.xm.utils.FileUtils;
import com.renrirex.xm.utils.ToastUtils;

import java.io.File;
import java.io.IOException;

import org.json.JSONObject;

public class FunDownloadFile extends BSMJSPlugin {

    public static final String PARAM_URL = "fileUrl";
    public static final String PARAM_NAME = "fileName";

    @Override
    public String methodName() {
        return "downloadFile";
    }

    @Override
    public void execute(Context context, JSONObject arg) throws PluginActivityException {
        FragmentActivity activity = getActivity();
        final String fileName = arg.optString(PARAM_NAME);
        String fileUrl = arg.optString(PARAM_URL);

        // Runs when the dialog finishes; a null file and a name that does not resolve inside the
        // download directory both end in loadFail.
        Callback1<File> callback = file -> {
            File target = file != null ? resolveInDir(FileUtils.getDownloadDir(), fileName) : null;
            if (target != null) {
                FileUtils.copy(file, target);
                ToastUtils.showLong(fileName + "下载成功，保存至/Download");
                loadSuccess("下载成功，保存至/Download");
            } else {
                loadFail("下载失败");
            }
        };
        DownloadDialog dialog = new DownloadDialog(
                fileName, fileUrl, callback);
        dialog.show(activity.getSupportFragmentManager(), "DownloadDialog");
    }

    /**
     * Canonicalizing both paths folds "..", "." and symlinks, so containment is tested on real
     * locations; an IOException from either call yields null.
     */
    private static File resolveInDir(File dir, String name) {
        try {
            File base = dir.getCanonicalFile();
            File target = new File(base, name).getCanonicalFile();
            // Example with base /d: "a.pdf" gives /d/a.pdf and passes; "../a.pdf" gives /a.pdf and
            // fails; an empty name gives /d itself, which lacks the trailing separator and fails.
            if (target.getPath().startsWith(base.getPath() + File.separator)) {
                return target;
            }
        } catch (IOException ignored) {
        }
        return null;
    }

    @Override
    public String[] requiredKey() {
        return new String[]{PARAM_NAME, PARAM_URL};
    }
}
