package com.tencent.wework.qydisk.controller;

import android.app.Activity;

import com.tencent.wework.msg.api.IMsgItem;
import com.tencent.wework.qydisk.api.IQyDiskFile;
import com.tencent.wework.qydisk.proto.QyDiskProto;
import com.tencent.weworklocal.foundation.logic.QyDiskService;

import engine.DiskEngine;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import unnamed.LogUtil;

/**
 * The cloud disk's engine: it keeps the current zone (space) from the latest space list, hands
 * each space-list answer once to the callbacks registered for it, runs the file and zone actions
 * in the current zone, and builds forward messages.
 */
public class QyDiskEngine implements QyDiskService.IQyDiskSpaceListCallback {
    private static final QyDiskEngine INSTANCE = new QyDiskEngine();

    private final List<QyDiskService.IQyDiskSpaceListCallback> callbacks = new ArrayList<>();
    private QyDiskProto.SpaceItem currentZone;

    /** A forwarded disk file: its id, the store id it goes out under, and what the caller and the service know of it. */
    public static final class ForwardFile {
        public final String fileId;
        public final String storeId;
        public final boolean fileCard;
        public final Object info;
        public final QyDiskProto.QyFileForwardInfo forwardInfo;

        ForwardFile(String fileId, String storeId, boolean fileCard, Object info, QyDiskProto.QyFileForwardInfo forwardInfo) {
            this.fileId = fileId;
            this.storeId = storeId;
            this.fileCard = fileCard;
            this.info = info;
            this.forwardInfo = forwardInfo;
        }
    }

    public static QyDiskEngine getInstance() {
        return INSTANCE;
    }

    /** Whether forwards go out under the store id (else the DFS store id). */
    public static boolean useStoreId() {
        return DiskEngine.get().useStoreId;
    }

    public synchronized Object getCurrentZone() {
        return currentZone;
    }

    /** Hands the next space-list answer to the callback, once. */
    public synchronized void registerSpaceListCallback(QyDiskService.IQyDiskSpaceListCallback callback) {
        callbacks.add(callback);
    }

    /** A space-list answer: the current zone stays if still listed, else the first; then the waiting callbacks run. */
    @Override
    public void onResult(int errorCode, String strErrMsg, QyDiskProto.SpaceItem[] arrayOfSpaceItems) {
        List<QyDiskService.IQyDiskSpaceListCallback> waiting;
        synchronized (this) {
            if (errorCode == 0) {
                QyDiskProto.SpaceItem next = null;
                for (QyDiskProto.SpaceItem item : arrayOfSpaceItems) {
                    if (next == null || (currentZone != null && item.spaceId == currentZone.spaceId)) {
                        next = item;
                    }
                }
                currentZone = next;
            }
            waiting = new ArrayList<>(callbacks);
            callbacks.clear();
        }
        for (QyDiskService.IQyDiskSpaceListCallback callback : waiting) {
            callback.onResult(errorCode, strErrMsg, arrayOfSpaceItems);
        }
    }

    /** Saves the bytes as a new file in the current zone; the callback gets the saved file, or the error. */
    public void handleFileBytesAction(byte[] data, Object extra, IQyDiskFile.Callback callback) {
        DiskEngine.DiskFile saved = save(null, "file", data);
        if (saved == null) {
            callback.onResult(DiskEngine.ERR_NO_ZONE, null);
            return;
        }
        QyDiskProto.FileItem file = new QyDiskProto.FileItem();
        file.fileId = saved.id;
        file.name = saved.name;
        callback.onResult(0, file);
    }

    /** Saves the file item with the bytes in the current zone. */
    public void handleFileItemAction(Activity activity, byte[] data, QyDiskProto.FileItem item) {
        save(item.fileId, item.name, data);
    }

    /** Makes an empty entry named by the text in the current zone. */
    public void handleZoneAction(Activity activity, String text) {
        save(null, text, new byte[0]);
    }

    private DiskEngine.DiskFile save(String id, String name, byte[] data) {
        QyDiskProto.SpaceItem zone = (QyDiskProto.SpaceItem) getCurrentZone();
        DiskEngine.DiskFile saved = zone == null ? null : DiskEngine.get().save(zone.spaceId, id, name, data);
        LogUtil.log("QyDiskEngine", "save ", name, " -> ", saved == null ? DiskEngine.ERR_NO_ZONE : 0);
        return saved;
    }

    /**
     * One message per requested id, in order, going out under the answered store id; none when
     * the service answered an error. infoById holds what the caller knows of each file and
     * infoByStoreId (file-card path only) the service's forward info by store id.
     */
    public static List<IMsgItem> buildForwardMessages(int errorCode, String[] storeIds, boolean fileCard, List ids, Map infoById, Map infoByStoreId) {
        List<IMsgItem> messages = new ArrayList<>();
        if (errorCode != 0 || storeIds == null || ids == null) {
            return messages;
        }
        for (int i = 0; i < Math.min(storeIds.length, ids.size()); i++) {
            String id = (String) ids.get(i);
            Object info = infoById == null ? null : infoById.get(id);
            QyDiskProto.QyFileForwardInfo forwardInfo = infoByStoreId == null ? null : (QyDiskProto.QyFileForwardInfo) infoByStoreId.get(storeIds[i]);
            ForwardFile file = new ForwardFile(id, storeIds[i], fileCard, info, forwardInfo);
            messages.add(() -> file);
        }
        return messages;
    }
}
