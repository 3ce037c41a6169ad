package common.gendb;

/** An object type that access rules and maps name (ObjectTypeInfo holds the program's fixed ones). */
public class GenSecObtObjectType implements java.io.Serializable {
    private int id;
    private String name;

    public GenSecObtObjectType() {
    }

    public GenSecObtObjectType(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
}
