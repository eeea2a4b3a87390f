// Stands in for the XWeb core's environment settings (the maker's package, not used): none are set.
package com.tencent.xweb;

public class XWebEnvironmentConfig {
    public static class XWebEnvironmentConfigBuilder {
        public XWebEnvironmentConfig createXWebEnvironmentConfig() {
            return new XWebEnvironmentConfig();
        }
    }
}
