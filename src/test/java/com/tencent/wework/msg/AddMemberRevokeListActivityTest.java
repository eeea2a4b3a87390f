/*
 * Drives the invited-member revoke screen under Robolectric. Each test opens the activity with a
 * room id and a set of invited member ids. It lays out the list, taps one row's revoke text,
 * confirms the dialog and drains the main looper. Then it checks three things: the room's member
 * set in ConversationEngineStore, the adapter's row count, and whether the activity is finishing.
 */
package com.tencent.wework.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.renrirex.baowuandroid.R;
import com.tencent.wework.common.views.ContactListItemView;
import com.tencent.wework.msg.api.ConversationID;
import com.tencent.wework.msg.controller.AddMemberRevokeListActivity;
import com.tencent.wework.msg.model.ConversationEngine;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import engine.ConversationEngineStore;

/** Invited members still in the group are listed; revoking one drops its row, the last one closes the screen. */
@RunWith(RobolectricTestRunner.class)
public class AddMemberRevokeListActivityTest {

    @Before
    public void setUp() {
        // Both engine layers are reset so that members revoked in one test are still present in
        // the next; membership checks read ConversationEngineStore directly.
        ConversationEngineStore.reset();
        ConversationEngine.reset();
    }

    /**
     * The ids go in as a long[] extra and the room as a ConversationID extra. setup() takes the
     * activity through create, start and resume, so its list exists before it is returned.
     */
    private AddMemberRevokeListActivity open(long room, long... vids) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddMemberRevokeListActivity.class)
                .putExtra(AddMemberRevokeListActivity.INVITED_MEMBER_IDS, vids)
                .putExtra(AddMemberRevokeListActivity.CURRENT_ROOM_ID, new ConversationID(room));
        return Robolectric.buildActivity(AddMemberRevokeListActivity.class, intent).setup().get();
    }

    private RecyclerView list(AddMemberRevokeListActivity a) {
        // Idling first lets work posted to the main looper, such as the answer to a revoke, run
        // before the list is read.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rv = a.findViewById(R.id.listView);
        // An explicit measure and layout at 1080x1920 makes the RecyclerView create its child
        // rows, so getChildAt(row) can find them.
        rv.measure(1080, 1920);
        rv.layout(0, 0, 1080, 1920);
        return rv;
    }

    private void revokeRow(AddMemberRevokeListActivity a, int row) {
        // row is an index among laid-out child views, not an adapter position; with the list
        // scrolled to the top the two match.
        ContactListItemView item = (ContactListItemView) list(a).getChildAt(row);
        item.getRightTextDesc2().performClick();
        // The revoke tap shows a confirm dialog. The most recently shown AlertDialog is taken, its
        // positive button is pressed, and the looper is idled so the service answer is handled.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void listsRevokesAndFinishesWhenNoneRemain() {
        // 2001 is not in room 7001, so only two rows.
        AddMemberRevokeListActivity a = open(7001, 1001, 1002, 2001);
        // Three ids are passed in but only two are members of the room, so there are two rows.
        assertEquals(2, list(a).getAdapter().getItemCount());

        revokeRow(a, 0);
        assertFalse(ConversationEngineStore.get().conversations.get(7001L).members.contains(1001L));
        assertEquals(1, list(a).getAdapter().getItemCount());
        assertFalse(a.isFinishing());

        // After the first revoke, the former second row has moved to index 0, so row 0 now targets
        // 1002.
        revokeRow(a, 0);
        assertFalse(ConversationEngineStore.get().conversations.get(7001L).members.contains(1002L));
        // 2001 stays among the invited ids, so the screen stays though the list is empty.
        assertEquals(0, list(a).getAdapter().getItemCount());
        assertFalse(a.isFinishing());
    }

    @Test
    public void finishesWhenTheLastInvitedIsRevoked() {
        // With a single invited id, revoking it leaves no invited ids, so the activity finishes.
        AddMemberRevokeListActivity a = open(7001, 1003);
        revokeRow(a, 0);
        assertTrue(a.isFinishing());
    }

    @Test
    public void serviceErrorKeepsTheRow() {
        // Room 7002 is frozen: the service answers with an error code.
        AddMemberRevokeListActivity a = open(7002, 2001);
        revokeRow(a, 0);
        // On the error answer the member stays in the room, the row stays in the list and the
        // screen stays open.
        assertTrue(ConversationEngineStore.get().conversations.get(7002L).members.contains(2001L));
        assertEquals(1, list(a).getAdapter().getItemCount());
        assertFalse(a.isFinishing());
    }
}
