/*
 * Keeps user-defined logs in tctg_udl_user_defined_log and their entries through
 * GenCtgUleUserLogEntryTable. Logs are read per company through one shared query, then written by
 * toDb, which checks that the name is unique within the container before inserting or updating.
 * Entry methods work on the log's id, so a log must be stored, with an id, before entries are
 * added or read. The period methods turn entries into a day-bounded list and then into the ids of
 * items that still exist in the catalog.
 */
package com.ibm.ccd.content.common;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import common.context.AustinContext;
import common.enum_.gen.ContainerTypeEnum;
import common.enum_.gen.EntryTypeEnum;
import common.error.AustinException;
import common.gendb.GenCtgUleUserLogEntry;
import common.gendb.GenCtgUleUserLogEntryTable;

/**
 * A named log that users keep about the items of a catalog or the categories of a hierarchy
 * (tctg_udl_user_defined_log). A running log keeps every entry written about an item or category;
 * any other log keeps only the latest one.
 */
public class UserDefinedLog {
    private final AustinContext ctx;
    /**
     * -1 until toDb inserts the log and assigns an id from seq_id.
     */
    private int id = -1;
    private String name;
    private final int containerId;
    /**
     * Held as a ContainerTypeEnum db name; the public constructor converts from the enum number.
     */
    private final String containerType;
    private String description;
    private boolean runningLog;

    public UserDefinedLog(AustinContext ctx, String name, int containerId, int containerTypeNum, String description, boolean runningLog) {
        this(ctx, -1, name, containerId, ContainerTypeEnum.getEnumFromNum(containerTypeNum).db, description, runningLog);
    }

    private UserDefinedLog(AustinContext ctx, int id, String name, int containerId, String containerType, String description, boolean runningLog) {
        this.ctx = ctx;
        this.id = id;
        this.name = name;
        this.containerId = containerId;
        this.containerType = containerType;
        this.description = description;
        this.runningLog = runningLog;
    }

    /**
     * The company filter comes first and the text ends in a space, so each where fragment starts
     * with "and" and may add an order by.
     */
    private static final String COLUMNS = "select udl_id, udl_name, udl_container_id, udl_container_type, udl_description, udl_running_log "
            + "from tctg_udl_user_defined_log where udl_company_id = ? ";

    /**
     * Puts the company id first in the parameters to match the placeholder order of COLUMNS
     * followed by the fragment.
     */
    private static List<UserDefinedLog> load(AustinContext ctx, String where, Object... params) throws AustinException {
        Object[] all = new Object[params.length + 1];
        all[0] = ctx.getCompanyId();
        System.arraycopy(params, 0, all, 1, params.length);
        try {
            List<UserDefinedLog> l = new ArrayList<>();
            for (Object[] r : ctx.getDBContext().query(COLUMNS + where, all)) {
                // Columns are read in COLUMNS order; numeric columns go through Number so any
                // integral type the driver returns is accepted.
                l.add(new UserDefinedLog(ctx, ((Number) r[0]).intValue(), (String) r[1], ((Number) r[2]).intValue(), (String) r[3], (String) r[4],
                        (Boolean) r[5]));
            }
            return l;
        } catch (SQLException e) {
            throw new AustinException(e);
        }
    }

    /** The company's log of the id; AustinException when it has none such. */
    public static UserDefinedLog getLogById(AustinContext ctx, int id) throws AustinException {
        // Only the first row is used; an empty result means the id is not the company's.
        List<UserDefinedLog> l = load(ctx, "and udl_id = ?", id);
        if (l.isEmpty()) {
            throw new AustinException("No user defined log " + id);
        }
        return l.get(0);
    }

    /** The logs of a container (type: a ContainerTypeEnum db name), by name. */
    public static UserDefinedLog[] getLogByContainerIdContainerType(AustinContext ctx, int containerId, String containerType) throws AustinException {
        // Used by toDb to check names, so it reads the stored logs rather than this object.
        return load(ctx, "and udl_container_id = ? and udl_container_type = ? order by udl_name", containerId, containerType)
                .toArray(new UserDefinedLog[0]);
    }

    /** Writes the log: 0 inserts it, 1 deletes it with its entries, 2 updates it. */
    public void toDb(int mode) throws AustinException {
        try {
            // A delete needs no valid name and skips the duplicate check.
            if (mode == 1) {
                ctx.getDBContext().executeUpdate("delete from tctg_udl_user_defined_log where udl_id = ? and udl_company_id = ?", id, ctx.getCompanyId());
                return;
            }
            if (name == null || name.trim().isEmpty()) {
                throw new AustinException(ctx.getMessage(common.locale.ResourceList.CATALOG_ERROR_USER_DEFINED_LOG_NAME).toString());
            }
            // Compares case-insensitively after trimming: a stored "Notes" blocks " notes ". A log
            // is skipped only when its id equals this one's, so on insert (id -1) every same-named
            // log conflicts.
            for (UserDefinedLog other : getLogByContainerIdContainerType(ctx, containerId, containerType)) {
                if (other.id != id && other.name.equalsIgnoreCase(name.trim())) {
                    throw new AustinException("A log named " + name.trim() + " already exists");
                }
            }
            // Any mode other than 0 or 1 takes the update branch.
            if (mode == 0) {
                id = ctx.getDBContext().nextId("seq_id");
                ctx.getDBContext().executeUpdate("insert into tctg_udl_user_defined_log (udl_id, udl_company_id, udl_name, udl_container_id, "
                        + "udl_container_type, udl_description, udl_running_log) values (?, ?, ?, ?, ?, ?, ?)", id, ctx.getCompanyId(), name.trim(),
                        containerId, containerType, description, runningLog);
            } else {
                // The container id and type are fixed once inserted; only name, description and
                // the running flag change.
                ctx.getDBContext().executeUpdate("update tctg_udl_user_defined_log set udl_name = ?, udl_description = ?, udl_running_log = ? "
                        + "where udl_id = ? and udl_company_id = ?", name.trim(), description, runningLog, id, ctx.getCompanyId());
            }
        } catch (SQLException e) {
            throw new AustinException(e);
        }
    }

