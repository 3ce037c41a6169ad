package com.ibm.ccd.docstore.interfaces;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.Writer;
import java.util.Date;
import java.util.HashMap;

import common.enum_.gen.DocAttrsEnum;
import common.error.AustinException;

/** A document of the document store: a path, its content and its named attributes. */
public interface IDoc {
    String getPath();

    /** The content as text in the document's charset (UTF-8 when it names none). */
    Reader getContentReader() throws AustinException;

    InputStream getContentInputStream() throws AustinException;

    /** Writes the content as text to out. */
    default void getContent(Writer out) throws AustinException {
        try (Reader r = getContentReader()) {
            r.transferTo(out);
        } catch (IOException e) {
            throw new AustinException("Cannot write the document " + getPath() + ": " + e.getMessage(), e);
        }
    }

    /** Replaces the content. */
    void setContent(byte[] content) throws AustinException;

    /** Replaces the content with the text in the document's charset (UTF-8 when it names none). */
    void setContent(String content) throws AustinException;

    String getAttribute(String name);

    String getAttribute(DocAttrsEnum attr);

    /** Sets an attribute; a null value removes it. */
    void setAttribute(String name, String value) throws AustinException;

    /** Every attribute by name, the last-modified time among them. */
    HashMap getAttributes() throws AustinException;

    Date getLastModifiedTimeStamp();

    int getObjectGroupId();
}
