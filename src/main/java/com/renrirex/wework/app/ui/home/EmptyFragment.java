/*
 * Placeholder fragment that only inflates fragment_empty; its setup hooks do nothing.
 */
package com.renrirex.wework.app.ui.home;

import android.view.View;

import com.renrirex.app_fun.R;
import com.renrirex.xm.base.core.common.CommonFragment;

public class EmptyFragment extends CommonFragment {

    public static EmptyFragment getInstance() {
        return new EmptyFragment();
    }

    @Override
    public int bindLayout() {
        return R.layout.fragment_empty;
    }

    @Override
    public void doBusiness() {

    }

    @Override
    public void initView(View view) {

    }
}
