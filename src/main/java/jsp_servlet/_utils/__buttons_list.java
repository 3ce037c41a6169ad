/*
 * Serves a fixed HTML help page listing product toolbar buttons, each an icon beside a one-line
 * meaning, in four sections: General, Aggregation & Content Management, Syndication and
 * Administration, with anchor links between them. The container asks _isStale or _staticIsStale
 * whether the page class must be reloaded, and calls _jspService for each request. _jspService
 * opens a page context and a session and makes sure the session holds an AustinContext under the
 * key "ctx". It then writes the markup in order through the page writer. Any Throwable is handed,
 * after nested writers are unwound, to the page context's exception handling.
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
 * WebLogic JSP page class: JspBase supplies the servlet lifecycle, and StaleIndicator lets the
 * container ask whether the page source has changed since this class was built.
 */
public final class __buttons_list extends JspBase implements StaleIndicator {

	/**
	 * Revision-control keyword strings; nothing in this class's logic reads them, so they only
	 * travel with the class as identifying text.
	 */
	static final String cvsHeader = "$Header: //depot/dev/release/5_1/gds_wpcpatches/public_html/utils/buttons_list.jsp#1 $";
	static final String cvsTagName = "$Name$";

	/**
	 * Instance form of the staleness check, called by the container on a loaded page to decide
	 * whether to reload it.
	 */
	public boolean _isStale() {
		// The cast needs the servlet context to implement StaleChecker; on a context that does
		// not, this line throws ClassCastException before any check runs.
		StaleChecker sci = (StaleChecker) getServletConfig().getServletContext();
		java.net.URL url = null;
		long lastModified = 0;
		// isResourceStale compares the current /utils/buttons_list.jsp resource against the
		// timestamp and version recorded here; true tells the container this class no longer
		// matches its source.
		if (sci.isResourceStale("/utils/buttons_list.jsp", 1112126361000L, "7.0.2.0"))
			return true;



		return false;
	}

	/**
	 * Static form of the same check, taking the checker as an argument so the container can test
	 * staleness without an instance or a servlet config; it must keep the same path, timestamp and
	 * version as _isStale or the two would disagree.
	 */
	public static boolean _staticIsStale(StaleChecker sci) {
		java.net.URL url = null;
		long lastModified = 0;
		if (sci.isResourceStale("/utils/buttons_list.jsp", 1112126361000L, "7.0.2.0"))
			return true;


		return false;
	}

