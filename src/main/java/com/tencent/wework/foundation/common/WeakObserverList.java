package com.tencent.wework.foundation.common;

/** Observers held weakly, told by method name (the same list as the weworklocal one). */
public class WeakObserverList<T> extends com.tencent.weworklocal.foundation.common.WeakObserverList<T> {
}
