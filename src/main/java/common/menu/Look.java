package common.menu;

import common.appsvr.current.context.FuzaoRequest;
import common.context.AustinContext;
import common.util.ButtonList;
import common.util.StringUtils;

/** How pages draw their frame: the style sheet, the titled boxes and the bottom row. */
public class Look implements java.io.Serializable {
    private final AustinContext ctx;
    private final String name;

    public Look(AustinContext ctx, String name) {
        this.ctx = ctx;
        this.name = name == null ? "default" : name;
    }

    public String getName() { return name; }

    public String getStyleSheet() {
        return "<link rel=\"stylesheet\" type=\"text/css\" href=\"/css/pa_prof.css\">";
    }

    public String getMainCellBackGround() {
        return "#ffffff";
    }

    public String getTableHeaderLinkColor() {
        return "#000000";
    }

    /** Opens a titled box. */
    public String startParagraph(int subMenu, String title, int helpId) {
        return "<table class='paragraph' width='100%' cellspacing=0 cellpadding=3 border=1><tr><th align=left class='paragraphTitle'>"
                + (title == null ? "" : title) + "</th></tr><tr><td>";
    }

    /** Opens a titled box whose title links to a page. */
    public String startParagraph(int subMenu, String title, int linkPageId, FuzaoRequest request) {
        return startParagraph(subMenu, "<a href='" + ctx.getPageURL(linkPageId) + "'>" + title + "</a>", -1);
    }

    public String endParagraph() {
        return "</td></tr></table><br>";
    }

    public String endExpandableParagraph() {
        return endParagraph();
    }

    /** A whole box: title and text. */
    public String displayParagraph(int subMenu, String title, String body) {
        return startParagraph(subMenu, title, -1) + body + endParagraph();
    }

    /** A row of buttons. */
    public String getScroller(int subMenu, ButtonList buttons) {
        return "<div class='scroller'>" + buttons.toString() + "</div>";
    }

    public String displayBottomRow(int subMenu) {
        return "<div class='bottomRow'>" + StringUtils.escapeForHTML(ctx.getPageTitle(subMenu)) + "</div>";
    }
}
