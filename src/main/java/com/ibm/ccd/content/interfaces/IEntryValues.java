package com.ibm.ccd.content.interfaces;

import java.util.List;

import com.ibm.ccd.element.interfaces.IEntry;
import com.ibm.ccd.element.interfaces.ISpec;

import common.error.AustinException;

/** An entry whose attribute values follow a spec, edited and saved as a new version. */
public interface IEntryValues extends IEntry {
    ISpec getSpec() throws AustinException;

    /** The value of the attribute at a spec path; null when it has none. */
    String getValue(String path);

    void setValue(String path, String value);

    /** Checks each value against its attribute; the messages of the values refused, empty when all are good. */
    List<String> validate() throws AustinException;

    /** Writes the entry as a new version; AustinException with the messages when a value is refused. */
    void save() throws AustinException;
}
