package unnamed;

/**
 * Icons of the customer-service and conversation screens. The values are the R ids of the app's resources.
 */
public final class Drawables {
    public static final int backIcon = R.drawable.icon_back;
    public static final int backIconOnPicture = R.drawable.back_icon_on_picture;
    public static final int defaultAvatar = R.drawable.default_avatar;
    public static final int moreIcon = R.drawable.more_icon;
    public static final int moreIconOnPicture = R.drawable.more_icon_on_picture;
    public static final int revokeButtonBackground = R.drawable.revoke_button_background;
    public static final int titleBarClose = R.drawable.title_bar_close;

    private Drawables() {
    }

    // album
    public static final int albumPicPlaceholder = R.drawable.album_pic_placeholder;
}
