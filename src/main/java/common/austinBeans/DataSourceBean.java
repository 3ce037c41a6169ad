/*
 * Keeps a data source as string key/value pairs. init empties it, getById fills it from a stored
 * row, get and set let the wizard edit it, and insert and update write it back through toRow. The
 * name and type sit under their DataSourceEnum keys and become the row's own columns. Every other
 * non-null value is written into the row's details text in Properties format, which getById parses
 * back. id stays -1 and edit "false" until a row is loaded or inserted.
 */
package common.austinBeans;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.sql.SQLException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

import common.context.AustinContext;
import common.enum_.gen.DataSourceEnum;
import common.error.AustinException;
import common.gendb.GenCtgDsoDataSource;
import common.gendb.GenCtgDsoDataSourceTable;

/**
 * A data source as the wizard builds it: its name, its type and the type's details, each under
 * its DataSourceEnum key. {@code edit} is "true" when the bean holds a stored source.
 */
public class DataSourceBean implements java.io.Serializable {
    public String edit = "false";
    /**
     * Transient, so a deserialized bean has no context until setContext supplies one.
     */
    private transient AustinContext ctx;
    private int companyId;
    private int id = -1;
    private final Map<String, String> values = new LinkedHashMap<>();

    public DataSourceBean(AustinContext ctx, int companyId) {
        init(ctx, companyId);
    }

    /** Starts a new, empty source. */
    public void init(AustinContext ctx, int companyId) {
        this.ctx = ctx;
        this.companyId = companyId;
        this.id = -1;
        this.edit = "false";
        values.clear();
    }

    public void setContext(AustinContext ctx) {
        this.ctx = ctx;
    }

    /** Loads the stored source; the bean is left empty when there is none. */
    public void getById(int dataSourceId) throws SQLException, IOException {
        // The row is read with the current context before init clears the bean; a missing row
        // leaves it empty with id -1.
        GenCtgDsoDataSource row = GenCtgDsoDataSourceTable.getById(ctx, companyId, dataSourceId);
        init(ctx, companyId);
        if (row == null) {
            return;
        }
        Properties p = new Properties();
        // Details that are null are read as empty text, which yields no keys.
        p.load(new StringReader(row.getDetails() == null ? "" : row.getDetails()));
        for (String k : p.stringPropertyNames()) {
            values.put(k, p.getProperty(k));
        }
        // Name and type are put after the details, so they replace any keys of the same name
        // parsed from the details.
        values.put(DataSourceEnum.SOURCE_NAME_ENUM.db, row.getName());
        values.put(DataSourceEnum.SOURCE_TYPE_ENUM.db, row.getProtocolId());
        id = dataSourceId;
        edit = "true";
    }

    public String get(String key) {
        return values.get(key);
    }

    public void set(String key, String value) {
        values.put(key, value);
    }

    public int getId() {
        return id;
    }

    public void insert() throws SQLException, AustinException {
        // The new id comes from the sequence before the insert; id and edit change only after the
        // insert succeeds.
        GenCtgDsoDataSource row = toRow(GenCtgDsoDataSourceTable.getSequence(ctx));
        GenCtgDsoDataSourceTable.insert(ctx, row);
        id = row.getId();
        edit = "true";
    }

    public void update() throws SQLException, AustinException {
        // Writes over the row of the current id, with the same checks as insert.
        GenCtgDsoDataSourceTable.update(ctx, toRow(id));
    }

    /** The row to store; a source needs a name and a type, and its name must be the company's only one. */
    private GenCtgDsoDataSource toRow(int rowId) throws SQLException, AustinException {
        String name = get(DataSourceEnum.SOURCE_NAME_ENUM.db);
        String type = get(DataSourceEnum.SOURCE_TYPE_ENUM.db);
        // A blank or whitespace-only name is refused; the type is checked only for null.
        if (name == null || name.trim().isEmpty() || type == null) {
            throw new AustinException("A data source needs a name and a type.");
        }
        GenCtgDsoDataSource other = GenCtgDsoDataSourceTable.getByName(ctx, companyId, name);
        // A row with the same name passes only when it is this row: updating row 12 named "Feed"
        // succeeds when getByName returns row 12, but not when it returns another row.
        if (other != null && other.getId() != rowId) {
            throw new AustinException("A data source named " + name + " already exists.");
        }
        Properties details = new Properties();
        for (Map.Entry<String, String> e : values.entrySet()) {
            // Null values are left out because Properties cannot hold them.
            if (!e.getKey().equals(DataSourceEnum.SOURCE_NAME_ENUM.db) && !e.getKey().equals(DataSourceEnum.SOURCE_TYPE_ENUM.db) && e.getValue() != null) {
                details.setProperty(e.getKey(), e.getValue());
            }
        }
        StringWriter w = new StringWriter();
        try {
            details.store(w, null);
        } catch (IOException e) {
            // Writing to a StringWriter does not fail, so the checked exception is turned into an
            // unchecked one.
            throw new IllegalStateException(e);
        }
        return new GenCtgDsoDataSource(rowId, companyId, name, type, w.toString());
    }
}
