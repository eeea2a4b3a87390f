/*
 * Converts the string array from ChangeStorageIdsForForward into one forward message list on an
 * RxJava emitter. The returned ids go to QyDiskEngine.buildForwardMessages with the subscriber's
 * original ids and info map. The emitter then gets one onNext and completes.
 */
package com.tencent.wework.qydisk.controller;

import com.tencent.wework.common.utils.WwUtil;
import com.tencent.weworklocal.foundation.callback.ICommonStringArrayCallback;

import io.reactivex.ObservableEmitter;

import java.util.List;

import unnamed.LogUtil;

public class StorageIdsForwardCallback implements ICommonStringArrayCallback {
    public final ForwardItemsSubscriber subscriber;
    public final ObservableEmitter emitter;

    public StorageIdsForwardCallback(ForwardItemsSubscriber forwardItemsSubscriber, ObservableEmitter observableEmitter) {
        this.subscriber = forwardItemsSubscriber;
        this.emitter = observableEmitter;
    }

    @Override // com.tencent.weworklocal.foundation.callback.ICommonStringArrayCallback
    public void onResult(int errorCode, String strErrMsg, String[] arrayOfStrings) {
        // Logs the returned count next to the original id count, so a difference in length shows
        // up in the log.
        LogUtil.log(
                "QyDiskEngine",
                "getBatchForwardMessageObservable()->ChangeStorageIdsForForward()->onResult ",
                errorCode,
                strErrMsg,
                WwUtil.arrayLength(arrayOfStrings),
                WwUtil.listSize(this.subscriber.ids));
        // The false flag and null map mark the storage-id path, and errorCode is passed through,
        // so a list is emitted whatever the call's outcome.
        List messages = QyDiskEngine.buildForwardMessages(errorCode, arrayOfStrings, false, this.subscriber.ids, this.subscriber.infoById, null);
        this.emitter.onNext(messages);
        this.emitter.onComplete();
    }
}
