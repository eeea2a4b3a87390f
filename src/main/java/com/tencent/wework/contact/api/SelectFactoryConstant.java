/*
 * A holder that cannot be instantiated, nesting the empty ForwardParam type.
 */
package com.tencent.wework.contact.api;

public final class SelectFactoryConstant {
    private SelectFactoryConstant() {}

    public static class ForwardParam {
    }
}
