package common.db;

import java.sql.SQLException;

import common.context.AustinContext;
import java.sql.Timestamp;
import java.util.List;
import common.error.AustinException;

/** Canned queries that pages share. */
public class QueryExec {

    /** A user's page views counted by page: page id and hits, the most visited first. */
    public static String[][] getLogActivitySumm(AustinContext ctx, int userId) throws SQLException {
        return ctx.getDBContext().executeQuery("select log_page_id, count(*) from tsec_log_useractivity where log_user_id = ? "
                + "group by log_page_id order by count(*) desc, log_page_id", userId);
    }

    /**
     * The company's usage events of one kind (LOGIN, LOGOUT, PAGE_VIEW), oldest first:
     * {event, time, description, user id, user name}.
     */
    public static String[][] getFromUsgScu(AustinContext ctx, int companyId, String event) throws SQLException {
        String from;
        switch (event) {
            case "LOGIN":
                from = "lot_login_time t, lot_service_name d, lot_user_id uid from tsec_lot_login_times where lot_company_id = ?";
                break;
            case "LOGOUT":
                from = "lot_logout_time t, case lot_logout_method when 'U' then 'User logout' when 'T' then 'Timeout' else 'System' end d, "
                        + "lot_user_id uid from tsec_lot_login_times where lot_company_id = ? and lot_logout_time is not null";
                break;
            case "PAGE_VIEW":
                from = "log_date t, log_page_id d, log_user_id uid from tsec_log_useractivity where log_company_id = ?";
                break;
            default:
                return new String[0][];
        }
        String[][] rows = ctx.getDBContext().executeQuery("select cast(? as varchar), e.t, e.d, e.uid, u.scu_username from (select " + from + ") e "
                + "left join tsec_scu_user u on u.scu_user_id = e.uid order by e.t", event, companyId);
        if (event.equals("PAGE_VIEW")) {
            for (String[] r : rows) {
                r[2] = ctx.getPageName(Integer.parseInt(r[2]));
            }
        }
        return rows;
    }

    /** How many messages the queue of the company has received. */
    public static int getMessageCountForQueue(AustinContext ctx, int queueId, int companyId) throws SQLException {
        return ((Number) ctx.getDBContext().query("select count(*) from tque_msg_message where msg_queue_id = ? and msg_company_id = ?",
                queueId, companyId).get(0)[0]).intValue();
    }

    /** The company's hierarchy maps valid at the source and destination versions: {source tree id, destination tree id}. */
    public static String[][] getCcmByCompany(AustinContext ctx, int companyId, int srcVersion, int dstVersion) throws SQLException {
        return ctx.getDBContext().executeQuery("select distinct m.ccm_src_tree_id, m.ccm_dst_tree_id from tctg_ccm_category_category_map m "
                + "where m.ccm_company_id = ? and m.ccm_version_id <= ? and m.ccm_next_version_id >= ? and m.ccm_version_id <= ? "
                + "and m.ccm_next_version_id >= ? order by 1, 2", companyId, srcVersion, srcVersion, dstVersion, dstVersion);
    }

    /** The company's alerts and actionable entries of a queue, by level, event group and time. */
    /** Deletes the categories of every rule of the company's categorization map. */
    public static void delCmCategoriesByCategmapId(AustinContext ctx, int categmapId, int companyId) throws AustinException {
        update(ctx, "delete from tctg_cmc_categmap_categories where cmc_company_id = ? and cmc_detail_id in (select cmd_detail_id"
                + " from tctg_cmd_categmap_detail where cmd_company_id = ? and cmd_categmap_id = ?)", companyId, companyId, categmapId);
    }

    public static Query getOrderedActionablesForCompanyQueueQ(AustinContext ctx, int companyId, int queueId) {
        return new Query(ctx, "select " + common.gendb.GenEvtActActionablesTable.COLUMNS + " from tevt_act_actionables"
                + " where act_company_id = ? and act_queue_id = ? order by act_level, act_event_group_name, act_timestamp, act_id", companyId, queueId);
    }

    /**
     * The message types named so that the queue takes, by the queue's own list or by its
     * protocol's: rows of tque_msd_message_definition.
     */
    public static Query getMessageTypeForQueueByNameQ(AustinContext ctx, int queueId, String name, int sameQueueId, String sameName) {
        return new Query(ctx, "select d.msd_type_id, d.msd_company_id, d.msd_message_type from tque_msd_message_definition d"
                + " join tque_qmm_queue_message_map m on m.qmm_msg_type_id = d.msd_type_id where m.qmm_queue_id = ? and d.msd_message_type = ?"
                + " union select d.msd_type_id, d.msd_company_id, d.msd_message_type from tque_msd_message_definition d"
                + " join tque_qtm_que_type_message_map t on t.qtm_msg_type_id = d.msd_type_id"
                + " join tque_mqu_queue q on q.mqu_protocol = t.qtm_queue_type where q.mqu_queue_id = ? and d.msd_message_type = ?"
                + " order by 1", queueId, name, sameQueueId, sameName);
    }

