/*
 * Callback with no arguments, run through its single invoke method.
 */
package com.renrirex.xm.launcher;

public interface Callback0 {
    void invoke();
}
