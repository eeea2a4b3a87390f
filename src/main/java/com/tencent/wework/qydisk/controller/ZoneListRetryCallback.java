/*
 * Retry for ZoneListLoadCallback. On the next space-list result it invokes the wrapped action with
 * the wrapped value if a current zone exists. If there is still no zone, the action is never
 * called and nothing is fetched again.
 */
package com.tencent.wework.qydisk.controller;

import com.tencent.wework.common.utils.WwUtil;
import com.tencent.wework.qydisk.proto.QyDiskProto;
import com.tencent.weworklocal.foundation.logic.QyDiskService;

import unnamed.LogUtil;

public class ZoneListRetryCallback implements QyDiskService.IQyDiskSpaceListCallback {
    public final ZoneListLoadCallback loadCallback;

    public ZoneListRetryCallback(ZoneListLoadCallback zoneListLoadCallback) {
        this.loadCallback = zoneListLoadCallback;
    }

    @Override
    public void onResult(int errorCode, String strErrMsg, QyDiskProto.SpaceItem[] arrayOfSpaceItems) {
        LogUtil.log("QyDiskEngine", "loadData->loadZoneList()->onResult:", errorCode, ", arrayOfSpaceItems size: ", WwUtil.arrayLength(arrayOfSpaceItems));
        if (this.loadCallback.engine.getCurrentZone() != null) {
            this.loadCallback.action.call(this.loadCallback.value);
        }
    }
}
