/*
 * Downloads a JSON array of app entries over HTTP and turns it into a list of items, delivered as
 * an RxJava Single. Nothing runs until a caller subscribes, and each subscription downloads again.
 * The download runs first, then Gson parses the body in a chained Single and the parsed list is
 * stored in the items field. The result is observed on the Android main thread. Any exception
 * thrown while downloading or parsing comes out on the Single's error path.
 */
package com.tencent.wework.common.debug;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.wework.common.web.IJsonData;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class AppBrandLauncherDebugListManifestJson {

    public static String MANIFEST_URL = "https://files.example/temp/app_top100.json";
    /**
     * One client shared by every instance, so all loads go through the same client.
     */
    public static OkHttpClient httpClient = new OkHttpClient();

    /**
     * Starts empty and is replaced with a new list after each successful parse.
     */
    public ArrayList<AppBrandLauncherDebugListItem> items = new ArrayList<>(0);

    /**
     * Gson fills these fields by matching JSON keys to the field names, so names such as
     * open_count and appid must match the manifest's keys exactly.
     */
    public static class AppBrandLauncherDebugListItem implements IJsonData {
        public String name;
        /**
         * nickName starts as "", but the manifest may still set it to null. name has no default and
         * may be null.
         */
        public String nickName = "";
        public String iconUrl = "";
        public int    open_count;
        public String appid;
    }

    public Single<ArrayList<AppBrandLauncherDebugListItem>> loadItems() {
        // Because subscribeOn is applied at the end of the chain, both the download and the parse
        // run on the io scheduler, and observeOn hands the result to the main thread.
        return Single.create(new SingleOnSubscribe<String>() {
            @Override
            public void subscribe(SingleEmitter<String> emitter) throws Exception {
                Request req = new Request.Builder()
                        .url(getManifestUrl())
                        .build();

                // Blocks the current thread until the response arrives; that thread is an io
                // scheduler thread, not the main one.
                Response response = getHttpClient().newCall(req).execute();

                // Reads the whole body into memory as one string.
                emitter.onSuccess(response.body().string());
            }
        })
        .flatMap(new Function<String, SingleSource<ArrayList<AppBrandLauncherDebugListItem>>>() {
            @Override
            public SingleSource<ArrayList<AppBrandLauncherDebugListItem>> apply(final String json) throws Exception {
                return Single.create(new SingleOnSubscribe<ArrayList<AppBrandLauncherDebugListItem>>() {
                    @Override
                    public void subscribe(SingleEmitter<ArrayList<AppBrandLauncherDebugListItem>> emitter) throws Exception {
                        Gson gson = new Gson();

                        // The anonymous TypeToken subclass keeps the generic element type, which
                        // Gson needs in order to build AppBrandLauncherDebugListItem objects.
                        Type gsonType = new TypeToken<List<AppBrandLauncherDebugListItem>>(){}.getType();

                        List<AppBrandLauncherDebugListItem> list = gson.fromJson(json, gsonType);

                        // Copied into an ArrayList because Gson returns a List and the field is
                        // declared as an ArrayList.
                        setItems(AppBrandLauncherDebugListManifestJson.this, new ArrayList<>(list));

                        // Emits the same list object that was just stored, so the caller and this
                        // loader share it.
                        emitter.onSuccess(getItems(AppBrandLauncherDebugListManifestJson.this));
                    }
                });
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public static ArrayList getItems(AppBrandLauncherDebugListManifestJson json) { return json.items; }

    public static void setItems(AppBrandLauncherDebugListManifestJson json, ArrayList value) { json.items = value; }

    public static String getManifestUrl() { return MANIFEST_URL; }

    public static OkHttpClient getHttpClient() { return httpClient; }
}
