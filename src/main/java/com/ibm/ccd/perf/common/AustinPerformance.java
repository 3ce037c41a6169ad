package com.ibm.ccd.perf.common;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The server time of each page's views since start or the last reset: count, total, min, max. */
public class AustinPerformance {
    static final Map<Integer, long[]> pages = new ConcurrentHashMap<>();

    public static void update(int pageId, long millis) {
        pages.compute(pageId, (k, s) -> s == null ? new long[]{1, millis, millis, millis}
                : new long[]{s[0] + 1, s[1] + millis, Math.min(s[2], millis), Math.max(s[3], millis)});
    }

    public static void reset() {
        pages.clear();
    }
}
