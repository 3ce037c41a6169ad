package common.austinBeans;

/** Something a wizard keeps that is stored as a named document ("" while it has no name). */
public class DocBean implements java.io.Serializable {
    private String name = "";

    public String getName() { return name; }

    public void setName(String name) { this.name = name == null ? "" : name; }

    /** The document's path: its name, unless the kind of bean keeps its documents in a folder. */
    public String getPath() { return getName(); }
}
