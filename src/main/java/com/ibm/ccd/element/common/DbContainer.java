/*
 * Holds a container's stored id and name as a fixed, serializable value that answers both the id
 * interface and the name interface.
 */
package com.ibm.ccd.element.common;

import com.ibm.ccd.element.interfaces.INamed;
import com.ibm.ccd.element.interfaces.IUnique;

/** A container's row as stored: its id and name. */
public class DbContainer implements IUnique, INamed, java.io.Serializable {
    private final int id;
    private final String name;

    public DbContainer(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() { return id; }
    public String getName() { return name; }
}
