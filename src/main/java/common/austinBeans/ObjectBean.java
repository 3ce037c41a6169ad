package common.austinBeans;

import com.ibm.ccd.element.interfaces.INamed;

/** The object (a catalog, a hierarchy) that a wizard step chose, kept in the session with its name. */
public class ObjectBean implements java.io.Serializable {
    private INamed bean;
    private String name = "";

    public INamed getBean() { return bean; }
    public void setBean(INamed bean) { this.bean = bean; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
}
