package com.ibm.ccd.scheduler.common;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import common.context.AustinContext;
import common.enum_.gen.ExecutableEnum;

/** The code of each executable: each part registers its own; reports are known here. */
public class ExecutableCache {
    private static final Map<ExecutableEnum, Executable> CODE = new ConcurrentHashMap<>();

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
