package com.ibm.ccd.scheduler.common;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import common.context.AustinContext;
import common.enum_.gen.ExecutableEnum;
import common.error.AustinException;

/** The code of each executable: each part registers its own; reports are known here. */
public class ExecutableCache {
    private static final Map<ExecutableEnum, Executable> CODE = new ConcurrentHashMap<>();

    static {
        // a report job's parameters are the report's id; the run's return value is the output document's path
        register(ExecutableEnum.REPORT_ENUM, (ctx, job) -> {
            com.ibm.ccd.report.interfaces.IReport report = ctx.getReportMgr().getReportById(Integer.parseInt(job.getParams()));
            if (report == null) {
                throw new AustinException("The report " + job.getParams() + " of the job is gone.");
            }
            return report.generate(null)[0].getPath();
        });
    }

    public static void register(ExecutableEnum executable, Executable code) {
        CODE.put(executable, code);
    }

    static Executable get(ExecutableEnum executable) {
        return executable == null ? null : CODE.get(executable);
    }

    public static String getDescription(ExecutableEnum executable, AustinContext ctx) {
        return executable == null ? "?" : executable.toString(ctx);
    }
}
