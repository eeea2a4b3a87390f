/*
 * Static chain of callbacks that see WeChat entry intents. WXEntryActivity runs the chain through
 * Factory.onNewIntent.
 */
package com.renrirex.baowuandroid.wxapi;

import android.content.Context;
import android.content.Intent;

import java.util.concurrent.CopyOnWriteArrayList;

public interface WXEntryActivityCallback {

    void onNewIntent(Context context, Intent intent) throws WXEntryCallbackInterruptedException;

    class WXEntryCallbackInterruptedException extends InterruptedException {
    }

    class Factory {
        /**
         * The copy-on-write list lets callbacks be added or removed during a dispatch, and the
         * loop keeps seeing the list as it was when it started.
         */
        private static CopyOnWriteArrayList<WXEntryActivityCallback> sCallbacks =
                new CopyOnWriteArrayList<>();

        /**
         * Callbacks run in the order they were added. One that throws
         * WXEntryCallbackInterruptedException stops the rest and makes the result true. Otherwise
         * the result is false.
         */
        public static boolean onNewIntent(Context context, Intent intent) {
            try {
                for (WXEntryActivityCallback callback : sCallbacks) {
                    callback.onNewIntent(context, intent);
                }
            } catch (WXEntryCallbackInterruptedException e) {
                return true;
            }

            return false;
        }

        public static void addCallback(WXEntryActivityCallback callback) {
            sCallbacks.add(callback);
        }

        public static void removeCallback(WXEntryActivityCallback callback) {
            sCallbacks.remove(callback);
        }
    }
}
