/*
 * Tests HttpManager downloads and JSON requests against a local AppstoreServer. Here the server
 * also serves files from a fresh temporary directory under /files/. Recorder captures a download's
 * progress values, its error and its end. Each test runs the main looper until the observer
 * reports done, then checks the file on disk and the reported numbers. Stopping the server
 * beforehand gives the failure path.
 */
package com.renrirex.xm.http;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.renrirex.xm.MainLooper;
import com.renrirex.xm.http.entity.DownloadInfo;
import com.renrirex.xm.http.entity.RealResponse;
import com.renrirex.xm.http.observer.DownLoadObserver;
import com.renrirex.xm.user.http.MJsonRequest;
import com.renrirex.xm.utils.FileUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import appstore.AppstoreServer;

@RunWith(RobolectricTestRunner.class)
public class HttpManagerTest {

    private AppstoreServer server;
    /**
     * Each test writes its download's source bytes into this directory before starting the
     * download.
     */
    private File served;

    @Before
    public void startServer() throws Exception {
        served = Files.createTempDirectory("served").toFile();
        server = AppstoreServer.start(new File("stubs/appstore/users.json"), served);
        // The base address ends with "/", which the relative-request test relies on when joining
        // paths.
        HttpManager.init(server.address() + "/");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * done is set by both onError and onComplete, so the waiting loop ends on either outcome;
     * error stays null on success.
     */
    private static final class Recorder extends DownLoadObserver {
        final List<Integer> progress = new ArrayList<>();
        /**
         * volatile so that the polling test thread sees writes from whichever thread delivers the
         * callbacks.
         */
        volatile boolean done;
        volatile Throwable error;

        @Override
        public void onProgress(int p) {
            progress.add(p);
        }

        @Override
        public void onError(Throwable e) {
            error = e;
            done = true;
        }

        @Override
        public void onComplete() {
            done = true;
        }
    }

    @Test
    public void downloadWritesTheFileAndReportsProgressTo100() throws Exception {
        // Ten thousand bytes whose values cycle through 0 to 255, so a misplaced or missing chunk
        // changes the contents.
        byte[] data = new byte[10000];
        for (int i = 0; i < data.length; i++) data[i] = (byte) i;
        Files.write(new File(served, "app.apk").toPath(), data);
        Recorder recorder = new Recorder();
        // The first argument is the save path; FileUtils.getFileByPath resolves the same string to
        // read the result back.
        HttpManager.getInstance().download("/dl/app.apk", server.address() + "/files/app.apk", recorder);
        MainLooper.until(() -> recorder.done);

        assertEquals(null, recorder.error);
        assertArrayEquals(data, Files.readAllBytes(FileUtils.getFileByPath("/dl/app.apk").toPath()));
        // Progress is a percentage: the first report is 0 and the last is 100, and the total
        // matches the 10000 bytes served.
        assertEquals(Integer.valueOf(0), recorder.progress.get(0));
        assertEquals(Integer.valueOf(100), recorder.progress.get(recorder.progress.size() - 1));
        assertEquals(10000L, recorder.downloadInfo.getTotal());
    }

    @Test
    public void aDownloadInfoWithStoredProgressIsFetchedAndCountedFromTheStart() throws Exception {
        byte[] data = new byte[10000];
        for (int i = 0; i < data.length; i++) data[i] = (byte) (i * 7);
        Files.write(new File(served, "again.apk").toPath(), data);
        // The DownloadInfo is created separately so that a stored progress of 6000 can be set
        // before the download starts.
        DownloadInfo info = HttpManager.getInstance().createDownInfo("/dl/again.apk", server.address() + "/files/again.apk");
        info.setProgress(6000);
        Recorder recorder = new Recorder();
        HttpManager.getInstance().download(info, recorder);
        MainLooper.until(() -> recorder.done);

        assertEquals(null, recorder.error);
        // Even with stored progress, the saved file must equal all the served bytes, and progress
        // still ends at 100.
        assertArrayEquals(data, Files.readAllBytes(FileUtils.getFileByPath("/dl/again.apk").toPath()));
        assertEquals(Integer.valueOf(100), recorder.progress.get(recorder.progress.size() - 1));
    }

    @Test
    public void failedDownloadReportsErrorAndLeavesNoFile() {
        // The server is stopped before the download, so the connection fails and the observer gets
        // an error.
        server.stop();
        Recorder recorder = new Recorder();
        HttpManager.getInstance().download("lost.bin", server.address() + "/files/lost.bin", recorder);
        MainLooper.until(() -> recorder.done);
        assertTrue(recorder.error != null);
        // A failed download must leave no file at the save path.
        assertFalse(FileUtils.getFileByPath("lost.bin").exists());
    }

    @Test
    public void relativeUrlIsJoinedToBaseAndNon200IsAFailure() {
        AtomicReference<RealResponse> failure = new AtomicReference<>();
        // base ends with "/" and the path starts with one: they join with a single slash
        MJsonRequest.post("/mobile-appstore/service/S_BE_TM_00", new HttpCallback.JSONCallback() {
            @Override
            public void onSuccess(JSONObject response) {
            }

            @Override
            public void onFailure(RealResponse response) {
                failure.set(response);
            }
        });
        MainLooper.until(() -> failure.get() != null);
        // The server answers this unknown service with 404 and a plain-text body, and both reach
        // onFailure through RealResponse.
        assertEquals(404, failure.get().code);
        assertEquals("no such service", failure.get().result);
    }

    @Test
    public void unparsableReplyIsAnEmptyObject() {
        // A body that is not JSON is parsed into an empty JSONObject rather than throwing, so its
        // length is 0.
        assertEquals(0, new HttpCallback.JSONCallback() {
            @Override
            public void onSuccess(JSONObject response) {
            }

            @Override
            public void onFailure(RealResponse response) {
            }
        }.onParseResponse("<html>").length());
    }
}
