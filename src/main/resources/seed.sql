-- What a first login needs: the system company, one customer company and its administrator.
insert into tsec_cmp_company (cmp_company_id, cmp_company_code, cmp_company_name, cmp_is_system) values (1, 'trigo', 'System', 'Y');
insert into tsec_cmp_company (cmp_company_id, cmp_company_code, cmp_company_name, cmp_is_system) values (2, 'acme', 'Acme', 'N');
insert into tsec_rol_role (rol_role_id, rol_company_id, rol_name, rol_description, rol_all_rights) values (1, 2, 'Admin', 'Every right', 'Y');
insert into tsec_scu_user (scu_user_id, scu_company_id, scu_username, scu_password, scu_first_name, scu_last_name, scu_email, scu_log_flag)
    values (1, 2, 'admin', 'admin', 'Acme', 'Administrator', 'admin@localhost', 1);
insert into tsec_urm_user_role_map (urm_user_id, urm_role_id) values (1, 1);
-- The modules a user can put on a personal page.
insert into tprf_mod_module (mod_module_id, mod_name, mod_params) values (1, 'Alerts', 'queue_id');
insert into tprf_mod_module (mod_module_id, mod_name, mod_params) values (2, 'Audit log', 'user,days');
insert into tprf_mod_module (mod_module_id, mod_name, mod_params) values (3, 'Page statistics', '');
-- The system company's administrator (the Austin-only pages, such as the performance pages, need one).
insert into tsec_rol_role (rol_role_id, rol_company_id, rol_name, rol_description, rol_all_rights) values (2, 1, 'Admin', 'Every right', 'Y');
insert into tsec_scu_user (scu_user_id, scu_company_id, scu_username, scu_password, scu_first_name, scu_last_name, scu_email, scu_log_flag)
    values (2, 1, 'admin', 'admin', 'System', 'Administrator', 'admin@localhost', 1);
insert into tsec_urm_user_role_map (urm_user_id, urm_role_id) values (2, 2);

-- The object group that catalogs, hierarchies and selections start in (the selection editor shows it).
insert into tsec_obg_object_group (obg_id, obg_name, obg_object_type_id) values (1, 'Default', null);
