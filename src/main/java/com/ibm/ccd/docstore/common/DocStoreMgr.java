/*
 * Stores the documents of the context's company as rows keyed by company and path, each holding
 * content bytes, attributes as a Properties string, a last-modified time and an object group. Doc
 * objects call back into readContent, writeContent and writeAttributes. Create, delete and content
 * reads and writes also insert audit rows, while attribute writes do not. SQLExceptions are
 * wrapped as AustinException with a "Document store failure" message.
 */
package com.ibm.ccd.docstore.common;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.List;

import com.ibm.ccd.docstore.interfaces.IDoc;

import common.context.AustinContext;
import common.enum_.gen.DocAttrsEnum;
import common.enum_.gen.DocAuditTypeEnum;
import common.error.AustinException;
import common.gendb.GenDocDadDocstoreAudit;
import common.gendb.GenDocDadDocstoreAuditTable;

/**
 * The document store of the context's company, kept in table tdoc_dst_docstore: one row per
 * document path. Creating, writing, reading the content and deleting add audit rows.
 */
public class DocStoreMgr {
    /**
     * Supplies the company, user, security context and database connection for each statement.
     */
    private final AustinContext ctx;

    public DocStoreMgr(AustinContext ctx) {
        this.ctx = ctx;
    }

    /** The document at path; an AustinException when there is none. */
    public IDoc get(String path) throws AustinException {
        return get(path, true);
    }

    /** The document at path; null when there is none and mustExist is false. */
    public IDoc get(String path, boolean mustExist) throws AustinException {
        List<Object[]> rows = query("select dst_attributes, dst_last_modified, dst_object_group_id from tdoc_dst_docstore "
                + "where dst_company_id = ? and dst_path = ?", ctx.getCompanyId(), path);
        if (rows.isEmpty()) {
            if (mustExist) {
                throw new AustinException("No document at " + path);
            }
            return null;
        }
        Object[] r = rows.get(0);
        String attributes;
        try {
            // The attributes column may arrive as a Clob or a String. Clob offsets start at 1, and
            // the length is cast to int.
            attributes = r[0] instanceof Clob ? ((Clob) r[0]).getSubString(1, (int) ((Clob) r[0]).length()) : (String) r[0];
        } catch (SQLException e) {
            throw new AustinException("Document store failure: " + e.getMessage(), e);
        }
        return new Doc(this, path, attributes, (Timestamp) r[1], ((Number) r[2]).intValue());
    }

    /**
     * Creates an empty document at path, its type the name's extension (ZIP for a.zip); an existing one is kept unless
     * mustBeNew, which then fails.
     */
    public IDoc create(String path, boolean mustBeNew) throws AustinException {
        // Looks up with mustExist false, so an absent path yields null instead of throwing.
        IDoc doc = get(path, false);
        if (doc != null) {
            if (mustBeNew) {
                throw new AustinException("A document already exists at " + path);
            }
            return doc;
        }
        int group = ctx.getSecurityContext().getDefaultObjectGroupId();
        // The new row starts with empty content, empty attributes, the current time and the user's
        // default object group.
        update("insert into tdoc_dst_docstore (dst_company_id, dst_path, dst_content, dst_attributes, dst_last_modified, "
                + "dst_object_group_id) values (?, ?, ?, '', ?, ?)", ctx.getCompanyId(), path, new byte[0], now(), group);
        audit(path, DocAuditTypeEnum.CREATE_ENUM);
        // Re-reads the row so the returned Doc is backed by the stored attributes before the type
        // is set.
        doc = get(path);
        // Only an extension in the last path segment counts. "docs/a.zip" gives ZIP, since its dot
        // at 6 comes after its slash at 4. "v1.0/readme" has its dot before the slash and gets no
        // type. setAttribute writes the attributes at once.
        if (path.lastIndexOf('.') > path.lastIndexOf('/')) {
            doc.setAttribute(DocAttrsEnum.ATTR_TYPE_ENUM.db, path.substring(path.lastIndexOf('.') + 1).toUpperCase());
        }
        return doc;
    }

