package com.tencent.wework.qydisk.api;

import com.tencent.wework.qydisk.proto.QyDiskProto;

/** A cloud-disk file as the disk API hands it around. */
public interface IQyDiskFile {
    /** The end of a disk file action (the type the disk engine is handed): 0 and the saved file, or the error and null. */
    interface Callback {
        void onResult(int errorCode, QyDiskProto.FileItem file);
    }
}
