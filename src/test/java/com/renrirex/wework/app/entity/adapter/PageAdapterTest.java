/*
 * Checks that PageAdapter hands ViewPager2 the fragments it was given, and an EmptyFragment for
 * any position outside them. The test builds a pager in a real activity. It idles the main looper
 * after each change, so fragment transactions run before the fragments' states are checked.
 */
package com.renrirex.wework.app.entity.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.renrirex.wework.app.ui.home.EmptyFragment;
import com.renrirex.wework.app.ui.home.HomeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PageAdapterTest {

    @Test
    public void pagerShowsTheGivenPagesAndEmptyPagesPastThem() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ViewPager2 pager = new ViewPager2(activity);
        activity.setContentView(pager);
        PageAdapter adapter = new PageAdapter(activity);
        HomeFragment news = HomeFragment.getInstance("资讯", "https://news.example/app/");
        List<Fragment> pages = new ArrayList<>(List.of(news));
        adapter.setFragments(pages);
        pager.setAdapter(adapter);
        shadowOf(Looper.getMainLooper()).idle();
        // One page given means one item, and that page's fragment is resumed as the current page.
        assertEquals(1, adapter.getItemCount());
        assertTrue(news.isResumed());

        // the caller's list is kept: a page past it comes out empty, and a page shown
        Fragment empty = adapter.createFragment(1);
        assertTrue(empty instanceof EmptyFragment);
        // The adapter keeps the caller's list, so adding to it and notifying the insert is enough
        // for the pager to show the new page.
        pages.add(empty);
        adapter.notifyItemInserted(1);
        pager.setCurrentItem(1, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(empty.isResumed());

        // A null list counts as empty: there are no items, and any position yields an
        // EmptyFragment.
        adapter.setFragments(null);
        assertEquals(0, adapter.getItemCount());
        assertTrue(adapter.createFragment(0) instanceof EmptyFragment);
    }
}
