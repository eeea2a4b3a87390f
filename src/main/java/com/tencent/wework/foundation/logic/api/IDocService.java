/*
 * Declares the calls of a document service. Most of them return void and hand their result to a
 * callback passed with the call. SetCache and isTcntDocCreateInMainListEnable answer a boolean at
 * once, and GetDocViewRecord answers an Observable. CheckDelDoc and SyncTcntDoc take no callback
 * at all. Observers added and removed through the pair at the end can hear from the service
 * between calls.
 */
package com.tencent.wework.foundation.logic.api;

import com.tencent.wework.foundation.callback.ICommonResultArrayDataCallback;
import com.tencent.wework.foundation.callback.ICommonResultDataCallback;
import com.tencent.wework.foundation.callback.ICommonStringArrayCallback;
import com.tencent.wework.foundation.callback.ICommonStringCallback;
import com.tencent.wework.foundation.callback.ITcntGetFastJumpUrlCallback;
import com.tencent.wework.foundation.callback.ITcntGetJumpUrlCallback;
import com.tencent.wework.foundation.callback.ITcntPrepareFastJumpUrlCallback;
import com.tencent.wework.foundation.callback.IWeDocGetSessionCallback;
import com.tencent.wework.foundation.model.pb.Tcntdoc;
import com.tencent.wework.foundation.observer.ITcntDocServiceObserver;

import io.reactivex.Observable;

/** The document service: documents, permissions and sharing, jump URLs, cache, sessions and observers. */
public interface IDocService {
    void CheckDelDoc(String docId);

    /**
     * Creating answers through a result-data callback, while the hidden variant below answers
     * through a fast-jump-URL callback, so the two need different callback types.
     */
    void CreateOneTcntDoc(String title, int docType, ICommonResultDataCallback callback);

    void CreateOneTcntDocByHide(String title, int docType, ITcntGetFastJumpUrlCallback callback);

    void DeleteOneTcntDoc(String docId, ICommonStringCallback callback);

    void GetDocList(int type, ICommonResultArrayDataCallback callback);

    void SearchDocList(String keyword, int type, ICommonResultArrayDataCallback callback);

    void SaveToQYDisk(String docId, String folderId, ICommonStringCallback callback);

    void OperateDocTransferHideToNormal(String docId, ICommonStringCallback callback);

    void SyncTcntDoc();

    void EditDocPermission(Tcntdoc.EditQQDocPermissionReq req, ICommonResultDataCallback callback);

    void GetDocPermission(String docId, boolean refresh, ICommonResultDataCallback callback);

    void GetShareInfo(String docId, ICommonResultDataCallback callback);

    void GetShareUrlForCreator(String docId, ICommonStringArrayCallback callback);

    void GetShareUrlForNoCreator(String docId, ICommonStringArrayCallback callback);

    void getShareCodeInfo(Tcntdoc.GetShareCodeInfoReq req, ICommonResultDataCallback callback);

    /**
     * Overloaded: this form starts from a share code and the next from a URL plus an int type;
     * both answer through ITcntGetJumpUrlCallback.
     */
    void GenDocJumpUrl(String shareCode, ITcntGetJumpUrlCallback callback);

    void GenDocJumpUrl(String url, int type, ITcntGetJumpUrlCallback callback);

    void GetDocFastJumpUrlForDirectOpen(String url, String docId, ITcntGetFastJumpUrlCallback callback);

    /**
     * The two prepare forms take the same arguments and callback type; only the Force in the
     * second name tells them apart here.
     */
    void GetDocFastJumpUrlForPrepare(String url, String docId, ITcntPrepareFastJumpUrlCallback callback);

    void GetDocFastJumpUrlForceForPrepare(String url, String docId, ITcntPrepareFastJumpUrlCallback callback);

    void GetDocFastJumpUrlFromLoacl(Tcntdoc.QQDocFastJumpReqItem item, ITcntGetFastJumpUrlCallback callback);

    /**
     * Reading the cache answers through a string callback, while SetCache below answers its
     * boolean at once; both take the same key and int type.
     */
    void GetCache(String key, int type, ICommonStringCallback callback);

    boolean SetCache(String key, String value, int type);

    void GetDocUserSession(long vid, boolean refresh, IWeDocGetSessionCallback callback);

    /**
     * Unlike the callback calls, view records come back as an RxJava Observable of raw bytes, so
     * the caller subscribes to receive them.
     */
    Observable<byte[]> GetDocViewRecord(String docId, String cursor, long timestamp, int limit);

    /**
     * Observers are added and removed by instance through this pair of calls.
     */
    void addTcntDocServiceObserver(ITcntDocServiceObserver observer);

    void removeTcntDocServiceObserver(ITcntDocServiceObserver observer);

    boolean isTcntDocCreateInMainListEnable();
}
