/*
 * Asks AppstoreService to preview a file described by the page's JSON, then opens the returned
 * data as a page titled with the file name's stem.
 */
package com.renrirex.wework.app.utils.html;

import android.content.Context;

import com.renrirex.feature.sandbox.plugin.BSMJSPlugin;
import com.renrirex.wework.app.AppstoreService;
import com.renrirex.wework.app.utils.helper.PageHelper;

import org.json.JSONObject;

/**
 * 打开附件
 */
public class FunOpenFile extends BSMJSPlugin {

    private static final String PARAM_FILE_URL = "fileUrl";
    private static final String PARAM_FILE_NAME = "fileName";
    private static final String PARAM_FILE_SIZE = "fileSize";
    private static final String PARAM_APP_CODE = "appCode";
    private static final String[] OPEN_FILE_KEYS = new String[]{PARAM_FILE_URL, PARAM_FILE_NAME, PARAM_FILE_SIZE, PARAM_APP_CODE};

    @Override
    public String methodName() {
        return AccessMethods.FUN_OPEN_FILE;
    }

    @Override
    public String[] requiredKey() {
        return OPEN_FILE_KEYS;
    }

    @Override
    public void execute(Context context, JSONObject jsonObject) {
        String fileName = jsonObject.optString(PARAM_FILE_NAME);
        //预览文件
        AppstoreService.filePreview(jsonObject, res -> {
            if (res.isSuccess()) {
                // The title is the text before the first dot: "report.v2.pdf" gives "report", and
                // a name with no dot is kept whole.
                PageHelper.openUrl(context, fileName.split("\\.")[0], res.getData());
                loadSuccess("预览成功");
            } else {
                loadFail((res.getMessage()));
            }
        });
    }
}
