/*
 * Wraps a native document service behind a Java API. Most public methods serialize any
 * nano-protobuf request to bytes and call a matching native method with the handle held since
 * construction. The native side then either calls the caller's callback directly or calls a local
 * wrapper that parses the returned bytes into a typed response first. Several calls are exposed as
 * RxJava Observables: subscribing issues the native call, and the shared emitterCall helpers turn
 * the result into one item or one error. Service-wide events reach a single internal observer,
 * registered lazily with the native side, which relays them to the ITcntDocServiceObserver list.
 * getService finds the instance through the current profile, and finalize frees the internal
 * observer and clears the handle.
 */
package com.tencent.wework.foundation.logic;

import com.google.protobuf.nano.MessageNano;
import com.tencent.wework.foundation.callback.ICommonCallback2;
import com.tencent.wework.foundation.callback.ICommonPbDataCallback;
import com.tencent.wework.foundation.callback.ICommonResultArrayDataCallback;
import com.tencent.wework.foundation.callback.ICommonResultDataCallback;
import com.tencent.wework.foundation.callback.ICommonResultDataCallback2;
import com.tencent.wework.foundation.callback.ICommonResultDataISBsCallback;
import com.tencent.wework.foundation.callback.ICommonStringArrayCallback;
import com.tencent.wework.foundation.callback.ICommonStringCallback;
import com.tencent.wework.foundation.callback.IGetUserByIdCallback;
import com.tencent.wework.foundation.callback.ITcntGetFastJumpUrlCallback;
import com.tencent.wework.foundation.callback.ITcntGetJumpUrlCallback;
import com.tencent.wework.foundation.callback.ITcntPrepareFastJumpUrlCallback;
import com.tencent.wework.foundation.callback.IWeDocGetSessionCallback;
import com.tencent.wework.foundation.common.Check;
import com.tencent.wework.foundation.common.NativeHandleHolder;
import com.tencent.wework.foundation.common.ServiceException;
import com.tencent.wework.foundation.common.WeakObserverList;
import com.tencent.wework.foundation.generateCallback.Common_arrayB_Callback;
import com.tencent.wework.foundation.generateCallback.Common_string_arrayB_Callback;
import com.tencent.wework.foundation.logic.api.IDocService;
import com.tencent.wework.foundation.model.pb.ForwardMessageProto;
import com.tencent.wework.foundation.model.pb.Tcntdoc;
import com.tencent.wework.foundation.observer.ITcntDocServiceObserver;
import com.tencent.wework.gylogin.proto.GyLoginProto;
import com.tencent.wework.qydisk.osslog.proto.QyDiskOssLogProto;
import com.tencent.wework.qydisk.proto.QyDiskProto;
import com.tencent.wework.tcntdoc2.proto.DocMemberProto;
import com.tencent.wework.tcntdoc2.proto.WeDocProto;
import com.tencent.wework.wedoc.proto.RpcWedoc;

import io.reactivex.Emitter;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.plugins.RxJavaPlugins;

import unnamed.IdUtil;
import unnamed.LogUtil;

/**
 * Every wrapper passes mNativeHandle, inherited from NativeHandleHolder, as the first native
 * argument. The instance is therefore only meaningful while that handle is non-zero, and finalize
 * sets it back to 0.
 */
public
class TcntDocService2 extends NativeHandleHolder implements IDocService
{
  /**
   * Holds the same string that the log calls below pass as a literal tag.
   */
  public static final String LOG_TAG = "TcntDocService";

  /**
   * The one bridge object registered with the native side. It stays null until the first
   * addTcntDocServiceObserver call creates it, and finalize sets it back to null after freeing it.
   */
  private TcntDocServiceObserverInternal mTcntDocObserver = null;
  /**
   * Receives the bridge's events. Notify is given the observer method name as a string plus its
   * arguments, for example "OnErrorMessage" with the message. Adding or removing entries never
   * changes the native registration.
   */
  public WeakObserverList<ITcntDocServiceObserver> mTcntDocObserverList = new WeakObserverList<>();

  public TcntDocService2(long nativeHandle)
  {
    // Zero is the value finalize uses to mark a released service, so the constructor asserts the
    // handle is non-zero before storing it.
    Check.checkTrue(nativeHandle != 0L, "");
    this.mNativeHandle = nativeHandle;
  }

  // Emits the data on success, otherwise a ServiceException; emitter failures are swallowed.
  private <T> void emitterCall(Emitter<T> emitter, int errorCode, String errorMsg, T data)
  {
    try
    {
      // Success needs both a zero code and non-null data. For example, errorCode 0 with data null
      // still goes to onError as ServiceException(0, errorMsg), so subscribers never receive a
      // null item.
      if ((errorCode == 0) && (data != null)) {
        emitter.onNext(data);
      }
      else {
        emitter.onError(new ServiceException(errorCode, errorMsg));
      }
      // Completes right after the single onNext, so each Observable built here emits at most one
      // item. On the error path the emitter is already terminated, and RxJava ignores this
      // onComplete.
      emitter.onComplete();
    }
    catch (Throwable e) {}
  }

  /**
   * Variant for calls whose only result is a code. It emits the Integer 0 on success and
   * ServiceException(errorCode, errorMsg) otherwise, then completes. Throwables raised by the
   * emitter are swallowed, as in the generic overload.
   */
  private void emitterCall(Emitter<Integer> emitter, int errorCode, String errorMsg)
  {
    try
    {
      if (errorCode == 0) {
        emitter.onNext(0);
      }
      else {
        emitter.onError(new ServiceException(errorCode, errorMsg));
      }
      emitter.onComplete();
    }
    catch (Throwable e) {}
  }

  /**
   * Looks up the instance through the current profile's service manager on every call, with no
   * caching. If any step of that chain throws, the error is logged and null is returned, so
   * callers must handle a null service.
   */
  public static TcntDocService2 getService()
  {
    TcntDocService2 service = null;
    try
    {
      service = Application.getInstance().GetProfileManager().GetCurrentProfile().getServiceManager().getTcntDocService2();
      // Installs a global RxJava error handler only when none is set yet. Errors an emitter can no
      // longer deliver, such as onError after the subscriber disposed, are then logged as
      // warnings. This runs only after a successful lookup, because a throw on the line above
      // skips it.
      if (RxJavaPlugins.getErrorHandler() == null) {
        RxJavaPlugins.setErrorHandler(error -> LogUtil.warn("TcntDocService", "catch RxError", error));
      }
    }
    catch (Throwable e)
    {
      LogUtil.error("TcntDocService", "TcntDocService.getService", e);
    }
    return service;
  }

  public void BatchFetchExternalRoomId(long[] roomIds, String extra, ICommonStringArrayCallback callback)
  {
    // The room ids and extra string go to native unchanged, and the caller's string-array callback
    // receives the result directly.
    nativeBatchFetchExternalRoomId(this.mNativeHandle, roomIds, extra, callback);
  }

  public void CancelImportFileToTxdocTask(String taskId)
  {
    // Unlike most wrappers here, any Exception thrown by the native call is caught and logged as a
    // warning, so the caller never sees it.
    try
    {
      nativeCancelImportFileToTxdocTask(this.mNativeHandle, taskId);
    }
    catch (Exception e)
    {
      LogUtil.warn("TcntDocService", "CancelImportFileToTxdocTask error", e);
    }
  }

  @Override
  public void CheckDelDoc(String docId)
  {
  }

  public void CheckFormcolMaxMember(final WeDocProto.CheckFormcolMaxMemberReq req, final CheckFormcolMaxMemberCallback callback)
  {
    // The request is serialized before the native call. The anonymous callback below parses the
    // reply into CheckFormcolMaxMemberRsp.
    byte[] reqData = MessageNano.toByteArray(req);
    nativeCheckFormcolMaxMember(this.mNativeHandle, reqData, new Common_arrayB_Callback()
    {
      @Override
      public void onResult(int errorCode, byte[] data)
      {
        WeDocProto.CheckFormcolMaxMemberRsp rsp = null;
        try
        {
          // A failed parse is dropped silently. The caller then gets rsp null with the unchanged
          // errorCode, so it has to check both.
          rsp = WeDocProto.CheckFormcolMaxMemberRsp.parseFrom(data);
        }
        catch (Exception e) {}
        // Logs only whether a response was parsed, not its contents.
        LogUtil.info("TcntDocService", "[CheckFormcolMaxMember]", " errorCode: " + errorCode, "rsp:" + (rsp != null));
        callback.onResult(errorCode, rsp);
      }
    });
  }

  public void ConvertDocToHtml(String docId, final Doc2HtmlRspCallback callback)
  {
    // Same shape as CheckFormcolMaxMember, but a parse failure is logged as a warning before rsp
    // becomes null. The native errorMsg is forwarded unchanged.
    nativeConvertDocToHtml(this.mNativeHandle, docId, new ICommonPbDataCallback()
    {
      @Override
      public void onResult(int errorCode, String errorMsg, byte[] data)
      {
        WeDocProto.Doc2HtmlRsp rsp;
        try
        {
          rsp = WeDocProto.Doc2HtmlRsp.parseFrom(data);
        }
        catch (Exception e)
        {
          LogUtil.warn("TcntDocService", "ConvertDocToHtml", e);
          rsp = null;
        }
        callback.onResult(errorCode, errorMsg, rsp);
      }
    });
  }

  public void ConvertTextToDoc(byte[] data, ICommonPbDataCallback callback)
  {
    // The input bytes are passed through as is, and the caller's callback receives the raw result
    // bytes with no parsing in Java.
    nativeConvertTextToDoc(this.mNativeHandle, data, callback);
  }

