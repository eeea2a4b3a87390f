/*
 * Source for an RxJava Observable that produces the forward message list for a batch of ids. Each
 * subscription makes one asynchronous QyDiskService call. It hands the emitter to a callback that
 * holds this subscriber, reads ids and infoById from it when the result arrives, and emits one
 * list before completing.
 */
package com.tencent.wework.qydisk.controller;

import com.tencent.wework.common.utils.WwUtil;
import com.tencent.wework.msg.api.IMsgItem;
import com.tencent.weworklocal.foundation.logic.QyDiskService;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.List;
import java.util.Map;

public class ForwardItemsSubscriber implements ObservableOnSubscribe<List<IMsgItem>> {
    /**
     * When true, the subscriber uses FileCardForward; when false, it uses
     * ChangeStorageIdsForForward.
     */
    public final boolean fileCardForward;
    public final List ids;
    public final Map infoById;
    /**
     * Read only on the ChangeStorageIdsForForward path.
     */
    public final int forwardType;

    public ForwardItemsSubscriber(boolean fileCardForward, List ids, Map infoById, int forwardType) {
        this.fileCardForward = fileCardForward;
        this.ids = ids;
        this.infoById = infoById;
        this.forwardType = forwardType;
    }

    @Override
    public void subscribe(ObservableEmitter<List<IMsgItem>> observableEmitter) throws Exception {
        if (this.fileCardForward) {
            // The ids list is copied into a String array sized by WwUtil.listSize, so each element
            // must be a String or toArray throws ArrayStoreException.
            QyDiskService.getService().FileCardForward(
                    true,
                    (String[]) this.ids.toArray(new String[WwUtil.listSize(this.ids)]),
                    new FileCardForwardCallback(this, observableEmitter));
        } else {
            QyDiskService.getService()
                    .ChangeStorageIdsForForward(
                            (String[]) this.ids.toArray(new String[WwUtil.listSize(this.ids)]),
                            this.forwardType,
                            new StorageIdsForwardCallback(
                                    this, observableEmitter));
        }
    }
}
