package unnamed;

/**
 * Colours of the popovers. The values are the R ids of the app's resources.
 */
public final class ColorResources {
    public static final int popoverBackground = R.color.popoverBackground;
    public static final int popoverBorder = R.color.popoverBorder;

    private ColorResources() {
    }
}
