package common.enum_.gen;

import java.util.ArrayList;
import java.util.List;

/** The kinds of attribute collection: the general ones that the attribute collection console keeps. */
public class AttributeGroupTypeEnum extends common.enum_.Enum {
    private static final List<AttributeGroupTypeEnum> VALUES = new ArrayList<>();

    public static final AttributeGroupTypeEnum GENERAL_ENUM = new AttributeGroupTypeEnum("GENERAL", "General");

    private AttributeGroupTypeEnum(String db, String label) {
        super(VALUES, db, label);
        VALUES.add(this);
    }
}
