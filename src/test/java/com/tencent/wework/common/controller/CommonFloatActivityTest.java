/*
 * Drives a floating panel subclass through Robolectric setup, checks the order in which the base
 * activity calls its hooks, then walks the built view tree to the title bar. Each hook appends to
 * a shared list, so the expected order of data, bind, view pins the base class's call sequence.
 * The title bar takes its height from getTitleBarHeight, and its close button is wired to finish.
 */
package com.tencent.wework.common.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renrirex.baowuandroid.R;
import com.tencent.wework.common.utils.WwUtil;
import com.tencent.wework.common.views.TopBarView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * A floating screen reads its data, then builds its panel: title bar, content, bound views.
 */
@RunWith(RobolectricTestRunner.class)
public class CommonFloatActivityTest {

    /** A floating list as the conversation screens build it. */
    public static class Panel extends CommonFloatActivity {
        /**
         * Filled by the hooks in call order; the test compares the whole list at once.
         */
        final List<String> steps = new ArrayList<>();
        TextView name;

        @Override
        public void initData(Context context, AttributeSet attrs) {
            steps.add("data");
        }

        @Override
        public int getLayoutId() {
            return R.layout.app_brand_launcher_debug_list_item;
        }

        @Override
        public int getTitleBarHeight() {
            return WwUtil.dp2px(44f);
        }

        @Override
        public void bindView() {
            // A non-null result shows the layout from getLayoutId is already inflated when
            // bindView runs.
            name = findViewById(R.id.app_name);
            steps.add("bind");
        }

        @Override
        public void initView() {
            super.initView();
            initTitleBar(1, "已邀请的成员", R.drawable.title_bar_close, this::finish);
            steps.add("view");
        }
    }

    @Test
    public void buildsThePanelAndCloseFinishes() {
        Panel panel = Robolectric.buildActivity(Panel.class).setup().get();
        assertEquals(List.of("data", "bind", "view"), panel.steps);
        assertTrue(panel.name != null);
        // The content frame's first child is the floating container, and that container's first
        // child wraps the TopBarView.
        ViewGroup floating = (ViewGroup) ((ViewGroup) panel.findViewById(android.R.id.content)).getChildAt(0);
        TopBarView bar = (TopBarView) ((ViewGroup) floating.getChildAt(0)).getChildAt(0);
        assertEquals("已邀请的成员", ((TextView) bar.getButton(2)).getText().toString());
        assertEquals(WwUtil.dp2px(44f), bar.getLayoutParams().height);
        // Button 2 holds the title, so clicking it must not finish; only button 1 carries the
        // close action.
        bar.getButton(2).performClick();
        assertFalse(panel.isFinishing());
        bar.getButton(1).performClick();
        assertTrue(panel.isFinishing());
    }
}
