package common.austinBeans;

/** The lookup table that the create wizard defines: its name, type (CatalogAttributeEnum db name), spec id and input type. */
public class LookupTableBean extends StringBean {
    private String lkpType;
    private String lkpSpec;
    private String inputType;

    public void setName(String name) { setValue(name); }
    public String getLkpType() { return lkpType; }
    public void setLkpType(String lkpType) { this.lkpType = lkpType; }
    public String getLkpSpec() { return lkpSpec; }
    public void setLkpSpec(String lkpSpec) { this.lkpSpec = lkpSpec; }
    public String getInputType() { return inputType; }
    public void setInputType(String inputType) { this.inputType = inputType; }
}
