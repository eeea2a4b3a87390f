/*
 * Second attempt at a deferred zone action, created by ZoneActivityLoadCallback. On the next
 * space-list result it calls handleZoneAction with the captured activity and text if a zone is now
 * set. Otherwise the action is dropped and nothing is fetched again.
 */
package com.tencent.wework.qydisk.controller;

import com.tencent.wework.common.utils.WwUtil;
import com.tencent.wework.qydisk.proto.QyDiskProto;
import com.tencent.weworklocal.foundation.logic.QyDiskService;

import unnamed.LogUtil;

public class ZoneActivityRetryCallback implements QyDiskService.IQyDiskSpaceListCallback {
    public final ZoneActivityLoadCallback loadCallback;

    public ZoneActivityRetryCallback(ZoneActivityLoadCallback zoneActivityLoadCallback) {
        this.loadCallback = zoneActivityLoadCallback;
    }

    @Override
    public void onResult(int errorCode, String strErrMsg, QyDiskProto.SpaceItem[] arrayOfSpaceItems) {
        LogUtil.log("QyDiskEngine", "loadData->loadZoneList()->onResult:", errorCode, ", arrayOfSpaceItems size: ", WwUtil.arrayLength(arrayOfSpaceItems));
        if (this.loadCallback.engine.getCurrentZone() != null) {
            this.loadCallback.engine.handleZoneAction(this.loadCallback.activity, this.loadCallback.text);
        }
    }
}
