package unnamed;

import android.content.SharedPreferences;

/**
 * Edits the app's private SharedPreferences files by name.
 */
public final class SpManager {
    private SpManager() {
    }

    public static SharedPreferences.Editor edit(String name) {
        return SharedPreferencesHelper.get(name).edit();
    }
}
