/*
 * Builds JSON POST bodies for a fluent request builder whose setters return the self type T, so
 * calls chain. A JSON object, array or string becomes text. When compression or encryption is on,
 * dataFormats turns that text into UTF-8 bytes, encrypts them with the key and vector from
 * setEncrypt, and then compresses them. The result is then passed to post as a RequestBody.
 */
package com.renrirex.xm.http.request;

import com.renrirex.xm.http.BaseRequest;
import com.renrirex.xm.log.XLog;
import com.renrirex.xm.utils.CompressUtils;
import com.renrirex.xm.utils.EncryptUtility;

import java.io.UnsupportedEncodingException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

public class BaseJSONRequest<T extends BaseJSONRequest> extends BaseRequest<T> {

    public static final MediaType MEDIA_TYPE_JSON = MediaType.get("application/json; charset=utf-8");
    public boolean enableCompress;
    public boolean enableEncryption;
    public String encryptKey;        //密钥，由setEncrypt设置
    public String encryptVector;    //16位16进制数
    /**
     * Encryption runs before compression, so a receiver must decompress first and then decrypt. If
     * a step throws, the error is logged and the bytes from the step before are kept. A failed
     * UTF-8 conversion leaves null and skips both steps.
     */
    public byte[] dataFormats(String data) {
        byte[] formatData = null;
        try {
            formatData = data.getBytes("utf-8");
        } catch (UnsupportedEncodingException e) {
            XLog.printStackTrace(e);
        }
        if (isEnableEncryption() && formatData != null) {
            formatData = EncryptUtility.encrypt(formatData, getEncryptKey(), getEncryptVector());
        }
        if (isEnableCompress() && formatData != null) {
            try {
                formatData = CompressUtils.byteCompress(formatData);
            } catch (Exception e) {
                XLog.printStackTrace(e);
            }
        }
        return formatData;
    }
    public BaseJSONRequest() {
    }

    public BaseJSONRequest(String url) {
        super(url);
    }



    /**
     * Posts an empty JSON object, which serialises to {}.
     */
    public T post() {
        return post(new JSONObject());
    }

    /**
     * The key and vector are only read when encryption is enabled, so call this before post
     * whenever setEnableEncryption(true) is used.
     */
    public T setEncrypt(String key, String ivParameter) {
        encryptKey = key;
        encryptVector = ivParameter;
        return (T) this;
    }

    public T post(JSONObject jsonObject) {
        return post(jsonObject.toString());
    }

    public T post(JSONArray jsonArray) {
        return post(jsonArray.toString());
    }

    /**
     * With neither option on, the string goes straight into the body. Otherwise the processed
     * bytes are sent, still labelled application/json.
     */
    public T post(String data) {
        if (isEnableCompress() || isEnableEncryption()) {
            byte[] data2 = dataFormats(data);
            return (T) post(RequestBody.create(MEDIA_TYPE_JSON, data2));
        } else {
            return (T) post(RequestBody.create(MEDIA_TYPE_JSON, data));
        }
    }

    public String getEncryptKey() {
        return encryptKey;
    }

    public String getEncryptVector() {
        return encryptVector;
    }

    public boolean isEnableCompress() {
        return enableCompress;
    }

    public boolean isEnableEncryption() {
        return enableEncryption;
    }

    public T setEnableCompress(boolean enableCompress) {
        this.enableCompress = enableCompress;
        return (T) this;
    }

    public T setEnableEncryption(boolean enableEncryption) {
        this.enableEncryption = enableEncryption;
        return (T) this;
    }
}
