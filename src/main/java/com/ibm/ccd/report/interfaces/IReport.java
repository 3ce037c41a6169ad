package com.ibm.ccd.report.interfaces;

import java.util.Map;

import com.ibm.ccd.docstore.interfaces.IDoc;

import common.error.AustinException;

/** A report: a report script run on demand or by its job, its output kept in the document store. */
public interface IReport {
    int getId();

    String getName();

    /** The report script's name: the report's type. */
    String getType();

    /** The document that holds the report's input parameters, which its script reads as "in". */
    String getParamsPath();

    /** The spec of the input parameters; -1, for report scripts take no spec here. */
    int getSpecId();

    int getDestinationId();

    String getDestinationName() throws AustinException;

    /** The job that runs the report, or -1 before it is first scheduled. */
    int getJobId();

    /** Stores a new report. */
    void insert() throws AustinException;

    /** Has the scheduler run the report now: creates its job the first time, then adds an immediate schedule. */
    void scheduleNow() throws AustinException;

    /** Runs the report script, with args (or null) as more variables, and stores what it prints as a new document. */
    IDoc[] generate(Map args) throws AustinException;
}
