package com.tencent.wework.qydisk.api;

/** A cloud-disk file as the disk API hands it around. */
public interface IQyDiskFile {
    /** The end of a disk file action (the type the disk engine is handed). */
    interface Callback {
    }
}
