package com.tencent.qqmail.xmail.datasource.net.model.appconfig;

/**
 * Kinds of per-user config whose versions the app keeps.
 */
public enum ConfigType {
    KCONFIGTYPEMISCCONFIG(1),
    KCONFIGTYPEPOPULARIZECONFIG(2);

    private final long value;

    ConfigType(long value) {
        this.value = value;
    }

    public long getValue() {
        return value;
    }
}
