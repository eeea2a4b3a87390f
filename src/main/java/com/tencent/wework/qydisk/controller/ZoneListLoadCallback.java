/*
 * Defers a StringCallback until the disk engine has a current zone, then calls it with the stored
 * string. If no zone is set when the space-list result arrives, it triggers FetchSpaceList and
 * registers a ZoneListRetryCallback that later reads action and value from this object.
 */
package com.tencent.wework.qydisk.controller;

import com.tencent.wework.common.utils.WwUtil;
import com.tencent.wework.qydisk.proto.QyDiskProto;
import com.tencent.weworklocal.foundation.logic.QyDiskService;

import unnamed.LogUtil;
import unnamed.StringCallback;

public class ZoneListLoadCallback implements QyDiskService.IQyDiskSpaceListCallback {
    public final QyDiskEngine engine;
    public final StringCallback action;
    public final String value;

    public ZoneListLoadCallback(QyDiskEngine engine, StringCallback action, String value) {
        this.engine = engine;
        this.value = value;
        this.action = action;
    }

    @Override
    public void onResult(int errorCode, String strErrMsg,
                         QyDiskProto.SpaceItem[] arrayOfSpaceItems) {
        LogUtil.log(
                "QyDiskEngine",
                "loadData->loadZoneList()->onResult:",
                errorCode,
                ", arrayOfSpaceItems size: ",
                WwUtil.arrayLength(arrayOfSpaceItems));
        // The decision ignores errorCode and the returned items, which are only logged.
        if (this.engine.getCurrentZone() == null) {
            // No zone yet: fetch the space list and wait for it.
            QyDiskService.getService().FetchSpaceList();
            QyDiskEngine.getInstance()
                    .registerSpaceListCallback(
                            new ZoneListRetryCallback(this));
        } else {
            // The action receives the constructor's value unchanged.
            this.action.call(this.value);
        }
    }
}
