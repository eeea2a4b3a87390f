// Stands in for the host app's component framework (com.tencent.wecomponent, the maker's, not served):
// names the class that implements a component API interface.
package com.tencent.wecomponent.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ImplApi {
    String name();
}
