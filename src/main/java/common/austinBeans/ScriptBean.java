package common.austinBeans;

import common.enum_.gen.ScriptTypeEnum;

/** The script of one kind that a wizard chose; its type is the label of the step that chooses it. */
public class ScriptBean implements java.io.Serializable {
    private final int scriptType;
    private String type = "";
    private String name;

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
}
