package com.renrirex.feature.common.scan.dialog;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.google.mlkit.vision.barcode.Barcode;
import com.renrirex.feature.common.scan.barcodescanner.BarcodeScannerProcessor;
import com.renrirex.xm.utils.ThreadUtils;
import com.renrirex.xm.utils.ToastUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.List;

/**
 * Shows an album image full screen while its codes are decoded, then reports them (an empty list
 * when it holds none) and closes.
 */
public class ImageScanCodeDialog extends DialogFragment {

    private final File image;
    private final BarcodeScannerProcessor.ScanListener callback;

    public ImageScanCodeDialog() {
        this(null, null);
    }

    public ImageScanCodeDialog(File image, BarcodeScannerProcessor.ScanListener callback) {
        this.image = image;
        this.callback = callback;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The image and callback are not saved, so a restored dialog is closed.
        if (savedInstanceState != null) {
            setShowsDialog(false);
            dismissAllowingStateLoss();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = new Dialog(requireContext(), android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        ImageView view = new ImageView(requireContext());
        view.setBackgroundColor(Color.BLACK);
        view.setScaleType(ImageView.ScaleType.FIT_CENTER);
        Bitmap bitmap = load();
        view.setImageBitmap(bitmap);
        dialog.setContentView(view);
        ThreadUtils.getThreadPool().execute(() -> {
            List<Barcode> results = BarcodeScannerProcessor.decode(bitmap);
            ThreadUtils.runOnUiThread(() -> {
                if (results.isEmpty()) {
                    ToastUtils.showShort("未识别到二维码");
                }
                callback.result(results);
                dismissAllowingStateLoss();
            });
        });
        return dialog;
    }

    /**
     * The image, null when it cannot be read (read through a stream, as BitmapFactory.decodeFile
     * closes its file in a way Robolectric cannot follow on JDK 17).
     */
    private Bitmap load() {
        try (FileInputStream in = new FileInputStream(image)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }
}
