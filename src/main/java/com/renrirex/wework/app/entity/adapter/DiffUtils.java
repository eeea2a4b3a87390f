/*
 * Holds one shared DiffUtil.ItemCallback for FeatureInfo lists. It is created on the first request
 * and then reused by every FeatureAdapter. Two items count as the same through FeatureInfo.equals,
 * and their contents count as unchanged when their feature names match.
 */
package com.renrirex.wework.app.entity.adapter;

import androidx.recyclerview.widget.DiffUtil;

import com.renrirex.wework.app.ui.debug.FeatureInfo;

public class DiffUtils {
    private static final DiffUtils S_DIFF_UTILS = new DiffUtils();

    private DiffUtils() {

    }

    public static DiffUtils getInstance() {
        return S_DIFF_UTILS;
    }

    private DiffUtil.ItemCallback<FeatureInfo> featureItemCallback;

    public DiffUtil.ItemCallback<FeatureInfo> getFeatureItemCallback() {
        // The callback is built on the first call and cached in the singleton, so later adapters
        // share the same instance.
        if (featureItemCallback == null) {
            featureItemCallback = new DiffUtil.ItemCallback<FeatureInfo>() {
                @Override
                public boolean areItemsTheSame(FeatureInfo oldItem, FeatureInfo newItem) {
                    return oldItem.equals(newItem);
                }

                @Override
                public boolean areContentsTheSame(FeatureInfo oldItem, FeatureInfo newItem) {
                    // Only the name is compared. An item whose binding action changed but whose
                    // name did not is not rebound, so its row keeps the old click listener.
                    return oldItem.getFeatureName().equals(newItem.getFeatureName());
                }
            };
        }
        return featureItemCallback;
    }
}
