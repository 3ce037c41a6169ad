/*
 * Enters specs from posted XML, exports them through the import-export page into the document
 * store, then uploads them again as plain files or inside a zip archive. id finds a spec's id by
 * scraping the specs console, filtered by type and first letter. export checks the write message
 * and reads the stored file back through the document store's content URL. The round-trip test
 * compares the export of the re-imported spec with the first export, so import and export must
 * reproduce the same text.
 */
package com.ibm.ccd.element;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.Test;

import common.appsvr.current.Browser;

/** Specs exported as XML or XML schema into the document store and imported from uploaded files. */
class SpecImpExpTest {
    private static final String IMPEXP = "/ccd_content/impexp_spec.jsp";
    private static final String IMPORT = "/ccd_content/import_spec.jsp";

    /**
     * Enters a primary spec with an id node and a hull group holding length under the given name.
     * The response is not checked; id fails instead if the spec does not show in the console.
     */
    private static String enter(Browser b, String name) throws Exception {
        b.post("/ccd_content/enter_spec_to_db.jsp", "xml", "<spec name=\"" + name + "\"><property name=\"TYPE\" value=\"PRIMARY_SPEC\"/>"
                + "<node name=\"id\" type=\"STRING\"/><node name=\"hull\" type=\"GROUPING\"><node name=\"length\" type=\"NUMBER\"/></node></spec>");
        return id(b, name);
    }

    /** The id of the only spec whose name starts with the letter of name. */
    private static String id(Browser b, String name) throws Exception {
        // Raft is the only sub spec name used, so it selects SUB_SPEC; the letter filter leaves
        // one row for the pattern below.
        String console = b.get("/ccd_content/specs_console.jsp?spec_type=" + (name.equals("Raft") ? "SUB_SPEC" : "PRIMARY_SPEC") + "&alpha=" + name.charAt(0)).body();
        assertTrue(console.contains("<td>" + name + "</td>"), console);
        // The greedy (?s).* leaves the last spec_ids value on the page in $1; with no match,
        // replaceAll returns the whole page.
        return console.replaceAll("(?s).*name=\"spec_ids\" value=\"(\\d+)\".*", "$1");
    }

    private static String export(Browser b, String doit, String id, String name) throws Exception {
        // The stored path joins the id and the name, so id 42 with Kayak reads
        // ".../specs_xml/42_Kayak".
        assertTrue(b.post(IMPEXP, "doit", doit, "spec_ids", id).body().contains(" for spec written to "));
        return b.get("/docstore/content?path=/public_html/tmp_files/specs_xml/" + id + "_" + name).body();
    }

    @Test
    void exportedXmlImportsAgainAsTheSameSpecBesideABrokenFile() throws Exception {
        Browser b = Browser.admin();
        String id = enter(b, "Kayak");
        String xml = export(b, "exportXML", id, "Kayak");
        assertTrue(xml.contains("<node name=\"hull\" type=\"GROUPING\">"), xml);
        // Deletes the original, so the id lookup after the import finds only the re-imported spec.
        b.post("/ccd_content/specs_console.jsp", "doit", "delete", "spec_ids", id);
        // LinkedHashMap keeps the upload order, broken file first, showing one failing file does
        // not stop the next one.
        Map<String, byte[]> files = new LinkedHashMap<>();
        files.put("broken.xml", "<spec name='x'".getBytes(StandardCharsets.UTF_8));
        files.put("kayak.xml", xml.getBytes(StandardCharsets.UTF_8));
        String result = b.postMultipart(IMPORT, files, "doit", "import", "filetype", "xml").body();
        assertTrue(result.contains("Error uploading the spec") && result.contains("Spec was uploaded from file"), result);
        String newId = id(b, "Kayak");
        // The new spec has a new id but must export exactly the same text.
        assertEquals(xml, export(b, "exportXML", newId, "Kayak"));
    }

    @Test
    void schemaImportsFromAnArchiveWithItsOptionsAndRefusesMissingOnes() throws Exception {
        Browser b = Browser.admin();
        String xsd = export(b, "exportXSD", enter(b, "Canoe"), "Canoe");
        assertTrue(xsd.contains("<xs:element name=\"length\" type=\"xs:decimal\"/>"), xsd);
        // The archive holds the schema under specs/canoe.xsd, the entry name that
        // archived_filename must name.
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream z = new ZipOutputStream(zip)) {
            z.putNextEntry(new ZipEntry("specs/canoe.xsd"));
            z.write(xsd.getBytes(StandardCharsets.UTF_8));
        }
        Map<String, byte[]> files = Map.of("specs.zip", zip.toByteArray());
        // A primary key path the schema lacks is refused.
        assertTrue(b.postMultipart(IMPORT, files, "doit", "import", "filetype", "xsd", "specname", "Raft", "spectype", "SUB_SPEC",
                "primary_key_path", "nothere", "archived_filename", "specs/canoe.xsd").body().contains("The primary key path nothere is not"));
        // An empty specname is refused, since a schema carries no spec name.
        assertTrue(b.postMultipart(IMPORT, files, "doit", "import", "filetype", "xsd", "specname", "", "spectype", "SUB_SPEC",
                "archived_filename", "specs/canoe.xsd").body().contains("An XML schema needs the name of the spec"));
        assertTrue(b.postMultipart(IMPORT, files, "doit", "import", "filetype", "xsd", "specname", "Raft", "spectype", "SUB_SPEC",
                "primary_key_path", "id", "archived_filename", "specs/canoe.xsd").body().contains("Spec was uploaded from file"));
        String raft = export(b, "exportXML", id(b, "Raft"), "Raft");
        // The key path is stored prefixed by the spec name, so "id" becomes "Raft/id"; the file
        // type is recorded as XSD, and the nested node is indented by four spaces.
        assertTrue(raft.contains("<property name=\"PRIMARY_KEY_PATH\" value=\"Raft/id\"/>") && raft.contains("<property name=\"FILE_TYPE\" value=\"XSD\"/>")
                && raft.contains("<node name=\"hull\" type=\"GROUPING\">\n    <node name=\"length\" type=\"NUMBER\"/>"), raft);
    }

    @Test
    void uploadFormOffersTheSchemaOptionsFolded() throws Exception {
        String form = Browser.admin().post(IMPEXP, "doit", "import").body();
        // The schema options row is in the form but starts hidden.
        assertTrue(form.contains("enctype='multipart/form-data'") && form.contains("<tr id='expandable_impexpxsd' style='display:none'>"), form);
    }
}
