package unnamed;

import android.app.Activity;

import com.renrirex.xm.utils.ActivityLifecycleImpl;

/**
 * The app's live activities as the mail screens ask for them: the list the application's activity
 * callbacks keep (ActivityLifecycleImpl, registered by Utils.init).
 */
public final class ActivityStack {
    /** The package of the mail sign-in screens. */
    private static final String LOGIN_PAGES_PACKAGE = "com.tencent.qqmail.account.activity.";
    private static final ActivityStack instance = new ActivityStack();

    private ActivityStack() {
    }

    public static ActivityStack getInstance() {
        return instance;
    }

    public static ActivityStack shared() {
        return instance;
    }

    /** null when no activity is alive. */
    public Activity getTopActivity() {
        return ActivityLifecycleImpl.getInstance().getTopActivity();
    }

    public int activityCount() {
        return ActivityLifecycleImpl.getInstance().getActivities().size();
    }

    /** Closes the mail sign-in screens, once the sign-in is done. */
    public void finishLoginPages() {
        for (Activity activity : ActivityLifecycleImpl.getInstance().getActivities()) {
            if (activity.getClass().getName().startsWith(LOGIN_PAGES_PACKAGE) && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
