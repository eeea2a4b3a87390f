package com.tencent.qqmail.fragment.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.tencent.qqmail.view.QMTips;
import com.tencent.qqmail.view.QMTopBar;

/** A mail page: a top bar over the content view that the subclass creates. */
public class QMBaseFragment extends Fragment {
    /** What a page keeps of its views between createContentView calls; the base keeps nothing. */
    public static class ViewHolder {
    }

    private QMTopBar topBar;
    private View baseLayout;
    private QMTips tips;

    public QMTopBar getTopBar() {
        if (topBar == null) {
            topBar = new QMTopBar(requireContext());
        }
        return topBar;
    }

    /** The page's content view. */
    public View getBaseLayout() {
        return baseLayout;
    }

    public QMTips getTips() {
        if (tips == null) {
            tips = new QMTips(requireContext());
        }
        return tips;
    }

    public ViewGroup createContentView(ViewHolder viewHolder) {
        return new FrameLayout(requireContext());
    }

    public void initUI(View baseView, Bundle savedInstanceState) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(requireContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(getTopBar(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        baseLayout = createContentView(new ViewHolder());
        root.addView(baseLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initUI(baseLayout, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        if (tips != null) {
            tips.hide();
        }
        topBar = null;
        super.onDestroyView();
    }

    public void onBackPressed() {
        popBackStack();
    }

    /** Leaves the page: back to the page under it, or closes the screen when it is the first. */
    public void popBackStack() {
        FragmentManager manager = getParentFragmentManager();
        if (manager.getBackStackEntryCount() > 0) {
            manager.popBackStack();
        } else if (getActivity() != null) {
            getActivity().finish();
        }
    }
}
