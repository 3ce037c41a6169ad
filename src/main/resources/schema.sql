-- The program's tables. Naming follows the common.gendb classes: GenSecLotLoginTimes is table
-- tsec_lot_login_times, whose columns carry the prefix lot_.

create sequence seq_id start with 1000;
create sequence seq_lot_session_id start with 1;

create table tsec_cmp_company (
    cmp_company_id    int primary key,
    cmp_company_code  varchar(64) not null unique,
    cmp_company_name  varchar(255),
    cmp_is_system     char(1) default 'N' not null
);

create table tsec_scu_user (
    scu_user_id     int primary key,
    scu_company_id  int not null references tsec_cmp_company,
    scu_username    varchar(64) not null,
    scu_password    varchar(255),
    scu_first_name  varchar(255),
    scu_last_name   varchar(255),
    scu_email       varchar(255),
    scu_log_flag    int default 1 not null,
    scu_enabled     char(1) default 'Y' not null,
    scu_title       varchar(255),
    scu_address     varchar(1024),
    scu_phone       varchar(64),
    scu_fax         varchar(64),
    unique (scu_company_id, scu_username)
);

-- rol_all_rights 'Y' grants every action; otherwise tsec_rac_role_action lists them by name.
create table tsec_rol_role (
    rol_role_id      int primary key,
    rol_company_id   int not null references tsec_cmp_company,
    rol_name         varchar(255) not null,
    rol_description  varchar(1024),
    rol_all_rights   char(1) default 'N' not null
);

create table tsec_urm_user_role_map (
    urm_user_id  int not null references tsec_scu_user,
    urm_role_id  int not null references tsec_rol_role,
    primary key (urm_user_id, urm_role_id)
);

create table tsec_rac_role_action (
    rac_role_id      int not null references tsec_rol_role,
    rac_action_name  varchar(255) not null,
    primary key (rac_role_id, rac_action_name)
);

create table tsec_ust_user_setting (
    ust_user_id  int not null,
    ust_name     varchar(255) not null,
    ust_value    varchar(4000),
    primary key (ust_user_id, ust_name)
);

create table tsec_log_useractivity (
    log_user_id     int not null,
    log_company_id  int not null,
    log_page_id     int not null,
    log_date        timestamp not null
);

create table tsec_lot_login_times (
    lot_session_id     int primary key,
    lot_user_id        int not null,
    lot_company_id     int not null,
    lot_login_time     timestamp not null,
    lot_logout_time    timestamp,
    lot_logout_method  varchar(1),
    lot_service_name   varchar(255)
);

create table tpfm_ppr_profile (
    ppr_name        varchar(1024) not null,
    ppr_company_id  int,
    ppr_start       timestamp not null,
    ppr_millis      bigint not null,
    ppr_profile_id  int,
    ppr_user_id     int,
    ppr_depth       int default 0 not null
);

