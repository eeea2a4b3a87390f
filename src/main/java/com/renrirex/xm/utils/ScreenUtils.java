/*
 * Converts dp to pixels using system display metrics, and reports portrait orientation for a given
 * context.
 */
package com.renrirex.xm.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.TypedValue;

public class ScreenUtils {

    public static int dp2px(int dp){
        return dp2px((float) dp);
    }

    public static boolean isPortraitMode(Context context){
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    public static float toPx(float value) {
        // Returns an unrounded float, unlike dp2px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, Resources.getSystem().getDisplayMetrics());
    }

    public static int dp2px(float dpValue){
        final float scale = Resources.getSystem().getDisplayMetrics().density;
        // Adding 0.5 rounds to the nearest pixel: density 2.75 and 10 dp give 27.5 + 0.5 = 28.
        return (int) (dpValue*scale+0.5f);
    }

}
