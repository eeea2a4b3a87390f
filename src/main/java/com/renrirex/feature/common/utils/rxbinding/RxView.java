/*
 * Adapts a view's clicks into an RxJava Observable by returning a new ViewClickObservable.
 */
package com.renrirex.feature.common.utils.rxbinding;

import android.view.View;

import io.reactivex.Observable;

public class RxView {

    public static Observable<View> clicks(View view) {
        return new ViewClickObservable(view);
    }
}