  public void CreateDocWithSceneType(int docType, int sceneType, ICommonPbDataCallback callback)
  {
    // IdUtil.generateId is called afresh for every call and its value goes to native with the two
    // types. Two calls with the same docType and sceneType therefore still carry different ids.
    String str = IdUtil.generateId();
    nativeCreateDocWithSceneType(this.mNativeHandle, docType, sceneType, str, callback);
  }

  @Override
  public void CreateOneTcntDoc(String title, int docType, ICommonResultDataCallback callback)
  {
    // Passes title and docType straight through. The caller's ICommonResultDataCallback gets the
    // native result as is.
    nativeCreateOneTcntDoc(this.mNativeHandle, title, docType, callback);
  }

  @Override
  public void CreateOneTcntDocByHide(String title, int docType, ITcntGetFastJumpUrlCallback callback)
  {
    // Same inputs as CreateOneTcntDoc, but the native side reports through
    // ITcntGetFastJumpUrlCallback instead of a data callback.
    nativeCreateOneTcntDocByHide(this.mNativeHandle, title, docType, callback);
  }

  @Override
  public void DeleteOneTcntDoc(String docId, ICommonStringCallback callback)
  {
    nativeDeleteOneTcntDoc(this.mNativeHandle, docId, callback);
  }

  public void DocCollectionOperation(WeDocProto.DocCollectionReq req, ICommonPbDataCallback callback)
  {
    // The caller must parse the raw bytes its ICommonPbDataCallback receives, since no typed
    // wrapper is applied here.
    byte[] reqData = MessageNano.toByteArray(req);
    nativeDocCollectionOperation(this.mNativeHandle, reqData, callback);
  }

  public void docMemberMgr(DocMemberProto.DocMemberMgrReq req, final DocMemberMgrCallback callback)
  {
    byte[] reqData = MessageNano.toByteArray(req);
    // Uses the string-plus-bytes callback type, so errorMsg from native reaches
    // DocMemberMgrCallback together with the parsed response.
    nativeDocMemberOperation(this.mNativeHandle, reqData, new Common_string_arrayB_Callback()
    {
      @Override
      public void onResult(int errorCode, String errorMsg, byte[] data)
      {
        DocMemberProto.DocMemberMgrRsp rsp = null;
        try
        {
          // A parse failure is swallowed and leaves rsp null. The log line below records only
          // whether parsing worked.
          rsp = DocMemberProto.DocMemberMgrRsp.parseFrom(data);
        }
        catch (Exception e) {}
        LogUtil.info("TcntDocService", "[docMemberMgr]", " errorCode: " + errorCode, "errMsg:" + errorMsg, "rsp:" + (rsp != null));
        callback.onResult(errorCode, errorMsg, rsp);
      }
    });
  }

  public void DocOssLog(QyDiskOssLogProto.WedocOssLogReq req)
  {
    byte[] reqData = MessageNano.toByteArray(req);
    // Fire-and-forget: there is no caller callback, and the native result is only written to the
    // log. This happens at warn level even on success, when errCode is 0.
    ICommonPbDataCallback logCallback = new ICommonPbDataCallback()
    {
      @Override
      public void onResult(int errorCode, String errorMsg, byte[] data)
      {
        LogUtil.warn("TcntDocService", "DocOssLog: errCode: " + errorCode + "errMsg: " + errorMsg);
      }
    };
    nativeDocOssLog(this.mNativeHandle, reqData, logCallback);
  }

  public void DocSearch(WeDocProto.SearchPadReq req, final DocSearchCallback callback)
  {
    byte[] reqData = MessageNano.toByteArray(req);
    nativeDocSearch(this.mNativeHandle, reqData, new ICommonPbDataCallback()
    {
      @Override
      public void onResult(int errorCode, String errorMsg, byte[] data)
      {
        WeDocProto.SearchPadRsp rsp;
        try
        {
          // If parsing fails, the log records whether data was non-null. This tells a missing
          // payload apart from bytes that failed to parse.
          rsp = WeDocProto.SearchPadRsp.parseFrom(data);
        }
        catch (Exception e)
        {
          LogUtil.info("TcntDocService", "[DocSearch] WeDocProto.SearchPadRsp.parseFrom faild", "data:" + (data != null));
          rsp = null;
        }
        LogUtil.info("TcntDocService", "[DocSearch]", " errorCode: " + errorCode, " errorMsg: " + errorMsg, "rsp:" + (rsp != null));
        callback.onResult(errorCode, errorMsg, rsp);
      }
    });
  }

  public int DocTypeForUrl(String url)
  {
    // Synchronous. The int comes straight from native and no callback is involved.
    return nativeDocTypeForUrl(this.mNativeHandle, url);
  }

  @Override
  public void EditDocPermission(Tcntdoc.EditQQDocPermissionReq req, ICommonResultDataCallback callback)
  {
    // Serializes the permission request and gives native the caller's callback directly.
    byte[] reqData = MessageNano.toByteArray(req);
    nativeEditDocPermission(this.mNativeHandle, reqData, callback);
  }

  public void FetchDocInfo(String docId, final IQQDocItemCallback callback)
  {
    nativeFetchDocInfo(this.mNativeHandle, docId, new ICommonPbDataCallback()
    {
      @Override
      public void onResult(int errorCode, String errorMsg, byte[] data)
      {
        Tcntdoc.QQDocItem item = null;
        // Null data skips parsing entirely. In that case, and when parsing fails, item stays null
        // while errorCode and errorMsg are forwarded unchanged.
        if (data != null)
        {
          try
          {
            // Only the item field of DocInfoRsp reaches the caller. Since nano message fields are
            // null when unset, item can also be null after a successful parse.
            item = WeDocProto.DocInfoRsp.parseFrom(data).item;
          }
          catch (Exception e) {}
        }
        callback.onResult(errorCode, errorMsg, item);
      }
    });
  }

  public Observable<String> GetCache(final String key, final int type)
  {
    // Cold Observable: nothing is requested until subscription, and each subscription issues a new
    // nativeGetCache call. ICommonStringCallback carries no message, so failures surface as
    // ServiceException with an empty message. A null value with code 0 is also reported as an
    // error.
    return Observable.create(new ObservableOnSubscribe<String>()
    {
      @Override
      public void subscribe(final ObservableEmitter<String> emitter)
      {
        ICommonStringCallback resultCallback = new ICommonStringCallback()
        {
          @Override
          public void onResult(int errorCode, String value)
          {
            TcntDocService2.this.emitterCall(emitter, errorCode, "", value);
          }
        };
        TcntDocService2.this.nativeGetCache(TcntDocService2.this.mNativeHandle, key, type, resultCallback);
      }
    });
  }

  @Override
  public void GetCache(String key, int type, ICommonStringCallback callback)
  {
    // Callback form of the same cache read. Here a null value or non-zero code reaches the caller
    // unchanged instead of becoming an error.
    nativeGetCache(this.mNativeHandle, key, type, callback);
  }

  @Override
  public void GenDocJumpUrl(String shareCode, ITcntGetJumpUrlCallback callback)
  {
    // This overload takes only a share code and maps to nativeGenDocJumpUrlWithShareCode. The
    // url-and-type overload below uses nativeGenDocJumpUrl.
    nativeGenDocJumpUrlWithShareCode(this.mNativeHandle, shareCode, callback);
  }

  @Override
  public void GenDocJumpUrl(String url, int type, ITcntGetJumpUrlCallback callback)
  {
    nativeGenDocJumpUrl(this.mNativeHandle, url, type, callback);
  }

  public void GenInfoForShareToWechat(String docId, String title, int type, ICommonResultDataCallback callback)
  {
    // Plain variant with its own native entry point; it takes no withSecret or authType.
    nativeGenInfoForShareToWechat(this.mNativeHandle, docId, title, type, callback);
  }

  public void GenInfoForShareToWechatWithSecret(String docId, String title, int type, boolean withSecret, ICommonResultDataCallback callback)
  {
    // Calls the same native method as the AndAuth variant with authType fixed at 0. For example,
    // withSecret true here equals GenInfoForShareToWechatWithSecretAndAuth(docId, title, type,
    // true, 0, callback).
    nativeGenInfoForShareToWechatWithSecret(this.mNativeHandle, docId, title, type, withSecret, 0, callback);
  }

  public void GenInfoForShareToWechatWithSecretAndAuth(String docId, String title, int type, boolean withSecret, int authType, ICommonResultDataCallback callback)
  {
    nativeGenInfoForShareToWechatWithSecret(this.mNativeHandle, docId, title, type, withSecret, authType, callback);
  }

  public Observable<WeDocProto.GenRoomChatTicketRsp> GenRoomChatTicket(final long roomId)
  {
    return Observable.create(new ObservableOnSubscribe<WeDocProto.GenRoomChatTicketRsp>()
    {
      @Override
      public void subscribe(final ObservableEmitter<WeDocProto.GenRoomChatTicketRsp> emitter)
      {
        ICommonPbDataCallback resultCallback = new ICommonPbDataCallback()
        {
          @Override
          public void onResult(int errorCode, String errorMsg, byte[] data)
          {
            WeDocProto.GenRoomChatTicketRsp rsp = null;
            try
            {
              // If parsing fails, rsp stays null and emitterCall turns that into onError even when
              // errorCode is 0. A garbled success therefore reaches the subscriber as
              // ServiceException(0, errorMsg).
              rsp = WeDocProto.GenRoomChatTicketRsp.parseFrom(data);
            }
            catch (Exception e) {}
            TcntDocService2.this.emitterCall(emitter, errorCode, errorMsg, rsp);
          }
        };
        TcntDocService2.this.nativeGenRoomChatTicket(TcntDocService2.this.mNativeHandle, roomId, resultCallback);
      }
    });
  }

