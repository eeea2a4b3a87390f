/*
 * Tests CommonFragmentActivity as started by the intent from FeatureHelper.getCommonFragmentIntent
 * for a CommonPage. The page's fragment class is shown in the main content area, with the page's
 * extra as its arguments and its title in the title bar. A page can hide the bar and block the
 * back key. Without a page, the activity shows a toast and finishes.
 */
package com.renrirex.feature.common.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.renrirex.feature.common.helper.CommonPage;
import com.renrirex.feature.common.helper.FeatureHelper;
import com.renrirex.sdk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CommonFragmentActivityTest {

    /** A page to host. */
    public static class Page extends Fragment {
    }

    private static CommonFragmentActivity open(Intent intent) {
        // setup brings the activity to the resumed state, so the page's fragment is added before
        // the asserts.
        return Robolectric.buildActivity(CommonFragmentActivity.class, intent).setup().get();
    }

    @Test
    public void hostsTheNamedFragmentWithItsTitleAndArguments() {
        Bundle extra = new Bundle();
        extra.putString("k", "v");
        // A page naming the fragment class and its title. The extra bundle becomes the fragment's
        // arguments.
        CommonPage page = new CommonPage(Page.class, "调试信息");
        page.setExtra(extra);
        CommonFragmentActivity activity = open(FeatureHelper.getCommonFragmentIntent(RuntimeEnvironment.getApplication(), page));

        Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.fl_main_content);
        assertTrue(shown instanceof Page);
        assertEquals("v", shown.requireArguments().getString("k"));
        assertEquals("调试信息", ((TextView) activity.findViewById(R.id.tv_title_text)).getText().toString());
        // The left title icon finishes the activity.
        activity.findViewById(R.id.iv_title_left).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void hiddenBarAndBlockedBackKey() {
        // The setters return the page, so they chain.
        CommonPage page = new CommonPage(Page.class).setHideActionBar(true).setForbidKeyDownBack(true);
        CommonFragmentActivity activity = open(FeatureHelper.getCommonFragmentIntent(RuntimeEnvironment.getApplication(), page));
        assertEquals(View.GONE, activity.findViewById(R.id.cl_common_title).getVisibility());
        // onKeyDown returns true for back, so the key is used up and the activity does not finish.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void missingPageToastsAndGoesBack() {
        // The intent names no page.
        CommonFragmentActivity activity = open(new Intent(RuntimeEnvironment.getApplication(), CommonFragmentActivity.class));
        assertEquals("未指定页面", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }
}
