package unnamed

import android.os.Build

/**
 * What the device runs.
 */
object SystemInfoHelper {
    class SysInfo(val osVersion: String)

    @JvmStatic
    fun sysInfo() = SysInfo(Build.VERSION.RELEASE ?: "")
}
