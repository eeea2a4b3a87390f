/*
 * Exercises the welcome-message editors against a customer engine reloaded from a JSON file before
 * each test. After every load, save or delete the main looper is idled, so posted LiveData updates
 * land before values are read. loadedText reads the stored message back through a fresh view
 * model, so assertions check what was persisted, not the editing model's own fields. The tests
 * cover a save, clearing the text to delete it, a save over a version changed elsewhere, and
 * deleting twice.
 */
package com.tencent.wework.customerservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.tencent.wework.customerservice.model.KfWelcomeMsgBean;
import com.tencent.wework.customerservice.model.MiniCustomerWelcomeSettingViewModel;
import com.tencent.wework.customerservice.model.MiniCustomerWelcomeViewModel;
import com.tencent.wework.statistics.SS;

import engine.CustomerEngine;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import unnamed.ViewAction;
import unnamed.WelcomeMsgConverter;

@RunWith(RobolectricTestRunner.class)
public class MiniCustomerWelcomeTest {
    @Before
    public void freshEngine() {
        // Reloading per test undoes the previous test's saves, so each test starts from the
        // default message.
        CustomerEngine.load(new File("stubs/engine/customer-engine.json"));
    }

    private static void idle() {
        // Runs every task queued on the main looper before returning.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A fresh screen's view of the stored default welcome message. */
    private static String loadedText() {
        MiniCustomerWelcomeViewModel vm = new MiniCustomerWelcomeViewModel();
        vm.getMsgText().observeForever(t -> { });
        vm.loadData();
        idle();
        return vm.getMsgText().getValue();
    }

    @Test
    public void welcomeMessageSavedThenDeletedWhenTextEmptied() {
        // The counter is read first and compared at the end, so counts left by other tests don't
        // matter; the two saves below add 2.
        int edits = SS.getCount(79506013, "kf_wel_edit");
        MiniCustomerWelcomeViewModel vm = new MiniCustomerWelcomeViewModel();
        vm.loadData();
        idle();
        assertEquals("Hello, thanks for contacting Home Corp.\nHow can we help?", vm.getOriMsgTxt().toString());

        vm.getCurMsgTxt().setValue("Welcome to the new desk");
        // With non-empty text the save stores it and then posts action_finish.
        vm.onSaveConfirmed();
        idle();
        assertEquals("action_finish", vm.getViewAction().getValue().action);
        assertEquals("Welcome to the new desk", loadedText());

        // Saving an emptied text deletes the message: it then reads back as an empty string, yet
        // the page still finishes.
        vm.getCurMsgTxt().setValue("");
        vm.onSaveConfirmed();
        idle();
        assertEquals("action_finish", vm.getViewAction().getValue().action);
        assertEquals("", loadedText());
        assertEquals(edits + 2, SS.getCount(79506013, "kf_wel_edit"));
    }

    @Test
    public void staleVersionShowsTheServiceErrorAndKeepsThePage() {
        MiniCustomerWelcomeViewModel vm = new MiniCustomerWelcomeViewModel();
        vm.loadData();
        idle();

        // Meanwhile the message is edited in the other editor, over the version it was read at (3).
        MiniCustomerWelcomeSettingViewModel other = new MiniCustomerWelcomeSettingViewModel(
                new KfWelcomeMsgBean(WelcomeMsgConverter.INSTANCE.toMsgList("Hi"), 3));
        other.getCurMsgTxt().setValue("Hi from the other editor");
        // This editor was opened at version 3, and its save succeeds.
        other.onSaveConfirmed();
        idle();
        ViewAction done = other.getViewAction().getValue();
        assertEquals("action_set_result_and_finish", done.action);
        // The bean handed back keeps version 3, the version it was opened with.
        assertEquals(3, ((KfWelcomeMsgBean) done.param).getVersion());

        vm.getCurMsgTxt().setValue("My edit");
        // vm read the message before the other editor saved, so this save is over a stale version:
        // a dialog is posted instead of finishing.
        vm.onSaveConfirmed();
        idle();
        ViewAction shown = vm.getViewAction().getValue();
        assertEquals("action_show_i_know_dialog", shown.action);
        assertTrue(String.valueOf(shown.param).contains("changed elsewhere"));
        // The other editor's text stays stored; the rejected edit changed nothing.
        assertEquals("Hi from the other editor", loadedText());

        // Deleting through the other editor hands back no bean; a second delete finds nothing.
        other.onDeleteConfirmed();
        idle();
        assertEquals("action_set_result_and_finish", other.getViewAction().getValue().action);
        assertNull(other.getViewAction().getValue().param);
        ViewAction before = other.getViewAction().getValue();
        other.onDeleteConfirmed();
        idle();
        // Reference equality shows the second delete posted no new action; the earlier value still
        // stands.
        assertTrue(before == other.getViewAction().getValue());
        assertEquals("", loadedText());
    }
}
