/*
 * Wraps a native document service handle for Java callers. Most public methods serialize any
 * protobuf request with MessageNano.toByteArray and forward it, together with mNativeHandle, to a
 * matching native method. Results come back asynchronously through callbacks. Some wrappers parse
 * the returned bytes into a typed response before calling the caller's callback, leaving that
 * response null when parsing fails; others wrap the native call in an RxJava Observable and route
 * the result through emitterCall. Native events reach Java through one lazily registered internal
 * observer, which fans them out to mTcntDocObserverList, and finalize frees that observer before
 * zeroing the handle.
 */
package com.tencent.weworklocal.foundation.logic;

import com.google.protobuf.nano.MessageNano;
import com.tencent.wework.foundation.model.pb.Corpinfo;
import com.tencent.wework.foundation.model.pb.ForwardMessageProto;
import com.tencent.wework.foundation.model.pb.Tcntdoc;
import com.tencent.wework.qydisk.proto.QyDiskProto;
import com.tencent.wework.tcntdoc2.proto.DocMemberProto;
import com.tencent.wework.tcntdoc2.proto.WeDocProto;
import com.tencent.weworklocal.foundation.callback.ICommonPbDataCallback;
import com.tencent.weworklocal.foundation.callback.ICommonResultArrayDataCallback;
import com.tencent.weworklocal.foundation.callback.ICommonResultDataCallback;
import com.tencent.weworklocal.foundation.callback.ICommonStringArrayCallback;
import com.tencent.weworklocal.foundation.callback.ICommonStringCallback;
import com.tencent.weworklocal.foundation.callback.ICommonThreeStringCallback;
import com.tencent.weworklocal.foundation.callback.IGetUserByIdCallback;
import com.tencent.weworklocal.foundation.callback.ITcntGetFastJumpUrlCallback;
import com.tencent.weworklocal.foundation.callback.ITcntGetJumpUrlCallback;
import com.tencent.weworklocal.foundation.callback.IWeDocGetSessionCallback;
import com.tencent.weworklocal.foundation.common.Check;
import com.tencent.weworklocal.foundation.common.NativeHandleHolder;
import com.tencent.weworklocal.foundation.common.ServiceException;
import com.tencent.weworklocal.foundation.common.WeakObserverList;
import com.tencent.weworklocal.foundation.generateCallback.Common_arrayB_Callback;
import com.tencent.weworklocal.foundation.generateCallback.Common_string_arrayB_Callback;
import com.tencent.weworklocal.foundation.utils.PbConverterUtil;

import io.reactivex.Emitter;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.plugins.RxJavaPlugins;

import unnamed.ITcntDocService;
import unnamed.LogUtil;

/**
 * 腾讯云文档
 */
