/*
 * Holds one document row's attributes in memory as java.util.Properties and passes content reads
 * and all writes through to DocStoreMgr. Each write replaces the cached last-modified time with
 * the timestamp the manager returns. Content is not cached: each read goes back to the store.
 */
package com.ibm.ccd.docstore.common;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.HashMap;
import java.util.Properties;

import com.ibm.ccd.docstore.interfaces.IDoc;

import common.enum_.gen.DocAttrsEnum;
import common.error.AustinException;

/** A document read from the store; its writers go straight to the store. */
class Doc implements IDoc {
    private final DocStoreMgr mgr;
    private final String path;
    private final Properties attributes = new Properties();
    private Date lastModified;
    private final int objectGroupId;

    Doc(DocStoreMgr mgr, String path, String attributes, Date lastModified, int objectGroupId) throws AustinException {
        this.mgr = mgr;
        this.path = path;
        this.lastModified = lastModified;
        this.objectGroupId = objectGroupId;
        try {
            // The attribute column is parsed in Properties text format; a null column loads as no
            // attributes.
            this.attributes.load(new StringReader(attributes == null ? "" : attributes));
        } catch (IOException e) {
            throw new AustinException(e);
        }
    }

    public String getPath() {
        return path;
    }

    public Reader getContentReader() throws AustinException {
        String charset = getAttribute(DocAttrsEnum.CHARSET_ENUM);
        // A missing or unsupported charset name falls back to UTF-8 rather than failing.
        Charset cs = charset == null || !Charset.isSupported(charset) ? StandardCharsets.UTF_8 : Charset.forName(charset);
        return new InputStreamReader(getContentInputStream(), cs);
    }

    public InputStream getContentInputStream() throws AustinException {
        // Each call reads the whole content from the store into memory, which also adds a read
        // audit row.
        return new ByteArrayInputStream(mgr.readContent(path));
    }

    public void setContent(byte[] content) throws AustinException {
        lastModified = mgr.writeContent(path, content);
    }

    public void setContent(String content) throws AustinException {
        String charset = getAttribute(DocAttrsEnum.CHARSET_ENUM);
        // Encodes with the document's charset attribute, or with UTF-8 when none is set.
        setContent(content.getBytes(java.nio.charset.Charset.forName(charset == null ? "UTF-8" : charset)));
    }

    public String getAttribute(String name) {
        return attributes.getProperty(name);
    }

    public String getAttribute(DocAttrsEnum attr) {
        return getAttribute(attr.db);
    }

    public void setAttribute(String name, String value) throws AustinException {
        if (value == null) {
            attributes.remove(name);
        } else {
            attributes.setProperty(name, value);
        }
        // The whole attribute set, not just the changed entry, is serialized and written back as
        // one string, so the stored column mirrors this object's Properties.
        StringWriter w = new StringWriter();
        try {
            attributes.store(w, null);
        } catch (IOException e) {
            throw new AustinException(e);
        }
        lastModified = mgr.writeAttributes(path, w.toString());
    }

    public HashMap getAttributes() {
        HashMap<String, String> map = new HashMap<>();
        for (String name : attributes.stringPropertyNames()) {
            map.put(name, attributes.getProperty(name));
        }
        // The last-modified time is added as a string under its attribute name, replacing any
        // stored attribute of that name; a null time gives "null".
        map.put(DocAttrsEnum.LAST_MODIFIED_TIMESTAMP_ENUM.db, String.valueOf(lastModified));
        return map;
    }

    public Date getLastModifiedTimeStamp() {
        return lastModified;
    }

    public int getObjectGroupId() {
        return objectGroupId;
    }
}
