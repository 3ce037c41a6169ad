package com.ibm.ccd.scheduler.common;

import common.context.AustinContext;

/** The code that a job's executable stands for; what it returns is recorded as the run's return value. */
public interface Executable {
    String run(AustinContext ctx, Job job) throws Exception;
}
