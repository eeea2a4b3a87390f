/*
 * Template activity whose onCreate runs the hooks in a fixed order: read the intent extras,
 * inflate the bound layout, tint the status bar, wire the title bar, then call initView and
 * doBusiness. The title bar and fake status-bar views are looked up by id, so layouts without them
 * skip those steps. showDialog shows a confirm dialog on the UI thread that the back key and
 * outside taps cannot dismiss.
 */
package com.renrirex.xm.base.core.common;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentActivity;

import com.renrirex.sdk.R;
import com.renrirex.xm.base.core.base.BaseActivity;
import com.renrirex.xm.launcher.Callback0;
import com.renrirex.xm.utils.BarUtils;
import com.renrirex.xm.utils.ThreadUtils;

public abstract class CommonActivity extends BaseActivity implements ICommonView {

    public View mContentView;

    private FragmentActivity mActivity;
    private AppCompatTextView tvTitle;

    private void initActionBar() {
        View view = findViewById(R.id.iv_title_left);
        if (view != null) {
            view.setOnClickListener(v -> clickBack());
        }
        tvTitle = findViewById(R.id.tv_title_text);
    }


    public void initStatusBar() {
        //修改状态栏颜色与模式
        View view = findViewById(R.id.barStatusColorFragmentFakeStatusBar);
        if (view != null) {
            BarUtils.setStatusBarColor(view, getStatusColor());
        }
        BarUtils.setStatusBarLightMode(this, isLightMode());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        // Runs before setContentView, so initData cannot touch views. The bundle is null when the
        // intent carries no extras.
        initData(getIntent().getExtras());
        setContentView();
        initStatusBar();
        // Must follow setContentView, because findViewById returns null until the layout is set.
        // Called earlier, the back button and title would stay unwired.
        initActionBar();
        // mContentView is still null here when bindLayout returned zero or less.
        initView(mContentView);
        doBusiness();
    }

    @Override
    public void setContentView() {
        int layoutResId = bindLayout();
        // A non-positive id means there is no layout, so mContentView stays null and no content is
        // set.
        if (layoutResId <= 0) return;
        // Inflated without a parent, so the root element's XML layout attributes are ignored when
        // setContentView attaches it.
        mContentView = LayoutInflater.from(this).inflate(layoutResId, null);
        setContentView(mContentView);
    }

    public void setTitleTxt(CharSequence title) {
        // Ignored when the layout has no title view or when called before initActionBar has looked
        // it up.
        if (tvTitle != null) tvTitle.setText(title);
    }

    public void setTitleTxt(int title) {
        if (tvTitle != null) tvTitle.setText(title);
    }

    private void clickBack() {
        onBackPressed();
    }

    /*----------------------------------------通用基础方法----------------------------------------*/

    public void initData(Bundle bundle) {

    }

    public FragmentActivity getActivity() {
        return mActivity;
    }

    public boolean isLightMode() {
        return getResources().getBoolean(R.bool.mobile_status_light);
    }

    public int getStatusColor() {
        return getResources().getColor(R.color.mobile_status_bar_color);
    }

    @Override
    public void showDialog(int title, int txt, Callback0 callback) {
        // Posted to the UI thread so background callers can use it. Only the sure button runs the
        // callback, and cancel just closes the dialog.
        ThreadUtils.runOnUiThread(() -> new AlertDialog.Builder(this, R.style.bw_dialog)
                .setTitle(title)
                .setMessage(txt)
                .setCancelable(false)
                .setPositiveButton(R.string.txt_sure, (dialog, which) -> {
                    if (callback != null) {
                        callback.invoke();
                    }
                })
                .setNegativeButton(R.string.txt_cancel, null)
                .show());
    }
}
