package common.austinBeans;

/** The session's kind of item search: 0 basic (by attribute criteria), 1 aggregate (one value over many attributes). */
public class SearchBean implements java.io.Serializable {
    private Integer type = 0;

    public Integer getBean() { return type; }

    public void setBean(Integer type) { this.type = type; }

    public int getSearchType() { return type; }
}
