/*
 * JS bridge method "getPicture": returns images as base64 JPEG data URIs under "images". Type 2,
 * the default, opens the picture selector; type 1 takes a photo after camera permission; any other
 * value shows a dialog offering both. Every image goes through compressImageToSize, which doubles
 * the decode sample size until the JPEG fits the compression limit in KB.
 */
package com.renrirex.feature.sandbox.common;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.webkit.WebChromeClient;

import androidx.fragment.app.FragmentActivity;

import com.renrirex.feature.common.dialog.SelectImageDialog;
import com.renrirex.feature.common.helper.FeatureHelper;
import com.renrirex.feature.common.selector.SelectorOptions;
import com.renrirex.feature.sandbox.plugin.BSMJSPlugin;
import com.renrirex.xm.launcher.Callback1;
import com.renrirex.xm.launcher.TakePictureLauncher;
import com.renrirex.xm.launcher.XActivityResultCallerKt;
import com.renrirex.xm.log.XLog;
import com.renrirex.xm.utils.FileUtils;
import com.renrirex.xm.utils.ImageUtils;
import com.renrirex.xm.utils.PermissionDefine;
import com.renrirex.xm.utils.PermissionUtils;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import androidx.activity.result.ActivityResultCaller;

public class FunGetPicture extends BSMJSPlugin {

    /**
     * type:
     * 1.拍照，2.相册，3，拍照和相册
     */
    public static final int TYPE_CAMERA = 1;
    public static final int TYPE_ALBUM = 2;
    public static final int TYPE_CAMERA_AND_ALBUM = 3;

    public static final String PARAM_TYPE = "type";
    public static final String PARAM_MAX = "maxImagesCount";
    public static final String PARAM_COMPRESSION = "compression";

    private static final String KEY_IMAGES = "images";
    private static final String PREFIX = "data:image/jpeg;base64,";

    /**
     * Weak, so holding the plugin does not keep the activity alive; each use reads get() again.
     */
    private final WeakReference<FragmentActivity> mActivity;

    /**
     * Size limit in KB for compressImageToSize; each execute overwrites it and the callbacks read
     * it when they run, so a later call changes the limit for one still pending.
     */
    private int compression = 512;

    public FunGetPicture(ActivityResultCaller resultCaller) {
        mActivity = new WeakReference<>(XActivityResultCallerKt.getActivity(resultCaller));
        // Built once from the same result caller and reused for every photo request.
        cameraLauncher = new TakePictureLauncher(resultCaller);
    }

    private final TakePictureLauncher cameraLauncher;

    @Override
    public String methodName() {
        return "getPicture";
    }

    @Override
    public void execute(Context context, JSONObject json) {
        int type = json.optInt(PARAM_TYPE, TYPE_ALBUM);
        // A missing compression key restores the 512 KB default, so a limit from an earlier call
        // does not carry over.
        compression = json.optInt(PARAM_COMPRESSION, 512);
        switch (type) {
            case TYPE_ALBUM:
                SelectorOptions options = new SelectorOptions();
                // optInt gives 0 when maxImagesCount is absent, and that 0 goes to the selector as
                // is.
                options.setMax(json.optInt(PARAM_MAX));
                options.setCompression(compression);
                openAlbum(options);
                break;
            case TYPE_CAMERA:
                openCamera();
                break;
            default:
                openDialog();
                break;
        }
    }

    private void openCamera() {
        PermissionUtils.permission(PermissionDefine.CAMERA, permissionLauncher, f -> {
            if (f) {
                // The camera writes into this temp file through its Uri, and the same file is read
                // back for compression once the launcher reports success.
                File file = FileUtils.createTmpImgFile();
                Uri uri = FileUtils.formFile(file);
                cameraLauncher.launch(uri, b -> {
                    if (!b) {
                        loadFail("用户取消选择");
                        return;
                    }
                    File f2 = compressImageToSize(file.getPath(), compression);
                    loadSuccess(KEY_IMAGES, new String[]{PREFIX + ImageUtils.bitmapToBase64(ImageUtils.getBitmap(f2))});
                });
            } else {
                loadFail("缺少相机权限");
            }
        });
    }

