/*
 * Drives the admin script pages through an admin Browser session: each test posts forms or script
 * text, then fetches pages and checks their HTML for expected text. Scripts saved through the
 * editor with script_type 10 are rendered by custom_page.jsp, where request parameters reach the
 * script as variables. The sandbox runs the posted editor text and shows compile errors or output,
 * and its scripts reach the database and document store through ctx. Steps within a test depend on
 * order, because later requests read what earlier posts saved.
 */
package common.interpreter;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import common.appsvr.current.Browser;

/** The script editor, custom pages, the sandbox, role scripts and the document view. */
class ScriptPagesTest {
    private static final String EDIT = "/administration/edit_script.jsp";
    private static final String SANDBOX = "/administration/adm_script_sandbox.jsp";

    @Test
    void savedScriptsOpenAgainAndRenderCustomPages() throws Exception {
        Browser b = Browser.admin();
        // A plain script prints through out.println and reads who, which the custom page fills
        // from the request parameter of that name.
        b.post(EDIT, "doit", "save", "script_type", "10", "script_name", "t_plain", "script_text", "out.println('Hi ' + who);");
        // With jsplike=true the text is a template: code goes inside <% %> and <%= %> prints a
        // value, so the loop for i=1..2 prints n5 and n10.
        b.post(EDIT, "doit", "save", "script_type", "10", "script_name", "t_jsp", "jsplike", "true",
                "script_text", "<ul><% for (var i = 1; i <= 2; i++) { %><li>n<%= i * 5 %></li><% } %></ul>");
        // The editor shows the stored text HTML-escaped, so the single quote appears as &#x27;.
        assertTrue(b.get(EDIT + "?doit=edit&script_type=10&script_name=t_plain").body().contains("out.println(&#x27;Hi"));
        assertTrue(b.get("/utils/custom_page.jsp?script_name=t_plain&who=Ann").body().contains("Hi Ann"));
        assertTrue(b.get("/utils/custom_page.jsp?script_name=t_jsp").body().contains("<ul><li>n5</li><li>n10</li></ul>"));
        // A name containing ../ gets a different message than a name that was never saved, which
        // the next check covers.
        assertTrue(b.get("/utils/custom_page.jsp?script_name=../t_plain").body().contains("Required information is not available"));
        assertTrue(b.get("/utils/custom_page.jsp?script_name=t_none").body().contains("Error in rendering the custom page"));
        // Saving under a name that contains a path step is refused, and the reply contains the
        // word without.
        assertTrue(b.post(EDIT, "doit", "save", "script_type", "10", "script_name", "a/../b", "script_text", "1").body()
                .contains("without"));
    }

    @Test
    void customPageForwardsAfterPrintingWithItsParametersWhole() throws Exception {
        Browser b = Browser.admin();
        b.post(EDIT, "doit", "save", "script_type", "10", "script_name", "t_greet", "script_text", "out.println('Hi ' + who);");
        // The script prints before it asks for a forward with two parameters, so the check proves
        // that the printed text is dropped and that a value with a space and an ampersand reaches
        // t_greet whole.
        b.post(EDIT, "doit", "save", "script_type", "10", "script_name", "t_fwd", "script_text", "out.println('before');"
                + " var g = ctx.getGUIContext(); g.setJSPForwardURL('/utils/custom_page.jsp');"
                + " g.setJSPForwardParam('script_name', 't_greet'); g.setJSPForwardParam('who', 'Smith & Sons');");
        String page = b.get("/utils/custom_page.jsp?script_name=t_fwd").body();
        assertTrue(page.contains("Hi Smith & Sons") && !page.contains("before"), page);
    }

