/*
 * Runs a live camera barcode scan and hands the decoded text back to the caller. Once camera
 * permission is granted, a shared CameraSource gets a BarcodeScannerProcessor and starts in the
 * preview. A single barcode is returned through setResult under SCAN_RESULT and the activity
 * finishes. Several barcodes stop the preview and switch the screen to a choice layout, which the
 * cancel button undoes by restarting the scan. A picked gallery image is scanned in
 * ImageScanCodeDialog instead, and isShowSelectImage keeps onResume from restarting the camera
 * while that dialog is pending.
 */
package com.renrirex.feature.common.scan;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentTransaction;

import com.renrirex.feature.common.helper.FeatureHelper;
import com.renrirex.feature.common.scan.barcodescanner.BarcodeScannerProcessor;
import com.renrirex.feature.common.scan.dialog.ImageScanCodeDialog;
import com.renrirex.feature.common.scan.utils.PreferenceUtils;
import com.renrirex.feature.common.scan.view.CameraSource;
import com.renrirex.feature.common.scan.view.CameraSourcePreview;
import com.renrirex.feature.common.scan.view.GraphicOverlay;
import com.renrirex.feature.common.selector.SelectorOptions;
import com.renrirex.feature.common.utils.FlashlightUtils;
import com.renrirex.feature.common.utils.rxbinding.RxView;
import com.renrirex.sdk.R;
import com.renrirex.xm.base.core.common.CommonActivity;
import com.renrirex.xm.log.XLog;
import com.renrirex.xm.utils.BarUtils;
import com.renrirex.xm.utils.ThreadUtils;
import com.renrirex.xm.utils.ToastUtils;
import com.google.mlkit.vision.barcode.Barcode;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.tbruyelle.rxpermissions3.RxPermissions;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/**
 * @Description 二维码扫描页面
 */
public class LivePreviewActivity extends CommonActivity {
  /**
   * Intent extra key that carries the barcode's raw value in the RESULT_OK result.
   */
  public static final String SCAN_RESULT = "scan_result";
  /**
   * Stays null until createCameraSource runs after permission, and goes back to null when a start
   * fails; every user of it checks for null first.
   */
  private CameraSource cameraSource = null;
  private CameraSourcePreview preview;
  private GraphicOverlay graphicOverlay;
  // 提示文本
  private AppCompatTextView tvTips;
  /**
   * Shown only in the multi-barcode choice layout, together with tvCancel.
   */
  private AppCompatTextView tvSelectTips;
  // 返回按钮
  private AppCompatImageView ivBack;
  // 取消按钮
  private AppCompatTextView tvCancel;
  // 开关闪光灯
  private AppCompatTextView tvFlashlight;
  // 扫描相册图片
  private AppCompatImageView ivImageScan;

  // 是否显示选择图片扫描的界面
  private boolean isShowSelectImage;

  @Override
  public int bindLayout() {
    return R.layout.activity_scan_live_preview;
  }

  @Override
  public void initStatusBar() {
    BarUtils.setStatusBarColor(this, Color.TRANSPARENT);
    BarUtils.setNavBarVisibility(this, false);
    BarUtils.setNavBarColor(this, Color.TRANSPARENT);
  }

  @SuppressLint("CheckResult")
  @Override
  public void doBusiness() {
    new RxPermissions(this)
            .request(Manifest.permission.CAMERA)
            .subscribe(granted -> {
              if (granted) {
                // The viewport preference is written before the source is built.
                PreferenceUtils.setCameraLiveViewportEnabled(this, true);
                createCameraSource();
                startCameraSource();
              } else {
                ToastUtils.showShort("请开启摄像头权限后重新打开");
              }
            });
  }


  @Override
  public void initView(View mRootView) {
    preview = findViewById(R.id.ac_scan_preview_view);
    graphicOverlay = findViewById(R.id.ac_scan_graphic_overlay);
    tvTips = findViewById(R.id.ac_scan_tv_tips);
    tvSelectTips = findViewById(R.id.ac_scan_tv_select_result_tips);
    ivBack = findViewById(R.id.ac_scan_iv_back);
    tvCancel = findViewById(R.id.ac_scan_tv_cancel);
    tvFlashlight = findViewById(R.id.ac_scan_tv_flashlight);
    ivImageScan = findViewById(R.id.ac_scan_iv_image_scan);
    // The flashlight toggle is only made visible when FlashlightUtils reports it enabled.
    if (FlashlightUtils.isFlashlightEnable()) {
      tvFlashlight.setVisibility(View.VISIBLE);
    }
    initListener();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    if (cameraSource != null) {
      cameraSource.release();
    }
  }