    /** Copies the local file at filePath into the document at docPath, creating it when missing. */
    public void upload(String filePath, String docPath) throws AustinException {
        try {
            // An existing document is overwritten; a missing one is created first, so its type
            // attribute is set before the content is written.
            create(docPath, false).setContent(Files.readAllBytes(Paths.get(filePath)));
        } catch (IOException e) {
            throw new AustinException("Cannot read " + filePath, e);
        }
    }

    public void delete(String path) throws AustinException {
        // Audits only when a row was actually removed; deleting an absent path does nothing.
        if (update("delete from tdoc_dst_docstore where dst_company_id = ? and dst_path = ?", ctx.getCompanyId(), path) > 0) {
            audit(path, DocAuditTypeEnum.DELETE_ENUM);
        }
    }

    /** The paths of every document under the folder dir, sorted. */
    public String[] getSubTree(String dir) throws AustinException {
        String prefix = dir.endsWith("/") ? dir : dir + "/";
        // Escapes LIKE wildcards with '!'. The '!' is doubled first so that the escapes added for
        // '%' and '_' are not themselves doubled. "a_b" becomes "a!_b/%", which matches every path
        // starting with "a_b/" at any depth.
        String like = prefix.replace("!", "!!").replace("%", "!%").replace("_", "!_") + "%";
        List<Object[]> rows = query("select dst_path from tdoc_dst_docstore where dst_company_id = ? and dst_path like ? "
                + "escape '!' order by dst_path", ctx.getCompanyId(), like);
        String[] paths = new String[rows.size()];
        for (int i = 0; i < paths.length; i++) {
            paths[i] = (String) rows.get(i)[0];
        }
        return paths;
    }

    byte[] readContent(String path) throws AustinException {
        List<Object[]> rows = query("select dst_content from tdoc_dst_docstore where dst_company_id = ? and dst_path = ?",
                ctx.getCompanyId(), path);
        if (rows.isEmpty()) {
            throw new AustinException("No document at " + path);
        }
        // The read is audited before the content is converted to bytes.
        audit(path, DocAuditTypeEnum.READ_ENUM);
        Object content = rows.get(0)[0];
        try {
            return content instanceof Blob ? ((Blob) content).getBytes(1, (int) ((Blob) content).length()) : (byte[]) content;
        } catch (SQLException e) {
            throw new AustinException("Document store failure: " + e.getMessage(), e);
        }
    }

    Timestamp writeContent(String path, byte[] content) throws AustinException {
        Timestamp now = now();
        // Updates by company and path without checking the row count; the audit row and the
        // returned time follow in either case.
        update("update tdoc_dst_docstore set dst_content = ?, dst_last_modified = ? where dst_company_id = ? and dst_path = ?",
                content, now, ctx.getCompanyId(), path);
        audit(path, DocAuditTypeEnum.WRITE_ENUM);
        return now;
    }

    Timestamp writeAttributes(String path, String attributes) throws AustinException {
        Timestamp now = now();
        update("update tdoc_dst_docstore set dst_attributes = ?, dst_last_modified = ? where dst_company_id = ? and dst_path = ?",
                attributes, now, ctx.getCompanyId(), path);
        // No audit row is written for attribute changes.
        return now;
    }

    private void audit(String path, DocAuditTypeEnum type) throws AustinException {
        try {
            // Each audit row records company, path, action code, time and the acting user.
            GenDocDadDocstoreAuditTable.insert(ctx, new GenDocDadDocstoreAudit(ctx.getCompanyId(), path, type.db, now(),
                    ctx.getSecurityContext().getUserId()));
        } catch (SQLException e) {
            throw new AustinException("Document store failure: " + e.getMessage(), e);
        }
    }

    private static Timestamp now() {
        return new Timestamp(System.currentTimeMillis());
    }

    private List<Object[]> query(String sql, Object... params) throws AustinException {
        try {
            return ctx.getDBContext().query(sql, params);
        } catch (SQLException e) {
            throw new AustinException("Document store failure: " + e.getMessage(), e);
        }
    }

    private int update(String sql, Object... params) throws AustinException {
        try {
            return ctx.getDBContext().executeUpdate(sql, params);
        } catch (SQLException e) {
            throw new AustinException("Document store failure: " + e.getMessage(), e);
        }
    }
}
