/*
 * Launches AuthActivity the way a browser deep link would and checks what it records for the
 * calling app. The open helper first checks that the manifest routes the link to AuthActivity,
 * then starts it explicitly through Robolectric. A link with an appCode stores the third-party
 * flag and the code in the AUTH_KEY preferences and starts the host activity. A link without
 * appCode, or an intent without data, gets a toast and stores nothing, and every case finishes the
 * activity.
 */
package com.renrirex.wework.app.ui.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.renrirex.xm.utils.SharePrefUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AuthActivityTest {

    private static AuthActivity open(String link) {
        Intent intent = new Intent(Intent.ACTION_VIEW, link == null ? null : Uri.parse(link));
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        if (link != null) {
            // Resolving the implicit intent proves that the manifest's intent filter matches the
            // link, which an explicit launch alone would not show.
            ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
            assertEquals(AuthActivity.class.getName(), target.activityInfo.name);
        }
        // Setting the explicit class makes the null-data case launchable too, since there is no
        // data for a filter to match.
        intent.setClass(RuntimeEnvironment.getApplication(), AuthActivity.class);
        return Robolectric.buildActivity(AuthActivity.class, intent).setup().get();
    }

    @Test
    public void deepLinkRemembersTheCallingAppAndFinishes() {
        AuthActivity activity = open("com.renrirex.baowuandroid://auth.example:8080/auth?appCode=com.example.meeting&x=1");
        SharePrefUtils auth = SharePrefUtils.getInstance(AuthActivity.AUTH_KEY);
        // The appCode is taken from the link's query; the other query parameters are ignored.
        assertTrue(auth.getBoolean(AuthActivity.IS_FROM_THIRD_APP));
        assertEquals("com.example.meeting", auth.getString(AuthActivity.APP_CODE));
        assertTrue(activity.isFinishing());
        Intent launched = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("host.HostActivity", launched.getComponent().getClassName());
    }

    @Test
    public void missingAppCodeOrDataIsToastedAndFinishes() {
        assertTrue(open("com.renrirex.baowuandroid://auth.example:8080/auth?x=1").isFinishing());
        assertEquals("授权缺少参数appCode", ShadowToast.getTextOfLatestToast());
        assertTrue(open(null).isFinishing());
        assertEquals("内部异常", ShadowToast.getTextOfLatestToast());
        // Neither failed launch set the third-party flag.
        assertFalse(SharePrefUtils.getInstance(AuthActivity.AUTH_KEY).getBoolean(AuthActivity.IS_FROM_THIRD_APP));
    }
}