  /**
   * 初始化事件监听
   */
  @SuppressLint("CheckResult")
  private void initListener() {
    ivBack.setOnClickListener(view -> onBackPressed());
    // Leaves the multi-barcode choice layout: restores the scan controls, restarts the scan
    // animation and runs the camera again, which reuses the stopped source.
    tvCancel.setOnClickListener(view -> {
      ivBack.setVisibility(View.VISIBLE);
      tvTips.setVisibility(View.VISIBLE);
      ivImageScan.setVisibility(View.VISIBLE);

      tvSelectTips.setVisibility(View.GONE);
      tvCancel.setVisibility(View.GONE);

      graphicOverlay.showScanAnim();
      createCameraSource();
      startCameraSource();
    });

    // 点击预览区域触发摄像头缩放
    RxView.clicks(preview)
            .throttleFirst(800, TimeUnit.MILLISECONDS)
            .subscribe((unit) -> {
              // Taps before permission or after a failed start do nothing.
              if (cameraSource != null) {
                cameraSource.startZoom();
              }
            });
    RxView.clicks(tvFlashlight)
            .throttleFirst(800, TimeUnit.MILLISECONDS)
            .subscribe((unit) -> {
              if (cameraSource == null) {
                return;
              }
              // The label follows the state before the toggle: if the light is on, the text
              // becomes the "open" label because the next line turns it off.
              int resId = cameraSource.isFlashlightOn() ? R.string.txt_open_flashlight : R.string.txt_close_flashlight;
              tvFlashlight.setText(resId);
              cameraSource.setFlashlightStatus(!cameraSource.isFlashlightOn());
            });
    RxView.clicks(ivImageScan)
            .throttleFirst(800, TimeUnit.MILLISECONDS)
            .subscribe((unit) -> {
              SelectorOptions options = new SelectorOptions();
              // Only one image can be picked, so only result.get(0) is ever used.
              options.setMax(1);
              FeatureHelper.getPictureSelectorModel(
                      getActivity(), options).forResult(new OnResultCallbackListener<LocalMedia>() {
                @Override
                public void onResult(ArrayList<LocalMedia> result) {
                  // A null or empty pick is ignored and the live scan keeps running.
                  if (result == null || result.isEmpty()) return;
                  File file = new File(result.get(0).getAvailablePath());
                  if (file.exists()) {
                    startImageScan(LivePreviewActivity.this, file);
                  } else {
                    ToastUtils.showShort("内部异常，请联系客服");
                  }
                }

                @Override
                public void onCancel() {
                  XLog.i(TAG, "用户取消选择图片");
                }
              });
            });
  }

  /**
   * Builds the source only once, but attaches a new processor on every call, including each
   * onResume and each restart.
   */
  private void createCameraSource() {
    if (cameraSource == null) {
      cameraSource = new CameraSource(this, graphicOverlay);
    }
    cameraSource.setMachineLearningFrameProcessor(new BarcodeScannerProcessor(this, results -> {
      // Frames with no barcode are skipped, so scanning continues.
      if (results.isEmpty()) return;
      // Stopping the preview ends further detection before the result is handled.
      preview.stop();
      graphicOverlay.hideScanAnim();

      // With two or more barcodes nothing is returned yet; the screen switches to the choice
      // layout with cancel and tips.
      if (results.size() > 1) {
        tvCancel.setVisibility(View.VISIBLE);
        tvSelectTips.setVisibility(View.VISIBLE);

        tvTips.setVisibility(View.GONE);
        ivBack.setVisibility(View.GONE);
        ivImageScan.setVisibility(View.GONE);
      } else {
        Barcode barcode = results.get(0);
        Intent intent = new Intent();
        intent.putExtra(SCAN_RESULT, barcode.getRawValue());
        setResult(Activity.RESULT_OK, intent);
        finish();
      }
    }));
  }

  @Override
  public void onResume() {
    super.onResume();
    // While an image-scan dialog is pending, resuming must not bring the camera back behind it.
    if (!isShowSelectImage) {
      createCameraSource();
      startCameraSource();
    }
  }

  /**
   * Stops the camera.
   */
  @Override
  public void onPause() {
    super.onPause();
    // Pausing only stops the preview; the source itself is released in onDestroy.
    preview.stop();
  }

  /**
   * Does nothing when no source exists, for example before permission is granted.
   */
  private void startCameraSource() {
    if (cameraSource != null) {
      try {
        preview.start(cameraSource, graphicOverlay);
      } catch (IOException e) {
        // A failed start releases and drops the source, so the next createCameraSource builds a
        // new one. The error is logged and a message is shown.
        XLog.i(TAG, "相机启动失败: " + e);
        ToastUtils.showShort("相机启动失败，请稍后重试");
        cameraSource.release();
        cameraSource = null;
      }
    }
  }

  /**
   * 扫描相册图片二维码
   */
  private void scanSelectImage(File file) {
    // Set before the dialog is added, so onResume skips the camera restart.
    isShowSelectImage = true;
    ImageScanCodeDialog dialog = new ImageScanCodeDialog(file, results -> {
      // No barcode in the image clears the flag and resumes live scanning.
      if (results.isEmpty()) {
        isShowSelectImage = false;
        createCameraSource();
        startCameraSource();
      } else {
        // Returns the first barcode, like the live path, but only after a 1000 ms delay on the UI
        // thread.
        ThreadUtils.runOnUiThreadDelayed(() -> {
          Barcode barcode = results.get(0);
          Intent intent = new Intent();
          intent.putExtra(SCAN_RESULT, barcode.getRawValue());
          setResult(Activity.RESULT_OK, intent);
          finish();
        }, 1000);
      }
    });
    FragmentTransaction manager = getSupportFragmentManager().beginTransaction();
    manager.add(dialog, "ImageScanCodeDialog");
    // Allowing state loss lets the dialog commit even after the activity state has been saved.
    manager.commitAllowingStateLoss();
  }

  /**
   * Static entry used by the picker callback to begin scanning a chosen file.
   */
  public static void startImageScan(LivePreviewActivity context, File file) {
    context.scanSelectImage(file);
  }

}
