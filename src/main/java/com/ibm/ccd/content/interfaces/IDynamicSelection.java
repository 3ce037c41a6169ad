package com.ibm.ccd.content.interfaces;

/** A selection whose items are those that a search rule finds (common.screen.Search) when it is read. */
public interface IDynamicSelection extends ISelection {
    String getRule();
}
