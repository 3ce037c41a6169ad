package com.ibm.ccd.workflow.interfaces;

import java.util.ArrayList;
import java.util.Map;

/** A workflow of a company: its steps by name and the HTML of its diagram. */
public interface IWorkflow {
    int getId();
    Map getSteps();
    String getGUIString();
    void setGUIString(String gui);

    /** The spec nodes of all attribute collections of all steps, each once (INode). */
    ArrayList getUnionOfAllNodes() throws Exception;
}
