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

    // unb: the corp's file-security policy, transfer (FTN) uploads, the security folder, share links
    public boolean IsFileSecurityEnable() {
        return DiskEngine.get().securityPolicy()[0];
    }

    public boolean IsFileSecurityDisableShare() {
        return DiskEngine.get().securityPolicy()[1];
    }

    public boolean IsFileSecurityDisableDownload() {
        return DiskEngine.get().securityPolicy()[2];
    }

    /** The share link of the file: (code, message, url, extra). */
    public void GetFilePackageShareUrl(String fileId, String extra, com.tencent.wework.foundation.api.callback.ICommonThreeStringCallback callback) {
        DiskEngine.get().shareUrl(fileId, (code, msg, url) -> callback.onResult(code, msg, url, extra));
    }

    /** Uploads the local file into transfer storage and answers its file id. */
    public void UploadFtnFile(String localPath, com.tencent.wework.foundation.api.callback.ICommonTypedResultCallback<String> callback) {
        DiskEngine.get().ftnUpload(localPath, callback::onResult);
    }

    /** Saves the files ({id, name} pairs) into the security folder; one forward info with its link per file (scene: what the save is for; it changes nothing here). */
    public void SaveFileToSecurityFolder(List<android.util.Pair<String, String>> files, int scene,
            com.tencent.wework.foundation.api.callback.ICommonTypedResultCallback<QyDiskProto.QyFileForwardInfo[]> callback) {
        List<String[]> idNames = new java.util.ArrayList<>();
        for (android.util.Pair<String, String> p : files) {
            idNames.add(new String[]{p.first, p.second});
        }
        DiskEngine.get().saveToSecurity(idNames, (code, msg, saved) -> {
            QyDiskProto.QyFileForwardInfo[] infos = new QyDiskProto.QyFileForwardInfo[saved.size()];
            for (int i = 0; i < infos.length; i++) {
                infos[i] = new QyDiskProto.QyFileForwardInfo();
                infos[i].storeInfo = new QyDiskProto.StoreInfo();
                infos[i].storeInfo.storeId = saved.get(i).storeId;
                infos[i].storeInfo.dfsStoreId = saved.get(i).dfsStoreId;
                infos[i].linkInfo = new QyDiskProto.LinkInfo();
                infos[i].linkInfo.url = DiskEngine.get().link(saved.get(i).id);
            }
            callback.onResult(code, msg, infos);
        });
    }
}
