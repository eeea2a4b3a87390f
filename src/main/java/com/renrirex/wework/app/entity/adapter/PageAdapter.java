/*
 * Feeds a ViewPager2 from a fragment list supplied by the caller. The page count follows the list
 * size, and any position without a fragment gets EmptyFragment.getInstance().
 */
package com.renrirex.wework.app.entity.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.renrirex.wework.app.ui.home.EmptyFragment;

import java.util.ArrayList;
import java.util.List;

public class PageAdapter extends FragmentStateAdapter {

    private List<Fragment> fragments = new ArrayList<>();

    public PageAdapter(FragmentActivity fragmentActivity) {
        super(fragmentActivity);
    }

    @Override
    public Fragment createFragment(int position) {
        // A null list, or a position at or beyond the size, falls back to the empty fragment. For
        // example, with two fragments, position 2 gets EmptyFragment.
        if (fragments != null&&fragments.size()>position) {
            return fragments.get(position);
        }

        return EmptyFragment.getInstance();
    }

    @Override
    public int getItemCount() {
        return fragments != null ? fragments.size() : 0;
    }

    /**
     * Keeps the caller's list itself and calls no notify method, so the caller must refresh the
     * adapter after setting it. A null list gives zero pages.
     */
    public void setFragments(List<Fragment> fragments) {
        this.fragments = fragments;
    }
}
