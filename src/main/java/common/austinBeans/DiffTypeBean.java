package common.austinBeans;

import java.util.ArrayList;
import java.util.List;

import common.enum_.gen.DiffTypeEnum;

/** The kinds of difference between two catalog versions that a wizard chose. */
public class DiffTypeBean implements java.io.Serializable {
    private List<DiffTypeEnum> types = new ArrayList<>();

    public List<DiffTypeEnum> getTypes() { return types; }
    public void setTypes(List<DiffTypeEnum> types) { this.types = types; }
}
