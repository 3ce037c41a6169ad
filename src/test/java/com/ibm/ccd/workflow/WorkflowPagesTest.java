package com.ibm.ccd.workflow;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import common.appsvr.current.Browser;
import common.db.DBContext;

/** The workflow pickers and the diagram editor, on a workflow made with SQL (ids 7101-7104). */
class WorkflowPagesTest {
    private static final DBContext DB = new DBContext();

    @BeforeAll
    static void fixture() throws Exception {
        Browser.start();
        DB.executeUpdate("insert into twfl_wfl_workflow (wfl_id, wfl_company_id, wfl_name) values (7101, 2, 'Approval')");
        DB.executeUpdate("insert into twfl_wfl_workflow (wfl_id, wfl_company_id, wfl_name) values (7102, 1, 'Other company')");
        DB.executeUpdate("insert into twfl_wst_step values (7101, 'Review Step', 'GENERAL'), (7101, 'Approve', 'GENERAL')");
        DB.executeUpdate("insert into tctg_spc_specification values (7101, 2, 'Tent')");
        DB.executeUpdate("insert into tctg_nod_node (nod_id, nod_company_id, nod_spec_id, nod_parent_id, nod_name, nod_path, nod_type, nod_order) values"
                + " (7101, 2, 7101, null, 'dims', 'Tent/dims', 'GROUPING', 0), (7102, 2, 7101, 7101, 'width', 'Tent/dims/width', 'NUMBER', 0),"
                + " (7103, 2, 7101, null, 'color', 'Tent/color', 'STRING', 1)");
        DB.executeUpdate("insert into tctg_agr_attr_group (agr_id, agr_company_id, agr_name) values (7101, 2, 'size'), (7102, 2, 'look'), (7104, 1, 'foreign')");
        DB.executeUpdate("insert into tctg_agm_attr_group_member values (7101, 7102), (7102, 7102), (7102, 7103)");
        DB.executeUpdate("insert into twfl_wsa_step_attr_group values (7101, 'Review Step', 7101), (7101, 'Approve', 7102)");
        DB.executeUpdate("insert into tsec_scu_user (scu_user_id, scu_company_id, scu_username, scu_first_name, scu_last_name) values (7101, 2, 'ann', 'Ann', 'Lee')");
        DB.executeUpdate("insert into tsec_rol_role (rol_role_id, rol_company_id, rol_name) values (7101, 2, 'Wfl approvers'), (7102, 2, 'Wfl buyers'), (7103, 2, 'Editors'), (7104, 1, 'Foreign')");
        DB.executeUpdate("insert into tsec_urm_user_role_map values (7101, 7101), (1, 7101), (7101, 7102)");
    }

    /** A browser whose session holds workflow 7101, as the workflow setup page leaves it (here through the sandbox). */
    private static Browser withWorkflow() throws Exception {
        return withWorkflow(7101);
    }

    private static Browser withWorkflow(int id) throws Exception {
        Browser b = Browser.admin();
        b.post("/administration/adm_script_sandbox.jsp", "editor", "ctx.getSessionContext().saveIntoSession('workflow', ctx.getWorkflowMgr().getWorkflowById(" + id + "));");
        return b;
    }

    @Test
    void nodesOfAllStepsAreListedOnceAndOnlyForTheOwnCompany() throws Exception {
        Browser b = Browser.admin();
        String page = b.get("/ccd_workflow/display_wfl_nodes.jsp?wfl_id=7101").body();
        assertTrue(page.contains("<option value=\"7102\">Tent/dims/width</option>") && page.contains(">Tent/color</option>"), page);
        assertTrue(page.indexOf("Tent/dims/width") == page.lastIndexOf("Tent/dims/width"));
        assertFalse(b.get("/ccd_workflow/display_wfl_nodes.jsp?wfl_id=7102").body().contains("nodes_userList"));
    }

    @Test
    void nextStepsLeaveOutFixitAndPreselectTheGivenSteps() throws Exception {
        String page = withWorkflow().get("/ccd_workflow/add_next_steps_for_wfl_exit_values.jsp?ids=ReviewStep**Failure&suffix=1&step_name=Approve&exit_val=OK").body();
        assertTrue(page.contains("<option value=\"Review Step\" selected>") && page.contains("<option value=\"Failure\" selected>"), page);
        assertTrue(page.contains("Step: Approve, exit value: OK"), page);
        assertTrue(page.contains("<option value=\"Approve\">") && page.contains("<option value=\"Initial\">") && !page.contains("\"Fixit\""), page);
    }

