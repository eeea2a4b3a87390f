/*
 * Keeps a static, process-wide list of listeners keyed by an integer type. Register tags a
 * listener with its type and appends it. Post hands a Bundle to each listener whose type matches.
 * unRegister removes it, and until then the list keeps holding it.
 */
package com.LanvoRa.cn;

import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;

import unnamed.BroadCastListener;

public class MyAPP extends Application {
    private static ArrayList<BroadCastListener> mBroadCastListeners = new ArrayList();
    public static void Post(int type, Bundle m) {
        // Post loops over a copy, so a listener can register or unregister from inside onBroadcast
        // without shifting this loop.
        ArrayList<BroadCastListener> listeners = new ArrayList<BroadCastListener>(mBroadCastListeners);
        for (int i = 0; i < listeners.size(); i++) {
            if (listeners.get(i).type == type && listeners.get(i) != null)
                listeners.get(i).onBroadcast(m);
        }
    }
    public static void Register(BroadCastListener mBroadCastListener, int type) {
        mBroadCastListener.type = type;
        mBroadCastListeners.add(mBroadCastListener);
    }
    public static void unRegister(BroadCastListener mBroadCastListener) {
        // Walking backwards keeps indices valid while removing, and every identical entry is
        // dropped, including duplicates.
        for (int i = mBroadCastListeners.size() - 1; i >= 0; i--) {
            if (mBroadCastListeners.get(i) == mBroadCastListener)
                mBroadCastListeners.remove(i);
        }
    }
}
