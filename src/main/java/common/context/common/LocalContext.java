package common.context.common;

/** What the current request is doing: the page it shows. */
public class LocalContext implements java.io.Serializable {
    private int page = -1;

    public int getPage() { return page; }
    public void setPage(int page) { this.page = page; }
}
