package com.ibm.ccd.connectivity.common;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import common.context.AustinContext;
import common.error.AustinException;

/** A distribution: a destination that documents are delivered to, by the way its type (LocModeEnum) names. */
public class Distribution {
    private int distributionId;
    private String name;
    private String distributionType;

    /** None yet: a wizard's bean, until set to the chosen one. */
    public Distribution() {
        this(-1, null, null);
    }

    Distribution(int distributionId, String name, String distributionType) {
        this.distributionId = distributionId;
        this.name = name;
        this.distributionType = distributionType;
    }

    public int getDistributionId() { return distributionId; }
    public String getName() { return name; }
    public String getDistributionType() { return distributionType; }

    /** Becomes the distribution chosen. */
    public void set(Distribution chosen) {
        distributionId = chosen.distributionId;
        name = chosen.name;
        distributionType = chosen.distributionType;
    }

    /** The company's distributions by name. */
    public static Distribution[] getByCompany(AustinContext ctx, int companyId) throws AustinException {
        return select(ctx, "where dis_company_id = ? order by dis_name", companyId);
    }

    static Distribution[] select(AustinContext ctx, String where, Object... params) throws AustinException {
        try {
            List<Distribution> l = new ArrayList<>();
            for (Object[] r : ctx.getDBContext().query("select dis_id, dis_name, dis_type from tctg_dis_distribution " + where, params)) {
                l.add(new Distribution(((Number) r[0]).intValue(), (String) r[1], (String) r[2]));
            }
            return l.toArray(new Distribution[0]);
        } catch (SQLException e) {
            throw new AustinException(e);
        }
    }
}
