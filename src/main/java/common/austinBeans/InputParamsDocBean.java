package common.austinBeans;

import common.context.AustinContext;

/** The name of the input-parameters document that a wizard makes for a script; its type is the label of its step. */
public class InputParamsDocBean extends StringBean {
    private String type = "";
    private int inputSpecId = -1;

    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public void setName(String name) { setValue(name); }
    public void setInputSpecId(int inputSpecId) { this.inputSpecId = inputSpecId; }

    /** Takes the input spec of the script. */
    public void setForScript(AustinContext ctx, ScriptBean script) {
        inputSpecId = script.getInputSpecId();
    }
}
