package unnamed;

/**
 * Texts of the customer-service and conversation screens. The values are the R ids of the app's resources.
 */
public final class Strings {
    public static final int albumForwardOption = R.string.albumForwardOption;
    public static final int albumSendOption = R.string.albumSendOption;
    public static final int albumTip = R.string.albumTip;
    public static final int cancel = R.string.cancel;
    public static final int common_delete_failed = R.string.common_delete_failed;
    public static final int common_delete_success = R.string.common_delete_success;
    public static final int common_load_failed = R.string.common_load_failed;
    public static final int common_save_failed = R.string.common_save_failed;
    public static final int common_save_success = R.string.common_save_success;
    public static final int confirm = R.string.confirm;
    public static final int corpNamePrefix = R.string.corpNamePrefix;
    public static final int deleteAlbumCancel = R.string.deleteAlbumCancel;
    public static final int deleteAlbumConfirm = R.string.deleteAlbumConfirm;
    public static final int deleteAlbumOk = R.string.deleteAlbumOk;
    public static final int deleteAlbumOption = R.string.deleteAlbumOption;
    public static final int editAlbumOption = R.string.editAlbumOption;
    public static final int memberNotInGroup = R.string.memberNotInGroup;
    public static final int revoke = R.string.revoke;
    public static final int revokeFailed = R.string.revokeFailed;
    public static final int revokeListTitle = R.string.revokeListTitle;
    public static final int revokeMemberAndMessagesConfirm = R.string.revokeMemberAndMessagesConfirm;
    public static final int revokeMemberConfirm = R.string.revokeMemberConfirm;
    public static final int revokeSuccess = R.string.revokeSuccess;

    private Strings() {
    }

    // flutter
    public static final int flutterEmojiDemoTitle = R.string.flutterEmojiDemoTitle;
    // kf
    public static final int kfWeAppPickerTitle = R.string.kfWeAppPickerTitle;
    public static final int kfLinkPickerTitle = R.string.kfLinkPickerTitle;
    public static final int kfPickerEmpty = R.string.kfPickerEmpty;
    public static final int kfLinkUrlHint = R.string.kfLinkUrlHint;
    public static final int kfLinkImageHint = R.string.kfLinkImageHint;
    public static final int kfLinkTitleHint = R.string.kfLinkTitleHint;
    public static final int kfLinkDescHint = R.string.kfLinkDescHint;
    public static final int kfLinkUrlRequired = R.string.kfLinkUrlRequired;
    public static final int kfPickerDone = R.string.kfPickerDone;
}