  public void GenerateDocTemplate(String docId, ICommonResultDataCallback callback)
  {
    nativeGenerateDocTemplate(this.mNativeHandle, docId, callback);
  }

  public Observable<byte[]> GetCollectTplList(final String key, final boolean refresh, final int type)
  {
    return Observable.create(new ObservableOnSubscribe<byte[]>()
    {
      @Override
      public void subscribe(final ObservableEmitter<byte[]> emitter)
      {
        ICommonPbDataCallback resultCallback = new ICommonPbDataCallback()
        {
          @Override
          public void onResult(int errorCode, String errorMsg, byte[] data)
          {
            // Emits the raw bytes without parsing, so the subscriber decodes them. Null bytes with
            // code 0 still become an error.
            TcntDocService2.this.emitterCall(emitter, errorCode, errorMsg, data);
          }
        };
        TcntDocService2.this.nativeGetCollectTplList(TcntDocService2.this.mNativeHandle, key, refresh, type, resultCallback);
      }
    });
  }

  @Override
  public void GetDocFastJumpUrlForDirectOpen(String url, String docId, ITcntGetFastJumpUrlCallback callback)
  {
    // Forwards url and docId. The native side answers through ITcntGetFastJumpUrlCallback.
    nativeGetDocFastJumpUrlForDirectOpen(this.mNativeHandle, url, docId, callback);
  }

  @Override
  public void GetDocFastJumpUrlForPrepare(String url, String docId, ITcntPrepareFastJumpUrlCallback callback)
  {
    // Prepare and force-prepare differ only in which native method they call. Both report through
    // ITcntPrepareFastJumpUrlCallback.
    nativeGetDocFastJumpUrlForPrepare(this.mNativeHandle, url, docId, callback);
  }

  @Override
  public void GetDocFastJumpUrlForceForPrepare(String url, String docId, ITcntPrepareFastJumpUrlCallback callback)
  {
    nativeGetDocFastJumpUrlForceForPrepare(this.mNativeHandle, url, docId, callback);
  }

  @Override
  public void GetDocFastJumpUrlFromLoacl(Tcntdoc.QQDocFastJumpReqItem item, ITcntGetFastJumpUrlCallback callback)
  {
    // The request item is serialized inline before the native call, unlike the url-based variants
    // above.
    nativeGetDocFastJumpUrlFromLoacl(this.mNativeHandle, MessageNano.toByteArray(item), callback);
  }

  public void GetDocInfoForCooperationDocConvWithDocId(String docId, final DocInfoRspCallback callback)
  {
    nativeGetDocInfoForCooperationDocConvWithDocId(this.mNativeHandle, docId, new ICommonPbDataCallback()
    {
      @Override
      public void onResult(int errorCode, String errorMsg, byte[] data)
      {
        QyDiskProto.GyDocInfo info;
        try
        {
          // A parse failure is logged as a warning and info becomes null. The native code and
          // message are forwarded unchanged.
          info = QyDiskProto.GyDocInfo.parseFrom(data);
        }
        catch (Exception e)
        {
          LogUtil.warn("TcntDocService", "GetDocInfoForCooperationDocConvWithDocId", e);
          info = null;
        }
        callback.onResult(errorCode, errorMsg, info);
      }
    });
  }

  public Tcntdoc.QQDocItem GetDocItemFromFileItem(QyDiskProto.FileItem item)
  {
    // Synchronous: native returns serialized bytes directly. A null item returns null without
    // calling native.
    if (item != null)
    {
      try
      {
        return Tcntdoc.QQDocItem.parseFrom(nativeGetDocItemFromFileItem(this.mNativeHandle, MessageNano.toByteArray(item)));
      }
      catch (Exception e)
      {
        // Any exception from the native call or from parsing also yields null, so a null result
        // alone does not show which step failed.
        return null;
      }
    }
    return null;
  }

  @Override
  public void GetDocList(int type, ICommonResultArrayDataCallback callback)
  {
    // The array-data callback receives the per-type list from native unparsed.
    nativeGetTcntDocList(this.mNativeHandle, type, callback);
  }

  public void GetDocMemberlistByDocid(Tcntdoc.GetDocMemberListReq req, IGetUserByIdCallback callback)
  {
    // Serializes the request and hands native the caller's IGetUserByIdCallback.
    nativeGetDocMemberlistByDocid(this.mNativeHandle, MessageNano.toByteArray(req), callback);
  }

  @Override
  public void GetDocPermission(String docId, boolean refresh, ICommonResultDataCallback callback)
  {
    // The refresh flag goes to native unchanged alongside docId.
    nativeGetDocPermission(this.mNativeHandle, docId, refresh, callback);
  }

  @Override
  public void GetDocUserSession(long vid, boolean refresh, IWeDocGetSessionCallback callback)
  {
    // Routes to the V2 native session call. GetTencentOfficeUserSession uses V4 with the same
    // argument list.
    nativeGetDocUserSessionV2(this.mNativeHandle, vid, refresh, callback);
  }

  @Override
  public Observable<byte[]> GetDocViewRecord(final String docId, final String cursor, final long timestamp, final int limit)
  {
    return Observable.create(new ObservableOnSubscribe<byte[]>()
    {
      @Override
      public void subscribe(final ObservableEmitter<byte[]> emitter)
      {
        ICommonPbDataCallback resultCallback = new ICommonPbDataCallback()
        {
          @Override
          public void onResult(int errorCode, String errorMsg, byte[] data)
          {
            // The cursor, timestamp and limit inputs go to native unchanged. The subscriber gets
            // the raw reply bytes as the single item.
            TcntDocService2.this.emitterCall(emitter, errorCode, errorMsg, data);
          }
        };
        TcntDocService2.this.nativeGetDocViewRecord(TcntDocService2.this.mNativeHandle, docId, cursor, timestamp, limit, resultCallback);
      }
    });
  }

  public void GetFakeFileItemByDocId(String docId, final GetFakeFileItemByDocIdCallback callback)
  {
    nativeGetFakeFileItemByDocId(this.mNativeHandle, docId, new Common_string_arrayB_Callback()
    {
      @Override
      public void onResult(int errorCode, String errorMsg, byte[] data)
      {
        QyDiskProto.FileItem item;
        try
        {
          // A parse failure is logged as a warning and item becomes null. The info log records the
          // code, message and whether an item exists.
          item = QyDiskProto.FileItem.parseFrom(data);
        }
        catch (Exception e)
        {
          LogUtil.warn("TcntDocService", "GetFakeFileItemByDocId", e);
          item = null;
        }
        LogUtil.info("TcntDocService", "[GetFakeFileItemByDocId]", " errorCode: " + errorCode, "errMsg:" + errorMsg, "fileItem:" + (item != null));
        callback.onResult(errorCode, errorMsg, item);
      }
    });
  }

  public QyDiskProto.FileItem GetFakeFileItemFromDocItem(Tcntdoc.QQDocItem item)
  {
    // Mirror of GetDocItemFromFileItem in the other direction. Null input, a native exception or a
    // parse exception all give null.
    if (item != null)
    {
      try
      {
        return QyDiskProto.FileItem.parseFrom(nativeGetFakeFileItemFromDocItem(this.mNativeHandle, MessageNano.toByteArray(item)));
      }
      catch (Exception e)
      {
        return null;
      }
    }
    return null;
  }

  public Observable<byte[][]> GetGroupCollectDetailList(final int type, final String collectId)
  {
    // Each emitted item is the whole byte[][] from one native callback, not one element per array
    // entry. This callback type has no message, so errors carry an empty one.
    return Observable.create(new ObservableOnSubscribe<byte[][]>()
    {
      @Override
      public void subscribe(final ObservableEmitter<byte[][]> emitter)
      {
        ICommonResultArrayDataCallback resultCallback = new ICommonResultArrayDataCallback()
        {
          @Override
          public void onResult(int errorCode, byte[][] data)
          {
            TcntDocService2.this.emitterCall(emitter, errorCode, "", data);
          }
        };
        TcntDocService2.this.nativeGetGroupCollectDetailList(TcntDocService2.this.mNativeHandle, type, collectId, resultCallback);
      }
    });
  }

  public Observable<byte[][]> GetGroupCollectFillList(final long roomId)
  {
    // Same emission rule as GetGroupCollectDetailList, keyed by a room id instead of a type and
    // collect id.
    return Observable.create(new ObservableOnSubscribe<byte[][]>()
    {
      @Override
      public void subscribe(final ObservableEmitter<byte[][]> emitter)
      {
        ICommonResultArrayDataCallback resultCallback = new ICommonResultArrayDataCallback()
        {
          @Override
          public void onResult(int errorCode, byte[][] data)
          {
            TcntDocService2.this.emitterCall(emitter, errorCode, "", data);
          }
        };
        TcntDocService2.this.nativeGetGroupCollectFillList(TcntDocService2.this.mNativeHandle, roomId, resultCallback);
      }
    });
  }

  public long GetImportTxdocFileSizeBytesByFileExt(String fileExt)
  {
    // Synchronous long from native for the given extension. The four getters below return their
    // native values for fixed categories in the same way.
    return nativeGetImportTxdocFileSizeBytesByFileExt(this.mNativeHandle, fileExt);
  }

  public long GetImportTxdocFileSizeBytes_Doc()
  {
    return nativeGetImportTxdocFileSizeBytes_Doc(this.mNativeHandle);
  }

