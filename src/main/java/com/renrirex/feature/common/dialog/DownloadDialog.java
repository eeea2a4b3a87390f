/*
 * Non-cancelable dialog fragment that downloads one file and reports it through a callback. show()
 * starts the work on a thread pool and gets the download info from HttpManager. It switches to a
 * circular indicator when the size is unknown, then downloads with an observer that updates the
 * bar and percentage text. The callback gets the file, or null if the file is missing or an error
 * occurs, and the dialog then dismisses itself.
 */
package com.renrirex.feature.common.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.viewmodel.CreationExtras;

import com.renrirex.sdk.R;
import com.renrirex.xm.http.HttpManager;
import com.renrirex.xm.http.entity.DownloadInfo;
import com.renrirex.xm.http.observer.DownLoadObserver;
import com.renrirex.xm.launcher.Callback1;
import com.renrirex.xm.log.XLog;
import com.renrirex.xm.utils.FileUtils;
import com.renrirex.xm.utils.ThreadUtils;
import com.renrirex.xm.utils.ToastUtils;

import java.io.File;

import unnamed.DefaultExtras;

public class DownloadDialog extends AppCompatDialogFragment {

    private static final String TAG = "DownloadDialog";

    private final String fileName;

    private final String fileUrl;

    /**
     * Invoked from onComplete or onError with the downloaded file, or with null on failure.
     */
    private final Callback1<File> fileCallback;

    public DownloadDialog(String fileName, String fileUrl, Callback1<File> fileCallback) {
        this.fileName = fileName;
        this.fileUrl = fileUrl;
        this.fileCallback = fileCallback;
    }

    /**
     * These views are assigned in initView during onCreateDialog, and the background code in show
     * and download uses them later.
     */
    public ProgressBar pbDownloadProgress;

    public AppCompatTextView tvDownloadProgress;

    public ProgressBar pbDownloadCircleProgress;

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Both the fragment and the dialog are non-cancelable. Back presses and outside taps
        // cannot close it, and only the observer's outcome dismisses it.
        setCancelable(false);
        View inflate =
                LayoutInflater.from(requireContext()).inflate(R.layout.dialog_download, null, false);
        initView(inflate);
        AlertDialog.Builder builder =
                new AlertDialog.Builder(requireContext(), R.style.bw_dialog).setTitle("下载中")
                        .setView(inflate).setCancelable(false);
        return builder.create();
    }

    private void initView(View inflate) {
        pbDownloadProgress = inflate.findViewById(R.id.pb_download_progress);
        tvDownloadProgress = inflate.findViewById(R.id.tv_download_progress);
        pbDownloadCircleProgress = inflate.findViewById(R.id.pb_download_circle_progress);
    }

    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        super.show(manager, tag);
        // The download info is created off the UI thread. A total of -1 means the size is unknown,
        // so the bar and text are hidden and the circle is shown before downloading starts.
        ThreadUtils.getThreadPool().execute(() -> {
            DownloadInfo downloadInfo =
                    HttpManager.getInstance().createDownInfo(fileName, fileUrl);
            // 获取到文件大小之后判断是否圆形进度
            if (downloadInfo.getTotal() == -1) {
                ThreadUtils.runOnUiThread(() -> {
                    pbDownloadProgress.setVisibility(View.GONE);
                    tvDownloadProgress.setVisibility(View.GONE);
                    pbDownloadCircleProgress.setVisibility(View.VISIBLE);
                });
            }

            // 下载
            download(downloadInfo);
        });
    }

    private void download(DownloadInfo downloadInfo) {
        HttpManager.getInstance().download(downloadInfo, new DownLoadObserver() {
            @Override
            public void onComplete() {
                // The file is looked up with fileName as its path. If nothing exists there, the
                // download is treated as failed.
                File file = FileUtils.getFileByPath(fileName);
                // 判断文件是否存在
                if (!file.exists()) {
                    DownloadDialog.this.dismiss();
                    ToastUtils.showShort("下载失败", new Object[]{});
                    fileCallback.invoke(null);
                    return;
                }
                fileCallback.invoke(file);
                // 销毁对话框
                ThreadUtils.runOnUiThreadDelayed(() -> {
                    Dialog dialog = getDialog();
                    if (dialog != null && dialog.isShowing()) {
                        dismiss();
                    }
                }, 500);
            }

            @Override
            public void onError(Throwable e) {
                DownloadDialog.this.dismiss();
                fileCallback.invoke(null);
                XLog.e(TAG, "下载失败", e);
                ToastUtils.showShort("下载失败，请重新尝试", new Object[]{});
            }

            @Override
            public void onProgress(int progress) {
                // Updates happen only while the dialog is showing. For example, progress 42 sets
                // the bar to 42 and the text to "42%".
                if (requireDialog().isShowing()) {
                    pbDownloadProgress.setProgress(progress);
                    String infoText = progress + "%";
                    tvDownloadProgress.setText(infoText);
                }
            }
        });
    }

    @Override
    public CreationExtras getDefaultViewModelCreationExtras() {
        return DefaultExtras.of(this);
    }
}
