/*
 * Tests three attachment pickers that open a list screen from a host activity and hand their
 * result to a callback, which here stores it in delivered[0]. Customer and disk engines are loaded
 * from JSON before each test. openedScreen takes the host's last started intent, checks that it
 * targets PickerListActivity, shows the screen and idles so the rows load. The cloud-disk and
 * favourites pickers add to the caller's list and hand back that same list. The mini-program
 * picker rewrites the serialized answer inside the response it was given and hands back that
 * response.
 */
package com.tencent.wework.customerservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.google.protobuf.nano.MessageNano;
import com.tencent.wework.customerservice.utils.CloudFilePicker;
import com.tencent.wework.customerservice.utils.FavorFilePicker;
import com.tencent.wework.customerservice.utils.WeAppPicker;
import com.tencent.wework.foundation.customer_service_channel.MiniCustomerServiceApi.SelectAttachmentRsp;
import com.tencent.wework.foundation.model.pb.LinkMessageProto;
import com.tencent.wework.foundation.model.pb.MiniCustomerService.WxAiAnswer;
import com.tencent.wework.foundation.model.pb.MiniCustomerService.WxAiRichMessage;

import engine.CustomerEngine;
import engine.DiskEngine;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.PickerListActivity;
import unnamed.SelectFileFromCloudDiskBinding;
import unnamed.SelectFileFromFavorBinding;
import unnamed.SelectWxappBuilder;

@RunWith(RobolectricTestRunner.class)
public class SelectAttachmentPickersTest {
    private Activity host;
    /**
     * Holds the value the last picker callback delivered; it stays null until a callback runs.
     */
    private final Object[] delivered = new Object[1];

    @Before
    public void setUp() {
        CustomerEngine.load(new File("stubs/engine/customer-engine.json"));
        DiskEngine.load(new File("stubs/engine/disk-engine.json"));
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The picker screen the host was sent to, shown and with its rows loaded. */
    private ActivityController<PickerListActivity> openedScreen() {
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(PickerListActivity.class.getName(), intent.getComponent().getClassName());
        // setup creates, starts and resumes the screen; the idle that follows runs posted tasks,
        // so the rows are in the adapter before counts are read.
        ActivityController<PickerListActivity> screen = Robolectric.buildActivity(PickerListActivity.class, intent).setup();
        idle();
        return screen;
    }

    @Test
    public void cloudFilePickedIsAppendedToTheCallersList() {
        List<WxAiRichMessage> selected = new ArrayList<>();
        new CloudFilePicker(host, list -> delivered[0] = list, selected).invoke(new SelectFileFromCloudDiskBinding());
        PickerListActivity screen = openedScreen().get();
        assertTrue(screen.getListAdapter().getCount() > 0);

        screen.getListView().performItemClick(null, 0, 0);
        assertTrue(screen.isFinishing());
        assertEquals(null, delivered[0]); // posted to the UI thread, not delivered inside the pick
        idle();
        // assertSame shows the callback receives the caller's own list, appended in place, not a
        // copy.
        assertSame(selected, delivered[0]);
        assertEquals(1, selected.size());
        assertEquals(7, selected.get(0).type);
    }

    @Test
    public void favouritesLeftWithoutPickGiveTheListBackEmpty() {
        List<WxAiRichMessage> selected = new ArrayList<>();
        new FavorFilePicker(host, list -> delivered[0] = list, selected).invoke(new SelectFileFromFavorBinding());
        ActivityController<PickerListActivity> screen = openedScreen();
        // The 70 MB video is over the 25 MB limit.
        assertEquals(2, screen.get().getListAdapter().getCount());
        // Of the two rows left, price list.pdf comes first.
        assertEquals("price list.pdf", screen.get().getListAdapter().getItem(0));

        // Leaving without a pick: finish, then drive the lifecycle to destroy and idle, and only
        // then is the list checked for delivery.
        screen.get().finish();
        screen.pause().stop().destroy();
        idle();
        assertSame(selected, delivered[0]);
        assertTrue(selected.isEmpty());
    }

    @Test
    public void miniProgramPickedIsMergedIntoTheStoredAnswer() throws Exception {
        WxAiRichMessage link = new WxAiRichMessage();
        link.type = 3;
        link.link = new LinkMessageProto.LinkMessage();
        link.link.title = "Opening hours";
        WxAiAnswer stored = new WxAiAnswer();
        stored.items = new WxAiRichMessage[]{link};
        SelectAttachmentRsp rsp = new SelectAttachmentRsp();
        // The stored answer travels as bytes, so the picker must parse it, append and reserialize
        // to merge a pick.
        rsp.wxAiAnswerList = MessageNano.toByteArray(stored);

        new WeAppPicker(host, r -> delivered[0] = r, rsp).invoke(new SelectWxappBuilder.DataBinding());
        PickerListActivity screen = openedScreen().get();
        assertEquals(2, screen.getListAdapter().getCount());
        // Picks the second of the two rows; position and id are both 1.
        screen.getListView().performItemClick(null, 1, 1);
        idle();

        // The response object itself comes back, with its answer bytes rewritten.
        assertSame(rsp, delivered[0]);
        WxAiRichMessage[] items = WxAiAnswer.parseFrom(rsp.wxAiAnswerList).items;
        assertEquals(2, items.length);
        // The existing link stays first, and the picked mini-program is appended as type 4
        // carrying the chosen row's app id, name, page path and weapp type.
        assertEquals("Opening hours", items[0].link.title);
        assertEquals(4, items[1].type);
        assertNotNull(items[1].weapp);
        assertEquals("wxa-book", items[1].weapp.appid);
        assertEquals("Booking", items[1].weapp.appName);
        assertEquals("pages/book/index", items[1].weapp.pagepath);
        assertEquals(2, items[1].weapp.type);
    }
}