    private void openDialog() {
        // A null uris array still ends in loadSuccess with an empty image list rather than a
        // failure.
        Callback1<Uri[]> result = uris -> {
            List<String> list = new ArrayList<>();
            if (uris != null) {
                for (Uri uri : uris) {
                    // Each Uri is turned into a file path because compressImageToSize decodes from
                    // a path.
                    String filePath = FileUtils.getFilePathFromURI(mActivity.get(), uri);
                    File dst = compressImageToSize(filePath, compression);
                    list.add(PREFIX + ImageUtils.bitmapToBase64(ImageUtils.getBitmap(dst)));
                }
            }
            loadSuccess(KEY_IMAGES, list.toArray());
        };
        SelectImageDialog dialog = new SelectImageDialog(new FileChoose(), result);
        dialog.show(mActivity.get().getSupportFragmentManager(), "SelectImageDialog");
    }

    private void openAlbum(SelectorOptions options) {
        OnResultCallbackListener<LocalMedia> callback = new OnResultCallbackListener<LocalMedia>() {
            @Override
            public void onResult(ArrayList<LocalMedia> result) {
                List<String> list = new ArrayList<>();
                for (int i = 0; i < result.size(); i++) {
                    LocalMedia media = result.get(i);
                    String path = media.getAvailablePath();
                    // 是 content:// 开头 未 裁剪 和压缩
                    if (PictureMimeType.isContent(path) && !media.isCut() && !media.isCompressed()) {
                        path = FileUtils.getFilePathFromURI(mActivity.get(), Uri.parse(path));
                    }
                    File img = compressImageToSize(path, compression);

                    list.add(PREFIX + ImageUtils.bitmapToBase64(ImageUtils.getBitmap(img)));
                }
                loadSuccess(KEY_IMAGES, list.toArray());
            }

            @Override
            public void onCancel() {
                loadFail("用户取消选择");
            }
        };
        FeatureHelper.getPictureSelectorModel(mActivity.get(), options).forResult(callback);
    }

    private static class FileChoose extends WebChromeClient.FileChooserParams {

        @Override
        public int getMode() {
            return MODE_OPEN_MULTIPLE;
        }

        @Override
        public String[] getAcceptTypes() {
            return new String[]{"image/*"};
        }

        @Override
        public boolean isCaptureEnabled() {
            return false;
        }

        @Override
        public CharSequence getTitle() {
            return "图片";
        }

        @Override
        public String getFilenameHint() {
            return "";
        }

        @Override
        public Intent createIntent() {
            return null;
        }
    }

    /**
     * The temp file is created before any decoding, and dst is returned even when nothing was
     * written to it, as when src cannot be decoded or an IOException occurs.
     */
    public static File compressImageToSize(String src, int kb) {
        // Long math avoids int overflow for large kb values.
        long size = kb * 1024L;
        File dst = FileUtils.createTmpImgFile();
        BitmapFactory.Options options = new BitmapFactory.Options();
        // First pass decodes only the image bounds into options; pixel decoding starts in the
        // loop.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(src, options);
        int inSampleSize = 1;
        try {
            while (true) {
                options.inSampleSize = inSampleSize;
                options.inJustDecodeBounds = false;
                Bitmap bitmap = BitmapFactory.decodeFile(src, options);
                if (bitmap == null) {
                    break;
                }
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                // Quality stays at 100; only the sample size shrinks the output.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                byte[] bytes = stream.toByteArray();
                // Stops when the JPEG fits, or when the bitmap is down to 1x1 so an image that
                // never fits still ends the loop. Example: kb 512 gives a limit of 524288 bytes,
                // and a 4000x3000 photo is tried at sample 1, 2, 4 and so on, each step roughly
                // halving width and height.
                if (bytes.length <= size || (bitmap.getWidth() <= 1 && bitmap.getHeight() <= 1)) {
                    try (FileOutputStream fileOutputStream = new FileOutputStream(dst)) {
                        fileOutputStream.write(bytes);
                        fileOutputStream.flush();
                    }
                    // Each attempt's bitmap is recycled on both branches, so only one decoded
                    // bitmap is held at a time.
                    bitmap.recycle();
                    break;
                } else {
                    inSampleSize *= 2;
                    bitmap.recycle();
                }
            }
        } catch (IOException e) {
            XLog.printStackTrace(e);
        }
        return dst;
    }

}
