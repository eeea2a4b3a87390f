/*
 * Reads colors, dimensions, integers and formatted strings from the application's resources, so
 * callers need no Context.
 */
package com.renrirex.xm.utils;

import android.content.Context;

import androidx.core.content.res.ResourcesCompat;

public class ResourceUtils {
    private ResourceUtils() {
        throw new AssertionError("You can not instantiate this class. Use its static utility methods instead");
    }

    public static int getColor(int rid){
        Context context = Utils.getApp();
        // The application theme resolves colors defined through theme attributes.
        return ResourcesCompat.getColor(context.getResources(),rid,context.getTheme());
    }

    public static float getDimensionInPx(int rid){
        // getDimension returns pixels already scaled for the display, as a float without rounding.
        return Utils.getApp().getResources().getDimension(rid);
    }

    public static int getInteger(int rid){
        return Utils.getApp().getResources().getInteger(rid);
    }

    public static String getString(int rid, Object... args){
        // args fill the format placeholders of the string resource.
        return Utils.getApp().getString(rid,args);
    }
}
