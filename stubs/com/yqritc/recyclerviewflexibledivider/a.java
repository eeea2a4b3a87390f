/*
 * Stand-in for the flexible-divider library's horizontal divider builder (com.yqritc
 * recyclerview-flexibledivider, not served), under the names the code calls: a_2(context) starts
 * the builder, m / q / v take the color, size and visibility providers, s builds a decoration that
 * draws a line of the provided color and size under each row the visibility provider does not hide.
 */
package com.yqritc.recyclerviewflexibledivider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class a extends RecyclerView.ItemDecoration {
    public interface ColorProvider {
        int dividerColor(int position, RecyclerView parent);
    }

    public interface SizeProvider {
        int dividerSize(int position, RecyclerView parent);
    }

    public interface VisibilityProvider {
        boolean shouldHideDivider(int position, RecyclerView parent);
    }

    private ColorProvider color;
    private SizeProvider size;
    private VisibilityProvider visibility;
    private final Paint paint = new Paint();

    private a() {
    }

    public static a a_2(Context context) {
        return new a();
    }

    public a m(ColorProvider provider) {
        color = provider;
        return this;
    }

    public a q(SizeProvider provider) {
        size = provider;
        return this;
    }

    public a v(VisibilityProvider provider) {
        visibility = provider;
        return this;
    }

    public a s() {
        return this;
    }

    private int sizeAt(int pos, RecyclerView parent) {
        if (pos == RecyclerView.NO_POSITION || (visibility != null && visibility.shouldHideDivider(pos, parent))) {
            return 0;
        }
        return size == null ? 1 : size.dividerSize(pos, parent);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, sizeAt(parent.getChildAdapterPosition(view), parent));
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int pos = parent.getChildAdapterPosition(child);
            int h = sizeAt(pos, parent);
            if (h > 0) {
                paint.setColor(color == null ? 0xFFE0E0E0 : color.dividerColor(pos, parent));
                c.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + h, paint);
            }
        }
    }
}
