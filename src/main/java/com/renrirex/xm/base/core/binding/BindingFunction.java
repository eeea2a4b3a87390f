/*
 * A callback with no arguments that produces a value of type T.
 */
package com.renrirex.xm.base.core.binding;

public interface BindingFunction<T> {
    T call();
}
