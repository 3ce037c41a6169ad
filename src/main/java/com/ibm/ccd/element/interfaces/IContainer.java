package com.ibm.ccd.element.interfaces;

/** A container of entries: a catalog or a hierarchy. */
public interface IContainer extends IUnique, INamed {
    /** The object group that access checks on its entries name. */
    int getObjectGroupId();

    common.enum_.gen.ContainerTypeEnum getTypeEnum();

    /** The attribute and grouping nodes of the container's own spec, in the spec's order. */
    java.util.List<INode> getOrderedPrimaryAttributeAndGroupingNodes() throws common.error.AustinException;

    /** The attribute and grouping nodes of its secondary specs, in order. */
    java.util.List<INode> getOrderedSecondaryAttributeAndGroupingNodes();
}
