/*
 * Four statistic keys numbered 1 to 4; the constructor passes each key string as both the stored
 * name and the shown text, so no separate label exists.
 */
package common.enum_.gen;

import common.enum_.NonLocalizedEnum;

/** The keys of the statistics of a profiling point (PerfLogAnalyzer.getStatistics). */
public class PerfLogEnum extends NonLocalizedEnum {
    public static final PerfLogEnum COUNT_ENUM = new PerfLogEnum(1, "COUNT");
    public static final PerfLogEnum MIN_ELAPSED_TIME_ENUM = new PerfLogEnum(2, "MIN_ELAPSED_TIME");
    public static final PerfLogEnum MAX_ELAPSED_TIME_ENUM = new PerfLogEnum(3, "MAX_ELAPSED_TIME");
    public static final PerfLogEnum AVG_ELAPSED_TIME_ENUM = new PerfLogEnum(4, "AVG_ELAPSED_TIME");

    private PerfLogEnum(int num, String db) {
        super(num, db, db);
    }
}
