/*
 * Runs the download and save-to-album plug-ins against a local AppstoreServer that serves files
 * out of a temp directory. setUp starts a fresh server, points HttpManager at it and builds a new
 * JsPage for every test; tearDown stops the server. Each test writes files into served, then calls
 * a plug-in through JsPage or opens DownloadDialog directly. Downloads finish off the main thread,
 * so every answer is awaited with MainLooper.until.
 */
package com.renrirex.feature.sandbox;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.renrirex.feature.common.dialog.DownloadDialog;
import com.renrirex.xm.MainLooper;
import com.renrirex.xm.http.HttpManager;
import com.renrirex.xm.utils.FileUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

import appstore.AppstoreServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DownloadPluginsTest {

    private AppstoreServer server;
    private File served;
    private JsPage page;

    @Before
    public void setUp() throws Exception {
        served = Files.createTempDirectory("served").toFile();
        // The users file is resolved against the working directory the tests run in.
        server = AppstoreServer.start(new File("stubs/appstore/users.json"), served);
        // Points HTTP requests at this test server.
        HttpManager.init(server.address());
        page = new JsPage();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private String url(String name) {
        // Files written into served are reachable under /files/<name>.
        return server.address() + "/files/" + name;
    }

    @Test
    public void downloadFileShowsProgressAndSavesToDownloads() throws Exception {
        // 30000 bytes whose last byte is 9, so a truncated copy would fail the array comparison.
        byte[] data = new byte[30000];
        data[29999] = 9;
        Files.write(new File(served, "report.pdf").toPath(), data);
        page.call("downloadFile", "{\"fileName\":\"report.pdf\",\"fileUrl\":\"" + url("report.pdf") + "\"}");
        MainLooper.until(page::answered);
        assertEquals("下载成功，保存至/Download", page.answer().getString("message"));
        // The copy in the download directory must match byte for byte.
        assertArrayEquals(data, Files.readAllBytes(new File(FileUtils.getDownloadDir(), "report.pdf").toPath()));
        DownloadDialog dialog = (DownloadDialog) page.activity.getSupportFragmentManager().findFragmentByTag("DownloadDialog");
        // The dialog stays findable by its tag after the download, with the progress text at 100%.
        assertEquals("100%", ((TextView) dialog.tvDownloadProgress).getText().toString());

        // A file name with parent-directory segments gets a failure answer.
        page.call("downloadFile", "{\"fileName\":\"../../escape.pdf\",\"fileUrl\":\"" + url("report.pdf") + "\"}");
        MainLooper.until(page::answered);
        assertEquals("下载失败", page.answer().getString("message"));
    }

    @Test
    public void leavingThePageRightAfterADownloadDoesNotCrash() throws Exception {
        Files.write(new File(served, "memo.pdf").toPath(), new byte[3000]);
        page.call("downloadFile", "{\"fileName\":\"memo.pdf\",\"fileUrl\":\"" + url("memo.pdf") + "\"}");
        MainLooper.until(page::answered);
        assertEquals("下载成功，保存至/Download", page.answer().getString("message"));
        // The page is destroyed straight after the answer, and a second of delayed work is run;
        // the test passes if nothing throws.
        page.controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void missingFileShowsTheSpinnerThenFails() throws Exception {
        AtomicReference<Object> result = new AtomicReference<>();
        // A null file is stored as the string "null", so a non-null reference always means the
        // callback has run.
        DownloadDialog dialog = new DownloadDialog("gone.bin", url("gone.bin"), f -> result.set(f == null ? "null" : f));
        dialog.show(page.activity.getSupportFragmentManager(), "d");
        // Waits until the views are bound and the spinner is showing.
        MainLooper.until(() -> dialog.pbDownloadCircleProgress != null
                && dialog.pbDownloadCircleProgress.getVisibility() == View.VISIBLE);
        // While the spinner shows, the linear progress bar stays hidden.
        assertEquals(View.GONE, dialog.pbDownloadProgress.getVisibility());
        MainLooper.until(() -> result.get() != null);
        assertEquals("null", result.get());
        // A failed download leaves no file behind.
        assertTrue(!FileUtils.getFileByPath("gone.bin").exists());
    }

    @Test
    public void savePictureToAlbumKeepsImagesOnly() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A real 40x30 blue PNG, next to a text file served under a non-image name.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(new File(served, "pic.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Files.write(new File(served, "note.txt").toPath(), "text".getBytes());

        page.call("savePictureToAlbum", "{\"url\":\"" + url("pic.png") + "\",\"name\":\"p.png\"}");
        MainLooper.until(page::answered);
        assertEquals("保存成功", page.answer().getString("message"));
        // The saved picture lands under /sandbox, resolved through FileUtils.
        assertTrue(FileUtils.getFileByPath("/sandbox/p.png").isFile());

        // Text served for a .png name is rejected.
        page.call("savePictureToAlbum", "{\"url\":\"" + url("note.txt") + "\",\"name\":\"n.png\"}");
        MainLooper.until(page::answered);
        assertEquals("保存失败", page.answer().getString("message"));

        // A name with a parent-directory segment is refused synchronously, so ask gets the failure
        // at once.
        assertEquals("保存失败", page.ask("savePictureToAlbum", "{\"url\":\"" + url("pic.png") + "\",\"name\":\"../p.png\"}").getString("message"));
    }
}
