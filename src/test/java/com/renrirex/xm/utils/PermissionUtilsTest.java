/*
 * Drives PermissionUtils.permission through a RequestPermissionLauncher on a Robolectric
 * AppCompatActivity and collects each callback answer in results. A permission that is already
 * granted is answered true with no system request. Otherwise a request is recorded, the test plays
 * the user's answer back through onRequestPermissionsResult, and a denial also shows an
 * AlertDialog with the permission's grant text.
 */
package com.renrirex.xm.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.renrirex.xm.launcher.RequestPermissionLauncher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PermissionUtilsTest {

    /**
     * Holds callback answers in arrival order; JUnit makes a new instance for each test method, so
     * every test starts with an empty list.
     */
    private final List<Boolean> results = new ArrayList<>();

    /**
     * Builds the launcher while the activity is only created, then starts and resumes it, so the
     * launcher exists before the activity reaches the started state.
     */
    private RequestPermissionLauncher launcherOnStartedActivity(ActivityController<AppCompatActivity> controller) {
        RequestPermissionLauncher launcher = new RequestPermissionLauncher(controller.create().get());
        controller.start().resume();
        return launcher;
    }

    @Test
    public void grantedPermissionAnswersTrueAtOnce() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        PermissionUtils.permission(PermissionDefine.CAMERA, launcherOnStartedActivity(controller), results::add);
        assertEquals(List.of(true), results);
        // No recorded request means the granted permission was answered without asking the system.
        assertNull(shadowOf(controller.get()).getLastRequestedPermission());
    }

    @Test
    public void askedPermissionAnswersWhatTheUserChose() {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        RequestPermissionLauncher launcher = launcherOnStartedActivity(controller);
        AppCompatActivity activity = controller.get();

        PermissionUtils.permission(PermissionDefine.READ_CONTACTS, launcher, results::add);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // PermissionDefine.READ_CONTACTS is requested as the manifest permission READ_CONTACTS, as
        // the first entry.
        assertEquals(Manifest.permission.READ_CONTACTS, request.requestedPermissions[0]);
        // Robolectric records the request but never answers it; the grant is fed back with the
        // recorded request code so the launcher can match it to its request.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(List.of(true), results);

        PermissionUtils.permission(PermissionDefine.CALL_PHONE, launcher, results::add);
        request = shadowOf(activity).getLastRequestedPermission();
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        // results accumulates across both calls: true for the granted contacts request, then false
        // for the denied call request.
        assertEquals(List.of(true, false), results);
        // The denial opens a dialog whose message text is the CALL_PHONE grant text.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        TextView message = dialog.findViewById(android.R.id.message);
        assertEquals(PermissionDefine.CALL_PHONE.getGrantText(), message.getText().toString());
    }
}
