/*
 * Subclass of CommonFragmentActivity whose onCreate only calls super, so it hosts pages the same
 * way.
 */
package com.renrirex.feature.common.fragment;

import android.os.Bundle;

public class CommonFragmentActivityPad extends CommonFragmentActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
