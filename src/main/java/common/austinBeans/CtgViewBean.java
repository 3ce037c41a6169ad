package common.austinBeans;

/** A wizard's choice of a catalog or hierarchy view: its id (-1 for a new one) and name. */
public class CtgViewBean implements java.io.Serializable {
    private int ctgViewId = -1;
    private String ctgViewName = "";

    public int getCtgViewId() { return ctgViewId; }
    public void setCtgViewId(int ctgViewId) { this.ctgViewId = ctgViewId; }
    public String getCtgViewName() { return ctgViewName; }
    public void setCtgViewName(String ctgViewName) { this.ctgViewName = ctgViewName; }
    public String getName() { return ctgViewName; }
}