    /** The names of the company's feeds that take their files from the data source. */
    public static String[][] getFeedsUsingDataSrc(AustinContext ctx, int companyId, int dataSrcId) throws SQLException {
        return ctx.getDBContext().executeQuery("select fee_name from tctg_fee_feed where fee_company_id = ? and fee_data_src_id = ? "
                + "order by fee_name", companyId, dataSrcId);
    }

    /**
     * The company's profiles (their root points) named like start but not like exclude that took
     * at least elapsed ms, newest first: {user name, name, profile id, start in ms, duration}.
     */
    public static String[][] getPerfProfileList(AustinContext ctx, int companyId, int elapsed, String start, String exclude)
            throws AustinException {
        List<Object[]> rows = query(ctx, "select u.scu_username, p.ppr_name, p.ppr_profile_id, p.ppr_start, p.ppr_millis"
                + " from tpfm_ppr_profile p left join tsec_scu_user u on u.scu_user_id = p.ppr_user_id where p.ppr_company_id = ?"
                + " and p.ppr_depth = 0 and p.ppr_name like ? and p.ppr_name not like ? and p.ppr_millis >= ? order by p.ppr_start desc",
                companyId, start, exclude, elapsed);
        String[][] result = new String[rows.size()][];
        for (int i = 0; i < result.length; i++) {
            Object[] r = rows.get(i);
            result[i] = new String[]{(String) r[0], (String) r[1], "" + r[2], "" + ((Timestamp) r[3]).getTime(), "" + r[4]};
        }
        return result;
    }

    /** The points of one profile in the order they began: {name, start, millis, depth}. */
    public static List<Object[]> getPerfProfile(AustinContext ctx, int companyId, int profileId) throws AustinException {
        return query(ctx, "select ppr_name, ppr_start, ppr_millis, ppr_depth from tpfm_ppr_profile where ppr_company_id = ?"
                + " and ppr_profile_id = ? order by ppr_start, ppr_depth", companyId, profileId);
    }

    /** Deletes the company's profiles whose root point is named like the pattern. */
    public static void delPerfProfiles(AustinContext ctx, int companyId, String pattern) throws AustinException {
        update(ctx, "delete from tpfm_ppr_profile where ppr_company_id = ? and ppr_depth = 0 and ppr_name like ?", companyId, pattern);
    }

    /** Deletes the points whose profile has lost its root point. */
    public static void purgePerfProfiles(AustinContext ctx) throws AustinException {
        update(ctx, "delete from tpfm_ppr_profile p where not exists (select 1 from tpfm_ppr_profile r"
                + " where r.ppr_profile_id = p.ppr_profile_id and r.ppr_depth = 0)");
    }

    /** The companies that have profiles: {name, code}. */
    public static String[][] getPerfCmpList(AustinContext ctx) throws AustinException {
        try {
            return ctx.getDBContext().executeQuery("select c.cmp_company_name, c.cmp_company_code from tsec_cmp_company c"
                    + " where exists (select 1 from tpfm_ppr_profile p where p.ppr_company_id = c.cmp_company_id) order by 1");
        } catch (SQLException e) {
            throw new AustinException(e);
        }
    }

    /** The names of the profiled points of every company: {name}. */
    public static String[][] getPerfPageList(AustinContext ctx) throws AustinException {
        try {
            return ctx.getDBContext().executeQuery("select distinct ppr_name from tpfm_ppr_profile order by 1");
        } catch (SQLException e) {
            throw new AustinException(e);
        }
    }

    private static List<Object[]> query(AustinContext ctx, String sql, Object... params) throws AustinException {
        try {
            return ctx.getDBContext().query(sql, params);
        } catch (SQLException e) {
            throw new AustinException(e);
        }
    }

    private static void update(AustinContext ctx, String sql, Object... params) throws AustinException {
        try {
            ctx.getDBContext().executeUpdate(sql, params);
        } catch (SQLException e) {
            throw new AustinException(e);
        }
    }

