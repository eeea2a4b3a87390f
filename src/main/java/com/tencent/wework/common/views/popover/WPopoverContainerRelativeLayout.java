/*
 * Draws its own background in onDraw: a rounded box inset by half the border width, with an
 * optional triangular arrow merged into the same path on the top or bottom edge. The path is
 * filled, then stroked, before the children draw. Each setter stores its value and invalidates, so
 * the next draw uses it. Both arrow setters also choose the edge, so the one called last decides
 * it.
 */
package com.tencent.wework.common.views.popover;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.widget.RelativeLayout;

import com.tencent.wework.common.utils.WwUtil;

/**
 * The popover's panel: a rounded, bordered box filled with the background colour, with an arrow on
 * the top or bottom edge, shifted from the middle by the arrow offset.
 */
public class WPopoverContainerRelativeLayout extends RelativeLayout {
    private final Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private int cornerRadius;
    private float arrowOffset;
    /** 0 none, 1 top, 2 bottom. */
    private int arrowEdge;

    public WPopoverContainerRelativeLayout(Context context) {
        super(context);
        // A ViewGroup skips onDraw by default; clearing this flag lets the custom background draw.
        setWillNotDraw(false);
        border.setStyle(Paint.Style.STROKE);
    }

    @Override
    public void setBackgroundColor(int color) {
        fill.setColor(color);
        invalidate();
    }

    public void setBorderColor(int color) {
        border.setColor(color);
        invalidate();
    }

    public void setBorderWidth(int width) {
        border.setStrokeWidth(width);
        invalidate();
    }

    public void setCornerRadius(int radius) {
        cornerRadius = radius;
        invalidate();
    }

    public void setTopArrowOffset(float offset) {
        arrowOffset = offset;
        arrowEdge = 1;
        invalidate();
    }

    public void setBottomArrowOffset(float offset) {
        arrowOffset = offset;
        arrowEdge = 2;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float arrow = WwUtil.dp2px(8.0f);
        // Half the stroke is inset because a stroke is centred on the path; a 2 px border insets
        // the box by 1 px so the border stays inside the view.
        float half = border.getStrokeWidth() / 2;
        // The arrow's height of 8 dp is kept free at its edge. At density 2 with a top arrow, the
        // box starts 16 px plus the inset down.
        RectF box = new RectF(half, (arrowEdge == 1 ? arrow : 0) + half,
                getWidth() - half, getHeight() - (arrowEdge == 2 ? arrow : 0) - half);
        path.reset();
        path.addRoundRect(box, cornerRadius, cornerRadius, Path.Direction.CW);
        if (arrowEdge != 0) {
            // The tip sits at the centre plus the offset, and its base is twice the arrow height.
            // For example, width 200, offset -30 and arrow 16 px give a tip at x 70 and a base
            // from 54 to 86.
            float x = getWidth() / 2f + arrowOffset;
            float edge = arrowEdge == 1 ? box.top : box.bottom;
            float tip = arrowEdge == 1 ? box.top - arrow : box.bottom + arrow;
            Path head = new Path();
            head.moveTo(x - arrow, edge);
            head.lineTo(x, tip);
            head.lineTo(x + arrow, edge);
            head.close();
            // The union joins the triangle to the box as one outline, so the border runs around
            // the arrow and not across its base.
            path.op(head, Path.Op.UNION);
        }
        canvas.drawPath(path, fill);
        // A stroke width of 0 would draw a hairline in Android, so a zero width skips the border
        // entirely.
        if (border.getStrokeWidth() > 0) {
            canvas.drawPath(path, border);
        }
        super.onDraw(canvas);
    }
}
