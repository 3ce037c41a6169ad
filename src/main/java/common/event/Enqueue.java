/*
 * Each public method turns its arguments into an event type, an object string and a message, then
 * hands them to enQueue. enQueue inserts one queue row for the caller's company and then writes
 * the audit log. The type strings are names listed in EventXML.eventName.
 */
package common.event;

import java.sql.SQLException;
import java.util.Date;

import common.audit.AuditLog;
import common.context.AustinContext;

/**
 * Puts events on the company's event queue, where alerts subscribed to them pick them up, and
 * records them in its audit log.
 */
public class Enqueue {

    public static void enQueueDataSourceAdded(AustinContext ctx, String message, String dataSourceName) throws SQLException {
        enQueue(ctx, "DATA_SOURCE_ADDED", dataSourceName, message);
    }

    public static void enQueueDataSourceModified(AustinContext ctx, String message, String dataSourceName) throws SQLException {
        enQueue(ctx, "DATA_SOURCE_MODIFIED", dataSourceName, message);
    }

    public static void enQueueCategoryTreeMapModified(AustinContext ctx, String message, String srcTreeId, String dstTreeId,
            String srcTreeName, String dstTreeName, String srcCategoryId) throws SQLException {
        // For trees A and B the object is "A -> B", and the message gets the ids and the category
        // appended, for example "m (1 -> 2, category 7)".
        enQueue(ctx, "CATEGORY_TREE_MAP_MODIFIED", srcTreeName + " -> " + dstTreeName,
                message + " (" + srcTreeId + " -> " + dstTreeId + ", category " + srcCategoryId + ")");
    }

    /**
     * Takes the names before the ids, the reverse of enQueueCategoryTreeMapModified, so callers
     * must not swap them.
     */
    public static void enQueueCategoryTreeMapDeleted(AustinContext ctx, String message, String srcTreeName, String dstTreeName,
            String srcTreeId, String dstTreeId) throws SQLException {
        enQueue(ctx, "CATEGORY_TREE_MAP_DELETED", srcTreeName + " -> " + dstTreeName, message + " (" + srcTreeId + " -> " + dstTreeId + ")");
    }

    private static void enQueue(AustinContext ctx, String type, String object, String message) throws SQLException {
        ctx.getDBContext().executeUpdate("insert into tevt_evq_event_queue (evq_id, evq_company_id, evq_type, evq_object, evq_message, evq_date) "
                + "values (next value for seq_id, ?, ?, ?, ?, ?)", ctx.getCompanyId(), type, object, message, new Date());
        // Runs only after the insert succeeds; an SQLException from the insert means no audit
        // entry is written.
        AuditLog.log(ctx, type, message);
    }
}
