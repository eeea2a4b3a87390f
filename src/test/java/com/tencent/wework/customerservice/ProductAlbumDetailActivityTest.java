/*
 * Drives ProductAlbumDetailActivity over albums built by album(). Before each test the album and
 * conversation engines are reset and the current vid is set to the albums' creator. open writes an
 * album and the mode fields into a Parcel, reads a Param back through its CREATOR, and starts the
 * screen with createIntent. list lays the picture list out at 1080 by 4000 so rows exist to
 * inspect. delete walks the top-bar menu through button 128, item 1 and the dialog's positive
 * button, then idles the main looper so the engine's reply is handled.
 */
package com.tencent.wework.customerservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.renrirex.baowuandroid.R;
import com.tencent.qqmail.xmail.datasource.model.VidAccount;
import com.tencent.wework.common.views.PhotoImageView;
import com.tencent.wework.common.views.TopBarView;
import com.tencent.wework.customerservice.controller.ProductAlbumCreateAndEditActivity;
import com.tencent.wework.customerservice.controller.ProductAlbumDetailActivity;
import com.tencent.wework.customerservice.views.ProductAlbumDetailDescView;
import com.tencent.wework.foundation.model.pb.ProductAlbum;
import com.tencent.wework.msg.model.ConversationEngine;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import engine.AlbumEngine;
import engine.ConversationEngineStore;
import unnamed.ParcelHelper;

/** An album is shown (pictures and description), sent into a conversation, deleted, or its delete fails. */
@RunWith(RobolectricTestRunner.class)
public class ProductAlbumDetailActivityTest {

    @Before
    public void setUp() {
        AlbumEngine.reset();
        ConversationEngineStore.reset();
        ConversationEngine.reset();
        // 9001 equals the createVid that album() sets on every album.
        VidAccount.INSTANCE.setVid(9001L);
    }

    /**
     * Each album gets three 800 by 600 pictures, whose file ids are the bytes of pic0.png to
     * pic2.png, plus a fixed title and description.
     */
    private static ProductAlbum.ProductPictureAlbumDetail album(long picId) {
        ProductAlbum.ProductPictureAlbumDetail a = new ProductAlbum.ProductPictureAlbumDetail();
        a.picId = picId;
        a.type = 1;
        a.createVid = 9001L;
        a.item = new ProductAlbum.AlbumItem();
        a.item.title = "Tea set";
        a.item.desc = "Six cups and a pot";
        a.item.files = new ProductAlbum.AlbumFile[3];
        for (int i = 0; i < 3; i++) {
            a.item.files[i] = new ProductAlbum.AlbumFile();
            a.item.files[i].c2CFileid = ("pic" + i + ".png").getBytes();
            a.item.files[i].width = 800;
            a.item.files[i].height = 600;
        }
        return a;
    }

    /** The screen over a Param as createIntent carries it (fields in the Param's parcel order). */
    private static ProductAlbumDetailActivity open(ProductAlbum.ProductPictureAlbumDetail album, int shareType,
                                                   long conversationId, boolean updateBehavior) {
        // The writes below must follow the Param's parcel order exactly: album, share type,
        // conversation id, two ints left at 0, then the behaviour flag as a byte; any slip shifts
        // every later field.
        Parcel p = Parcel.obtain();
        ParcelHelper.writeToParcel(p, album);
        p.writeInt(shareType);
        p.writeLong(conversationId);
        p.writeInt(0);
        p.writeInt(0);
        p.writeByte((byte) (updateBehavior ? 1 : 0));
        // Rewinds to the start, or createFromParcel would read past the written data.
        p.setDataPosition(0);
        ProductAlbumDetailActivity.Param param = ProductAlbumDetailActivity.Param.CREATOR.createFromParcel(p);
        return Robolectric.buildActivity(ProductAlbumDetailActivity.class,
                ProductAlbumDetailActivity.createIntent(RuntimeEnvironment.getApplication(), param)).setup().get();
    }

    private static ListView list(ProductAlbumDetailActivity a) {
        ListView lv = a.findViewById(R.id.picList);
        // Measuring and laying out by hand gives the ListView a size, so it creates the child
        // views that getChildAt returns; 1080 is the width the row heights below are scaled
        // against.
        lv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        lv.layout(0, 0, 1080, 4000);
        return lv;
    }

