/*
 * Picks a phone or tablet variant of a host fragment activity and of a scanner activity using
 * DeviceUtils.isAndroidTablet, then builds Intents that start them. A CommonPage is attached under
 * the "PAGE_DATA" key for the host activity to read. It also builds a PictureSelector image
 * gallery model, wiring in styles, engines and listeners from the selector package along with the
 * max and min counts from a SelectorOptions. SCAN_RESULT is a shared key string that nothing here
 * reads.
 */
package com.renrirex.feature.common.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.renrirex.feature.common.fragment.CommonFragmentActivity;
import com.renrirex.feature.common.fragment.CommonFragmentActivityPad;
import com.renrirex.feature.common.scan.LivePreviewActivity;
import com.renrirex.feature.common.scan.LivePreviewActivityPad;
import com.renrirex.feature.common.selector.GlideEngine;
import com.renrirex.feature.common.selector.ImageFileCompressEngine;
import com.renrirex.feature.common.selector.MeOnMediaEditInterceptListener;
import com.renrirex.feature.common.selector.MeOnPermissionDeniedListener;
import com.renrirex.feature.common.selector.MeOnPermissionDescriptionListener;
import com.renrirex.feature.common.selector.MeOnSelectLimitTipsListener;
import com.renrirex.feature.common.selector.MeSandboxFileEngine;
import com.renrirex.feature.common.selector.OptionsHelper;
import com.renrirex.feature.common.selector.SelectorOptions;
import com.renrirex.xm.utils.DeviceUtils;
import com.luck.picture.lib.basic.PictureSelectionModel;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.config.SelectModeConfig;
import com.luck.picture.lib.style.PictureSelectorStyle;

public class FeatureHelper {

    @SuppressWarnings("all")

    public final static String SCAN_RESULT = "scan_result";
    /**
     * scanBarCode passes this code to startActivityForResult. Callers compare it in
     * onActivityResult to recognise the scanner's result.
     */
    public static final int REQUEST_CODE_SCAN = 8195;

    /**
     * The tablet check runs on every call, so the chosen class is not cached.
     */
    private static Class<?> getCommonFragmentActivity() {
        if (DeviceUtils.isAndroidTablet()) {
            return CommonFragmentActivityPad.class;
        } else {
            return CommonFragmentActivity.class;
        }
    }

    public static Intent getCommonFragmentIntent(Context context, CommonPage commonPage) {
        Intent intent = new Intent(context, getCommonFragmentActivity());
        // The CommonPage is stored as a Parcelable extra under "PAGE_DATA", and the receiving
        // activity must read it with the same key.
        intent.putExtra("PAGE_DATA", commonPage);
        return intent;
    }

    /**
     * Starts the page with no extra flags and no result callback.
     */
    public static void openCommonFragment(Context context, CommonPage commonPage) {
        context.startActivity(getCommonFragmentIntent(context, commonPage));
    }


    /**
     * Uses a freshly built SelectorOptions, so the max and min counts are that class's defaults.
     */
    public static PictureSelectionModel getPictureSelectorModel(FragmentActivity activity) {
        return getPictureSelectorModel(activity, new SelectorOptions());
    }

