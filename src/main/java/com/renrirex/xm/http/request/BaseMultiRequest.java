/*
 * Builds multipart form POST bodies. Text fields and files are added one at a time to a single
 * builder that this request holds, so parts accumulate across calls. post(Map) adds the map's
 * pairs last, then builds and sends the body.
 */
package com.renrirex.xm.http.request;

import com.renrirex.xm.http.BaseRequest;

import java.io.File;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class BaseMultiRequest<T extends BaseMultiRequest> extends BaseRequest<T> {
    private final MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);

    public BaseMultiRequest(String url) {
        url(url);
    }
    public T addFormDataPart( String name, String value) {
        builder.addFormDataPart(name, value);
        return (T) this;
    }

    public T addFormDataPart(String name, File file) {
        RequestBody fileBody = RequestBody.create(MediaType.parse("image/*"), file);
        builder.addFormDataPart(name, file.getName(), fileBody);
        return (T) this;
    }
    /**
     * 批量添加参数并提交
     */
    public T post(Map<String,String> params) {
        for(Map.Entry<String,String> entry : params.entrySet()){
            builder.addFormDataPart(entry.getKey(), entry.getValue());
        }
        return post(builder.build());
    }

}