    public int getId() { return id; }
    public String getName() { return name; }
    public String getDescription() { return description; }
    public boolean getRunningLog() { return runningLog; }
    public int getContainerId() { return containerId; }
    public void setName(String name) { this.name = name; }
    public void setDescription(String description) { this.description = description; }
    public void setRunningLog(boolean runningLog) { this.runningLog = runningLog; }

    public String getContainerTypeStr() {
        // Turns the stored db name back into the enum and shows it in the context's terms.
        return ContainerTypeEnum.getEnumFromDbName(containerType).toString(ctx);
    }

    /** The name of the catalog or hierarchy the log belongs to. */
    public String getContainerNameById() throws Exception {
        // Any container type other than the catalog one is read as a hierarchy.
        return ContainerTypeEnum.CATALOG_ENUM.db.equals(containerType) ? ctx.getCatalogMgr().getCatalogNameById(containerId)
                : ctx.getCatalogMgr().getCategoryTreeNameById(containerId);
    }

    public int getLogEntrySequence() throws AustinException {
        try {
            return GenCtgUleUserLogEntryTable.getSequence(ctx);
        } catch (SQLException e) {
            throw new AustinException(e);
        }
    }

    /** Adds an entry; unless the log is a running one, it replaces the earlier entries about the same item or category. */
    public void insertLogEntry(GenCtgUleUserLogEntry entry) throws AustinException {
        try {
            // For a log that is not running, the delete keeps at most one entry per item or
            // category: the one inserted next.
            if (!runningLog) {
                GenCtgUleUserLogEntryTable.delByEntry(ctx, id, entry.getEntryType(), entry.getEntryId());
            }
            GenCtgUleUserLogEntryTable.insert(ctx, id, entry);
        } catch (SQLException e) {
            throw new AustinException(e);
        }
    }

    public void deleteLogEntryById(int entryId) throws AustinException {
        try {
            // A zero count means no row of this log had the id, so the entry is reported as
            // missing.
            if (GenCtgUleUserLogEntryTable.delById(ctx, id, entryId) == 0) {
                throw new AustinException("No log entry " + entryId + " in log " + name);
            }
        } catch (SQLException e) {
            throw new AustinException(e);
        }
    }

    /** The entries, newest first. */
    public GenCtgUleUserLogEntry[] getLogEntries() throws AustinException {
        try {
            return GenCtgUleUserLogEntryTable.getByLog(ctx, id);
        } catch (SQLException e) {
            throw new AustinException(e);
        }
    }

    /** The entries about one item or category (type: an EntryTypeEnum num), newest first. */
    public GenCtgUleUserLogEntry[] getLogEntryByEntryTypeEntryId(int entryTypeNum, int entryId) throws AustinException {
        try {
            return GenCtgUleUserLogEntryTable.getByEntry(ctx, id, EntryTypeEnum.getEnumFromNum(entryTypeNum).db, entryId);
        } catch (SQLException e) {
            throw new AustinException(e);
        }
    }

    /** The entries written from the start of one day to the end of another. */
    GenCtgUleUserLogEntry[] getEntriesForPeriod(Date from, Date to) throws AustinException {
        try {
            // Widens the range to whole days: from day D at 15:00 to day E at 09:00 becomes D
            // 00:00 to the start of the day after E.
            return GenCtgUleUserLogEntryTable.getForPeriod(ctx, id, startOfDay(from, 0), startOfDay(to, 1));
        } catch (SQLException e) {
            throw new AustinException(e);
        }
    }

    private static Date startOfDay(Date date, int daysLater) {
        java.time.ZoneId zone = java.time.ZoneId.systemDefault();
        // Days are those of the server's default time zone.
        return Date.from(date.toInstant().atZone(zone).toLocalDate().plusDays(daysLater).atStartOfDay(zone).toInstant());
    }

    /** The catalog's current items that entries written from the start of one day to the end of another are about, each once, by id. */
    public ItemDataSource getEntrySetForPeriod(Date from, Date to) throws AustinException {
        // Sorted set, so an item with many entries in the period appears once, in ascending id
        // order.
        java.util.TreeSet<Integer> ids = new java.util.TreeSet<>();
        for (GenCtgUleUserLogEntry e : getEntriesForPeriod(from, to)) {
            // Only entries about items count; entries about categories are skipped.
            if (EntryTypeEnum.ITEM_ENUM.db.equals(e.getEntryType())) {
                ids.add(e.getEntryId());
            }
        }
        // The container id is read as a catalog id here.
        com.ibm.ccd.content.interfaces.ICatalog catalog = ctx.getCatalogMgr().getCatalogById(containerId);
        ids.retainAll(new EntireCatalogSelection(ctx, catalog).getItemIds()); // items deleted since are left out
        // The data source gets a fixed id array, so its size and pages do not change after this
        // call.
        return new ItemDataSource(ctx, catalog, ids.stream().mapToInt(Integer::intValue).toArray());
    }

    public int getEntryCountForPeriod(Date from, Date to) throws AustinException {
        // Counts entries, not items: category entries and repeated entries about one item each add
        // one.
        return getEntriesForPeriod(from, to).length;
    }
}
