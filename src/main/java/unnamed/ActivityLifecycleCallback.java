package unnamed;

import android.app.Activity;

/**
 * A component that follows the life of the screen it was added to
 * (LifecycleActivity.addLifecycleComponent); override the steps of interest.
 */
public class ActivityLifecycleCallback {
    public void onActivityCreated(Activity activity) {
    }

    public void onActivityResumed(Activity activity) {
    }

    public void onActivityPaused(Activity activity) {
    }

    public void onActivityDestroyed(Activity activity) {
    }
}
