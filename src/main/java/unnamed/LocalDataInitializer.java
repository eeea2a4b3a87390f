package unnamed;

import com.tencent.qqmail.model.mail.QMMailManager;

/**
 * Sets up the local stores of the mail part (the accounts and the mail store) once an account came.
 */
public final class LocalDataInitializer {
    private LocalDataInitializer() {
    }

    public static void init() {
        AccountManager2.sharedInstance();
        QMMailManager.sharedInstance();
    }
}
