package common.austinBeans;

import common.gendb.GenSecObgObjectGroup;

/** The object group that a wizard step chose, kept in the session with its name. */
public class ObjectGroupBean implements java.io.Serializable {
    private GenSecObgObjectGroup bean;
    private String name = "";

    public GenSecObgObjectGroup getBean() { return bean; }
    public void setBean(GenSecObgObjectGroup bean) { this.bean = bean; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
}
