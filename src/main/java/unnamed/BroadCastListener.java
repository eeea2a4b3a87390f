package unnamed;

import android.os.Bundle;

/**
 * A listener on MyAPP's in-process broadcast bus; type is the broadcast it was registered for.
 */
public abstract class BroadCastListener {

    public int type;

    public abstract void onBroadcast(Bundle bundle);
}
