/*
 * Downloads an image from a caller-given URL and saves it to the system album. execute asks for
 * storage write permission and picks a file name: the name parameter, or the current milliseconds
 * plus .jpeg. It then calls downloadFile2Album, whose boolean callback becomes loadSuccess or
 * loadFail. downloadFile2Album checks the target path, starts the download, and on completion
 * saves the file only if it is recognized as an image.
 */
package com.renrirex.feature.sandbox.common;

import android.content.Context;
import android.graphics.Bitmap;

import com.renrirex.feature.sandbox.plugin.BSMJSPlugin;
import com.renrirex.sdk.R;
import com.renrirex.xm.http.HttpManager;
import com.renrirex.xm.http.observer.DownLoadObserver;
import com.renrirex.xm.launcher.Callback1;
import com.renrirex.xm.log.XLog;
import com.renrirex.xm.utils.AppUtils;
import com.renrirex.xm.utils.FileUtils;
import com.renrirex.xm.utils.ImageUtils;
import com.renrirex.xm.utils.PermissionDefine;
import com.renrirex.xm.utils.PermissionUtils;
import com.renrirex.xm.utils.TimeUtils;
import com.renrirex.xm.utils.ToastUtils;

import java.io.File;

import org.json.JSONObject;

/**
 * 保存图片到相册
 */
public class FunSavePictureToAlbum extends BSMJSPlugin {
    private static final String TAG = "FunSavePictureToAlbum";

    public static final String PARAM_NAME = "name";
    public static final String PARAM_URL = "url";

    private void downloadFile2Album(String filename, String filepath, Callback1<Boolean> callback) {
        try {
            // The name is joined under /sandbox and both paths are made canonical. A name such as
            // ../etc/x resolves to /etc/x, which does not start with /sandbox/, so it is rejected
            // with false before any download starts.
            String saveFilePath = "/sandbox/" + filename;
            String basePath = new File("/sandbox").getCanonicalPath();
            if (!new File(saveFilePath).getCanonicalPath().startsWith(basePath + File.separator)) {
                callback.invoke(false);
                return;
            }
            DownLoadObserver observer = new DownLoadObserver() {
                @Override
                public void onProgress(int progress) {

                }

                @Override
                public void onError(Throwable e) {
                    // Download errors report false to the caller.
                    callback.invoke(false);
                    XLog.e(TAG, "下载失败", e);
                }

                @Override
                public void onComplete() {
                    // The file is saved as JPEG, with the app name as the album argument, only
                    // when ImageUtils recognizes it as an image. Any other content reports false.
                    File file = FileUtils.getFileByPath(saveFilePath);
                    if (ImageUtils.isImage(file)) {
                        Bitmap bitmap = ImageUtils.getBitmap(file);
                        ImageUtils.save2Album(bitmap, AppUtils.getAppName(), Bitmap.CompressFormat.JPEG, false);
                        callback.invoke(true);
                    } else {
                        callback.invoke(false);
                    }
                }
            };

            HttpManager.getInstance().download(saveFilePath, filepath, observer);
        } catch (Exception e) {
            // Failures while resolving the paths or starting the download also end in false.
            XLog.e(TAG, "json", e);
            callback.invoke(false);
        }
    }

    @Override
    public void execute(Context context, JSONObject param) {
        PermissionUtils.permission(PermissionDefine.WRITE_EXTERNAL_STORAGE
                , permissionLauncher
                , isSuccess -> {
                    if (isSuccess) {
                        downloadFile2Album(param.optString(PARAM_NAME
                                , TimeUtils.getCurrentMillis() + ".jpeg")
                                , param.optString(PARAM_URL)
                                , result -> {
                                    if (result) {
                                        loadSuccess("保存成功");
                                    } else {
                                        loadFail("保存失败");
                                    }
                                });
                    } else {
                        // A denied permission shows a toast only, without a loadFail.
                        ToastUtils.showShort(R.string.txt_grant_external_storage_permission, new Object[0]);
                    }
                });
    }

    @Override
    public String methodName() {
        return MethodsCommon.FUN_SAVE_PICTURE_TO_ALBUM;
    }

    @Override
    public String[] requiredKey() {
        // Only url is required; name falls back to the timestamp file name.
        return new String[]{PARAM_URL};
    }
}
