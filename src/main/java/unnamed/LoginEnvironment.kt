package unnamed

import com.tencent.qqmail.xmail.datasource.net.NetDataSource

/**
 * What a sign-in tells the mail server about the device.
 */
class LoginEnvironment private constructor() {
    fun deviceInfo(): String = NetDataSource.getDeviceInfo()

    companion object {
        @JvmField
        val shared = LoginEnvironment()
    }
}
