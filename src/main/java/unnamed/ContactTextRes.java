package unnamed;

/**
 * Texts of the contact component. The values are the R ids of the app's resources.
 */
public final class ContactTextRes {
    public static final int wechatSuffixLabel = R.string.wechatSuffixLabel;
    public static final int wechatSuffixSeparator = R.string.wechatSuffixSeparator;

    private ContactTextRes() {
    }
}
