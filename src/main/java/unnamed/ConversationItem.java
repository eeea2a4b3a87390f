package unnamed;

/** A conversation seen by its size: more than two members make a group. */
public final class ConversationItem {
    private final int memberCount;

    public ConversationItem(int memberCount) { this.memberCount = memberCount; }

    public boolean isGroup() { return memberCount > 2; }
}
