package unnamed;

/**
 * What a view model asks its screen to do: an action name and an optional parameter.
 */
public final class ViewAction {
    public final String action;
    public final Object param;

    private ViewAction(String action, Object param) {
        this.action = action;
        this.param = param;
    }

    public static ViewAction create(String action) {
        return new ViewAction(action, null);
    }

    public static ViewAction createWithParam(String action, Object param) {
        return new ViewAction(action, param);
    }

    @Override
    public String toString() {
        return action + "(" + param + ")";
    }
}
