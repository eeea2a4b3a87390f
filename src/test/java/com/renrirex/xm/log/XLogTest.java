/*
 * Checks that XLog writes log lines under xm_logs in a form that does not contain their plain
 * text. It also checks that decodeLog writes them out as readable text in one file under
 * xm_logs_out, named after today's date. Setup clears XLog's private static isInit flag by
 * reflection before calling init, so each test's logging starts against that test's own files.
 */
package com.renrirex.xm.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.renrirex.xm.utils.FileUtils;
import com.renrirex.xm.utils.TimeUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

@RunWith(RobolectricTestRunner.class)
public class XLogTest {

    @Before
    public void initForThisTestsFiles() throws Exception {
        // the sandbox keeps statics between tests while each test gets new app files
        Field isInit = XLog.class.getDeclaredField("isInit");
        isInit.setAccessible(true);
        ((AtomicBoolean) isInit.get(null)).set(false);
        // init runs after the reset, so it creates its files for this test and writes its daily
        // device line again.
        XLog.init();
    }

    @Test
    public void linesWrittenEncryptedAreDecodedIntoTodaysFile() {
        XLog.i("XLogTest", "hello 日志");
        XLog.e("XLogTest", "failed", new IllegalStateException("boom"));
        XLog.decodeLog();

        List<File> out = FileUtils.getAllChildFile("xm_logs_out");
        // Both lines and the device line were written today, so decoding produces exactly one
        // output file.
        assertEquals(1, out.size());
        assertEquals(TimeUtils.getCurrentDate() + ".txt", out.get(0).getName());
        String text = FileUtils.readFile(out.get(0));
        assertTrue(text.contains(" I/XLogTest: hello 日志"));
        assertTrue(text.contains(" E/XLogTest: failed"));
        assertTrue(text.contains("java.lang.IllegalStateException: boom"));
        // what XLog.init logs once a day
        assertTrue(text.contains("I/--DEVICE--: DeviceId:"));
        // the log file itself holds no plain text
        String raw = FileUtils.readFile(FileUtils.getAllChildFile("xm_logs").get(0));
        assertTrue(!raw.contains("hello"));
    }
}
