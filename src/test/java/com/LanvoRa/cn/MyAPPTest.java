/*
 * Tests MyAPP's static broadcast registry. A listener registered for a type gets each Post of that
 * type, once for each registration. After unRegister it gets nothing more.
 */
package com.LanvoRa.cn;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import unnamed.BroadCastListener;

@RunWith(RobolectricTestRunner.class)
public class MyAPPTest {

    /**
     * Records each delivery as "name:value", so the order and number of calls can be checked in
     * one list.
     */
    private static BroadCastListener recorder(List<String> seen, String name) {
        return new BroadCastListener() {
            @Override
            public void onBroadcast(Bundle bundle) {
                seen.add(name + ":" + bundle.getString("v"));
            }
        };
    }

    private static Bundle bundle(String v) {
        Bundle bundle = new Bundle();
        bundle.putString("v", v);
        return bundle;
    }

    @Test
    public void postReachesListenersOfItsTypeUntilUnregistered() {
        List<String> seen = new ArrayList<>();
        BroadCastListener a = recorder(seen, "a");
        BroadCastListener b = recorder(seen, "b");
        MyAPP.Register(a, 1);
        // The same listener is registered twice for type 1, so the post of "x" is heard twice.
        MyAPP.Register(a, 1);
        MyAPP.Register(b, 2);
        MyAPP.Post(1, bundle("x"));
        MyAPP.Post(2, bundle("y"));
        assertEquals(List.of("a:x", "a:x", "b:y"), seen);

        // both registrations of a go with one unRegister
        MyAPP.unRegister(a);
        // Posts after unRegister add nothing, so the list stays as it was.
        MyAPP.Post(1, bundle("z"));
        MyAPP.unRegister(b);
        MyAPP.Post(2, bundle("z"));
        assertEquals(List.of("a:x", "a:x", "b:y"), seen);
    }
}
