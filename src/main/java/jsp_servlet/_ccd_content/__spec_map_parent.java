/*
 * Renders a session-checked menu page whose body links to the mapping console and spec map pages,
 * wrapped in the shared login check, header, breadcrumb, session-timeout script and footer.
 * _jspService first gets or creates the session's AustinContext and forwards users with an invalid
 * security context to the login page. Otherwise it computes access flags, writes the HTML head and
 * a breadcrumb built by walking parent menus, then writes body paragraphs that are each gated by a
 * view permission. Rendering errors become a script that redirects to a static error page, and a
 * finally block closes the performance log and commits its records through the DB context. Last,
 * if a forward URL was stored on the GUI context during the page, the buffered output is cleared
 * and the request is forwarded with the stored parameters; _isStale and _staticIsStale let the
 * container decide whether the page or its five includes must be rebuilt.
 */
package jsp_servlet._ccd_content;

import com.ibm.ccd.perf.common.AustinPerformance;
import com.ibm.ccd.perf.common.AustinTimer;

import common.appsvr.current.context.FuzaoRequest;
import common.context.AustinContext;
import common.error.AustinException;
import common.gendb.GenSecLogUseractivity;
import common.gendb.GenSecLogUseractivityTable;
import common.jspTools.UtilBean;
import common.locale.ResourceList;
import common.logger.Logger;
import common.menu.Tools;
import common.menu.TopMenu2;
import common.menu.interfaces.IColorScheme;
import common.security.ObjectActionInfo;
import common.util.Configuration;
import common.util.Const;
import common.util.FuzaoThread;
import common.util.StringUtils;

import java.io.CharArrayWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.StringTokenizer;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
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

public final class __spec_map_parent extends JspBase implements StaleIndicator {
    /**
     * Page id for this screen, used as the key for its URL, page id string, title, menu, access
     * flags, activity log entry and performance statistics; it is static and not final, so every
     * request and instance shares one value.
     */
    static int subMenu = ResourceList.PAGE_OBJ_SPEC_MAP_PARENT;

    /**
     * Returns true on the first of the six resources the container reports as changed against its
     * recorded timestamp, and false when none has changed; the list must match _staticIsStale.
     */
    public boolean _isStale() {
        // Determine if JSP file is stale
        StaleChecker stale = (StaleChecker)this.getServletConfig().getServletContext();
        ServletContext  app = null;
        long        lastModified = 0;

        if (stale.isResourceStale("/ccd_content/spec_map_parent.jsp",1112127065000L,"7.0.2.0")) {
            return true;
        }
        if (stale.isResourceStale("/utils/login.jsp.include",1112126361000L,"7.0.2.0")) {
            return true;
        }
        if (stale.isResourceStale("/utils/header.jsp.include",1112126361000L,"7.0.2.0")) {
            return true;
        }
        if (stale.isResourceStale("/utils/menus.jsp.include",1112126361000L,"7.0.2.0")) {
            return true;
        }
        if (stale.isResourceStale("/utils/footer.jsp.include",1112126361000L,"7.0.2.0")) {
            return true;
        }
        if (stale.isResourceStale("/utils/login_footer.jsp.include",1112126361000L,"7.0.2.0")) {
            return true;
        }
        return false;
    }

    /**
     * Same six checks as _isStale, but taking the checker as an argument so it can run without a
     * page instance; both lists must be changed together.
     */
    public static boolean _staticIsStale(StaleChecker stale) {
        ServletContext  app = null;
        long        lastModified = 0;

        if (stale.isResourceStale("/ccd_content/spec_map_parent.jsp",1112127065000L,"7.0.2.0")) {
            return true;
        }
        if (stale.isResourceStale("/utils/login.jsp.include",1112126361000L,"7.0.2.0")) {
            return true;
        }
        if (stale.isResourceStale("/utils/header.jsp.include",1112126361000L,"7.0.2.0")) {
            return true;
        }
        if (stale.isResourceStale("/utils/menus.jsp.include",1112126361000L,"7.0.2.0")) {
            return true;
        }
        if (stale.isResourceStale("/utils/footer.jsp.include",1112126361000L,"7.0.2.0")) {
            return true;
        }
        if (stale.isResourceStale("/utils/login_footer.jsp.include",1112126361000L,"7.0.2.0")) {
            return true;
        }
        return false;
    }

