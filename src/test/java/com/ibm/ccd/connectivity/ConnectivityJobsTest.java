/*
 * Drives the connectivity pages end to end through a browser helper against a running server,
 * seeding rows straight into the database and checking both page text and stored rows. A one-time
 * setup starts the server and looks up the acme company's id, which most seeded rows and every
 * docstore document here use. Two helpers write and read docstore content as UTF-8 bytes, so tests
 * can plant input files and inspect what the pages or jobs stored. The feed-fetch and image tests
 * start local FTP and HTTP servers on free ports and stop them in finally blocks.
 */
package com.ibm.ccd.connectivity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import com.sun.net.httpserver.HttpServer;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import common.appsvr.current.Browser;
import common.db.DBContext;

/** Queue detail, HTTP messages, staging areas, feed fetches, web-push and image uploads through their pages (ids 7601-7699). */
class ConnectivityJobsTest {
    private static final DBContext DB = new DBContext();
    /**
     * The acme company's id, set once in start(); it stays zero until then, so putDoc and doc only
     * work after setup has run.
     */
    private static int acme;

    /**
     * Runs once before any test: the server must be up before any page call, and acme must be
     * known before putDoc or doc run.
     */
    @BeforeAll
    static void start() throws Exception {
        Browser.start();
        // Takes the first column of the first row; if the company is missing this throws, and the
        // whole class fails at setup.
        acme = Integer.parseInt(DB.executeQuery("select cmp_company_id from tsec_cmp_company where cmp_company_code = 'acme'")[0][0]);
    }

