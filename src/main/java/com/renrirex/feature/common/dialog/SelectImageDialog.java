/*
 * Answers a WebView file-chooser request with an array of Uris passed to the supplied Callback1,
 * offering a bottom sheet with camera, album and cancel choices. The constructor turns the
 * request's accept types into MIME types and records whether non-image files and several files may
 * be chosen. onStart may then skip the sheet and go straight to the camera or the document picker.
 * The rows and onStart run the same Listener actions, which ask for a permission before launching
 * a picker, and results and cancellations go through callback(...), which also dismisses the
 * dialog.
 */
package com.renrirex.feature.common.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.webkit.WebChromeClient;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.renrirex.feature.common.helper.FeatureHelper;
import com.renrirex.sdk.R;
import com.renrirex.xm.base.core.binding.BindingAction;
import com.renrirex.xm.launcher.Callback1;
import com.renrirex.xm.launcher.OpenDocumentLauncher;
import com.renrirex.xm.launcher.OpenMultipleDocumentsLauncher;
import com.renrirex.xm.launcher.RequestPermissionLauncher;
import com.renrirex.xm.launcher.TakePictureLauncher;
import com.renrirex.xm.log.XLog;
import com.renrirex.xm.utils.FileUtils;
import com.renrirex.xm.utils.PermissionDefine;
import com.renrirex.xm.utils.PermissionUtils;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SelectImageDialog extends BottomSheetDialogFragment {

    private static final String TAG = "SelectImageDialog";

    /**
     * These launchers are built as field initializers, so they exist from construction, before any
     * lifecycle callback runs.
     */
    private final RequestPermissionLauncher permissionLauncher = new RequestPermissionLauncher(this);
    private final TakePictureLauncher cameraLaunch = new TakePictureLauncher(this);
    private final OpenDocumentLauncher documentLauncher = new OpenDocumentLauncher(this);
    private final OpenMultipleDocumentsLauncher multipleDocumentsLauncher = new OpenMultipleDocumentsLauncher(this);
    private final String[] acceptTypes;
    private final Callback1<Uri[]> callback;
    private final Listener mListener;
    /**
     * Not final so that onStart can clear it after its first use, making the automatic launch
     * happen only once.
     */
    private WebChromeClient.FileChooserParams fileChooserParams;
    /**
     * Set when any accept type is empty, a wildcard, or resolves to something without "image" in
     * it; it routes onStart to the document picker.
     */
    private boolean canSelectFile = false;
    private boolean multiple = false;


    public SelectImageDialog(WebChromeClient.FileChooserParams fileChooserParams, Callback1<Uri[]> callback) {
        this.fileChooserParams = fileChooserParams;
        this.callback = callback;
        if(fileChooserParams.getMode() == WebChromeClient.FileChooserParams.MODE_OPEN_MULTIPLE){
            multiple = true;
        }
        List<String> types = new ArrayList<>();
        for (String acceptType : fileChooserParams.getAcceptTypes()) {
            String type = "";
            // A wildcard or empty type covers everything, so earlier entries are dropped and
            // scanning stops.
            if(acceptType.isEmpty() || "*/*".equals(acceptType)){
                types.clear();
                types.add("*/*");
                canSelectFile = true;
                break;
            }
            if (MimeTypeMap.getSingleton().hasMimeType(acceptType)) {
                type = acceptType;
            } else if (MimeTypeMap.getSingleton().hasExtension(acceptType.replaceAll("\\.", ""))) {
                type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(acceptType.replaceAll("\\.", ""));
            }
            // A type counts as non-image only if neither the raw text nor the resolved type
            // contains "image"; "image/png" leaves canSelectFile unchanged, ".pdf" sets it.
            if (type != null && !acceptType.contains("image")&& !type.contains("image")) {
                canSelectFile = true;
            }
            types.add(type);
        }
        acceptTypes = types.toArray(new String[0]);
        mListener = new Listener();
    }

    /**
     * Delivers the result (null means nothing chosen) and dismisses; requireDialog() throws if the
     * dialog has not been created yet.
     */
    private void callback(Uri[] uris) {
        if(callback != null){
            callback.invoke(uris);
        }
        requireDialog().dismiss();
    }

    /**
     * Binding the rows to the Listener actions lets taps and onStart share one code path.
     */
    private void initView(View view) {
        TextView photoTake = view.findViewById(R.id.select_image_tv_take_photo);
        TextView picAlbum = view.findViewById(R.id.select_image_tv_open_album);
        TextView cancle = view.findViewById(R.id.select_image_tv_cancel);
        photoTake.setOnClickListener((view1) -> {
            mListener.openCamera.execute();
        });
        picAlbum.setOnClickListener((view1) -> {
            mListener.openAlbum.execute();
        });
        cancle.setOnClickListener((view1) -> {
            mListener.cancel.execute();
        });
    }


    /**
     * The second lambda given to PermissionUtils.permission ends the request with a null result.
     */
    public class Listener {
        public BindingAction openCamera = new BindingAction(() -> {

            PermissionUtils.permission(PermissionDefine.CAMERA, permissionLauncher, (aBoolean) -> {
                // The sheet is hidden rather than dismissed, so the dialog still exists when the
                // picker later calls callback(...) to dismiss it.
                requireDialog().hide();
                if (aBoolean) {
                    openCamera();
                }
            }, () -> {
                callback(null);
            });
        });

        public BindingAction openAlbum = new BindingAction(() -> {
            PermissionUtils.permission(PermissionDefine.READ_EXTERNAL_STORAGE, permissionLauncher, (aBoolean) -> {
                requireDialog().hide();
                if (aBoolean) {
                    openAlbum();
                }
            }, () -> {
                callback(null);
            });
        });

        /**
         * Uses the multi-document launcher when the request allows several files, and filters both
         * launchers by acceptTypes.
         */
        public BindingAction selectFile = new BindingAction(()-> {
            PermissionUtils.permission(PermissionDefine.READ_EXTERNAL_STORAGE, permissionLauncher, (aBoolean) -> {
                requireDialog().hide();
                if (aBoolean) {
                    if(multiple){
                        multipleDocumentsLauncher.launch(acceptTypes, (uris -> {
                            // A null list from the picker is reported as null, not as an empty
                            // array.
                            if(uris != null){
                                callback(uris.toArray(new Uri[0]));
                            }else {
                                callback(null);
                            }

                        }));
                    }else {
                        documentLauncher.launch(acceptTypes, (uri -> {
                            if(uri != null){
                                callback(new Uri[]{uri});
                            }else {
                                callback(null);
                            }
                        }));
                    }

                }
            }, () -> {
                callback(null);
            });
        });

        public BindingAction cancel = new BindingAction(() -> {
            callback(null);
        });
    }

    /**
     * A null Uri from the camera, such as when no photo is taken, is reported as null.
     */
    private void openCamera() {
        cameraLaunch.launch((uri)->{
            if(uri != null){
                callback(new Uri[]{uri});
            }else {
                callback(null);
            }

        });
    }

    private void openAlbum() {
        FeatureHelper.getPictureSelectorModel(requireActivity()).forResult(new OnResultCallbackListener<LocalMedia>() {
            @Override
            public void onResult(ArrayList<LocalMedia> result) {
                // The array has one slot per selected item, in selection order.
                Uri[] uris = new Uri[result.size()];
                for (int i = 0; i < result.size(); i++) {
                    LocalMedia localMedia = result.get(i);
                    String availablePath = localMedia.getAvailablePath();
                    // Only an untouched item whose path is a content string is parsed directly;
                    // cropped, compressed or plain-file paths are turned into a Uri through
                    // FileUtils.formFile.
                    if(PictureMimeType.isContent(availablePath) && !localMedia.isCut() && !localMedia.isCompressed()){
                        uris[i] = Uri.parse(availablePath);
                    }else {
                        uris[i] = FileUtils.formFile(new File(availablePath));
                    }
                }
                callback(uris);
            }

            @Override
            public void onCancel() {
                callback(null);
            }
        });
    }


    /**
     * Back presses or taps outside the sheet also deliver a null result, so the request still gets
     * an answer.
     */
    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        callback(null);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        BottomSheetDialog dialog = new BottomSheetDialog(requireContext(), R.style.bottom_dialog);
        View view = LayoutInflater.from(requireContext()).inflate(R.layout.dialog_select_image, null, false);
        initView(view);
        dialog.setContentView(view);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        if(fileChooserParams != null){
            // Capture with only image types opens the camera, and any non-image type opens the
            // document picker. Otherwise the sheet stays up for the user to choose.
            if(fileChooserParams.isCaptureEnabled() && !canSelectFile){
                mListener.openCamera.execute();
                XLog.i(TAG, "openCamera");
            }else if(canSelectFile){
                mListener.selectFile.execute();
                XLog.i(TAG, "openDocument");
            }
            // Cleared so that later onStart calls, such as after returning from the camera, do not
            // launch a picker again.
            fileChooserParams = null;
        }
    }
}
