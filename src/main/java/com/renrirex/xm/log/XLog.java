/*
 * Wraps the Logan logger. init configures it once with a cache path, the xm_logs folder, a
 * retention period and the shared key. When the stored day string differs from the current one,
 * init also writes device details and deletes expired files. Every level method writes a "millis
 * priority/tag: msg" line through Logan and flushes at once. decodeLog turns each stored file,
 * named by epoch milliseconds, into a dated text file, and getLogZipFile hands the output folder
 * to ZipUtils.
 */
package com.renrirex.xm.log;

import android.util.Log;

import com.renrirex.xm.utils.AppUtils;
import com.renrirex.xm.utils.DeviceUtils;
import com.renrirex.xm.utils.FileUtils;
import com.renrirex.xm.utils.SharePrefUtils;
import com.renrirex.xm.utils.TimeUtils;
import com.renrirex.xm.utils.ToastUtils;
import com.renrirex.xm.utils.Utils;
import com.renrirex.xm.utils.ZipUtils;
import com.dianping.logan.Logan;
import com.dianping.logan.LoganConfig;

import java.io.File;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class XLog {

    private static final String TAG = "XLog";

    /**
     * Retention in days, given to Logan and used by deleteLogFile as 14 * 24 * 60 * 60 * 1000 =
     * 1,209,600,000 ms. Because the field is a long, that product cannot overflow int.
     */
    private static final long LOG_SAVE_TIME = 14;

    private static final String LOG_FILE_DIR = "xm_logs";

    private static final String LOG_FILE_DIR_OUTPUT = "xm_logs_out";

    /**
     * 表示日志优先级最高的标记字符
     */
    private static final char ERROR = 'E';
    /**
     * The priority char goes to Logan as its int type, so 'D' is 68, 'I' is 73, 'W' is 87, 'V' is
     * 86 and 'E' is 69.
     */
    private static final char DEBUG = 'D';
    private static final char INFO = 'I';
    private static final char WARN = 'W';
    private static final char VERBOSE = 'V';

    private static final AtomicBoolean isInit = new AtomicBoolean(false);

    private static final String DEVICE_TAG = "--DEVICE--";

    private static final String SP_LOG = "sp_log";

    private static boolean enableUploadLog = false;

    /**
     * 是否启用日志上传，默认未启用
     *
     * @return 启用状态
     */
    public static boolean enableUploadLog() {
        return enableUploadLog;
    }

    /**
     * 设置日志上传，默认未启用
     *
     * @param enableUploadLog 启用状态
     */
    public static void enableUploadLog(boolean enableUploadLog) {
        XLog.enableUploadLog = enableUploadLog;
    }

    /**
     * 日志初始化
     */
    public static void init() {
        // getAndSet makes only the first call configure Logan; later calls return at once.
        if (isInit.getAndSet(true)) {
            return;
        }
        Logan.init(new LoganConfig.Builder()
                .setCachePath(Utils.getApp().getFilesDir().getAbsolutePath())
                .setPath(FileUtils.getFileByPath(LOG_FILE_DIR).getAbsolutePath())
                .setDay(LOG_SAVE_TIME)
                .setEncryptKey16(LogProtocol.LOG_ENCRYPT_KEY.getBytes())
                .setEncryptIV16(LogProtocol.LOG_ENCRYPT_KEY.getBytes())
                .build());
        // isSameDay also saves today's string, so the device lines and cleanup run once per date
        // string, even across restarts.
        if (isSameDay()) {
            return;
        }
        defaultLog();
        deleteLogFile();
    }

    public static File getLogZipFile() {
        // Output is regenerated right before zipping, so the archive reflects the logs present
        // now.
        decodeLog();
        return ZipUtils.zipFileAtPath(FileUtils.getFileByPath(LOG_FILE_DIR_OUTPUT));
    }

    public static void decodeLog() {
        try {
            List<File> allChildFile = FileUtils.getAllChildFile(LOG_FILE_DIR);
            // On failure it shows a toast and stops, and no output is produced.
            if (!FileUtils.createDir(LOG_FILE_DIR_OUTPUT)) {
                ToastUtils.showShort("创建文件夹失败");
                return;
            }
            List<File> allChildFileOutput = FileUtils.getAllChildFile(LOG_FILE_DIR_OUTPUT);
            // Clears earlier outputs so text files for logs that have since been deleted do not
            // end up in the zip.
            for (File file : allChildFileOutput) {
                file.delete();
            }
            for (File file : allChildFile) {
                String name = file.getName();
                String format = "yyyy-MM-dd";
                // A name that is not a number throws NumberFormatException, which the catch below
                // logs; files not yet processed are then skipped.
                Date date = new Date(Long.parseLong(name));
                String date2String = TimeUtils.date2String(date, format);
                String fileName = date2String + ".txt";
                // Two log files from the same day map to the same yyyy-MM-dd.txt. process opens it
                // with a truncating FileOutputStream, so only the last one processed remains.
                File outFile = FileUtils.createFile(LOG_FILE_DIR_OUTPUT + File.separator + fileName);
                // A false result is not acted on; that output file keeps whatever was written
                // before the failure.
                LogProtocol.process(file, outFile);
            }
        } catch (Exception e) {
            XLog.e(TAG, "decodeLog", e);
        }
    }

    private static boolean isSameDay() {
        SharePrefUtils sp = SharePrefUtils.getInstance(SP_LOG);
        String todayStr = TimeUtils.getCurrentDate();
        String record_day = sp.getString("record_day");
        // Any mismatch, including a value never stored before, saves today's string and returns
        // false.
        if (todayStr.equals(record_day)) {
            return true;
        } else {
            sp.put("record_day", todayStr);
            return false;
        }
    }

    private static void defaultLog() {
        // Written through i, so these lines carry INFO priority and the DEVICE_TAG tag like any
        // other entry.
        i(DEVICE_TAG, "DeviceId:" + DeviceUtils.getDeviceId());
        String appVersionName = AppUtils.getAppVersionName(AppUtils.getAppPackageName());
        i(DEVICE_TAG, "AppVersionName:" + appVersionName);
        i(DEVICE_TAG, "Model:" + DeviceUtils.getModel());
        if (DeviceUtils.isHarmonyOs()) {
            i(DEVICE_TAG, "HarmonyOsVersion:" + DeviceUtils.getHarmonyOsVersion());
        }
    }

    private static void deleteLogFile() {
        List<File> allChildFile = FileUtils.getAllChildFile(LOG_FILE_DIR);
        try {
            for (File file : allChildFile) {
                String name = file.getName();
                Date date = new Date(Long.parseLong(name));
                long currentTimeMillisLong = TimeUtils.getCurrentTimeMillisLong();
                // The comparison is strict, so a file exactly 14 days old is kept. A file 15 days
                // old differs by 1,296,000,000 ms, which exceeds the limit, and is deleted.
                if (currentTimeMillisLong - date.getTime() > LOG_SAVE_TIME * 24 * 60 * 60 * 1000) {
                    file.delete();
                }
            }
        } catch (Exception e) {
            XLog.e(TAG, "delete log", e);
        }
    }

    private static void writeToFile(char priority, String tag, String msg) {
        // Flushing after every write sends each entry to the file at once, at the cost of one
        // flush per call.
        Logan.w(TimeUtils.getCurrentMillis() + " " + priority + "/" + tag + ": " + msg, priority);
        Logan.f();
    }

    public static void http(String info) {
        DebugUtils.isDebug();
        // 73 equals the code of 'I', so HTTP entries share INFO's type, but they carry no priority
        // or tag prefix.
        Logan.w(TimeUtils.getCurrentMillis() + " " + info, 73);
        Logan.f();
    }

    public static void e(String tag, String msg) {
        if (DebugUtils.isDebug()) {
            String debugTag = "XLog:" + tag;
        }
        writeToFile(ERROR, tag, msg);
    }

    public static void e(String tag, Throwable tr) {
        if (DebugUtils.isDebug()) {
            String debugTag = "XLog:" + tag;
        }
        // Only the stack trace text is stored, and it includes the throwable's message and causes.
        writeToFile(ERROR, tag, Log.getStackTraceString(tr));
    }

    public static void e(String tag, String msg, Throwable tr) {
        if (DebugUtils.isDebug()) {
            String debugTag = "XLog:" + tag;
        }
        // The message and the stack trace become two separate entries, each with its own
        // timestamp.
        writeToFile(ERROR, tag, msg);
        writeToFile(ERROR, tag, Log.getStackTraceString(tr));
    }

    /**
     * 一般用于在catch代码块中
     */
    public static void printStackTrace(Throwable e) {
        DebugUtils.isDebug();
        writeToFile(ERROR, "XLog", Log.getStackTraceString(e));
    }

    public static void d(String tag, String msg) {
        if (DebugUtils.isDebug()) {
            String debugTag = "XLog:" + tag;
        }
        writeToFile(DEBUG, tag, msg);
    }

    public static void v(String tag, String msg) {
        if (DebugUtils.isDebug()) {
            String debugTag = "XLog:" + tag;
        }
        writeToFile(VERBOSE, tag, msg);
    }

    public static void i(String tag, String msg) {
        if (DebugUtils.isDebug()) {
            String debugTag = "XLog:" + tag;
        }
        writeToFile(INFO, tag, msg);
    }

    public static void w(String tag, String msg) {
        if (DebugUtils.isDebug()) {
            String debugTag = "XLog:" + tag;
        }
        writeToFile(WARN, tag, msg);
    }

}
