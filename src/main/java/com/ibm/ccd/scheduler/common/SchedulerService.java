package com.ibm.ccd.scheduler.common;

import java.util.Date;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import com.ibm.ccd.admin.util.RMIUtils;

import common.context.AustinContext;
import common.enum_.gen.AdminSvcTypeEnum;
import common.error.AustinException;
import common.gendb.GenSecCmpCompany;
import common.gendb.GenSecCmpCompanyTable;
import common.gendb.GenSecScuUser;
import common.gendb.GenSecScuUserTable;
import common.logger.Logger;
import common.util.Configuration;

/**
 * The scheduler service inside the program: every few seconds it claims the due schedules of the
 * jobs it may run (those pinned to no scheduler or to this one), runs each job's executable in the
 * background, shows it as running meanwhile and records the completed run.
 */
public class SchedulerService {
    private static final Logger LOG = Logger.getLogger("scheduler");
    private static ScheduledExecutorService timer;
    private static ExecutorService workers;
    private static volatile String name = Configuration.getValue("scheduler_name", "scheduler_local");

    static {
        RMIUtils.registerStarter(AdminSvcTypeEnum.SCHEDULER_ENUM, SchedulerService::start);
    }

    /** The name the scheduler runs under, as the services page lists it. */
    public static String getServiceName() {
        return name;
    }

    public static synchronized void start() {
        start(name);
    }

    /** Starts the scheduler under the service name and lists it among the services; nothing when it runs already. */
    public static synchronized void start(String svcName) {
        if (timer == null) {
            name = svcName;
            RMIUtils.register(svcName, AdminSvcTypeEnum.SCHEDULER_ENUM, "localhost", SchedulerService::stop);
            workers = Executors.newCachedThreadPool();
            timer = Executors.newSingleThreadScheduledExecutor();
            long poll = Long.parseLong(Configuration.getValue("scheduler_poll_ms", "1000"));
            timer.scheduleWithFixedDelay(SchedulerService::poll, poll, poll, TimeUnit.MILLISECONDS);
        }
    }

    public static synchronized void stop() {
        if (timer != null) {
            timer.shutdownNow();
            workers.shutdownNow();
            timer = null;
        }
    }

    public static synchronized boolean isRunning() {
        return timer != null;
    }

    private static void poll() {
        AustinContext ctx = new AustinContext();
        try {
            for (Schedule s : Schedule.getDue(ctx, new Date())) {
                Job job = Job.getById(ctx, s.getJobId());
                if ((job.getRunOnSvc() == null || job.getRunOnSvc().equals(getServiceName())) && s.claim()) {
                    RunningInfo run = new RunningInfo(job, s, getServiceName());
                    JobStatus.started(run);
                    workers.execute(() -> run(job, run));
                }
            }
        } catch (Exception e) {
            LOG.error("scheduler poll failed", e);
        } finally {
            ctx.getDBContext().cleanUp();
        }
    }

    /** Logs the context in as the job's owner, working as the job's company, so the job sees what its owner sees. */
    private static void actAs(AustinContext ctx, Job job) throws Exception {
        GenSecScuUser u = GenSecScuUserTable.getById(ctx, job.getUserId());
        GenSecCmpCompany own = u == null ? null : GenSecCmpCompanyTable.getById(ctx, u.getCompanyId());
        GenSecCmpCompany cmp = GenSecCmpCompanyTable.getById(ctx, job.getCompanyId());
        if (own == null || cmp == null) {
            throw new AustinException("The owner or company of job " + job.getJobId() + " is gone.");
        }
        ctx.getSecurityContext().validate(u.getUsername(), u.getPassword(), own.getCompanyCode());
        if (!ctx.getSecurityContext().isValid() || !ctx.getSecurityContext().setEffCmpUsingCode(cmp.getCompanyCode())) {
            throw new AustinException("The owner of job " + job.getJobId() + " may not work for its company.");
        }
    }

    private static void run(Job job, RunningInfo run) {
        AustinContext ctx = new AustinContext();
        String status = "OK";
        String value;
        try {
            actAs(ctx, job);
            Executable code = ExecutableCache.get(job.getExecutableEnum());
            if (code == null) {
                throw new IllegalStateException("no code for the executable " + job.getExecutableEnum());
            }
            value = code.run(ctx, Job.getById(ctx, job.getJobId()));
        } catch (Throwable t) {
            LOG.error("job " + job.getJobId() + " failed", t);
            status = "FAILED";
            value = String.valueOf(t);
        }
        try {
            ctx.getDBContext().cleanUp();
            ScheduleStatus.record(ctx, run, new Date(), status, value);
        } catch (Exception e) {
            LOG.error("recording job " + job.getJobId() + " failed", e);
        } finally {
            JobStatus.finished(run);
            ctx.getDBContext().cleanUp();
        }
    }
}
