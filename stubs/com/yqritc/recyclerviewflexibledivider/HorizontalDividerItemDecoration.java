/*
 * Stand-in for the flexible-divider library's horizontal divider (com.yqritc
 * recyclerview-flexibledivider, not served), with the library's names for what the code calls:
 * new Builder(context) starts the builder, colorProvider / sizeProvider / visibilityProvider take
 * the providers, build makes a decoration that draws a line of the provided color and size under
 * each row the visibility provider does not hide.
 */
package com.yqritc.recyclerviewflexibledivider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class HorizontalDividerItemDecoration extends FlexibleDividerDecoration {
    private ColorProvider color;
    private SizeProvider size;
    private VisibilityProvider visibility;
    private final Paint paint = new Paint();

    private HorizontalDividerItemDecoration(Builder builder) {
        color = builder.color;
        size = builder.size;
        visibility = builder.visibility;
    }

    public static class Builder {
        private ColorProvider color;
        private SizeProvider size;
        private VisibilityProvider visibility;

        public Builder(Context context) {
        }

        public Builder colorProvider(ColorProvider provider) {
            color = provider;
            return this;
        }

        public Builder sizeProvider(SizeProvider provider) {
            size = provider;
            return this;
        }

        public Builder visibilityProvider(VisibilityProvider provider) {
            visibility = provider;
            return this;
        }

        public HorizontalDividerItemDecoration build() {
            return new HorizontalDividerItemDecoration(this);
        }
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
