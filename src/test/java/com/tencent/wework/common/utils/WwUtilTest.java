package com.tencent.wework.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.renrirex.baowuandroid.R;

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
    public void theApplicationIsThereUnderEachName() {
        Application app = RuntimeEnvironment.getApplication();
        assertSame(app, WwUtil.appContext);
        assertSame(app, WwUtil.APPLICATION_CONTEXT);
        assertSame(app, WwUtil.context);
        assertSame(app, WwUtil.h);
        assertEquals("确定撤销对Ann的邀请并将其移出群聊？", WwUtil.formatString(R.string.revokeMemberConfirm, "Ann"));
        assertEquals(Math.round(44 * app.getResources().getDisplayMetrics().density), WwUtil.dp2px(44f));
        assertTrue(WwUtil.hasFlag(0x800003L, 8388608L));
        assertFalse(WwUtil.hasFlag(3L, 8388608L));
        assertEquals(0, WwUtil.arrayLength(null));
    }

    @Test
    public void startsFromTheTopScreenAndSurvivesAMissingOne() {
        Activity top = Robolectric.buildActivity(Activity.class).setup().get();
        assertSame(top, WwUtil.getTopActivity());
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("wxwork://x"));
        WwUtil.startActivity(view);
        assertSame(view, shadowOf(top).getNextStartedActivity());

        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertFalse(WwUtil.startActivitySafe(WwUtil.appContext, new Intent("no.such.ACTION")));
    }
}
