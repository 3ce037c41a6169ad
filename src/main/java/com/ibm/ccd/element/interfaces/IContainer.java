package com.ibm.ccd.element.interfaces;

/** A container of entries: a catalog or a hierarchy. */
public interface IContainer extends IUnique, INamed {
    /** The object group that access checks on its entries name. */
    int getObjectGroupId();
}
