/*
 * One table whose page size can be set, identified by the stored name
 * "specs_console_rows_per_page" and registered in VALUES for getEnumFromDbName.
 */
package common.enum_.gen;

import java.util.ArrayList;
import java.util.List;

/** The tables whose page size a user may set. */
public class TableRowsPerPageEnum extends common.enum_.Enum {
    /**
     * Must precede the constant, which adds itself here while the class initialises.
     */
    private static final List<TableRowsPerPageEnum> VALUES = new ArrayList<>();

    public static final TableRowsPerPageEnum SPECS_CONSOLE_ENUM = new TableRowsPerPageEnum("specs_console_rows_per_page", "Spec console");

    private TableRowsPerPageEnum(String db, String label) {
        super(VALUES, db, label);
        VALUES.add(this);
    }

    public static TableRowsPerPageEnum getEnumFromDbName(String db) {
        return fromDbName(VALUES, db);
    }
}
