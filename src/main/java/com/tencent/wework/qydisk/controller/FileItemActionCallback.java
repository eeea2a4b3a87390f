/*
 * Defers a file-item action until the disk engine has a current zone. It holds the activity, the
 * payload bytes and the file item. On a space-list result it either passes them to
 * handleFileItemAction or, if there is no zone yet, triggers FetchSpaceList and registers a
 * FileItemActionRetryCallback that reuses these same fields.
 */
package com.tencent.wework.qydisk.controller;

import android.app.Activity;

import com.tencent.wework.common.utils.WwUtil;
import com.tencent.wework.qydisk.proto.QyDiskProto;
import com.tencent.weworklocal.foundation.logic.QyDiskService;

import unnamed.LogUtil;

public class FileItemActionCallback implements QyDiskService.IQyDiskSpaceListCallback {
    public final QyDiskEngine engine;
    public final Activity activity;
    public final byte[] data;
    public final QyDiskProto.FileItem item;

    public FileItemActionCallback(QyDiskEngine engine, Activity activity, byte[] data, QyDiskProto.FileItem item) {
        this.engine = engine;
        this.activity = activity;
        this.data = data;
        this.item = item;
    }

    @Override
    public void onResult(int errorCode, String strErrMsg, QyDiskProto.SpaceItem[] arrayOfSpaceItems) {
        LogUtil.log("QyDiskEngine", "loadData->loadZoneList()->onResult:", errorCode, ", arrayOfSpaceItems size: ", WwUtil.arrayLength(arrayOfSpaceItems));
        // The branch depends only on the engine's zone, not on errorCode or the returned items.
        if (this.engine.getCurrentZone() == null) {
            // No zone yet: fetch the space list and wait for it.
            QyDiskService.getService().FetchSpaceList();
            QyDiskEngine.getInstance().registerSpaceListCallback(new FileItemActionRetryCallback(this));
            return;
        }
        // With a zone present, the action runs at once with the captured activity, bytes and item.
        this.engine.handleFileItemAction(this.activity, this.data, this.item);
    }
}
