package unnamed;

import android.content.Context;

import java.io.File;

/**
 * Loads a native library: from the app's native library folder when it is there, else by name
 * from the system's paths. A library that is nowhere throws UnsatisfiedLinkError.
 */
public final class NativeLibLoader {
    private NativeLibLoader() {
    }

    public static void load(String name, Context context) {
        File file = new File(context.getApplicationInfo().nativeLibraryDir, System.mapLibraryName(name));
        if (file.isFile()) {
            System.load(file.getAbsolutePath());
        } else {
            System.loadLibrary(name);
        }
    }
}