    /**
     * Retrieves an instance of the javax.servlet.jsp.JspFactory
     * class and calls its getPageContext() method which, in turn,
     * creates an instance of the javax.servlet.jsp.PageContext
     * class for this JSP.
     */
    public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws IOException, ServletException {
        ServletConfig config = getServletConfig();
        ServletContext application = config.getServletContext();
        Object page = (Object)this;
        // Arguments are: no error page, a session required, a 65536-character buffer and autoflush
        // on; the buffer size bounds how much output can still be discarded by out.clear() before
        // a forward.
        PageContext pageContext = JspFactory.getDefaultFactory().getPageContext(this, request, response,
                null, true, 65536, true);
        JspWriter out = pageContext.getOut();

        // Keeps the top-level writer so the outer catch can pop any nested body writers back to it
        // before handling the exception.
        JspWriter _jspx_out = out;
        // Creates a session when none exists, so the context lookup below always has a session to
        // read from.
        HttpSession session = request.getSession(true);
        try {
            out.print("<!---- Acme Confidential\n-- OCO Source Materials\n-- 5724-I68.\n-- (C) Copyright Acme Corp. 2000, 2004 - All Rights Reserved.\n-- US Government Users Restricted Rights - Use, duplication or disclosure\n -- restricted by GSA ADP Schedule Contract with Acme Corp.\n-->\n\n");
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
            // The three headers together keep browsers and proxies from caching this per-user
            // page.
            response.setHeader("Pragma","no-cache");
            response.setHeader("Expires","-1");
            response.setHeader("Cache-Control","no-cache");
            out.print("\n\n");
            out.print("\n\n");
            // Setting the content type after text has been printed still works because that text
            // is only buffered and the response is not yet committed.
            response.setContentType("text/html; charset="+Const.CHARSET_VALUE);
            out.print("\n");
            AustinContext ctx = (AustinContext)session.getAttribute("ctx");
            // Double-checked creation: the unsynchronized read avoids locking on most requests,
            // and the second read inside the lock makes sure two concurrent first requests in one
            // session end up sharing one stored context instead of each creating its own.
            if(ctx == null)
            {
                // synchronize on session basis
                synchronized(session)
                {
                    ctx = (AustinContext)session.getAttribute("ctx");
                    if(ctx == null)
                    {
                        ctx = new AustinContext();
                        session.setAttribute("ctx", ctx);
                    }
                }
            }
            out.print("\n");
            // All request parameters below are read through this wrapper rather than the raw
            // request.
            FuzaoRequest fr = new FuzaoRequest(request);
            String iid = null;
            // iid takes the trigo_login parameter, with null passed as the default; a non-null
            // value makes the context initialize itself from this request before the validity
            // check.
            iid = StringUtils.checkString(fr.getParameter("trigo_login"), iid);
             
            if(null != iid)
            {
                ctx.initializeContextFromRequest(fr);
            }
            // An invalid security context ends the page here with a forward to the login page,
            // before the performance log, thread registration or cleanup in the try below.
            if(!ctx.getSecurityContext().isValid())
            {
                String theURL = null;
                // Set the last requested page.
                if (subMenu == ResourceList.PAGE_OBJ_SECURE_INVOKER || null != iid)
                {
                    StringBuffer urlBuf = new StringBuffer();
                    urlBuf.append(fr.getRequestURI());
                    if (null != fr.getQueryString())
                        urlBuf.append("?").append(fr.getQueryString());
                    theURL = urlBuf.toString();
                }
                // Passing null when neither condition held replaces any URL stored earlier in this
                // session.
                ctx.getGUIContext().setJSPForwardURL(theURL);
                out.print("\n");
                // Output already written to the 65536-char buffer must be dropped before the
                // forward. This works only while the buffer has not yet been flushed to the
                // client.
                out.clear();
                // The return skips the rest of the page, so nothing after this runs for an
                // unauthenticated request.
                pageContext.forward(weblogic.utils.StringUtils.valueOf(Tools.getURL(ctx, ResourceList.PAGE_OBJ_ENTER_LOGIN)));
                return;
            }
            try
            {
                // Registration here is paired with FuzaoThread.unregisterThread() in the finally
                // block below.
                FuzaoThread.registerJSP(ctx.getPageURL(subMenu));
                // The log is reset for this request, and the "Page::" segment opened here is
                // closed in the finally block before the records are dumped.
                ctx.getPerfLog().reset();
                ctx.getPerfLog().begin("Page::" + ctx.getPageURL(subMenu));
                // flNoAccess is true only when the page is none of the listed exempt pages and the
                // user lacks the "<page id>__view" action, where the page id comes from
                // ctx.getPageId(subMenu).
                boolean flNoAccess = !(subMenu == ResourceList.PAGE_OBJ_NO_PRIVILEGE) && !(subMenu == ResourceList.PAGE_OBJ_SIGN_OUT) && !ctx.getSecurityContext().hasAccess(ObjectActionInfo.getObjectActionId(ctx.getPageId(subMenu)+"__view")) && !(subMenu == ResourceList.PAGE_OBJ_ADM_EFF_COMPANY) && !(subMenu == ResourceList.PAGE_OBJ_RENDERER) && !(subMenu == ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP) && !(subMenu == ResourceList.PAGE_OBJ_SIGN_OUT);
                boolean flAustinOnly = ctx.getPageAustinOnlyFlag(subMenu);
                // The page-only flag denies access only when the current user is not one for whom
                // ctx.isAustin() is true.
                flAustinOnly = flAustinOnly && !ctx.isAustin();
                // Page ids starting with "HELP_" are never marked invalid; for others,
                // setValid(false) does not stop rendering but makes the body branch below print a
                // warning instead of the page content.
                if((flNoAccess || flAustinOnly) && ctx.getPageId(subMenu).indexOf("HELP_") != 0)
                {
                    ctx.setValid(false);
                }
                // Set the current sub menu for display purposes.
                ctx.getGUIContext().setCurrentSubMenu(subMenu);
                // Used only as the company id written to the activity log for users whose
                // isAustin() is true.
                int companyId = ctx.getCompanyId();
                out.print("\n\n");
                out.print("\n");
                out.print("\n");
                out.print("<!-- \n-- Acme Confidential\n-- OCO Source Materials\n-- 5724-I68.\n-- (C) Copyright Acme Corp. 2000, 2004 - All Rights Reserved.\n-- US Government Users Restricted Rights - Use, duplication or disclosure \n-- restricted by GSA ADP Schedule Contract with Acme Corp.\n--> \n");
                out.print("\n");
                out.print("\n");
                out.print("\n");
                out.print("\n");
                out.print("\n");
                out.print("\n");
                out.print("\n\n\n<!-- i18n_begin by jdoe, 2004-07-19 -->\n\n<script src=\"/js/includefiles/js/tools_js_include.jsp\"></script>\t\n<!-- i18n_end by jdoe, 2004-07-19 -->\n\n");
                out.print("\n");
                out.print("\n");
                // The GB18030 font style is added to the popup cell only when the configuration
                // value is exactly "on"; missing configuration yields the default "off".
                String gb18030flag = Configuration.getValue("GB18030_enabled","off");
                String styleForGB18030 = "";
                if (gb18030flag.equals("on"))
                {
                    styleForGB18030 = "style=\"font-family:宋体-18030\"";
                }
                out.print("\n\n<script>var initialTime = (new Date()).valueOf();</script>\n\n\n<script language=\"JavaScript\">\n    var pagectx = new Object();\n    // i18n_begin by asmith, 2004-07-12\n    var oPopup = window.createPopup();\nfunction show(obj)\n{   \n    \n    var display='<table><tr><td nowrap ");
                out.print(String.valueOf(styleForGB18030));
                out.print(" style=\"BORDER-RIGHT: black 1px solid; PADDING-RIGHT: 0px; BORDER-TOP: black 1px solid; PADDING-LEFT: 0px; FILTER: progid:DXImageTransform.Microsoft.Gradient(GradientType=0, StartColorStr=#F3F3D8, EndColorStr=#FFFFFF); LEFT: 0px; PADDING-BOTTOM: 0px; FONT: 10pt; BORDER-LEFT: black 1px solid;  PADDING-TOP: 0px; BORDER-BOTTOM: black 1px solid; POSITION: absolute; TOP: 0px; \"/>';     \n    display+=obj.options[obj.selectedIndex].text;\n    display+='</td></tr></table>';\n    oPopup.document.body.innerHTML =display; \n    var popupBody = oPopup.document.body; \n    // The following popup object is used only to detect what height the\n    // displayed popup object should be using the scrollHeight property.\n    // This is important because the size of the popup object varies\n    // depending on the length of the definition text. This first\n    // popup object is not seen by the user.\n    oPopup.show(0, 0, 0, 25); \n    var realWidth= popupBody.scrollWidth;\n    // Hides the dimension detector popup object.\n    oPopup.hide(");
                out.print("); \n    \n    var lefter2 = event.offsetY+0;\n    var topper2 = event.offsetX+0; \n    oPopup.show(topper2, lefter2,realWidth, 25, obj);\n}\n//i18n_end\n</script>\n\n\n<script>var initialTime = (new Date()).valueOf();</script>\n");
                // Timing starts here and is read after the body is written, so the reported server
                // time covers the header and body rendering.
                AustinTimer timer = new AustinTimer();
                // The locale parameter is split on "_" into language, country and variant; "fr_CA"
                // yields Locale("fr", "CA", ""), "en" yields Locale("en", "", ""), and any tokens
                // after the third are ignored.
                if(null!=fr.getParameter("locale"))
                {
                    String theLocale = (String)fr.getParameter("locale");
                    String theLanguage = "", theCountry = "", theVariant = "";
                    StringTokenizer st = new StringTokenizer(theLocale, "_");
                    if (st.hasMoreTokens())
                    {
                        theLanguage = st.nextToken();
                        if (st.hasMoreTokens())
                        {
                            theCountry = st.nextToken();
                            if (st.hasMoreTokens())
                            {
                                theVariant = st.nextToken();
                            }
                        }
                    }
                    ctx.getLocaleContext().setLocale(new Locale(theLanguage, theCountry, theVariant));
                }
                // Log previous page visited.
                // Did the user select log user activity?
                if((1 & ctx.getSecurityContext().getLogFlag()) == 1)
                {
                    // Log last visited URL.
                    GenSecLogUseractivity useractivity = null;
                    int userId = ctx.getSecurityContext().getUserId();
                    // Users for whom isAustin() is true are logged against the context's company
                    // id, all others against the company id in their security context.
                    int companyIdForLog = ctx.isAustin() ? companyId : ctx.getSecurityContext().getCompanyId();
                    useractivity = new GenSecLogUseractivity
                    (
                            userId,
                            companyIdForLog,
                            subMenu,
                            new Date()
                    );
                    GenSecLogUseractivityTable.insert(ctx, useractivity);
                }
                ctx.getLocalContext().setPage(subMenu);
                // Display the header.
                ctx.getPerfLog().begin("Page::Header::" + ctx.getPageURL(subMenu));
                // A display_look parameter rebuilds the look before it is read for the style
                // sheet, paragraphs and bottom row below.
                if( null != fr.getParameter("display_look") )
                {
                    ctx.getGUIContext().buildLook(fr.getParameter("display_look"));
                }
                out.print("\n\n<html ");
                // The locale tested here may have just been changed by the locale parameter
                // handled above.
                if (common.util.LocaleUtils.isBidiRegion(ctx.getLocaleContext().getLocale()) )
                {
                    out.print (" dir=\"RTL\" ");
                }
                out.print(">\n<head>\n<title>");
                out.print(String.valueOf(Tools.displayTitle(ctx, subMenu)));
                out.print("</title>\n<LINK rel=\"stylesheet\" type=\"text/css\" href=\"/help/HelpStyle.css\">\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=");
                out.print(String.valueOf(Const.CHARSET_VALUE));
                out.print("\">\n\n");
                out.print(String.valueOf(UtilBean.getHeadFont()));
                out.print("\n<script src=\"/js/tools.js\"></script>\n\n");
                out.print("\n<script type=\"text/javascript\" src=\"/menu4/js/poslib.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/scrollbutton.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/menu4.js\"></script>\n\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winclassic.css\" />\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winxp.css\" />\n\n<script>\nfunction nyi() { alert('not yet implemented');}\nMenu.prototype.cssFile = \"/menu4/skins/winxp.css\";\n//Menu.prototype.mouseHoverDisabled = true;\nMenu.prototype.showTimeout = 250;\nMenu.prototype.closeTimeout = 250;\n</script>\n\n\n");
                out.print("\n\n");
                out.print(String.valueOf(ctx.getGUIContext().getLook().getStyleSheet()));
                out.print("\n\n");
                out.print(String.valueOf(UtilBean.getAppFont(ctx)));
                out.print("\n\n");
                // The inactivity interval is in seconds, defaulting to 1800; the reminder fires
                // one sixth before it ends, e.g. 1800 gives reminderSpan 300, a timer of (1800 -
                // 300) * 1000 = 1500000 ms and a message saying 300 / 60 = 5 minutes.
                int inacttime = StringUtils.checkInt(Configuration.getValue("max_inactive_interval"), 1800);//in seconds
                // Integer division: an interval of 100 gives reminderSpan 16, a timer of 84000 ms
                // and a message of 16 / 60 = 0 minutes.
                int reminderSpan = inacttime / 6;
                out.print("\n<script language=\"JavaScript\">\n\n\n    setLastPostTime();\n    function resetTrigoSessionIE4()\n    {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
                out.print(String.valueOf((inacttime - reminderSpan) * 1000));
                out.print(")\n        {\n            if (window.confirm(\"");
                // Escaped once because the message is placed directly inside a double-quoted
                // JavaScript string in window.confirm.
                out.print(common.util.StringUtils.escapeForJS(String.valueOf(ctx.getMessage(ResourceList.GENERAL_INFO_SESSION_TIME_OUT, new Object [] { (reminderSpan/60) + "" }))));
                out.print("\"))\n            {\n                var f = document.reset_session_form;\n                f.submit();\n                window.setTimeout(\"resetTrigoSessionIE4()\", ");
                out.print(String.valueOf((inacttime - reminderSpan) * 1000));
                out.print(");\n            }\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionIE4()\", ");
                out.print(String.valueOf((inacttime - reminderSpan) * 1000));
                out.print("-timeSinceLastPost);\n        }\n    }\n\n    function resetTrigoSessionPopup(a) {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
                out.print(String.valueOf((inacttime - reminderSpan) * 1000));
                out.print(")\n        {\n            h = 100;\n            w = 100;\n            y = (screen.availHeight) ? (screen.availHeight-h)/2 : 0;\n            x = (screen.availWidth) ? (screen.availWidth-w)/2 : 0;\n            settings = 'height=' + h + ',width=' + w + ',top=' + y + ',left=' + x + ',resizable'\n                \n            reset_session_window = openTrigoPopupWin(\"/blank.html\", h, w, y, x);\n            reset_session_window.document.writeln('<html><body>');\n            reset_session_window.document.writeln('<form name=reset_session_form action=\"/blank.jsp\"></form>');\n            reset_session_window.document.writeln('<script language=\"JavaScript\">');\n            reset_session_window.document.writeln('    if (window.confirm(\"");
                // Escaped twice because the message sits in a JavaScript string that is itself
                // inside a single-quoted writeln argument written into the popup window's script.
                out.print(common.util.StringUtils.escapeForJS(common.util.StringUtils.escapeForJS(String.valueOf(ctx.getMessage(ResourceList.GENERAL_INFO_SESSION_TIME_OUT, new Object [] { (reminderSpan/60) + "" })))));
                out.print("\"))');\n            reset_session_window.document.writeln('    {');\n            reset_session_window.document.writeln('        document.reset_session_form.submit();');\n            reset_session_window.document.writeln('        opener.setTimeout(\"resetTrigoSessionPopup()\", ");
                out.print(String.valueOf((inacttime - reminderSpan) * 1000));
                out.print(");');\n            reset_session_window.document.writeln('    }');\n            reset_session_window.document.writeln('<\\/script>');\n            reset_session_window.document.writeln('</body></html>');\n            reset_session_window.close();\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionPopup()\", ");
                out.print(String.valueOf((inacttime - reminderSpan) * 1000));
                // The emitted script chooses between two reset paths: with IE4 it submits a form
                // into a hidden iframe, otherwise it opens a small popup that asks and submits
                // from there.
                out.print("-timeSinceLastPost);\n        }\n    }\n\n    if (IE4)\n    {\n        document.writeln(\"<iframe src='/blank.html' application=yes height=0 width=0 name=hidden_frame_for_reset_session_form></iframe>\");\n        document.writeln(\"<form name=reset_session_form method=get target=hidden_frame_for_reset_session_form \");\n        document.writeln(\" action='/blank.jsp'></form>\");\n        window.setTimeout(\"resetTrigoSessionIE4()\", ");
                out.print(String.valueOf((inacttime - reminderSpan) * 1000));
                out.print(");\n    }\n    else\n    {\n        window.setTimeout(\"resetTrigoSessionPopup()\", ");
                out.print(String.valueOf((inacttime - reminderSpan) * 1000));
                out.print(");\n    }\n</script>\n\n<script type=\"text/javascript\" src=\"/js/coolbuttons.js\"></script>\n\n");
                out.print(String.valueOf(UtilBean.getToolbarPos(ctx)));
                out.print("\n\n<script type=\"text/javascript\" src=\"/js/dockbar.js\"></script>\n\n<style type=\"text/css\">\n.coolButton\t{width: 20; height: 20; margin: 1px;}\n</style>\n\n</head>\n\n<body bgcolor=\"#ffffff\" TOPMARGIN=\"0\" LEFTMARGIN=\"0\" RIGHTMARGIN=\"0\" MARGINWIDTH=\"0\" MARGINHEIGHT=\"0\" scroll=\"no\" onload='doInitialStuff();'>\n");
                // The breadcrumb is built right to left: sbAfterMainPage starts with the current
                // page's cell, and each parent menu found is placed in front of it with a link and
                // a separator.
                StringBuffer sbBeforeMainPage = new StringBuffer();
                StringBuffer sbAfterMainPage = new StringBuffer();
                TopMenu2 theTopMenu = ctx.getMenu(subMenu);
                // The color scheme comes from the page's own menu and supplies the separator image
                // for every level of the breadcrumb.
                IColorScheme theColorScheme =
                    ctx.getGUIContext().getColorScheme(theTopMenu.getColorSchemeName());
                sbBeforeMainPage.append("<table cellspacing=0 cellpadding=1 border=0> <tr> ");
                // always add the left-most element; the main page
                sbAfterMainPage.append("<td valign='middle' nowrap style='font-size:7pt' width='100%'>");
                sbAfterMainPage.append("<b><font color='#111111'>");
                sbAfterMainPage.append(theTopMenu.getMainPageName(ctx));
                sbAfterMainPage.append("</font></b></td>");
                // Now,add on to the end of this all of the parents
                while (theTopMenu.getParentMenu() != null)
                {
                    theTopMenu = theTopMenu.getParentMenu();
                    String afterMainPage = null;
                    // if there are no parents, use the name of the menu (not the main page name)
                    // i.e. <Module name> - <MenuName>
                    if (theTopMenu.getParentMenu() == null)
                    {
                        afterMainPage = theTopMenu.getName();
                    }
                    // otherwise, get the main page name (i.e. does not include the module name)
                    // i.e. <MenuName>
                    else
                    {
                        afterMainPage = theTopMenu.getMainPageName(ctx);
                    }
                    // Create a new sbinnerbuffer because we are prepending and not appending the table-cell
                    // we need to reverse parentage.
                    StringBuffer sbinnerbuffer = sbAfterMainPage;
                    sbAfterMainPage = new StringBuffer();
                    sbAfterMainPage.append("<td valign='middle' nowrap style='font-size:7pt'><a target=rightframe href='");
                    sbAfterMainPage.append(ctx.getPageURL(theTopMenu.getMainPageId()));
                    sbAfterMainPage.append("'><b><font color='#111111'>");
                    sbAfterMainPage.append(afterMainPage);
                    sbAfterMainPage.append("</font></b></a></td>");
                    sbAfterMainPage.append("<td valign='middle'>" + theColorScheme.getSeparatorImgTag(ctx) + "</td>");
                    sbAfterMainPage.append(sbinnerbuffer.toString());
                }
                // The finished row is closed here and later written into the parent frame's path
                // element.
                sbBeforeMainPage.append(sbAfterMainPage.toString());
                sbBeforeMainPage.append("</tr></table>");
                out.print("\n\n<div id='contentDiv' style='width:expression(document.body.clientWidth); height:100%; top:0; left:0; padding-left:5; padding-top:5;'>\n\n<script language='JavaScript'>\n\nvar page_bookmark_mylinks_extra = '';\nvar page_bookmark_mylinks_title = '';\nvar page_bookmark_mylinks_submenu_id = '';\n");
                // When the page may be bookmarked, the script adds a link for it to the
                // last-visited list in the nested left frame, checking each frame level for null
                // before using it.
                if (ctx.getPageAddFlag(subMenu) )
                {
                    // link2post is HTML that is escaped for JavaScript before it is placed in the
                    // single-quoted addLink argument.
                    String link2post = "<a class=popupMenu target=rightframe href=\""+ctx.getPageURL(subMenu)+"\">"
                        +"<td onMouseOver=this.style.backgroundColor=\"e4e4e4\" onMouseOut=this.style.backgroundColor=\"\">"
                        +ctx.getPageTitle(subMenu)+"</td></a>";
                    out.print("\n   page_bookmark_mylinks_submenu_id = '");
                    out.print(String.valueOf(ctx.getPageId(subMenu)));
                    out.print("';\n   var trigoframe = top.frames[0];\n    if (trigoframe != null)\n    {\n        var contentframe = trigoframe.frames[0];\n        if (contentframe != null)\n        {\n           var leftfrm = contentframe.frames[0];\n           if (leftfrm != null\n               && leftfrm.LastVisitedModule != null\n               && leftfrm.LastVisitedModule.instance != null)\n           {\n               leftfrm.LastVisitedModule.instance.addLink('");
                    out.print(String.valueOf(subMenu));
                    out.print("', '");
                    out.print(String.valueOf(StringUtils.escapeForJS(link2post)));
                    out.print("');\n           }\n        }\n    }\n");
                }
                // The breadcrumb is written into the parent document only when that document has
                // an element with id path_of_active_page.
                out.print("\n\nif (window.parent)\n{\n    if (window.parent.document.getElementById(\"path_of_active_page\"))\n    {\n        window.parent.document.getElementById(\"path_of_active_page\").innerHTML = \"");
                out.print(String.valueOf(sbBeforeMainPage.toString()));
                out.print("\";\n    }\n}\n\n</script>\n\n");
                // Both the numeric page id and its string id are exposed to the page as hidden
                // inputs.
                out.println("<input type=hidden name=pageId value='" + subMenu + "'>");
                out.println("<input type=hidden name=pageStr value='" + ctx.getPageId(subMenu) + "'>");
                ctx.getPerfLog().end("Page::Header::" + ctx.getPageURL(subMenu));
                // Now, display the page information.
                ctx.getPerfLog().begin("Page::Body::" + ctx.getPageURL(subMenu));
                // A page marked invalid gets only the warning, and the flag is set back to true
                // because the context is kept in the session and would otherwise block the next
                // page too.
                if (!ctx.isValid())
                {
                    out.println(ctx.getGUIContext().getLook().startParagraph(subMenu, "Warning", -1));
                    out.println("You do not have privilege to access this page.<br>");
                    out.println(ctx.getGUIContext().getLook().endParagraph());
                    ctx.setValid(true);
                }
                else
                {
                    out.print("\n\n<script>\nfunction smartrenderer()\n{\n  this.SYNC_FAIL_JS = \"");
                    out.print(String.valueOf(StringUtils.escapeForJS(ctx.getMessage(ResourceList.GENERAL_JAVASCRIPT_SYNC_FAIL).toString())));
                    out.print("\";\n  this.ITEM_MODIFIED_JS = \"");
                    out.print(String.valueOf(StringUtils.escapeForJS(ctx.getMessage(ResourceList.RENDER_JAVASCRIPT_ITEM_MODIFIED).toString())));
                    out.print("\";\n  return this;\n}\n\nvar  SMARTRENDERER = smartrenderer();\n</script>\n");
                    out.print("\n");
                    out.print("\n");
                    out.print("\n");
                    out.print("\n");
                    out.print("\n");
                    out.print("\n");
                    // Built from the request here and rendered after both paragraphs as the
                    // back-link table.
                    common.selectBeans.BackLink backPage = new common.selectBeans.BackLink(fr);
                    out.print("\n");
                    // Each paragraph is shown only when the user holds the view action of the page
                    // it links to, so a user with neither sees only the back-link table.
                    if( ctx.getSecurityContext().hasAccess(ObjectActionInfo.PAGE_OBJ_MAPPING_CONSOLE__view ) )
                    {
                        out.print("\n");
                        out.print(String.valueOf(ctx.getGUIContext().getLook().startParagraph(ResourceList.PAGE_OBJ_MAPPING_CONSOLE, ctx.getPageTitle(ResourceList.PAGE_OBJ_MAPPING_CONSOLE), ResourceList.PAGE_OBJ_MAPPING_CONSOLE, fr)));
                        out.print(String.valueOf(ctx.getPageDescription(ResourceList.PAGE_OBJ_MAPPING_CONSOLE)));
                        out.print("\n");
                        out.print(String.valueOf(ctx.getGUIContext().getLook().endParagraph()));
                        out.print("\n");
                    }
                    out.print("\n");
                    if( ctx.getSecurityContext().hasAccess(ObjectActionInfo.PAGE_OBJ_SPEC_MAP__view ) )
                    {
                        out.print("\n");
                        out.print(String.valueOf(ctx.getGUIContext().getLook().startParagraph(ResourceList.PAGE_OBJ_SPEC_MAP, ctx.getPageTitle(ResourceList.PAGE_OBJ_SPEC_MAP), ResourceList.PAGE_OBJ_SPEC_MAP, fr)));
                        out.print(String.valueOf(ctx.getPageDescription(ResourceList.PAGE_OBJ_SPEC_MAP)));
                        out.print("\n");
                        out.print(String.valueOf(ctx.getGUIContext().getLook().endParagraph()));
                        out.print("\n");
                    }
                    out.print("\n");
                    out.print(String.valueOf(backPage.displayBackTable(ctx)));
                    out.print("\n");
                    out.print("\n");
                    out.print("\n");
                    out.print("\n");
                    out.print("\n\n\n<!-- start footer -->\n\n");
                }
                // Closes the body segment even when the warning was printed instead of the page
                // content.
                ctx.getPerfLog().end("Page::Body::" + ctx.getPageURL(subMenu));
                out.print("\n\n<script>\nif (null != initialTime)\n{\n  sPerformance = \"[Client (ms): \" + ((new Date()).valueOf() - initialTime) + \"]\\n\";\n}\n");
                // Timer and statistics errors are printed and swallowed so the footer and closing
                // tags are still written.
                try
                {
                    timer.stop();
                    out.println("sPerformance += \"[Server (ms): " + timer.getDiff() + "]\";");
                    AustinPerformance.update(subMenu, timer.getDiff());
                }
                catch(Throwable eTr)
                {
                    eTr.printStackTrace();
                }
                out.print("\n// alert(sPerformance);\n</script>\n\n");
                // The bottom row comes from the current look, which may have been rebuilt from the
                // display_look parameter.
                out.println(ctx.getGUIContext().getLook().displayBottomRow(subMenu));
                out.print("       \n\n</body>\n</html>\n");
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
            }
            catch(Throwable t)
            {
                // The redirect script is built first, so it is the output whenever the logging or
                // stack-trace steps below fail.
                String alerterrorstr = "<script language=\"JavaScript\">\n"
                    +"top.document.location.href = \""
                    +Tools.getURL(ctx, ResourceList.PAGE_OBJ_STATIC_ERROR)
                    +"\"\n"
                    +"</script>\n";
                try
                {
                    // AustinException instances are not logged here; any other throwable is logged
                    // to "jsp.footer" with its stack trace.
                    if(!(t instanceof AustinException))
                    {
                        Logger.getLogger("jsp.footer").error("Not an AustinException", t);
                    }
                    // The redirect is replaced by a stack-trace display only when the
                    // configuration value is exactly "true" and ctx.isAustin() holds.
                    if("true".equals(Configuration.getValue("exception_visible", "")))
                    {
                        if(ctx.isAustin())
                        {
                            // collect error
                            CharArrayWriter sw = new CharArrayWriter(1000);
                            PrintWriter pw = new PrintWriter(sw);
                            t.printStackTrace(pw);
                            alerterrorstr = UtilBean.showError(ctx, sw.toString());
                            pw.close();
                        }
                    }
                }
                catch(Throwable t2) {}
                finally
                {
                    // Printed in a finally block so the chosen error output is written even if the
                    // code above threw.
                    out.println(alerterrorstr);
                }
            }
            finally
            {
                // One last chance to stick in some housekeeping code.
                try
                {
                    // DB resources are cleaned up first, then the page segment is closed and the
                    // performance records are written inside their own transaction; a failure
                    // rolls that transaction back, and cleanUp runs again either way.
                    ctx.getDBContext().cleanUp();
                    ctx.getPerfLog().end("Page::" + ctx.getPageURL(subMenu));
                    ctx.getDBContext().useTransaction();
                    // Dump the performance log records
                    ctx.getPerfLog().dump();
                    ctx.getDBContext().commit();
                }
                catch(Throwable t2)
                {
                    ctx.getDBContext().rollback();
                    t2.printStackTrace();
                    Logger.getLogger("jsp.footer").error("Performance: rollback", t2);
                }
                finally
                {
                    ctx.getDBContext().cleanUp();
                }
                // Undoes the registration made before the page was rendered.
                FuzaoThread.unregisterThread();
            }
            // A forward URL set on the GUI context during the page turns the rendered output into
            // a forward to that URL.
            if(null != ctx && null != ctx.getGUIContext() && ctx.getGUIContext().isJSPForwardSet())
            {
                StringBuffer queryString = new StringBuffer("");
                HashMap forwardParams = ctx.getGUIContext().getJSPForwardParams();
                // Parameters are joined in HashMap iteration order, not insertion order; e.g.
                // {a=1, b=2} becomes "?a=1&b=2", and an empty or null map adds nothing.
                if(null != forwardParams && forwardParams.size() > 0)
                {
                    int count = 0;
                    for (Iterator it=forwardParams.entrySet().iterator(); it.hasNext();)
                    {
                        Map.Entry entry = (Map.Entry) it.next();
                        String param = (String) entry.getKey();
                        String value = (String) entry.getValue();
                        if(count == 0)
                        {
                            queryString.append("?" + param + "=" + value + "");
                        }
                        else
                        {
                            queryString.append("&" + param + "=" + value + "");
                        }
                        count++;
                    }
                }
                String oneUrl = "";
                // The query string's UTF-8 bytes are reinterpreted as ISO8859-1 characters, one
                // character per byte; e.g. "é" (two UTF-8 bytes) becomes two characters in the URL
                // passed to the forward.
                oneUrl = ctx.getGUIContext().getJSPForwardURL() + new String(queryString.toString().getBytes("UTF-8"), "ISO8859-1");
                // Cleared before forwarding so a later request in the same session does not
                // forward again.
                ctx.getGUIContext().setJSPForwardURL(null);
                // Discarding the page output works only while nothing has been flushed; once more
                // than 65536 characters have been written, clear() throws an IOException that the
                // outer catch handles instead of forwarding.
                out.clear();
                pageContext.forward(oneUrl);
                return ;
            }
            out.print("\n");
            out.print("\n");
            out.print("\n\n");
        } catch(Throwable t) {
            while(out != null && out != _jspx_out) out = pageContext.popBody();
            ((PageContextImpl)pageContext).handlePageException(t);
        }
    }
}
