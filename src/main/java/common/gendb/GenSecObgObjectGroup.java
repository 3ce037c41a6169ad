package common.gendb;

/** A row of tsec_obg_object_group: a group of objects whose rights roles grant together. */
public class GenSecObgObjectGroup implements java.io.Serializable {
    private final int id;
    private final String name;

    public GenSecObgObjectGroup(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() { return id; }
    public String getName() { return name; }
}