    private static final String SPECS_BY_TYPE = "select s.spc_id, s.spc_name, s.spc_company_id from tctg_spc_specification s"
            + " join tctg_sat_spec_attribute a on a.sat_spec_id = s.spc_id"
            + " where s.spc_company_id in (?, ?) and a.sat_name = ? and a.sat_value = ?";

    /**
     * The specs of a company and of a second company (-2: the system's) whose named property has
     * the value, by name: rows of id, name, company id.
     */
    public static String[][] getSpecsByCompanyAndType(AustinContext ctx, int companyId, int otherCompanyId, String attrName, String value)
            throws SQLException {
        return ctx.getDBContext().executeQuery(SPECS_BY_TYPE + " order by upper(s.spc_name)", companyId, otherCompanyId, attrName, value);
    }

    /** The same, only the names that match the pattern (such as "B%"), in any case. */
    public static String[][] getSpecsByCompanyTypeAndAlpha(AustinContext ctx, int companyId, int otherCompanyId, String attrName, String value,
                                                           String pattern) throws SQLException {
        return ctx.getDBContext().executeQuery(SPECS_BY_TYPE + " and upper(s.spc_name) like upper(?) order by upper(s.spc_name)",
                companyId, otherCompanyId, attrName, value, pattern);
    }

    /** The same, only the names that do not start with a letter A to Z. */
    public static String[][] getSpecsByCompanyTypeAndOther(AustinContext ctx, int companyId, int otherCompanyId, String attrName, String value)
            throws SQLException {
        return ctx.getDBContext().executeQuery(SPECS_BY_TYPE + " and not regexp_like(s.spc_name, '^[A-Za-z]') order by upper(s.spc_name)",
                companyId, otherCompanyId, attrName, value);
    }

    /**
     * The ids of the company's inheritance rules of a catalog whose attribute collection holds the
     * node and that pass values on to a hierarchy (categoryTreeId -1: to any), by id; each of the
     * rule, the node and the target row must be valid between its version pair.
     */
    public static Query getInhRuleIdsByNodeIdQ(AustinContext ctx, int nodeId, int catalogId, int categoryTreeId, int inhVersionId, int inhNextVersionId,
            int nodVersionId, int nodNextVersionId, int irtVersionId, int irtNextVersionId) {
        return new Query(ctx, "select distinct r.inh_id from tctg_inh_inheritance_rule r join tctg_agm_attr_group_member m on m.agm_group_id = r.inh_group_id"
                + " join tctg_nod_node n on n.nod_id = m.agm_node_id where m.agm_node_id = ? and r.inh_catalog_id = ? and r.inh_company_id = ?"
                + " and r.inh_version_id <= ? and r.inh_next_version_id >= ? and n.nod_version_id <= ? and n.nod_next_version_id >= ?"
                + " and exists (select 1 from tctg_irt_inheritance_rule_target t where t.irt_rule_id = r.inh_id and (? = -1 or t.irt_category_tree_id = ?)"
                + " and t.irt_version_id <= ? and t.irt_next_version_id >= ?) order by r.inh_id",
                nodeId, catalogId, ctx.getCompanyId(), inhVersionId, inhNextVersionId, nodVersionId, nodNextVersionId,
                categoryTreeId, categoryTreeId, irtVersionId, irtNextVersionId);
    }

    /**
     * The number of the catalog's items (catalogId -1: of any catalog) in a category of a hierarchy
     * (-3: the items in none of its categories), counting map rows valid between the two versions.
     */
    public static Query getItemCountInCategoryQ(AustinContext ctx, int categoryId, int versionId, int nextVersionId, int categoryTreeId, int catalogId) {
        return new Query(ctx, "select count(distinct icm_item_id) from tctg_icm_item_category_map where icm_category_id = ? and icm_category_tree_id = ?"
                + " and icm_version_id <= ? and icm_next_version_id >= ? and (? = -1 or icm_catalog_id = ?) and icm_company_id = ?",
                categoryId, categoryTreeId, versionId, nextVersionId, catalogId, catalogId, ctx.getCompanyId());
    }

    /** The number of sub-categories of a category (0 or less: the top ones) of a hierarchy between the two versions. */
    public static int getChildCatCount(AustinContext ctx, int categoryTreeId, int parentId, int versionId, int nextVersionId) throws AustinException {
        return ((int[]) new Query(ctx, "select count(*) from tctg_cat_category where cat_tree_id = ? and coalesce(cat_parent_id, 0) = ?"
                + " and cat_version_id <= ? and cat_next_version_id >= ?", categoryTreeId, Math.max(parentId, 0), versionId, nextVersionId)
                .execute(Int1DProcessor.inst()))[0];
    }
}
