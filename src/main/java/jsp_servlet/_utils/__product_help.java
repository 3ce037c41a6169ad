/*
 * Serves a fixed help console page. Each request gets a page context with an 8192-byte
 * auto-flushing buffer. It makes sure the session holds an AustinContext under "ctx", then writes
 * unchanging HTML with links that open other utility pages in popup windows. The two staleness
 * checks ask a StaleChecker whether /utils/product_help.jsp has changed since the recorded
 * modification time. One finds the checker through the servlet context; the other takes it from
 * the caller.
 */
package jsp_servlet._utils;

import common.appsvr.current.context.FuzaoRequest;
import common.context.AustinContext;

public final class __product_help extends weblogic.servlet.jsp.JspBase implements weblogic.servlet.jsp.StaleIndicator {


    static     final String cvsHeader="$Header: //depot/dev/release/5_1/gds_wpcpatches/public_html/utils/product_help.jsp#1 $";
    static    final String cvsTagName="$Name$";

       /**
        * Casts the servlet context to a StaleChecker, so it works only where the container's
        * context implements that interface, and throws ClassCastException otherwise. It tracks a
        * single resource and returns true as soon as the checker reports it stale.
        */
       public boolean _isStale() {
            weblogic.servlet.jsp.StaleChecker checker=(weblogic.servlet.jsp.StaleChecker)getServletConfig().getServletContext();
            String resource=null;
            long lastModified=0;

                resource="/utils/product_help.jsp";
                lastModified=1112126361000L;
                if(checker.isResourceStale(resource,lastModified,"7.0.2.0"))return true;

                return false;
        }

