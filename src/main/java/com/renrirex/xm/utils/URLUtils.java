package com.renrirex.xm.utils;

import android.util.Patterns;
import android.webkit.URLUtil;

public class URLUtils {

    /**
     * True for an http or https address of a host or IP address, with an optional port and path.
     */
    public static boolean isURLValid(String url) {
        return url != null && URLUtil.isNetworkUrl(url) && Patterns.WEB_URL.matcher(url).matches();
    }
}