    /**
     * Plants a document for acme with empty attributes, the current time and object group 0; the
     * content goes in as UTF-8 bytes, which doc decodes the same way.
     */
    private static void putDoc(String path, String content) throws Exception {
        DB.executeUpdate("insert into tdoc_dst_docstore (dst_company_id, dst_path, dst_content, dst_attributes, dst_last_modified, "
                + "dst_object_group_id) values (?, ?, ?, '', current_timestamp, 0)", acme, path, content.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Reads an acme docstore document back as text, or null when no row has that path, which lets
     * the polling loop tell a file not yet written from one with empty content.
     */
    private static String doc(String path) throws Exception {
        List<Object[]> r = DB.query("select dst_content from tdoc_dst_docstore where dst_company_id = ? and dst_path = ?", acme, path);
        if (r.isEmpty()) {
            return null;
        }
        // Blob positions start at 1, so getBytes(1, length) reads the whole content; the cast to
        // int bounds it to what an int can hold.
        java.sql.Blob b = (java.sql.Blob) r.get(0)[0];
        return new String(b.getBytes(1, (int) b.length()), StandardCharsets.UTF_8);
    }

    @Test
    void queueDetailAddsEditsAndRefusesATakenName() throws Exception {
        Browser b = Browser.admin();
        String page = "/ccd_connectivity/queue_detail.jsp";
        // Adding a new name reports success; the new id is then read from the table rather than
        // parsed from the page.
        assertTrue(b.post(page, "doit", "submit_add", "queueName", "returns", "queueDesc", "goods back", "queueProtocol", "HTTPS").body()
                .contains("Queue returns was added."));
        String id = DB.executeQuery("select mqu_queue_id from tque_mqu_queue where mqu_name = 'returns'")[0][0];
        // A second add with the same name must fail with the page's save error, which shows that
        // queue names are kept unique.
        assertTrue(b.post(page, "doit", "submit_add", "queueName", "returns", "queueProtocol", "HTTP").body().contains("Failed save queue"));
        // The edit's own response isn't checked; the view that follows is what proves the
        // description and protocol changed.
        b.post(page, "doit", "submit_edit", "queueId", id, "queueName", "returns", "queueDesc", "goods sent back", "queueProtocol", "HTTP");
        String view = b.post(page, "doit", "view", "queueId", id).body();
        assertTrue(view.contains("goods sent back") && view.contains("HTTP"), view);
    }

    @Test
    void addedQueueCarriesItsIdSoTheNextSaveUpdatesIt() throws Exception {
        Browser b = Browser.admin();
        String page = "/ccd_connectivity/queue_detail.jsp";
        // Sending origDoit=add with submit_add checks that the page turns the form into an edit
        // form once the add succeeds.
        String added = b.post(page, "doit", "submit_add", "origDoit", "add", "queueName", "resends", "queueDesc", "first", "queueProtocol", "HTTP").body();
        String id = DB.executeQuery("select mqu_queue_id from tque_mqu_queue where mqu_name = 'resends'")[0][0];
        // The reply must carry the new id as a hidden queueId, origDoit now set to edit, and the
        // message-list link, so the next submit updates the row instead of inserting a second one.
        assertTrue(added.contains("<input type=hidden name=queueId value='" + id + "'>") && added.contains("name=origDoit value='edit'")
                && added.contains("onclick='submit_queue_message_list_form(); return false'"), added);
        assertTrue(b.post(page, "doit", "submit_edit", "queueId", id, "queueName", "resends", "queueDesc", "second", "queueProtocol", "HTTP")
                .body().contains("The changes to queue resends were saved."));
        // Count and max are joined into one string: one row whose description is second gives "1
        // second", while a duplicate insert would give "2 second".
        assertEquals("1 second", DB.executeQuery("select count(*) || ' ' || max(mqu_desc) from tque_mqu_queue where mqu_name = 'resends'")[0][0]);
    }

    @Test
    void httpMessageIsKeptProcessedByTheQueueScriptAndAnswered() throws Exception {
        // The queue script prints the message type and the posted body; it runs because the queue
        // row below names this docstore path.
        putDoc("/scripts/queue_processor/echo.js", "out.print('got ' + message_type + ': ' + this['in']);");
        // Queue 7601 speaks HTTP and points at the echo script; 7602 defines the PRICE type, and
        // the map row lets the queue accept PRICE messages.
        DB.executeUpdate("insert into tque_mqu_queue values (7601, ?, 'inbound', '', 'HTTP', '/scripts/queue_processor/echo.js')", acme);
        DB.executeUpdate("insert into tque_msd_message_definition values (7602, ?, 'PRICE')", acme);
        DB.executeUpdate("insert into tque_qmm_queue_message_map values (7601, 7602)");
        // A fresh browser with no session: invoke_queue.jsp takes the login, password and company
        // code as request parameters.
        Browser b = new Browser();
        String page = "/ccd_connectivity/invoke_queue.jsp";
        // With message type PRICE and body sku1=9.99, the echo script should answer "got PRICE:
        // sku1=9.99".
        HttpResponse<String> ok = b.post(page, "trigo_login", "admin", "password", "admin", "company_code", "acme", "queue", "inbound",
                "message_type", "PRICE", "message", "sku1=9.99");
        assertEquals(200, ok.statusCode());
        assertTrue(ok.body().contains("got PRICE: sku1=9.99"), ok.body());
        // The answer is also stored on the queue's message row; the cast turns the stored column
        // into text for the comparison.
        assertEquals("got PRICE: sku1=9.99", DB.executeQuery("select cast(msg_response as varchar) from tque_msg_message where msg_queue_id = 7601")[0][0]);
        // STOCK has no map row for this queue, so the page answers 400.
        assertEquals(400, b.post(page, "trigo_login", "admin", "password", "admin", "company_code", "acme", "queue", "inbound",
                "message_type", "STOCK", "message", "x").statusCode());
        // A wrong password answers 401.
        assertEquals(401, b.post(page, "trigo_login", "admin", "password", "wrong", "company_code", "acme", "queue", "inbound").statusCode());
    }

    @Test
    void stagingAreaIsCreatedOnceAndListedWithItsDocuments() throws Exception {
        Browser b = Browser.admin();
        String create = "/ccd_connectivity/staging_area_create.jsp";
        // A slash in the name is refused with the page's character error; sbm_sequence 1 is the
        // create form's submit step.
        assertTrue(b.post(create, "sbm_sequence", "1", "sa_name", "in/box").body().contains("these characters are not allowed"));
        assertTrue(b.post(create, "sbm_sequence", "1", "sa_name", "inbox").body().contains("Staging area created"));
        // Creating the same name again reports a problem, so each staging area is created only
        // once.
        assertTrue(b.post(create, "sbm_sequence", "1", "sa_name", "inbox").body().contains("Problem creating staging area"));
        // A document placed under the area's docstore folder must then show in the console beside
        // the area's link.
        putDoc("/staging_areas/inbox/items.csv", "a,b");
        String console = b.get("/ccd_connectivity/staging_area_console.jsp").body();
        assertTrue(console.contains("inbox</a>") && console.contains("items.csv"), console);
    }

    @Test
    void feedFetchJobsPullFromFtpAndTheDocStoreWebPushShowsTheFormOtherTypesFail() throws Exception {
        File home = Files.createTempDirectory("ftp").toFile();
        Files.writeString(new File(home, "prices.csv").toPath(), "sku1;9.99");
        int port;
        // Binding port 0 picks a free port; the socket is closed at once so the FTP server can
        // bind that port.
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        FtpServerFactory factory = new FtpServerFactory();
        ListenerFactory listener = new ListenerFactory();
        listener.setPort(port);
        factory.addListener("default", listener.createListener());
        factory.setUserManager(new PropertiesUserManagerFactory().createUserManager());
        BaseUser user = new BaseUser();
        user.setName("feeder");
        user.setPassword("pw");
        user.setHomeDirectory(home.getPath());
        factory.getUserManager().save(user);
        FtpServer ftp = factory.createServer();
        ftp.start();
        try {
            // Four data sources: 7611 pulls over FTP with its details as newline-separated
            // key=value lines, 7612 copies a docstore path, 7613 is a browser push and 7614 an FTP
            // push.
            DB.executeUpdate("insert into tctg_dso_data_source values (7611, ?, 'ftp prices', 'PULL_FTP', ?), "
                    + "(7612, ?, 'store prices', 'DOC_STORE', 'doc_store_path=/incoming/stock.csv'), (7613, ?, 'browser', 'PUSH_WWW', ''), "
                    + "(7614, ?, 'drop', 'PUSH_FTP', '')", acme, "ftp_host=localhost\nftp_port=" + port + "\nftp_user=feeder\nftp_password=pw\nftp_path=/prices.csv",
                    acme, acme, acme);
            // Two feed_fetch jobs owned by user 1, one for each pulling feed.
            DB.executeUpdate("insert into tsch_scj_job (scj_job_id, scj_company_id, scj_user_id, scj_executable, scj_description) values "
                    + "(7621, ?, 1, 'feed_fetch', 'fetch ftp'), (7622, ?, 1, 'feed_fetch', 'fetch store')", acme, acme);
            // Each feed ties a data source to a job; the two push feeds carry job id -1.
            DB.executeUpdate("insert into tctg_fee_feed (fee_feed_id, fee_company_id, fee_name, fee_data_src_id, fee_job_id) values "
                    + "(7631, ?, 'ftp feed', 7611, 7621), (7632, ?, 'store feed', 7612, 7622), (7633, ?, 'push feed', 7613, -1), "
                    + "(7634, ?, 'drop feed', 7614, -1)", acme, acme, acme, acme);
            // The input file that the docstore-sourced feed copies.
            putDoc("/incoming/stock.csv", "sku1;5");
            Browser b = Browser.admin();
            String page = "/ccd_connectivity/feed_fetch_handler.jsp";
            // The handler only schedules the job, so the page reports scheduling and the fetched
            // files appear later.
            assertTrue(b.post(page, "feed_id", "7631", "feed_name", "ftp feed", "ds_id", "7611", "job_id", "7621").body()
                    .contains("scheduled to run immediately"));
            b.post(page, "feed_id", "7632", "feed_name", "store feed", "ds_id", "7612", "job_id", "7622");
            // Polls up to 100 times, 200 ms apart (about 20 seconds), until both files exist under
            // /feed_files/ followed by the feed id and the source's file name.
            for (int i = 0; i < 100 && (doc("/feed_files/7631/prices.csv") == null || doc("/feed_files/7632/stock.csv") == null); i++) {
                Thread.sleep(200);
            }
            // Both fetched files must arrive byte for byte as their sources.
            assertEquals("sku1;9.99", doc("/feed_files/7631/prices.csv"));
            assertEquals("sku1;5", doc("/feed_files/7632/stock.csv"));
            // A browser-push feed answers with the upload form instead of scheduling a job.
            assertTrue(b.post(page, "feed_id", "7633", "feed_name", "push feed", "ds_id", "7613").body().contains("name=\"upload_file\""));
            // The FTP-push feed is answered with the page's not-supported message.
            assertTrue(b.post(page, "feed_id", "7634", "feed_name", "drop feed", "ds_id", "7614").body().contains("Currently this feed is not supported"));
        } finally {
            // Stopping in finally releases the port even when an assertion above fails.
            ftp.stop();
        }
    }

    @Test
    void pushedFileGoesToTheFeedsFolderAndAnEmptyOneIsRefused() throws Exception {
        // Feed 7641 points at data source 7613, the browser-push source seeded by the feed-fetch
        // test.
        DB.executeUpdate("insert into tctg_fee_feed (fee_feed_id, fee_company_id, fee_name, fee_data_src_id) values (7641, ?, 'pushed', 7613)", acme);
        Browser b = Browser.admin();
        String page = "/ccd_connectivity/fetch_process_push_www.jsp";
        // The client's backslashed path is reduced to its last part, week.csv, and the success
        // message links to the docstore browser with the path URL-encoded, each slash as %2F.
        assertTrue(b.upload(page, "file", "C:\\\\docs\\\\week.csv", "a;b", "doit", "upload_file", "feed_id", "7641").body()
                .contains("The file week.csv was placed in the <a href='/ccd_docstore/adm_browse_docstore.jsp?docstore_selected_path=%2Ffeed_files%2F7641%2Fweek.csv'>document store</a>."));
        assertEquals("a;b", doc("/feed_files/7641/week.csv"));
        // An empty upload is refused and reported as a problem.
        assertTrue(b.upload(page, "file", "empty.csv", "", "doit", "upload_file", "feed_id", "7641").body().contains("Problem with file upload"));
    }

    @Test
    void imageIsUploadedFromAFileOrAUrlIntoTheCompanysFileArea() throws Exception {
        Browser b = Browser.admin();
        String page = "/ccd_connectivity/image_uploader.jsp";
        // The uploaded file goes into the company's file area on disk under the subdir given.
        assertTrue(b.upload(page, "file", "logo.gif", "GIF89a", "doit", "upload", "upload_type", "file", "subdir", "images/").body()
                .contains("Image 'logo.gif' uploaded successfully"));
        // The area is read straight from disk to check the bytes the page wrote.
        File area = new File("target/test-data/suppliers/" + acme + "/images");
        assertEquals("GIF89a", Files.readString(new File(area, "logo.gif").toPath()));
        // A local HTTP server on a free port serves three bytes at /banner.png; the saved file
        // takes the URL's last path part as its name.
        HttpServer web = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        web.createContext("/banner.png", x -> { x.sendResponseHeaders(200, 3); x.getResponseBody().write("PNG".getBytes()); x.close(); });
        web.start();
        try {
            assertTrue(b.post(page, "doit", "upload", "upload_type", "url", "url", "http://localhost:" + web.getAddress().getPort() + "/banner.png",
                    "subdir", "images").body().contains("uploaded successfully"));
        } finally {
            web.stop(0);
        }
        assertEquals("PNG", Files.readString(new File(area, "banner.png").toPath()));
        // A file: URL naming a file on the server is refused, and nothing of that name appears in
        // the area.
        File serverFile = Files.createTempFile("server", ".png").toFile();
        assertTrue(b.post(page, "doit", "upload", "upload_type", "url", "url", serverFile.toURI().toString(), "subdir", "images").body()
                .contains("Error: Invalid URL provided"));
        assertFalse(new File(area, serverFile.getName()).exists());
        // An empty URL is refused with its own error.
        assertTrue(b.post(page, "doit", "upload", "upload_type", "url", "url", "").body().contains("Error: Empty url"));
        // A subdir that climbs out of the area with ../ segments is refused as an invalid file
        // name.
        assertTrue(b.upload(page, "file", "evil.gif", "x", "doit", "upload", "upload_type", "file", "subdir", "../../..").body()
                .contains("Error: Invalid file name"));
    }

    @Test
    void aUserWithoutTheUploadersRightUploadsNoImage() throws Exception {
        // The user gets only its login row, and the test expects it to lack the uploader's right.
        DB.executeUpdate("insert into tsec_scu_user (scu_user_id, scu_company_id, scu_username, scu_password, scu_log_flag) values (7481, 2, 'uploadless', 'pw', 0)");
        File refused = new File("target/test-data/suppliers/" + acme + "/images/refused.gif");
        // Removing any leftover file first makes the final existence check speak for this run
        // only.
        refused.delete();
        Browser b = new Browser();
        // Logs in through the normal login page, so the session belongs to this user and not the
        // admin.
        b.post("/utils/enterLogin.jsp", "doit", "chk_login", "username", "uploadless", "password", "pw", "company_code", "acme");
        assertTrue(b.upload("/ccd_connectivity/image_uploader.jsp", "file", "refused.gif", "GIF89a", "doit", "upload", "upload_type", "file",
                "subdir", "images/").body().contains("You do not have privilege to access this page."));
        assertFalse(refused.exists());
    }
}
