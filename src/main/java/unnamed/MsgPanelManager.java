package unnamed;

/** The message input panel's entries. */
public final class MsgPanelManager {
    private static final MsgPanelManager INSTANCE = new MsgPanelManager();

    public static MsgPanelManager getInstance() {
        return INSTANCE;
    }

    /** Whether the panel of the conversation has a red-envelope entry: this host has no red envelopes. */
    public boolean isMsgPanelHasRedEnvelopeEntry(Object conversation) {
        return false;
    }
}
