/*
 * Shared HTTP wrapper that runs plain requests and file downloads on two OkHttp clients, of which
 * only the request client logs traffic. call() resolves the URL against the base URL set by init,
 * executes it on an io thread and delivers on the main thread, mapping code 200 to onSuccess and
 * everything else, exceptions included, to onFailure. Downloads are keyed by URL in downCalls: the
 * URL is reserved before work starts, its entry later holds the live Call so cancel can abort it,
 * and it is removed when the download ends, so one URL downloads at most once at a time.
 */
package com.renrirex.xm.http;

import android.text.TextUtils;

import com.renrirex.xm.http.entity.DownloadInfo;
import com.renrirex.xm.http.entity.RealResponse;
import com.renrirex.xm.http.observer.DownLoadObserver;
import com.renrirex.xm.http.utils.HttpLoggingInterceptor;

import com.renrirex.xm.log.XLog;
import com.renrirex.xm.utils.FileUtils;
import com.renrirex.xm.utils.ToastUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;

public class HttpManager {
    private static final String TAG = "HttpManager";
    /**
     * Read in DEFAULT_UNIT, so 8 means eight seconds for read, write and connect.
     */
    public static long DEFAULT_MILLISECONDS = 8;
    public static final TimeUnit DEFAULT_UNIT = TimeUnit.SECONDS;
    private String baseUrl = "";
    /**
     * URL to its running Call; a null value marks a reserved URL whose Call does not exist yet.
     * Every access locks the map itself.
     */
    private final HashMap<String, Call> downCalls;
    private final OkHttpClient downloadClient;
    private final OkHttpClient okHttpClient;

    private HttpManager() {
        downloadClient = new OkHttpClient.Builder()
                .readTimeout(DEFAULT_MILLISECONDS, DEFAULT_UNIT)
                .writeTimeout(DEFAULT_MILLISECONDS, DEFAULT_UNIT)
                .connectTimeout(DEFAULT_MILLISECONDS, DEFAULT_UNIT)
                .build();
        okHttpClient = new OkHttpClient.Builder()
                .readTimeout(DEFAULT_MILLISECONDS, DEFAULT_UNIT)
                .writeTimeout(DEFAULT_MILLISECONDS, DEFAULT_UNIT)
                .connectTimeout(DEFAULT_MILLISECONDS, DEFAULT_UNIT)
                .addNetworkInterceptor(new HttpLoggingInterceptor())
                .build();
        downCalls = new HashMap<>();
    }

    /**
     * The JVM initializes this holder on the first getInstance call, which creates the single
     * instance once even under concurrent first calls.
     */
    public static class SingletonHolder {
        private static final HttpManager INSTANCE = new HttpManager();

        private SingletonHolder() {
        }
    }

    public static HttpManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public static void init(String baseUrl) {
        HttpManager.getInstance().setBaseUrl(baseUrl);
    }

    private void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    /**
     * Both clients are built in the constructor, so a new timeout only applies if set before the
     * first getInstance call.
     */
    public static void setTimeout(long pTimeout) {
        DEFAULT_MILLISECONDS = pTimeout;
    }

    /**
     * Makes a full GET just to read the declared length and closes the response without reading
     * the body. An unknown length (-1) or 0, a non-success status and an IOException all yield -1.
     * It blocks, so callers run it off the main thread.
     */
    private long getContentLength(String downloadUrl) {
        Request request = new Request.Builder().url(downloadUrl).build();
        try {
            Response response = downloadClient.newCall(request).execute();
            if (response.isSuccessful()) {
                long contentLength = response.body().contentLength();
                response.close();
                return contentLength == 0 || contentLength == -1 ? -1 : contentLength;
            }
            response.close();
        } catch (IOException e) {
            XLog.printStackTrace(e);
        }
        return -1;
    }

    private String getRequestUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        // Only a URL that starts with an http or https scheme is used as given.
        if (url.startsWith("http://") || url.startsWith("https://")) {
            return url;
        }

        if (url.startsWith("/") && getBaseUrl().endsWith("/")) {
            url = getBaseUrl() + url.substring(1);
        } else if (!url.startsWith("/") && !getBaseUrl().endsWith("/")) {
            url = getBaseUrl() + "/" + url;
        } else {
            url = getBaseUrl() + url;
        }

