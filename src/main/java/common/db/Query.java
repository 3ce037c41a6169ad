package common.db;

import java.sql.SQLException;

import common.context.AustinContext;
import common.error.AustinException;

/** A query of QueryExec with its parameters, run when a processor asks for its rows. */
public class Query {
    private final AustinContext ctx;
    private final String sql;
    private final Object[] params;

    public Query(AustinContext ctx, String sql, Object... params) {
        this.ctx = ctx;
        this.sql = sql;
        this.params = params;
    }

    public Object execute(ResultProcessor processor) throws AustinException {
        try {
            return processor.process(ctx.getDBContext().query(sql, params));
        } catch (SQLException e) {
            throw new AustinException(e);
        }
    }
}
