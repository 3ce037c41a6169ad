package common.menu;

import common.context.AustinContext;

/** Page URLs and titles from the page registry. */
public class Tools {
    public static String getURL(AustinContext ctx, int pageId) {
        return ctx.getPageURL(pageId);
    }

    /** The address that sends a document's content; callers append more parameters with "&". */
    public static String getDocURL(AustinContext ctx, String path) {
        return com.ibm.ccd.docstore.common.DocContentServlet.URL + "?path="
                + java.net.URLEncoder.encode(path, java.nio.charset.StandardCharsets.UTF_8);
    }

    public static String displayTitle(AustinContext ctx, int pageId) {
        return ctx.getPageTitle(pageId);
    }
}
