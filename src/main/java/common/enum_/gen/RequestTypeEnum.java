package common.enum_.gen;

import java.util.ArrayList;
import java.util.List;

/** What an approval request asks to approve; SYNDICATION: an export of a catalog's items. */
public class RequestTypeEnum extends common.enum_.Enum {
    private static final List<RequestTypeEnum> VALUES = new ArrayList<>();

    public static final RequestTypeEnum SYNDICATION_ENUM = new RequestTypeEnum("SYNDICATION", "Export");

    private RequestTypeEnum(String db, String label) {
        super(VALUES, db, label);
        VALUES.add(this);
    }
}
