package unnamed;

/** An observer of a QMNotification name; sender is what the notification carries. */
public interface ToggleObserver {
    void onToggle(Object sender);
}
