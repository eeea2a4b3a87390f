package unnamed;

import android.content.Context;

import com.tencent.wework.common.utils.WwUtil;

/**
 * The host's config options (switches the server hands out), kept in the preferences "config_options".
 */
public final class ConfigServiceProvider {
    private static final ConfigServiceProvider INSTANCE = new ConfigServiceProvider();

    public static ConfigServiceProvider get() {
        return INSTANCE;
    }

    /** The option's switch; off until the server turned it on. */
    public boolean getConfigOptionBooleanValue(String key) {
        return WwUtil.context.getSharedPreferences("config_options", Context.MODE_PRIVATE).getBoolean(key, false);
    }
}
