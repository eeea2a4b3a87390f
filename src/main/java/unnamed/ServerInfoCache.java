package unnamed;

import com.tencent.qqmail.account.model.ServerInfo;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The servers the last login-type check named for the address, shared by the login screens.
 */
public final class ServerInfoCache {
    public static final List<ServerInfo> list = new CopyOnWriteArrayList<>();

    private ServerInfoCache() {
    }
}
