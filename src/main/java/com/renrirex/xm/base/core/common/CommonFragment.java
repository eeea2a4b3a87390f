/*
 * Template fragment that follows CommonActivity across the fragment lifecycle. onCreate reads the
 * arguments, onCreateView inflates the bound layout and tints the status bar, and onViewCreated
 * calls initView and doBusiness on the inflated view. The back button is wired while inflating and
 * hands off to the host activity. Status color and light mode default to white and light.
 * View-model creation extras come from DefaultExtras.
 */
package com.renrirex.xm.base.core.common;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.viewmodel.CreationExtras;

import com.renrirex.sdk.R;
import com.renrirex.xm.base.core.base.BaseFragment;
import com.renrirex.xm.launcher.Callback0;
import com.renrirex.xm.utils.BarUtils;

import unnamed.DefaultExtras;

public abstract class CommonFragment extends BaseFragment implements ICommonView {

    public View mContentView;
    public LayoutInflater mInflater;

    public void initStatusBar() {
        //修改状态栏颜色与模式
        View view = mContentView == null ? null
                : mContentView.findViewById(R.id.barStatusColorFragmentFakeStatusBar);
        if (view != null) {
            BarUtils.setStatusBarColor(view, getStatusColor());
        }
        // requireActivity throws when the fragment is detached. Here it runs from onCreateView,
        // while the host activity exists.
        BarUtils.setStatusBarLightMode(requireActivity(), isLightMode());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData(getArguments());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // setContentView inflates through this field, so it only works from onCreateView onward.
        mInflater = inflater;
        setContentView();
        initStatusBar();
        // Returns null when bindLayout is non-positive. The fragment then has no view, and the
        // framework skips onViewCreated.
        return mContentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // mContentView is the same view the framework passes in as view.
        initView(mContentView);
        doBusiness();
    }

    @Override
    public void setContentView() {
        int layoutResId = bindLayout();
        if (layoutResId <= 0) return;
        // Inflated without the container, so the root element's XML layout attributes are not
        // applied.
        mContentView = mInflater.inflate(layoutResId, null);
        View iv_title_left = mContentView.findViewById(R.id.iv_title_left);
        if (iv_title_left != null) {
            iv_title_left.setOnClickListener(v -> clickBack());
        }
    }


    @Override
    public void showDialog(int title, int txt, Callback0 callback) {
        // Unlike the activity version, this dialog is cancelable and is not posted to the UI
        // thread, so it has to be called from the main thread.
        new AlertDialog.Builder(requireContext(), R.style.bw_dialog)
                .setTitle(title)
                .setMessage(txt)
                .setPositiveButton(R.string.txt_sure, (dialog, which) -> {
                    if (callback != null) {
                        callback.invoke();
                    }
                })
                .setNegativeButton(R.string.txt_cancel, null)
                .show();
    }

    @Override
    public CreationExtras getDefaultViewModelCreationExtras() {
        return DefaultExtras.of(this);
    }

    /*----------------------------------------通用基础方法----------------------------------------*/

    public void clickBack() {
        // Throws IllegalStateException when the fragment is not attached to an activity.
        requireActivity().onBackPressed();
    }

    public void initData(Bundle bundle) {

    }

    public int getStatusColor() {
        return Color.WHITE;
    }

    public boolean isLightMode() {
        return true;
    }
}
