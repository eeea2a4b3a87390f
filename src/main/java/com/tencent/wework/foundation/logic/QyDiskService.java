package com.tencent.wework.foundation.logic;

/** The same cloud-disk service under the host's other package name. */
public final class QyDiskService {
    public static com.tencent.weworklocal.foundation.logic.QyDiskService getService() { return com.tencent.weworklocal.foundation.logic.QyDiskService.getService(); }
}
