package start;

import android.app.Application;
import android.content.pm.ProviderInfo;

import com.renrirex.xm.base.ENV;
import com.renrirex.xm.user.utils.BWPortalContentProvider;
import com.renrirex.xm.utils.DeviceUtils;
import com.renrirex.xm.utils.FileUtils;
import com.renrirex.xm.utils.ProcessUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The program's start under Robolectric, its host here: Robolectric creates the application
 * declared in the manifest and its provider, as a device would. Run with
 * mvn -B test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("application: " + app.getClass().getName());
        System.out.println("process:     " + ProcessUtils.getCurrentProcessName());
        System.out.println("env mode:    " + ENV.getEnvMode() + " (" + ENV.getAppId() + ")");
        for (ProviderInfo provider : app.getPackageManager().getPackageInfo(app.getPackageName(), android.content.pm.PackageManager.GET_PROVIDERS).providers) {
            System.out.println("provider:    " + provider.name + " at " + provider.authority);
        }
        try (android.database.Cursor c = app.getContentResolver().query(BWPortalContentProvider.USER_DATA_URI, null, null, null, null)) {
            System.out.println("sessions:    " + c.getCount() + " row(s) in " + BWPortalContentProvider.USER_DATA_URI);
        }
        System.out.println("device id:   " + DeviceUtils.getDeviceId() + " (" + DeviceUtils.getDeviceTypeDesc() + ")");
        System.out.println("log files:   " + FileUtils.getAllChildFile("xm_logs"));
    }
}
