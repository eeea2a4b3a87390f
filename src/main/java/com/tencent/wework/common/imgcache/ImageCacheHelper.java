package com.tencent.wework.common.imgcache;

import com.tencent.wework.common.utils.WwUtil;

import java.io.File;

/** Where the image cache keeps a file: an address is used as it is, a bare file id is a file of the cache. */
public final class ImageCacheHelper {
    private ImageCacheHelper() {}

    /** {@code type} picks the size kept (1 thumbnail, 2 original), one folder each. */
    public static String buildFileUrl(String fileId, int type) {
        if (fileId.contains("://")) return fileId;
        File dir = new File(WwUtil.appContext.getCacheDir(), "imgcache/" + type);
        return "file://" + new File(dir, fileId).getAbsolutePath();
    }
}
