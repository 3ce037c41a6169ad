/*
 * Serves the page that runs one load for an import feed. Each request first gets or creates the
 * session's AustinContext. Unauthenticated users are forwarded to the login page, and the page's
 * view privilege is checked. The page then writes the header, the session-timeout scripts and the
 * breadcrumb. Next it looks up the feed, asks canRunAggregation whether its workflow request
 * allows a run, and then either loads at once or delays the load for approval, showing the
 * resulting HTML. Finally it records timings, commits the performance log, releases the database
 * context and, if a forward URL was set on the GUI context during the request, forwards there.
 */
package jsp_servlet._ccd_connectivity;

import com.ibm.ccd.connectivity.common.Aggregation;
import com.ibm.ccd.perf.common.AustinPerformance;
import com.ibm.ccd.perf.common.AustinTimer;

import common.appsvr.current.context.FuzaoRequest;
import common.context.AustinContext;
import common.enum_.gen.RequestStatusEnum;
import common.error.AustinException;
import common.gendb.GenAppReqRequest;
import common.gendb.GenAppReqRequestTable;
import common.gendb.GenCtgFeeFeed;
import common.gendb.GenCtgFeeFeedTable;
import common.gendb.GenSecLogUseractivity;
import common.gendb.GenSecLogUseractivityTable;
import common.jspTools.UtilBean;
import common.locale.ResourceList;
import common.logger.Logger;
import common.menu.Tools;
import common.menu.TopMenu2;
import common.menu.interfaces.IColorScheme;
import common.security.ObjectActionInfo;
import common.security.interfaces.ISecurityAccessHandler;
import common.security.interfaces.ISecurityAuthenticationHandler;
import common.security.interfaces.IUserData;
import common.selectBeans.BackLink;
import common.util.ButtonList;
import common.util.Checks;
import common.util.Configuration;
import common.util.Const;
import common.util.FuzaoThread;
import common.util.LocaleUtils;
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
 * Implements StaleIndicator so the container can call _isStale or _staticIsStale to decide whether
 * this page or any of the five fragments it includes has changed.
 */