  public long GetImportTxdocFileSizeBytes_Other()
  {
    return nativeGetImportTxdocFileSizeBytes_Other(this.mNativeHandle);
  }

  public long GetImportTxdocFileSizeBytes_Sheet()
  {
    return nativeGetImportTxdocFileSizeBytes_Sheet(this.mNativeHandle);
  }

  public long GetImportTxdocFileSizeBytes_Slide()
  {
    return nativeGetImportTxdocFileSizeBytes_Slide(this.mNativeHandle);
  }

  public void GetKeyForTocImport(ICommonStringCallback callback)
  {
    // The result string arrives only through the callback.
    nativeGetKeyForTocImport(this.mNativeHandle, callback);
  }

  public void GetLatestRedPointMsg(long id, ICommonStringCallback callback)
  {
    // The native method also returns a boolean, which this wrapper discards. The caller sees only
    // what the callback delivers.
    nativeGetLatestRedPointMsg(this.mNativeHandle, id, callback);
  }

  public Observable<byte[][]> GetOldCollectList()
  {
    // Takes no input. Each subscription triggers a new native fetch and emits its byte[][] once.
    return Observable.create(new ObservableOnSubscribe<byte[][]>()
    {
      @Override
      public void subscribe(final ObservableEmitter<byte[][]> emitter)
      {
        ICommonResultArrayDataCallback resultCallback = new ICommonResultArrayDataCallback()
        {
          @Override
          public void onResult(int errorCode, byte[][] data)
          {
            TcntDocService2.this.emitterCall(emitter, errorCode, "", data);
          }
        };
        TcntDocService2.this.nativeGetOldCollectList(TcntDocService2.this.mNativeHandle, resultCallback);
      }
    });
  }

  public void GetRedPointListMsg(RpcWedoc.CooperationDocConvReq req, ICommonPbDataCallback callback)
  {
    byte[] reqData = MessageNano.toByteArray(req);
    // Serializes the request. The caller's callback receives the raw reply bytes.
    nativeGetRedPointListMsg(this.mNativeHandle, reqData, callback);
  }

  public void GetRoomInfoByVcode(WeDocProto.BatchUpdateRoomInfoReq req, final GetRoomInfoByVcodeCallback callback)
  {
    byte[] reqData = MessageNano.toByteArray(req);
    // The parsed BatchUpdateRoomInfoRsp is null when parsing fails. The code and message still
    // reach the caller unchanged.
    nativeGetRoomInfoByVcode(this.mNativeHandle, reqData, new Common_string_arrayB_Callback()
    {
      @Override
      public void onResult(int errorCode, String errorMsg, byte[] data)
      {
        WeDocProto.BatchUpdateRoomInfoRsp rsp = null;
        try
        {
          rsp = WeDocProto.BatchUpdateRoomInfoRsp.parseFrom(data);
        }
        catch (Exception e) {}
        LogUtil.info("TcntDocService", "[GetRoomInfoByVcode]", " errorCode: " + errorCode, "errMsg:" + errorMsg, "rsp:" + (rsp != null));
        callback.onResult(errorCode, errorMsg, rsp);
      }
    });
  }

  public void GetRoomVcodeById(WeDocProto.BatchWxRoomInviteReq req, final GetRoomVcodeByIdCallback callback)
  {
    byte[] reqData = MessageNano.toByteArray(req);
    // Same flow as GetRoomInfoByVcode in the reverse lookup direction, parsing
    // BatchWxRoomInviteRsp.
    nativeGetRoomVcodeById(this.mNativeHandle, reqData, new Common_string_arrayB_Callback()
    {
      @Override
      public void onResult(int errorCode, String errorMsg, byte[] data)
      {
        WeDocProto.BatchWxRoomInviteRsp rsp = null;
        try
        {
          rsp = WeDocProto.BatchWxRoomInviteRsp.parseFrom(data);
        }
        catch (Exception e) {}
        LogUtil.info("TcntDocService", "[GetRoomVcodeById]", " errorCode: " + errorCode, "errMsg:" + errorMsg, "rsp:" + (rsp != null));
        callback.onResult(errorCode, errorMsg, rsp);
      }
    });
  }

  @Override
  public void GetShareInfo(String docId, ICommonResultDataCallback callback)
  {
    nativeGetShareInfo(this.mNativeHandle, docId, callback);
  }

  @Override
  public void GetShareUrlForCreator(String docId, ICommonStringArrayCallback callback)
  {
    // Maps to nativeGetShareCodeForCreator. The callback receives the native string array
    // directly.
    nativeGetShareCodeForCreator(this.mNativeHandle, docId, callback);
  }

  @Override
  public void GetShareUrlForNoCreator(String docId, ICommonStringArrayCallback callback)
  {
    // Calls the private native GetShareUrlForNoCreator overload, which has the same name but an
    // extra leading long handle parameter. Java picks it by that signature, not by recursion.
    GetShareUrlForNoCreator(this.mNativeHandle, docId, callback);
  }

  public Observable<byte[][]> GetSmartCollectDetailList(final int type)
  {
    // Like GetGroupCollectDetailList, but keyed only by type.
    return Observable.create(new ObservableOnSubscribe<byte[][]>()
    {
      @Override
      public void subscribe(final ObservableEmitter<byte[][]> emitter)
      {
        ICommonResultArrayDataCallback resultCallback = new ICommonResultArrayDataCallback()
        {
          @Override
          public void onResult(int errorCode, byte[][] data)
          {
            TcntDocService2.this.emitterCall(emitter, errorCode, "", data);
          }
        };
        TcntDocService2.this.nativeGetSmartCollectDetailList(TcntDocService2.this.mNativeHandle, type, resultCallback);
      }
    });
  }

  public Observable<byte[][]> GetSmartCollectFillList()
  {
    return Observable.create(new ObservableOnSubscribe<byte[][]>()
    {
      @Override
      public void subscribe(final ObservableEmitter<byte[][]> emitter)
      {
        ICommonResultArrayDataCallback resultCallback = new ICommonResultArrayDataCallback()
        {
          @Override
          public void onResult(int errorCode, byte[][] data)
          {
            TcntDocService2.this.emitterCall(emitter, errorCode, "", data);
          }
        };
        TcntDocService2.this.nativeGetSmartCollectFillList(TcntDocService2.this.mNativeHandle, resultCallback);
      }
    });
  }

  public void GetSmartSheetTip(QyDiskProto.GetTipReq req, final GetSmartSheetTipCallback callback)
  {
    byte[] reqData = MessageNano.toByteArray(req);
    // GetSmartSheetTip and GetSmartSheetTipCache share request and response types and differ only
    // in the native entry point. The callback receives no message string.
    nativeGetSmartSheetTip(this.mNativeHandle, reqData, new Common_arrayB_Callback()
    {
      @Override
      public void onResult(int errorCode, byte[] data)
      {
        QyDiskProto.GetTipRsp rsp = null;
        try
        {
          rsp = QyDiskProto.GetTipRsp.parseFrom(data);
        }
        catch (Exception e) {}
        LogUtil.info("TcntDocService", "[GetSmartSheetTip]", " errorCode: " + errorCode, "rsp:" + (rsp != null));
        callback.onResult(errorCode, rsp);
      }
    });
  }

  public void GetSmartSheetTipCache(QyDiskProto.GetTipReq req, final GetSmartSheetTipCallback callback)
  {
    byte[] reqData = MessageNano.toByteArray(req);
    // A parse failure leaves rsp null. The log line names the cache variant so the two calls can
    // be told apart.
    nativeGetSmartSheetTipCache(this.mNativeHandle, reqData, new Common_arrayB_Callback()
    {
      @Override
      public void onResult(int errorCode, byte[] data)
      {
        QyDiskProto.GetTipRsp rsp = null;
        try
        {
          rsp = QyDiskProto.GetTipRsp.parseFrom(data);
        }
        catch (Exception e) {}
        LogUtil.info("TcntDocService", "[GetSmartSheetTipCache]", " errorCode: " + errorCode, "rsp:" + (rsp != null));
        callback.onResult(errorCode, rsp);
      }
    });
  }

  public int GetTcntDocSysNotifyRedDotUnreadCount()
  {
    // Synchronous read of a count straight from native.
    return nativeGetTcntDocSysNotifyRedDotUnreadCount(this.mNativeHandle);
  }

  public void GetTencentOfficeLoginInfo(boolean refresh, final ITencentOfficeLoginInfoCallback callback)
  {
    // The callback carries a subCode next to errorCode, and both are forwarded unchanged. A parse
    // failure is logged as a warning and gives rsp null.
    ICommonResultDataCallback2 loginCallback = new ICommonResultDataCallback2()
    {
      @Override
      public void onResult(int errorCode, int subCode, byte[] data)
      {
        GyLoginProto.LoginRsp rsp;
        try
        {
          rsp = GyLoginProto.LoginRsp.parseFrom(data);
        }
        catch (Exception e)
        {
          LogUtil.warn("TcntDocService", "GetTencentOfficeLoginInfo error ", e);
          rsp = null;
        }
        callback.onResult(errorCode, subCode, rsp);
      }
    };
    nativeGetTencentOfficeLoginInfo(this.mNativeHandle, refresh, loginCallback);
  }

  public int GetTencentOfficeTypeByUrl(String url)
  {
    // Synchronous int from native for the given url.
    return nativeGetTencentOfficeTypeByUrl(this.mNativeHandle, url);
  }

  public void GetTencentOfficeUserSession(long vid, boolean refresh, IWeDocGetSessionCallback callback)
  {
    // Uses the V4 native session call. GetDocUserSession uses V2 with the same arguments.
    nativeGetDocUserSessionV4(this.mNativeHandle, vid, refresh, callback);
  }

