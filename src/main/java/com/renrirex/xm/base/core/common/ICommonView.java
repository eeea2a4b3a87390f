package com.renrirex.xm.base.core.common;

import android.view.View;

import com.renrirex.xm.launcher.Callback0;

/**
 * The template steps of CommonActivity and CommonFragment.
 */
public interface ICommonView {

    /**
     * Layout resource of the page, 0 for none.
     */
    int bindLayout();

    void initView(View view);

    void doBusiness();

    void setContentView();

    void showDialog(int title, int txt, Callback0 callback);
}
