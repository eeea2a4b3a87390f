package unnamed;

/** A list entry standing for one id. */
public class IdItem {
    private long id;

    public void bindId(long id) { this.id = id; }

    public long getId() { return id; }
}
