/*
 * Base RxJava observer for downloads: it keeps the subscription handle and the latest
 * DownloadInfo, and turns each emission into a whole-number percentage passed to the subclass's
 * onProgress.
 */
package com.renrirex.xm.http.observer;

import com.renrirex.xm.http.entity.DownloadInfo;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public abstract class DownLoadObserver implements Observer<DownloadInfo> {
    public Disposable d;
    public DownloadInfo downloadInfo;
    public DownLoadObserver() {
    }
    @Override
    public void onSubscribe(Disposable d) {
        this.d=d;
    }
    @Override
    public void onNext(DownloadInfo downloadInfo) {
        this.downloadInfo=downloadInfo;
        // Multiplying before dividing keeps integer precision: 512 of 2048 gives 51200 / 2048 =
        // 25.
        int progress = (int)(downloadInfo.getProgress()*100L/downloadInfo.getTotal());
        onProgress(progress);

    }

    public abstract void onProgress(int progress);

}
