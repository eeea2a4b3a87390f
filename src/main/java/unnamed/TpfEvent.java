package unnamed;

/**
 * A page event of the host's screen framework: one step of a screen's life, which the screen hands
 * to its onTPFEvent and from there (TpfEventHelper) to the components it keeps.
 */
public final class TpfEvent {
    public static final int CREATED = 1;
    public static final int RESUMED = 2;
    public static final int PAUSED = 3;
    public static final int DESTROYED = 4;

    public final int type;

    public TpfEvent(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "TpfEvent(" + type + ")";
    }
}
