package com.renrirex.xm;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import io.reactivex.Observable;
import io.reactivex.observers.TestObserver;

/**
 * Runs the main looper (where the app's callbacks land) until a condition holds or an observable ends.
 */
public final class MainLooper {

    private MainLooper() {
    }

    public static void until(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        boolean held;
        while (!(held = condition.getAsBoolean()) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
        assertTrue("timed out", held);
    }

    /** Runs the main looper until the observable ends; its first value (an error fails). */
    public static <T> T await(Observable<T> observable) {
        TestObserver<T> observer = observable.test();
        until(() -> observer.awaitTerminalEvent(10, TimeUnit.MILLISECONDS));
        observer.assertNoErrors();
        return observer.values().get(0);
    }
}
