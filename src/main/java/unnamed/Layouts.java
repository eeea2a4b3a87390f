package unnamed;

/** Layouts of the conversation screens. */
public final class Layouts {
    private Layouts() {}

    public static final int activityAddMemberRevokeList = R.layout.activity_add_member_revoke_list;

    // album
    public static final int productAlbumDetailActivity = R.layout.activity_product_album_detail;
}
