package unnamed;

/** Folders whose mails lists and searches leave out. */
public final class FolderUtil {
    /** The trash and the spam folder. */
    public static final int FOLDER_TRASH = 5;
    public static final int FOLDER_SPAM = 6;

    private FolderUtil() {
    }

    public static boolean isExcludedFolder(int folderId) {
        return folderId == FOLDER_TRASH || folderId == FOLDER_SPAM;
    }
}
