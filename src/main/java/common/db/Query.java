package common.db;

import java.sql.SQLException;
import java.util.List;

import common.context.AustinContext;
import common.error.AustinException;

/** A query with its parameters, run later by a processor that shapes its rows. */
public class Query {
    /** Turns the rows of a query into what the caller wants. */
    public interface Processor {
        Object process(List<Object[]> rows);
    }

    private final AustinContext ctx;
    private final String sql;
    private final Object[] params;

    public Query(AustinContext ctx, String sql, Object... params) {
        this.ctx = ctx;
        this.sql = sql;
        this.params = params;
    }

    public Object execute(Processor processor) throws AustinException {
        try {
            return processor.process(ctx.getDBContext().query(sql, params));
        } catch (SQLException e) {
            throw new AustinException(e);
        }
    }
}
