package com.tencent.qqmail.activity.contacts.fragment;

import android.view.ViewGroup;

import com.tencent.qqmail.fragment.base.QMBaseFragment;
import com.tencent.qqmail.view.QMBaseView;

/** A contacts page: its content scrolls in a QMBaseView. */
public class ContactsBaseFragment extends QMBaseFragment {
    /** Given by the subclass; no page reads it. */
    protected final boolean relatedToActivity;

    public ContactsBaseFragment(boolean relatedToActivity) {
        this.relatedToActivity = relatedToActivity;
    }

    @Override
    public ViewGroup createContentView(ViewHolder viewHolder) {
        return new QMBaseView(requireContext());
    }
}
