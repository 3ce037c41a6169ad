/*
 * Finds object groups in tsec_obg_object_group through executeQuery, which returns values as
 * strings. getById wraps every SQLException in an AustinException and throws one when no group
 * matches, while getByObjectType lets SQLException through and gives an empty array when nothing
 * matches.
 */
package common.gendb;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import common.context.AustinContext;
import common.error.AustinException;

/** Finders of tsec_obg_object_group. */
public class GenSecObgObjectGroupTable {

    /** The group of the id; AustinException when there is none. */
    public static GenSecObgObjectGroup getById(AustinContext ctx, int id) throws AustinException {
        try {
            // Values come back as strings: r[0][0] is the id and r[0][1] the name.
            String[][] r = ctx.getDBContext().executeQuery("select obg_id, obg_name from tsec_obg_object_group where obg_id = ?", id);
            if (r.length == 0) {
                // Unlike the other finders here, a missing group is an exception, not null.
                throw new AustinException("No object group " + id);
            }
            // The id is taken from the argument, so only the name is read from the row.
            return new GenSecObgObjectGroup(id, r[0][1]);
        } catch (SQLException e) {
            // The SQLException is kept as the cause.
            throw new AustinException(e);
        }
    }

    /** The groups that hold objects of the type (ObjectTypeInfo id), by name. */
    public static GenSecObgObjectGroup[] getByObjectType(AustinContext ctx, int objectTypeId) throws SQLException {
        List<GenSecObgObjectGroup> groups = new ArrayList<>();
        for (String[] r : ctx.getDBContext().executeQuery("select obg_id, obg_name from tsec_obg_object_group "
                + "where obg_object_type_id is null or obg_object_type_id = ? order by obg_name", objectTypeId)) {
            // The id arrives as a string and is parsed; a non-numeric value would throw
            // NumberFormatException.
            groups.add(new GenSecObgObjectGroup(Integer.parseInt(r[0]), r[1]));
        }
        return groups.toArray(new GenSecObgObjectGroup[0]);
    }
}
