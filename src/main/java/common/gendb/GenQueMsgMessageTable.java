/*
 * Looks up one message by company and message id and maps the row to a GenQueMsgMessage. Text
 * columns may come back as Clob or String, so text turns both into a String.
 */
package common.gendb;

import java.sql.Clob;
import java.sql.SQLException;
import java.util.Date;
import java.util.List;

import common.context.AustinContext;

/** Finders of tque_msg_message. */
public class GenQueMsgMessageTable {

    /** The company's message; null when there is none. */
    public static GenQueMsgMessage getByCompanyAndId(AustinContext ctx, int companyId, int messageId) throws SQLException {
        // Only the non-key columns are selected, because both keys come from the arguments.
        List<Object[]> rows = ctx.getDBContext().query("select msg_queue_id, msg_type, msg_content, msg_response, msg_date from tque_msg_message"
                + " where msg_company_id = ? and msg_message_id = ?", companyId, messageId);
        // No match gives null.
        if (rows.isEmpty()) {
            return null;
        }
        Object[] r = rows.get(0);
        // messageId and companyId are taken from the arguments, not from the row.
        return new GenQueMsgMessage(messageId, companyId, ((Number) r[0]).intValue(), (String) r[1], text(r[2]), text(r[3]), (Date) r[4]);
    }

    private static String text(Object clob) throws SQLException {
        // Clob positions start at 1, so getSubString(1, length) reads the whole value; length is
        // cast to int. A value that is not a Clob is cast to String, so null stays null.
        return clob instanceof Clob ? ((Clob) clob).getSubString(1, (int) ((Clob) clob).length()) : (String) clob;
    }
}
