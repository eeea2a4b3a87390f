package start;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renrirex.wework.app.AppstoreENV;
import com.renrirex.xm.base.ENV;
import com.renrirex.xm.utils.DeviceUtils;
import com.renrirex.xm.utils.ProcessUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import appstore.AppstoreServer;
import host.HostActivity;

import static org.robolectric.Shadows.shadowOf;

/**
 * The program's start under Robolectric, its host here: Robolectric creates the application and
 * provider from the manifest, then the host's launcher (stubs/host/HostActivity) loads the
 * plug-in and shows its tabs. The app-store setting points at a local stand-in of the server.
 * Writes target/start.png and prints what it started and the visible texts. Run with
 * mvn -B test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppstoreServer server = AppstoreServer.start(new File("stubs/appstore/users.json"), Files.createTempDirectory("files").toFile());
        AppstoreENV.setServeAddress(server.address());
        System.out.println("application: " + app.getClass().getName() + " in process " + ProcessUtils.getCurrentProcessName());
        System.out.println("env mode:    " + ENV.getEnvMode() + " (" + ENV.getAppId() + "), app store " + server.address());
        System.out.println("device:      " + DeviceUtils.getDeviceId() + " (" + DeviceUtils.getDeviceTypeDesc() + ")");

        HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("launcher:    " + host.getClass().getName());
        for (var tab : host.getTabs()) {
            System.out.println("tab:         " + tab.title + " (type " + tab.type + ") " + tab.fragment.getClass().getSimpleName());
        }
        System.out.println("js functions: " + host.getJsFunctions().keySet());

        View root = host.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        StringBuilder texts = new StringBuilder();
        collectTexts(root, texts);
        System.out.println("visible texts:" + texts);
        System.out.println("screenshot:  target/start.png");
        server.stop();
    }

    private static void collectTexts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(" [").append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
