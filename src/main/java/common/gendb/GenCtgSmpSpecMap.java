package common.gendb;

/** A row of tctg_smp_spec_map: a named map from a source spec's attributes to a destination spec's; id -1 maps them by name. */
public class GenCtgSmpSpecMap implements java.io.Serializable {
    private final int id;
    private final String name;

    public GenCtgSmpSpecMap(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() { return id; }
    public String getName() { return name; }
}
