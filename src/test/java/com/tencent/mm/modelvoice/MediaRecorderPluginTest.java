package com.tencent.mm.modelvoice;

import static org.junit.Assert.assertNotNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MediaRecorderPluginTest {

    /** The voice libraries are not shipped: their load fails, is logged, and the plug-in still comes up. */
    @Test
    public void comesUpWithoutItsNativeLibraries() {
        assertNotNull(new MediaRecorderPlugin());
    }
}
