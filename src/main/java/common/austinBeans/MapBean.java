package common.austinBeans;

import common.gendb.GenCtgSmpSpecMap;

/** The spec map a wizard chose; until one is chosen, attributes map by name (id -1). */
public class MapBean implements java.io.Serializable {
    public static final GenCtgSmpSpecMap BY_NAME = new GenCtgSmpSpecMap(-1, "Map attributes by name");
    private GenCtgSmpSpecMap map = BY_NAME;

    public GenCtgSmpSpecMap getBean() { return map; }
    public void setBean(GenCtgSmpSpecMap map) { this.map = map; }
}
