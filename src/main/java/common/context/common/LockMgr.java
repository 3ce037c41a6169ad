package common.context.common;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import common.context.AustinContext;
import common.enum_.Enum;
import common.util.Configuration;

/**
 * Master locks on objects, shared by every session of the program: a session holds the lock it took
 * until the transaction or request that took it ends (at most lock_timeout_seconds); meanwhile other
 * sessions are refused.
 */
public class LockMgr {
    private static final Map<String, Object[]> LOCKS = new ConcurrentHashMap<>();
    private final AustinContext ctx;

    public LockMgr(AustinContext ctx) {
        this.ctx = ctx;
    }

    /** Takes (or renews) the session's lock on the object; false when another session holds it. */
    public boolean acquireMasterLock(Enum type, int id) {
        long timeout = Long.parseLong(Configuration.getValue("lock_timeout_seconds", "300")) * 1000;
        long now = System.currentTimeMillis();
        String key = type.db + ":" + id;
        Object[] held = LOCKS.compute(key, (k, v) -> v == null || v[0] == ctx || (Long) v[1] + timeout < now ? new Object[] {ctx, now} : v);
        if (held[0] == ctx) {
            ctx.getDBContext().atEnd(() -> LOCKS.remove(key, held));
        }
        return held[0] == ctx;
    }
}
