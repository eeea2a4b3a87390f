package com.tencent.weworklocal.foundation.logic;

import com.tencent.wework.wedoc.tcntdoc2.collect.repo.DocBusinessException;
import com.tencent.weworklocal.foundation.callback.ITcntPrepareFastJumpUrlCallback;

import engine.DocEngine;
import io.reactivex.Emitter;
import io.reactivex.Observable;

/**
 * The document service over the document engine: the collect lists (each read from the local
 * copy, and synced from the server copy), the old collect list, the form templates and the
 * key/value cache. A list or value answers like the host's bridge: a nonzero code or no data is
 * an error carrying the code; a sync answers 0 on success and just ends on failure.
 */
public class TcntDocService2Impl extends TcntDocService2 {
    private final DocEngine engine;

    public TcntDocService2Impl(DocEngine engine) {
        super(1L);
        this.engine = engine;
    }

    private static <T> void answer(Emitter<T> s, int code, T data) {
        if (code != 0 || data == null) {
            s.onError(new DocBusinessException(code, "errcode " + code));
        } else {
            s.onNext(data);
        }
        s.onComplete();
    }

    private static void answerSync(Emitter<Integer> s, int code) {
        if (code == 0) {
            s.onNext(0);
        }
        s.onComplete();
    }

    private Observable<byte[][]> list(String key) {
        return Observable.create(s -> answer(s, engine.error("get." + key), engine.read(key)));
    }

    private Observable<Integer> sync(String key) {
        return Observable.create(s -> answerSync(s, engine.sync(key)));
    }

    @Override
    public Observable<byte[][]> GetSmartCollectDetailList(int type) {
        return list("detail." + type);
    }

    @Override
    public Observable<Integer> SyncSmartCollectDetailList(int type) {
        return sync("detail." + type);
    }

    @Override
    public Observable<byte[][]> GetSmartCollectFillList() {
        return list("fill");
    }

    @Override
    public Observable<Integer> SyncSmartCollectFillList() {
        return sync("fill");
    }

    @Override
    public Observable<byte[][]> GetGroupCollectDetailList(int type, String flag) {
        return list("group.detail." + type + "." + flag);
    }

    @Override
    public Observable<Integer> SyncGroupCollectDetailList(int type, String flag) {
        return sync("group.detail." + type + "." + flag);
    }

    @Override
    public Observable<byte[][]> GetGroupCollectFillList(long groupId) {
        return list("group.fill." + groupId);
    }

    @Override
    public Observable<Integer> SyncGroupCollectFillList(long groupId) {
        return sync("group.fill." + groupId);
    }

    @Override
    public Observable<byte[][]> GetOldCollectList() {
        return list("old");
    }

    /** The old list answers the synced records themselves. */
    @Override
    public Observable<byte[][]> SyncOldCollectList() {
        return Observable.create(s -> {
            int code = engine.sync("old");
            answer(s, code, code == 0 ? engine.read("old") : null);
        });
    }

    @Override
    public Observable<byte[]> GetCollectTplList(String iTemplateId, boolean bCollect, int internalType) {
        return Observable.create(s -> answer(s, engine.error("templates"), engine.templates(internalType)));
    }

    @Override
    public Observable<String> GetCache(String key, int type) {
        return Observable.create(s -> answer(s, 0, engine.getCache(key)));
    }

    @Override
    public boolean SetCache(String path, String data, int iRealtype) {
        engine.setCache(path, data);
        return true;
    }

    @Override
    public int DocTypeForUrlForSaas(String url) {
        return 0;
    }

    @Override
    public void GetDocFastJumpUrlForPrepareForSaas(String url, String url2, ITcntPrepareFastJumpUrlCallback callback) {
    }
}
