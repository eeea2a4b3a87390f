package com.renrirex.xm.utils;

import android.webkit.MimeTypeMap;

public class MimeTypeMapUtils {

    /**
     * The MIME type for the URL's file extension, null when unknown.
     */
    public static String getMimeTypeFromUrl(String url) {
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        return extension == null ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase());
    }
}
