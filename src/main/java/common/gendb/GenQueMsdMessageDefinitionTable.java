/*
 * Static readers and writers of tque_msd_message_definition, each going through
 * ctx.getDBContext(). The two finders pass a where clause and its parameters to first, which
 * appends them to SELECT and turns the first row into a GenQueMsdMessageDefinition, or gives null
 * when no row matches. inst() does the same row mapping for a whole result, as a Query.Processor.
 * The writers bind the values by position, in the order their SQL lists the columns.
 */
package common.gendb;

import java.sql.SQLException;
import java.util.List;

import common.context.AustinContext;

/** Finders and writers of tque_msd_message_definition. */
public class GenQueMsdMessageDefinitionTable {
    /**
     * Ends in a space so that a where clause can be appended directly; its column order is the
     * r[0], r[1], r[2] order that inst and first read.
     */
    private static final String SELECT = "select msd_type_id, msd_company_id, msd_message_type from tque_msd_message_definition ";

    /** Reads rows of msd_type_id, msd_company_id, msd_message_type into a GenQueMsdMessageDefinition[]. */
    public static common.db.Query.Processor inst() {
        // Numeric columns are cast to Number and then intValue, so any numeric JDBC type the
        // driver returns maps to int; a null id column would throw a NullPointerException here.
        return rows -> rows.stream().map(r -> new GenQueMsdMessageDefinition(((Number) r[0]).intValue(), ((Number) r[1]).intValue(),
                (String) r[2])).toArray(GenQueMsdMessageDefinition[]::new);
    }

    public static int getSequence(AustinContext ctx) throws SQLException {
        // The value comes from the sequence named seq_id through nextId; the code here does not
        // give a type id any other way.
        return ctx.getDBContext().nextId("seq_id");
    }

    public static GenQueMsdMessageDefinition getById(AustinContext ctx, int companyId, int typeId) throws SQLException {
        // Both keys must match, so a type id of another company gives null.
        return first(ctx, "where msd_company_id = ? and msd_type_id = ?", companyId, typeId);
    }

    public static GenQueMsdMessageDefinition getByMessageType(AustinContext ctx, int companyId, String messageType) throws SQLException {
        // The name is matched only within one company; with no order by, the row first picks is
        // whichever the database returns first.
        return first(ctx, "where msd_company_id = ? and msd_message_type = ?", companyId, messageType);
    }

    public static void insertAll(AustinContext ctx, GenQueMsdMessageDefinition d) throws SQLException {
        // The caller supplies the type id; nothing is generated here.
        ctx.getDBContext().executeUpdate("insert into tque_msd_message_definition (msd_type_id, msd_company_id, msd_message_type) values (?, ?, ?)",
                d.getTypeId(), d.getCompanyId(), d.getMessageType());
    }

    public static void delById(AustinContext ctx, int companyId, int typeId) throws SQLException {
        ctx.getDBContext().executeUpdate("delete from tque_msd_message_definition where msd_company_id = ? and msd_type_id = ?", companyId, typeId);
    }

    private static GenQueMsdMessageDefinition first(AustinContext ctx, String where, Object... params) throws SQLException {
        // The where text is concatenated after SELECT, and params bind to its placeholders in
        // order.
        List<Object[]> rows = ctx.getDBContext().query(SELECT + where, params);
        // Gives null rather than throwing when nothing matches.
        if (rows.isEmpty()) {
            return null;
        }
        // Later rows, if any, are ignored.
        Object[] r = rows.get(0);
        return new GenQueMsdMessageDefinition(((Number) r[0]).intValue(), ((Number) r[1]).intValue(), (String) r[2]);
    }
}