public abstract class TcntDocService2 extends NativeHandleHolder
        implements ITcntDocService {

    /**
     * Shared tag for every log line written here, including the global RxJava error handler
     * installed by getService.
     */
    public static final String LOG_TAG = "TcntDocService";

    /**
     * Receives the item extracted by FetchDocInfo; item is null when the native side returned no
     * bytes or they failed to parse.
     */
    public interface IQQDocItemCallback {
        void onResult(int errcode, String errmsg, Tcntdoc.QQDocItem item);
    }

    /**
     * Callback for ModifyDocNotifyScope; rsp is null whenever parsing the native payload threw, so
     * check it even when errcode is 0.
     */
    public interface ISetNotifyScopeRspCallback {
        void onResult(int errcode, String errmsg, Tcntdoc.SetNotifyScopeRsp rsp);
    }

    /**
     * Callback for QueryDocNotifyScope; as with the other typed callbacks, rsp may be null
     * regardless of errcode.
     */
    public interface IGetNotifyScopeRspCallback {
        void onResult(int errcode, String errmsg, Tcntdoc.getNotifyScopeRsp rsp);
    }

    /**
     * Callback for ConvertDocToHtml; rsp is null if the returned bytes could not be parsed.
     */
    public interface Doc2HtmlRspCallback {
        void onResult(int errcode, String errmsg, WeDocProto.Doc2HtmlRsp rsp);
    }

    /**
     * Single bridge registered with the native side; it stays null until the first
     * addTcntDocServiceObserver call and is freed and cleared in finalize.
     */
    private TcntDocServiceObserverInternal mTcntDocObserver = null;
    /**
     * Fan-out list that the internal observer notifies by method name; callers add and remove
     * entries through the observer methods below.
     */
    public WeakObserverList<ITcntDocServiceObserver> mTcntDocObserverList =
        new WeakObserverList<>();

    /**
     * Every wrapper passes mNativeHandle as its first native argument, so a zero handle is flagged
     * through Check.checkTrue here rather than failing later inside a native call.
     */
    public TcntDocService2(long nativeHandle) {
        Check.checkTrue(nativeHandle != 0, "");
        mNativeHandle = nativeHandle;
    }

    /**
     * Walks Application, then the current profile, then its service manager; any Throwable along
     * that chain, such as a missing profile, is logged and turns into a null return, so callers
     * must null-check the result.
     */
    public static TcntDocService2 getService() {
        TcntDocService2 ret = null;
        try {
            ret = Application.getInstance().GetProfileManager().GetCurrentProfile()
                    .getServiceManager().getTcntDocService2();

            // Installs a logging handler only when none is set, so errors RxJava cannot deliver,
            // for example an onError after the subscriber disposed, are logged instead of reaching
            // the thread's uncaught-exception handler; an existing handler is left untouched.
            if (RxJavaPlugins.getErrorHandler() == null) {
                RxJavaPlugins.setErrorHandler(error -> LogUtil.log(LOG_TAG, "catch RxError", error));
            }
        } catch (Throwable e) {
            LogUtil.logError(LOG_TAG, "TcntDocService.getService", e);
        }
        return ret;
    }

    /**
     * Left to subclasses; DocTypeForUrl below is the native-backed counterpart that returns the
     * native result directly.
     */
    public abstract int DocTypeForUrlForSaas(String url);

    public int DocTypeForUrl(String url) {
        return nativeDocTypeForUrl(mNativeHandle, url);
    }

    public void GenerateDocTemplate(String title, ICommonResultDataCallback callback) {
        nativeGenerateDocTemplate(mNativeHandle, title, callback);
    }

    /**
     * The language argument is fixed to "zh"; callers cannot choose another one through this
     * method.
     */
    public void CreateDocWithSceneType(int type, int scene, ICommonPbDataCallback callback) {
        nativeCreateDocWithSceneType(mNativeHandle, type, scene, "zh", callback);
    }

    @Override
    public void CreateOneTcntDoc(String title, int type, ICommonResultDataCallback callback) {
        nativeCreateOneTcntDoc(mNativeHandle, title, type, callback);
    }

    public void CreateOneTcntDocByHide(String title, int type,
        ITcntGetFastJumpUrlCallback callback) {
        nativeCreateOneTcntDocByHide(mNativeHandle, title, type, callback);
    }

    @Override
    public void DeleteOneTcntDoc(String url, ICommonStringCallback callback) {
        nativeDeleteOneTcntDoc(mNativeHandle, url, callback);
    }

    /**
     * The request crosses to native code as serialized bytes, so fields set on req after this call
     * have no effect.
     */
    public void EditDocPermission(Tcntdoc.EditQQDocPermissionReq req,
        ICommonResultDataCallback callback) {
        nativeEditDocPermission(mNativeHandle, MessageNano.toByteArray(req), callback);
    }

    @Override
    public void GetDocList(int docType, ICommonResultArrayDataCallback callback) {
        nativeGetTcntDocList(mNativeHandle, docType, callback);
    }

    @Override
    public void SearchDocList(String s, int type, ICommonResultArrayDataCallback callback) {
        nativeSearchTcntDocList(mNativeHandle, s, type, callback);
    }

    public void GetDocMemberlistByDocid(Tcntdoc.GetDocMemberListReq req,
        IGetUserByIdCallback callback) {
        nativeGetDocMemberlistByDocid(mNativeHandle, MessageNano.toByteArray(req), callback);
    }

    public void GetDocPermission(String url, boolean isGetExBusi,
        ICommonResultDataCallback callback) {
        nativeGetDocPermission(mNativeHandle, url, isGetExBusi, callback);
    }

    /**
     * Synchronous; the boolean comes straight from the native store, unlike GetCache, which
     * answers through a callback or an Observable.
     */
    public boolean SetCache(String path, String data, int iRealtype) {
        return nativeSetCache(mNativeHandle, path, data, iRealtype);
    }

    public void GetCache(String path, int iRealtype, ICommonStringCallback callback) {
        nativeGetCache(mNativeHandle, path, iRealtype, callback);
    }

    /**
     * This one-argument overload goes through the share-code native variant, while the overload
     * below passes an explicit item type to a different native method.
     */
    @Override
    public void GenDocJumpUrl(String url, ITcntGetJumpUrlCallback cb) {
        nativeGenDocJumpUrlWithShareCode(mNativeHandle, url, cb);
    }

    @Override
    public void GenDocJumpUrl(String url, int iItemType, ITcntGetJumpUrlCallback cb) {
        nativeGenDocJumpUrl(mNativeHandle, url, iItemType, cb);
    }

    /**
     * Callback for docMemberMgr; rsp is null when the returned bytes failed to parse, and the
     * errcode is passed through unchanged.
     */
    public interface DocMemberMgrCallback {
        void onResult(int errcode, String errmsg, DocMemberProto.DocMemberMgrRsp rsp);
    }

    /**
     * Both URLs are forwarded as given to the native prepare step; the Force variant below takes
     * the same arguments but calls a separate native method.
     */
    @Override
    public void GetDocFastJumpUrlForPrepare(String url, String url2,
        com.tencent.weworklocal.foundation.callback.ITcntPrepareFastJumpUrlCallback callback) {
        nativeGetDocFastJumpUrlForPrepare(mNativeHandle, url, url2, callback);
    }

    public abstract void GetDocFastJumpUrlForPrepareForSaas(String url, String url2,
        com.tencent.weworklocal.foundation.callback.ITcntPrepareFastJumpUrlCallback callback);

    @Override
    public void GetDocFastJumpUrlForceForPrepare(String url, String url2,
        com.tencent.weworklocal.foundation.callback.ITcntPrepareFastJumpUrlCallback callback) {
        nativeGetDocFastJumpUrlForceForPrepare(mNativeHandle, url, url2, callback);
    }

    public void GetDocFastJumpUrlForDirectOpen(String url, String url2,
        ITcntGetFastJumpUrlCallback callback) {
        nativeGetDocFastJumpUrlForDirectOpen(mNativeHandle, url, url2, callback);
    }

    /**
     * The request item is serialized here, so later edits to itemReq are not seen by the native
     * side.
     */
    public void GetDocFastJumpUrlFromLoacl(Tcntdoc.QQDocFastJumpReqItem itemReq,
        ITcntGetFastJumpUrlCallback callback) {
        nativeGetDocFastJumpUrlFromLoacl(mNativeHandle, MessageNano.toByteArray(itemReq), callback);
    }

    /**
     * The request is serialized before the call. In the reply, parse failures are swallowed,
     * leaving rsp null, and the outcome is logged before the caller's callback runs; callback must
     * be non-null because it is invoked unconditionally.
     */
    public void docMemberMgr(DocMemberProto.DocMemberMgrReq req,
        final DocMemberMgrCallback callback) {
        byte[] bin = MessageNano.toByteArray(req);
        nativeDocMemberOperation(mNativeHandle, bin, new Common_string_arrayB_Callback() {
            @Override
            public void onResult(int errcode, String errmsg, byte[] bytes) {
                DocMemberProto.DocMemberMgrRsp rsp = null;
                try {
                    rsp = DocMemberProto.DocMemberMgrRsp.parseFrom(bytes);
                } catch (Exception ignore) {

                }
                LogUtil.logResult(LOG_TAG, "[docMemberMgr]", " errorCode: " + errcode,
                        "errMsg:" + errmsg, "rsp:" + (rsp != null));
                callback.onResult(errcode, errmsg, rsp);
            }
        });
    }

    // 获取分享链接
    @Override
    public void GetShareInfo(String url, ICommonResultDataCallback callback) {
        nativeGetShareInfo(mNativeHandle, url, callback);
    }

    public void ReportDocModify(String url) {
        nativeReportDocModify(mNativeHandle, url);
    }

    /**
     * Routed to the V2 native session call; GetTencentOfficeUserSession below takes the same
     * arguments but uses the V4 variant.
     */
    @Override
    public void GetDocUserSession(long userVid, boolean forceSync,
        IWeDocGetSessionCallback callback) {
        nativeGetDocUserSessionV2(mNativeHandle, userVid, forceSync, callback);
    }

    public void GetTencentOfficeUserSession(long userVid, boolean forceSync,
        IWeDocGetSessionCallback callback) {
        nativeGetDocUserSessionV4(mNativeHandle, userVid, forceSync, callback);
    }

    /**
     * The callback logs whether the payload was null before parsing, so the log tells an empty
     * reply apart from a malformed one; a parse exception is logged as a warning and rsp stays
     * null.
     */
    public void QueryDocNotifyScope(String docId, final IGetNotifyScopeRspCallback callback) {
        nativeQueryDocNotifyScope(mNativeHandle, docId, new ICommonPbDataCallback() {
            @Override
            public void onResult(int errcode, String errmsg, byte[] bytes) {
                LogUtil.logResult(LOG_TAG, "QueryDocNotifyScope()", errcode,
                    errmsg, bytes == null);
                Tcntdoc.getNotifyScopeRsp rsp = null;
                try {
                    rsp = Tcntdoc.getNotifyScopeRsp.parseFrom(bytes);
                } catch (Exception e) {
                    LogUtil.logWarning(LOG_TAG, "QueryDocNotifyScope()-->onResult:", e);
                }
                callback.onResult(errcode, errmsg, rsp);
            }
        });
    }

    /**
     * Same shape as QueryDocNotifyScope: the serialized request goes down, and the reply is
     * logged, parsed into SetNotifyScopeRsp (null on parse failure) and handed to callback.
     */
    public void ModifyDocNotifyScope(Tcntdoc.SetNotifyScopeReq req,
        final ISetNotifyScopeRspCallback callback) {
        nativeModifyDocNotifyScope(mNativeHandle, MessageNano.toByteArray(req),
            new ICommonPbDataCallback() {
                @Override
                public void onResult(int errcode, String errmsg, byte[] bytes) {
                    LogUtil.logResult(LOG_TAG, "ModifyDocNotifyScope()", errcode,
                        errmsg, bytes == null);
                    Tcntdoc.SetNotifyScopeRsp rsp = null;
                    try {
                        rsp = Tcntdoc.SetNotifyScopeRsp.parseFrom(bytes);
                    } catch (Exception e) {
                        LogUtil.logWarning("QueryDocNotifyScope", "ModifyDocNotifyScope()-->onResult:", e);
                    }

                    callback.onResult(errcode, errmsg, rsp);
                }
            });
    }

    /**
     * The data is passed through as raw bytes without any serialization step here, and the reply
     * arrives as a protobuf payload in cb.
     */
    public void ConvertTextToDoc(byte[] data, ICommonPbDataCallback cb) {
        nativeConvertTextToDoc(mNativeHandle, data, cb);
    }

    public void getShareCodeInfo(Tcntdoc.GetShareCodeInfoReq req, ICommonResultDataCallback cb) {
        nativeGetShareCodeInfo(mNativeHandle, MessageNano.toByteArray(req), cb);
    }

    public void DocCollectionOperation(WeDocProto.DocCollectionReq req, ICommonPbDataCallback cb) {
        nativeDocCollectionOperation(mNativeHandle, MessageNano.toByteArray(req), cb);
    }

    // 保存到企业微盘
    public void SaveToQYDisk(String url, String docName, ICommonStringCallback cb) {
        nativeSaveToQYDisk(mNativeHandle, url, docName, cb);
    }

    public void GetKeyForTocImport(ICommonStringCallback cb) {
        nativeGetKeyForTocImport(mNativeHandle, cb);
    }

    public void OperateDocTransferHideToNormal(String url, ICommonStringCallback cb) {
        nativeOperateDocTransferHideToNormal(mNativeHandle, url, cb);
    }

    /**
     * Synchronous: the wrapper is serialized and the JSON string is returned directly by the
     * native call using the given cmd.
     */
    public String ParseForwardMsgToJson(ForwardMessageProto.DocForwardMessagesWrapper wrapper, int cmd) {
        return nativeParseForwardMsgToJson(mNativeHandle, MessageNano.toByteArray(wrapper), cmd);
    }

    /**
     * Synchronous check on the serialized item; the answer comes entirely from the native side.
     */
    public boolean IsTencentOfficeFromC(Tcntdoc.QQDocItem item) {
        return nativeIsTencentOfficeFromC(mNativeHandle, MessageNano.toByteArray(item));
    }

    /**
     * Returns the native call's boolean; the meaning of where, srcfile and bytes is defined by the
     * native implementation.
     */
    public boolean docDecryptFile(String where, String srcfile, byte[] bytes) {
        return nativeDocDecryptFile(mNativeHandle, where, srcfile, bytes);
    }

    /**
     * The native reply is a DocInfoRsp and only its item field is forwarded. Null bytes skip
     * parsing, and a parse exception is swallowed, so in both cases item is null while errcode is
     * passed through unchanged.
     */
    public void FetchDocInfo(String docid, final IQQDocItemCallback callback) {
        nativeFetchDocInfo(mNativeHandle, docid, (errcode, errmsg, bytes) -> {
            Tcntdoc.QQDocItem item = null;
            if (bytes != null) {
                try {
                    item = WeDocProto.DocInfoRsp.parseFrom(bytes).item;
                } catch (Exception ignore) {
                }
            }
            callback.onResult(errcode, errmsg, item);
        });
    }

    // 按当前文档版本对应的业务ID查找应用名
    public String GetDocAppName() {
        // Reads corp configuration from the current profile on every call, so the result follows
        // profile switches without caching.
        Corpinfo.CorpConfig corpInfo = Application.getInstance().GetProfileManager()
                .GetCurrentProfile().getCorpInfo();
        if (corpInfo == null) {
            LogUtil.logWarning(LOG_TAG, "GetAppName CorpInfo null");
            return "";
        }
        // For example, when ww280_txdoc_version is "true" the search key is 11005, and for any
        // other value, including a missing key, it is 10079.
        int businessId = is280TxDocEnabled() ? 11005 : 10079;
        // Returns the name of the first defaultApp entry whose businessId matches; an empty string
        // means either no corp info or no matching entry.
        for (Corpinfo.DefaultApplication application : corpInfo.defaultApp) {
            if (application.businessId == businessId) {
                return application.appName;
            }
        }
        return "";
    }

    private native void nativeConvertDocToHtml(long handle, String url,
        final ICommonPbDataCallback callback);

    /**
     * Parse exceptions are logged rather than thrown, so callback always runs, with rsp set to
     * null when the bytes could not be decoded.
     */
    public void ConvertDocToHtml(String url, final Doc2HtmlRspCallback callback) {
        nativeConvertDocToHtml(mNativeHandle, url, new ICommonPbDataCallback() {
            @Override
            public void onResult(int errcode, String errmsg, byte[] bytes) {
                WeDocProto.Doc2HtmlRsp rsp = null;
                try {
                    rsp = WeDocProto.Doc2HtmlRsp.parseFrom(bytes);
                } catch (Exception e) {
                    LogUtil.log(LOG_TAG, "ConvertDocToHtml", e);
                }
                callback.onResult(errcode, errmsg, rsp);
            }
        });
    }

    /**
     * Cold Observable: each subscription issues a new native lookup. The callback's string
     * argument is the cached value, so it is emitted as data while the error message is left
     * empty; a nonzero errcode or a null value ends the stream with a ServiceException.
     */
    public Observable<String> GetCache(String key, int type) {
        return Observable.create(s -> nativeGetCache(mNativeHandle, key, type,
                new ICommonStringCallback() {
                    @Override
                    public void onResult(int errcode, String errmsg) {
                        emitterCall(s, errcode, "", errmsg);
                    }
                }));
    }

    /**
     * Shared completion path for payload streams. A nonzero errcode or null data emits a
     * ServiceException; for example, errcode 0 with null data still fails, carrying code 0. The
     * onComplete that follows an onError is ignored by RxJava's create emitter, so each subscriber
     * sees either one item and completion or one error.
     */
    private <T> void emitterCall(Emitter<T> s, int errcode, String errmsg, T data) {
        if (errcode != 0 || data == null) {
            s.onError(new ServiceException(errcode, errmsg));
        } else {
            s.onNext(data);
        }
        s.onComplete();
    }

    // 失败时只结束，不发送错误
    private void emitterCall(Emitter<Integer> s, int errcode, String errmsg) {
        // A subscriber sees success as a single item 0 followed by completion and failure as a
        // bare completion, so the errcode is not available downstream.
        if (errcode == 0) {
            s.onNext(0);
        }
        s.onComplete();
    }

    static private TcntDocService2 mTcntDocService2 = null;

    /**
     * Runs only while a handle remains and the internal observer was created; Free is inherited
     * from NativeHandleHolder and receives the value 52 as it stands.
     */
    @Override
    public void finalize() {
        if (mNativeHandle != 0 && mTcntDocObserver != null) {
            try {
                mTcntDocObserver.Free(52);
                mTcntDocObserver = null;
            } catch (Throwable e) {
            }
        }
        // Zeroing the handle afterwards means a second finalize pass skips the free step.
        mNativeHandle = 0;
    }

    private native void nativeConvertTextToDoc(long handle, byte[] data,
        final ICommonPbDataCallback cb);

    private native void nativeCreateDocWithSceneType(long handle, int type, int scene, String lang,
        ICommonPbDataCallback callback);

    private native void nativeCreateOneTcntDoc(long handle, String title, int type,
        final ICommonResultDataCallback callback);

    private native void nativeCreateOneTcntDocByHide(long handle, String title, int type,
        final ITcntGetFastJumpUrlCallback callback);

    private native void nativeDeleteOneTcntDoc(long handle, String url,
        final ICommonStringCallback callback);

    private native void nativeDocCollectionOperation(long handle, byte[] bin,
        ICommonPbDataCallback cb);

    private native void nativeDocMemberOperation(long handle, byte[] bin,
        Common_string_arrayB_Callback callback);

    private native int nativeDocTypeForUrl(long handle, String url);

    private native void nativeEditDocPermission(long handle, byte[] data,
        final ICommonResultDataCallback callback);

    private native void nativeFetchDocInfo(long handle, String docid,
        final ICommonPbDataCallback callback);

    private native void nativeGenDocJumpUrl(long handle, String url, int iItemType,
        final ITcntGetJumpUrlCallback cb);

    private native void nativeGenDocJumpUrlWithShareCode(long handle, String url,
        final ITcntGetJumpUrlCallback cb);

    private native void nativeSaveToQYDisk(long handle, String url, String name,
        ICommonStringCallback cb);

    /**
     * The basic variant, with no secret, autoAuth or role arguments; the two methods below share a
     * separate native call.
     */
    public void GenInfoForShareToWechat(String docId, String docName, int docType,
        final ICommonResultDataCallback callback) {
        nativeGenInfoForShareToWechat(mNativeHandle, docId, docName, docType, callback);
    }

    /**
     * Passes a docRole of 0; use GenInfoForShareToWechatWithSecretAndAuth to supply a role.
     */
    public void GenInfoForShareToWechatWithSecret(String docId, String docName, int docType,
        boolean autoAuth, final ICommonResultDataCallback callback) {
        nativeGenInfoForShareToWechatWithSecret(mNativeHandle, docId, docName, docType,
            autoAuth, 0, callback);
    }

    public void GenInfoForShareToWechatWithSecretAndAuth(String docId, String docName, int docType,
        boolean autoAuth, int docRole,
        final ICommonResultDataCallback callback) {
        nativeGenInfoForShareToWechatWithSecret(mNativeHandle, docId, docName, docType,
            autoAuth, docRole, callback);
    }

    private native void nativeGenInfoForShareToWechat(long handle, String url, String docName,
        int docType, final ICommonResultDataCallback callback);

    private native void nativeGenInfoForShareToWechatWithSecret(long handle, String url,
        String docName, int docType, boolean autoAuth, int docRole,
        final ICommonResultDataCallback callback);

    private native void nativeGenerateDocTemplate(long handle, String title,
        final ICommonResultDataCallback callback);

    private native void nativeGetDocFastJumpUrlForDirectOpen(long handle, String url1, String url2,
        final ITcntGetFastJumpUrlCallback callback);

    private native void nativeGetDocFastJumpUrlForPrepare(long handle, String url1, String url2,
        final com.tencent.weworklocal.foundation.callback.ITcntPrepareFastJumpUrlCallback callback);

    private native void nativeGetDocFastJumpUrlForceForPrepare(long handle, String url1, String url2,
        final com.tencent.weworklocal.foundation.callback.ITcntPrepareFastJumpUrlCallback callback);

    private native void nativeGetDocFastJumpUrlFromLoacl(long handle, byte[] data,
        final ITcntGetFastJumpUrlCallback callback);

    private native void nativeGetDocMemberlistByDocid(long handle, byte[] data,
        final IGetUserByIdCallback callback);

    private native void nativeGetDocPermission(long handle, String url, boolean isGetExBusi,
        final ICommonResultDataCallback callback);

    private native void nativeGetDocUserSession(long handle, long userVid, boolean forceSync,
        IWeDocGetSessionCallback callback);

    private native void nativeGetDocUserSessionV2(long handle, long userVid, boolean forceSync,
        IWeDocGetSessionCallback callback);

    private native void nativeGetDocUserSessionV4(long handle, long userVid, boolean forceSync,
        IWeDocGetSessionCallback callback);

    private native void nativeGetTcntDocList(long handle, int type,
        final ICommonResultArrayDataCallback callback);

    private native void nativeSearchTcntDocList(long handle, String keyword, int type,
        final ICommonResultArrayDataCallback callback);

    private native boolean nativeIsTencentOfficeFromC(long handle, byte[] data);

    private native String nativeParseForwardMsgToJson(long handle, byte[] bin, int cmd);

    /**
     * Creator and non-creator share URLs come from different native methods but both answer with a
     * string-array callback.
     */
    @Override
    public void GetShareUrlForCreator(String url, ICommonStringArrayCallback cb) {
        nativeGetShareCodeForCreator(mNativeHandle, url, cb);
    }

    @Override
    public void GetShareUrlForNoCreator(String url, ICommonStringArrayCallback cb) {
        // Calls the native overload of the same name that takes the handle first, not this method
        // recursively, since the parameter lists differ.
        GetShareUrlForNoCreator(mNativeHandle, url, cb);
    }

    private native void nativeOperateDocTransferHideToNormal(long handle, String url,
        ICommonStringCallback cb);

    private native void nativePushSmartCollectMsg(long handle, String content, String collectForm,
        final ICommonStringCallback callback);

    private native void nativeQueryDocNotifyScope(long handle, String docId,
        ICommonPbDataCallback cb);

    private native void nativeModifyDocNotifyScope(long handle, byte[] data,
        ICommonPbDataCallback cb);

    private native void nativeGetWWMiniProgramPathForTocImport(long handle,
        ICommonStringCallback cb);

    private native void nativeGetKeyForTocImport(long handle, ICommonStringCallback cb);

    private native void nativeGetOldCollectList(long handle, ICommonResultArrayDataCallback cb);

    private native void nativeGetSmartCollectFillList(long handle, ICommonResultArrayDataCallback cb);

    private native void nativeGetGroupCollectFillList(long handle, long groupId,
        ICommonResultArrayDataCallback cb);

    private native void nativeGetCollectTplList(long handle, String iTemplateId, boolean bCollect,
        int internalType, ICommonPbDataCallback cb);

    private native void nativeSetTcntDocService2Observer(long mNativeHandle, int type,
        TcntDocServiceObserverInternal observer);

    private native void GetShareUrlForNoCreator(long handle, String url,
        ICommonStringArrayCallback callback);

    /**
     * Emits the raw template payload bytes; a nonzero errcode or a null payload becomes a
     * ServiceException carrying errmsg.
     */
    public Observable<byte[]> GetCollectTplList(String iTemplateId, boolean bCollect,
        int internalType) {
        return Observable.create(s -> nativeGetCollectTplList(mNativeHandle, iTemplateId,
                bCollect, internalType, (errcode, errmsg, data) -> {
                    emitterCall(s, errcode, errmsg, data);
                }));
    }

    /**
     * startTime and count are forwarded unchanged to the native query; the reply is delivered as
     * raw bytes through emitterCall.
     */
    public Observable<byte[]> GetDocViewRecord(String url, String param, long startTime, int count) {
        return Observable.create(s -> nativeGetDocViewRecord(mNativeHandle, url, param,
                startTime, count, (errcode, errmsg, data) -> {
                    emitterCall(s, errcode, errmsg, data);
                }));
    }

    private native void nativeGetDocViewRecord(long handle, String url, String param,
        long startTime, int count, ICommonPbDataCallback cb);

    /**
     * The array callback carries no message, so failures surface as a ServiceException with an
     * empty message.
     */
    public Observable<byte[][]> GetGroupCollectFillList(long groupId) {
        return Observable.create(s -> nativeGetGroupCollectFillList(mNativeHandle, groupId,
                (errcode, data) -> {
                    emitterCall(s, errcode, "", data);
                }));
    }

    /**
     * Reads the list as it currently stands; SyncOldCollectList below uses the same result shape
     * but calls the sync native method.
     */
    public Observable<byte[][]> GetOldCollectList() {
        return Observable.create(s -> nativeGetOldCollectList(mNativeHandle, (errcode, data) -> {
            emitterCall(s, errcode, "", data);
        }));
    }

    public Observable<byte[][]> GetSmartCollectFillList() {
        return Observable.create(s -> nativeGetSmartCollectFillList(mNativeHandle,
                (errcode, data) -> {
                    emitterCall(s, errcode, "", data);
                }));
    }

    /**
     * Uses the Integer form of emitterCall, so a failed push completes the stream without an item
     * or an error.
     */
    public Observable<Integer> PushSmartCollectMsg(String content, String collectForm) {
        return Observable.create(s -> nativePushSmartCollectMsg(mNativeHandle, content, collectForm,
                (errcode, errmsg) -> {
                    emitterCall(s, errcode, errmsg);
                }));
    }

    /**
     * Unlike the other Sync methods, which emit only 0, this one returns the synced list arrays
     * and fails with a ServiceException on a nonzero errcode.
     */
    public Observable<byte[][]> SyncOldCollectList() {
        return Observable.create(s -> nativeSyncOldCollectList(mNativeHandle, (errcode, data) -> {
            emitterCall(s, errcode, "", data);
        }));
    }

    /**
     * Completion without an item signals a failed sync; the error code is dropped by the Integer
     * form of emitterCall.
     */
    public Observable<Integer> SyncSmartCollectFillList() {
        return Observable.create(s -> nativeSyncSmartCollectFillList(mNativeHandle,
                (errcode, errmsg) -> {
                    emitterCall(s, errcode, errmsg);
                }));
    }

    /**
     * Same contract as SyncSmartCollectFillList, scoped to one groupId.
     */
    public Observable<Integer> SyncGroupCollectFillList(long groupId) {
        return Observable.create(s -> nativeSyncGroupCollectFillList(mNativeHandle, groupId,
                (errcode, errmsg) -> {
                    emitterCall(s, errcode, errmsg);
                }));
    }

    private native void nativeSyncGroupCollectFillList(long handle, long groupId,
        ICommonStringCallback cb);

    private native void nativeSyncOldCollectList(long handle, ICommonResultArrayDataCallback cb);

    private native void nativeSyncSmartCollectFillList(long handle, ICommonStringCallback cb);

    /**
     * Fire-and-forget native call with no callback and no result.
     */
    public void ResetOldCollectFlag() {
        nativeResetOldCollectFlag(mNativeHandle);
    }

    private native void nativeResetOldCollectFlag(long handle);

    /**
     * type is passed through unchanged; errors arrive with an empty message because the array
     * callback carries none.
     */
    public Observable<byte[][]> GetSmartCollectDetailList(int type) {
        return Observable.create(s -> nativeGetSmartCollectDetailList(mNativeHandle, type,
                (errcode, data) -> {
                    emitterCall(s, errcode, "", data);
                }));
    }

    private native void nativeGetSmartCollectDetailList(long handle, int type,
        ICommonResultArrayDataCallback cb);

    /**
     * flag is forwarded unchanged alongside type; the same result contract as
     * GetSmartCollectDetailList applies.
     */
    public Observable<byte[][]> GetGroupCollectDetailList(int type, String flag) {
        return Observable.create(s -> nativeGetGroupCollectDetailList(mNativeHandle, type, flag,
                (errcode, data) -> {
                    emitterCall(s, errcode, "", data);
                }));
    }

    private native void nativeGetGroupCollectDetailList(long handle, int type, String flag,
        ICommonResultArrayDataCallback cb);

    /**
     * Emits 0 on success and completes silently on failure, like the other Integer streams here.
     */
    public Observable<Integer> SyncSmartCollectDetailList(int type) {
        return Observable.create(s -> nativeSyncSmartCollectDetailList(mNativeHandle, type,
                (errcode, errmsg) -> {
                    emitterCall(s, errcode, errmsg);
                }));
    }

    private native void nativeSyncSmartCollectDetailList(long handle, int type,
        ICommonStringCallback cb);

    /**
     * Group counterpart of SyncSmartCollectDetailList, with the extra flag forwarded to native.
     */
    public Observable<Integer> SyncGroupCollectDetailList(int type, String flag) {
        return Observable.create(s -> nativeSyncGroupCollectDetailList(mNativeHandle, type, flag,
                (errcode, errmsg) -> {
                    emitterCall(s, errcode, errmsg);
                }));
    }

    private native void nativeSyncGroupCollectDetailList(long handle, int type, String flag,
        ICommonStringCallback cb);

    private native boolean nativeIsCooperationDocConvValid(long handle, String docUrl);

    private native void nativeHideDocConv(long handle, String processDoc, ICommonStringCallback cb);

    /**
     * Gives the caller no result; the native outcome is only written to the log.
     */
    public void hideDocConv(String url) {
        nativeHideDocConv(mNativeHandle, url, new ICommonStringCallback() {
            @Override
            public void onResult(int errcode, String errmsg) {
                LogUtil.log(LOG_TAG, "[hideDocConv]", " errorCode: " + errcode, "errMsg:" + errmsg);
            }
        });
    }

    /**
     * Synchronous boolean from the native side for the given URL.
     */
    public boolean isDocConvValid(String docUrl) {
        return nativeIsCooperationDocConvValid(mNativeHandle, docUrl);
    }

    @Override
    public void addTcntDocServiceObserver(ITcntDocServiceObserver observer) {
        // The bridge is created and registered with native only once, on the first add; later adds
        // just join the list, so native events start flowing as soon as any observer is added.
        if (mTcntDocObserver == null) {
            mTcntDocObserver = new TcntDocServiceObserverInternal() {
                @Override
                public void OnErrorMessage(String errMsg) {
                    // Notify dispatches by method name, so these strings must match the method
                    // names in ITcntDocServiceObserver exactly.
                    mTcntDocObserverList.Notify("OnErrorMessage", errMsg);
                }

                @Override
                public void OnGetTcntDocListChanged() {
                    mTcntDocObserverList.Notify("OnGetTcntDocListChanged");
                }
            };
            // Registers the bridge under type 1; this is the only place in this code that
            // registers it.
            nativeSetTcntDocService2Observer(mNativeHandle, 1, mTcntDocObserver);
        }
        mTcntDocObserverList.addObserver(observer);
    }

    @Override
    public void removeTcntDocServiceObserver(ITcntDocServiceObserver observer) {
        // Only removes the entry from the list; the native registration and the internal bridge
        // stay in place until finalize, even when the list becomes empty.
        mTcntDocObserverList.removeObserver(observer);
    }

    /**
     * Synchronous flag read directly from the native side.
     */
    @Override
    public boolean isTcntDocCreateInMainListEnable() {
        return nativeisTcntDocCreateInMainListEnable(mNativeHandle);
    }

    private native boolean nativeisTcntDocCreateInMainListEnable(long handle);

    @Override
    public void CheckDelDoc(String url) {
    }

    /**
     * Being a non-static inner class with a private constructor, it can be subclassed only from
     * within TcntDocService2, and each instance holds the outer service, which the anonymous
     * subclass uses to reach mTcntDocObserverList.
     */
    public abstract class TcntDocServiceObserverInternal extends NativeHandleHolder
            implements ITcntDocServiceObserver {
        private TcntDocServiceObserverInternal() {
        }
    }

    private native String nativeGetTencentOfficeBDomain(long handle);

    /**
     * Returns the native domain string without any processing on the Java side.
     */
    public String GetTencentOfficeBDomain() {
        return nativeGetTencentOfficeBDomain(mNativeHandle);
    }

    private native String nativeGetUrlReplaceVirtualDomain(long handle, String bussiness, String url);

    /**
     * Despite sharing a name with the no-argument getter, this overload passes bussiness and url
     * to nativeGetUrlReplaceVirtualDomain and returns the rewritten URL.
     */
    public String GetTencentOfficeBDomain(String bussiness, String url) {
        return nativeGetUrlReplaceVirtualDomain(mNativeHandle, bussiness, url);
    }

    private native String nativeGetUrlReplaceOldDomain(long handle, String url);

    /**
     * Returns the URL as rewritten by the native side; no check is made on the Java side.
     */
    public String GetUrlReplaceOldDomain(String url) {
        return nativeGetUrlReplaceOldDomain(mNativeHandle, url);
    }

    private native int nativeGetTencentOfficeTypeByUrl(long handle, String url);

    /**
     * Synchronous type lookup whose return value comes straight from the native call.
     */
    public int GetTencentOfficeTypeByUrl(String url) {
        return nativeGetTencentOfficeTypeByUrl(mNativeHandle, url);
    }

    /**
     * Fire-and-forget: the native sync reports nothing back here, and changes can reach listeners
     * through the registered observer's list-changed event.
     */
    public void SyncTcntDoc() {
        nativeSyncTcntDoc(mNativeHandle);
    }

    private native void nativeSyncTcntDoc(long handle);

    public void SyncTencentOfficeConfig() {
        nativeSyncTencentOfficeConfig(mNativeHandle);
    }

    private native void nativeSyncTencentOfficeConfig(long handle);

    private native boolean nativeIsTencentOfficeEnabled(long handle);

    /**
     * Both enablement checks below are synchronous native reads with no Java-side caching.
     */
    public boolean IsTencentOfficeEnabled() {
        return nativeIsTencentOfficeEnabled(mNativeHandle);
    }

    private native boolean nativeIsNewCoopTencentOfficeEnabled(long handle);

    public boolean IsNewCoopTencentOfficeEnabled() {
        return nativeIsNewCoopTencentOfficeEnabled(mNativeHandle);
    }

    public native void nativeShareQQDocInRoom(long handle, byte[] data,
        final Common_string_arrayB_Callback callback);

    /**
     * rsp is null when the reply bytes failed to parse; the errcode is passed through unchanged.
     */
    public interface ShareQQDocInRoomCallback {
        void onResult(int errcode, String errmsg, Tcntdoc.ShareQQDocInRoomRsp rsp);
    }

    /**
     * The reply is parsed into ShareQQDocInRoomRsp with any exception swallowed, then logged, then
     * passed to callback, which must be non-null.
     */
    public void ShareQQDocInRoom(Tcntdoc.ShareQQDocInRoomReq req,
        final ShareQQDocInRoomCallback callback) {
        byte[] bin = MessageNano.toByteArray(req);
        nativeShareQQDocInRoom(mNativeHandle, bin, new Common_string_arrayB_Callback() {
            @Override
            public void onResult(int errcode, String errmsg, byte[] bytes) {
                Tcntdoc.ShareQQDocInRoomRsp rsp = null;
                try {
                    rsp = Tcntdoc.ShareQQDocInRoomRsp.parseFrom(bytes);
                } catch (Exception e) {
                }
                LogUtil.logResult(LOG_TAG, "[ShareQQDocInRoom]", " errorCode: " + errcode,
                        "errMsg:" + errmsg, "rsp:" + (rsp != null));
                callback.onResult(errcode, errmsg, rsp);
            }
        });
    }

    private native void nativeGetRoomVcodeById(long handle, byte[] data,
        final Common_string_arrayB_Callback callback);

    /**
     * Callback for GetRoomVcodeById; rep is null when parsing failed.
     */
    public interface GetRoomVcodeByIdCallback {
        void onResult(int errcode, String errmsg, WeDocProto.BatchWxRoomInviteRsp rep);
    }

    /**
     * A parse exception is logged with its message only, and the result is logged again before
     * callback runs with a possibly null rsp.
     */
    public void GetRoomVcodeById(WeDocProto.BatchWxRoomInviteReq req,
        final GetRoomVcodeByIdCallback callback) {
        byte[] bin = MessageNano.toByteArray(req);
        nativeGetRoomVcodeById(mNativeHandle, bin, new Common_string_arrayB_Callback() {
            @Override
            public void onResult(int errcode, String errmsg, byte[] bytes) {
                WeDocProto.BatchWxRoomInviteRsp rsp = null;
                try {
                    rsp = WeDocProto.BatchWxRoomInviteRsp.parseFrom(bytes);
                } catch (Exception e) {
                    LogUtil.log(LOG_TAG, "GetRoomVcodeById", e.getMessage());
                }
                LogUtil.logResult(LOG_TAG, "[GetRoomVcodeById]", " errorCode: " + errcode,
                        "errMsg:" + errmsg, "rsp:" + ((rsp != null)));
                callback.onResult(errcode, errmsg, rsp);
            }
        });
    }

    private native void nativeGetRoomInfoByVcode(long handle, byte[] data,
        final Common_string_arrayB_Callback callback);

    /**
     * Callback for GetRoomInfoByVcode; rep is null when parsing failed.
     */
    public interface GetRoomInfoByVcodeCallback {
        void onResult(int errcode, String errmsg, WeDocProto.BatchUpdateRoomInfoRsp rep);
    }

    /**
     * Same flow as GetRoomVcodeById, except that a null callback is tolerated here: the result is
     * then only logged.
     */
    public void GetRoomInfoByVcode(WeDocProto.BatchUpdateRoomInfoReq req,
        final GetRoomInfoByVcodeCallback callback) {
        byte[] bin = MessageNano.toByteArray(req);
        nativeGetRoomInfoByVcode(mNativeHandle, bin, new Common_string_arrayB_Callback() {
            @Override
            public void onResult(int errcode, String errmsg, byte[] bytes) {
                WeDocProto.BatchUpdateRoomInfoRsp rsp = null;
                try {
                    rsp = WeDocProto.BatchUpdateRoomInfoRsp.parseFrom(bytes);
                } catch (Exception e) {
                    LogUtil.log(LOG_TAG, "GetRoomInfoByVcode", e.getMessage());
                }
                LogUtil.logResult(LOG_TAG, "[GetRoomInfoByVcode]", " errorCode: " + errcode,
                        "errMsg:" + errmsg, "rsp:" + ((rsp != null)));
                if (callback != null) {
                    callback.onResult(errcode, errmsg, rsp);
                }
            }
        });
    }

    /**
     * Cold Observable. A payload that fails to parse leaves rsp null, which emitterCall turns into
     * a ServiceException even when errCode is 0, so subscribers never receive a null ticket.
     */
    public Observable<WeDocProto.GenRoomChatTicketRsp> GenRoomChatTicket(long roomId) {
        return Observable.create(s -> {
            nativeGenRoomChatTicket(mNativeHandle, roomId, new ICommonPbDataCallback() {
                @Override
                public void onResult(int errCode, String errMsg, byte[] bytes) {
                    WeDocProto.GenRoomChatTicketRsp rsp = null;
                    try {
                        rsp = WeDocProto.GenRoomChatTicketRsp.parseFrom(bytes);
                    } catch (Exception ignore) {
                    }
                    TcntDocService2.this.emitterCall(s, errCode, errMsg, rsp);
                }
            });
        });
    }

    private native void nativeGenRoomChatTicket(long handle, long roomId,
        final ICommonPbDataCallback callback);

    /**
     * This callback has no message parameter, so callers get only the code and the possibly null
     * response.
     */
    public interface CheckFormcolMaxMemberCallback {
        void onResult(int eErrcode, WeDocProto.CheckFormcolMaxMemberRsp rsp);
    }

    /**
     * The native reply has no message. Parse failures leave rsp null, and callback must be
     * non-null because it is invoked unconditionally.
     */
    public void CheckFormcolMaxMember(WeDocProto.CheckFormcolMaxMemberReq req,
        final CheckFormcolMaxMemberCallback callback) {
        byte[] bin = MessageNano.toByteArray(req);
        nativeCheckFormcolMaxMember(mNativeHandle, bin, new Common_arrayB_Callback() {
            @Override
            public void onResult(int errcode, byte[] bytes) {
                WeDocProto.CheckFormcolMaxMemberRsp rsp = null;
                try {
                    rsp = WeDocProto.CheckFormcolMaxMemberRsp.parseFrom(bytes);
                } catch (Exception ignore) {
                }
                LogUtil.logResult(LOG_TAG, "[CheckFormcolMaxMember]", " errorCode: " + errcode,
                        "rsp:" + ((rsp != null)));
                callback.onResult(errcode, rsp);
            }
        });
    }

    public native void nativeCheckFormcolMaxMember(long handle, byte[] data,
        final Common_arrayB_Callback callback);

    // 企业配置 ww280_txdoc_version 为 "1" 或 "true" 时启用
    public boolean is280TxDocEnabled() {
        // The value comes from the corp configuration and is read on every call.
        String ret = Application.getInstance().GetProfileManager().getCorpInfoStringValueByKey(
                "ww280_txdoc_version");
        // The comparison is exact and case-sensitive: "TRUE", "yes" or a missing value all give
        // false.
        return "1".equals(ret) || "true".equals(ret);
    }

    /**
     * Null input returns null without touching native code. Any exception during serialization,
     * the native call or parsing also returns null, so callers cannot tell a failed conversion
     * from a null item.
     */
    public Tcntdoc.QQDocItem GetDocItemFromFileItem(QyDiskProto.FileItem item) {
        if (item != null) {
            try {
                byte[] bytes = nativeGetDocItemFromFileItem(mNativeHandle,
                        MessageNano.toByteArray(item));
                return Tcntdoc.QQDocItem.parseFrom(bytes);
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }

    /**
     * Reverse of GetDocItemFromFileItem: the native bytes are turned into a FileItem by
     * PbConverterUtil.convertToSaasPb, and null input or any exception yields null.
     */
    public QyDiskProto.FileItem GetFakeFileItemFromDocItem(Tcntdoc.QQDocItem item) {
        if (item != null) {
            try {
                byte[] bytes = nativeGetFakeFileItemFromDocItem(mNativeHandle,
                        MessageNano.toByteArray(item));
                return PbConverterUtil.convertToSaasPb(QyDiskProto.FileItem.class, bytes);
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }

    private native byte[] nativeGetDocItemFromFileItem(long handle, byte[] bin);

    private native byte[] nativeGetFakeFileItemFromDocItem(long handle, byte[] bin);

    private native void nativeGetShareCodeForCreator(long handle, String url,
        ICommonStringArrayCallback cb);

    private native boolean nativeSetCache(long handle, String path, String data, int iRealtype);

    private native void nativeGetCache(long handle, String path, int iRealtype,
        ICommonStringCallback cb);

    // 解密文件
    private native boolean nativeDocDecryptFile(long handle, String where, String srcfile,
        byte[] bytes);

    // 获取分享链接
    private native void nativeGetShareInfo(long handle, String url,
        final ICommonResultDataCallback cb);

    // 上报文档修改
    private native void nativeReportDocModify(long handle, String url);

    private native void nativeGetShareCodeInfo(long handle, byte[] bin,
        final ICommonResultDataCallback cb);

    private native String nativeGetRainbowConfig(long handle);

    // 是否对接正式环境
    private native boolean nativeIsRainbowConfigReleaseEnv(long handle);

    // 切换环境
    private native void nativeSwitchRainbowConfigEnv(long handle, boolean isRelease);

    // 同步配置
    private native void nativeSyncRainbowConfig(long handle, boolean isLogin,
        final ICommonThreeStringCallback callback);

}