    /**
     * 图片选择
     */
    public static PictureSelectionModel getPictureSelectorModel(FragmentActivity activity, SelectorOptions selectorOptions) {
        // 进入相册 相关样式自定义
        PictureSelectorStyle selectorStyle = new PictureSelectorStyle();
        // 相册列表展示方式
        selectorStyle.setWindowAnimationStyle(OptionsHelper.getAnimStyle());
        // 相册主体部分
        selectorStyle.setSelectMainStyle(OptionsHelper.getMainStyle(activity));
        // 相册标题栏部分
        selectorStyle.setTitleBarStyle(OptionsHelper.getTitleBarStyle());
        // 相册底部按钮部分
        selectorStyle.setBottomBarStyle(OptionsHelper.getBottomNavBarStyle(activity));

        // 编辑图片相关
        MeOnMediaEditInterceptListener onMediaEditInterceptListener = new MeOnMediaEditInterceptListener(OptionsHelper.getSandboxPath(), OptionsHelper.buildOptions(activity));

        // 创建相册
        PictureSelectionModel selectionModel = PictureSelector.create(activity)
                .openGallery(SelectMimeType.ofImage())
                // 主体样式UI设置
                .setSelectorUIStyle(selectorStyle)
                // 选择图片引擎
                .setImageEngine(GlideEngine.createGlideEngine())
                // 压缩引擎
                .setCompressEngine(new ImageFileCompressEngine())
                //相机、相册沙盒及Uri模式引擎
                .setSandboxFileEngine(new MeSandboxFileEngine())
                // 选择数量超限的提示
                .setSelectLimitTipsListener(new MeOnSelectLimitTipsListener())
                // 图片编辑的策略拦截处理
                .setEditMediaInterceptListener(onMediaEditInterceptListener)
                //权限
                .setPermissionDescriptionListener(new MeOnPermissionDescriptionListener())
                //权限结果
                .setPermissionDeniedListener(new MeOnPermissionDeniedListener())
                //同步页面
                .isPageSyncAlbumCount(true)
                //过滤功能
                .setQueryFilterListener(media -> false)
                // 选择模式
                .setSelectionMode(selectorOptions.getMax() > 1 ? SelectModeConfig.MULTIPLE : SelectModeConfig.SINGLE)
                .isMaxSelectEnabledMask(true)
                //立即选择返回
                .isDirectReturnSingle(true)
                .setMaxSelectNum(selectorOptions.getMax())
                .setMinSelectNum(selectorOptions.getMin())
                // 查询排序
                .setQuerySortOrder("")
                // 设置自定义拍照保存路径
                .setOutputCameraDir(OptionsHelper.getSandboxCameraOutputPath())
                //相册查询
                .setQuerySandboxDir(OptionsHelper.getSandboxCameraOutputPath())
                .isDisplayTimeAxis(true)
                .isOnlyObtainSandboxDir(false)
                //分页策略
                .isPageStrategy(true)
                //原图
                .isOriginalControl(false)
                //显示相机
                .isDisplayCamera(true)
                //不支持裁剪的图片
                .setSkipCropMimeType(OptionsHelper.getNotSupportCrop())
                //快速滑动
                .isFastSlidingSelect(true)
                .isPreviewFullScreenMode(true)
                .isPreviewZoomEffect(true)
                // 是否预览图片
                .isPreviewImage(true)
                // 不使用选择动画
                .setGridItemSelectAnimListener(null)
                .setSelectAnimListener(null);
        // Returns the configured model without launching it, so the caller decides how to start it
        // and collect results. The selection mode follows selectorOptions.getMax(). A max of 1 or
        // less gives SINGLE, where isDirectReturnSingle returns on the first pick. A max of 9
        // gives MULTIPLE with setMaxSelectNum(9). The same OptionsHelper sandbox path is used for
        // camera output and for the sandbox query directory.
        return selectionModel;
    }


    /**
     * Same tablet and phone split as getCommonFragmentActivity, applied to the live preview
     * scanner.
     */
    private static Class<?> getScanActivity() {
        if (DeviceUtils.isAndroidTablet()) {
            return LivePreviewActivityPad.class;
        } else {
            return LivePreviewActivity.class;
        }
    }


    /**
     * Returns the Intent unstarted, so the caller can launch it with its own request code or
     * result API.
     */
    public static Intent getScanIntent(Context context) {
        return new Intent(context, getScanActivity());
    }

    /**
     * Needs an Activity because the result returns to that activity's onActivityResult under
     * REQUEST_CODE_SCAN.
     */
    public static void scanBarCode(Activity activity) {
        Intent intent = new Intent(activity, getScanActivity());
        activity.startActivityForResult(intent, REQUEST_CODE_SCAN);
    }


}
