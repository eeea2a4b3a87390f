/*
 * Turns the result of a file-card forward request into one list of forward messages on an RxJava
 * emitter. Each returned forward info is keyed by a store id. The ordered id array and the
 * id-to-info map then go to QyDiskEngine.buildForwardMessages, together with the subscriber's
 * original ids and info map.
 */
package com.tencent.wework.qydisk.controller;

import com.tencent.wework.common.utils.StringUtil;
import com.tencent.wework.common.utils.WwUtil;
import com.tencent.wework.qydisk.proto.QyDiskProto;
import com.tencent.weworklocal.foundation.logic.QyDiskService;

import io.reactivex.ObservableEmitter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.LogUtil;

public class FileCardForwardCallback implements QyDiskService.IQyDiskForwardItemListCallback {
    public final ForwardItemsSubscriber subscriber;
    public final ObservableEmitter emitter;

    public FileCardForwardCallback(ForwardItemsSubscriber forwardItemsSubscriber, ObservableEmitter observableEmitter) {
        this.subscriber = forwardItemsSubscriber;
        this.emitter = observableEmitter;
    }

    @Override
    public void onResult(int errorCode, String strErrMsg, QyDiskProto.QyFileForwardInfo[] arrayOfQyFileForwardInfo) {
        String storeId;
        LogUtil.log(
                "QyDiskEngine",
                "getBatchForwardMessageObservable() FileCardForward()->onResult: ",
                errorCode,
                strErrMsg,
                WwUtil.arrayLength(arrayOfQyFileForwardInfo));
        List<String> storeIds = new ArrayList<>();
        // When a store id repeats, the map keeps the last info but storeIds keeps every
        // occurrence, so for ids [a, b, a] the array has three entries and the map has two.
        Map infoByStoreId = new HashMap();
        // On a nonzero errorCode or an empty or null array, both collections stay empty, yet
        // messages are still built and emitted.
        if (errorCode == 0 && WwUtil.arrayLength(arrayOfQyFileForwardInfo) > 0) {
            int length = arrayOfQyFileForwardInfo.length;
            int i = 0;
            while (i < length) {
                QyDiskProto.QyFileForwardInfo qyFileForwardInfo = arrayOfQyFileForwardInfo[i];
                // QyDiskEngine.useStoreId() chooses between the storeId and dfsStoreId fields, and
                // either value passes through StringUtil.safeString before use.
                if (QyDiskEngine.useStoreId()) {
                    storeId = StringUtil.safeString(qyFileForwardInfo.storeInfo.storeId);
                } else {
                    storeId = StringUtil.safeString(qyFileForwardInfo.storeInfo.dfsStoreId);
                }
                storeIds.add(storeId);
                infoByStoreId.put(storeId, qyFileForwardInfo);
                i++;
            }
        }
        // The true flag marks the file-card path; StorageIdsForwardCallback passes false and a
        // null map instead.
        List messages = QyDiskEngine.buildForwardMessages(errorCode, WwUtil.toStringArray(storeIds), true, this.subscriber.ids, this.subscriber.infoById, infoByStoreId);
        // One onNext followed by onComplete, so each subscription yields a single list.
        this.emitter.onNext(messages);
        this.emitter.onComplete();
    }
}
