package com.tencent.wework.foundation.observer;

/** Told when the document list changes, the service has an error message, or an import/convert task progresses. */
public interface ITcntDocServiceObserver extends unnamed.ITcntDocService.ITcntDocServiceObserver {
    void OnImportOrConvertProgressChange(String progress);
}