        /**
         * Same path, time and version string as _isStale, but the checker comes from the caller,
         * so staleness can be asked without an instance. The two methods must be kept in step when
         * any of these values change.
         */
        public static boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker checker) {
            String resource=null;
            long lastModified=0;

                resource="/utils/product_help.jsp";
                lastModified=1112126361000L;
                if(checker.isResourceStale(resource,lastModified,"7.0.2.0"))return true;
                return false;
        }

    public void _jspService(javax.servlet.http.HttpServletRequest request, javax.servlet.http.HttpServletResponse response)
        throws java.io.IOException, javax.servlet.ServletException {

        // declare and set well-known variables:
        javax.servlet.ServletConfig config = getServletConfig();
        javax.servlet.ServletContext application = config.getServletContext();
        Object page = this;
        javax.servlet.jsp.JspWriter _jspxout = null;
        // Arguments in order: this servlet, the request and the response, no error page URL, a
        // session is needed, an 8192-byte buffer, and autoflush on. Output therefore collects in
        // the buffer and is flushed when it fills.
        javax.servlet.jsp.PageContext pageContext = javax.servlet.jsp.JspFactory.getDefaultFactory().getPageContext(this, request, response, null, true, 8192, true);
        javax.servlet.jsp.JspWriter out = pageContext.getOut();
        // Keeps the top-level writer so the catch block can pop any nested body writers until out
        // is this writer again.
        _jspxout = out;
        // Passing true creates a session when none exists, so the "ctx" lookup below always has a
        // session to read and write.
        javax.servlet.http.HttpSession session = request.getSession(true);

        try {

            out.print("<!-- \n");
            out.print("-- Acme Confidential\n");
            out.print("-- OCO Source Materials\n");
            out.print("-- 5724-I68.\n");
            out.print("-- (C) Copyright Acme Corp. 2000, 2004 - All Rights Reserved.\n");
            out.print("-- US Government Users Restricted Rights - Use, duplication or disclosure \n");
            out.print("-- restricted by GSA ADP Schedule Contract with Acme Corp.\n");
            out.print("--> \n\n");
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
            out.print("\n<!--i18n_begin by jdoe, 2004-07-19 -->\n");
            AustinContext ctx = null;
            // A plain read first serves the common case where the context already exists. Only on
            // a miss does it lock the session and read again. Without the second read, two
            // concurrent requests in the same session could each create an AustinContext, and the
            // later setAttribute would replace the one the earlier request is using.
            ctx = ((AustinContext)(session.getAttribute("ctx")));
            if (ctx == null) {
                synchronized (session) {
                    ctx = ((AustinContext)(session.getAttribute("ctx")));
                    if (ctx == null) {
                        ctx = new AustinContext();
                        session.setAttribute("ctx", ctx);
                    }
                }
            }
            out.print("\n<!--i18n_end                            -->\n <!--i18n_begin by jdoe, 2004-07-17 -->\n \n <script src=\"/js/includefiles/js/tools_js_include.jsp\"></script>\n <!--i18n_end                            -->\n");
            out.print("\n");
            out.print("\n\n");
            FuzaoRequest fzReq = new FuzaoRequest( request );
            out.print("\n\n");
            out.print("\n\n<script>var initialTime = (new Date()).valueOf();</script>\n\n");
            // Starts the page markup. MM_goToURL takes its arguments in pairs of target and URL
            // and sets each target's location. For example, ('parent', 'a.jsp') evaluates
            // parent.location='a.jsp'. The loop stops before an unpaired final argument.
            out.print("\n\n<html>\n<head>\n<title>Help Console</title>\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=iso-8859-1\">\n<script language=\"JavaScript\">\n<!--\nfunction MM_goToURL() { //v3.0\n  var i, args=MM_goToURL.arguments; document.MM_returnValue = false;\n  for (i=0; i<(args.length-1); i+=2) eval(args[i]+\".location='\"+args[i+1]+\"'\");\n}\n//-->\n</script>\n<body bgcolor=\"");
            // The body background colour is a fixed literal, so the page colour does not depend on
            // the request or the session.
            out.print(String.valueOf("#054F40"));
            // The string ends partway through an attribute value. The next print continues it, so
            // "width=\"3" followed by "0\"" produces width="30" in the output.
            out.print("\" topmargin=\"0\" leftmargin=\"0\">\n<basefont face='Arial, Helvetica, sans-serif'>\n\n<style>\nA { color:#b0d0ca; text-decoration:none }\nA:hover,A:active { color:#b0d0ca; text-decoration:underline}\n</style>\n<script src=\"/js/tools.js\"></script>\n<table width=\"400\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" height=\"350\">\n  <tr>\n    <td height=\"50\" width=\"150\" rowspan=2><img src=\"/images/newlook/trigo_helpscreen_logo.gif\" width=\"150\" height=\"50\"></td>\n    <td height=\"25\" bgcolor=\"ffffff\" width=\"250\"><a href=\"#\" onClick=\"window.close()\"><img src=\"/images/newlook/trigo_helpscreen_close.gif\" width=\"25\" height=\"25\" align=\"right\" border=\"0\"></a></td>\n  </tr>\n  <tr>\n    <td height=\"25\" width=\"250\"><img src=\"/images/newlook/trigo_helpscreen_text.gif\" width=\"250\" height=\"25\"></td>\n  </tr>\n  <tr>\n    <td height=\"300\" colspan=2>\n      <table width=\"100%\" height=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n        <tr>\n         <td height=\"2\" colspan=4>&nbsp;</td>\n        </tr>\n        <tr>\n          <td height=\"60\" width=\"3");
            // The keyword search field and the case-sensitivity checkbox are plain inputs outside
            // any form, and their links point to "#". Nothing here reads the entered values back
            // on the server.
            out.print("0\">&nbsp;</td>\n          <td height=\"60\" width=\"25\" valign=\"top\"><img src=\"/images/newlook/action_search_keyword_icon.gif\" width=\"26\" height=\"26\"></td>\n          <td height=\"60\" width=\"10\">&nbsp;</td>\n          <td height=\"60\" nowrap valign=\"center\">\n\n             <table width=\"100%\" height=\"25\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n              <tr>\n               <td valign=\"middle\" height=\"25\"><b><font face=\"Arial, Helvetica, sans-serif\" size=\"2\" color=\"#FFFFFF\"><a href=\"#\">Search by Keyword</a></font></b></td>\n               <td valign=\"middle\" height=\"25\">\n                  <input type=\"text\" name=\"textfield\" size=\"20\" maxlength=\"100\">&nbsp;&nbsp;<a href=\"#\"><img src=\"/images/newlook/trigo_helpscreen_go.gif\" width=\"20\" height=\"20\" border=\"0\" align=\"absmiddle\"></a></td>\n               <td valign=\"middle\" height=\"25\">&nbsp;</td>\n              </tr>\n              <tr>\n               <td valign=\"middle\" height=\"25\">&nbsp;</td>\n               <td colspan=2 valign=\"middle\" height=\"25\">\n                 ");
            // The buttons list row links both its icon and its text to the same popup. That popup
            // is a scrollable 500 by 550 window placed 100 pixels from the left and top. A later
            // print again splits the markup mid-tag, joining "<" and "b>" into "<b>".
            out.print(" <input type=\"checkbox\" name=\"casecheck\" value=\"false\">&nbsp;&nbsp;<font face=\"Arial, Helvetica, sans-serif\" size=\"2\" color=\"#b0d0ca\">case sensitive</font></td>\n              </tr>\n             </table>\t\n\n          </td>\n        </tr>\n\t\t   <tr><td height=\"2\" colspan=4><hr></td>\n\n        </tr>\n        <tr>\n          <td width=\"30\">&nbsp;</td>\n          <td width=\"25\"><img src=\"/images/newlook/action_user_flows_icon.gif\" width=\"26\" height=\"26\"></td>\n          <td width=\"10\">&nbsp;</td>\n          <td><b><font face=\"Arial, Helvetica, sans-serif\" size=\"2\" color=\"#FFFFFF\"><a href=\"#\">Common\n            User Task Flows</a></font></b></td>\n        </tr>\n        <tr>\n          <td width=\"30\">&nbsp;</td>\n          <td width=\"25\"><a href=\"#\" onClick=\"window.open('/utils/buttons_list.jsp', '', 'scrollbars=yes width=500, height=550, left=100, top=100')\"><img src=\"/images/newlook/action_buttons_list_icon.gif\" width=\"26\" height=\"26\" border=\"0\"></a></td>\n          <td width=\"10\">&nbsp;</td>\n          <td><b><font face=\"Arial");
            // The icons list row repeats the buttons list pattern with /utils/icons_list.jsp. The
            // release notes row shows an icon and a "#" link without opening anything.
            out.print(", Helvetica, sans-serif\" size=\"2\" color=\"#FFFFFF\"><a href=\"#\" onClick=\"window.open('/utils/buttons_list.jsp', '', 'scrollbars=yes width=500, height=550, left=100, top=100')\">Active Buttons List</a></font></b></td>\n        </tr>\n        <tr>\n          <td width=\"30\">&nbsp;</td>\n          <td width=\"25\"><a href=\"#\" onClick=\"window.open('/utils/icons_list.jsp', '', 'scrollbars=yes width=500, height=550, left=100, top=100')\"><img src=\"/images/newlook/action_icons_list_icon.gif\" width=\"26\" border=\"0\" height=\"26\"></a></td>\n          <td width=\"10\">&nbsp;</td>\n          <td><b><font face=\"Arial, Helvetica, sans-serif\" size=\"2\" color=\"#FFFFFF\"><a href=\"#\" onClick=\"window.open('/utils/icons_list.jsp', '', 'scrollbars=yes width=500, height=550, left=100, top=100')\">Icons List</a></font></b></td>\n        </tr>\n        <tr>\n          <td width=\"30\">&nbsp;</td>\n          <td width=\"25\"><img src=\"/images/newlook/action_release_notes_icon.gif\" width=\"26\" height=\"26\"></td>\n          <td width=\"10\">&nbsp;</td>\n          <td><");
            // Closes the nested table, the outer table, the body and the html element. If any
            // print above throws, the catch pops nested body writers back to the top-level writer
            // and passes the Throwable to the page context's exception handling.
            out.print("b><font face=\"Arial, Helvetica, sans-serif\" size=\"2\" color=\"#FFFFFF\"><a href=\"#\">Release\n            Notes</a></font></b></td>\n        </tr>\n\n      </table>\n\n  \t</td>\n  </tr>\n\n</table>\n</body>\n</html>\n");
        } catch (Throwable e) {
            while (out != null && out != _jspxout) out = pageContext.popBody();
            ((weblogic.servlet.jsp.PageContextImpl)pageContext).handlePageException(e);
        }
    }

}
