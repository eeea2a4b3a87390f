package unnamed;

/** A download an html image of a mail waits for: its account, address and whether it is done. */
public class DownloadInfo2 {
    private int accountId;
    private String url;
    private boolean flag;

    public void setAccountId(int accountId) {
        this.accountId = accountId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }
}
