package start;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;
import com.renrirex.wework.app.AppstoreENV;
import com.renrirex.xm.MainLooper;
import com.renrirex.xm.base.ENV;
import com.renrirex.xm.utils.DeviceUtils;
import com.renrirex.xm.utils.ProcessUtils;
import com.tencent.qqmail.account.activity.LoginAgentProtocolActivity;
import com.tencent.qqmail.account.fragment.AgentProtocolGuideFragment;
import com.tencent.qqmail.utilities.qmnetwork.QMNetworkSender;
import com.tencent.qqmail.xmail.datasource.model.VidAccount;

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
import mailcgi.MailCgiServer;
import unnamed.Account;
import unnamed.AccountManager2;
import unnamed.NetworkClient;
import unnamed.R;

import static org.robolectric.Shadows.shadowOf;

/**
 * The program's start under Robolectric, its host here: Robolectric creates the application and
 * provider from the manifest, then the host's launcher (stubs/host/HostActivity) loads the
 * plug-in and shows its tabs. The app-store setting points at a local stand-in of the server.
 * Then the mail sign-in screen (LoginAgentProtocolActivity) opens, with the mail CGI stand-in and a
 * GreenMail server (IMAP, POP3, SMTP on 127.0.0.1) running, the device's vid credentials of the
 * stand-in's table stored as the host app stores them, and the mailbox user it created typed in; 登录
 * is tapped and the signed-in account printed.
 * Writes target/start.png and target/start-mail.png and prints what it started and the visible
 * texts. Run with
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

        writeScreen(host.getWindow().getDecorView(), "target/start.png");
        server.stop();

        startMail(app);
    }

    /** The mail sign-in screen over the mail CGI stand-in and a GreenMail server. */
    private static void startMail(Application app) throws Exception {
        String mailbox = "mailbox@mail.test";
        String password = "mailbox-pwd";
        MailCgiServer cgi = MailCgiServer.start(new File("stubs/mailcgi/accounts.json"));
        GreenMail greenMail = new GreenMail(new ServerSetup[]{
                new ServerSetup(0, "127.0.0.1", ServerSetup.PROTOCOL_SMTP).dynamicPort(),
                new ServerSetup(0, "127.0.0.1", ServerSetup.PROTOCOL_POP3).dynamicPort(),
                new ServerSetup(0, "127.0.0.1", ServerSetup.PROTOCOL_IMAP).dynamicPort()});
        greenMail.start();
        try {
            greenMail.setUser(mailbox, mailbox, password);
            cgi.setMailServer("imap", "127.0.0.1", greenMail.getImap().getPort());
            cgi.setMailServer("pop3", "127.0.0.1", greenMail.getPop3().getPort());
            cgi.setMailServer("smtp", "127.0.0.1", greenMail.getSmtp().getPort());
            NetworkClient.setBaseUrl(cgi.address());
            QMNetworkSender.setBaseUrl(cgi.address());
            // the host's part: the device's vid credentials, which the plug-in reads (VidAccount)
            app.getSharedPreferences("vid_account", Context.MODE_PRIVATE).edit()
                    .putLong("vid", cgi.vid()).putString("pwd", cgi.vidPwd()).commit();
            VidAccount.INSTANCE.init();
            System.out.println("mail cgi:    " + cgi.address());
            System.out.println("mail server: imap 127.0.0.1:" + greenMail.getImap().getPort()
                    + ", pop3 127.0.0.1:" + greenMail.getPop3().getPort()
                    + ", smtp 127.0.0.1:" + greenMail.getSmtp().getPort());
            System.out.println("mailbox:     " + mailbox + " / " + password);

            LoginAgentProtocolActivity login = Robolectric.buildActivity(LoginAgentProtocolActivity.class,
                    LoginAgentProtocolActivity.createIntent(app, 0, 0, 0)).setup().get();
            AgentProtocolGuideFragment guide = (AgentProtocolGuideFragment) login.getSupportFragmentManager()
                    .findFragmentById(R.id.login_agent_protocol_container);
            MainLooper.until(() -> guide.getAgentConfig() != null);
            guide.setInputMail(mailbox);
            ((TextView) guide.requireView().findViewById(R.id.agent_protocol_password_input)).setText(password);
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("mail screen: " + login.getClass().getName() + " with " + guide.getClass().getSimpleName());
            writeScreen(login.getWindow().getDecorView(), "target/start-mail.png");

            login.findViewById(R.id.agent_protocol_use_button).performClick();
            MainLooper.until(login::isFinishing);
            for (Account account : AccountManager2.getInstance().getAccountList()) {
                System.out.println("signed in:   " + account.getEmail() + " (protocol " + account.getProfile().protocolType
                        + ", 127.0.0.1:" + account.getProfile().imapPort + ")");
            }
        } finally {
            greenMail.stop();
            cgi.stop();
        }
    }

    /** Draws the screen into the PNG file and prints its visible texts. */
    private static void writeScreen(View root, String file) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        StringBuilder texts = new StringBuilder();
        collectTexts(root, texts);
        System.out.println("visible texts:" + texts);
        System.out.println("screenshot:  " + file);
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
