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

    /**
     * Opens a titled box whose body the title's image shows and hides: the body is the element
     * expandable_&lt;id&gt;, the image expandable_&lt;id&gt;_img; collapsed starts it hidden.
     */
    public String startExpandableParagraph(int subMenu, String title, String id, int helpId, boolean collapsed) {
        String body = "expandable_" + id;
        return "<table class='paragraph' width='100%' cellspacing=0 cellpadding=3 border=1><tr><th align=left class='paragraphTitle'>"
                + "<img id='" + body + "_img' src='/images/blank.gif' width=11 height=11 onclick=\"var b = document.getElementById('" + body
                + "'); b.style.display = b.style.display == 'none' ? '' : 'none';\"> " + (title == null ? "" : title)
                + "</th></tr><tr id='" + body + "'" + (collapsed ? " style='display:none'" : "") + "><td>";
    }

    public String endExpandableParagraph() {
        return endParagraph();
    }

    /** A whole box: title and text. */
    public String displayParagraph(int subMenu, String title, String body) {
        return startParagraph(subMenu, title, -1) + body + endParagraph();
    }

    /** What stands before a page's row of buttons: nothing, as the page prints the buttons and their forms itself right after. */
    public String getScroller(int subMenu, ButtonList buttons) {
        return "";
    }

    public String displayBottomRow(int subMenu) {
        return "<div class='bottomRow'>" + StringUtils.escapeForHTML(ctx.getPageTitle(subMenu)) + "</div>";
    }
}
