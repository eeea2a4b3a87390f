package unnamed;

import android.app.Activity;

import com.renrirex.xm.utils.ActivityLifecycleImpl;

/**
 * The app's open screens, as the application's activity callbacks (ActivityLifecycleImpl) track
 * them.
 */
public final class ActivityStack {
    private static final ActivityStack instance = new ActivityStack();

    private ActivityStack() {
    }

    public static ActivityStack getInstance() {
        return instance;
    }

    public Activity getTopActivity() {
        return ActivityLifecycleImpl.getInstance().getTopActivity();
    }
}
