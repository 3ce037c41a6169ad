package common.austinBeans;

/** A named value that a wizard keeps in the session, such as the character set of a feed. */
public class NameValuePairBean implements java.io.Serializable {
    private final String name;
    private String value;

    public NameValuePairBean(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() { return name; }
    public String getValue() { return value; }
    public void setValue(String value) { this.value = value; }
}
