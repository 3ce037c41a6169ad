package common.austinBeans;

import common.gendb.GenSecObtObjectType;

/** The object type that a wizard step chose, kept in the session; id 0 before a choice. */
public class ObjectTypeBean implements java.io.Serializable {
    private GenSecObtObjectType bean = new GenSecObtObjectType(0, "");

    public GenSecObtObjectType getBean() { return bean; }
    public void setBean(GenSecObtObjectType bean) { this.bean = bean; }
}