-- Part alerts: personal pages (modules, their instances on a user's page, instance parameters).
-- mod_params lists the names of a module's parameters, comma separated.
create table tprf_mod_module (
    mod_module_id  int primary key,
    mod_name       varchar(255) not null,
    mod_params     varchar(1024)
);

create table tprf_prf_page_module (
    prf_instance_id  int primary key,
    prf_company_id   int not null,
    prf_user_id      int not null,
    prf_page_id      int not null,
    prf_module_id    int not null references tprf_mod_module,
    prf_order        int not null
);

create table tprf_prp_param (
    prp_instance_id  int not null references tprf_prf_page_module on delete cascade,
    prp_name         varchar(255) not null,
    prp_value        varchar(4000),
    primary key (prp_instance_id, prp_name)
);

-- specs: specs and their named properties, their attributes (nodes), attribute collections, inheritance rules
create table tctg_spc_specification (
    spc_id          int primary key,
    spc_company_id  int not null,
    spc_name        varchar(255) not null
);

create table tctg_sat_spec_attribute (
    sat_spec_id  int not null,
    sat_name     varchar(255) not null,
    sat_value    varchar(4000),
    primary key (sat_spec_id, sat_name)
);

create table tctg_nod_node (
    nod_id               int not null,
    nod_company_id       int not null,
    nod_spec_id          int not null,
    nod_parent_id        int,
    nod_name             varchar(255) not null,
    nod_path             varchar(4000) not null,
    nod_type             varchar(40) not null,
    nod_order            int not null,
    nod_version_id       int default 999999999 not null,
    nod_next_version_id  int default 999999999 not null
);

create table tctg_nat_node_attribute (
    nat_node_id  int not null,
    nat_name     varchar(255) not null,
    nat_value    varchar(4000),
    primary key (nat_node_id, nat_name)
);

create table tctg_agr_attr_group (
    agr_id           int primary key,
    agr_company_id   int not null,
    agr_name         varchar(255) not null,
    agr_description  varchar(4000)
);

create table tctg_agm_attr_group_member (
    agm_group_id  int not null,
    agm_node_id   int not null,
    primary key (agm_group_id, agm_node_id)
);

create table tctg_inh_inheritance_rule (
    inh_id               int primary key,
    inh_company_id       int not null,
    inh_name             varchar(255) not null,
    inh_catalog_id       int not null,
    inh_group_id         int not null,
    inh_version_id       int default 999999999 not null,
    inh_next_version_id  int default 999999999 not null
);

-- inheritance paths: where a rule passes its values on to, a hierarchy or one of its categories (0: the whole hierarchy)
create table tctg_irt_inheritance_rule_target (
    irt_rule_id           int not null references tctg_inh_inheritance_rule on delete cascade,
    irt_company_id        int not null,
    irt_category_tree_id  int not null,
    irt_category_id       int default 0 not null,
    irt_version_id        int default 0 not null,
    irt_next_version_id   int default 999999999 not null
);

-- scheduler: jobs, their schedules and the completed runs
create table tsch_scj_job (
    scj_job_id       int primary key,
    scj_company_id   int not null,
    scj_user_id      int not null,
    scj_executable   varchar(64) not null,
    scj_description  varchar(4000),
    scj_params       varchar(4000),
    scj_recurring    char(1) default 'N' not null,
    scj_run_on_svc   varchar(255)
);

-- sch_type_details: the type's settings (a date, minutes, a time, a weekday and time).
create table tsch_sch_schedule (
    sch_schedule_id        int primary key,
    sch_job_id             int not null references tsch_scj_job on delete cascade,
    sch_user_id            int not null,
    sch_description        varchar(4000),
    sch_type               varchar(8) not null,
    sch_type_details       varchar(255),
    sch_enabled            char(1) default 'E' not null,
    sch_next_running_time  timestamp
);

create table tsch_scc_completedschedules (
    scc_schedule_id      int not null,
    scc_index            int not null,
    scc_job_id           int not null,
    scc_start_time       timestamp not null,
    scc_completion_time  timestamp not null,
    scc_status           varchar(16) not null,
    scc_return_value     varchar(4000),
    primary key (scc_schedule_id, scc_index)
);

-- reports: a report script, its name and distribution; rpi_job_id is the job that runs it (-1 before the first run)
create table trpt_rpi_report_instance (
    rpi_id               int primary key,
    rpi_company_id       int not null,
    rpi_script_name      varchar(255) not null,
    rpi_name             varchar(255) not null,
    rpi_distribution_id  int not null,
    rpi_job_id           int default -1 not null,
    unique (rpi_company_id, rpi_name)
);

-- Document store and scripts
create table tdoc_dst_docstore (
    dst_company_id       int not null,
    dst_path             varchar(1024) not null,
    dst_content          blob,
    dst_attributes       clob,
    dst_last_modified    timestamp not null,
    dst_object_group_id  int not null,
    primary key (dst_company_id, dst_path)
);

create table tdoc_dad_docstore_audit (
    dad_company_id  int not null,
    dad_doc_path    varchar(1024) not null,
    dad_type        varchar(1) not null,
    dad_date        timestamp not null,
    dad_user_id     int not null
);

create table tsec_rsm_role_to_script_map (
    rsm_company_id   int not null,
    rsm_role_id      int not null,
    rsm_script_name  varchar(1024) not null
);

-- connectivity: message queues, their message types and messages
create table tque_mqu_queue (
    mqu_queue_id          int primary key,
    mqu_company_id        int not null,
    mqu_name              varchar(255) not null,
    mqu_desc              varchar(4000),
    mqu_protocol          varchar(32) not null,
    mqu_sync_script_path  varchar(1024),
    unique (mqu_company_id, mqu_name)
);

create table tque_msd_message_definition (
    msd_type_id       int primary key,
    msd_company_id    int not null,
    msd_message_type  varchar(255) not null
);

create table tque_mtd_queue_msg_type_detail (
    mtd_type_id     int not null,
    mtd_company_id  int not null,
    mtd_attr_name   varchar(255) not null,
    mtd_value       varchar(4000),
    primary key (mtd_company_id, mtd_type_id, mtd_attr_name)
);

create table tque_qtm_que_type_message_map (
    qtm_queue_type   varchar(32) not null,
    qtm_msg_type_id  int not null,
    primary key (qtm_queue_type, qtm_msg_type_id)
);

create table tque_qmm_queue_message_map (
    qmm_queue_id     int not null,
    qmm_msg_type_id  int not null,
    primary key (qmm_queue_id, qmm_msg_type_id)
);

create table tque_msg_message (
    msg_message_id  int primary key,
    msg_company_id  int not null,
    msg_queue_id    int not null,
    msg_type        varchar(255),
    msg_content     clob,
    msg_response    clob,
    msg_date        timestamp not null
);

-- connectivity: data sources and import feeds
create table tctg_dso_data_source (
    dso_id           int primary key,
    dso_company_id   int not null,
    dso_name         varchar(255) not null,
    dso_protocol_id  varchar(32) not null,
    dso_details      varchar(4000),
    unique (dso_company_id, dso_name)
);

create table tctg_fee_feed (
    fee_feed_id       int primary key,
    fee_company_id    int not null,
    fee_name          varchar(255) not null,
    fee_data_src_id   int not null,
    fee_file_spec_id  int default -1 not null,
    fee_job_id        int default -1 not null,
    fee_request_id    int default -1 not null,
    fee_catalog_id    int default -1 not null
);

-- connectivity: files the program has written (generated files), loads held for approval, approval requests
create table tctg_fil_file_entry (
    fil_id            int primary key,
    fil_company_id    int not null,
    fil_type          varchar(32) not null,
    fil_spec_id       int default -1 not null,
    fil_summary       varchar(1024) not null,
    fil_date_created  timestamp not null
);

create table tctg_fld_feed_load (
    fld_request_id       int not null,
    fld_company_id       int not null,
    fld_job_id           int not null,
    fld_doc_path         varchar(1024) not null,
    fld_params_doc_path  varchar(1024)
);

create table tapp_req_request (
    req_id           int primary key,
    req_company_id   int not null,
    req_type         varchar(32),
    req_status       varchar(32) not null,
    req_approver_id  int default -1 not null
);

-- Part alerts: the audit log, one row an event (EventXML names the events)
create table taud_alo_audit_log (
    alo_id           int primary key,
    alo_company_id   int not null,
    alo_user_id      int not null,
    alo_event_name   varchar(64) not null,
    alo_description  varchar(4000),
    alo_timestamp    timestamp not null
);

-- Part alerts: alert definitions (the event they watch, a condition) and the alerts raised, which
-- are also the actionable entries of a queue's messages (act_desc_sub_id: the alert definition
-- or, for a queue's entries, the message; act_text: comma separated fields |-separated blocks).
create table tevt_ald_alert_description (
    ald_id                 int primary key,
    ald_company_id         int not null,
    ald_event_name         varchar(64) not null,
    ald_condition          varchar(4000),
    ald_alert_description  varchar(4000)
);

create table tevt_act_actionables (
    act_id                int primary key,
    act_company_id        int not null,
    act_queue_id          int default -1 not null,
    act_level             varchar(8) not null,
    act_event_group_name  varchar(255) not null,
    act_event_name        varchar(255) not null,
    act_text              varchar(4000),
    act_desc_sub_id       int not null,
    act_timestamp         timestamp not null
);

-- connectivity: events that pages enqueue for alerts
create table tevt_evq_event_queue (
    evq_id          int primary key,
    evq_company_id  int not null,
    evq_type        varchar(64) not null,
    evq_object      varchar(255),
    evq_message     varchar(4000),
    evq_date        timestamp not null
);

-- connectivity: distributions and distribution groups
create table tctg_dis_distribution (
    dis_id          int primary key,
    dis_company_id  int not null,
    dis_name        varchar(255) not null,
    dis_type        varchar(32) not null
);

create table tctg_dgr_distribution_group (
    dgr_id          int primary key,
    dgr_company_id  int not null,
    dgr_name        varchar(255) not null
);

create table tctg_dgm_dist_group_map (
    dgm_group_id  int not null,
    dgm_dist_id   int not null,
    primary key (dgm_group_id, dgm_dist_id)
);

-- admin2: the company's locales and currency symbols
create table tsec_cml_company_locale (
    cml_company_id  int not null,
    cml_locale      varchar(32) not null,
    primary key (cml_company_id, cml_locale)
);

create table tsec_ccs_currency_symbol (
    ccs_company_id  int not null,
    ccs_currency    varchar(3) not null,
    ccs_symbol      varchar(16) not null,
    primary key (ccs_company_id, ccs_currency)
);

-- admin3: the locales of a role, for one container (rlm_object_type: ObjectTypeInfo's Catalog 1 or
-- Hierarchy 2, with the container's id) or for no container (type 0, id -1)
create table tsec_rlm_role_locale_map (
    rlm_role_id       int not null references tsec_rol_role,
    rlm_object_type   int not null,
    rlm_container_id  int not null,
    rlm_locale        varchar(32) not null,
    primary key (rlm_role_id, rlm_object_type, rlm_container_id, rlm_locale)
);

-- admin2: the event types (EventXML.eventName) a company records for its calendar
create table tevt_cep_company_event_pref (
    cep_company_id  int not null,
    cep_event_name  varchar(255) not null,
    primary key (cep_company_id, cep_event_name)
);

-- admin2: the organizations (categories of an organization hierarchy) a user belongs to, versioned
create table tsec_uor_user_organization (
    uor_user_id          int not null,
    uor_tree_id          int not null,
    uor_organization_id  int not null,
    uor_version_id       int default 0 not null,
    uor_next_version_id  int default 999999999 not null
);

-- connectivity: staging areas (folders of the document store under /staging_areas/)
create table tdoc_sta_staging_area (
    sta_company_id  int not null,
    sta_name        varchar(255) not null,
    primary key (sta_company_id, sta_name)
);

-- content: catalogs, hierarchies (category trees), categories, items, their attribute values and
-- category maps; rows carry <prefix>_version_id / <prefix>_next_version_id (999999999 = current)
create table tctg_ver_version (
    ver_id          int primary key,
    ver_company_id  int not null,
    ver_date        timestamp not null,
    ver_type        varchar(40) not null,
    ver_name        varchar(255)
);

create table tctg_ctr_category_tree (
    ctr_id               int primary key,
    ctr_company_id       int not null,
    ctr_name             varchar(255) not null,
    ctr_spec_id          int,
    ctr_object_group_id  int default 1 not null
);

create table tctg_ctg_catalog (
    ctg_id               int primary key,
    ctg_company_id       int not null,
    ctg_name             varchar(255) not null,
    ctg_spec_id          int not null,
    ctg_ctr_id           int not null,
    ctg_object_group_id  int default 1 not null
);

create table tctg_cat_category (
    cat_id               int not null,
    cat_company_id       int not null,
    cat_tree_id          int not null,
    cat_parent_id        int,
    cat_name             varchar(255) not null,
    cat_version_id       int default 0 not null,
    cat_next_version_id  int default 999999999 not null
);

create table tctg_cta_category_attributes (
    cta_company_id       int not null,
    cta_tree_id          int not null,
    cta_category_id      int not null,
    cta_node_id          int not null,
    cta_value            varchar(4000),
    cta_version_id       int default 0 not null,
    cta_next_version_id  int default 999999999 not null
);

create table tctg_itm_item (
    itm_id               int not null,
    itm_company_id       int not null,
    itm_container_id     int not null,
    itm_primary_key      varchar(255),
    itm_version_id       int default 0 not null,
    itm_next_version_id  int default 999999999 not null
);

create table tctg_ita_item_attributes (
    ita_company_id       int not null,
    ita_catalog_id       int not null,
    ita_item_id          int not null,
    ita_node_id          int not null,
    ita_value            varchar(4000),
    ita_version_id       int default 0 not null,
    ita_next_version_id  int default 999999999 not null
);

-- maps: hierarchy maps (source category to destination categories)
create table tctg_ccm_category_category_map (
    ccm_company_id       int not null,
    ccm_src_tree_id      int not null,
    ccm_dst_tree_id      int not null,
    ccm_src_category_id  int not null,
    ccm_dst_category_id  int not null,
    ccm_version_id       int default 0 not null,
    ccm_next_version_id  int default 999999999 not null
);

create table tctg_icm_item_category_map (
    icm_company_id       int not null,
    icm_catalog_id       int not null,
    icm_item_id          int not null,
    icm_category_tree_id int not null,
    icm_category_id      int not null,
    icm_version_id       int default 0 not null,
    icm_next_version_id  int default 999999999 not null
);

-- maps2: categorization maps (a file spec's attributes to a hierarchy's categories), their rules and each rule's categories
create table tctg_ctm_categorization_map (
    ctm_company_id     int not null,
    ctm_categmap_id    int primary key,
    ctm_categmap_name  varchar(255) not null,
    ctm_filespec_id    int not null,
    ctm_cattree_id     int not null,
    ctm_deffile_attr   varchar(4000),
    ctm_version        int not null
);

create table tctg_cmd_categmap_detail (
    cmd_company_id   int not null,
    cmd_detail_id    int primary key,
    cmd_categmap_id  int not null,
    cmd_isregexp     char(1) not null,
    cmd_expression   varchar(4000),
    cmd_file_attr    varchar(4000)
);

-- maps2: lookup tables: catalogs (of a lookup spec, without a hierarchy) of a lookup type
create table tctg_lkp_lookup_table (
    lkp_catalog_id  int primary key,
    lkp_company_id  int not null,
    lkp_type        varchar(40) not null
);

create table tctg_cmc_categmap_categories (
    cmc_company_id   int not null,
    cmc_detail_id    int not null,
    cmc_category_id  int not null
);

-- selections: user-defined logs of a catalog or hierarchy and their entries for items or categories
create table tctg_udl_user_defined_log (
    udl_id              int primary key,
    udl_company_id      int not null,
    udl_name            varchar(255) not null,
    udl_container_id    int not null,
    udl_container_type  varchar(40) not null,
    udl_description     varchar(4000),
    udl_running_log     boolean default false not null
);

create table tctg_ule_user_log_entry (
    ule_id              int primary key,
    ule_udl_id          int not null references tctg_udl_user_defined_log on delete cascade,
    ule_date            timestamp not null,
    ule_container_type  varchar(40) not null,
    ule_container_id    int not null,
    ule_entry_type      varchar(40) not null,
    ule_entry_id        int not null,
    ule_log             varchar(4000)
);

-- workflow: workflows with their diagrams, the steps added to the default ones, the attribute collections of each step
create table twfl_wfl_workflow (
    wfl_id          int primary key,
    wfl_company_id  int not null,
    wfl_name        varchar(255) not null,
    wfl_gui         varchar(1000000)
);

create table twfl_wst_step (
    wst_workflow_id  int not null,
    wst_name         varchar(255) not null,
    wst_type         varchar(40) not null,
    primary key (wst_workflow_id, wst_name)
);

create table twfl_wsa_step_attr_group (
    wsa_workflow_id  int not null,
    wsa_step_name    varchar(255) not null,
    wsa_group_id     int not null,
    primary key (wsa_workflow_id, wsa_step_name, wsa_group_id)
);

-- maps3: catalog and hierarchy views (cvw_container_type: ContainerTypeEnum's db), the attribute collections of each
-- sub-view (cva_sub_view: CatalogViewEnum's num; cva_permission V view, E edit), the tabs of a sub-view and each tab's collections
create table tctg_cvw_ctg_view (
    cvw_id              int primary key,
    cvw_company_id      int not null,
    cvw_name            varchar(255) not null,
    cvw_container_type  varchar(40) not null,
    cvw_container_id    int not null
);

create table tctg_cva_ctg_view_attr_group (
    cva_view_id        int not null references tctg_cvw_ctg_view on delete cascade,
    cva_sub_view       int not null,
    cva_attr_group_id  int not null,
    cva_permission     char(1) not null,
    cva_order          int not null
);

create table tctg_etp_entry_tabbed_pane (
    etp_tab_id          int primary key,
    etp_company_id      int not null,
    etp_view_id         int not null references tctg_cvw_ctg_view on delete cascade,
    etp_sub_view_id     int not null,
    etp_container_type  varchar(40) not null,
    etp_container_id    int not null,
    etp_tab_name        varchar(255) not null,
    etp_order           int not null
);

create table tctg_tpa_tabbed_pane_attr (
    tpa_company_id     int not null,
    tpa_tab_id         int not null references tctg_etp_entry_tabbed_pane on delete cascade,
    tpa_attr_group_id  int not null,
    tpa_order          int not null
);

-- selections: stored selections of a catalog's items; a static one lists whole categories (C) and single items (I)
create table tctg_sel_selection (
    sel_id                int primary key,
    sel_company_id        int not null,
    sel_name              varchar(255) not null,
    sel_type              varchar(40) not null,
    sel_catalog_id        int not null,
    sel_version_id        int not null,
    sel_category_tree_id  int,
    sel_object_group_id   int default 1 not null,
    sel_rule              varchar(4000)
);

create table tctg_sem_selection_member (
    sem_selection_id  int not null references tctg_sel_selection on delete cascade,
    sem_type          char(1) not null,
    sem_member_id     int not null
);

-- selections2: object groups, whose rights roles grant together (obg_object_type_id: ObjectTypeInfo's id of
-- the objects it may hold, null for any); catalogs, hierarchies and selections start in group 1
create table tsec_obg_object_group (
    obg_id              int primary key,
    obg_name            varchar(255) not null,
    obg_object_type_id  int
);
