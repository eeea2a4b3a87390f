package com.tencent.wework.foundation.logic;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import io.reactivex.observers.TestObserver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The docs-service JNI façade without its native library: getService's profile chain fails to link
 * and the façade answers null; a collect-list Observable reaches its native call only on subscribe,
 * and the link error comes out of subscribe (RxJava treats it as fatal), never as the subscriber's onError.
 */
@RunWith(RobolectricTestRunner.class)
public class TcntDocService2Test {
    @Test
    public void nativeCallsEndWithTheMissingLibrary() {
        assertNull(TcntDocService2.getService());

        TestObserver<byte[][]> observer = new TestObserver<>();
        io.reactivex.Observable<byte[][]> list = new TcntDocService2(1L).GetSmartCollectFillList();
        assertThrows(UnsatisfiedLinkError.class, () -> list.subscribe(observer));
        observer.assertSubscribed().assertNoErrors().assertNoValues();
    }
}
