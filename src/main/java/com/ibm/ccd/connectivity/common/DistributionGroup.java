/*
 * Keeps one distribution group in memory (id, name and member distribution ids) and moves it to
 * and from tctg_dgr_distribution_group and tctg_dgm_dist_group_map. setById fills the object from
 * the stored group, and addDistribution and clearList edit the member list. commitToDb checks
 * everything before it writes, then inserts or updates the group and rewrites its membership rows.
 * getDistributions reads the stored membership, not the in-memory list, so members added since the
 * last commit are not in its result.
 */
package com.ibm.ccd.connectivity.common;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import common.context.AustinContext;
import common.error.AustinException;

/** A named set of the company's distributions that documents can be sent to at once. */
public class DistributionGroup {
    /**
     * -1 marks a group not stored yet: commitToDb inserts while it is negative and updates
     * otherwise.
     */
    private int distributionGroupId = -1;
    private String distributionGroupName = "";
    /**
     * Member ids in the order added; a repeated id stays in the list, and commitToDb then refuses
     * the group.
     */
    private final List<Integer> distributionIds = new ArrayList<>();

    public DistributionGroup(AustinContext ctx) {
    }

    /** Loads the company's group; an unknown id leaves the group new. */
    public void setById(AustinContext ctx, int groupId) throws SQLException {
        List<Object[]> rows = ctx.getDBContext().query("select dgr_name from tctg_dgr_distribution_group where dgr_company_id = ? and dgr_id = ?",
                ctx.getCompanyId(), groupId);
        // Returns before any field changes, so the object keeps whatever state it had.
        if (rows.isEmpty()) {
            return;
        }
        distributionGroupId = groupId;
        distributionGroupName = (String) rows.get(0)[0];
        // Cleared first so that members from an earlier load do not mix with this group's.
        clearList();
        for (Object[] r : ctx.getDBContext().query("select dgm_dist_id from tctg_dgm_dist_group_map where dgm_group_id = ?", groupId)) {
            distributionIds.add(((Number) r[0]).intValue());
        }
    }

    public int getDistributionGroupId() { return distributionGroupId; }
    public String getDistributionGroupName() { return distributionGroupName; }
    public void setDistributionGroupName(String name) { this.distributionGroupName = name; }
    public void clearList() { distributionIds.clear(); }

    public void addDistribution(int distributionId) {
        distributionIds.add(distributionId);
    }

    /** The group's distributions by name. */
    public Distribution[] getDistributions(AustinContext ctx) throws AustinException {
        // Also filtered by company, so a map row that points at another company's distribution is
        // not returned.
        return Distribution.select(ctx, "where dis_company_id = ? and dis_id in (select dgm_dist_id from tctg_dgm_dist_group_map "
                + "where dgm_group_id = ?) order by dis_name", ctx.getCompanyId(), distributionGroupId);
    }

    /**
     * Stores the group and its members. It needs a name that no other group of the company has,
     * and at least one of the company's distributions that is not an incoming-FTP one.
     */
    public void commitToDb(AustinContext ctx) throws AustinException, SQLException {
        String name = distributionGroupName == null ? "" : distributionGroupName.trim();
        if (name.isEmpty()) {
            throw new AustinException("A distribution group needs a name.");
        }
        // Holds only ids that are in the list and belong to the company's distributions that are
        // not incoming FTP; for example, members [3, 5] where 5 is incoming FTP give valid [3].
        List<Integer> valid = new ArrayList<>();
        for (Distribution d : Distribution.getByCompany(ctx, ctx.getCompanyId())) {
            if (distributionIds.contains(d.getDistributionId()) && !common.enum_.gen.LocModeEnum.INCOMING_FTP_ENUM.db.equals(d.getDistributionType())) {
                valid.add(d.getDistributionId());
            }
        }
        // Any member left out of valid, a repeated id included, makes the sizes differ and refuses
        // the whole group; every check runs before the first write, so a refusal writes nothing.
        if (valid.isEmpty() || valid.size() != distributionIds.size()) {
            throw new AustinException("A distribution group holds one or more of the company's distributions.");
        }
        // Leaves out the group's own id, so saving group 7 under its current name passes; a new
        // group (-1) is compared with all of the company's groups.
        if (!ctx.getDBContext().query("select 1 from tctg_dgr_distribution_group where dgr_company_id = ? and dgr_name = ? and dgr_id <> ?",
                ctx.getCompanyId(), name, distributionGroupId).isEmpty()) {
            throw new AustinException("A distribution group named " + name + " already exists.");
        }
        if (distributionGroupId < 0) {
            distributionGroupId = ctx.getDBContext().nextId("seq_id");
            ctx.getDBContext().executeUpdate("insert into tctg_dgr_distribution_group (dgr_id, dgr_company_id, dgr_name) values (?, ?, ?)",
                    distributionGroupId, ctx.getCompanyId(), name);
        } else {
            ctx.getDBContext().executeUpdate("update tctg_dgr_distribution_group set dgr_name = ? where dgr_id = ?", name, distributionGroupId);
            // The old rows are dropped and the valid ids are inserted again below, so the stored
            // membership matches the list exactly.
            ctx.getDBContext().executeUpdate("delete from tctg_dgm_dist_group_map where dgm_group_id = ?", distributionGroupId);
        }
        for (int id : valid) {
            ctx.getDBContext().executeUpdate("insert into tctg_dgm_dist_group_map (dgm_group_id, dgm_dist_id) values (?, ?)", distributionGroupId, id);
        }
        // Keeps the trimmed name that was stored.
        distributionGroupName = name;
    }
}
