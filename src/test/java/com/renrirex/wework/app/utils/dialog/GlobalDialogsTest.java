/*
 * Robolectric tests for dialogs shown through GlobalDialogActivity, a host activity that a
 * non-activity context starts to show the DialogFragment class named in the intent. show starts
 * the host with the application context and checks the new-task flag such a start needs. It then
 * builds the activity from the intent and finds the dialog by its class-name tag. The tests cover
 * the re-login dialog checking a password against a stub server, the third-app dialog being
 * non-cancelable, and recreation not duplicating the dialog.
 */
package com.renrirex.wework.app.utils.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.text.InputType;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.renrirex.app_fun.R;
import com.renrirex.wework.app.ui.globaldialog.GlobalDialogActivity;
import com.renrirex.xm.MainLooper;
import com.renrirex.xm.http.HttpManager;
import com.renrirex.xm.user.AccountManager;
import com.renrirex.xm.user.UserAPI;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import appstore.AppstoreServer;

@RunWith(RobolectricTestRunner.class)
public class GlobalDialogsTest {

    private AppstoreServer server;
    private GlobalDialogActivity host;

    @Before
    public void startServer() throws Exception {
        server = AppstoreServer.start(new File("stubs/appstore/users.json"), null);
        // Points HTTP requests at the stub server, so the re-login check reaches it.
        HttpManager.init(server.address());
        AccountManager.clearCache();
        AccountManager.setLoginStatus(false);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Starts the dialog as the app does from a context without an activity, and shows it. */
    private DialogFragment show(Class<? extends DialogFragment> dialogClass) {
        GlobalDialogActivity.start(dialogClass);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Starting an activity from the application context requires FLAG_ACTIVITY_NEW_TASK, so
        // the start method must set it.
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        host = Robolectric.buildActivity(GlobalDialogActivity.class, intent).setup().get();
        // Idling lets the fragment transaction that shows the dialog run before the dialog is
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();
        // The tag is the dialog class's full name, so the host's dialog can be found from the
        // class alone.
        DialogFragment dialog = (DialogFragment) host.getSupportFragmentManager().findFragmentByTag(dialogClass.getName());
        assertTrue(dialog.requireDialog().isShowing());
        return dialog;
    }

    @Test
    public void reLoginChecksThePasswordAgainstTheServer() {
        AccountManager.getUserData().setUserId("D12345");
        // Marks the session as waiting for re-login, and a successful verify must clear this flag.
        AccountManager.setWaitRelogin(true);
        DialogFragment dialog = show(ReLoginDialog.class);
        TextView tip = dialog.requireDialog().findViewById(R.id.dialog_re_login_tv_tip);
        assertEquals("账号D12345的登录已失效，请重新输入密码", tip.getText().toString());

        EditText password = dialog.requireDialog().findViewById(R.id.dialog_re_login_et_password);
        // Each click toggles between the visible-password and password input types, so two clicks
        // return the field to hidden.
        dialog.requireDialog().findViewById(R.id.dialog_re_login_btn_pwd_visible).performClick();
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, password.getInputType());
        dialog.requireDialog().findViewById(R.id.dialog_re_login_btn_pwd_visible).performClick();
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, password.getInputType());

        TextView error = dialog.requireDialog().findViewById(R.id.dialog_re_login_tv_error);
        password.setText("wrong");
        dialog.requireDialog().findViewById(R.id.dialog_re_login_btn_verify).performClick();
        // Verification runs asynchronously, so the test polls for the error text instead of
        // sleeping.
        MainLooper.until(() -> error.getText().length() > 0);
        assertEquals("用户名或密码错误", error.getText().toString());
        // A wrong password keeps the dialog attached so the user can try again.
        assertTrue(dialog.isAdded());

        password.setText("Pass@1234");
        dialog.requireDialog().findViewById(R.id.dialog_re_login_btn_verify).performClick();
        MainLooper.until(() -> !dialog.isAdded());
        assertEquals("验证通过", ShadowToast.getTextOfLatestToast());
        assertTrue(AccountManager.getLoginStatus());
        assertTrue(UserAPI.getLoginStatus());
        assertFalse(AccountManager.isWaitRelogin());
        // When the dialog closes on success the host activity finishes too, so no empty activity
        // stays on screen.
        assertTrue(host.isFinishing());
    }

    @Test
    public void thirdAppDialogOpens() {
        DialogFragment dialog = show(ThirdAppDialog.class);
        assertFalse(dialog.isCancelable());
    }

    @Test
    public void recreationKeepsOneDialog() {
        GlobalDialogActivity.start(ThirdAppDialog.class);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<GlobalDialogActivity> controller = Robolectric.buildActivity(GlobalDialogActivity.class, intent).setup();
        // recreate destroys and rebuilds the activity, and the fragment manager restores the shown
        // dialog. The host must then not add a second one.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one fragment after recreation means the restored dialog was kept and no
        // duplicate was added.
        assertEquals(1, controller.get().getSupportFragmentManager().getFragments().size());
    }
}
