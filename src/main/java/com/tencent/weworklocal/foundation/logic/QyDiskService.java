package com.tencent.weworklocal.foundation.logic;

import com.tencent.wework.qydisk.controller.QyDiskEngine;
import com.tencent.wework.qydisk.proto.QyDiskProto;
import com.tencent.weworklocal.foundation.callback.ICommonStringArrayCallback;

import engine.DiskEngine;

import java.util.List;

/**
 * The host's cloud-disk service over its engine (engine.DiskEngine here). Space-list answers go to
 * the disk engine (QyDiskEngine), which hands them to the callbacks registered with it.
 */
public class QyDiskService {
    private static final QyDiskService SERVICE = new QyDiskService();

    /** The answer of a space-list fetch: result code, message, the spaces. */
    public interface IQyDiskSpaceListCallback {
        void onResult(int errorCode, String strErrMsg, QyDiskProto.SpaceItem[] arrayOfSpaceItems);
    }

    /** The answer of a file-card forward: result code, message, one info per file. */
    public interface IQyDiskForwardItemListCallback {
        void onResult(int errorCode, String strErrMsg, QyDiskProto.QyFileForwardInfo[] arrayOfQyFileForwardInfo);
    }

    public static QyDiskService getService() {
        return SERVICE;
    }

    /** Fetches the spaces; the answer comes later, to QyDiskEngine. */
    public void FetchSpaceList() {
        DiskEngine.get().fetchSpaceList((code, msg, ids) -> {
            QyDiskProto.SpaceItem[] items = new QyDiskProto.SpaceItem[ids.length];
            for (int i = 0; i < ids.length; i++) {
                items[i] = new QyDiskProto.SpaceItem();
                items[i].spaceId = ids[i];
            }
            QyDiskEngine.getInstance().onResult(code, msg, items);
        });
    }

    /** The store infos of the files for a file card (the card form is the only one the engine has). */
    public void FileCardForward(boolean fileCard, String[] fileIds, IQyDiskForwardItemListCallback callback) {
        DiskEngine.get().lookUp(fileIds, (code, msg, files) -> {
            QyDiskProto.QyFileForwardInfo[] infos = new QyDiskProto.QyFileForwardInfo[files.size()];
            for (int i = 0; i < infos.length; i++) {
                DiskEngine.DiskFile f = files.get(i);
                infos[i] = new QyDiskProto.QyFileForwardInfo();
                infos[i].storeInfo = new QyDiskProto.StoreInfo();
                infos[i].storeInfo.storeId = f.storeId;
                infos[i].storeInfo.dfsStoreId = f.dfsStoreId;
            }
            callback.onResult(code, msg, infos);
        });
    }

    /** Copies the files into forward storage of the given type and answers the copies' store ids. */
    public void ChangeStorageIdsForForward(String[] fileIds, int forwardType, ICommonStringArrayCallback callback) {
        DiskEngine.get().copyForForward(fileIds, forwardType, callback::onResult);
    }

    // kf
    /** The answer of a file-list fetch: result code, message, the files. */
    public interface IQyDiskFileListCallback {
        void onResult(int errorCode, String strErrMsg, QyDiskProto.FileItem[] arrayOfFileItems);
    }

    /** The files of the spaces no bigger than maxSize, space by space in stored order. */
    public void FetchFileList(long[] spaceIds, long maxSize, IQyDiskFileListCallback callback) {
        List<QyDiskProto.FileItem> items = new java.util.ArrayList<>();
        for (long spaceId : spaceIds) {
            for (DiskEngine.DiskFile f : DiskEngine.get().filesOf(spaceId)) {
                if (f.content.length <= maxSize) {
                    QyDiskProto.FileItem item = new QyDiskProto.FileItem();
                    item.fileId = f.id;
                    item.name = f.name;
                    items.add(item);
                }
            }
        }
        callback.onResult(0, "", items.toArray(new QyDiskProto.FileItem[0]));
    }
}
