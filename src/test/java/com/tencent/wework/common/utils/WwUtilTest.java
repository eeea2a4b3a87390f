/*
 * Checks that WwUtil reports the activity just set up as the top screen and starts an intent from
 * it. It also checks that startActivitySafe returns false once an intent cannot be resolved.
 */
package com.tencent.wework.common.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The helpers the host-app screens rest on, filled by the application's start.
 */
@RunWith(RobolectricTestRunner.class)
public class WwUtilTest {

    @Test
    public void startsFromTheTopScreenAndSurvivesAMissingOne() {
        Activity top = Robolectric.buildActivity(Activity.class).setup().get();
        assertSame(top, WwUtil.getTopActivity());
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("wxwork://x"));
        WwUtil.startActivity(view);
        assertSame(view, shadowOf(top).getNextStartedActivity());

        // checkActivities(true) makes the shadow application refuse intents that no activity
        // resolves, so the next start fails.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertFalse(WwUtil.startActivitySafe(WwUtil.appContext, new Intent("no.such.ACTION")));
    }
}
