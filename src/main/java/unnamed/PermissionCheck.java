/*
 * Asks the androidx compatibility helper whether the context's app holds a permission, returning
 * the platform's grant or deny code.
 */
package unnamed;

import android.content.Context;

import androidx.core.content.ContextCompat;

public class PermissionCheck {

    /**
     * PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED.
     */
    public static int check(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission);
    }
}