public final class __load_process
extends JspBase implements StaleIndicator {
    /**
     * Static page identifier shared by every request. Menus, page URLs, privilege checks, activity
     * logging, performance labels and the hidden pageId field all key off it.
     */
    static int subMenu = ResourceList.PAGE_OBJ_LOAD_PROCESS;
    static final String cvsHeader = "$Header: //depot/dev/release/5_1/gds_wpcpatches/src/java/com/ibm/ccd/connectivity/jsp/load_process.jsp#1 $"; static final String cvsTagName = "$Name$";
    
    
    /*******************************************************************
    * Checks whether the aggregation of the given feed may be run,
    * depending on the status of the workflow request attached to it.
    * @param context
    * @param obj
    * @return 
    * @throws AustinException
    */
    private boolean canRunAggregation(AustinContext context, GenCtgFeeFeed obj) throws AustinException {
        // Starts at false, so a null feed or a workflow request still in its initial status yields
        // no run.
        boolean result = false; //by default don't allow
        if (obj!=null) {
            int requestId = obj.getRequestId();
            // The workflow request is looked up under the user's effective company id, not the
            // plain company id, together with the feed's request id.
            GenAppReqRequest req = GenAppReqRequestTable.getById(context,((IUserData)context.getSecurityContext()).getEffCmpId(),requestId);
            // A found request permits the run only if its status name maps to an enum with a
            // non-zero number. An unknown status name maps to null and keeps the result false.
            // When no request is found at all, the run is allowed.
            if (req!=null) {
                common.enum_.Enum status = RequestStatusEnum.getEnumFromDbName(req.getStatus());
                if (status!=null && status.num!=0) {   //the workflow request must have left its initial status
                    result = true;
                }
            } else //if there is no workflow request found
                result = true; //allow run it
        }
        return result;
    }
    
    /**
     * Returns true on the first resource reported stale and stops checking the rest. It returns
     * false only when all six paths pass.
     */
    public boolean _isStale() {
        StaleChecker staleChecker = (StaleChecker) (((JspBase)this).getServletConfig().getServletContext());
        java.io.File sourceFile = null;
        long globalTimestamp = 0;

        // Each check passes the resource path, a recorded timestamp and a version string to the
        // container's checker. The same literals must stay in step with _staticIsStale.
        if (staleChecker.isResourceStale("/ccd_connectivity/load_process.jsp", 1112126376000L, "7.0.2.0"))
            return true;
        if (staleChecker.isResourceStale("/utils/login.jsp.include", 1112126361000L, "7.0.2.0"))
            return true;
        if (staleChecker.isResourceStale("/utils/header.jsp.include", 1112126361000L, "7.0.2.0"))
            return true;
        if (staleChecker.isResourceStale("/utils/menus.jsp.include", 1112126361000L, "7.0.2.0"))
            return true;
        if (staleChecker.isResourceStale("/utils/footer.jsp.include", 1112126361000L, "7.0.2.0"))
            return true;
        if (staleChecker.isResourceStale("/utils/login_footer.jsp.include", 1112126361000L, "7.0.2.0"))
            return true;

        return false;
    }

    /**
     * Same six checks as _isStale, but the checker comes from the caller, so no servlet config or
     * instance is needed.
     */
    public static boolean _staticIsStale(StaleChecker staleChecker) {
        java.io.File sourceFile = null;
        long globalTimestamp = 0;

        if (staleChecker.isResourceStale("/ccd_connectivity/load_process.jsp", 1112126376000L, "7.0.2.0"))
            return true;
        if (staleChecker.isResourceStale("/utils/login.jsp.include", 1112126361000L, "7.0.2.0"))
            return true;
        if (staleChecker.isResourceStale("/utils/header.jsp.include", 1112126361000L, "7.0.2.0"))
            return true;
        if (staleChecker.isResourceStale("/utils/menus.jsp.include", 1112126361000L, "7.0.2.0"))
            return true;
        if (staleChecker.isResourceStale("/utils/footer.jsp.include", 1112126361000L, "7.0.2.0"))
            return true;
        if (staleChecker.isResourceStale("/utils/login_footer.jsp.include", 1112126361000L, "7.0.2.0"))
            return true;

        return false;
    }

    public void _jspService(HttpServletRequest request, HttpServletResponse response)
    throws IOException, ServletException{
        javax.servlet.ServletConfig config = ((JspBase)this).getServletConfig();
        javax.servlet.ServletContext application = config.getServletContext();
        Object page = this;
        // Requests a page context with a session, a 64 KB buffer and auto-flush. Because of the
        // buffer, the later out.clear() and forward calls work while output is still small enough
        // not to be committed.
        PageContext pageContext = JspFactory.getDefaultFactory().getPageContext(this, request, response, null, true, 65536, true);
        
        JspWriter out = pageContext.getOut();
        JspWriter _originalOut = out;
        // Creates the session if absent, since the AustinContext is kept under the session
        // attribute "ctx".
        HttpSession session = request.getSession(true);
        
      try {

        out.print("<!-- \n-- Acme Confidential\n-- OCO Source Materials\n-- 5724-I68.\n-- (C) Copyright Acme Corp. 2000, 2004 - All Rights Reserved.\n-- US Government Users Restricted Rights - Use, duplication or disclosure \n-- restricted by GSA ADP Schedule Contract with Acme Corp.\n--> \n\n");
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
        out.print("\n");
        out.print("\n");
        out.print("\n");
        out.print("\n");
        out.print("\n");
        out.print("\n");
        out.print("\n");
        out.print("\n");
        out.print("\n");
        // The three no-cache headers make the browser re-request the page instead of redisplaying
        // a cached load result.
        response.setHeader("Pragma","no-cache");
        response.setHeader("Expires","-1");
        response.setHeader("Cache-Control","no-cache");
        out.print("\n\n");
        out.print("\n\n");
 // The charset in the header comes from the same constant as the meta tag written later, so both
 // agree.
 response.setContentType("text/html; charset="+Const.CHARSET_VALUE); out.print("\n");
        AustinContext context = (AustinContext)null;
          // Checks once without a lock and again under the session lock. Two concurrent first
          // requests in one session therefore end up sharing a single AustinContext instead of
          // overwriting each other's.
          context = (AustinContext)session.getAttribute("ctx");
          if (context==null) { 
                                      synchronized(session) {
                                        context = (AustinContext)session.getAttribute("ctx");
                                        if (context==null) { 
                                                context = new AustinContext();
                                                session.setAttribute("ctx", context); 
                                        }	
                                      }
                                    }
          
          out.print("\n");
FuzaoRequest fuzaoRequest = new FuzaoRequest(request);
        String lgnDefaultURL;
        // A non-empty trigo_login parameter means the request carries login data, so the context
        // is initialised from it before the validity check.
        String strTrigoLogin = StringUtils.checkString(fuzaoRequest.getParameter("trigo_login"),null);
        if (null!=strTrigoLogin)
        {
            context.initializeContextFromRequest(fuzaoRequest);
        }
            // early security check
            if (!((ISecurityAuthenticationHandler)context.getSecurityContext()).isValid())
            {
                // The return URL is kept only for the secure-invoker page or a request with
                // trigo_login; otherwise login starts with no forward. For example,
                // /ccd_connectivity/load_process.jsp?feed_id=5 with trigo_login set is stored
                // whole, query string included.
                if (
                     (subMenu!=ResourceList.PAGE_OBJ_SECURE_INVOKER) &&
                     (null==strTrigoLogin)
                   )
                {
                    lgnDefaultURL = null;
                }
                else
                {
                    lgnDefaultURL = fuzaoRequest.getRequestURI() + (null == fuzaoRequest.getQueryString() ? "" : "?" + fuzaoRequest.getQueryString());
                }

                context.getGUIContext().setJSPForwardURL(lgnDefaultURL);
                
        out.print("\n");
    // Discards the buffered markup so the forward gets an uncommitted response.
    out.clear();
    pageContext.forward( weblogic.utils.StringUtils.valueOf(
		Tools.getURL(context,ResourceList.PAGE_OBJ_ENTER_LOGIN))
	);
    // Returning here happens before the try below, so its finally block never runs: no thread
    // registration, database cleanup or performance log for this request.
    return;
            }
    
        
          
try
{
       
        
                         
                     // Registers the current thread under the page URL. The outer finally
                     // unregisters it, so every path past this point pairs the two calls.
                     FuzaoThread.registerJSP(context.getPageURL(subMenu)); 
            // Resets the per-request performance log and opens the whole-page timer. It is closed
            // in the finally block before the log is dumped.
            context.getPerfLog().reset();
            context.getPerfLog().begin("Page::" + context.getPageURL(subMenu));
            
                        // True here means access is denied. The page must not be one of the exempt
                        // pages, and the user must lack the "<pageId>__view" action.
                        boolean boolValid =   (subMenu!=ResourceList.PAGE_OBJ_NO_PRIVILEGE && 
                                  subMenu!=ResourceList.PAGE_OBJ_SIGN_OUT &&
                                  !((ISecurityAccessHandler)context.getSecurityContext()).hasAccess(ObjectActionInfo.getObjectActionId(context.getPageId(subMenu)+ "__view")) &&                                
                                  subMenu!=ResourceList.PAGE_OBJ_ADM_EFF_COMPANY &&
                                  subMenu!=ResourceList.PAGE_OBJ_RENDERER &&
                                  subMenu!=ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP &&
                                  subMenu!=ResourceList.PAGE_OBJ_SIGN_OUT);
                // Access is also denied when the page is flagged as limited to Austin users and
                // the current user is not one.
                boolValid = boolValid || (context.getPageAustinOnlyFlag(subMenu) &&
                        !context.isAustin());
                // indexOf != 0 means the page id does not start with "HELP_", so help pages are
                // never marked invalid. The false flag is read later to choose between the warning
                // and the page body.
                if (boolValid && context.getPageId(subMenu).indexOf("HELP_") != 0) {
                   context.setValid(false);
                }
                context.getGUIContext().setCurrentSubMenu(subMenu);
                // Read before output starts, then used only as the company written to the activity
                // log for Austin users.
                int intCompanyId = context.getCompanyId();
            
                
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
        out.print("\n");
        out.print("\n");
        out.print("\n");
        out.print("\n");
        out.print("\n");
        out.print("\n");
        out.print("\n");
        out.print("\n");
        out.print("\n\n\n<!-- i18n_begin by asmith, 2004-07-19 -->\n\n<script src=\"/js/includefiles/js/tools_js_include.jsp\"></script>\t\n<!-- i18n_end by asmith, 2004-07-19 -->\n\n");
        out.print("\n");
        out.print("\n");

String strFontStyle = "";
        // The setting defaults to "off". When it is "on", the popup cell written below gets a
        // font-family style for GB18030 text; otherwise the style string stays empty.
        if(Configuration.getValue("GB18030_enabled", "off").equals("on"))
        {
          strFontStyle = "style=\"font-family:宋体-18030\"";
        }
        // The script's show() function first shows the popup hidden at zero width to measure the
        // option text's scrollWidth. It then reopens the popup at the mouse offset with that
        // measured width.
        out.print("\n\n<script>var initialTime = (new Date()).valueOf();</script>\n\n\n<script language=\"JavaScript\">\n    var pagectx = new Object();\n    // i18n_begin by bdoe, 2004-07-12\n    var oPopup = window.createPopup();\nfunction show(obj)\n{   \n    \n    var display='<table><tr><td nowrap ");
        out.print( String.valueOf( strFontStyle ) );
        out.print(" style=\"BORDER-RIGHT: black 1px solid; PADDING-RIGHT: 0px; BORDER-TOP: black 1px solid; PADDING-LEFT: 0px; FILTER: progid:DXImageTransform.Microsoft.Gradient(GradientType=0, StartColorStr=#F3F3D8, EndColorStr=#FFFFFF); LEFT: 0px; PADDING-BOTTOM: 0px; FONT: 10pt; BORDER-LEFT: black 1px solid;  PADDING-TOP: 0px; BORDER-BOTTOM: black 1px solid; POSITION: absolute; TOP: 0px; \"/>';     \n    display+=obj.options[obj.selectedIndex].text;\n    display+='</td></tr></table>';\n    oPopup.document.body.innerHTML =display; \n    var popupBody = oPopup.document.body; \n    // The following popup object is used only to detect what height the\n    // displayed popup object should be using the scrollHeight property.\n    // This is important because the size of the popup object varies\n    // depending on the length of the definition text. This first\n    // popup object is not seen by the user.\n    oPopup.show(");
        out.print("0, 0, 0, 25); \n    var realWidth= popupBody.scrollWidth;\n    // Hides the dimension detector popup object.\n    oPopup.hide(");
        out.print(")");
        out.print("; \n    \n    var lefter2 = event.offsetY+0;\n    var topper2 = event.offsetX+0; \n    oPopup.show(topper2, lefter2,realWidth, 25, obj);\n}\n//i18n_end\n</script>\n\n\n<script>var initialTime = (new Date()).valueOf();</script>\n");
        // Started here and stopped just before the footer, so the server time reported to the
        // client covers header and body but not the cleanup in finally.
        AustinTimer timer = new AustinTimer();
        // Splits the locale parameter on underscores into language, country and variant, leaving
        // missing parts empty. For example, "fr_CA" gives language "fr", country "CA" and variant
        // "". The result is stored on the context for this and later requests.
        if (null!=fuzaoRequest.getParameter("locale")){
            String sLocale = fuzaoRequest.getParameter("locale");
            String country="";
            String language="";
            String variant="";
            StringTokenizer strTok = new StringTokenizer(sLocale, "_");
            if  (strTok.hasMoreTokens()){
            	language = strTok.nextToken();
            	if (strTok.hasMoreTokens()){
            	    country = strTok.nextToken();
            	    if  (strTok.hasMoreTokens()){
            	    	variant = strTok.nextToken();
            	    }
            	}
            }
            context.getLocaleContext().setLocale(new Locale (language, country, variant));
        }
        // Only bit 0 of the log flag enables activity logging. A flag of 3 logs, while a flag of 2
        // does not.
        if ((1 & ((IUserData)context.getSecurityContext()).getLogFlag()) == 1) {
            int intUserId = ((IUserData)context.getSecurityContext()).getUserId();
            // Austin users are logged under the page's current company id, and other users under
            // their own company id.
            int intLogCompanyId = context.isAustin() ? intCompanyId : ((IUserData)context.getSecurityContext()).getCompanyId();
            GenSecLogUseractivityTable.insert(context, new GenSecLogUseractivity(intUserId, intLogCompanyId, subMenu, new Date()));
        }
        context.getLocalContext().setPage(subMenu);
            context.getPerfLog().begin("Page::Header::" + context.getPageURL(subMenu));
        
        // Rebuilding the look here comes before the stylesheet and fonts are read from it further
        // down.
        if (null!=fuzaoRequest.getParameter("display_look"))
        context.getGUIContext().buildLook(fuzaoRequest.getParameter("display_look"));
        out.print("\n\n<html ");
 // Bidirectional locales get dir="RTL" on the html element.
 if(LocaleUtils.isBidiRegion(context.getLocaleContext().getLocale())){
         out.print(" dir=\"RTL\" "); 
         }
         out.print(">\n<head>\n<title>");
        out.print( String.valueOf( Tools.displayTitle(context,subMenu)) );
        out.print("</title>\n<LINK rel=\"stylesheet\" type=\"text/css\" href=\"/help/HelpStyle.css\">\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=");
        out.print( String.valueOf( Const.CHARSET_VALUE) );
        out.print("\">\n\n");
        out.print( String.valueOf( UtilBean.getHeadFont() ) );
        out.print("\n<script src=\"/js/tools.js\"></script>\n\n");
        out.print("\n<script type=\"text/javascript\" src=\"/menu4/js/poslib.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/scrollbutton.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/menu4.js\"></script>\n\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winclassic.css\" />\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winxp.css\" />\n\n<script>\nfunction nyi() { alert('not yet implemented');}\nMenu.prototype.cssFile = \"/menu4/skins/winxp.css\";\n//Menu.prototype.mouseHoverDisabled = true;\nMenu.prototype.showTimeout = 250;\nMenu.prototype.closeTimeout = 250;\n</script>\n\n\n");
        out.print("\n\n");
        out.print( String.valueOf( context.getGUIContext().getLook().getStyleSheet() ) );
        out.print("\n\n");
        out.print( String.valueOf( UtilBean.getAppFont(context) ) );
        out.print("\n\n");
// The inactivity limit is in seconds and falls back to 1800 if the setting is missing or not an
// int. The check period is one sixth of it. With 1800, the check is 300, the warning fires after
// (1800-300)*1000 = 1500000 ms, and the message says 300/60 = 5 minutes remain.
int sessionTimeout = StringUtils.checkInt(Configuration.getValue("max_inactive_interval"),1800)/*secs*/;
            int sessionTimeoutCheck = sessionTimeout/6/*secs*/;
        out.print("\n<script language=\"JavaScript\">\n\n\n    setLastPostTime();\n    function resetTrigoSessionIE4()\n    {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
        out.print( String.valueOf( (sessionTimeout-sessionTimeoutCheck)*1000) );
        out.print(")\n        {\n            if (window.confirm(\"");
        out.print( common.util.StringUtils.escapeForJS(String.valueOf( context.getMessage(
                                            ResourceList.GENERAL_INFO_SESSION_TIME_OUT,
                                            new Object[] {sessionTimeoutCheck/60+""}
                                            )
                )) );
        out.print("\"))\n            {\n                var f = document.reset_session_form;\n                f.submit();\n                window.setTimeout(\"resetTrigoSessionIE4()\", ");
        out.print( String.valueOf( (sessionTimeout-sessionTimeoutCheck)*1000) );
        out.print(");\n            }\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionIE4()\", ");
        out.print( String.valueOf( (sessionTimeout-sessionTimeoutCheck)*1000) );
        out.print("-timeSinceLastPost);\n        }\n    }\n\n    function resetTrigoSessionPopup(a) {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
        out.print( String.valueOf( (sessionTimeout-sessionTimeoutCheck)*1000) );
        out.print(")\n        {\n            h = 100;\n            w = 100;\n            y = (screen.availHeight) ? (screen.availHeight-h)/2 : 0;\n            x = (screen.availWidth) ? (screen.availWidth-w)/2 : 0;\n            settings = 'height=' + h + ',width=' + w + ',top=' + y + ',left=' + x + ',resizable'\n                \n            reset_session_window = openTrigoPopupWin(\"/blank.html\", h, w, y, x);\n            reset_session_window.document.writeln('<html><body>');\n            reset_session_window.document.writeln('<form name=reset_session_form action=\"/blank.jsp\"></form>');\n            reset_session_window.document.writeln('<script language=\"JavaScript\">');\n            reset_session_window.document.writeln('    if (window.confirm(\"");
        // Escaped twice because the message ends up inside a JavaScript string that is itself
        // written, via writeln, as a string into the popup's script.
        out.print( common.util.StringUtils.escapeForJS(common.util.StringUtils.escapeForJS(String.valueOf( context.getMessage(
                                            ResourceList.GENERAL_INFO_SESSION_TIME_OUT,
                                            new Object[] {sessionTimeoutCheck/60+""}
                                            )
                ))) );
        out.print("\"))');\n            reset_session_window.document.writeln('    {');\n            reset_session_window.document.writeln('        document.reset_session_form.submit();');\n            reset_session_window.document.writeln('        opener.setTimeout(\"resetTrigoSessionPopup()\", ");
        out.print( String.valueOf( (sessionTimeout-sessionTimeoutCheck)*1000) );
        out.print(");');\n            reset_session_window.document.writeln('    }');\n            reset_session_window.document.writeln('<\\/script>');\n            reset_session_window.document.writeln('</body></html>');\n            reset_session_window.close();\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionPopup()\", ");
        out.print( String.valueOf( (sessionTimeout-sessionTimeoutCheck)*1000) );
        // On IE4 the session is kept alive through a hidden iframe and a form posted into it;
        // other browsers get a small popup window that submits the same form.
        out.print("-timeSinceLastPost);\n        }\n    }\n\n    if (IE4)\n    {\n        document.writeln(\"<iframe src='/blank.html' application=yes height=0 width=0 name=hidden_frame_for_reset_session_form></iframe>\");\n        document.writeln(\"<form name=reset_session_form method=get target=hidden_frame_for_reset_session_form \");\n        document.writeln(\" action='/blank.jsp'></form>\");\n        window.setTimeout(\"resetTrigoSessionIE4()\", ");
        out.print( String.valueOf( (sessionTimeout-sessionTimeoutCheck)*1000) );
        out.print(");\n    }\n    else\n    {\n        window.setTimeout(\"resetTrigoSessionPopup()\", ");
        out.print( String.valueOf( (sessionTimeout-sessionTimeoutCheck)*1000) );
        out.print(");\n    }\n</script>\n\n<script type=\"text/javascript\" src=\"/js/coolbuttons.js\"></script>\n\n");
        out.print( String.valueOf( UtilBean.getToolbarPos(context) ) );
        out.print("\n\n<script type=\"text/javascript\" src=\"/js/dockbar.js\"></script>\n\n<style type=\"text/css\">\n.coolButton\t{width: 20; height: 20; margin: 1px;}\n</style>\n\n</head>\n\n<body bgcolor=\"#ffffff\" TOPMARGIN=\"0\" LEFTMARGIN=\"0\" RIGHTMARGIN=\"0\" MARGINWIDTH=\"0\" MARGINHEIGHT=\"0\" scroll=\"no\" onload='doInitialStuff();'>\n");
        
    // sbHtml wraps the breadcrumb row. sbHtmlCur holds the cells built so far, starting with the
    // current page name in plain text.
    StringBuffer sbHtml = new StringBuffer("");
    StringBuffer sbHtmlCur = new StringBuffer("");
    
    TopMenu2 tm = context.getMenu(subMenu);
    IColorScheme scheme = context.getGUIContext().getColorScheme(tm.getColorSchemeName());
    
        sbHtml.append("<table cellspacing=0 cellpadding=1 border=0> <tr> ");
        sbHtmlCur.append("<td valign='middle' nowrap style='font-size:7pt' width='100%'>");
        sbHtmlCur.append("<b><font color='#111111'>");
        sbHtmlCur.append(tm.getMainPageName(context));
        sbHtmlCur.append("</font></b></td>");
    
        // prepend one breadcrumb cell per parent menu
        while (tm.getParentMenu()!=null) {
        	tm = tm.getParentMenu();
                // Intermediate menus show their main page name. The top-most menu, which has no
                // parent, shows its own name instead.
                String sMenuName = (!(null==tm.getParentMenu())?tm.getMainPageName(context):tm.getName());
                // Each pass keeps the cells built so far and starts a new buffer with the parent's
                // link and a separator, then appends the old cells. Parents are therefore
                // prepended: for page C under B under A, the row reads A, separator, B, separator,
                // C.
                StringBuffer sbHtmlCurTmp = sbHtmlCur;
                sbHtmlCur = new StringBuffer("");
                sbHtmlCur.append("<td valign='middle' nowrap style='font-size:7pt'><a target=rightframe href='");
                sbHtmlCur.append(context.getPageURL(tm.getMainPageId()));
                sbHtmlCur.append("'><b><font color='#111111'>");
                sbHtmlCur.append(sMenuName);
                sbHtmlCur.append("</font></b></a></td>");
                sbHtmlCur.append(new StringBuffer("<td valign='middle'>").append(scheme.getSeparatorImgTag(context)).append("</td>").toString());
                sbHtmlCur.append(sbHtmlCurTmp);
        }          
        
        // The finished row is written later into the parent document's path_of_active_page
        // element.
        sbHtml.append(sbHtmlCur);
        
  
    sbHtml.append("</tr></table>");
    
        out.print("\n\n<div id='contentDiv' style='width:expression(document.body.clientWidth); height:100%; top:0; left:0; padding-left:5; padding-top:5;'>\n\n<script language='JavaScript'>\n\nvar page_bookmark_mylinks_extra = '';\nvar page_bookmark_mylinks_title = '';\nvar page_bookmark_mylinks_submenu_id = '';\n");

            // Pages flagged as addable register a link in the left frame's last-visited list. The
            // script checks each frame level for null, so the call is skipped when the page is not
            // inside the expected frameset.
            if (context.getPageAddFlag(subMenu)){
                String strLink ="<a class=popupMenu target=rightframe href=\"";
                strLink += context.getPageURL(subMenu);
                strLink += "\">" +
                    "<td onMouseOver=this.style.backgroundColor=\"e4e4e4\"" +
                    " onMouseOut=this.style.backgroundColor=\"\">";
                strLink += context.getPageTitle(subMenu);
                strLink += "</td></a>";

        out.print("\n   page_bookmark_mylinks_submenu_id = '");
        out.print( String.valueOf( context.getPageId(subMenu)) );
        out.print("';\n   var trigoframe = top.frames[0];\n    if (trigoframe != null)\n    {\n        var contentframe = trigoframe.frames[0];\n        if (contentframe != null)\n        {\n           var leftfrm = contentframe.frames[0];\n           if (leftfrm != null\n               && leftfrm.LastVisitedModule != null\n               && leftfrm.LastVisitedModule.instance != null)\n           {\n               leftfrm.LastVisitedModule.instance.addLink('");
        out.print( String.valueOf( subMenu) );
        out.print("', '");
        // The link HTML is escaped for JavaScript because it sits inside a single-quoted argument
        // to addLink.
        out.print( String.valueOf( StringUtils.escapeForJS(strLink)) );
        out.print("');\n           }\n        }\n    }\n");

            }
        out.print("\n\nif (window.parent)\n{\n    if (window.parent.document.getElementById(\"path_of_active_page\"))\n    {\n        window.parent.document.getElementById(\"path_of_active_page\").innerHTML = \"");
        out.print( String.valueOf( sbHtml.toString() ) );
        out.print("\";\n    }\n}\n\n</script>\n\n");
        // Hidden fields expose both the numeric page id and its string id to scripts on the page.
        out.println("<input type=hidden name=pageId value='" + subMenu + "'>");
        out.println("<input type=hidden name=pageStr value='" + context.getPageId(subMenu) + "'>");
            context.getPerfLog().end("Page::Header::" + context.getPageURL(subMenu));	
            context.getPerfLog().begin("Page::Body::" + context.getPageURL(subMenu));
        // A page marked invalid shows only a warning, then resets the flag. The context outlives
        // the request in the session, so without the reset later pages would also be refused.
        if (!context.isValid()){
                   
               
                out.println(context.getGUIContext().getLook().startParagraph(subMenu, "Warning", -1));
                out.println("You do not have privilege to access this page.<br>");
                out.println(context.getGUIContext().getLook().endParagraph());
                context.setValid(true);
                
        } else { 		
        // Exposes two localized messages to client scripts through the global SMARTRENDERER
        // object.
        out.print("\n\n<script>\nfunction smartrenderer()\n{\n  this.SYNC_FAIL_JS = \"");
        out.print( String.valueOf( StringUtils.escapeForJS(context.getMessage(ResourceList.GENERAL_JAVASCRIPT_SYNC_FAIL).toString()) ) );
        out.print("\";\n  this.ITEM_MODIFIED_JS = \"");
        out.print( String.valueOf( StringUtils.escapeForJS(context.getMessage(ResourceList.RENDER_JAVASCRIPT_ITEM_MODIFIED).toString()) ) );
        out.print("\";\n  return this;\n}\n\nvar  SMARTRENDERER = smartrenderer();\n</script>\n");
        out.print("\n\n\n<script language=\"JavaScript\">\nfunction check_status_form(id) {\n    document.status_sch_form.sch_id.value = id;\n    document.status_sch_form.submit();\n    return true;\n}\n</script>\n\n");
        StringUtils.checkString(fuzaoRequest.getParameter("doit"),"-1");
    	
    	
        // The back link adds the feeds main page, labelled as the import console. The button list
        // holding it is rendered after the scroller.
        BackLink backLink = new BackLink(fuzaoRequest);
        ButtonList buttons = new ButtonList();
        buttons.addButton(context, backLink);
        
        backLink.addNewLink(Tools.getURL(context,ResourceList.PAGE_OBJ_FEEDS_MAIN),context.getMessage(ResourceList.DISTRIBUTION_INFO_IMPORT_CONSOLE).toString(),"");
    	
        int intFeedId, intJobId,intRequestId;
        // Each id parameter goes through its own Checks method. request_id is then tested with
        // isRequestIdValid to choose between an immediate load and a load delayed for approval.
        intFeedId = Checks.checkFeedId(fuzaoRequest.getParameter("feed_id"));
        intJobId = Checks.checkJobId(fuzaoRequest.getParameter("job_id"));
        String sParamsDocPath = StringUtils.checkString(fuzaoRequest.getParameter("params_doc_path"),"");
        String sDocStorePath = StringUtils.checkString(fuzaoRequest.getParameter("doc_store_path"),"");
        intRequestId = Checks.checkRequestId(fuzaoRequest.getParameter("request_id"));
        String strOutMessage="";
        String performLoadProcess = "";
     
        // Runs the load only for an existing feed that passes canRunAggregation. Without a valid
        // request id, loadProcess runs now; with one, delayLoadForApproval is used instead. Both
        // return HTML that is shown in the paragraph body.
        try {
                GenCtgFeeFeed obj = GenCtgFeeFeedTable.getById(context,intFeedId);
                if (obj != null) {
                    if (canRunAggregation(context,obj)) {
                        if (!Checks.isRequestIdValid(intRequestId))
                        {
                                performLoadProcess = Aggregation.loadProcess(context,intJobId, sDocStorePath, sParamsDocPath);
                        }
                        else
                            performLoadProcess = Aggregation.delayLoadForApproval(context, intJobId, sDocStorePath, sParamsDocPath, intRequestId);    
                    } else {
                        // A feed whose workflow request forbids the run raises an error instead.
                        // The catch below turns it into HTML, so the page still renders.
                        throw new AustinException(context.getMessage(ResourceList.WEB_ERROR_GUI_SUBVERSION, null));
                    }
                } else { 
                    throw new AustinException(context.getMessage(ResourceList.AGGREGATION_ERROR_NONEXISTANT_FEED,null));
                }
        } catch (Exception ex) {
            // Any failure, from the lookup or from Aggregation, becomes error HTML in the same
            // slot as a successful result, and the page carries on to the footer instead of
            // reaching the outer handler.
            performLoadProcess = UtilBean.showError(context,"",ex);
        }

        out.print("\n\n");
        String sErrMessage = context.getMessage(ResourceList.CATALOG_INFO_LOADING).toString();
        // The paragraph title is the loading message followed by the HTML-escaped file name taken
        // from doc_store_path. An empty path adds nothing after the message.
        out.print( String.valueOf( context.getGUIContext().getLook().startParagraph(subMenu,(new StringBuffer().append(sErrMessage.toString()).append(StringUtils.escapeForHTML(StringUtils.getNameFromPath(sDocStorePath)))).toString(), -1) ) );
        out.print("\n");
        out.print( String.valueOf( performLoadProcess) );
        out.print("\n");
        out.print( String.valueOf( context.getGUIContext().getLook().endParagraph() ) );
        out.print("\n");
        out.print( String.valueOf( context.getGUIContext().getLook().getScroller(subMenu,buttons) ) );
        out.print("\n");
        out.print( String.valueOf( buttons) );
        out.print("\n\n");
        out.print("\n\n\n\n\n");
        out.print("\n");
        out.print("\n");
        out.print("\n");
        out.print("\n\n\n<!-- start footer -->\n\n");

       }
            // Closes the body timer that was opened after the header, for both the warning path
            // and the normal path.
            context.getPerfLog().end("Page::Body::" + context.getPageURL(subMenu));
        out.print("\n\n<script>\nif (null != initialTime)\n{\n  sPerformance = \"[Client (ms): \" + ((new Date()).valueOf() - initialTime) + \"]\\n\";\n}\n");

        // Stopping the timer and updating statistics sit in their own catch, so a failure there
        // only prints a stack trace and does not hand the page to the outer error handler.
        try {
            timer.stop();
            out.println("sPerformance += \"[Server (ms): " + timer.getDiff() +"]\";");
            AustinPerformance.update(subMenu, timer.getDiff());
        } catch(Throwable t) {
            t.printStackTrace();
        }

        out.print("\n// alert(sPerformance);\n</script>\n\n");
        out.println(context.getGUIContext().getLook().displayBottomRow(subMenu));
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

} catch (Throwable t) {

        // Error output is a script that sends the top window to the static error page.
        final String strErrorHtml =
            "<script language=\"JavaScript\">\n" +
            "top.document.location.href = \"" + Tools.getURL(context,ResourceList.PAGE_OBJ_STATIC_ERROR) + "\"\n" +
            "</script>\n";
        String strInternalErrorHtml = strErrorHtml;

        try {
            // Only exceptions other than AustinException are logged, since AustinException is the
            // application's expected error type.
            if (!(t instanceof AustinException)) {
                Logger.getLogger("jsp.footer").error("Not an AustinException", t);
            }
            // The stack trace replaces the redirect only when exception_visible is "true" and the
            // user is an Austin user. Everyone else gets the redirect script.
            if ("true".equals(Configuration.getValue("exception_visible", ""))
                && context.isAustin())
            {
                CharArrayWriter writer = new CharArrayWriter(1000);
                PrintWriter output = new PrintWriter(writer);
                t.printStackTrace(output);
                strInternalErrorHtml = UtilBean.showError(context,writer.toString());
                output.close();
            }
        } catch(Throwable t1) {
        } finally {
            // Printed even when building the detailed error itself fails, because the empty catch
            // above swallows that failure and falls through to this finally.
            out.println(strInternalErrorHtml);
        }
    } finally
    {
        // Cleans up database work left by the page before opening a fresh transaction. The
        // performance log is then dumped inside it and committed. On any failure the transaction
        // is rolled back and logged, and cleanUp runs again either way.
        try {
            context.getDBContext().cleanUp();
            context.getPerfLog().end("Page::" + context.getPageURL(subMenu));
            context.getDBContext().useTransaction();
            context.getPerfLog().dump();
            context.getDBContext().commit();
        } catch (Throwable t1) {

            context.getDBContext().rollback();
            t1.printStackTrace();
            Logger.getLogger("jsp.footer").error("Performance: rollback", t1);
        }
        finally {
            context.getDBContext().cleanUp();
        }

        // Pairs with the registerJSP call above and runs even after an error.
        FuzaoThread.unregisterThread();
    }
    
    // A forward URL can be set on the GUI context during the request. When present, the page
    // forwards there instead of ending normally.
    if ((null != context) && (null != context.getGUIContext()) && context.getGUIContext().isJSPForwardSet())
    {
        StringBuffer sbForwardParams = new StringBuffer("");

        HashMap hmForwardParams = context.getGUIContext().getJSPForwardParams();
        if (null!=hmForwardParams && hmForwardParams.size()>0)
        {
            int iCount = 0;
            // The first entry gets "?" and the rest get "&". For example, a map {a=1, b=2} gives
            // "?a=1&b=2", in the HashMap's iteration order. Keys and values are appended as they
            // are.
            for (Iterator it = hmForwardParams.entrySet().iterator(); it.hasNext();iCount++)
            {
                Map.Entry meEntry = (Map.Entry) it.next();
                String strKey = (String)meEntry.getKey();
                String strValue = (String)meEntry.getValue();
                if (iCount == 0)
                    sbForwardParams.append((new StringBuffer().append("?").append(strKey).append("=").append(strValue).append("")).toString());
                else
                    sbForwardParams.append((new StringBuffer().append("&").append(strKey).append("=").append(strValue).append("")).toString());
            }
        }

        
        // Re-reads the UTF-8 bytes of the query as ISO8859-1, so each byte becomes one character.
        // The URL is then cleared so that a later request on the same session context does not
        // forward again.
        String sForwardURL = context.getGUIContext().getJSPForwardURL() + (new String(sbForwardParams.toString().getBytes("UTF-8"), "ISO8859-1"));
        context.getGUIContext().setJSPForwardURL(null);

              // Drops the page output written so far; the forward can only happen while the
              // buffered response is uncommitted.
              out.clear();
            pageContext.forward( sForwardURL );
            return;
            
    }
    
        out.print("\n");
        out.print("\n");
        out.print("\n");
		
      } catch (Throwable t) {
        // Pops any nested body writers back to the page's original writer before the container
        // renders the exception.
        while (((out != null) && (out != _originalOut))) {
          out = pageContext.popBody();
        }
        ((PageContextImpl) pageContext).handlePageException(t);
      }
    }
}
