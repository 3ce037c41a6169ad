package common.db;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.h2.jdbcx.JdbcConnectionPool;

/**
 * A context's hold on the database: one connection, taken from the pool when first needed and
 * handed back by cleanUp. Outside a transaction every statement commits by itself.
 */
public class DBContext {
    private static JdbcConnectionPool pool;

    /** Each request thread of a session has its own connection and transaction state. */
    private static class State {
        Connection connection;
        boolean inTransaction;
        final List<Runnable> atEnd = new ArrayList<>();
    }

    private final ThreadLocal<State> state = ThreadLocal.withInitial(State::new);

    /** Opens the database at the URL, creating the schema and the seed data when they are missing. */
    public static synchronized void open(String url) throws Exception {
        if (pool != null) {
            pool.dispose();
        }
        pool = JdbcConnectionPool.create(url, "sa", "");
        pool.setMaxConnections(64);
        try (Connection c = pool.getConnection()) {
            ResultSet rs = c.getMetaData().getTables(null, null, "TSEC_CMP_COMPANY", null);
            if (!rs.next()) {
                runScript(c, "/schema.sql");
                runScript(c, "/seed.sql");
            }
        }
    }

    private static void runScript(Connection c, String resource) throws Exception {
        try (Reader r = new InputStreamReader(DBContext.class.getResourceAsStream(resource), StandardCharsets.UTF_8)) {
            org.h2.tools.RunScript.execute(c, r);
        }
    }

    public Connection getConnection() throws SQLException {
        State s = state.get();
        if (s.connection == null) {
            s.connection = pool.getConnection();
            s.connection.setAutoCommit(!s.inTransaction);
        }
        return s.connection;
    }

    public void useTransaction() throws SQLException {
        State s = state.get();
        s.inTransaction = true;
        if (s.connection != null) {
            s.connection.setAutoCommit(false);
        }
    }

    /** true opens a transaction as useTransaction() does; false leaves statements committing by themselves. */
    public void useTransaction(boolean use) throws SQLException {
        if (use) {
            useTransaction();
        }
    }

    /** Statements run as they come, inside the transaction the caller opens. */
    public void useBatch() {
    }

    public void commit() throws SQLException {
        State s = state.get();
        if (s.connection != null && s.inTransaction) {
            s.connection.commit();
            s.connection.setAutoCommit(true);
        }
        s.inTransaction = false;
        ended(s);
    }

    public void rollback() {
        State s = state.get();
        try {
            if (s.connection != null && s.inTransaction) {
                s.connection.rollback();
                s.connection.setAutoCommit(true);
            }
        } catch (SQLException e) {
            common.logger.Logger.getLogger("db").error("rollback failed", e);
        }
        s.inTransaction = false;
        ended(s);
    }

    /** Rolls back what was left uncommitted, ends the transaction (see atEnd) and hands the connection back to the pool. */
    public void cleanUp() {
        State s = state.get();
        if (s.connection != null) {
            rollback();
            try {
                s.connection.close();
            } catch (SQLException e) {
                common.logger.Logger.getLogger("db").error("close failed", e);
            }
            s.connection = null;
        }
        s.inTransaction = false;
        ended(s);
    }

    /** Runs the action when this thread's transaction ends: at its commit or rollback, at the latest at cleanUp. */
    public void atEnd(Runnable action) {
        state.get().atEnd.add(action);
    }

    private static void ended(State s) {
        s.atEnd.forEach(Runnable::run);
        s.atEnd.clear();
    }

    /** Runs a query; each row's values as strings (dates as yyyy-MM-dd HH:mm:ss.S), null for NULL. */
    public String[][] executeQuery(String sql) throws SQLException {
        return executeQuery(sql, new Object[0]);
    }

    public String[][] executeQuery(String sql, Object... params) throws SQLException {
        List<Object[]> rows = query(sql, params);
        String[][] result = new String[rows.size()][];
        for (int i = 0; i < result.length; i++) {
            Object[] row = rows.get(i);
            result[i] = new String[row.length];
            for (int j = 0; j < row.length; j++) {
                result[i][j] = row[j] == null ? null : String.valueOf(row[j]);
            }
        }
        return result;
    }

    /** Runs a query with parameters; each row's column values as JDBC gives them. */
    public List<Object[]> query(String sql, Object... params) throws SQLException {
        long start = System.currentTimeMillis();
        try (PreparedStatement ps = prepare(sql, params); ResultSet rs = ps.executeQuery()) {
            ResultSetMetaData md = rs.getMetaData();
            int n = md.getColumnCount();
            List<Object[]> rows = new ArrayList<>();
            while (rs.next()) {
                Object[] row = new Object[n];
                for (int j = 0; j < n; j++) {
                    row[j] = rs.getObject(j + 1);
                }
                rows.add(row);
            }
            com.ibm.ccd.perf.common.AustinPerformance.updateQuery(sql, System.currentTimeMillis() - start, params);
            return rows;
        }
    }

    public int executeUpdate(String sql) throws SQLException {
        return executeUpdate(sql, new Object[0]);
    }

    public int executeUpdate(String sql, Object... params) throws SQLException {
        long start = System.currentTimeMillis();
        try (PreparedStatement ps = prepare(sql, params)) {
            int n = ps.executeUpdate();
            com.ibm.ccd.perf.common.AustinPerformance.updateQuery(sql, System.currentTimeMillis() - start, params);
            return n;
        }
    }

    /** The next value of a sequence. */
    public int nextId(String sequence) throws SQLException {
        return ((Number) query("select next value for " + sequence).get(0)[0]).intValue();
    }

    private PreparedStatement prepare(String sql, Object[] params) throws SQLException {
        PreparedStatement ps = getConnection().prepareStatement(sql);
        for (int i = 0; i < params.length; i++) {
            Object p = params[i];
            ps.setObject(i + 1, p instanceof Date && !(p instanceof Timestamp) ? new Timestamp(((Date) p).getTime()) : p);
        }
        return ps;
    }
}
