package com.ibm.ccd.element.common;

/** An attribute collection chosen by id, before it is read. */
public class AttrGroupHolder implements java.io.Serializable {
    private final int attrGroupId;
    private String permission = "E";

    public AttrGroupHolder(int attrGroupId) {
        this.attrGroupId = attrGroupId;
    }

    /** A collection of a view, which its users may only see (permission V) or edit (E). */
    public AttrGroupHolder(int attrGroupId, String permission) {
        this.attrGroupId = attrGroupId;
        this.permission = permission;
    }

    public String getPermission() {
        return permission;
    }

    public int getAttrGroupId() {
        return attrGroupId;
    }
}
