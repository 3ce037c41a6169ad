package com.ibm.ccd.connectivity.common;

import java.sql.SQLException;

import common.context.AustinContext;
import common.gendb.GenCtgFeeFeedTable;

/** An import feed of the context's company. */
public class Feed {

    public static void deleteById(AustinContext ctx, int feedId) throws SQLException {
        GenCtgFeeFeedTable.delById(ctx, ctx.getCompanyId(), feedId);
    }
}
