package unnamed;

import com.renrirex.xm.utils.DeviceUtils;

/**
 * The id this device is known by.
 */
public final class DeviceIdHelper {
    private DeviceIdHelper() {
    }

    public static String deviceId() {
        return DeviceUtils.getDeviceId();
    }
}
