/*
 * Concrete multipart builder; fixes the self type so chained calls return MultiRequest.
 */
package com.renrirex.xm.http.request;

/**
 * 上传多个文件 +参数
 */
public class MultiRequest extends BaseMultiRequest<MultiRequest> {
    public MultiRequest(String url) {
        super(url);
    }
}
