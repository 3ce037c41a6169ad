/*
 * Reads and deletes the rules of a categorization map. getByMapId returns a map's rules ordered by
 * detail id. delByMapId removes all of a map's rules and delByDetailId removes one rule; both run
 * through update, which the categories table also calls for its own delete.
 */
package common.gendb;

import java.sql.SQLException;

import common.context.AustinContext;
import common.error.AustinException;

/** Finders and writers of tctg_cmd_categmap_detail. */
public class GenCtgCmdCategmapDetailTable {

    public static GenCtgCmdCategmapDetail[] getByMapId(AustinContext ctx, int companyId, int mapId) throws SQLException {
        // Returns an empty array, never null, when the map has no rules.
        return ctx.getDBContext().query("select cmd_detail_id, cmd_isregexp, cmd_expression, cmd_file_attr from tctg_cmd_categmap_detail "
                + "where cmd_company_id = ? and cmd_categmap_id = ? order by cmd_detail_id", companyId, mapId).stream()
                .map(r -> new GenCtgCmdCategmapDetail((Integer) r[0], (String) r[1], (String) r[2], (String) r[3]))
                .toArray(GenCtgCmdCategmapDetail[]::new);
    }

    public static void delByMapId(AustinContext ctx, int companyId, int mapId) throws AustinException {
        update(ctx, "delete from tctg_cmd_categmap_detail where cmd_company_id = ? and cmd_categmap_id = ?", companyId, mapId);
    }

    public static void delByDetailId(AustinContext ctx, int companyId, int detailId) throws AustinException {
        update(ctx, "delete from tctg_cmd_categmap_detail where cmd_company_id = ? and cmd_detail_id = ?", companyId, detailId);
    }

    /**
     * Package-private so the categories table can share it; passes the params in order to the
     * placeholders and wraps a SQLException in an AustinException.
     */
    static void update(AustinContext ctx, String sql, Object... params) throws AustinException {
        try {
            ctx.getDBContext().executeUpdate(sql, params);
        } catch (SQLException e) {
            throw new AustinException(e);
        }
    }
}
