package com.tencent.wework.common.utils;

import java.io.File;

/** File helpers of the host app. */
public final class FileUtil {
    private FileUtil() {
    }

    /** The last part of the path. */
    public static String getFileName(String path) {
        return path == null ? "" : new File(path).getName();
    }

    /** The size in bytes, 0 for a missing file. */
    public static long getFileSize(String path) {
        return path == null ? 0 : com.renrirex.xm.utils.FileUtils.getFileSize(new File(path));
    }
}