	/**
	 * Handles every request the same way: the response never depends on request parameters, so
	 * each call writes identical markup apart from the session side effect below.
	 */
	public void _jspService(HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException {
		javax.servlet.ServletContext application = getServletConfig().getServletContext();
		Object page = this;
		// Arguments after the request and response mean no error page URL, the page takes part in
		// a session, an 8192-byte output buffer, and auto-flush on, so output beyond 8192 bytes is
		// sent in pieces rather than failing.
		PageContext pageContext = JspFactory.getDefaultFactory().getPageContext(this, request, response, null, true, 8192, true);
		JspWriter out = null;
		// _originalOut keeps the page's base writer so the catch block knows where to stop when it
		// pops nested body writers.
		JspWriter _originalOut = out = pageContext.getOut();
		// Passing true creates a session when none exists, so session is never null here and the
		// "ctx" lookup below cannot fail on a missing session.
		HttpSession session = request.getSession(true);
		try {
			// Leading HTML comment block sent before any other markup; it appears in the page
			// source the browser receives, not in the rendered page.
			out.print("<!-- \n-- IBM Confidential\n-- OCO Source Materials\n-- 5724-I68.\n-- (C) Copyright IBM Corp. 2000, 2004 - All Rights Reserved.\n-- US Government Users Restricted Rights - Use, duplication or disclosure \n-- restricted by GSA ADP Schedule Contract with IBM Corp.\n--> \n\n");
			// This run of newline-only prints adds just blank lines to the response; removing or
			// merging them changes only whitespace before the html element, not what is displayed.
			out.print("\n");
			out.print("\n");
			out.print("\n");
			out.print("\n");
			out.print("\n");
			out.print("\n");
			out.print("\n");
			out.print("\n");
			out.print("\n");
			out.print("\n");
			out.print("\n");
			out.print("\n");
			out.print("\n");
			out.print("\n");
			out.print("\n");
			out.print("\n\n");
			out.print("\n");
			out.print("\n\n\n");
			// Builds a FuzaoRequest over the servlet request; taking it out would drop whatever
			// its constructor does, so keep it ahead of the remaining output if the order of side
			// effects matters.
			FuzaoRequest fuzaoRequest = new FuzaoRequest(request);
			out.print("\n\n");
			// Records, as a millisecond count, the moment the browser parses this point of the
			// response, which comes before the html element opens.
			out.print("\n\n<script>var initialTime = (new Date()).valueOf();</script>\n\n");
			// Head and body setup: a title, an iso-8859-1 charset declaration, the page background
			// and margins, and a link style that underlines only on hover or active.
			out.print("\n\n<html>\n<head>\n<title>Functional Product Buttons</title>\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=iso-8859-1\">\n\n<body bgcolor=\"#dfd8c0\" topmargin=\"10\" leftmargin=\"10\">\n<basefont face='Arial, Helvetica, sans-serif'>\n\n<style>\nA { color:#195584; text-decoration:none }\nA:hover,A:active { color:#195584; text-decoration:underline}\n</style>\n<!--i18n_begin by developer_one, 2004-07-19 -->\n");
			AustinContext ctx = null;
			// Unlocked first check, so requests whose session already holds an AustinContext skip
			// the lock; if another component stored a different type under "ctx", this cast throws
			// ClassCastException, which the catch block sends to the page exception handler.
			if ((ctx = (AustinContext) session.getAttribute("ctx")) == null)
				synchronized (session) {
					if ((ctx = (AustinContext) session.getAttribute("ctx")) == null)
						session.setAttribute("ctx", ctx = new AustinContext());
				}
			// Loads two shared script files, sets the buttontop anchor that every "back to top"
			// link targets, draws the title bar whose close icon calls window.close(), and starts
			// the navigation links to the general, agg, syn and admin anchors.
			out.print("\n<!--i18n_end                            -->\n<!-- i18n_begin by developer_two, 2004-07-17 -->\n\n<script src=\"/js/includefiles/js/tools_js_include.jsp\" ></script>\n<!-- i18n_end  -->\n\n<script src=\"/js/tools.js\"></script>\n<a name=\"buttontop\"></a>\n<table width=450 border=0 bgcolor='#757474' cellpadding=0 cellSpacing=0>\n	  <tr>\n		<td>\n     		<table width=450 valign=top border=0 cellPadding=4 cellSpacing=0>\n     		<tr>\n     		\n          <td bgcolor='#666666' align=left><font face='Arial, Helvetica, sans-serif' size=1 color='#ffffff'><b>\n            <font size=\"2\">BUTTONS LIST</font></b></font></td>\n		  <td bgcolor='#666666' width=\"18\"><a href=\"#\" onClick=\"window.close()\"><img src=\"/images/newlook/close_box.gif\" border=\"0\" width=\"18\" height=\"18\" align=\"absmiddle\"></a></td>\n        	</tr></table>\n		</td>\n	   </tr>\n	  </table>\n\n<p><font face=\"Arial, Helvetica, sans-serif\" size=\"1\" color=\"#195584\"><a href=\"#general\"><font size=\"2\">general</font></a><font size=\"2\">\n  | <a href=\"#agg\">aggregation &amp; content management</a> | <a ");
			// Long markup is split across several print calls, and the splits fall inside
			// attribute values and words (here the delete icon's file name continues in the next
			// call). Only the joined stream matters, so an edit must keep adjoining pieces
			// together. This call finishes the navigation bar and opens the General table, two
			// icon-and-label pairs per row.
			out.print("href=\"#syn\">syndication</a>\n  | <a href=\"#admin\">administration</a></font> </font></p>\n\n	\n<a name=\"general\"></a>\n<table width=450 border=0 bgcolor='#757474' cellpadding=0 cellSpacing=0>\n	  <tr>\n		<td>\n     		<table width=450 valign=top border=0 cellPadding=1 cellSpacing=0>\n     		<tr>\n     			\n          <td bgcolor='#757474' align=left><font face='Arial, Helvetica, sans-serif' size=1 color='#ffffff'><b>\n            <font size=\"2\">&nbsp;General </font></b></font></td>\n        </tr>\n     		<tr><td bgcolor='#777777' align=left>\n     			\n            <table width='100%' cellspacing=1 cellpadding=2 border=0>\n              <tr>\n                <td bgcolor='#c4c4c4' width='60'><img align=absmiddle src=\"/images/newlook/action_add_icon.gif\" border=0 width=26 height=26></td>\n                <td bgcolor='#c4c4c4'><font face='Arial, Helvetica, sans-serif' size=1 color='#000000'><b>\n                  Add</b></font></td>\n                <td bgcolor='#c4c4c4' width='60'><img align=absmiddle src=\"/images/newlook/action_delete_");
			out.print("icon.gif\" border=0 width=26 height=26></td>\n                <td bgcolor='#c4c4c4'><font face='Arial, Helvetica, sans-serif' size=1 color='#000000'><b>\n                  Delete; Remove</b></font></td>\n              </tr>\n              <tr>\n                <td bgcolor='#c4c4c4' width='60'><img align=absmiddle src=\"/images/newlook/action_new_icon.gif\" border=0 width=26 height=26></td>\n                <td bgcolor='#c4c4c4'><font face='Arial, Helvetica, sans-serif' size=1 color='#000000'><b>\n                  New </b></font></td>\n                <td bgcolor='#c4c4c4' width='60'><img align=absmiddle src=\"/images/newlook/action_go_icon.gif\" border=0 width=26 height=26></td>\n                <td bgcolor='#c4c4c4'><font face='Arial, Helvetica, sans-serif' size=1 color='#000000'><b>\n                  Execute a set-up feed, upload, etc.</b></font></td>\n              </tr>\n              <tr>\n                <td bgcolor='#c4c4c4' width='60'><img align=absmiddle src=\"/images/newlook/action_view_icon.gif\" border=0 width=26 h");
			out.print("eight=26></td>\n                <td bgcolor='#c4c4c4'><font face='Arial, Helvetica, sans-serif' size=1 color='#000000'><b>View</b></font></td>\n                <td bgcolor='#c4c4c4' width='60'><img align=absmiddle src=\"/images/newlook/action_edit_icon.gif\" border=0 width=26 height=26>\n                </td>\n                <td bgcolor='#c4c4c4'><font face='Arial, Helvetica, sans-serif' size=1 color='#000000'><b>\n                  Edit</b></font></td>\n              </tr>\n              <tr>\n                <td bgcolor='#c4c4c4' width='60'><img align=absmiddle src=\"/images/newlook/action_popup_icon.gif\" border=0 width=26 height=26></td>\n                <td bgcolor='#c4c4c4'><font face='Arial, Helvetica, sans-serif' size=1 color='#000000'><b>\n                  Pop-up Window Options</b></font></td>\n                <td bgcolor='#c4c4c4' width='60'><img align=absmiddle src=\"/images/newlook/alert_icon.gif\" border=0 width=18 height=18></td>\n                <td bgcolor='#c4c4c4'><font face='Arial, Helvetica, sans-serif' s");
			// The two select-bean images are wider than the 60-pixel icon column (38 and 55
			// pixels), so the table widens that column as needed rather than clipping them.
			out.print("ize=1 color='#000000'><b>\n                  You have an alert!</b></font></td>\n              </tr>\n              <tr>\n                <td bgcolor='#c4c4c4' width='60'><img align=absmiddle src=\"/images/newlook/selectbean_use_it.gif\" border=0 width=38 height=20></td>\n                <td bgcolor='#c4c4c4'><font face='Arial, Helvetica, sans-serif' size=1 color='#000000'><b>\n                  Use the mapping that exists</b></font></td>\n                <td bgcolor='#c4c4c4' width='60'><img align=absmiddle src=\"/images/newlook/selectbean_modify_it.gif\" border=0 width=55 height=20></td>\n                <td bgcolor='#c4c4c4'><font face='Arial, Helvetica, sans-serif' size=1 color='#000000'><b>\n                  Edit the existing mapping</b></font></td>\n              </tr>\n              <tr>\n                <td bgcolor='#c4c4c4' width='60'><img align=absmiddle src=\"/images/newlook/action_mapping_icon.gif\" border=0 width=52 height=26>\n                </td>\n                <td bgcolor='#c4c4c4'><font face='Arial, Helvetic");
			// The "text" button sample is assembled from left cap, tiled background and right cap
			// images around a label cell, rather than drawn as one image.
			out.print("a, sans-serif' size=1 color='#000000'><b>\n                  Mapping button</b></font></td>\n                <td bgcolor='#c4c4c4' width='60'>\n                  <table  height=26 border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n                    <tr>\n                      <td width=15><img src=\"/images/newlook/action_leftcap.gif\" width=\"15\" height=\"26\"></td>\n                      <td nowrap background=\"/images/newlook/action_background.gif\" bgcolor=\"#cbcbcb\" width=\"50\">\n                        <div align=\"center\"><font color=\"#000000\" face=\"Arial, Helvetica, sans-serif\" size=\"2\"><b>&quot;text&quot;</b></font></div>\n                      </td>\n                      <td width=15><img src=\"/images/newlook/action_rightcap.gif\" width=\"15\" height=\"26\"></td>\n                    </tr>\n                  </table>\n                </td>\n                <td bgcolor='#c4c4c4'><font face='Arial, Helvetica, sans-serif' size=1 color='#000000'><b>\n                  Button that executes the &quot;text&quot; within</b></font></td>\n  ");
			// Closes the General section with Save and Sign-out entries, adds a back-to-top link,
			// then sets the agg anchor and begins the Aggregation & Content Management table.
			out.print("            </tr>\n              <tr>\n                <td bgcolor='#c4c4c4' width='60'><img align=absmiddle src= \"/images/newlook/action_save_icon.gif\" border=0 width=78 height=26>\n                </td>\n                <td bgcolor='#c4c4c4'><font face='Arial, Helvetica, sans-serif' size=1 color='#000000'><b>\n                  Save your choices/changes</b></font></td>\n                <td bgcolor='#c4c4c4' width='60'><img align=absmiddle src=\"/images/newlook/sign_out.jpg\" border=0 width=56 height=26></td>\n                <td bgcolor='#c4c4c4'><font face='Arial, Helvetica, sans-serif' size=1 color='#000000'><b>\n                  Log out of the product</b></font></td>\n              </tr>\n\n            </table>\n			</td></tr>\n		    </table>\n		</td></tr>\n	  </table>\n<p><font face=\"Arial, Helvetica, sans-serif\" size=\"1\" color=\"#000000\"><a href=\"#buttontop\">back\n  to top</a> </font></p>\n<a name=\"agg\"></a>\n<table width=450 border=0 bgcolor='#757474' cellpadding=0 cellspacing=0>\n  <tr>\n    <td>\n      <table width=450 vali");
			out.print("gn=top border=0 cellpadding=1 cellspacing=0>\n        <tr>\n          <td bgcolor='#757474' align=left><font face='Arial, Helvetica, sans-serif' size=1 color='#ffffff'><b>\n            <font size=\"2\">&nbsp;Aggregation &amp; Content Management</font></b></font></td>\n        </tr>\n        <tr>\n          <td bgcolor='#777777' align=left>\n            <table width='100%' cellspacing=1 cellpadding=2 border=0>\n              <tr>\n                <td bgcolor='#c4c4c4' width='60'><img align=absmiddle src=\"/images/newlook/action_edit_cat_attrib_icon.gif\" border=0 width=79 height=26></td>\n                <td bgcolor='#c4c4c4'><font face='Arial, Helvetica, sans-serif' size=1 color='#000000'><b>\n                  Edit Catalog Attributes</b></font></td>\n                <td bgcolor='#c4c4c4' width='60'><img align=absmiddle src=\"/images/newlook/action_edit_cat_tree.gif\" border=0 width=26 height=26></td>\n                <td bgcolor='#c4c4c4'><font face='Arial, Helvetica, sans-serif' size=1 color='#000000'><b>\n                  Ed");
			out.print("it Hierarchy</b></font></td>\n              </tr>\n              <tr>\n                <td bgcolor='#c4c4c4' width='60'><img align=absmiddle src=\"/images/newlook/action_preview_icon.gif\" border=0 width=26 height=26></td>\n                <td bgcolor='#c4c4c4'><font face='Arial, Helvetica, sans-serif' size=1 color='#000000'><b>\n                  Preview</b></font></td>\n                <td bgcolor='#c4c4c4' width='60'><img align=absmiddle src= \"/images/newlook/cat_console_browse.gif\" border=0 width=17 height=17></td>\n                <td bgcolor='#c4c4c4'><font face='Arial, Helvetica, sans-serif' size=1 color='#000000'><b>\n                  Browse this Hierarchy</b></font></td>\n              </tr>\n              <tr>\n                <td bgcolor='#c4c4c4' width='60'><img align=absmiddle src=\"/images/newlook/action_cat_differences_icon.gif\" border=0 width=79 height=26></td>\n                <td bgcolor='#c4c4c4'><font face='Arial, Helvetica, sans-serif' size=1 color='#000000'><b>Catalog\n                  differences </b");
			out.print("></font></td>\n                <td bgcolor='#c4c4c4' width='60' nowrap><img align=absmiddle src=\"/images/newlook/action_moveup.gif\" border=0 width=26 height=26>\n                </td>\n                <td bgcolor='#c4c4c4'><font face='Arial, Helvetica, sans-serif' size=1 color='#000000'><b>\n                  Move field up in a spec</b></font></td>\n              </tr>\n              <tr>\n                <td bgcolor='#c4c4c4' width='60'><img align=absmiddle src=\"/images/newlook/catalog_rollback_icon.gif\" border=0 width=100 height=26></td>\n                <td bgcolor='#c4c4c4'><font face='Arial, Helvetica, sans-serif' size=1 color='#000000'><b>\n                  Rollback to older catalog version</b></font></td>\n                <td bgcolor='#c4c4c4' width='60'><img align=absmiddle src= \"/images/newlook/action_movedown.gif\" border=0 width=26 height=26></td>\n                <td bgcolor='#c4c4c4'><font face='Arial, Helvetica, sans-serif' size=1 color='#000000'><b>\n                  Move field down in a spec</b></font></");
			// The Delink row fills its second pair with non-breaking spaces so the row keeps four
			// cells like the others; then the section closes and the syn anchor and Syndication
			// table begin.
			out.print("td>\n              </tr>\n              <tr>\n                <td bgcolor='#c4c4c4' width='60'><img align=absmiddle src=\"/images/newlook/action_delink_icon.gif\" border=0 width=26 height=26></td>\n                <td bgcolor='#c4c4c4'><font face='Arial, Helvetica, sans-serif' size=1 color='#000000'><b>\n                  Delink catalogs</b></font></td>\n                <td bgcolor='#c4c4c4' width='60'>&nbsp;</td>\n                <td bgcolor='#c4c4c4'><font face='Arial, Helvetica, sans-serif' size=1 color='#000000'>&nbsp;</font></td>\n              </tr>\n            </table>\n          </td>\n        </tr>\n      </table>\n    </td>\n  </tr>\n</table>\n<p><font face=\"Arial, Helvetica, sans-serif\" size=\"1\" color=\"#000000\"><a href=\"#buttontop\">back\n  to top</a></font></p>\n<a name=\"syn\"></a>\n<table width=450 border=0 bgcolor='#757474' cellpadding=0 cellspacing=0>\n  <tr>\n    <td>\n      <table width=450 valign=top border=0 cellpadding=1 cellspacing=0>\n        <tr>\n          <td bgcolor='#757474' align=left><font face='Arial, Helv");
			out.print("etica, sans-serif' size=1 color='#ffffff'><b>\n            <font size=\"2\">&nbsp;Syndication</font></b></font></td>\n        </tr>\n        <tr>\n          <td bgcolor='#777777' align=left>\n            <table width='100%' cellspacing=1 cellpadding=2 border=0>\n              <tr>\n                <td bgcolor='#c4c4c4' width='60'><img align=absmiddle src=\"/images/newlook/schedule_view.gif\" border=0 width=28 height=28></td>\n                <td bgcolor='#c4c4c4'><font face='Arial, Helvetica, sans-serif' size=1 color='#000000'><b>\n                  View Schedule </b></font></td>\n                <td bgcolor='#c4c4c4' width='60'><img align=absmiddle src=\"/images/newlook/schedule_running.gif\" border=0 width=28 height=28></td>\n                <td bgcolor='#c4c4c4'><font face='Arial, Helvetica, sans-serif' size=1 color='#000000'><b>\n                  A currently running schedule</b></font></td>\n              </tr>\n              <tr>\n                <td bgcolor='#c4c4c4' width='60'><img align=absmiddle src=\"/images/newlook/act");
			// Upload sits alone in its row, with an empty bold label cell as padding; after a
			// back-to-top link the admin anchor and Administration table start.
			out.print("ion_upload_icon.gif\" border=0 width=26 height=26></td>\n                <td bgcolor='#c4c4c4'><font face='Arial, Helvetica, sans-serif' size=1 color='#000000'><b>\n                  Upload </b></font></td>\n                <td bgcolor='#c4c4c4' width='60'>&nbsp; </td>\n                <td bgcolor='#c4c4c4'><font face='Arial, Helvetica, sans-serif' size=1 color='#000000'><b>\n                  </b></font></td>\n              </tr>\n            </table>\n          </td>\n        </tr>\n      </table>\n    </td>\n  </tr>\n</table>\n<p><font face=\"Arial, Helvetica, sans-serif\" size=\"1\" color=\"#000000\"><a href=\"#buttontop\">back\n  to top</a></font></p>\n<a name=\"admin\"></a>\n<table width=450 border=0 bgcolor='#757474' cellpadding=0 cellspacing=0>\n  <tr>\n    <td>\n      <table width=450 valign=top border=0 cellpadding=1 cellspacing=0>\n        <tr>\n          <td bgcolor='#757474' align=left><font face='Arial, Helvetica, sans-serif' size=1 color='#ffffff'><b>\n            <font size=\"2\">&nbsp;Administration</font></b></font></td>\n     ");
			// Administration holds one row, the Enable and Disable icons.
			out.print("   </tr>\n        <tr>\n          <td bgcolor='#777777' align=left>\n            <table width='100%' cellspacing=1 cellpadding=2 border=0>\n              <tr>\n                <td bgcolor='#c4c4c4' width='60'><img align=absmiddle src=\"/images/newlook/alerts_enabled.gif\" border=0 width=26 height=26></td>\n                <td bgcolor='#c4c4c4'><font face='Arial, Helvetica, sans-serif' size=1 color='#000000'><b>\n                  Enable</b></font></td>\n                <td bgcolor='#c4c4c4' width='60'><img align=absmiddle src=\"/images/newlook/alerts_disabled.gif\" border=0 width=26 height=26></td>\n                <td bgcolor='#c4c4c4'><font face='Arial, Helvetica, sans-serif' size=1 color='#000000'><b>\n                  Disable</b></font></td>\n              </tr>\n");
			// Closes the Administration tables and ends the body and html elements; nothing is
			// written after this.
			out.print("\n            </table>\n          </td>\n        </tr>\n      </table>\n    </td>\n  </tr>\n</table>\n\n<p>&nbsp;</p>\n</body>\n</html>\n");
		} catch (Throwable t) {
			// Pops body writers until the original page writer is current again, so the error
			// output goes to the base writer; with no body-producing tags on this page the loop
			// normally does not run. The cast assumes the WebLogic page context implementation.
			while (out != null && out != _originalOut)
				out = pageContext.popBody();
			((PageContextImpl) pageContext).handlePageException(t);
		}
	}
}
