package common.austinBeans;

/** A string that a wizard step keeps in the session; as a document bean its name is the value. */
public class StringBean extends DocBean {
    private String value = "";
    private String type;

    public String getValue() { return value; }

    /** The value, as the beans that hold a name call it. */
    public String getName() { return value; }
    public void setName(String name) { setValue(name); }
    public void setValue(String value) { this.value = value; }

    /** A second string: the label or choice that the step of the bean puts there. */
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
}
