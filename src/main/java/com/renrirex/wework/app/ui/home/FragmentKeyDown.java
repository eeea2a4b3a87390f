/*
 * Lets a host hand key presses to a fragment; true means it consumed the key.
 */
package com.renrirex.wework.app.ui.home;

import android.view.KeyEvent;

public interface FragmentKeyDown {

    boolean onFragmentKeyDown(int keyCode, KeyEvent event);

}
