/*
 * Detects screenshots by watching the media store: startListen registers observers on the internal
 * and external image URIs, and each change re-queries the newest row of the external files table
 * on the main thread. That row counts as a screenshot only if it was taken after listening began
 * and within the last ten seconds. It must also fit the real screen size in either orientation and
 * have a lowercased path containing a keyword. Paths already reported are skipped through a
 * shared, bounded list. Creation and start/stop must happen on the main thread.
 */
package com.renrirex.feature.sandbox.screen;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.MediaStore.Images.Media;
import android.text.TextUtils;
import android.view.Display;
import android.view.WindowManager;

import com.renrirex.xm.log.XLog;
import com.renrirex.xm.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import unnamed.DeviceInfo;

/**
 * 监听截屏变化
 */
public class ScreenShotListenManager {
    private static final String TAG = "ScreenShotListenManager";
    // 只需要内容provider的数据变化中DATA、DATE_TAKEN、WIDTH、HEIGHT 这4列的值。
    private static final String[] MEDIA_PROJECTIONS_API_16 = {
            Media.DATA,
            Media.DATE_TAKEN,
            Media.WIDTH,
            Media.HEIGHT
    };
    //定义MediaContentObserver 实例，对媒体数据库的改变都会产生通知，比如有围观图片的加入（相机拍照会导致该操作）、或者删除
    private MediaContentObserver mInternalObserver;
    /**
     * Registered on Media.EXTERNAL_CONTENT_URI; stopListen unregisters and nulls both observers.
     */
    private MediaContentObserver mExternalObserver;
    /**
     * Cleared by stopListen, so setListener must be called again before a later start.
     */
    private OnScreenShotListener mListener;
    /**
     * Wall-clock millis recorded by startListen; rows with an earlier DATE_TAKEN are rejected, and
     * stopListen resets it to 0.
     */
    private long mStartListenTime;
    /**
     * Observers deliver onChange on the main looper, so all row handling runs on the UI thread.
     */
    private final Handler mUiHandler = new Handler(Looper.getMainLooper());

    /**
     * 截屏依据中的路径判断关键字
     */
    private static final String[] KEYWORDS = {
            "screenshot", "screen_shot", "screen-shot", "screen shot",
            "screencapture", "screen_capture", "screen-capture", "screen capture",
            "screencap", "screen_cap", "screen-cap", "screen cap",
    };
    /**
     * Static and measured only while null, so the first constructor call fixes it for every later
     * instance.
     */
    private static Point sScreenRealSize;
    /**
     * 已回调过的路径
     */
    private static final List<String> sHasCallbackPaths = new ArrayList<>();

    private ScreenShotListenManager() {
        // 获取屏幕真实的分辨率
        if (sScreenRealSize == null) {
            sScreenRealSize = getRealScreenSize();
            if (sScreenRealSize != null) {
                XLog.i(TAG, "Screen Real Size: " + sScreenRealSize.x + " * " + sScreenRealSize.y);
            } else {
                XLog.e(TAG, "Get screen real size failed.");
            }
        }
    }

