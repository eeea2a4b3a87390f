/*
 * Follow-up for FileItemActionCallback, registered after it requested the space list. On the next
 * space-list result it runs handleFileItemAction with the original activity, data and item,
 * provided a current zone exists by then.
 */
package com.tencent.wework.qydisk.controller;

import com.tencent.wework.common.utils.WwUtil;
import com.tencent.wework.qydisk.proto.QyDiskProto;
import com.tencent.weworklocal.foundation.logic.QyDiskService;

import unnamed.LogUtil;

public class FileItemActionRetryCallback implements QyDiskService.IQyDiskSpaceListCallback {
    public final FileItemActionCallback actionCallback;

    public FileItemActionRetryCallback(FileItemActionCallback fileItemActionCallback) {
        this.actionCallback = fileItemActionCallback;
    }

    @Override
    public void onResult(int errorCode, String strErrMsg, QyDiskProto.SpaceItem[] arrayOfSpaceItems) {
        LogUtil.log("QyDiskEngine", "loadData->loadZoneList()->onResult:", errorCode, ", arrayOfSpaceItems size: ", WwUtil.arrayLength(arrayOfSpaceItems));
        // With no zone yet, the action is dropped; unlike the first callback, this one neither
        // fetches again nor re-registers.
        if (this.actionCallback.engine.getCurrentZone() != null) {
            this.actionCallback.engine.handleFileItemAction(this.actionCallback.activity, this.actionCallback.data, this.actionCallback.item);
        }
    }
}
