/*
 * Hosts a single fragment described by a CommonPage read from the launching extras under
 * PAGE_DATA. initData stores that page or goes back with a toast when none is given. initView sets
 * up the title bar from it, and doBusiness creates the fragment by class name and puts it into the
 * content container; both return early when the page is null. The page's flags can also hide the
 * title bar or back arrow and block the back key.
 */
package com.renrirex.feature.common.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentFactory;

import com.renrirex.feature.common.helper.CommonPage;
import com.renrirex.sdk.R;
import com.renrirex.xm.base.core.common.CommonActivity;
import com.renrirex.xm.utils.ToastUtils;

public class CommonFragmentActivity extends CommonActivity {
    /**
     * Extras key under which callers pass the Parcelable CommonPage.
     */
    public static final String PAGE_DATA = "PAGE_DATA";
    private CommonPage fragmentBean;

    @Override
    public void doBusiness() {
        if (fragmentBean == null) return;
        FragmentFactory fragmentFactory = getSupportFragmentManager().getFragmentFactory();
        // The default FragmentFactory builds the class by reflection through its no-argument
        // constructor, so getPageClassName must hold a full class name.
        Fragment fragment = fragmentFactory.instantiate(getClassLoader(), fragmentBean.getPageClassName());
        // The page's extra bundle becomes the fragment's arguments.
        fragment.setArguments(fragmentBean.getExtra());
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_main_content, fragment)
                .commit();
    }

    @Override
    public void initData(Bundle bundle) {
        // A missing bundle and a missing parcel both leave fragmentBean null.
        fragmentBean = bundle == null ? null : bundle.getParcelable(PAGE_DATA);
        if(fragmentBean == null || TextUtils.isEmpty(fragmentBean.getPageClassName())){
            // A page without a class name is treated like no page: a short toast, then the
            // activity goes back.
            ToastUtils.showShort("未指定页面");
            onBackPressed();
        }

    }

    @Override
    public int bindLayout() {
        return R.layout.activity_common_fragment;
    }

    @Override
    public void initView(View view) {
        initCommonTitle();
    }


    private void initCommonTitle() {
        if (fragmentBean == null) return;
        // Hiding the action bar hides the whole title container, so title and back arrow are
        // skipped.
        if(fragmentBean.isHideActionBar()){
            findViewById(R.id.cl_common_title).setVisibility(View.GONE);
            return;
        }
        AppCompatTextView tvTitleText = findViewById(R.id.tv_title_text);
        View ivTitleLeft = findViewById(R.id.iv_title_left);
        // The arrow is only hidden; its click listener is still set below.
        if(fragmentBean.isHideTitleBack()){
            ivTitleLeft.setVisibility(View.GONE);
        }
        ivTitleLeft.setOnClickListener((view)->{
            back();
        });
        tvTitleText.setText(fragmentBean.getTitle());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so super is never reached and the activity stays
        // open.
        if(fragmentBean != null && fragmentBean.isForbidKeyDownBack() && keyCode == KeyEvent.KEYCODE_BACK){
            return true;
        }else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Public entry point for going back; the title arrow uses it.
     */
    public void back(){
        onBackPressed();
    }
}
