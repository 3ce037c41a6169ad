package common.screen;

import java.io.File;

import javax.servlet.http.HttpServletRequest;

import com.ibm.ccd.connectivity.common.Feed;

import common.context.AustinContext;
import common.gendb.GenCtgFeeFeedTable;
import common.selectBeans.BackLink;
import common.util.Configuration;
import common.util.MultipartRequest;
import common.util.StringUtils;

/**
 * Takes the file that a user pushes from the browser for a web-push feed (fields file and feed_id)
 * and stores it in the document store, in the feed's folder.
 */
public class UploadHandler {
    private final AustinContext ctx;
    /** Where the file went in the document store. */
    public String docStorePath;
    /** The back links that the form carried, packed. */
    public String back_links = "";
    private String displayFileName = "";

    public UploadHandler(AustinContext ctx) {
        this.ctx = ctx;
    }

    /** Stores the uploaded file; false when there is no file, it is empty, or the feed is not the company's. */
    public boolean processRequest(HttpServletRequest request) {
        try {
            MultipartRequest multi = new MultipartRequest(request, ctx, Configuration.getValue("tmp_dir"), true);
            back_links = StringUtils.checkString(multi.getParameter(BackLink.PARAM), "");
            int feedId = StringUtils.checkInt(multi.getParameter("feed_id"), -1);
            File file = multi.getFile("file");
            displayFileName = StringUtils.checkString(multi.getDisplayFileName("file"), "");
            try {
                if (file == null || file.length() == 0 || displayFileName.isEmpty() || GenCtgFeeFeedTable.getById(ctx, feedId) == null) {
                    return false;
                }
                docStorePath = Feed.getFeedDir(feedId) + displayFileName;
                ctx.getDocStoreMgr().upload(file.getPath(), docStorePath);
                return true;
            } finally {
                if (file != null) {
                    file.delete();
                }
            }
        } catch (Exception e) {
            return false;
        }
    }

    public String getDisplayFileName() {
        return displayFileName;
    }
}
