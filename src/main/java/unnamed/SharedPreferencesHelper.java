/*
 * Opens one of the app's private SharedPreferences files by name through the application context.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.wework.common.utils.WwUtil;

/**
 * The app's private SharedPreferences file of a name.
 */
public final class SharedPreferencesHelper {
    private SharedPreferencesHelper() {
    }

    public static SharedPreferences get(String name) {
        // Within a process, Android returns the same instance for the same name. A new name
        // creates the file when it is first written.
        return WwUtil.APPLICATION_CONTEXT.getSharedPreferences(name, Context.MODE_PRIVATE);
    }
}