  public String ImportFileToTxdoc(Tcntdoc.WWImportFileToTxdocLocalParam param, Tcntdoc.ImportFileToTxdocReq req, final ImportFileToTxdocCallback completedCallback, final IImportFileToTxdocProgressCallback progressCallback)
  {
    byte[] paramData = MessageNano.toByteArray(param);
    byte[] reqData = MessageNano.toByteArray(req);
    // Returns the native string as soon as the call returns. Completion and progress arrive later
    // through the two wrappers, and both caller callbacks are invoked without a null check, so
    // neither may be null.
    return nativeImportFileToTxdoc(this.mNativeHandle, paramData, reqData, new ICommonResultDataISBsCallback()
    {
      @Override
      public void onResult(int errorCode, String errorMsg, byte[] data)
      {
        Tcntdoc.WWImportFileToTxdocResult result = null;
        try
        {
          // A parse failure leaves result null. The code and message are still forwarded to
          // completedCallback.
          result = Tcntdoc.WWImportFileToTxdocResult.parseFrom(data);
        }
        catch (Exception e) {}
        LogUtil.info("TcntDocService", "[ImportFileToTxdoc] completedCallback", " errorCode: " + errorCode, "errMsg:" + errorMsg, "result:" + (result != null));
        completedCallback.onResult(errorCode, errorMsg, result);
      }
    }
    , new ICommonCallback2()
    {
      @Override
      public void onResult(int current, int total)
      {
        // Every progress report is logged at info level before forwarding, so frequent updates
        // produce one log line each.
        LogUtil.info("TcntDocService", "[ImportFileToTxdoc] progressCallback", current, total);
        progressCallback.onResult(current, total);
      }
    });
  }

  public boolean IsNewCoopTencentOfficeEnabled()
  {
    // The four boolean getters here are synchronous and return the native value directly.
    return nativeIsNewCoopTencentOfficeEnabled(this.mNativeHandle);
  }

  public boolean IsTencentOfficeEnabled()
  {
    return nativeIsTencentOfficeEnabled(this.mNativeHandle);
  }

  public boolean IsTencentOfficeFromC(Tcntdoc.QQDocItem item)
  {
    // The item is serialized before the synchronous native check.
    return nativeIsTencentOfficeFromC(this.mNativeHandle, MessageNano.toByteArray(item));
  }

  public boolean IsTencentOfficeMsgModeEnabled()
  {
    return nativeIsTencentOfficeMsgModeEnabled(this.mNativeHandle);
  }

  public void MarkReadForCooperationDocCon(RpcWedoc.MarkReadForCooperationDocConvReq req, ICommonPbDataCallback callback)
  {
    byte[] reqData = MessageNano.toByteArray(req);
    // Serializes the mark-read request and passes the caller's callback to
    // nativeMarkReadForCooperationDocConv.
    nativeMarkReadForCooperationDocConv(this.mNativeHandle, reqData, callback);
  }

  public void MeetingGetDocShareInfoAndSetPermission(WeDocProto.DocGetMeetingShareInfoReq req, final MeetingGetDocShareInfoAndSetPermissionCallback callback)
  {
    byte[] reqData = MessageNano.toByteArray(req);
    // Parses DocGetMeetingShareInfoRsp. A parse failure is swallowed and gives rsp null, and the
    // log records only whether parsing worked.
    nativeMeetingGetDocShareInfoAndSetPermission(this.mNativeHandle, reqData, new Common_string_arrayB_Callback()
    {
      @Override
      public void onResult(int errorCode, String errorMsg, byte[] data)
      {
        WeDocProto.DocGetMeetingShareInfoRsp rsp = null;
        try
        {
          rsp = WeDocProto.DocGetMeetingShareInfoRsp.parseFrom(data);
        }
        catch (Exception e) {}
        LogUtil.info("TcntDocService", "[MeetingGetDocShareInfoAndSetPermission]", " errorCode: " + errorCode, "errMsg:" + errorMsg, "rsp:" + (rsp != null));
        callback.onResult(errorCode, errorMsg, rsp);
      }
    });
  }

  public void ModifyDocNotifyScope(Tcntdoc.SetNotifyScopeReq req, final ISetNotifyScopeRspCallback callback)
  {
    byte[] reqData = MessageNano.toByteArray(req);
    ICommonPbDataCallback scopeCallback = new ICommonPbDataCallback()
    {
      @Override
      public void onResult(int errorCode, String errorMsg, byte[] data)
      {
        // Logs the code, message and whether data is null before parsing, so an empty reply is
        // visible even when parsing then fails.
        LogUtil.info("TcntDocService", "ModifyDocNotifyScope()", errorCode, errorMsg, data == null);
        Tcntdoc.SetNotifyScopeRsp rsp = null;
        try
        {
          // A parse failure is logged through LogUtil.exception and rsp stays null. The callback
          // still receives the native code and message.
          rsp = Tcntdoc.SetNotifyScopeRsp.parseFrom(data);
        }
        catch (Exception e)
        {
          LogUtil.exception("QueryDocNotifyScope", "ModifyDocNotifyScope()-->onResult:", e);
        }
        callback.onResult(errorCode, errorMsg, rsp);
      }
    };
    nativeModifyDocNotifyScope(this.mNativeHandle, reqData, scopeCallback);
  }

  @Override
  public void OperateDocTransferHideToNormal(String docId, ICommonStringCallback callback)
  {
    // Passes docId through. The string callback receives the native result directly.
    nativeOperateDocTransferHideToNormal(this.mNativeHandle, docId, callback);
  }

  public String ParseForwardMsgToJson(ForwardMessageProto.DocForwardMessagesWrapper wrapper, int type)
  {
    // Synchronous: the wrapper is serialized and native returns the converted string for the given
    // type.
    byte[] wrapperData = MessageNano.toByteArray(wrapper);
    return nativeParseForwardMsgToJson(this.mNativeHandle, wrapperData, type);
  }

  public Observable<Integer> PushSmartCollectMsg(final String collectId, final String content)
  {
    // Emits the Integer 0 on success and ServiceException(errorCode, errorMsg) otherwise,
    // completing after either.
    return Observable.create(new ObservableOnSubscribe<Integer>()
    {
      @Override
      public void subscribe(final ObservableEmitter<Integer> emitter)
      {
        ICommonStringCallback resultCallback = new ICommonStringCallback()
        {
          @Override
          public void onResult(int errorCode, String errorMsg)
          {
            TcntDocService2.this.emitterCall(emitter, errorCode, errorMsg);
          }
        };
        TcntDocService2.this.nativePushSmartCollectMsg(TcntDocService2.this.mNativeHandle, collectId, content, resultCallback);
      }
    });
  }

  public void QueryDocNotifyScope(String docId, final IGetNotifyScopeRspCallback callback)
  {
    ICommonPbDataCallback scopeCallback = new ICommonPbDataCallback()
    {
      @Override
      public void onResult(int errorCode, String errorMsg, byte[] data)
      {
        // Same logging and parsing pattern as ModifyDocNotifyScope, for getNotifyScopeRsp keyed by
        // docId.
        LogUtil.info("TcntDocService", "QueryDocNotifyScope()", errorCode, errorMsg, data == null);
        Tcntdoc.getNotifyScopeRsp rsp = null;
        try
        {
          rsp = Tcntdoc.getNotifyScopeRsp.parseFrom(data);
        }
        catch (Exception e)
        {
          LogUtil.exception("TcntDocService", "QueryDocNotifyScope()-->onResult:", e);
        }
        callback.onResult(errorCode, errorMsg, rsp);
      }
    };
    nativeQueryDocNotifyScope(this.mNativeHandle, docId, scopeCallback);
  }

  public void ReportDocModify(String docId)
  {
    // Fire-and-forget, with no callback or return value.
    nativeReportDocModify(this.mNativeHandle, docId);
  }

  public String registerImportProcessCallback(final ImportOrConvertDataCallback processCallback)
  {
    // Each call builds a new wrapper around processCallback and registers it with native. Every
    // result native delivers to it is parsed into GetImportOrConverTaskRsp, with null on a parse
    // failure.
    ICommonResultDataISBsCallback importCallback = new ICommonResultDataISBsCallback()
    {
      @Override
      public void onResult(int errorCode, String errorMsg, byte[] data)
      {
        WeDocProto.GetImportOrConverTaskRsp rsp;
        try
        {
          rsp = WeDocProto.GetImportOrConverTaskRsp.parseFrom(data);
        }
        catch (Exception e)
        {
          LogUtil.exception("TcntDocService", "registerImportProcessCallback  parse Exception.", e);
          rsp = null;
        }
        LogUtil.info("TcntDocService", "[registerImportProcessCallback] ", " errorCode: " + errorCode, "errMsg:" + errorMsg, "result:" + (rsp != null));
        processCallback.onResult(errorCode, errorMsg, rsp);
      }
    };
    nativeRegisterImportProcessCallback(this.mNativeHandle, importCallback);
    return "returnVal";
  }

  public void ResetOldCollectFlag()
  {
    // Fire-and-forget call with no result.
    nativeResetOldCollectFlag(this.mNativeHandle);
  }

  @Override
  public void SaveToQYDisk(String docId, String folderId, ICommonStringCallback callback)
  {
    // Forwards docId and folderId. The string callback reports the native outcome.
    nativeSaveToQYDisk(this.mNativeHandle, docId, folderId, callback);
  }

