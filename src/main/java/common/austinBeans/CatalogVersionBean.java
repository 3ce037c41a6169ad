package common.austinBeans;

import common.context.AustinContext;

/** A catalog version that a wizard step or a comparison names: its id (999999999: the current one) and its label. */
public class CatalogVersionBean implements java.io.Serializable {
    private int id;
    private String name;

    public CatalogVersionBean(int id, String name, AustinContext ctx) {
        this.id = id;
        this.name = name;
    }

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
}
