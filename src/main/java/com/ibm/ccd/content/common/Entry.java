package com.ibm.ccd.content.common;

import java.sql.SQLException;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.ibm.ccd.content.interfaces.IEntryValues;
import com.ibm.ccd.element.interfaces.INode;
import com.ibm.ccd.element.interfaces.ISpec;

import common.context.AustinContext;
import common.enum_.gen.BasicTypeEnum;
import common.enum_.gen.SpecAttributeEnum;
import common.error.AustinException;
import common.locale.ResourceList;

/** What items and categories share: attribute values by spec path, checked against the spec, saved as versions. */
public abstract class Entry implements IEntryValues, java.io.Serializable {
    public static final int CURRENT = 999999999;

    protected final transient AustinContext ctx;
    protected int id;
    protected final Map<String, String> values = new LinkedHashMap<>();

    protected Entry(AustinContext ctx, int id) {
        this.ctx = ctx;
        this.id = id;
    }

    public int getId() { return id; }

    public String getValue(String path) { return values.get(path); }

    public void setValue(String path, String value) {
        values.put(path, value == null || value.isEmpty() ? null : value);
    }

    /** The value of the spec's primary key attribute, or "" when the spec names none. */
    public String getPrimaryKey() {
        try {
            String pk = getSpec().getAttributeValue(SpecAttributeEnum.PRIMARY_KEY_PATH_ENUM.db);
            return pk == null || getValue(pk) == null ? "" : getValue(pk);
        } catch (AustinException e) {
            return "";
        }
    }

    /** The attributes that hold values: the spec's nodes without children, in spec order. */
    public static List<INode> leaves(ISpec spec) {
        List<INode> out = new ArrayList<>();
        addLeaves(spec.getNodes(), out);
        return out;
    }

    private static void addLeaves(List<INode> nodes, List<INode> out) {
        for (INode n : nodes) {
            if (n.getChildren().isEmpty() && !BasicTypeEnum.GROUPING_ENUM.db.equals(n.getType())) {
                out.add(n);
            } else {
                addLeaves(n.getChildren(), out);
            }
        }
    }

    public List<String> validate() throws AustinException {
        List<String> errors = new ArrayList<>();
        ISpec spec = getSpec();
        String pkPath = spec.getAttributeValue(SpecAttributeEnum.PRIMARY_KEY_PATH_ENUM.db);
        for (INode n : leaves(spec)) {
            String v = getValue(n.getPath());
            if (v == null) {
                if (n.getPath().equals(pkPath)) {
                    errors.add(n.getPath() + ": a value is required (primary key)");
                }
                continue;
            }
            String type = n.getType();
            try {
                if (BasicTypeEnum.INTEGER_ENUM.db.equals(type)) {
                    Long.parseLong(v.trim());
                } else if (BasicTypeEnum.NUMBER_ENUM.db.equals(type)) {
                    Double.parseDouble(v.trim());
                } else if (BasicTypeEnum.DATE_ENUM.db.equals(type)) {
                    SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
                    f.setLenient(false);
                    ParsePosition pos = new ParsePosition(0);
                    if (f.parse(v.trim(), pos) == null || pos.getIndex() != v.trim().length()) {
                        throw new ParseException(v, pos.getIndex());
                    }
                } else if (BasicTypeEnum.FLAG_ENUM.db.equals(type) && !v.equals("true") && !v.equals("false")) {
                    errors.add(n.getPath() + ": " + v + " is not true or false");
                }
            } catch (NumberFormatException | ParseException e) {
                errors.add(n.getPath() + ": " + (BasicTypeEnum.DATE_ENUM.db.equals(type) ? v + " is not a date (yyyy-MM-dd)"
                        : ctx.getMessage(ResourceList.ITEM_INFO_ERROR_NUMERIC_FORMAT, new Object[] {v})));
            }
            String max = n.getAttributeValue("MAX_LENGTH");
            if (max != null && max.matches("\\d+") && v.length() > Integer.parseInt(max)) {
                errors.add(n.getPath() + ": longer than " + max + " characters");
            }
        }
        return errors;
    }

    public void save() throws AustinException {
        List<String> errors = validate();
        if (!errors.isEmpty()) {
            throw new AustinException(String.join("; ", errors));
        }
        try {
            // The rows as they stand are closed at a new version that the version list shows; the
            // rows written now start just after it, so a rollback to that version restores them.
            int closed = newVersion(ctx, versionType(), getPrimaryKey());
            int opened = ctx.getDBContext().nextId("seq_id");
            write(closed, opened);
        } catch (SQLException e) {
            throw new AustinException(e);
        }
    }

    /** The kind of version a save records (a CtgVersionEnum db name). */
    protected abstract String versionType();

    /** Closes the entry's current rows at version closed and writes its rows as of version opened. */
    protected abstract void write(int closed, int opened) throws SQLException;

    /** Closes the current rows of a table (by its column prefix) that match the condition at a version. */
    protected void close(String table, String prefix, int version, String where, Object... params) throws SQLException {
        Object[] all = new Object[params.length + 2];
        all[0] = version;
        System.arraycopy(params, 0, all, 1, params.length);
        all[all.length - 1] = CURRENT;
        ctx.getDBContext().executeUpdate("update " + table + " set " + prefix + "_next_version_id = ? where " + where
                + " and " + prefix + "_next_version_id = ?", all);
    }

    /** Records a version and gives its id. */
    public static int newVersion(AustinContext ctx, String type, String name) throws SQLException {
        int v = ctx.getDBContext().nextId("seq_id");
        ctx.getDBContext().executeUpdate("insert into tctg_ver_version (ver_id, ver_company_id, ver_date, ver_type, ver_name) values (?, ?, ?, ?, ?)",
                v, ctx.getCompanyId(), new java.sql.Timestamp(System.currentTimeMillis()), type, name);
        return v;
    }

    /** The SQL condition that a row with the prefix is valid at the version (999999999: the current rows). */
    static String atVersion(String prefix, int versionId) {
        return versionId >= CURRENT ? prefix + "_next_version_id = " + CURRENT
                : "(" + prefix + "_version_id <= " + versionId + " and " + prefix + "_next_version_id >= " + versionId + ")";
    }
}
