/*
 * Stores and queries entries of one user-defined log; every method is scoped by the log id. Each
 * finder appends its own filter and order to COLUMNS and hands the result to rows, which maps each
 * row to a GenCtgUleUserLogEntry. The writers insert one entry, or delete either by entry id or by
 * the entry the log is about.
 */
package common.gendb;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import common.context.AustinContext;

/** Finders and writers of tctg_ule_user_log_entry. */
public class GenCtgUleUserLogEntryTable {
    /**
     * Holds a whole select ending in the log filter and a space. The log id must therefore be the
     * first parameter, and any added clause starts with and or order by.
     */
    private static final String COLUMNS = "select ule_id, ule_date, ule_container_type, ule_container_id, ule_entry_type, ule_entry_id, ule_log "
            + "from tctg_ule_user_log_entry where ule_udl_id = ? ";

    public static int getSequence(AustinContext ctx) throws SQLException {
        // Uses the same seq_id sequence name as the node, spec and queue tables. The caller puts
        // the id on the entry before insert.
        return ctx.getDBContext().nextId("seq_id");
    }

    public static void insert(AustinContext ctx, int logId, GenCtgUleUserLogEntry e) throws SQLException {
        // The log id comes from the argument because the entry object carries none. Parameters
        // follow the order of the column list.
        ctx.getDBContext().executeUpdate("insert into tctg_ule_user_log_entry (ule_id, ule_udl_id, ule_date, ule_container_type, "
                + "ule_container_id, ule_entry_type, ule_entry_id, ule_log) values (?, ?, ?, ?, ?, ?, ?, ?)", e.getId(), logId, e.getDate(),
                e.getContainerType(), e.getContainerId(), e.getEntryType(), e.getEntryId(), e.getLog());
    }

    /** Deletes the log's entry of the id; the number of rows deleted. */
    public static int delById(AustinContext ctx, int logId, int id) throws SQLException {
        // Returns 0 when the id is not in this log, even if another log has an entry with that id.
        return ctx.getDBContext().executeUpdate("delete from tctg_ule_user_log_entry where ule_udl_id = ? and ule_id = ?", logId, id);
    }

    /** Deletes the log's entries about one entry. */
    public static void delByEntry(AustinContext ctx, int logId, String entryType, int entryId) throws SQLException {
        // Nothing is returned, so callers cannot tell whether any row matched.
        ctx.getDBContext().executeUpdate("delete from tctg_ule_user_log_entry where ule_udl_id = ? and ule_entry_type = ? and ule_entry_id = ?",
                logId, entryType, entryId);
    }

    /** The log's entries, newest first. */
    public static GenCtgUleUserLogEntry[] getByLog(AustinContext ctx, int logId) throws SQLException {
        // ule_id breaks ties between entries with the same date, so the order stays stable.
        return rows(ctx, COLUMNS + "order by ule_date desc, ule_id desc", logId);
    }

    /** The log's entries about one entry, newest first. */
    public static GenCtgUleUserLogEntry[] getByEntry(AustinContext ctx, int logId, String entryType, int entryId) throws SQLException {
        return rows(ctx, COLUMNS + "and ule_entry_type = ? and ule_entry_id = ? order by ule_date desc, ule_id desc", logId, entryType, entryId);
    }

    /** The log's entries written from a time on and before another. */
    public static GenCtgUleUserLogEntry[] getForPeriod(AustinContext ctx, int logId, Date from, Date to) throws SQLException {
        // The range is half-open. From 00:00 of one day to 00:00 of the next covers that day
        // exactly once, and an entry stamped exactly at to falls into the next period.
        return rows(ctx, COLUMNS + "and ule_date >= ? and ule_date < ? order by ule_date desc, ule_id desc", logId, from, to);
    }

    private static GenCtgUleUserLogEntry[] rows(AustinContext ctx, String sql, Object... params) throws SQLException {
        List<GenCtgUleUserLogEntry> l = new ArrayList<>();
        for (Object[] r : ctx.getDBContext().query(sql, params)) {
            l.add(new GenCtgUleUserLogEntry(((Number) r[0]).intValue(), (Date) r[1], (String) r[2], ((Number) r[3]).intValue(), (String) r[4],
                    ((Number) r[5]).intValue(), (String) r[6]));
        }
        // Gives an empty array, never null, when nothing matches.
        return l.toArray(new GenCtgUleUserLogEntry[0]);
    }
}
