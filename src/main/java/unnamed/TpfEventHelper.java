package unnamed;

import android.app.Activity;

import com.tencent.wework.common.controller.LifecycleActivity;

/**
 * Delivers a screen's page events to the lifecycle components it keeps.
 */
public final class TpfEventHelper {
    private TpfEventHelper() {
    }

    /** Screens that keep lifecycle components get their life as page events (the new mode). */
    public static boolean useNewMode(Activity activity) {
        return activity instanceof LifecycleActivity;
    }

    public static void handleEvent(Activity activity, TpfEvent event) {
        if (!(activity instanceof LifecycleActivity)) {
            return;
        }
        for (ActivityLifecycleCallback component : ((LifecycleActivity) activity).getLifecycleComponents()) {
            switch (event.type) {
                case TpfEvent.CREATED:
                    component.onActivityCreated(activity);
                    break;
                case TpfEvent.RESUMED:
                    component.onActivityResumed(activity);
                    break;
                case TpfEvent.PAUSED:
                    component.onActivityPaused(activity);
                    break;
                case TpfEvent.DESTROYED:
                    component.onActivityDestroyed(activity);
                    break;
                default:
                    LogUtil.warn("TpfEventHelper", "unknown event", event, activity);
            }
        }
    }

    /** handleEvent for an event that may be missing. */
    public static void dispatch(Activity activity, TpfEvent event) {
        if (event != null) {
            handleEvent(activity, event);
        }
    }
}
