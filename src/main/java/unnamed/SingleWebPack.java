package unnamed;

/** A web page picked as a link: its address, cover image, title and description. */
public final class SingleWebPack {
    public final String url;
    public final String imageUrl;
    public final String title;
    public final String description;

    public SingleWebPack(String url, String imageUrl, String title, String description) {
        this.url = url;
        this.imageUrl = imageUrl;
        this.title = title;
        this.description = description;
    }
}
