/*
 * Tests QyDiskEngine's disk actions over the DiskEngine data. These cover saving bytes into the
 * current zone through FileItemActionCallback and FileBytesActionCallback, and building forward
 * message lists through ForwardItemsSubscriber. The engine learns zones only after
 * QyDiskService.FetchSpaceList() followed by a main-looper idle. A save requested while no zone is
 * known is held, and it runs once a zone is added.
 */
package com.tencent.wework.qydisk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.tencent.wework.msg.api.IMsgItem;
import com.tencent.wework.qydisk.api.IQyDiskFile;
import com.tencent.wework.qydisk.controller.FileBytesActionCallback;
import com.tencent.wework.qydisk.controller.FileItemActionCallback;
import com.tencent.wework.qydisk.controller.ForwardItemsSubscriber;
import com.tencent.wework.qydisk.controller.QyDiskEngine;
import com.tencent.wework.qydisk.proto.QyDiskProto;
import com.tencent.weworklocal.foundation.logic.QyDiskService;

import engine.DiskEngine;

import io.reactivex.Observable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class QyDiskActionsTest {
    /**
     * This is the shared singleton, so its current zone carries over between tests; each test sets
     * the zone again by fetching the space list.
     */
    private final QyDiskEngine engine = QyDiskEngine.getInstance();

    @Before
    public void freshDisk() {
        // Reloading the JSON before every test restores any zones and files that earlier tests
        // changed.
        DiskEngine.load(new File("stubs/engine/disk-engine.json"));
    }

    @Test
    public void deferredFileActionRunsOnceTheZoneArrives() throws Exception {
        // A disk with no zone yet: the space list comes back empty.
        File noZones = File.createTempFile("disk", ".json");
        // A disk with empty zone and file arrays is written to a temp file and loaded in place of
        // the usual data.
        Files.write(noZones.toPath(), "{\"zones\": [], \"files\": []}".getBytes(StandardCharsets.UTF_8));
        DiskEngine.load(noZones);
        // Fetching the space list and then idling is how the engine picks up zones; with none
        // present, getCurrentZone() stays null.
        QyDiskService.getService().FetchSpaceList();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(engine.getCurrentZone());

        QyDiskProto.FileItem item = new QyDiskProto.FileItem();
        item.fileId = "f-report";
        item.name = "report.txt";
        byte[] data = "q3 report".getBytes(StandardCharsets.UTF_8);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The callback is given success code 0 with an empty SpaceItem array. With no current zone
        // the save is deferred, so "f-report" does not exist yet.
        new FileItemActionCallback(engine, activity, data, item).onResult(0, "", new QyDiskProto.SpaceItem[0]);
        assertNull(DiskEngine.get().file("f-report"));

        // Adding zone 7 and idling releases the held save, so the file lands in zone 7 with
        // exactly the same bytes.
        DiskEngine.get().addZone(7, "Shared");
        shadowOf(Looper.getMainLooper()).idle();
        DiskEngine.DiskFile saved = DiskEngine.get().file("f-report");
        assertNotNull(saved);
        assertEquals(7, saved.zone);
        assertArrayEquals(data, saved.content);
    }

    @Test
    public void fileBytesActionTellsItsCallbackTheSavedFileOrTheError() throws Exception {
        List<Object[]> answers = new ArrayList<>();
        // Each callback call is recorded as {code, file}, so the answers can be checked in order
        // by index.
        IQyDiskFile.Callback callback = (code, file) -> answers.add(new Object[]{code, file});
        byte[] data = "minutes".getBytes(StandardCharsets.UTF_8);
        QyDiskService.getService().FetchSpaceList();
        shadowOf(Looper.getMainLooper()).idle();
        // With the default data loaded and fetched, the first answer is code 0 plus the saved
        // FileItem, and its fileId leads to the stored bytes.
        new FileBytesActionCallback(engine, data, callback).onResult(0, "", new QyDiskProto.SpaceItem[0]);
        assertEquals(0, answers.get(0)[0]);
        assertArrayEquals(data, DiskEngine.get().file(((QyDiskProto.FileItem) answers.get(0)[1]).fileId).content);

        File noZones = File.createTempFile("disk", ".json");
        Files.write(noZones.toPath(), "{\"zones\": [], \"files\": []}".getBytes(StandardCharsets.UTF_8));
        DiskEngine.load(noZones);
        QyDiskService.getService().FetchSpaceList();
        shadowOf(Looper.getMainLooper()).idle();
        // Called directly with a null item and no zone, the action answers ERR_NO_ZONE with no
        // file; this is the second recorded entry.
        engine.handleFileBytesAction(data, null, callback);
        assertEquals(DiskEngine.ERR_NO_ZONE, answers.get(1)[0]);
        assertNull(answers.get(1)[1]);
    }

    @Test
    public void forwardPipelineBuildsOneMessagePerFile() {
        QyDiskProto.FileItem plan = new QyDiskProto.FileItem();
        Map<String, Object> infoById = new HashMap<>();
        infoById.put("f-plan", plan);
        List<String> ids = Arrays.asList("f-plan", "f-notes");

        // blockingFirst takes the first list emitted. In this mode there is one card per id,
        // including "f-notes", which has no entry in infoById.
        List<IMsgItem> cards = Observable.create(new ForwardItemsSubscriber(true, ids, infoById, 0)).blockingFirst();
        assertEquals(2, cards.size());
        QyDiskEngine.ForwardFile first = (QyDiskEngine.ForwardFile) cards.get(0).getFileContent();
        // The ids resolve through the disk data: "f-plan" gives store id "st-plan" and DFS id
        // "dfs-plan", and info equals the map's entry.
        assertEquals("st-plan", first.storeId);
        assertEquals(plan, first.info);
        assertEquals("dfs-plan", first.forwardInfo.storeInfo.dfsStoreId);

        // With false and 3, each store id has the form "fwd3-…-st-notes" and no forward info is
        // set; index 1 is "f-notes", following the order of ids.
        List<IMsgItem> copies = Observable.create(new ForwardItemsSubscriber(false, ids, infoById, 3)).blockingFirst();
        QyDiskEngine.ForwardFile notes = (QyDiskEngine.ForwardFile) copies.get(1).getFileContent();
        assertEquals("f-notes", notes.fileId);
        assertTrue(notes.storeId, notes.storeId.startsWith("fwd3-") && notes.storeId.endsWith("-st-notes"));
        assertNull(notes.forwardInfo);
    }

    @Test
    public void serviceErrorCodeGivesNoMessages() {
        List<String> ids = Arrays.asList("f-plan", "f-missing");
        // With "f-missing" among the ids and an empty info map, the service answers with an error
        // code. Both modes then emit one empty list instead of failing the stream.
        assertTrue(Observable.create(new ForwardItemsSubscriber(true, ids, new HashMap<>(), 0)).blockingFirst().isEmpty());
        assertTrue(Observable.create(new ForwardItemsSubscriber(false, ids, new HashMap<>(), 3)).blockingFirst().isEmpty());
    }
}
