package unnamed;

import com.tencent.qqmail.xmail.datasource.model.VidAccount;

/**
 * The signed-in user of the host app, as the mail part knows it: the vid its vid account keeps
 * (0 while none is known).
 */
public final class LoginInfoHolder {
    private static final LoginInfoHolder instance = new LoginInfoHolder();

    private LoginInfoHolder() {
    }

    public static LoginInfoHolder getInstance() {
        return instance;
    }

    public long getVid() {
        return VidAccount.INSTANCE.getVid();
    }
}
