/*
 * Stand-in for the host app's plug-in SDK (com.tencent.wwl.*), the program that loads this
 * plug-in; it is the maker's and not served. Called members only; host/HostActivity plays the
 * host's part.
 */
package com.tencent.wwl.appfunext.api;

import android.content.Context;

import androidx.fragment.app.Fragment;

import java.util.List;

/** What a plug-in gives the host: its tabs, and the host functions it receives. */
public interface IAppExtAgent {

    List<FragmentHolder> createFragment(Context context);

    void onInitWithAppFunc(Context context, AppExtFunc appExtFunc);

    /** One tab: its type, title and page. */
    class FragmentHolder {
        public int type;
        public String title;
        public Fragment fragment;
    }
}
