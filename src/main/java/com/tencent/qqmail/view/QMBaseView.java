/*
 * A ScrollView whose single child is a vertical LinearLayout; views added to the page go into that
 * body.
 */
package com.tencent.qqmail.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/** A page body that scrolls: the content views stack in its scroll body. */
public class QMBaseView extends ScrollView {
    private final LinearLayout scrollBody;

    public QMBaseView(Context context) {
        super(context);
        scrollBody = new LinearLayout(context);
        scrollBody.setOrientation(LinearLayout.VERTICAL);
        // A ScrollView holds one direct child, and this body is that child.
        super.addView(scrollBody, -1, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public View getScrollBodyView() {
        return scrollBody;
    }

    public void addContentView(View view) {
        scrollBody.addView(view);
    }

    /**
     * Only this one-argument addView is redirected to the body; the other overloads still reach
     * the ScrollView itself.
     */
    @Override
    public void addView(View child) {
        addContentView(child);
    }
}
