/*
 * Maps actionable rows to GenEvtActActionables and finds or deletes one entry by company and id.
 * As a Query.Processor, one shared instance turns a result list into an array, so any query that
 * selects COLUMNS can be handed to it. getById runs its own select through the same process method
 * and converts database errors into AustinException.
 */
package common.gendb;

import java.sql.SQLException;
import java.util.Date;
import java.util.List;

import common.context.AustinContext;
import common.db.Query;
import common.error.AustinException;

/** Finders and writers of tevt_act_actionables. */
public class GenEvtActActionablesTable implements Query.Processor {
    /** The columns that process reads, in order. */
    public static final String COLUMNS = "act_id, act_company_id, act_queue_id, act_level, act_event_group_name, act_event_name, act_text, "
            + "act_desc_sub_id, act_timestamp";
    /**
     * Holds no fields, so one instance can serve every caller.
     */
    private static final GenEvtActActionablesTable INSTANCE = new GenEvtActActionablesTable();

    /** Reads rows of COLUMNS into a GenEvtActActionables[]. */
    public static GenEvtActActionablesTable inst() {
        return INSTANCE;
    }

    /**
     * Returns a GenEvtActActionables[] typed as Object, so callers must cast it. Column indexes
     * follow COLUMNS, and a null in a numeric column throws NullPointerException.
     */
    public Object process(List<Object[]> rows) {
        GenEvtActActionables[] result = new GenEvtActActionables[rows.size()];
        for (int i = 0; i < result.length; i++) {
            Object[] r = rows.get(i);
            result[i] = new GenEvtActActionables(((Number) r[0]).intValue(), ((Number) r[1]).intValue(), ((Number) r[2]).intValue(),
                    (String) r[3], (String) r[4], (String) r[5], (String) r[6], ((Number) r[7]).intValue(), (Date) r[8]);
        }
        return result;
    }

    /** The company's entry; AustinException when there is none. */
    public static GenEvtActActionables getById(AustinContext ctx, int companyId, int id) throws AustinException {
        try {
            // Builds the select from COLUMNS so that its indexes match what process reads.
            GenEvtActActionables[] rows = (GenEvtActActionables[]) INSTANCE.process(ctx.getDBContext().query("select " + COLUMNS
                    + " from tevt_act_actionables where act_company_id = ? and act_id = ?", companyId, id));
            if (rows.length == 0) {
                throw new AustinException("No alert " + id);
            }
            return rows[0];
        } catch (SQLException e) {
            // Wraps the SQLException so that callers only have to handle AustinException.
            throw new AustinException(e);
        }
    }

    public static void delById(AustinContext ctx, int companyId, int id) throws SQLException {
        // When no entry matches, nothing is deleted and nothing is reported. Unlike getById,
        // SQLException is not wrapped here.
        ctx.getDBContext().executeUpdate("delete from tevt_act_actionables where act_company_id = ? and act_id = ?", companyId, id);
    }
}
