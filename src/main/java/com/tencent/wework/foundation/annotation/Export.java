package com.tencent.wework.foundation.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Marks an API member as offered to the named builds. */
@Retention(RetentionPolicy.CLASS)
public @interface Export {
    String[] types();
}
