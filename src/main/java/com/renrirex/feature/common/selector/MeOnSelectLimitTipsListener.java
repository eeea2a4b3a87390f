/*
 * Shows a toast for the maximum-count, minimum-count and unsupported-type limits, quoting the
 * configured counts, and returns true for those three types only.
 */
package com.renrirex.feature.common.selector;

import android.content.Context;

import com.luck.picture.lib.config.SelectLimitType;
import com.luck.picture.lib.config.SelectorConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.utils.ToastUtils;

/**
 * Tells the user why a pick goes past the selection limits.
 */
public class MeOnSelectLimitTipsListener implements com.luck.picture.lib.interfaces.OnSelectLimitTipsListener {

    @Override
    public boolean onSelectLimitTips(Context context, LocalMedia media, SelectorConfig config, int limitType) {
        if (limitType == SelectLimitType.SELECT_MAX_SELECT_LIMIT) {
            // The count comes from the live config, e.g. maxSelectNum 9 reads as nine pictures at
            // most.
            ToastUtils.showToast(context, "最多只能选择" + config.maxSelectNum + "张图片");
            return true;
        } else if (limitType == SelectLimitType.SELECT_MIN_SELECT_LIMIT) {
            ToastUtils.showToast(context, "至少选择" + config.minSelectNum + "张图片");
            return true;
        } else if (limitType == SelectLimitType.SELECT_NOT_SUPPORT_SELECT_LIMIT) {
            ToastUtils.showToast(context, "不支持选择该类型的文件");
            return true;
        }
        // Other limit types get no toast here and return false.
        return false;
    }
}
