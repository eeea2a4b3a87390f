package com.renrirex.xm.base.core.binding;

/**
 * State of a page's content.
 */
public enum PageStatus {
    LOADING, CONTENT, EMPTY, ERROR
}
