package unnamed;

import com.renrirex.baowuandroid.BuildConfig;

/**
 * The chat app's settings for this app.
 */
public final class WxConstants {
    /**
     * The id under which this app is registered with the chat app; requests and answers name it.
     * The registration is made for the application id.
     */
    public static final String APP_ID = BuildConfig.APPLICATION_ID;

    private WxConstants() {
    }
}
