package com.ibm.ccd.element.common;

/** An attribute collection chosen by id, before it is read. */
public class AttrGroupHolder implements java.io.Serializable {
    private final int attrGroupId;

    public AttrGroupHolder(int attrGroupId) {
        this.attrGroupId = attrGroupId;
    }

    public int getAttrGroupId() {
        return attrGroupId;
    }
}
