/*
 * Tests the getLocation plug-in with Robolectric's ShadowLocationManager. setUp grants fine
 * location, enables GPS and builds a page. Each test then feeds simulated fixes or advances the
 * clock, and reads the answer. Converted coordinates are compared after truncating to six
 * decimals. The tests also check that the plug-in removes its update listener once it has
 * answered.
 */
package com.renrirex.feature.sandbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.renrirex.feature.common.location.CoordinateTransform;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLocationManager;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class GetLocationTest {

    private JsPage page;
    private ShadowLocationManager gps;

    @Before
    public void setUp() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The shadow lets the tests toggle providers, push fixes and inspect the registered
        // listeners.
        gps = shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE));
        gps.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        page = new JsPage();
    }

    /**
     * Builds a GPS fix at the given point, stamped with the current time.
     */
    private static Location at(double lng, double lat) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLongitude(lng);
        location.setLatitude(lat);
        location.setTime(System.currentTimeMillis());
        return location;
    }

    /**
     * Truncates toward zero and pads to six places: 121.47 becomes "121.470000", and 121.4745678
     * becomes "121.474567".
     */
    private static String down6(double v) {
        return BigDecimal.valueOf(v).setScale(6, RoundingMode.DOWN).toString();
    }

    @Test
    public void fixIsAnsweredInTheAskedSystemAndUpdatesStop() throws Exception {
        page.call("getLocation", "{\"type\":\"gcj02\"}");
        gps.simulateLocation(at(121.47, 31.23));
        shadowOf(Looper.getMainLooper()).idle();
        JSONObject answer = page.answer();
        // The expected value comes from the same transform the answer should have applied.
        double[] gcj = CoordinateTransform.transformWGS84ToGCJ02(121.47, 31.23);
        assertEquals("GCJ02", answer.getString("type"));
        assertEquals(down6(gcj[0]), answer.getString("longitude"));
        assertEquals(down6(gcj[1]), answer.getString("latitude"));
        // No listener is left registered after the answer.
        assertTrue(gps.getLocationUpdateListeners().isEmpty());

        // With no type given, the answer is in WGS84 and the coordinates are unchanged.
        page.call("getLocation", "{}");
        gps.simulateLocation(at(121.47, 31.23));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("WGS84", page.answer().getString("type"));
        assertEquals("121.470000", page.answer().getString("longitude"));
    }

    @Test
    public void badTypeDisabledGpsAndTimeoutFail() throws Exception {
        // An unknown coordinate system is rejected synchronously.
        assertEquals("请传入合法坐标系", page.ask("getLocation", "{\"type\":\"mars\"}").getString("message"));

        page.call("getLocation", "{}");
        // Thirty seconds pass with no fix, which produces the timeout answer and removes the
        // listener.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals("获取定位超时", page.answer().getString("message"));
        assertTrue(gps.getLocationUpdateListeners().isEmpty());

        // With GPS off, the call fails synchronously.
        gps.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        assertEquals("定位不可用", page.ask("getLocation", "{}").getString("message"));
    }

    @Test
    public void fixOutsideTheTableStillGetsAnAnswer() throws Exception {
        page.call("getLocation", "{\"type\":\"bd09\"}");
        // A southern-hemisphere fix requested as bd09 still gets an answer, here a failure, and
        // the listener is removed.
        gps.simulateLocation(at(151.2, -33.9));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.answered());
        assertEquals("定位失败", page.answer().getString("message"));
        assertFalse(gps.getLocationUpdateListeners().size() > 0);
    }
}
