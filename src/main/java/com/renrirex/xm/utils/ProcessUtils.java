/*
 * Returns the running process's name. On Android P and newer it uses Application.getProcessName;
 * otherwise, or when that is empty, it reads /proc/self/cmdline. It answers "" when the file
 * cannot be read.
 */
package com.renrirex.xm.utils;

import android.app.Application;
import android.os.Build;
import android.text.TextUtils;

import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

public class ProcessUtils {

    /**
     * Works before the application is created: asks the framework, else reads /proc.
     */
    public static String getCurrentProcessName() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String name = Application.getProcessName();
            if (!TextUtils.isEmpty(name)) return name;
        }
        try (FileInputStream in = new FileInputStream("/proc/self/cmdline")) {
            byte[] buffer = new byte[256];
            // cmdline holds NUL-separated arguments, so the name is the bytes before the first
            // NUL, at most 256. A read of -1 on an empty file leaves end at 0 and gives "".
            int len = in.read(buffer);
            int end = 0;
            while (end < len && buffer[end] != 0) end++;
            return new String(buffer, 0, end, StandardCharsets.UTF_8);
        } catch (IOException e) {
            return "";
        }
    }
}
