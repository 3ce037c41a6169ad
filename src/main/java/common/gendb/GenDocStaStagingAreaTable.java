/*
 * Lists a company's staging areas sorted by name and adds new ones. Each area is just a company id
 * and a folder name.
 */
package common.gendb;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import common.context.AustinContext;

/** Finders and writers of tdoc_sta_staging_area. */
public class GenDocStaStagingAreaTable {

    public static GenDocStaStagingArea[] getByCmpId(AustinContext ctx, int companyId) throws SQLException {
        List<GenDocStaStagingArea> l = new ArrayList<>();
        for (Object[] r : ctx.getDBContext().query("select sta_company_id, sta_name from tdoc_sta_staging_area where sta_company_id = ? "
                + "order by sta_name", companyId)) {
            // The company is read back from the row rather than taken from the argument. A null
            // company throws NullPointerException.
            l.add(new GenDocStaStagingArea(((Number) r[0]).intValue(), (String) r[1]));
        }
        // Gives an empty array, never null.
        return l.toArray(new GenDocStaStagingArea[0]);
    }

    public static void insert(AustinContext ctx, GenDocStaStagingArea sa) throws SQLException {
        // Writes both values as given; the name is not checked here.
        ctx.getDBContext().executeUpdate("insert into tdoc_sta_staging_area (sta_company_id, sta_name) values (?, ?)",
                sa.getCompanyId(), sa.getName());
    }
}
