package unnamed;

import com.tencent.wework.common.utils.WwUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Copies one of the app's raw resources into a folder. */
public final class AssetCopier {
    private AssetCopier() {
    }

    /** Copies the resource into the folder under the name; false when it is not there. */
    public static boolean copy(int resId, String dir, String name) {
        if (resId == 0) {
            return false;
        }
        try (InputStream in = WwUtil.appContext.getResources().openRawResource(resId);
             OutputStream out = new FileOutputStream(new File(dir, name))) {
            in.transferTo(out);
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
