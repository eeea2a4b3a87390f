package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.wework.common.utils.WwUtil;

/**
 * The vid this device's user has in the usage statistics (kept in the SharedPreferences file
 * "uma_vid"); 0 while none is known. Registering the device with the mail server ties it to this
 * vid.
 */
public final class UmaVidManager {
    private static final UmaVidManager instance = new UmaVidManager();

    private UmaVidManager() {
    }

    public static UmaVidManager getInstance() {
        return instance;
    }

    private SharedPreferences prefs() {
        return WwUtil.appContext.getSharedPreferences("uma_vid", Context.MODE_PRIVATE);
    }

    public long getUmaVid() {
        return prefs().getLong("vid", 0);
    }

    public void setUmaVid(long vid) {
        prefs().edit().putLong("vid", vid).apply();
    }
}
