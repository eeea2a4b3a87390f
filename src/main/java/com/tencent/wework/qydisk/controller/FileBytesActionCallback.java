/*
 * Runs a file-bytes action once the disk engine has a current zone, and defers it through one
 * space-list fetch if none is set yet. The constructor captures the engine, the payload bytes and
 * the caller's callback. onResult checks the zone and either hands all three to the engine or
 * registers a FileBytesActionRetryCallback that wraps this object and reads the same fields later.
 */
package com.tencent.wework.qydisk.controller;

import com.tencent.wework.common.utils.WwUtil;
import com.tencent.wework.qydisk.api.IQyDiskFile;
import com.tencent.wework.qydisk.proto.QyDiskProto;
import com.tencent.weworklocal.foundation.logic.QyDiskService;

import unnamed.LogUtil;

public class FileBytesActionCallback implements QyDiskService.IQyDiskSpaceListCallback {
    public final QyDiskEngine engine;
    public final byte[] data;
    public final IQyDiskFile.Callback callback;

    public FileBytesActionCallback(QyDiskEngine engine, byte[] data, IQyDiskFile.Callback callback) {
        this.engine = engine;
        this.data = data;
        this.callback = callback;
    }

    @Override
    public void onResult(int errorCode, String strErrMsg, QyDiskProto.SpaceItem[] arrayOfSpaceItems) {
        LogUtil.log("QyDiskEngine", "loadData->loadZoneList()->onResult:", errorCode, ", arrayOfSpaceItems size: ", WwUtil.arrayLength(arrayOfSpaceItems));
        // Only the engine's current zone picks the branch; errorCode and the returned items are
        // logged but otherwise ignored.
        if (this.engine.getCurrentZone() == null) {
            // No zone yet: fetch the space list and wait for it.
            com.tencent.wework.foundation.logic.QyDiskService.getService().FetchSpaceList();
            QyDiskEngine.getInstance().registerSpaceListCallback(new FileBytesActionRetryCallback(this));
            return;
        }
        // The second argument is always null on this path.
        this.engine.handleFileBytesAction(this.data, null, this.callback);
    }
}