    /**
     * Throws IllegalStateException off the main thread; the fourth stack element, when present, is
     * added to the message to hint at the calling site.
     */
    private static void assertInMainThread() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            StackTraceElement[] elements = Thread.currentThread().getStackTrace();
            String methodMsg = null;
            if (elements != null && elements.length >= 4) {
                methodMsg = elements[3].toString();
            }
            throw new IllegalStateException("Call the method must be in main thread: " + methodMsg);
        }
    }

    /**
     * Returns true for a path already reported; otherwise records it and returns false. The list
     * is shared by all instances: at 20 entries the oldest 5 are dropped before adding, so after
     * the first trim it holds 16 to 20 paths.
     */
    private boolean checkCallback(String imagePath) {
        if (sHasCallbackPaths.contains(imagePath)) {
            XLog.d(TAG, "ScreenShot: imgPath has done; imagePath = " + imagePath);
            return true;
        }
        // 大概缓存15~20条记录便可
        if (sHasCallbackPaths.size() >= 20) {
            sHasCallbackPaths.subList(0, 5).clear();
        }
        sHasCallbackPaths.add(imagePath);
        return false;
    }

    private boolean checkScreenShot(String data, long dateTaken, int width, int height) {
        // iTime is only logged, and the test below recomputes the age. Example: a row taken before
        // startListen is rejected, one taken 12 s ago is stale, and one taken 3 s ago goes on to
        // the size test.
        long iTime = System.currentTimeMillis() - dateTaken;
        XLog.i(TAG,"time :"+iTime);
        /*
         * 判断依据一: 时间判断
         */
        // 如果加载io则触发的则是上一次的截图！防止ContentObserver多次回调，此处过滤
        if (dateTaken < mStartListenTime || System.currentTimeMillis() - dateTaken > 10 * 1000) {
            return false;
        }

        /*
         * 判断依据二: 尺寸判断
         */
        if (sScreenRealSize != null) {
            // Accepts either orientation: on a 1080×2400 screen a 2400×1080 image passes the
            // swapped test, while 1440×2560 fails both.
            if (!(width <= sScreenRealSize.x && height <= sScreenRealSize.y
                    || height <= sScreenRealSize.x && width <= sScreenRealSize.y)) {
                return false;
            }
        }

        /*
         * 判断依据三: 路径判断
         */
        if (!TextUtils.isEmpty(data)) {
            // Lowercased so keyword matching ignores case; a null or empty path is never a
            // screenshot.
            data = data.toLowerCase();
            // 判断图片路径是否含有指定的关键字之一, 如果有, 则认为当前截屏了
            for (String keyWork : KEYWORDS) {
                if (data.contains(keyWork)) {
                    return true;
                }
            }
        } else {
            return false;
        }
        return false;
    }

    /**
     * Decodes only the bounds, so no pixels are loaded; an undecodable file leaves the returned
     * width and height at -1.
     */
    private Point getImageSize(String imagePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);
        return new Point(options.outWidth, options.outHeight);
    }

    /**
     * 获取屏幕的分辨率
     */
    private Point getRealScreenSize() {
        // The Point is created before anything that can throw, so a point is always returned; it
        // stays 0×0 when no window manager is available.
        Point screenSize = null;
        try {
            screenSize = new Point();
            WindowManager windowManager = (WindowManager) Utils.getApp().getSystemService(Context.WINDOW_SERVICE);
            if (windowManager != null) {
                Display defaultDisplay = windowManager.getDefaultDisplay();
                defaultDisplay.getRealSize(screenSize);
            }
        } catch (Exception e) {
            XLog.printStackTrace(e);
        }
        return screenSize;
    }

    private void handleMediaContentChange() {
        // The query goes to the external Files table, not the URI that fired. Only its first row,
        // the newest by DATE_ADDED, is examined.
        Uri contentUri = MediaStore.Files.getContentUri("external");
        Cursor cursor = null;
        try {
            cursor = DeviceInfo.query(
                    Utils.getApp().getApplicationContext().getContentResolver(),
                    contentUri,
                    MEDIA_PROJECTIONS_API_16,
                    null,
                    null,
                    Media.DATE_ADDED + " desc");

            if (cursor == null) {
                XLog.e(TAG, "Deviant logic.");
                return;
            }
            if (!cursor.moveToFirst()) {
                XLog.i(TAG, "Cursor no data.");
                return;
            }

            int dataIndex = cursor.getColumnIndex(Media.DATA);
            int dateTakenIndex = cursor.getColumnIndex(Media.DATE_TAKEN);
            int widthIndex = cursor.getColumnIndex(Media.WIDTH);
            int heightIndex = cursor.getColumnIndex(Media.HEIGHT);
            // 获取图片路径
            String data = cursor.getString(dataIndex);
            // 获取图片时间
            long dateTaken = cursor.getLong(dateTakenIndex);
            // 获取图片大小
            int width, height;
            // Uses the width and height columns when the cursor has them; otherwise it decodes the
            // file's bounds from the path.
            if (widthIndex >= 0 && heightIndex >= 0) {
                width = cursor.getInt(widthIndex);
                height = cursor.getInt(heightIndex);
            } else {
                // 没有宽高列时, 宽高要手动获取
                Point size = getImageSize(data);
                width = size.x;
                height = size.y;
            }
            handleMediaRowData(data, dateTaken, width, height);
        } catch (Exception e) {
            XLog.printStackTrace(e);
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
    }

    /**
     * 处理获取到的一行数据
     */
    private void handleMediaRowData(String data, long dateTaken, int width, int height) {
        // A confirmed screenshot is delivered only when a listener is set and the path is new;
        // checkCallback records the path only when a listener exists.
        if (checkScreenShot(data, dateTaken, width, height)) {
            XLog.d(TAG, "ScreenShot: path = " + data
                    + "; size = " + width + " * " + height
                    + "; date = " + dateTaken);
            if (mListener != null && !checkCallback(data)) {
                mListener.onShot(data);
            }
        } else {
            // 如果在观察区间media数据还是变化了， 不是截屏
            XLog.w(TAG, "Media content changed, but not screenshot: path = " + data
                    + "; size = " + width + " * " + height
                    + "; date = " + dateTaken);
        }
    }

    public static ScreenShotListenManager newInstance() {
        assertInMainThread();
        return new ScreenShotListenManager();
    }

    /**
     * 启动监听
     */
    public void startListen() {
        assertInMainThread();

        // 记录开始监听的时间戳
        mStartListenTime = System.currentTimeMillis();

        // 创建内容观察者
        mInternalObserver = new MediaContentObserver(mUiHandler);
        // Each start creates fresh observers, while stopListen unregisters only the ones currently
        // held, so pair every start with a stop.
        mExternalObserver = new MediaContentObserver(mUiHandler);

        // 注册内容观察者
        Utils.getApp().getContentResolver().registerContentObserver(
                Media.INTERNAL_CONTENT_URI,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q,
                mInternalObserver
        );
        // The second argument enables descendant notifications on Android 10 and later only.
        Utils.getApp().getContentResolver().registerContentObserver(
                Media.EXTERNAL_CONTENT_URI,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q,
                mExternalObserver
        );
        XLog.i(TAG, "ScreenShotListenManager  startListen");
    }

    /**
     * 停止监听
     */
    public void stopListen() {
        assertInMainThread();

        // 注销内容观察者
        if (mInternalObserver != null) {
            try {
                Utils.getApp().getContentResolver().unregisterContentObserver(mInternalObserver);
            } catch (Exception e) {
                XLog.printStackTrace(e);
            }
            // Each observer is unregistered in its own try, so a failure on one still releases the
            // other; both fields are nulled either way.
            mInternalObserver = null;
        }
        if (mExternalObserver != null) {
            try {
                Utils.getApp().getContentResolver().unregisterContentObserver(mExternalObserver);
            } catch (Exception e) {
                XLog.printStackTrace(e);
            }
            mExternalObserver = null;
        }

        // 清空数据
        mStartListenTime = 0;
        mListener = null;
    }

    public static void dispatchMediaChange(ScreenShotListenManager manager) {
        manager.handleMediaContentChange();
    }

    /**
     * INSTANCE is built through newInstance on first access to ScreenShotHolder, so that access
     * must be on the main thread or class initialization fails with ExceptionInInitializerError.
     */
    public static ScreenShotListenManager getInstance() {
        return ScreenShotHolder.INSTANCE;
    }

    public void setListener(OnScreenShotListener mListener) {
        this.mListener = mListener;
    }

    /**
     * 截屏监听类
     */
    public interface OnScreenShotListener {
        void onShot(String imagePath);
    }

    public static class ScreenShotHolder {
        private ScreenShotHolder() {
        }

        public static ScreenShotListenManager INSTANCE = ScreenShotListenManager.newInstance();
    }

    /**
     * 监听 多媒体数据变化的内容观察者
     */
    public class MediaContentObserver extends ContentObserver {
        public MediaContentObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {
            XLog.i(TAG, "ScreenShotListenManager  MediaContentObserver  onChange");
            super.onChange(selfChange);
            // 监听改变时处理内容变化
            dispatchMediaChange(ScreenShotListenManager.this);
        }
    }
}
