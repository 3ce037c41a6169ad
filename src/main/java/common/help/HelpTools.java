package common.help;

import common.context.AustinContext;

/** The addresses of the help topics (HELP_SYSTEM_* ids of the page registry). */
public class HelpTools {
    public static String getURL(AustinContext ctx, int helpId) {
        return ctx.getPageURL(helpId);
    }
}
