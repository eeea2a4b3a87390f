/*
 * Hands the selected image URIs to Luban and reports each result to the selector keyed by its
 * source string: the compressed file's absolute path on success, null on failure.
 */
package com.renrirex.feature.common.selector;

import android.content.Context;
import android.net.Uri;

import com.luck.picture.lib.engine.CompressFileEngine;
import com.luck.picture.lib.interfaces.OnKeyValueResultCallbackListener;

import java.io.File;
import java.util.ArrayList;

import top.zibin.luban.Luban;
import top.zibin.luban.OnNewCompressListener;

/**
 * Compresses picked images with Luban; images under 100 KB are left as they are.
 */
public class ImageFileCompressEngine implements CompressFileEngine {

    @Override
    public void onStartCompress(Context context, ArrayList<Uri> source, OnKeyValueResultCallbackListener call) {
        // ignoreBy takes kilobytes: files under 100 KB are not compressed.
        Luban.with(context).load(source).ignoreBy(100).setCompressListener(new OnNewCompressListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String source, File compressFile) {
                // The selector may pass no callback, in which case results are dropped.
                if (call != null) call.onCallback(source, compressFile.getAbsolutePath());
            }

            @Override
            public void onError(String source, Throwable e) {
                // no compressed path: the selector keeps the original
                if (call != null) call.onCallback(source, null);
            }
        }).launch();
    }
}
