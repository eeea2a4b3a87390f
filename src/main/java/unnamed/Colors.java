package unnamed;

/**
 * Colours of the conversation screens. The values are the R ids of the app's resources.
 */
public final class Colors {
    public static final int floatBackground = R.color.floatBackground;
    public static final int revokeButtonText = R.color.revokeButtonText;
    public static final int titleHighlight = R.color.titleHighlight;
    public static final int titleNormal = R.color.titleNormal;

    private Colors() {
    }
}
