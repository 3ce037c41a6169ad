/*
 * Static finders and writers of tque_mtd_queue_msg_type_detail through ctx.getDBContext(). A row
 * is keyed by company id, type id and attribute name; one finder and one delete use that full key,
 * and delById drops every attribute of a type at once.
 */
package common.gendb;

import java.sql.SQLException;
import java.util.List;

import common.context.AustinContext;

/** Finders and writers of tque_mtd_queue_msg_type_detail. */
public class GenQueMtdQueueMsgTypeDetailTable {

    public static GenQueMtdQueueMsgTypeDetail getByIdAttrName(AustinContext ctx, int companyId, int typeId, String attrName) throws SQLException {
        // Only mtd_value is selected; the three keys come from the arguments.
        List<Object[]> rows = ctx.getDBContext().query("select mtd_value from tque_mtd_queue_msg_type_detail "
                + "where mtd_company_id = ? and mtd_type_id = ? and mtd_attr_name = ?", companyId, typeId, attrName);
        // Null when no row matches; only the first row is read.
        return rows.isEmpty() ? null : new GenQueMtdQueueMsgTypeDetail(typeId, companyId, attrName, (String) rows.get(0)[0]);
    }

    /**
     * All four columns are bound in the order the insert lists them.
     */
    public static void insert(AustinContext ctx, GenQueMtdQueueMsgTypeDetail d) throws SQLException {
        ctx.getDBContext().executeUpdate("insert into tque_mtd_queue_msg_type_detail (mtd_type_id, mtd_company_id, mtd_attr_name, mtd_value) "
                + "values (?, ?, ?, ?)", d.getTypeId(), d.getCompanyId(), d.getAttrName(), d.getValue());
    }

    /**
     * Removes only the named attribute of the type.
     */
    public static void delByIdAttrName(AustinContext ctx, int companyId, int typeId, String attrName) throws SQLException {
        ctx.getDBContext().executeUpdate("delete from tque_mtd_queue_msg_type_detail where mtd_company_id = ? and mtd_type_id = ? "
                + "and mtd_attr_name = ?", companyId, typeId, attrName);
    }

    /**
     * Removes every attribute of the type within the company, whatever its name.
     */
    public static void delById(AustinContext ctx, int companyId, int typeId) throws SQLException {
        ctx.getDBContext().executeUpdate("delete from tque_mtd_queue_msg_type_detail where mtd_company_id = ? and mtd_type_id = ?", companyId, typeId);
    }
}
