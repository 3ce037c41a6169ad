package common.austinBeans;

/** A yes or no choice of a wizard, kept as "true" or "false" (its name), with a label (its type). */
public class BooleanBean extends StringBean {
    private String type = "";

    public String getType() { return type; }

    public void setType(String type) { this.type = type; }
}