  @Override
  public void SearchDocList(String keyword, int type, ICommonResultArrayDataCallback callback)
  {
    // The keyword and type go to native unchanged, and results arrive as raw byte arrays.
    nativeSearchTcntDocList(this.mNativeHandle, keyword, type, callback);
  }

  public void SelectSmartSheetTicket(WeDocProto.SelectSmartSheetTicketReq req, final SelectSmartSheetTicketCallback callback)
  {
    byte[] reqData = MessageNano.toByteArray(req);
    nativeSelectSmartSheetTicket(this.mNativeHandle, reqData, new Common_string_arrayB_Callback()
    {
      @Override
      public void onResult(int errorCode, String errorMsg, byte[] data)
      {
        WeDocProto.SelectSmartSheetTicketRsp rsp;
        try
        {
          // A parse failure is logged at info level with the exception message and gives rsp null
          // before the summary log.
          rsp = WeDocProto.SelectSmartSheetTicketRsp.parseFrom(data);
        }
        catch (Exception e)
        {
          LogUtil.info("TcntDocService", "[SelectSmartSheetTicket]", "error: ", e.getMessage());
          rsp = null;
        }
        LogUtil.info("TcntDocService", "[SelectSmartSheetTicket]", " errorCode: " + errorCode, "errMsg:" + errorMsg, "rsp:" + (rsp != null));
        callback.onResult(errorCode, errorMsg, rsp);
      }
    });
  }

  @Override
  public boolean SetCache(String key, String value, int type)
  {
    // Synchronous: returns the native boolean for the write directly.
    return nativeSetCache(this.mNativeHandle, key, value, type);
  }

  public void SetSmartSheetTip(QyDiskProto.SetTipReq req, final SetSmartSheetTipCallback callback)
  {
    byte[] reqData = MessageNano.toByteArray(req);
    // Same shape as GetSmartSheetTip, but for the set request, parsing SetTipRsp.
    nativeSetSmartSheetTip(this.mNativeHandle, reqData, new Common_arrayB_Callback()
    {
      @Override
      public void onResult(int errorCode, byte[] data)
      {
        QyDiskProto.SetTipRsp rsp = null;
        try
        {
          rsp = QyDiskProto.SetTipRsp.parseFrom(data);
        }
        catch (Exception e) {}
        LogUtil.info("TcntDocService", "[SetSmartSheetTip]", " errorCode: " + errorCode, "rsp:" + (rsp != null));
        callback.onResult(errorCode, rsp);
      }
    });
  }

  public void ShareQQDocInRoom(Tcntdoc.ShareQQDocInRoomReq req, final ShareQQDocInRoomCallback callback)
  {
    byte[] reqData = MessageNano.toByteArray(req);
    // Parses ShareQQDocInRoomRsp. A parse failure is swallowed, and the caller gets null with the
    // native code and message.
    nativeShareQQDocInRoom(this.mNativeHandle, reqData, new Common_string_arrayB_Callback()
    {
      @Override
      public void onResult(int errorCode, String errorMsg, byte[] data)
      {
        Tcntdoc.ShareQQDocInRoomRsp rsp = null;
        try
        {
          rsp = Tcntdoc.ShareQQDocInRoomRsp.parseFrom(data);
        }
        catch (Exception e) {}
        LogUtil.info("TcntDocService", "[ShareQQDocInRoom]", " errorCode: " + errorCode, "errMsg:" + errorMsg, "rsp:" + (rsp != null));
        callback.onResult(errorCode, errorMsg, rsp);
      }
    });
  }

  public Observable<Integer> SyncGroupCollectDetailList(final int type, final String collectId)
  {
    // The Sync* Observables returning Integer carry no list data. They emit 0 on success or a
    // ServiceException with the native message.
    return Observable.create(new ObservableOnSubscribe<Integer>()
    {
      @Override
      public void subscribe(final ObservableEmitter<Integer> emitter)
      {
        ICommonStringCallback resultCallback = new ICommonStringCallback()
        {
          @Override
          public void onResult(int errorCode, String errorMsg)
          {
            TcntDocService2.this.emitterCall(emitter, errorCode, errorMsg);
          }
        };
        TcntDocService2.this.nativeSyncGroupCollectDetailList(TcntDocService2.this.mNativeHandle, type, collectId, resultCallback);
      }
    });
  }

  public Observable<Integer> SyncGroupCollectFillList(final long roomId)
  {
    // Same completion-only signal as SyncGroupCollectDetailList, keyed by room id.
    return Observable.create(new ObservableOnSubscribe<Integer>()
    {
      @Override
      public void subscribe(final ObservableEmitter<Integer> emitter)
      {
        ICommonStringCallback resultCallback = new ICommonStringCallback()
        {
          @Override
          public void onResult(int errorCode, String errorMsg)
          {
            TcntDocService2.this.emitterCall(emitter, errorCode, errorMsg);
          }
        };
        TcntDocService2.this.nativeSyncGroupCollectFillList(TcntDocService2.this.mNativeHandle, roomId, resultCallback);
      }
    });
  }

  public Observable<byte[][]> SyncOldCollectList()
  {
    // Unlike the other Sync* methods, this one emits the byte[][] delivered by its native
    // callback, with an empty error message on failure.
    return Observable.create(new ObservableOnSubscribe<byte[][]>()
    {
      @Override
      public void subscribe(final ObservableEmitter<byte[][]> emitter)
      {
        ICommonResultArrayDataCallback resultCallback = new ICommonResultArrayDataCallback()
        {
          @Override
          public void onResult(int errorCode, byte[][] data)
          {
            TcntDocService2.this.emitterCall(emitter, errorCode, "", data);
          }
        };
        TcntDocService2.this.nativeSyncOldCollectList(TcntDocService2.this.mNativeHandle, resultCallback);
      }
    });
  }

  public Observable<Integer> SyncSmartCollectDetailList(final int type)
  {
    // Completion-only signal keyed by type. It emits 0 on success.
    return Observable.create(new ObservableOnSubscribe<Integer>()
    {
      @Override
      public void subscribe(final ObservableEmitter<Integer> emitter)
      {
        ICommonStringCallback resultCallback = new ICommonStringCallback()
        {
          @Override
          public void onResult(int errorCode, String errorMsg)
          {
            TcntDocService2.this.emitterCall(emitter, errorCode, errorMsg);
          }
        };
        TcntDocService2.this.nativeSyncSmartCollectDetailList(TcntDocService2.this.mNativeHandle, type, resultCallback);
      }
    });
  }

  public Observable<Integer> SyncSmartCollectFillList()
  {
    // Completion-only signal with no input.
    return Observable.create(new ObservableOnSubscribe<Integer>()
    {
      @Override
      public void subscribe(final ObservableEmitter<Integer> emitter)
      {
        ICommonStringCallback resultCallback = new ICommonStringCallback()
        {
          @Override
          public void onResult(int errorCode, String errorMsg)
          {
            TcntDocService2.this.emitterCall(emitter, errorCode, errorMsg);
          }
        };
        TcntDocService2.this.nativeSyncSmartCollectFillList(TcntDocService2.this.mNativeHandle, resultCallback);
      }
    });
  }

  @Override
  public void SyncTcntDoc()
  {
    // Fire-and-forget, with no callback.
    nativeSyncTcntDoc(this.mNativeHandle);
  }

  public void SyncTencentOfficeConfig()
  {
    // Blocking form with no result. SyncTencentOfficeConfigAsync below returns the parsed config
    // through a callback instead.
    nativeSyncTencentOfficeConfig(this.mNativeHandle);
  }

  public void SyncTencentOfficeConfigAsync(final ITencentOfficeConfigCallback callback)
  {
    ICommonPbDataCallback configCallback = new ICommonPbDataCallback()
    {
      @Override
      public void onResult(int errorCode, String errorMsg, byte[] data)
      {
        WeDocProto.SyncConfigRsp rsp = null;
        // Null data skips parsing. A parse failure is also swallowed, so rsp is null in both cases
        // while the code and message pass through.
        if (data != null)
        {
          try
          {
            rsp = WeDocProto.SyncConfigRsp.parseFrom(data);
          }
          catch (Exception e) {}
        }
        callback.onResult(errorCode, errorMsg, rsp);
      }
    };
    nativeSyncTencentOfficeConfigAsync(this.mNativeHandle, configCallback);
  }

  public void TryPreloadDiscussData(byte[] data, int type, int flags)
  {
    // All three inputs go to native unchanged, with no result.
    nativeTryPreloadDiscussData(this.mNativeHandle, data, type, flags);
  }

  @Override
  public void addTcntDocServiceObserver(ITcntDocServiceObserver observer)
  {
    LogUtil.error("TcntDocService", "TcntDocService.getService addTcntDocServiceObserver");
    // The bridge is created and registered with native only inside this null check. It is
    // therefore registered once per service instance, however many observers are added.
    if (this.mTcntDocObserver == null)
    {
      LogUtil.error("TcntDocService", "TcntDocService.getService addTcntDocServiceObserver init");
      this.mTcntDocObserver = new TcntDocServiceObserverInternal()
      {
        @Override
        public void OnErrorMessage(String message)
        {
          // Each bridge override relays its event by passing the observer method name as a string
          // to Notify, followed by its arguments.
          TcntDocService2.this.mTcntDocObserverList.Notify("OnErrorMessage", message);
        }

        @Override
        public void OnGetTcntDocListChanged()
        {
          TcntDocService2.this.mTcntDocObserverList.Notify("OnGetTcntDocListChanged");
        }

        @Override
        public void OnImportOrConvertProgressChange(String progress)
        {
          TcntDocService2.this.mTcntDocObserverList.Notify("OnImportOrConvertProgressChange", progress);
        }
      };
      // Registers the bridge so that native events reach the overrides above.
      nativeSetTcntDocService2Observer(this.mNativeHandle, 1, this.mTcntDocObserver);
    }
    this.mTcntDocObserverList.addObserver(observer);
  }

