/*
 * While the selector requests permissions, adds a tagged explanatory banner to the fragment's root
 * view and removes it by the same tag on dismiss.
 */
package com.renrirex.feature.common.selector;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.luck.picture.lib.interfaces.OnPermissionDescriptionListener;

/**
 * While the selector asks for a permission, a line at the top of its screen says what it is for.
 */
public class MeOnPermissionDescriptionListener implements OnPermissionDescriptionListener {

    private static final String TAG = "PermissionDescription";

    @Override
    public void onPermissionDescription(Fragment fragment, String[] permissionArray) {
        View root = fragment.requireView();
        // The tag check keeps repeated requests from stacking banners; a root that is not a
        // ViewGroup gets none.
        if (root instanceof ViewGroup && root.findViewWithTag(TAG) == null) {
            TextView tips = new TextView(root.getContext());
            tips.setTag(TAG);
            tips.setText("需要获取存储或相机权限，用于选择和拍摄图片");
            tips.setTextColor(0xFFFFFFFF);
            tips.setBackgroundColor(0xCC000000);
            tips.setPadding(32, 24, 32, 24);
            ((ViewGroup) root).addView(tips, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    public void onDismiss(Fragment fragment) {
        // Lookup by tag makes dismiss harmless when no banner was added.
        View tips = fragment.requireView().findViewWithTag(TAG);
        if (tips != null) {
            ((ViewGroup) tips.getParent()).removeView(tips);
        }
    }
}
