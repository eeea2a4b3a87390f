/*
 * Tells from the resources' configuration whether the night theme is in effect.
 */
package unnamed

import android.content.res.Configuration
import android.content.res.Resources

object ThemeUtil {
    /**
     * Masking keeps only the night bits. UI_MODE_NIGHT_UNDEFINED and UI_MODE_NIGHT_NO both give
     * false.
     */
    @JvmStatic
    fun isDarkMode(resources: Resources): Boolean =
        (resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
}
