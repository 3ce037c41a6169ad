package com.ibm.ccd.rendering.interfaces;

/** Writes a widget's markup. */
public interface IRenderer {
    /** True adds the widget's name and state to its markup as an HTML comment. */
    void setDebug(boolean debug);
}
