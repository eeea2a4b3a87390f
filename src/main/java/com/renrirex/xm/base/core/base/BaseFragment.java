package com.renrirex.xm.base.core.base;

import androidx.fragment.app.Fragment;

/**
 * Base of the app's fragments; TAG is the runtime class's simple name, as in BaseActivity.
 */
public abstract class BaseFragment extends Fragment {

    public final String TAG = getClass().getSimpleName();
}
