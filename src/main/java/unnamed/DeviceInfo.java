package unnamed;

import android.content.ContentResolver;
import android.os.Build;
import android.provider.Settings;

/**
 * The one place that reads device identifiers.
 */
public class DeviceInfo {

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getSecureString(ContentResolver resolver, String name) {
        return Settings.Secure.getString(resolver, name);
    }
}