  @Override
  public void finalize()
  {
    // The bridge is freed only when the handle is still set and a bridge exists. Any throwable
    // from Free is swallowed, so the handle is always zeroed afterwards. A second finalize does
    // nothing because the handle is already 0.
    if (this.mNativeHandle != 0L)
      if (this.mTcntDocObserver != null)
        try
        {
          this.mTcntDocObserver.Free(52);
          this.mTcntDocObserver = null;
        }
        catch (Throwable e)
        {
        }
    this.mNativeHandle = 0L;
  }

  @Override
  public void getShareCodeInfo(Tcntdoc.GetShareCodeInfoReq req, ICommonResultDataCallback callback)
  {
    // The request is serialized inline and the caller's callback is passed straight through.
    nativeGetShareCodeInfo(this.mNativeHandle, MessageNano.toByteArray(req), callback);
  }

  public void hideDocConv(String docId)
  {
    // Fire-and-forget: the native outcome is only logged at warn level, even on success.
    ICommonStringCallback hideCallback = new ICommonStringCallback()
    {
      @Override
      public void onResult(int errorCode, String errorMsg)
      {
        LogUtil.warn("TcntDocService", "[hideDocConv]", " errorCode: " + errorCode, "errMsg:" + errorMsg);
      }
    };
    nativeHideDocConv(this.mNativeHandle, docId, hideCallback);
  }

  public boolean isDocConvValid(String docId)
  {
    // Synchronous boolean from the native validity check.
    return nativeIsCooperationDocConvValid(this.mNativeHandle, docId);
  }

  @Override
  public boolean isTcntDocCreateInMainListEnable()
  {
    // Synchronous boolean from native.
    return nativeisTcntDocCreateInMainListEnable(this.mNativeHandle);
  }

  @Override
  public void removeTcntDocServiceObserver(ITcntDocServiceObserver observer)
  {
    // Only removes the Java listener. The native bridge stays registered, and with an empty list
    // its events reach no one.
    this.mTcntDocObserverList.removeObserver(observer);
  }

  /**
   * Native entry points. Each takes the service handle first, and those with a callback report
   * their result through the passed callback object.
   */
  private native void GetShareUrlForNoCreator(long nativeHandle, String docId, ICommonStringArrayCallback callback);

  private native void nativeBatchFetchExternalRoomId(long nativeHandle, long[] roomIds, String extra, ICommonStringArrayCallback callback);

  public native void nativeCancelImportFileToTxdocTask(long nativeHandle, String taskId);

  public native void nativeCheckFormcolMaxMember(long nativeHandle, byte[] reqData, Common_arrayB_Callback callback);

  private native void nativeConvertDocToHtml(long nativeHandle, String docId, ICommonPbDataCallback callback);

  private native void nativeConvertTextToDoc(long nativeHandle, byte[] data, ICommonPbDataCallback callback);

  private native void nativeCreateDocWithSceneType(long nativeHandle, int docType, int sceneType, String id, ICommonPbDataCallback callback);

  private native void nativeCreateOneTcntDoc(long nativeHandle, String title, int docType, ICommonResultDataCallback callback);

  private native void nativeCreateOneTcntDocByHide(long nativeHandle, String title, int docType, ITcntGetFastJumpUrlCallback callback);

  private native void nativeDeleteOneTcntDoc(long nativeHandle, String docId, ICommonStringCallback callback);

  private native void nativeDocCollectionOperation(long nativeHandle, byte[] reqData, ICommonPbDataCallback callback);

  private native void nativeDocMemberOperation(long nativeHandle, byte[] reqData, Common_string_arrayB_Callback callback);

  private native void nativeDocOssLog(long nativeHandle, byte[] reqData, ICommonPbDataCallback callback);

  public native void nativeDocSearch(long nativeHandle, byte[] reqData, ICommonPbDataCallback callback);

  private native int nativeDocTypeForUrl(long nativeHandle, String url);

  private native void nativeEditDocPermission(long nativeHandle, byte[] reqData, ICommonResultDataCallback callback);

  private native void nativeFetchDocInfo(long nativeHandle, String docId, ICommonPbDataCallback callback);

  private native void nativeGenDocJumpUrl(long nativeHandle, String url, int type, ITcntGetJumpUrlCallback callback);

  private native void nativeGenDocJumpUrlWithShareCode(long nativeHandle, String shareCode, ITcntGetJumpUrlCallback callback);

  private native void nativeGenInfoForShareToWechat(long nativeHandle, String docId, String title, int type, ICommonResultDataCallback callback);

  private native void nativeGenInfoForShareToWechatWithSecret(long nativeHandle, String docId, String title, int type, boolean withSecret, int authType, ICommonResultDataCallback callback);

  private native void nativeGenRoomChatTicket(long nativeHandle, long roomId, ICommonPbDataCallback callback);

  private native void nativeGenerateDocTemplate(long nativeHandle, String docId, ICommonResultDataCallback callback);

  private native void nativeGetCache(long nativeHandle, String key, int type, ICommonStringCallback callback);

  private native void nativeGetCollectTplList(long nativeHandle, String key, boolean refresh, int type, ICommonPbDataCallback callback);

  private native void nativeGetDocFastJumpUrlForDirectOpen(long nativeHandle, String url, String docId, ITcntGetFastJumpUrlCallback callback);

  private native void nativeGetDocFastJumpUrlForPrepare(long nativeHandle, String url, String docId, ITcntPrepareFastJumpUrlCallback callback);

  private native void nativeGetDocFastJumpUrlForceForPrepare(long nativeHandle, String url, String docId, ITcntPrepareFastJumpUrlCallback callback);

  private native void nativeGetDocFastJumpUrlFromLoacl(long nativeHandle, byte[] itemData, ITcntGetFastJumpUrlCallback callback);

  public native void nativeGetDocInfoForCooperationDocConvWithDocId(long nativeHandle, String docId, ICommonPbDataCallback callback);

  private native byte[] nativeGetDocItemFromFileItem(long nativeHandle, byte[] itemData);

  private native void nativeGetDocMemberlistByDocid(long nativeHandle, byte[] reqData, IGetUserByIdCallback callback);

  private native void nativeGetDocPermission(long nativeHandle, String docId, boolean refresh, ICommonResultDataCallback callback);

  private native void nativeGetDocUserSession(long nativeHandle, long vid, boolean refresh, IWeDocGetSessionCallback callback);

  private native void nativeGetDocUserSessionV2(long nativeHandle, long vid, boolean refresh, IWeDocGetSessionCallback callback);

  private native void nativeGetDocUserSessionV4(long nativeHandle, long vid, boolean refresh, IWeDocGetSessionCallback callback);

  private native void nativeGetDocViewRecord(long nativeHandle, String docId, String cursor, long timestamp, int limit, ICommonPbDataCallback callback);

  private native byte[] nativeGetFakeFileItemFromDocItem(long nativeHandle, byte[] itemData);

  public native void nativeGetFakeFileItemByDocId(long nativeHandle, String docId, Common_string_arrayB_Callback callback);

  public native void nativeGetFormInfo(long nativeHandle, byte[] reqData, ICommonPbDataCallback callback);

  private native void nativeGetGroupCollectDetailList(long nativeHandle, int type, String collectId, ICommonResultArrayDataCallback callback);

  private native void nativeGetGroupCollectFillList(long nativeHandle, long roomId, ICommonResultArrayDataCallback callback);

  public native long nativeGetImportTxdocFileSizeBytesByFileExt(long nativeHandle, String fileExt);

  public native long nativeGetImportTxdocFileSizeBytes_Doc(long nativeHandle);

  public native long nativeGetImportTxdocFileSizeBytes_Other(long nativeHandle);

  public native long nativeGetImportTxdocFileSizeBytes_Sheet(long nativeHandle);

  public native long nativeGetImportTxdocFileSizeBytes_Slide(long nativeHandle);

  private native void nativeGetKeyForTocImport(long nativeHandle, ICommonStringCallback callback);

  private native boolean nativeGetLatestRedPointMsg(long nativeHandle, long id, ICommonStringCallback callback);

  private native void nativeGetOldCollectList(long nativeHandle, ICommonResultArrayDataCallback callback);

  public native void nativeGetRedPointListMsg(long nativeHandle, byte[] reqData, ICommonPbDataCallback callback);

  private native void nativeGetRoomInfoByVcode(long nativeHandle, byte[] reqData, Common_string_arrayB_Callback callback);

  private native void nativeGetRoomVcodeById(long nativeHandle, byte[] reqData, Common_string_arrayB_Callback callback);

  private native void nativeGetShareCodeForCreator(long nativeHandle, String docId, ICommonStringArrayCallback callback);

  private native void nativeGetShareCodeInfo(long nativeHandle, byte[] reqData, ICommonResultDataCallback callback);

  private native void nativeGetShareInfo(long nativeHandle, String docId, ICommonResultDataCallback callback);

  public native void nativeGetShieldForCooperationDocConv(long nativeHandle, byte[] reqData, ICommonPbDataCallback callback);

  private native void nativeGetSmartCollectDetailList(long nativeHandle, int type, ICommonResultArrayDataCallback callback);

  private native void nativeGetSmartCollectFillList(long nativeHandle, ICommonResultArrayDataCallback callback);

  public native void nativeGetSmartSheetTip(long nativeHandle, byte[] reqData, Common_arrayB_Callback callback);

