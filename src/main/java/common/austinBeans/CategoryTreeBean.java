package common.austinBeans;

import com.ibm.ccd.content.interfaces.ICategoryTree;

/** The hierarchy that a wizard step chose, kept in the session. */
public class CategoryTreeBean implements java.io.Serializable {
    private ICategoryTree bean;

    public ICategoryTree getBean() { return bean; }
    public void setBean(ICategoryTree bean) { this.bean = bean; }

    /** The hierarchy's name, "" while none is chosen. */
    public String getName() { return bean == null ? "" : bean.getName(); }
}
