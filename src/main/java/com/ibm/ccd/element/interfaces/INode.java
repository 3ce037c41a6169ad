package com.ibm.ccd.element.interfaces;

import java.util.List;

/** An attribute of a spec; a grouping node holds child nodes. */
public interface INode extends INamed {
    int getId();
    String getPath();
    String getType();
    /** The type as an enum. */
    common.enum_.gen.BasicTypeEnum getAttrType();
    String getAttributeValue(String name);
    List<INode> getChildren();
}
