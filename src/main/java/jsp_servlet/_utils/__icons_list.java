/*
 * Serves a fixed HTML help page, meant to open as a pop-up, that lists product icons by module in
 * six anchored sections, with a jump bar at the top and "back to top" links between sections. The
 * two stale-check methods ask a StaleChecker whether the page's source resource has changed, using
 * the same path, number and version string, so the container can decide whether to reload the
 * class. On each request, _jspService gets a buffered page context and a session, puts an
 * AustinContext into the session under "ctx" if none is there, and then writes the HTML strings in
 * one fixed order. The output never depends on request parameters. Any Throwable unwinds nested
 * body writers and is passed to the page context's exception handling.
 */
package jsp_servlet._utils;

import common.appsvr.current.context.FuzaoRequest;
import common.context.AustinContext;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;

import weblogic.servlet.jsp.JspBase;
import weblogic.servlet.jsp.PageContextImpl;
import weblogic.servlet.jsp.StaleChecker;
import weblogic.servlet.jsp.StaleIndicator;

/**
 * Final servlet class. As a StaleIndicator it reports whether its page resource is out of date,
 * and as a JspBase subclass it serves requests through _jspService.
 */
public final class __icons_list
  extends JspBase
  implements StaleIndicator
{
  static final String cvsHeader = "$Header: //depot/dev/release/5_1/gds_wpcpatches/public_html/utils/icons_list.jsp#1 $";
  static final String cvsTagName = "$Name$";
  
  /**
   * Instance form of the stale check. It reads the checker from this servlet's own context, so the
   * servlet must already be initialised, because getServletConfig() is null before init.
   */
  public boolean _isStale()
  {
    // The cast requires the container's ServletContext to implement StaleChecker. If it does not,
    // a ClassCastException is thrown here and the staleness question is never answered.
    StaleChecker stale = (StaleChecker)getServletConfig().getServletContext();Object pageContext=null;long _t=0;
    // Passes the page path, the fixed long constant and the version string straight to the
    // checker, and returns its verdict unchanged. This class holds no state of its own for the
    // check.
    if (stale.isResourceStale("/utils/icons_list.jsp",1112126361000L,"7.0.2.0"))
      return true;
    // Reached only when the checker reports the resource as current.
    return false;
  }
  
  /**
   * Static form of the same check, for callers that hold a StaleChecker but no servlet instance.
   * Its path, constant and version string must stay identical to those in _isStale, or the two
   * forms would disagree about the same resource.
   */
  public static boolean _staticIsStale(StaleChecker stale)
  {
    Object pageContext=null;long _t=0;
    // Same test and same arguments as the instance method, so both give the same answer for a
    // given checker.
    if (stale.isResourceStale("/utils/icons_list.jsp",1112126361000L,"7.0.2.0"))
      return true;
    return false;
  }
  
  /**
   * Handles every request method the same way. It writes one constant page, and the only side
   * effect on shared state is the session attribute "ctx".
   */
  public void _jspService(HttpServletRequest request, HttpServletResponse response)
    throws IOException, ServletException
  {
    getServletConfig().getServletContext();
    __icons_list page = this;
    // Standard JspFactory call. It passes no error-page URL (null), asks for a session (true), and
    // sets an 8192-byte output buffer with autoflush (true), so a full buffer is flushed to the
    // client rather than raising an overflow error. The page is much larger than 8192 bytes, so it
    // is sent in several flushes.
    PageContext pageContext = JspFactory.getDefaultFactory().
      getPageContext(this,request,response,(String)null,true,8192,true);
    // Every write below goes through this buffered JspWriter.
    JspWriter out = pageContext.getOut();
    // Keeps a reference to the page's own writer so the catch block can tell whether any nested
    // body writer is still on top and must be popped.
    JspWriter _originalOut = out;
    // Passing true creates a session when none exists, so session is never null in the block
    // below. As a result, even a first anonymous request gets a session.
    HttpSession session = request.getSession(true);
    
    // The try block covers both the session setup and all output writes. A failure anywhere,
    // including a bad "ctx" attribute type, reaches the single catch below.
    try
    {
      out.write("<!-- \n-- Acme Confidential\n-- OCO Source Materials\n-- 5724-I68.\n-- (C) Copyright Acme Inc. 2000, 2004 - All Rights Reserved.\n-- US Government Users Restricted Rights - Use, duplication or disclosure \n-- restricted by GSA ADP Schedule Contract with Acme Inc.\n--> \n\n");
      // This run of single-newline writes only adds blank lines to the output before the first
      // marker comment. Removing them changes whitespace in the page, not how it looks.
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      // Opens an HTML comment pair used as a marker around a translated region. The matching end
      // marker is written after the session setup.
      out.write("\n<!--i18n_begin by jdoe, 2004-07-19 -->\n");
      Object ctx = null;
      
      // create the session context once per session
      if ((AustinContext) session.getAttribute("ctx") == null)
      {
      	// Locks on the session object so that concurrent requests sharing it cannot both find
      	// "ctx" missing and each store their own AustinContext.
      	synchronized(session)
      	{
      		// Checks again under the lock, because another request may have set "ctx" between the
      		// unlocked test and acquiring the lock. Without this second check, a later thread
      		// would replace the first thread's context. If "ctx" holds an object that is not an
      		// AustinContext, the cast throws ClassCastException and control jumps to the catch
      		// block before any page body is written.
      		if ((AustinContext) session.getAttribute("ctx") == null)
      			session.setAttribute("ctx", new AustinContext());
      	}
      }
      
      // Closes the first marker comment and opens a second one around the shared script include.
      out.write("\n<!--i18n_end                            -->\n<!--i18n_begin by jdoe, 2004-07-17 -->\n\n");
      // Loads a script from a JSP include path before the html element, so whatever it defines is
      // available to inline scripts later in the page.
      out.write("<script src=\"/js/includefiles/js/tools_js_include.jsp\"></script>\n<!--i18n_end                            -->\n\n");
      out.write("\n");
      out.write("\n\n\n");
      FuzaoRequest fzRequest = new FuzaoRequest(request);
      
      out.write("\n\n");
      // Records the browser-side start time in milliseconds since the epoch, because
      // Date.valueOf() returns that number, in the global variable initialTime. The script runs as
      // soon as the browser parses this tag.
      out.write("\n\n<script>var initialTime = (new Date()).valueOf();</script>\n\n");
      // Starts the document: title, an iso-8859-1 content-type meta tag, page colours, link hover
      // styles, and tools.js. The "buttontop" anchor here is the target of every "back to top"
      // link. The 450-pixel header bar has a close box that calls window.close(). The long strings
      // below are cut at arbitrary points, even inside words and attributes, so each write
      // continues exactly where the previous one stopped. Any edit has to keep the joined text
      // intact.
      out.write("\n\n<html>\n<head>\n<title>Product Icons</title>\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=iso-8859-1\">\n\n<body bgcolor=\"#dfd8c0\" topmargin=\"10\" leftmargin=\"10\">\n<basefont face='Arial, Helvetica, sans-serif'>\n\n<style>\nA { color:#195584; text-decoration:none }\nA:hover,A:active { color:#195584; text-decoration:underline}\n</style>\n<script src=\"/js/tools.js\"></script>\n<a name=\"buttontop\"></a>\n<table width=450 border=0 bgcolor='#757474' cellpadding=0 cellSpacing=0>\n\t  <tr>\n\t\t<td>\n     \t\t<table width=450 valign=top border=0 cellPadding=4 cellSpacing=0>\n     \t\t<tr>\n     \t\n          <td bgcolor='#666666' align=left><font face='Arial, Helvetica, sans-serif' size=1 color='#ffffff'><b>\n            <font size=\"2\">ICONS LIST</font></b></font></td>\n\t\t  <td bgcolor='#666666' width=\"18\"><a href=\"#\" onClick=\"window.close()\"><img src=\"/images/newlook/close_box.gif\" border=\"0\" width=\"18\" height=\"18\" align=\"absmiddle\"></a></td>\n        \t</tr></table>\n\t\t</td>\n\t   </tr>\n\t  </table>\n\n<p><font face=\"Arial, Helvetica, sa");
      // Writes the jump bar with links to #general, #agg, #syn, #order, #admin and #tree. Each
      // fragment must match an a-name anchor written further down, or that link goes nowhere. The
      // same string then opens the General section's outer table, header row and inner icon grid.
      out.write("ns-serif\" size=\"2\" color=\"#195584\"><a href=\"#general\"><font size=\"2\">general</font></a><font size=\"2\">\n  | <a href=\"#agg\">aggregation &amp; content management</a></font> | <font size=\"2\"><a href=\"#syn\">syndication</a></font>\n  | <br>\n  <font size=\"2\"><a href=\"#order\">order gateway</a></font> | <font size=\"2\"><a href=\"#admin\">administration</a></font>\n  | <font size=\"2\"><a href=\"#tree\">tree icons</a></font></font></p>\n\n\t\n<a name=\"general\"></a>\n<table width=450 border=0 bgcolor='#757474' cellpadding=0 cellSpacing=0>\n\t  <tr>\n\t\t<td>\n     \t\t<table width=450 valign=top border=0 cellPadding=1 cellSpacing=0>\n     \t\t<tr>\n     \t\t\n          <td bgcolor='#757474' align=left><font face='Arial, Helvetica, sans-serif' size=1 color='#ffffff'><b>\n            <font size=\"2\">&nbsp;General </font></b></font></td>\n        </tr>\n     \t\t<tr><td bgcolor='#777777' align=left>\n     \t\t\t\n            <table width='100%' cellspacing=1 cellpadding=2 border=0>\n\n              <tr>\n                <td bgcolor='#c4c4c4' width='60'><img align=a");
      // General grid rows. Each row holds two icon/label pairs in four cells, with 60-pixel icon
      // cells, and these icons are 26 by 26 pixels. This chunk covers the home (View) icon and the
      // aggregation, content management and syndication module icons.
      out.write("bsmiddle src=\"/images/newlook/home.gif\" border=0 width=26 height=26></td>\n                <td bgcolor='#c4c4c4'><font face='Arial, Helvetica, sans-serif' size=1 color='#000000'><b>View</b></font></td>\n                <td bgcolor='#c4c4c4' width='60'><img align=absmiddle src=\"/images/newlook/catalog_icon.gif\" border=0 width=26 height=26>\n                </td>\n                <td bgcolor='#c4c4c4'><font face='Arial, Helvetica, sans-serif' size=1 color='#000000'><b>\n                  Aggregation Module Icon</b></font></td>\n              </tr>\n              <tr>\n                <td bgcolor='#c4c4c4' width='60'><img align=absmiddle src=\"/images/newlook/content_icon.gif\" border=0 width=26 height=26></td>\n                <td bgcolor='#c4c4c4'><font face='Arial, Helvetica, sans-serif' size=1 color='#000000'><b>Content\n                  Management Icon </b></font></td>\n                <td bgcolor='#c4c4c4' width='60'><img align=absmiddle src=\"/images/newlook/syndication_icon.gif\" border=0 width=26 height=26></td>\n    ");
      // Finishes the General grid with the order gateway and administration module icons. It then
      // closes the three nested tables in reverse order of opening and writes a "back to top"
      // link.
      out.write("            <td bgcolor='#c4c4c4'><font face='Arial, Helvetica, sans-serif' size=1 color='#000000'><b>Syndication\n                  Module Icon </b></font></td>\n              </tr>\n\t\t\t  <tr>\n                <td bgcolor='#c4c4c4' width='60'><img align=absmiddle src=\"/images/newlook/order_icon.gif\" border=0 width=26 height=26></td>\n                <td bgcolor='#c4c4c4'><font face='Arial, Helvetica, sans-serif' size=1 color='#000000'><b>\n                  Order Gateway Module Icon</b></font></td>\n                <td bgcolor='#c4c4c4' width='60'><img align=absmiddle src= \"/images/newlook/admin_icon.gif\" border=0 width=26 height=26></td>\n                <td bgcolor='#c4c4c4'><font face='Arial, Helvetica, sans-serif' size=1 color='#000000'><b>\n                  Administration Module Icon</b></font></td>\n              </tr>\n            </table>\n\t\t\t\n          </td>\n        </tr>\n\t\t    </table>\n\t\t</td></tr>\n\t  </table>\n<p><font face=\"Arial, Helvetica, sans-serif\" size=\"1\" color=\"#000000\"><a href=\"#buttontop\">back\n  to");
      // Opens the "agg" section, Aggregation and Content Management, with the same three-level
      // table structure. Its first row shows the 22-by-22 item feed and category feed icons.
      out.write(" top</a> </font></p>\n<a name=\"agg\"></a>\n<table width=450 border=0 bgcolor='#757474' cellpadding=0 cellspacing=0>\n  <tr>\n    <td>\n      <table width=450 valign=top border=0 cellpadding=1 cellspacing=0>\n        <tr>\n          <td bgcolor='#757474' align=left><font face='Arial, Helvetica, sans-serif' size=1 color='#ffffff'><b>\n            <font size=\"2\">&nbsp;Aggregation &amp; Content Management</font></b></font></td>\n        </tr>\n        <tr>\n          <td bgcolor='#777777' align=left>\n            <table width='100%' cellspacing=1 cellpadding=2 border=0>\n\n\n              <tr>\n                <td bgcolor='#c4c4c4' width='60'><img align=absmiddle src= \"/images/newlook/feeds_item_icon.gif\" border=0 width=22 height=22></td>\n                <td bgcolor='#c4c4c4'><font face='Arial, Helvetica, sans-serif' size=1 color='#000000'><b>Item\n                  feed </b></font></td>\n                <td bgcolor='#c4c4c4' width='60' nowrap><img align=absmiddle src=\"/images/newlook/feeds_category_tree_icon.gif\" border=0 width=22");
      // Continues the feed icons with the item-to-category mapping feed and the image feed. The
      // data-source rows then begin, which use 20-by-20 icons.
      out.write(" height=22>\n                </td>\n                <td bgcolor='#c4c4c4'><font face='Arial, Helvetica, sans-serif' size=1 color='#000000'><b>\n                  Category feed</b></font></td>\n              </tr>\n              <tr>\n                <td bgcolor='#c4c4c4' width='60'><img align=absmiddle src=\"/images/newlook/feeds_item_category_map_icon.gif\" border=0 width=22 height=22></td>\n                <td bgcolor='#c4c4c4'><font face='Arial, Helvetica, sans-serif' size=1 color='#000000'><b>\n                  Item to Category mapping feed</b></font></td>\n                <td bgcolor='#c4c4c4' width='60'><img align=absmiddle src=\"/images/newlook/feeds_image_icon.gif\" border=0 width=22 height=22></td>\n                <td bgcolor='#c4c4c4'><font face='Arial, Helvetica, sans-serif' size=1 color='#000000'><b>\n                  Image feed</b></font></td>\n              </tr>\n\t\t\t  <tr>\n                <td bgcolor='#c4c4c4' width='60'><img align=absmiddle src=\"/images/newlook/catalog_feeds_pull_ftp.gif\" border=0 width=20 ");
      // Data-source rows for pull via FTP, pull via WWW and supplier upload via FTP. The second
      // icon of the push-via-WWW pair continues into the next write.
      out.write("height=20></td>\n                <td bgcolor='#c4c4c4'><font face='Arial, Helvetica, sans-serif' size=1 color='#000000'><b>\n                  Data-source: pull from supplier database via FTP</b></font></td>\n                <td bgcolor='#c4c4c4' width='60'><img align=absmiddle src=\"/images/newlook/catalog_feeds_pull_www.gif\" border=0 width=20 height=20></td>\n                <td bgcolor='#c4c4c4'><font face='Arial, Helvetica, sans-serif' size=1 color='#000000'><b>\n                  Data-source: Nimbus retrieves via WWW</b></font></td>\n              </tr>\n              <tr>\n                <td bgcolor='#c4c4c4' width='60'><img align=absmiddle src=\"/images/newlook/catalog_feeds_push_ftp.gif\" border=0 width=20 height=20></td>\n                <td bgcolor='#c4c4c4'><font face='Arial, Helvetica, sans-serif' size=1 color='#000000'><b>\n                  Data-source: Supplier uploads to Nimbus via FTP</b></font></td>\n                <td bgcolor='#c4c4c4' width='60'><img align=absmiddle src=\"/images/newlook/catalog_feeds_pu");
      // Completes the push-via-WWW pair, then writes the row for data from a database or sent by
      // e-mail.
      out.write("sh_www.gif\" border=0 width=20 height=20></td>\n                <td bgcolor='#c4c4c4'><font face='Arial, Helvetica, sans-serif' size=1 color='#000000'><b>\n                  Data-source: Supplier uploads via WWW</b></font></td>\n              </tr>\n              <tr>\n                <td bgcolor='#c4c4c4' width='60'><img align=absmiddle src=\"/images/newlook/catalog_feeds_pull_db.gif\" border=0 width=20 height=20>\n                </td>\n                <td bgcolor='#c4c4c4'><font face='Arial, Helvetica, sans-serif' size=1 color='#000000'><b>\n                  Data-source: From database</b></font></td>\n                <td bgcolor='#c4c4c4' width='60'><img align=absmiddle src=\"/images/newlook/catalog_feeds_email.gif\" border=0 width=20 height=20>\n                </td>\n                <td bgcolor='#c4c4c4'><font face='Arial, Helvetica, sans-serif' size=1 color='#000000'><b>\n                  Data-source: Sent via e-mail</b></font></td>\n              </tr>\n\t\t\t  <tr>\n                <td bgcolor='#c4c4c4' width='60'><img al");
      // Item state icons for current and deleted items, followed by the basic selection icon of
      // the content-selection pair.
      out.write("ign=absmiddle src=\"/images/newlook/item_search_current.gif\" border=0 width=20 height=20></td>\n                <td bgcolor='#c4c4c4'><font face='Arial, Helvetica, sans-serif' size=1 color='#000000'><b>\n                  Current Item</b></font></td>\n                <td bgcolor='#c4c4c4' width='60'><img align=absmiddle src=\"/images/newlook/item_search_deleted.gif\" border=0 width=20 height=20></td>\n                <td bgcolor='#c4c4c4'><font face='Arial, Helvetica, sans-serif' size=1 color='#000000'><b>\n                  Deleted Item</b></font></td>\n              </tr>\n\t\t\t  <tr>\n                <td bgcolor='#c4c4c4' width='60'><img align=absmiddle src=\"/images/newlook/content_basic_selection_icon.gif\" border=0 width=20 height=20></td>\n                <td bgcolor='#c4c4c4'><font face='Arial, Helvetica, sans-serif' size=1 color='#000000'><b>\n                  Basic Selection</b></font></td>\n                <td bgcolor='#c4c4c4' width='60'><img align=absmiddle src=\"/images/newlook/content_advanced_selection_icon.gif");
      // Adds the rules-based selection icon and a row for old items and mapping. The mapping icon
      // is 44 by 22, wider than its neighbours, because it spans two icon widths. The master
      // catalog row begins here.
      out.write("\" border=0 width=20 height=20></td>\n                <td bgcolor='#c4c4c4'><font face='Arial, Helvetica, sans-serif' size=1 color='#000000'><b>\n                  Advanced, rules-based Selection</b></font></td>\n              </tr>\n              <tr>\n                <td bgcolor='#c4c4c4' width='60'><img align=absmiddle src=\"/images/newlook/item_search_old.gif\" border=0 width=20 height=20></td>\n                <td bgcolor='#c4c4c4'><font face='Arial, Helvetica, sans-serif' size=1 color='#000000'><b>\n                  Old Item</b></font></td>\n                <td bgcolor='#c4c4c4' width='60'><img align=absmiddle src= \"/images/newlook/mapping_icon.gif\" border=0 width=44 height=22></td>\n                <td bgcolor='#c4c4c4'><font face='Arial, Helvetica, sans-serif' size=1 color='#000000'><b>\n                  Icon signifying mapping</b></font></td>\n              </tr>\n              <tr>\n                <td bgcolor='#c4c4c4' width='60'><img align=absmiddle src=\"/images/newlook/master_cat_icon.gif\" border=0 width=26 he");
      // Master and child catalog icons at 26 by 26, then the category-specific attribute icon and
      // its master-catalog variant.
      out.write("ight=26></td>\n                <td bgcolor='#c4c4c4'><font face='Arial, Helvetica, sans-serif' size=1 color='#000000'><b>\n                  Master Catalog</b></font></td>\n                <td bgcolor='#c4c4c4' width='60'><img align=absmiddle src= \"/images/newlook/child_cat_icon.gif\" border=0 width=26 height=26></td>\n                <td bgcolor='#c4c4c4'><font face='Arial, Helvetica, sans-serif' size=1 color='#000000'><b>\n                  Child Catalog</b></font></td>\n              </tr>\n              <tr>\n                <td bgcolor='#c4c4c4' width='60'><img align=absmiddle src=\"/images/newlook/cat_attribute_cat_icon.gif\" border=0 width=26 height=26></td>\n                <td bgcolor='#c4c4c4'><font face='Arial, Helvetica, sans-serif' size=1 color='#000000'><b>\n                  Category Specific Attribute</b></font></td>\n                <td bgcolor='#c4c4c4' width='60'><img align=absmiddle src=\"/images/newlook/master_cat_attribute_cat_icon.gif\" border=0 width=26 height=26></td>\n                <td bgcolor='#c4");
      // Child-catalog attribute icon and the locked-catalog icon, which is 16 by 23. Then the
      // Aggregation section's tables close.
      out.write("c4c4'><font face='Arial, Helvetica, sans-serif' size=1 color='#000000'><b>\n                  Master Catalog Category Specific Attribute</b></font></td>\n              </tr>\n              <tr>\n                <td bgcolor='#c4c4c4' width='60'><img align=absmiddle src=\"/images/newlook/child_cat_attribute_cat_icon.gif\" border=0 width=26 height=26></td>\n                <td bgcolor='#c4c4c4'><font face='Arial, Helvetica, sans-serif' size=1 color='#000000'><b>\n                  Child Catalog Category Specific Attribute</b></font></td>\n                <td bgcolor='#c4c4c4' width='60'><img align=absmiddle src= \"/images/newlook/catalog_locked.gif\" border=0 width=16 height=23></td>\n                <td bgcolor='#c4c4c4'><font face='Arial, Helvetica, sans-serif' size=1 color='#000000'><b>\n                  This Catalog is Locked</b></font></td>\n              </tr>\n            </table>\n          </td>\n        </tr>\n      </table>\n    </td>\n  </tr>\n</table>\n<p><font face=\"Arial, Helvetica, sans-serif\" size=\"1\" color=\"#000000");
      // Back-to-top link, then the "syn" Syndication section with 18-by-18 version icons: first
      // version and manually uploaded.
      out.write("\"><a href=\"#buttontop\">back\n  to top</a></font></p>\n<a name=\"syn\"></a>\n<table width=450 border=0 bgcolor='#757474' cellpadding=0 cellspacing=0>\n  <tr>\n    <td>\n      <table width=450 valign=top border=0 cellpadding=1 cellspacing=0>\n        <tr>\n          <td bgcolor='#757474' align=left><font face='Arial, Helvetica, sans-serif' size=1 color='#ffffff'><b>\n            <font size=\"2\">&nbsp;Syndication</font></b></font></td>\n        </tr>\n        <tr>\n          <td bgcolor='#777777' align=left>\n            <table width='100%' cellspacing=1 cellpadding=2 border=0>\n              <tr>\n                <td bgcolor='#c4c4c4' width='60'><img align=absmiddle src=\"/images/newlook/version_first_icon.gif\" border=0 width=18 height=18></td>\n                <td bgcolor='#c4c4c4'><font face='Arial, Helvetica, sans-serif' size=1 color='#000000'><b>First\n                  version of catalog</b></font></td>\n                <td bgcolor='#c4c4c4' width='60'><img align=absmiddle src=\"/images/newlook/version_manual_icon.gif\" border=0 ");
      // The scheduled-upload row pairs its icon with an empty cell and an empty label. This keeps
      // the four-cell row shape even though the section has an odd number of icons. The section
      // then closes, and the "order" anchor begins.
      out.write("width=18 height=18>\n                </td>\n                <td bgcolor='#c4c4c4'><font face='Arial, Helvetica, sans-serif' size=1 color='#000000'><b>Manually\n                  uploaded version</b></font></td>\n              </tr>\n              <tr>\n                <td bgcolor='#c4c4c4' width='60'><img align=absmiddle src=\"/images/newlook/version_upload_icon.gif\" border=0 width=18 height=18></td>\n                <td bgcolor='#c4c4c4'><font face='Arial, Helvetica, sans-serif' size=1 color='#000000'><b>Scheduled\n                  uploaded version </b></font></td>\n                <td bgcolor='#c4c4c4' width='60'>&nbsp;</td>\n                <td bgcolor='#c4c4c4'><font face='Arial, Helvetica, sans-serif' size=1 color='#000000'><b>\n                  </b></font></td>\n              </tr>\n            </table>\n          </td>\n        </tr>\n      </table>\n    </td>\n  </tr>\n</table>\n<p><font face=\"Arial, Helvetica, sans-serif\" size=\"1\" color=\"#000000\"><a href=\"#buttontop\">back\n  to top</a></font></p>\n<a name=\"order\"></a>\n<t");
      // Order Gateway section. All of its status icons are 16 by 16, starting with new and
      // acknowledged purchase orders.
      out.write("able width=450 border=0 bgcolor='#757474' cellpadding=0 cellspacing=0>\n  <tr>\n    <td>\n      <table width=450 valign=top border=0 cellpadding=1 cellspacing=0>\n        <tr>\n          <td bgcolor='#757474' align=left><font face='Arial, Helvetica, sans-serif' size=1 color='#ffffff'><b>\n            <font size=\"2\">&nbsp;Order Gateway</font></b></font></td>\n        </tr>\n        <tr>\n          <td bgcolor='#777777' align=left>\n            <table width='100%' cellspacing=1 cellpadding=2 border=0>\n\n              <tr>\n                <td bgcolor='#c4c4c4' width='60'><img align=absmiddle src=\"/images/newlook/order_gateway_new.gif\" border=0 width=16 height=16></td>\n                <td bgcolor='#c4c4c4'><font face='Arial, Helvetica, sans-serif' size=1 color='#000000'><b>New purchase order</b></font></td>\n                <td bgcolor='#c4c4c4' width='60'><img align=absmiddle src=\"/images/newlook/order_gateway_acknowledged.gif\" border=0 width=16 height=16>\n                </td>\n                <td bgcolor='#c4c4c4'><font fa");
      // Order status pairs for in process and shipped, then the backorder icon.
      out.write("ce='Arial, Helvetica, sans-serif' size=1 color='#000000'><b>\n                  Purchase order acknowledged</b></font></td>\n              </tr>\n              <tr>\n                <td bgcolor='#c4c4c4' width='60'><img align=absmiddle src=\"/images/newlook/order_gateway_fullfilment.gif\" border=0 width=16 height=16></td>\n                <td bgcolor='#c4c4c4'><font face='Arial, Helvetica, sans-serif' size=1 color='#000000'><b>Purchase order in process</b></font></td>\n                <td bgcolor='#c4c4c4' width='60'><img align=absmiddle src=\"/images/newlook/order_gateway_shipped.gif\" border=0 width=16 height=16>\n                </td>\n                <td bgcolor='#c4c4c4'><font face='Arial, Helvetica, sans-serif' size=1 color='#000000'><b>\n                  Order has been shipped</b></font></td>\n              </tr>\n              <tr>\n                <td bgcolor='#c4c4c4' width='60'><img align=absmiddle src=\"/images/newlook/order_gateway_backorder.gif\" border=0 width=16 height=16></td>\n                <td bgcolor='#c4");
      // Completes the backorder row, then writes the rejected, partially shipped and
      // nothing-shipped statuses.
      out.write("c4c4'><font face='Arial, Helvetica, sans-serif' size=1 color='#000000'><b>Order is in Backorder</b></font></td>\n                <td bgcolor='#c4c4c4' width='60'><img align=absmiddle src=\"/images/newlook/order_gateway_rejected.gif\" border=0 width=16 height=16>\n                </td>\n                <td bgcolor='#c4c4c4'><font face='Arial, Helvetica, sans-serif' size=1 color='#000000'><b>\n                  Order has been Rejected</b></font></td>\n              </tr>\n              <tr>\n                <td bgcolor='#c4c4c4' width='60'><img align=absmiddle src=\"/images/newlook/order_gateway_part_ship.gif\" border=0 width=16 height=16></td>\n                <td bgcolor='#c4c4c4'><font face='Arial, Helvetica, sans-serif' size=1 color='#000000'><b>Partial Order has been shipped</b></font></td>\n                <td bgcolor='#c4c4c4' width='60'><img align=absmiddle src=\"/images/newlook/order_gateway_zero_ship.gif\" border=0 width=16 height=16>\n                </td>\n                <td bgcolor='#c4c4c4'><font face='Arial, Hel");
      // Payment received, invoiced, and the start of the deleted purchase order row.
      out.write("vetica, sans-serif' size=1 color='#000000'><b>\n                  No part of order has been shipped</b></font></td>\n              </tr>\n              <tr>\n                <td bgcolor='#c4c4c4' width='60'><img align=absmiddle src=\"/images/newlook/order_gateway_payment.gif\" border=0 width=16 height=16></td>\n                <td bgcolor='#c4c4c4'><font face='Arial, Helvetica, sans-serif' size=1 color='#000000'><b>Payment received</b></font></td>\n                <td bgcolor='#c4c4c4' width='60'><img align=absmiddle src=\"/images/newlook/order_gateway_invoiced.gif\" border=0 width=16 height=16>\n                </td>\n                <td bgcolor='#c4c4c4'><font face='Arial, Helvetica, sans-serif' size=1 color='#000000'><b>\n                  Order has been Invoiced</b></font></td>\n              </tr>\n              <tr>\n                <td bgcolor='#c4c4c4' width='60'><img align=absmiddle src=\"/images/newlook/order_gateway_deleted.gif\" border=0 width=16 height=16></td>\n                <td bgcolor='#c4c4c4'><font face='Ari");
      // Finishes with the closed-order icon and closes the Order Gateway tables. It then writes
      // the back-to-top link and opens the "admin" Administration section.
      out.write("al, Helvetica, sans-serif' size=1 color='#000000'><b>Deleted purchase order</b></font></td>\n                <td bgcolor='#c4c4c4' width='60'><img align=absmiddle src=\"/images/newlook/order_gateway_closed.gif\" border=0 width=16 height=16>\n                </td>\n                <td bgcolor='#c4c4c4'><font face='Arial, Helvetica, sans-serif' size=1 color='#000000'><b>\n                  Purchase order closed</b></font></td>\n              </tr>\n            </table>\n          </td>\n        </tr>\n      </table>\n    </td>\n  </tr>\n</table>\n<p><font face=\"Arial, Helvetica, sans-serif\" size=\"1\" color=\"#000000\"><a href=\"#buttontop\">back\n  to top</a></font></p>\n<a name=\"admin\"></a>\n<table width=450 border=0 bgcolor='#757474' cellpadding=0 cellspacing=0>\n  <tr>\n    <td>\n      <table width=450 valign=top border=0 cellpadding=1 cellspacing=0>\n        <tr>\n          <td bgcolor='#757474' align=left><font face='Arial, Helvetica, sans-serif' size=1 color='#ffffff'><b>\n            <font size=\"2\">&nbsp;Administration</font></b></f");
      // Administration rows for the completed-action notification, the workflow approval prompt
      // and the start of single-user distribution, which uses a 20-by-24 icon.
      out.write("ont></td>\n        </tr>\n        <tr>\n          <td bgcolor='#777777' align=left>\n            <table width='100%' cellspacing=1 cellpadding=2 border=0>\n              <tr>\n                <td bgcolor='#c4c4c4' width='60'><img align=absmiddle src=\"/images/newlook/status_alert_icon.gif\" border=0 width=24 height=24></td>\n                <td bgcolor='#c4c4c4'><font face='Arial, Helvetica, sans-serif' size=1 color='#000000'><b>System\n                  notification of completed action</b></font></td>\n                <td bgcolor='#c4c4c4' width='60'><img align=absmiddle src=\"/images/newlook/workflow_question.gif\" border=0 width=20 height=20>\n                </td>\n                <td bgcolor='#c4c4c4'><font face='Arial, Helvetica, sans-serif' size=1 color='#000000'><b>\n                  A workflow prompt requiring approval (i.e. accept or reject)</b></font></td>\n              </tr>\n              <tr>\n                <td bgcolor='#c4c4c4' width='60'><img align=absmiddle src=\"/images/newlook/distribution_single_icon.gif\"");
      // Single and group distribution icons, then the error and informational alert icons.
      out.write(" border=0 width=20 height=24></td>\n                <td bgcolor='#c4c4c4'><font face='Arial, Helvetica, sans-serif' size=1 color='#000000'><b>Single\n                  user Distribution</b></font></td>\n                <td bgcolor='#c4c4c4' width='60'><img align=absmiddle src=\"/images/newlook/distribution_group_icon.gif\" border=0 width=20 height=24>\n                </td>\n                <td bgcolor='#c4c4c4'><font face='Arial, Helvetica, sans-serif' size=1 color='#000000'><b>\n                  Group Distribution</b></font></td>\n              </tr>\n              <tr>\n                <td bgcolor='#c4c4c4' width='60'><img align=absmiddle src=\"/images/newlook/alert_error_icon.gif\" border=0 width=20 height=20></td>\n                <td bgcolor='#c4c4c4'><font face='Arial, Helvetica, sans-serif' size=1 color='#000000'><b>\n                  Error Alert</b></font></td>\n                <td bgcolor='#c4c4c4' width='60'><img align=absmiddle src=\"/images/newlook/alert_info_icon.gif\" border=0 width=20 height=20></td>\n        ");
      // System and warning alert icons, then the Administration tables close, followed by a
      // back-to-top link.
      out.write("        <td bgcolor='#c4c4c4'><font face='Arial, Helvetica, sans-serif' size=1 color='#000000'><b>\n                  Informational Alert</b></font></td>\n              </tr>\n              <tr>\n                <td bgcolor='#c4c4c4' width='60'><img align=absmiddle src=\"/images/newlook/alert_system_icon.gif\" border=0 width=20 height=20></td>\n                <td bgcolor='#c4c4c4'><font face='Arial, Helvetica, sans-serif' size=1 color='#000000'><b>\n                  System Alert</b></font></td>\n                <td bgcolor='#c4c4c4' width='60'><img align=absmiddle src=\"/images/newlook/alert_warning_icon.gif\" border=0 width=20 height=20></td>\n                <td bgcolor='#c4c4c4'><font face='Arial, Helvetica, sans-serif' size=1 color='#000000'><b>\n                  Warning Alert</b></font></td>\n              </tr>\n            </table>\n          </td>\n        </tr>\n      </table>\n    </td>\n  </tr>\n</table>\n\n<p><font face=\"Arial, Helvetica, sans-serif\" size=\"1\" color=\"#000000\"><a href=\"#buttontop\">back\n  to top</a></fo");
      // Opens the "tree" Tree Icons section. These icons are mostly 20 pixels wide and 23 to 25
      // high, so connector pieces line up as they do in a real tree. This chunk covers the leaf
      // category and closed category icons.
      out.write("nt></p>\n<a name=\"tree\"></a>\n<table width=450 border=0 bgcolor='#757474' cellpadding=0 cellspacing=0>\n  <tr>\n    <td>\n      <table width=450 valign=top border=0 cellpadding=1 cellspacing=0>\n        <tr>\n          <td bgcolor='#757474' align=left><font face='Arial, Helvetica, sans-serif' size=1 color='#ffffff'><b>\n            <font size=\"2\">&nbsp;Tree Icons</font></b></font></td>\n        </tr>\n        <tr>\n          <td bgcolor='#777777' align=left>\n            <table width='100%' cellspacing=1 cellpadding=2 border=0>\n              <tr>\n                <td bgcolor='#c4c4c4' width='60'><img align=absmiddle src=\"/images/newlook/tree_item.gif\" border=0 width=20 height=25></td>\n                <td bgcolor='#c4c4c4'><font face='Arial, Helvetica, sans-serif' size=1 color='#000000'><b>\n                  Leaf category with only <i>Items</i> in it</b></font></td>\n                <td bgcolor='#c4c4c4' width='60'><img align=absmiddle src=\"/images/newlook/category_last.gif\" border=0 width=20 height=23></td>\n               ");
      // Open category icon, then the connector cell, which places the cross and horizontal pieces
      // side by side as two images in one cell. The collapse icon row begins here.
      out.write(" <td bgcolor='#c4c4c4'><font face='Arial, Helvetica, sans-serif' size=1 color='#000000'><b>\n                  Category or Sub-category with further sub-categories in it</b></font></td>\n              </tr>\n              <tr>\n                <td bgcolor='#c4c4c4' width='60'><img align=absmiddle src=\"/images/newlook/category_open_last.gif\" border=0 width=20 height=23></td>\n                <td bgcolor='#c4c4c4'><font face='Arial, Helvetica, sans-serif' size=1 color='#000000'>Open\n                  category, displaying the tree under it</font></td>\n                <td bgcolor='#c4c4c4' width='60'><img align=absmiddle src=\"/images/newlook/tree_cross.gif\" border=0 width=20 height=25><img align=absmiddle src=\"/images/newlook/tree_hori.gif\" border=0 width=20 height=25></td>\n                <td bgcolor='#c4c4c4'><font face='Arial, Helvetica, sans-serif' size=1 color='#000000'><b>\n                  Connectors for the hierarchies</b></font></td>\n              </tr>\n              <tr>\n                <td bgcolor='#c4c4c4'");
      // Collapse and expand icons at 13 by 25, then the spec tree leaf and closed-node icons,
      // which come from a separate image folder.
      out.write(" width='60'><img align=absmiddle src=\"/images/newlook/tree_minus.gif\" border=0 width=13 height=25></td>\n                <td bgcolor='#c4c4c4'><font face='Arial, Helvetica, sans-serif' size=1 color='#000000'>Collapse\n                  sub-categories </font></td>\n                <td bgcolor='#c4c4c4' width='60'><img align=absmiddle src=\"/images/newlook/tree_plus.gif\" border=0 width=13 height=25>\n                </td>\n                <td bgcolor='#c4c4c4'><font face='Arial, Helvetica, sans-serif' size=1 color='#000000'><b>\n                  Expand sub-categories</b></font></td>\n              </tr>\n              <tr>\n                <td bgcolor='#c4c4c4' width='60'><img align=absmiddle src=\"/images/spec/spec_map_tree_leaf.gif\" border=0 width=20 height=25></td>\n                <td bgcolor='#c4c4c4'><font face='Arial, Helvetica, sans-serif' size=1 color='#000000'><b>Leaf\n                  node on Spec Tree</b></font></td>\n                <td bgcolor='#c4c4c4' width='60'><img align=absmiddle src=\"/images/spec/spec_m");
      // Open spec-tree node, the two spec-tree connector images, and the start of the add-node
      // row.
      out.write("ap_tree_closed.gif\" border=0 width=20 height=25>\n                </td>\n                <td bgcolor='#c4c4c4'><font face='Arial, Helvetica, sans-serif' size=1 color='#000000'><b>\n                  Closed node on Spec Tree; click to further expand</b></font></td>\n              </tr>\n              <tr>\n                <td bgcolor='#c4c4c4' width='60'><img align=absmiddle src=\"/images/spec/spec_map_tree_open.gif\" border=0 width=20 height=25></td>\n                <td bgcolor='#c4c4c4'><font face='Arial, Helvetica, sans-serif' size=1 color='#000000'><b>Open\n                  node on Spec Tree; click to collapse</b></font></td>\n                <td bgcolor='#c4c4c4' width='60'><img align=absmiddle src=\"/images/spec/spec_map_tree_cross.gif\" border=0 width=20 height=25><img align=absmiddle src=\"/images/spec/spec_map_tree_horizontal.gif\" border=0 width=20 height=25>\n                </td>\n                <td bgcolor='#c4c4c4'><font face='Arial, Helvetica, sans-serif' size=1 color='#000000'><b>\n                  Spec Tree");
      // Add-node icon, then the move-down and move-up arrows at 9 by 18, placed together in one
      // cell as a single re-order control. The node-detail row begins here.
      out.write(" connectors</b></font></td>\n              </tr>\n              <tr>\n                <td bgcolor='#c4c4c4' width='60'><img align=absmiddle src=\"/images/spec/spec_map_tree_add.gif\" border=0 width=20 height=25></td>\n                <td bgcolor='#c4c4c4'><font face='Arial, Helvetica, sans-serif' size=1 color='#000000'>Add\n                  node to spec tree</font></td>\n                <td bgcolor='#c4c4c4' width='60'><img align=absmiddle src=\"/images/spec/spec_map_tree_movedown.gif\" border=0 width=9 height=18><img align=absmiddle src=\"/images/spec/spec_map_tree_moveup.gif\" border=0 width=9 height=18>\n                </td>\n                <td bgcolor='#c4c4c4'><font face='Arial, Helvetica, sans-serif' size=1 color='#000000'><b>\n                  Move/re-order nodes within a Spec Tree</b></font></td>\n              </tr>\n              <tr>\n                <td bgcolor='#c4c4c4' width='60'><img align=absmiddle src=\"/images/spec/spec_map_tree_detail.gif\" border=0 width=20 height=25></td>\n                <td bgcolor='#c4");
      // Node details, delete node, and the two 57-pixel-wide button images for saving the
      // specification and closing the pop-up.
      out.write("c4c4'><font face='Arial, Helvetica, sans-serif' size=1 color='#000000'>View\n                  node details on a Spec Tree</font></td>\n                <td bgcolor='#c4c4c4' width='60'><img align=absmiddle src=\"/images/spec/spec_map_tree_remove.gif\" border=0 width=20 height=25>\n                </td>\n                <td bgcolor='#c4c4c4'><font face='Arial, Helvetica, sans-serif' size=1 color='#000000'><b>\n                  Delete a spec tree node</b></font></td>\n              </tr>\n\t\t\t  <tr>\n                <td bgcolor='#c4c4c4' width='60'><img align=absmiddle src=\"/images/spec/spec_map_tree_save.gif\" border=0 width=57 height=25></td>\n                <td bgcolor='#c4c4c4'><font face='Arial, Helvetica, sans-serif' size=1 color='#000000'>Save\n                  your Specification</font></td>\n                <td bgcolor='#c4c4c4' width='60'><img align=absmiddle src=\"/images/spec/spec_map_tree_closewindow.gif\" border=0 width=57 height=25>\n                </td>\n                <td bgcolor='#c4c4c4'><font face='Arial, ");
      // Closes the Tree tables and ends the page with two spacer paragraphs instead of a
      // back-to-top link, then closes body and html. This is the last write, so the response is
      // complete once the buffer is flushed by the container.
      out.write("Helvetica, sans-serif' size=1 color='#000000'><b>\n                  Close the pop-up window</b></font></td>\n              </tr>\n            </table>\n          </td>\n        </tr>\n      </table>\n    </td>\n  </tr>\n</table>\n<p>&nbsp;</p>\n<p>&nbsp;</p>\n</body>\n</html>\n");
    }
    catch (Throwable t)
    {
      // Pops any writers pushed by body-content handling until out is again the page's original
      // writer, or null, so the error is handled against the page's own output. Nothing in this
      // method pushes a body, so when the failure comes from these writes the loop usually exits
      // at once. The page context then receives the Throwable through handlePageException, which
      // requires the factory to have returned a PageContextImpl. Otherwise the cast itself throws.
      while ((out != _originalOut) && (out != null)) {
        // popBody returns the writer that was current before the matching push, which the loop
        // checks again on its next pass.
        out = pageContext.popBody();
      }
      ((PageContextImpl)pageContext)
        .handlePageException(t);
    }
  }
}
