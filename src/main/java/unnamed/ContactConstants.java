package unnamed;

/** Constants of the contact component. */
public final class ContactConstants {
    /** The flag bit that marks a contact entry (as against a department or a group). */
    public static final int CONTACT_TYPE_FLAG = 1;

    private ContactConstants() {}
}
