/*
 * Paints a soft shadow band straddling the view's bottom edge by filling one rectangle twice,
 * first with a top gradient and then with a bottom gradient layered over it, each fading to
 * transparent. Both gradients depend on shadowHeight, which comes from a dimension resource in
 * pixels; the bottom one also depends on the view height, so it is rebuilt whenever the size
 * changes.
 */
package com.renrirex.xm.base.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.renrirex.sdk.R;
import com.renrirex.xm.utils.ResourceUtils;

public class BottomShadowView extends View {
    private Paint shadowPaint;
    private float shadowHeight = 20f;
    private LinearGradient topGradient;
    private LinearGradient bottomGradient;

    public BottomShadowView(Context context) {
        super(context);
        init();
    }

    public BottomShadowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BottomShadowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        shadowHeight = ResourceUtils.getDimensionInPx(R.dimen.shadow_height);
        shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        shadowPaint.setStyle(Paint.Style.FILL);
        int startColor = Color.parseColor("#16000000");
        int endColor = Color.parseColor("#00000000");
        topGradient = new LinearGradient(0, 0, 0, shadowHeight,
                startColor, endColor, LinearGradient.TileMode.CLAMP);

        int startColorBottom = Color.parseColor("#08000000");
        int endColorBottom = Color.parseColor("#00000000");
        // getHeight() is still 0 during construction, so this gradient first spans -shadowHeight
        // to 0 until onSizeChanged replaces it.
        bottomGradient = new LinearGradient(0, getHeight() - shadowHeight, 0, getHeight(),
                endColorBottom, startColorBottom, LinearGradient.TileMode.CLAMP);

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // With h 100 and shadowHeight 20, the gradient runs from transparent at y 80 to its shade
        // at y 100, clamped beyond.
        bottomGradient = new LinearGradient(0, h - shadowHeight, 0, h,
                Color.parseColor("#00000000"), Color.parseColor("#08000000"), LinearGradient.TileMode.CLAMP);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        shadowPaint.setShader(topGradient);
        // The rectangle covers half a shadow height above and below the bottom edge, e.g. y 90 to
        // 110 for h 100 and shadowHeight 20.
        canvas.drawRect(0, getHeight() - shadowHeight / 2, getWidth(), getHeight() + shadowHeight / 2, shadowPaint);
        shadowPaint.setShader(bottomGradient);
        canvas.drawRect(0, getHeight() - shadowHeight / 2, getWidth(), getHeight() + shadowHeight / 2, shadowPaint);
    }
}