    @Test
    void sandboxListsEveryCompileErrorAndRollsBackAFailedRun() throws Exception {
        Browser b = Browser.admin();
        // Both broken lines go in one post, so both errors must be listed with 1-based positions:
        // the ; in var x = ; is column 9, and in var y = (; it is column 10.
        String page = b.post(SANDBOX, "editor", "var x = ;\nvar y = (;").body();
        assertTrue(page.contains("Line 1, column 9") && page.contains("Line 2, column 10"), page);
        // Inserts a mapping row for role 901, and the next post runs it together with an undefined
        // call so that the run fails.
        String insert = "ctx.getDBContext().executeUpdate(\"insert into tsec_rsm_role_to_script_map values (1, 901, 'x')\");";
        // The failed run reports a ReferenceError, and the count of 0 rows for role 901 further
        // down shows its insert was undone.
        assertTrue(b.post(SANDBOX, "editor", insert + " nosuch();").body().contains("ReferenceError"));
        // The script_input value is read through the in reader, which is reached as this['in']
        // because in is a reserved word in JavaScript.
        page = b.post(SANDBOX, "editor", "var r = this['in']; out.println('got ' + r.readLine() + ' rows '"
                + " + ctx.getDBContext().executeQuery('select count(*) from tsec_rsm_role_to_script_map where rsm_role_id = 901')[0][0]);",
                "script_input", "abc").body();
        assertTrue(page.contains("<pre>got abc rows 0"), page);
    }

    @Test
    void roleScriptsAreSavedAndShownAgain() throws Exception {
        Browser b = Browser.admin();
        // selected_script_names is a single comma-separated value that names two scripts.
        b.post("/administration/role_to_script_map.jsp", "doit", "save", "role_id", "902", "role_name", "R", "selected_script_names", "s1,s2");
        String page = b.get("/administration/role_to_script_map.jsp?role_id=902&role_name=R").body();
        assertTrue(page.contains("name=\"selected_apps\""), page);
        // Checks start at the select named selected_apps, so any option matched afterwards belongs
        // to that list or to what follows it.
        String selected = page.substring(page.indexOf("name=\"selected_apps\""));
        assertTrue(selected.contains("value=\"s1\"") && selected.contains("value=\"s2\""), selected);
        // the page's submit script skips the first option, the heading
        assertTrue(selected.startsWith("name=\"selected_apps\" size=15 multiple><option value=\"-1\">"), selected);
    }

    @Test
    void documentViewShowsAttributesAuditAndZipEntries() throws Exception {
        Browser b = Browser.admin();
        // Builds a zip with one entry in memory and stores it at /t/t.zip, so the view has a real
        // archive to list.
        b.post(SANDBOX, "editor", "var bos = new java.io.ByteArrayOutputStream(); var z = new java.util.zip.ZipOutputStream(bos);"
                + "z.putNextEntry(new java.util.zip.ZipEntry('a.txt')); z.write(new java.lang.String('hello').getBytes()); z.closeEntry();"
                + "z.close(); var d = ctx.getDocStoreMgr().create('/t/t.zip', false); d.setContent(bos.toByteArray());");
        String page = b.get("/ccd_docstore/adm_view_document.jsp?docstore_selected_path=/t/t.zip").body();
        assertTrue(page.contains("a.txt</td>"), page);
        // The view shows an audit entry marked [Create] and links to the content servlet with the
        // path URL-encoded.
        assertTrue(page.contains("[Create]") && page.contains("/docstore/content?path=%2Ft%2Ft.zip"), page);
        assertTrue(b.get("/ccd_docstore/adm_view_document.jsp?docstore_selected_path=/t/none").body().contains("could not be retrieved"));
        // The content servlet must not answer 200 for a path that holds no document.
        assertFalse(b.get("/docstore/content?path=/t/none").statusCode() == 200);
    }

    @Test
    void aMissingDocumentShowsTheMessageAndNotTheErrorPage() throws Exception {
        String page = Browser.admin().get("/ccd_docstore/adm_view_document.jsp?docstore_selected_path=/t/missing.txt").body();
        // The check fails if the view sends the browser to static_error.html or includes it
        // instead of showing the message.
        assertTrue(page.contains("could not be retrieved") && !page.contains("/static_error.html"), page);
    }
}