        return url;
    }

    public Disposable call(BaseRequest<?> baseRequest, HttpCallback<?> httpCallback) {
        String url = getRequestUrl(baseRequest.url);
        return Observable.create((ObservableOnSubscribe<RealResponse>) emitter -> {
                    // Built inside the emitter, so a malformed URL or missing method surfaces as
                    // an error in the failure branch below.
                    Request request = new Request.Builder()
                            .url(url)
                            .removeHeader("User-Agent")
                            .headers(baseRequest.getHeader())
                            .method(baseRequest.method, baseRequest.body)
                            .build();
                    Response response = okHttpClient.newCall(request).execute();
                    RealResponse realResponse = new RealResponse();
                    realResponse.code = response.code();
                    realResponse.errorMsg = response.message();
                    ResponseBody body = response.body();
                    if (body != null) {
                        realResponse.result = body.string();
                    }
                    emitter.onNext(realResponse);
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(httpCallback1 -> {
                    logRequest(baseRequest, httpCallback1);
                    // Only exactly 200 counts as success; a 201 or 204 goes to onFailure with the
                    // server's code and message.
                    if (httpCallback1.code == 200) {
                        httpCallback.onSuccess(httpCallback1.result);
                    } else {
                        httpCallback.onFailure(httpCallback1);
                    }
                }, throwable -> {
                    // Exceptions, timeouts included, become a RealResponse with code -1 and the
                    // exception message, so callers handle one failure type.
                    RealResponse realResponse = new RealResponse();
                    realResponse.code = -1;
                    realResponse.errorMsg = throwable.getMessage();
                    logRequest(baseRequest, realResponse);
                    if (throwable instanceof SocketTimeoutException) {
                        ToastUtils.showShort("服务器连接超时，请检查网络后重试");
                    }
                    httpCallback.onFailure(realResponse);
                });
    }

    /**
     * Writes the request body into a buffer to log it, replacing text longer than 8192 characters
     * with "...". Exceptions here are caught, so a logging failure does not stop the callback that
     * follows it.
     */
    private void logRequest(BaseRequest<?> baseRequest, RealResponse realResponse) {
        try {
            String requestText = "";
            if (baseRequest.body != null) {
                Buffer buffer = new Buffer();
                baseRequest.body.writeTo(buffer);
                requestText = buffer.readString(StandardCharsets.UTF_8);
                if (requestText.length() > 8192) {
                    requestText = "...";
                }
            }
            String log = String.format("response %s %s%n%s%n%s",
                    baseRequest.url, realResponse.code,
                    requestText, realResponse.result);
            XLog.http(log);

            if (realResponse.code != 200) {
                XLog.http(String.format("%s %s%n%s",
                        baseRequest.url, realResponse.code,
                        realResponse.errorMsg));
            }
        } catch (Exception e) {
            XLog.e(TAG, "logRequest", e);
        }
    }

    /**
     * Aborts the running Call if there is one and frees the URL in any case, including a
     * reservation that has no Call yet.
     */
    public void cancel(String url) {
        synchronized (downCalls) {
            Call call = downCalls.get(url);
            if (call != null) {
                call.cancel();
            }
            downCalls.remove(url);
        }
    }

    /**
     * Checks and reserves under one lock, so two concurrent downloads of a URL cannot both pass. A
     * false result makes the download filter drop the URL, and that observer sees only onComplete.
     */
    private boolean reserveCall(String url) {
        synchronized (downCalls) {
            if (downCalls.containsKey(url)) {
                return false;
            }
            downCalls.put(url, null);
            return true;
        }
    }

    public void download(String fileName, String url) {
        download(fileName, url, new DownLoadObserver() {
            @Override
            public void onComplete() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onProgress(int progress) {
            }
        });
    }

    /**
     * subscribeOn puts the whole chain, the blocking length request included, on an io thread, and
     * observeOn delivers events on the main thread. doOnError sits above DownloadSubscribe, so it
     * releases the reservation only when creating the DownloadInfo fails; DownloadSubscribe clears
     * its own entry.
     */
    public void download(String fileName, String url, DownLoadObserver downLoadObserver) {
        Observable.just(url)
                .filter(s -> reserveCall(s))
                .flatMap((Function<String, ObservableSource<DownloadInfo>>)
                        s -> Observable.just(createDownInfo(fileName, s)))
                .doOnError(e -> cancel(url))
                .flatMap((Function<DownloadInfo, ObservableSource<DownloadInfo>>)
                        downloadInfo -> Observable.create(new DownloadSubscribe(downloadInfo)))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(downLoadObserver);
    }

    /**
     * Skips the length request, so the total already stored on the given info is kept.
     */
    public void download(DownloadInfo pDownloadInfo, DownLoadObserver downLoadObserver) {
        // Like the method above, but reuses the given DownloadInfo. The file is written anew, so
        // the byte count starts again from 0.
        Observable.just(pDownloadInfo.getUrl())
                .filter(s -> reserveCall(s))
                .flatMap((Function<String, ObservableSource<DownloadInfo>>)
                        s -> Observable.just(pDownloadInfo))
                .flatMap((Function<DownloadInfo, ObservableSource<DownloadInfo>>)
                        downloadInfo -> Observable.create(new DownloadSubscribe(downloadInfo)))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(downLoadObserver);
    }

    public DownloadInfo createDownInfo(String fileName, String url) {
        DownloadInfo downloadInfo = new DownloadInfo(url);
        long contentLength = getContentLength(url);
        downloadInfo.setTotal(contentLength);
        downloadInfo.setFileName(fileName);
        return downloadInfo;
    }

    /**
     * Streams one download into its file, emitting the same DownloadInfo instance after every
     * chunk with its progress updated.
     */
    public class DownloadSubscribe implements ObservableOnSubscribe<DownloadInfo> {
        private final DownloadInfo downloadInfo;

        public DownloadSubscribe(DownloadInfo downloadInfo) {
            this.downloadInfo = downloadInfo;
        }

        @Override
        public void subscribe(ObservableEmitter<DownloadInfo> emitter) throws IOException {
            String url = downloadInfo.getUrl();
            long downloadLength = 0;
            downloadInfo.setProgress(downloadLength);
            emitter.onNext(downloadInfo);

            // Because Accept-Encoding is set explicitly, OkHttp does not decompress the body, so
            // bytes are saved as the server sends them.
            Request request = new Request.Builder()
                    .addHeader("Accept-Encoding", "gzip, deflate, br")
                    .addHeader("Connection", "keep-alive")
                    .addHeader("Accept", "*/*")
                    .addHeader("LOG", "false")
                    .url(url).build();
            Call call = downloadClient.newCall(request);
            synchronized (downCalls) {
                // Replaces the reservation's null with the live Call so cancel(url) can abort it.
                downCalls.put(url, call);
            }

            Response response;
            File file = null;
            InputStream inputStream = null;
            FileOutputStream fileOutputStream = null;

            try {
                response = call.execute();
                // A non-success status is turned into an IOException so it takes the same error
                // path as a network failure.
                if (!response.isSuccessful()) {
                    response.close();
                    throw new IOException("HTTP " + response.code());
                }
                file = FileUtils.createFile(downloadInfo.getFileName());
                inputStream = response.body().byteStream();
                // Append mode: anything createFile leaves in the file stays before the new bytes.
                fileOutputStream = new FileOutputStream(file, true);
                byte[] buffer = new byte[2048];
                int len;
                while ((len = inputStream.read(buffer)) != -1) {
                    fileOutputStream.write(buffer, 0, len);
                    // Running byte count from 0: three full reads give 6144.
                    downloadLength += len;
                    downloadInfo.setProgress(downloadLength);
                    emitter.onNext(downloadInfo);
                }
                fileOutputStream.flush();
                synchronized (downCalls) {
                    downCalls.remove(url);
                }
            } catch (Exception e) {
                XLog.e(TAG, "down error", e);
                synchronized (downCalls) {
                    downCalls.remove(url);
                }
                emitter.onError(e);
                if (file != null && file.exists()) {
                    file.delete();
                }
            } finally {
                synchronized (downCalls) {
                    downCalls.remove(url);
                }
                if (inputStream != null) {
                    inputStream.close();
                }
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }
            }
            // After onError the emitter is already terminated and drops this onComplete, so an
            // observer sees either completion or an error, not both.
            emitter.onComplete();
        }
    }
}
