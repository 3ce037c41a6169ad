package common.austinBeans;

import common.enum_.gen.ScriptTypeEnum;

/** The script of one kind that a wizard chose; its type is the label of the step that chooses it. */
public class ScriptBean extends DocBean {
    private final int scriptType;
    private String type = "";
    private String name = "";
    private int sourceCatalogId = -1;
    private int destinationCatalogId = -1;

    public ScriptBean(int scriptType) {
        this.scriptType = scriptType;
    }

    public ScriptTypeEnum getScriptType() { return ScriptTypeEnum.getEnumFromIntValue(scriptType); }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }

    /** The spec of the script's input parameters: -1, for scripts take no spec here. */
    public int getInputSpecId() { return -1; }

    public boolean needInputParameters() { return getInputSpecId() != -1; }

    /** The chosen script's document path. */
    public String getPath() { return getScriptType().dir.str + name; }

    /** The catalogs that the chosen script is to work between, as the wizard learns them. */
    public void setSourceCatalogId(int id) { sourceCatalogId = id; }
    public void setDestinationCatalogId(int id) { destinationCatalogId = id; }
}
