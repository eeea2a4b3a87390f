/*
 * Checks that the test application is a BaseApplication that registered itself with Utils and
 * starts in PRODUCTION mode. It also checks that ENV.getAppId follows the env mode.
 */
package com.renrirex.xm.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import com.renrirex.xm.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BaseApplicationTest {

    @Test
    public void startInitialisesUtilsAndProductionMode() {
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        assertSame(app, Utils.getApp());
        assertEquals(ENV_MODE.PRODUCTION, ENV.getEnvMode());
        assertEquals(ENV.APP_ID, ENV.getAppId());
    }

    @Test
    public void modeMapsToAppId() {
        // ENV's mode outlives the test, so finally puts back PRODUCTION, which the first test
        // expects, even if an assertion fails.
        try {
            ENV.setEnvMode(ENV_MODE.TEST);
            assertEquals(ENV.APP_ID_TEST, ENV.getAppId());
            // DEV gives the same id as production; only TEST maps to APP_ID_TEST.
            ENV.setEnvMode(ENV_MODE.DEV);
            assertEquals(ENV.APP_ID, ENV.getAppId());
        } finally {
            ENV.setEnvMode(ENV_MODE.PRODUCTION);
        }
        assertTrue(app().getViewModelStore() != null);
    }

    private static BaseApplication app() {
        return (BaseApplication) RuntimeEnvironment.getApplication();
    }
}
