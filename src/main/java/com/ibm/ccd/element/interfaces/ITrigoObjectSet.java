package com.ibm.ccd.element.interfaces;

/** A set of objects known by their ids. */
public interface ITrigoObjectSet {
    IIdSource getIdSource();
}
