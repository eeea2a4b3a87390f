/*
 * Second and last attempt at a deferred file-bytes action, registered by FileBytesActionCallback
 * after it requested the space list. On the next space-list result it replays the wrapped
 * callback's data and callback through the same engine, but only if a current zone now exists.
 */
package com.tencent.wework.qydisk.controller;

import com.tencent.wework.common.utils.WwUtil;
import com.tencent.wework.qydisk.proto.QyDiskProto;
import com.tencent.weworklocal.foundation.logic.QyDiskService;

import unnamed.LogUtil;

public class FileBytesActionRetryCallback implements QyDiskService.IQyDiskSpaceListCallback {
    public final FileBytesActionCallback bytesCallback;

    public FileBytesActionRetryCallback(FileBytesActionCallback fileBytesActionCallback) {
        this.bytesCallback = fileBytesActionCallback;
    }

    @Override
    public void onResult(int errorCode, String strErrMsg, QyDiskProto.SpaceItem[] arrayOfSpaceItems) {
        LogUtil.log("QyDiskEngine", "loadData->loadZoneList()->onResult:", errorCode, ", arrayOfSpaceItems size: ", WwUtil.arrayLength(arrayOfSpaceItems));
        // If the zone is still missing, the action is dropped, because nothing here fetches again
        // or re-registers.
        if (this.bytesCallback.engine.getCurrentZone() != null) {
            this.bytesCallback.engine.handleFileBytesAction(this.bytesCallback.data, null, this.bytesCallback.callback);
        }
    }
}