    @Test
    void nextStepsAreListedWithNoFixitStepOrWithTwo() throws Exception {
        DB.executeUpdate("insert into twfl_wfl_workflow (wfl_id, wfl_company_id, wfl_name) values (7103, 2, 'No fixit'), (7104, 2, 'Two fixits')");
        DB.executeUpdate("insert into twfl_wst_step values (7103, 'Fixit', 'GENERAL'), (7104, 'Repair', 'FIXIT')");
        String url = "/ccd_workflow/add_next_steps_for_wfl_exit_values.jsp?ids=&suffix=1&step_name=Initial&exit_val=OK";
        String none = withWorkflow(7103).get(url).body();
        assertTrue(none.contains("<option value=\"Fixit\">") && none.contains("<option value=\"Success\">"), none);
        String two = withWorkflow(7104).get(url).body();
        assertTrue(two.contains("<option value=\"Success\">") && !two.contains("Repair") && !two.contains("\"null\""), two);
    }

    @Test
    void attrGroupsOfTheCompanyAreOfferedWithTheGivenOnesChosen() throws Exception {
        String page = Browser.admin().get("/ccd_workflow/select_attr_groups_for_wfl_step.jsp?step_name=Approve&attr_group_ids=7102,x,7104").body();
        assertTrue(page.contains("<select name=\"attrib_groups_availableList\" size=10 multiple>") && page.contains("<option value=\"7102\" selected>look</option>")
                && page.contains("<option value=\"7101\">size</option>"), page);
        assertTrue(page.contains("Step: Approve") && !page.contains("foreign"), page);
    }

    @Test
    void performersAreTheCompanysUsersAndRolesWithUserCountsAndTheGivenOnesChosen() throws Exception {
        String page = Browser.admin().get("/ccd_workflow/select_performers.jsp?step=Approve&ids=user_7101*role_7103").body();
        assertTrue(page.contains("<option value=\"user_7101\" selected>ann (Ann, Lee)</option>") && page.contains("<option value=\"user_1\">admin ("), page);
        assertTrue(page.contains("<option value=\"role_7101\">Wfl approvers (2 assigned users)</option><option value=\"role_7102\">Wfl buyers (1 assigned user)</option>")
                && page.contains("<option value=\"role_7103\" selected>Editors (No users)</option>"), page);
        assertFalse(page.contains("Foreign"), page);
    }

    @Test
    void diagramIsOpenedSavedIntoTheSessionWorkflowAndOpenedAgain() throws Exception {
        Browser b = withWorkflow();
        String page = b.get("/ccd_workflow/edit_gui.jsp?doit=edit_wfl").body();
        assertTrue(page.contains("build_big_table(10,5)") && page.contains("wfl_steps = [\"Initial\", \"Success\", \"Failure\", \"Fixit\", \"Approve\", \"Review Step\"]"), page);
        assertTrue(b.post("/ccd_workflow/edit_gui.jsp", "doit", "save_wfl", "wfl_html", "<table id=big_table><tr><td step='Approve'>Approve</td></tr></table>")
                .body().contains("window.close()"));
        page = b.get("/ccd_workflow/edit_gui.jsp?doit=edit_wfl").body();
        assertTrue(page.contains("load_big_table(\"\\x3Ctable id=big_table\\x3E\\x3Ctr\\x3E\\x3Ctd step=\\'Approve\\'\\x3EApprove\\x3C/td\\x3E")
                && page.contains("action_view_final_res_reset();"), page);
    }

    @Test
    void markupInAStoredDiagramReachesTheEditorOnlyAsAScriptString() throws Exception {
        Browser b = withWorkflow();
        b.post("/ccd_workflow/edit_gui.jsp", "doit", "save_wfl", "wfl_html", "<table id=big_table><tr><td step='Approve'>Tools & <b>Parts</b></td></tr></table>");
        String page = b.get("/ccd_workflow/edit_gui.jsp?doit=edit_wfl").body();
        assertTrue(page.contains("Tools & \\x3Cb\\x3EParts\\x3C/b\\x3E") && !page.contains("<b>Parts</b>"), page);
    }

    @Test
    void theEditorIsRefusedToAUserWithoutThePagesRight() throws Exception {
        DB.executeUpdate("insert into tsec_scu_user (scu_user_id, scu_company_id, scu_username, scu_password, scu_log_flag) values (7105, 2, 'nodraw', 'pw', 0)");
        Browser b = new Browser();
        b.post("/utils/enterLogin.jsp", "doit", "chk_login", "username", "nodraw", "password", "pw", "company_code", "acme");
        String page = b.post("/ccd_workflow/edit_gui.jsp", "doit", "save_wfl", "wfl_html", "<table id=big_table></table>").body();
        assertTrue(page.contains("You do not have privilege to access this page.") && !page.contains("wfl_save_form"), page);
    }
}
