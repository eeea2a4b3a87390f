/*
 * Loads the stlport_shared and wechatvoicesilk native libraries once, when the class is first
 * initialized; constructing an instance does nothing further.
 */
package com.tencent.mm.modelvoice;

import com.tencent.wework.common.utils.WwUtil;

import unnamed.NativeLibLoader;
import unnamed.LogUtil;

class MediaRecorderPlugin {
    static {
        try {
            NativeLibLoader.load("stlport_shared", WwUtil.appContext);
            NativeLibLoader.load("wechatvoicesilk", WwUtil.appContext);
        }
        catch (final UnsatisfiedLinkError unsatisfiedLinkError) {
            LogUtil.e("MediaRecorder ", "load library failed!", unsatisfiedLinkError);
        }
    }

    public MediaRecorderPlugin() {}
}
