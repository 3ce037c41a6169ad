package com.ibm.ccd.element.interfaces;

/** A spec that can be changed and written. */
public interface IMutableSpec extends ISpec {
    void setAttributeValue(String name, String value);
    INode addNode(INode parent, String name, String type);
    void setNodeAttributeValue(INode node, String name, String value);

    /**
     * Writes the spec: mode 0 inserts it, 1 deletes it, 2 replaces the stored one.
     * @return the number of spec rows written, 0 when there was nothing to write
     */
    int toDB(int mode) throws Exception;
}