  public native void nativeGetSmartSheetTipCache(long nativeHandle, byte[] reqData, Common_arrayB_Callback callback);

  private native void nativeGetTcntDocList(long nativeHandle, int type, ICommonResultArrayDataCallback callback);

  private native int nativeGetTcntDocSysNotifyRedDotUnreadCount(long nativeHandle);

  private native void nativeGetTencentOfficeLoginInfo(long nativeHandle, boolean refresh, ICommonResultDataCallback2 callback);

  private native int nativeGetTencentOfficeTypeByUrl(long nativeHandle, String url);

  public native void nativeGetTopForCooperationDocConv(long nativeHandle, byte[] reqData, ICommonPbDataCallback callback);

  private native void nativeGetWWMiniProgramPathForTocImport(long nativeHandle, ICommonStringCallback callback);

  private native void nativeHideDocConv(long nativeHandle, String docId, ICommonStringCallback callback);

  public native String nativeImportFileToTxdoc(long nativeHandle, byte[] paramData, byte[] reqData, ICommonResultDataISBsCallback completedCallback, ICommonCallback2 progressCallback);

  private native boolean nativeIsCooperationDocConvValid(long nativeHandle, String docId);

  private native boolean nativeIsNewCoopTencentOfficeEnabled(long nativeHandle);

  private native boolean nativeIsTencentOfficeEnabled(long nativeHandle);

  private native boolean nativeIsTencentOfficeFromC(long nativeHandle, byte[] itemData);

  private native boolean nativeIsTencentOfficeMsgModeEnabled(long nativeHandle);

  public native void nativeMarkReadForCooperationDocConv(long nativeHandle, byte[] reqData, ICommonPbDataCallback callback);

  public native void nativeMeetingGetDocShareInfoAndSetPermission(long nativeHandle, byte[] reqData, Common_string_arrayB_Callback callback);

  private native void nativeModifyDocNotifyScope(long nativeHandle, byte[] reqData, ICommonPbDataCallback callback);

  private native void nativeOperateDocTransferHideToNormal(long nativeHandle, String docId, ICommonStringCallback callback);

  private native String nativeParseForwardMsgToJson(long nativeHandle, byte[] wrapperData, int type);

  private native void nativePushSmartCollectMsg(long nativeHandle, String collectId, String content, ICommonStringCallback callback);

  private native void nativeQueryDocNotifyScope(long nativeHandle, String docId, ICommonPbDataCallback callback);

  private native void nativeRegisterImportProcessCallback(long nativeHandle, ICommonResultDataISBsCallback callback);

  private native void nativeReportDocModify(long nativeHandle, String docId);

  private native void nativeResetOldCollectFlag(long nativeHandle);

  private native void nativeSaveToQYDisk(long nativeHandle, String docId, String folderId, ICommonStringCallback callback);

  private native void nativeSearchTcntDocList(long nativeHandle, String keyword, int type, ICommonResultArrayDataCallback callback);

  public native void nativeSelectSmartSheetTicket(long nativeHandle, byte[] reqData, Common_string_arrayB_Callback callback);

  private native boolean nativeSetCache(long nativeHandle, String key, String value, int type);

  public native void nativeSetShieldForCooperationDocConv(long nativeHandle, byte[] reqData, ICommonPbDataCallback callback);

  public native void nativeSetSmartSheetTip(long nativeHandle, byte[] reqData, Common_arrayB_Callback callback);

  /**
   * Receives the bridge built in addTcntDocServiceObserver, together with the type argument 1 used
   * there.
   */
  private native void nativeSetTcntDocService2Observer(long nativeHandle, int type, TcntDocServiceObserverInternal observer);

  public native void nativeSetTopForCooperationDocConv(long nativeHandle, byte[] reqData, ICommonPbDataCallback callback);

  public native void nativeShareQQDocInRoom(long nativeHandle, byte[] reqData, Common_string_arrayB_Callback callback);

  private native void nativeSyncGroupCollectDetailList(long nativeHandle, int type, String collectId, ICommonStringCallback callback);

  private native void nativeSyncGroupCollectFillList(long nativeHandle, long roomId, ICommonStringCallback callback);

  private native void nativeSyncOldCollectList(long nativeHandle, ICommonResultArrayDataCallback callback);

  private native void nativeSyncSmartCollectDetailList(long nativeHandle, int type, ICommonStringCallback callback);

  private native void nativeSyncSmartCollectFillList(long nativeHandle, ICommonStringCallback callback);

  private native void nativeSyncTcntDoc(long nativeHandle);

  private native void nativeSyncTencentOfficeConfig(long nativeHandle);

  private native void nativeSyncTencentOfficeConfigAsync(long nativeHandle, ICommonPbDataCallback callback);

  private native void nativeTryPreloadDiscussData(long nativeHandle, byte[] data, int type, int flags);

  private native boolean nativeisTcntDocCreateInMainListEnable(long nativeHandle);

  /**
   * In each callback type here that carries a response, the response is null when parsing failed
   * or no data came back, and errorCode is the native value passed through unchanged.
   */
  public static abstract interface CheckFormcolMaxMemberCallback
  {
    public abstract void onResult(int errorCode, WeDocProto.CheckFormcolMaxMemberRsp rsp);
  }

  public static abstract interface DocInfoRspCallback
  {
    public abstract void onResult(int errorCode, String errorMsg, QyDiskProto.GyDocInfo info);
  }

  public static abstract interface Doc2HtmlRspCallback
  {
    public abstract void onResult(int errorCode, String errorMsg, WeDocProto.Doc2HtmlRsp rsp);
  }

  public static abstract interface DocMemberMgrCallback
  {
    public abstract void onResult(int errorCode, String errorMsg, DocMemberProto.DocMemberMgrRsp rsp);
  }

  public static abstract interface DocSearchCallback
  {
    public abstract void onResult(int errorCode, String errorMsg, WeDocProto.SearchPadRsp rsp);
  }

  public static abstract interface GetFakeFileItemByDocIdCallback
  {
    public abstract void onResult(int errorCode, String errorMsg, QyDiskProto.FileItem fileItem);
  }

  public static abstract interface GetRoomInfoByVcodeCallback
  {
    public abstract void onResult(int errorCode, String errorMsg, WeDocProto.BatchUpdateRoomInfoRsp rsp);
  }

  public static abstract interface GetRoomVcodeByIdCallback
  {
    public abstract void onResult(int errorCode, String errorMsg, WeDocProto.BatchWxRoomInviteRsp rsp);
  }

  public static abstract interface GetSmartSheetTipCallback
  {
    public abstract void onResult(int errorCode, QyDiskProto.GetTipRsp rsp);
  }

  public static abstract interface IGetNotifyScopeRspCallback
  {
    public abstract void onResult(int errorCode, String errorMsg, Tcntdoc.getNotifyScopeRsp rsp);
  }

  /**
   * Gets current and total exactly as native reported them. ImportFileToTxdoc logs each pair
   * before forwarding.
   */
  public static abstract interface IImportFileToTxdocProgressCallback
  {
    public abstract void onResult(int current, int total);
  }

  /**
   * The item is null when data was null or failed to parse, and also when the parsed DocInfoRsp
   * had no item.
   */
  public static abstract interface IQQDocItemCallback
  {
    public abstract void onResult(int errorCode, String errorMsg, Tcntdoc.QQDocItem item);
  }

  public static abstract interface ISetNotifyScopeRspCallback
  {
    public abstract void onResult(int errorCode, String errorMsg, Tcntdoc.SetNotifyScopeRsp rsp);
  }

  public static abstract interface ImportFileToTxdocCallback
  {
    public abstract void onResult(int errorCode, String errorMsg, Tcntdoc.WWImportFileToTxdocResult result);
  }

  public static abstract interface ImportOrConvertDataCallback
  {
    public abstract void onResult(int errorCode, String errorMsg, WeDocProto.GetImportOrConverTaskRsp rsp);
  }

  public static abstract interface ITencentOfficeConfigCallback
  {
    public abstract void onResult(int errorCode, String errorMsg, WeDocProto.SyncConfigRsp rsp);
  }

  /**
   * The only callback type here with a subCode. GetTencentOfficeLoginInfo forwards it as native
   * supplied it.
   */
  public static abstract interface ITencentOfficeLoginInfoCallback
  {
    public abstract void onResult(int errorCode, int subCode, GyLoginProto.LoginRsp rsp);
  }

  public static abstract interface MeetingGetDocShareInfoAndSetPermissionCallback
  {
    public abstract void onResult(int errorCode, String errorMsg, WeDocProto.DocGetMeetingShareInfoRsp rsp);
  }

  public static abstract interface SelectSmartSheetTicketCallback
  {
    public abstract void onResult(int errorCode, String errorMsg, WeDocProto.SelectSmartSheetTicketRsp rsp);
  }

  public static abstract interface SetSmartSheetTipCallback
  {
    public abstract void onResult(int errorCode, QyDiskProto.SetTipRsp rsp);
  }

  public static abstract interface ShareQQDocInRoomCallback
  {
    public abstract void onResult(int errorCode, String errorMsg, Tcntdoc.ShareQQDocInRoomRsp rsp);
  }

  /**
   * A non-static inner class with a private constructor, so only code inside this class can
   * subclass it, as the anonymous bridge in addTcntDocServiceObserver does. Extending
   * NativeHandleHolder is what lets finalize call Free on it.
   */
  public abstract class TcntDocServiceObserverInternal extends NativeHandleHolder
    implements ITcntDocServiceObserver
  {
    private TcntDocServiceObserverInternal()
    {
    }
  }
}
