/*
 * Runs a zone action for an activity and a text value once the disk engine has a current zone.
 * Without a zone, it starts FetchSpaceList and registers a ZoneActivityRetryCallback. That
 * callback holds this object and tries handleZoneAction again on the next space-list result.
 */
package com.tencent.wework.qydisk.controller;

import android.app.Activity;

import com.tencent.wework.common.utils.WwUtil;
import com.tencent.wework.qydisk.proto.QyDiskProto;
import com.tencent.weworklocal.foundation.logic.QyDiskService;

import unnamed.LogUtil;

public class ZoneActivityLoadCallback implements QyDiskService.IQyDiskSpaceListCallback {
    public final QyDiskEngine engine;
    public final Activity activity;
    public final String text;

    public ZoneActivityLoadCallback(QyDiskEngine engine, Activity activity, String text) {
        this.engine = engine;
        this.activity = activity;
        this.text = text;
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
        // errorCode and the item array only feed the log; the engine's current zone alone picks
        // the branch.
        if (this.engine.getCurrentZone() == null) {
            // No zone yet: fetch the space list and wait for it.
            QyDiskService.getService().FetchSpaceList();
            QyDiskEngine.getInstance()
                    .registerSpaceListCallback(
                            new ZoneActivityRetryCallback(this));
        } else {
            // The zone is already set, so the action runs immediately with the captured activity
            // and text.
            this.engine.handleZoneAction(this.activity, this.text);
        }
    }
}