    private static void delete(ProductAlbumDetailActivity a) {
        TopBarView bar = a.findViewById(R.id.topBar);
        // The menu button must be visible first, since performClick on a hidden button would not
        // reach the menu and the test would fail later for an unclear reason.
        assertEquals(View.VISIBLE, bar.getButton(128).getVisibility());
        bar.getButton(128).performClick();
        // Item 1 is delete; item 0 opens the editor, as editReturnsTheAlbumToTheDetail shows.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void showsPicturesThenDescriptionWithBehaviour() {
        ListView lv = list(open(album(5001), ProductAlbumDetailActivity.Param.TYPE_SHARE, 0, true));
        assertEquals(4 + 1, lv.getAdapter().getCount()); // 3 pictures + description + footer
        PhotoImageView first = (PhotoImageView) lv.getChildAt(0);
        // The first picture fills a square 1080 by 1080 row.
        assertEquals(1080, first.getLayoutParams().height);
        ProductAlbumDetailDescView desc = (ProductAlbumDetailDescView) lv.getChildAt(1);
        assertEquals("Tea set", desc.getTitleView().getText().toString());
        assertEquals("Six cups and a pot", desc.getDescView().getText().toString());
        // Only the presence of 12 is checked, not the wording around it.
        assertTrue(desc.getBehaviorView().getText().toString().contains("12"));
        // The row at index 2 is scaled to the list width: 1080 × 600 / 800 = 810.
        assertEquals(810, lv.getChildAt(2).getLayoutParams().height);
    }

    @Test
    public void opensWithoutParam() {
        // createIntent accepts a null Param; the screen then stays open with a default Param whose
        // share type is TYPE_NONE.
        ProductAlbumDetailActivity a = Robolectric.buildActivity(ProductAlbumDetailActivity.class,
                ProductAlbumDetailActivity.createIntent(RuntimeEnvironment.getApplication(), null)).setup().get();
        assertFalse(a.isFinishing());
        assertEquals(ProductAlbumDetailActivity.Param.TYPE_NONE, a.mParam.getShareType());
    }

    @Test
    public void sendsIntoTheConversation() throws Exception {
        // the Param as a caller builds it for the send mode
        ProductAlbumDetailActivity.Param param = new ProductAlbumDetailActivity.Param();
        param.setData(album(5001));
        param.setShareType(ProductAlbumDetailActivity.Param.TYPE_SEND);
        param.setConversationId(7001);
        ProductAlbumDetailActivity a = Robolectric.buildActivity(ProductAlbumDetailActivity.class,
                ProductAlbumDetailActivity.createIntent(RuntimeEnvironment.getApplication(), param)).setup().get();
        a.findViewById(R.id.sendButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Messages are looked up under 7001, the conversation id set on the Param, and the body
        // must parse back to the same album id.
        ConversationEngineStore.Msg msg = ConversationEngineStore.get().messages.get(7001L).get(0);
        assertEquals("album", msg.kind);
        assertEquals(5001, ProductAlbum.ProductPictureAlbumDetail.parseFrom(msg.body).picId);
        assertEquals(a.getString(R.string.albumSent), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deleteConfirmedFinishes() {
        ProductAlbumDetailActivity a = open(album(5001), ProductAlbumDetailActivity.Param.TYPE_NONE, 0, false);
        delete(a);
        assertTrue(a.isFinishing());
        // The engine no longer holds 5001, so the delete reached the engine, not just the screen's
        // finish.
        assertFalse(AlbumEngine.get().albums.containsKey(5001L));
    }

    @Test
    public void deleteErrorShowsToastAndStays() {
        // Picture id 5999 makes the engine answer ERR_NO_ALBUM, so the screen must stay open.
        ProductAlbumDetailActivity a = open(album(5999), ProductAlbumDetailActivity.Param.TYPE_NONE, 0, false);
        delete(a);
        assertFalse(a.isFinishing());
        // The toast joins the call name and a space, the error code, and delete failed with no
        // separator between the code and that text.
        assertEquals("deleteAlbum " + AlbumEngine.ERR_NO_ALBUM + "delete failed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void editReturnsTheAlbumToTheDetail() {
        ProductAlbumDetailActivity a = open(album(5001), ProductAlbumDetailActivity.Param.TYPE_NONE, 0, false);
        ((TopBarView) a.findViewById(R.id.topBar)).getButton(128).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // The editor was started for a result; its intent is reused below to route the result
        // back.
        Intent edit = shadowOf(a).getNextStartedActivityForResult().intent;
        ProductAlbumCreateAndEditActivity e = Robolectric.buildActivity(ProductAlbumCreateAndEditActivity.class, edit).setup().get();
        e.getTitleEdit().setText("Tea set, blue");
        e.getSaveButton().performClick();
        // receiveResult hands the editor's result code and intent to the detail screen, as the
        // system would once the editor finishes.
        shadowOf(a).receiveResult(edit, shadowOf(e).getResultCode(), shadowOf(e).getResultIntent());
        // Both the screen's held album and the redrawn description row must carry the new title.
        assertEquals("Tea set, blue", a.mData.item.title);
        ProductAlbumDetailDescView desc = (ProductAlbumDetailDescView) list(a).getChildAt(1);
        assertEquals("Tea set, blue", desc.getTitleView().getText().toString());
    }
}
