package unnamed;

import com.tencent.wework.common.utils.WwUtil;

/** Finds the app's resources by name. */
public final class ResourceHelper {
    public static final int RAW = 1;

    private ResourceHelper() {
    }

    /** The id of the app's resource of the name, raw (kind 1) or drawable; 0 when there is none. */
    public static int get(String name, int kind) {
        return WwUtil.appContext.getResources().getIdentifier(name, kind == RAW ? "raw" : "drawable",
                WwUtil.appContext.getPackageName());
    }
}
