package common.menu;

import common.context.AustinContext;

/** Page URLs and titles from the page registry. */
public class Tools {
    public static String getURL(AustinContext ctx, int pageId) {
        return ctx.getPageURL(pageId);
    }

    public static String displayTitle(AustinContext ctx, int pageId) {
        return ctx.getPageTitle(pageId);
    }
}
