/*
 * Serves the page that creates a lookup table from a chosen lookup type, specification and table
 * name, and wraps that form in the shared login, header, body and footer steps every page here
 * uses. A request first gets or creates the session's AustinContext, is forwarded to the login
 * page if that context is not valid, and then passes the page access check. It then writes the
 * HTML head, session-timeout scripts and breadcrumb. After that, a SelectBeanManager gathers the
 * three choices and, once all are complete, the page asks the lookup manager to create the table
 * and commits. A finally block closes the database context, writes the performance log and
 * unregisters the thread. Any forward URL left in the GUI context is then followed after the page
 * has been buffered.
 */
package jsp_servlet._ccd_content;

import com.ibm.ccd.element.interfaces.INode;
import com.ibm.ccd.element.interfaces.ISpec;
import com.ibm.ccd.perf.common.AustinPerformance;
import com.ibm.ccd.perf.common.AustinTimer;

import common.appsvr.current.context.FuzaoRequest;
import common.austinBeans.InputParamsDocBean;
import common.austinBeans.LookupTableBean;
import common.austinBeans.NameValuePairBean;
import common.austinBeans.ScriptBean;
import common.context.AustinContext;
import common.enum_.gen.BasicTypeEnum;
import common.enum_.gen.CatalogAttributeEnum;
import common.enum_.gen.SpecTypeEnum;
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
import common.security.interfaces.ISecurityAccessHandler;
import common.security.interfaces.ISecurityAuthenticationHandler;
import common.security.interfaces.IUserData;
import common.selectBeans.BackLink;
import common.selectBeans.ISelectBean;
import common.selectBeans.SelectBeanManager;
import common.selectBeans.SelectCharset;
import common.selectBeans.SelectDocUpload;
import common.selectBeans.SelectLookupTableInputType;
import common.selectBeans.SelectLookupTableName;
import common.selectBeans.SelectLookupTableSpec;
import common.selectBeans.SelectLookupTableType;
import common.selectBeans.SelectScript;
import common.selectBeans.SelectScriptInputParamsValues;
import common.util.Configuration;
import common.util.Const;
import common.util.FuzaoThread;
import common.util.LocaleUtils;
import common.util.SessionBeanBasket;
import common.util.StringUtils;

import java.io.CharArrayWriter;
import java.io.IOException;
import java.io.PrintWriter;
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

import weblogic.servlet.jsp.JspBase;
import weblogic.servlet.jsp.PageContextImpl;
import weblogic.servlet.jsp.StaleIndicator;

public final class __lkp_add 
    extends JspBase implements StaleIndicator
{
  
	/**
	 * Page id that drives every per-page lookup here: menu, title, URL, access check, activity log
	 * and performance records. It is static, so all instances of the servlet share it.
	 */
	static int subMenu = ResourceList.PAGE_OBJ_LKP_ADD;

static final String cvsHeader="$Header: //depot/dev/release/5_1/gds_wpcpatches/src/java/com/ibm/ccd/content/jsp/lkp_add.jsp#1 $";
static final String cvsTagName="$Name:  $";

  /**
   * Returns null for null input; otherwise each of < > & " ' becomes its entity. For example,
   * `a<b` becomes `a&lt;b`.
   */
  private static String escapeHtml(String s) {
    if (s == null) return null;
    // The initial capacity is the input length; the buffer grows past it when entities are added,
    // e.g. "a<b" needs 6 chars.
    StringBuffer sb = new StringBuffer(s.length());
    for (int i = 0; i < s.length(); i++) {
      char c = s.charAt(i);
      switch (c) {
        case '<': sb.append("&lt;"); break;
        case '>': sb.append("&gt;"); break;
        case '&': sb.append("&amp;"); break;
        case '"': sb.append("&quot;"); break;
        case '\'': sb.append("&#39;"); break;
        default: sb.append(c);
      }
    }
    return sb.toString();
  }

  /**
   * Reports true as soon as the StaleChecker from the servlet context reports the page or any of
   * its five include resources stale against the stored timestamp; false only when all six pass.
   */
  public boolean _isStale() {
    weblogic.servlet.jsp.StaleChecker checker = (weblogic.servlet.jsp.StaleChecker)this.getServletConfig().getServletContext();
    Object tmpChecker = null;
    long lastModified = 0;
    
    if (checker.isResourceStale("/ccd_content/lkp_add.jsp",1112126379000L, "7.0.2.0")) return true;
    if (checker.isResourceStale("/utils/login.jsp.include",1112126361000L, "7.0.2.0")) return true;
    if (checker.isResourceStale("/utils/header.jsp.include",1112126361000L, "7.0.2.0")) return true;
    if (checker.isResourceStale("/utils/menus.jsp.include",1112126361000L, "7.0.2.0")) return true;
    if (checker.isResourceStale("/utils/footer.jsp.include",1112126361000L, "7.0.2.0")) return true;
    if (checker.isResourceStale("/utils/login_footer.jsp.include",1112126361000L, "7.0.2.0")) return true;
  
  return false;
  }

  /**
   * Same six-resource check as _isStale, but static and with the checker passed in, so it can be
   * run without a servlet instance.
   */
  public static boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker checker) {
    Object tmpChecker = null;
    long lastModified = 0;
    
    if (checker.isResourceStale("/ccd_content/lkp_add.jsp",1112126379000L, "7.0.2.0")) return true;
    if (checker.isResourceStale("/utils/login.jsp.include",1112126361000L, "7.0.2.0")) return true;
    if (checker.isResourceStale("/utils/header.jsp.include",1112126361000L, "7.0.2.0")) return true;
    if (checker.isResourceStale("/utils/menus.jsp.include",1112126361000L, "7.0.2.0")) return true;
    if (checker.isResourceStale("/utils/footer.jsp.include",1112126361000L, "7.0.2.0")) return true;
    if (checker.isResourceStale("/utils/login_footer.jsp.include",1112126361000L, "7.0.2.0")) return true;
    
    return false;
  }

  public void _jspService(HttpServletRequest request,
                          HttpServletResponse response)
    throws IOException, ServletException
  {
    this.getServletConfig().getServletContext();
    Object tmpErrorObj = null;
    Object page = this;
    JspFactory _jspxFactory = JspFactory.getDefaultFactory();
    // The 65536-character buffer is what lets the later out.clear() calls drop already written
    // markup before a forward. If the page writes more than that before forwarding, the buffer
    // auto-flushes and the earlier output can no longer be discarded.
    javax.servlet.jsp.PageContext pageContext = _jspxFactory.getPageContext(this, request, response,null, true, 65536, true);
    JspWriter out = pageContext.getOut();
    JspWriter _originalOut = out;
    // Passing true creates the session if there is none, since the AustinContext below is kept in
    // it.
    HttpSession session = request.getSession(true);

    try {
      // This markup and the blank lines that follow go into the buffer first; they are discarded
      // if the page forwards to login.
      out.print("<!-- \n"); 
      out.print("-- Example Corp Confidential\n"); 
      out.print("-- OCO Source Materials\n"); 
      out.print("-- 5724-I68.\n"); 
      out.print("-- (C) Copyright Example Corp. 2000, 2004 - All Rights Reserved.\n"); 
      out.print("-- US Government Users Restricted Rights - Use, duplication or disclosure \n"); 
      out.print("-- restricted by GSA ADP Schedule Contract with Example Corp.\n"); 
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
out.print("\n");
out.print("\n\n");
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
// disable browser caching
response.setHeader("Pragma", "no-cache");
// The three cache headers are set before any output is committed, so every response reaches the
// browser with them.
response.setHeader("Expires", "-1");
response.setHeader("Cache-Control", "no-cache");
out.print("\n\n"); 
out.print("\n\n");
((javax.servlet.ServletResponse)response).setContentType("text/html; charset=" + Const.CHARSET_VALUE);
out.print("\n");

	Object ctx = null;
    // Double-checked lookup: the unsynchronized read covers the common case, and the second read
    // inside the session lock ensures that two concurrent first requests in one session create and
    // store only one AustinContext.
    ctx = (AustinContext)session.getAttribute("ctx");
    if(ctx == null) {
        synchronized(session){
            ctx = (AustinContext)session.getAttribute("ctx");
            if(ctx == null){
                ctx = new AustinContext();
                session.setAttribute("ctx",ctx);
            }
        }
    }

out.print("\n");

    FuzaoRequest fuzaoRequest = new FuzaoRequest(request);
	// Only a non-null value from checkString for trigo_login makes the context initialize itself
	// from this request, for example when login data arrives together with a page link.
	String sTrigoLogin = StringUtils.checkString(fuzaoRequest.getParameter("trigo_login"), null);
	if (null != sTrigoLogin)
	{
		((AustinContext)ctx).initializeContextFromRequest(fuzaoRequest);
	}

    // check validation of context
    if(!((ISecurityAuthenticationHandler)((AustinContext)ctx).getSecurityContext()).isValid())
    {
    	String sForwardURL = null;
    	// The current URI plus query string is kept as the post-login target only for the secure
    	// invoker page or a trigo_login request; otherwise null is stored, clearing any earlier
    	// target.
    	if (subMenu == ResourceList.PAGE_OBJ_SECURE_INVOKER || null != sTrigoLogin)
    	{
	    	StringBuffer sForward = new StringBuffer();
	    	sForward.append(fuzaoRequest.getRequestURI());
	    	if (null != fuzaoRequest.getQueryString())
	    	    sForward.append("?").append(fuzaoRequest.getQueryString());
	    	sForwardURL = sForward.toString();
    	}
		((AustinContext)ctx).getGUIContext().setJSPForwardURL(sForwardURL);
		out.print("\n"); 
        out.clear();
        // The buffer is cleared so the login page starts clean, and the return happens before
        // FuzaoThread.registerJSP, so no perf log or thread registration is left open for the
        // inner finally to close.
        pageContext.forward(weblogic.utils.StringUtils.valueOf(Tools.getURL((AustinContext)ctx,ResourceList.PAGE_OBJ_ENTER_LOGIN)));
        return ;
    }

    // set up context
    try{
        // for threadgroup monitor
        FuzaoThread.registerJSP(((AustinContext)ctx).getPageURL(subMenu));
        // for visit-time analysis
        ((AustinContext)ctx).getPerfLog().reset();
        ((AustinContext)ctx).getPerfLog().begin("Page::"+ ((AustinContext)ctx).getPageURL(subMenu));
        
        // invalidate the object if access denied
	    boolean bAccessDenied =
	            (subMenu != ResourceList.PAGE_OBJ_NO_PRIVILEGE &&
	                subMenu != ResourceList.PAGE_OBJ_SIGN_OUT &&
				    ((ISecurityAccessHandler)((AustinContext)ctx).getSecurityContext()).hasAccess(
				    		ObjectActionInfo.getObjectActionId(((AustinContext)ctx).getPageId(subMenu)+"__view")) == false);
		// These lines lift the denial for a fixed set of pages, so none of them is ever marked
		// invalid by the view check, whatever hasAccess returned.
		bAccessDenied = bAccessDenied && subMenu != ResourceList.PAGE_OBJ_ADM_EFF_COMPANY;
		bAccessDenied = bAccessDenied && subMenu != ResourceList.PAGE_OBJ_RENDERER;
		bAccessDenied = bAccessDenied && subMenu != ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP;
		bAccessDenied = bAccessDenied && subMenu != ResourceList.PAGE_OBJ_SIGN_OUT;

		// Any page whose id starts with HELP_ (indexOf is 0) stays valid even when denied. Other
		// denied pages are only flagged invalid here; the body section reads the flag later and
		// shows a warning in place of the form.
		if (bAccessDenied || (((AustinContext)ctx).getPageAustinOnlyFlag(subMenu) && !((AustinContext)ctx).isAustin()))
		{
			String sPageName = ((AustinContext)ctx).getPageId(subMenu);
			if (0 != sPageName.indexOf("HELP_"))
			{
	            ((AustinContext)ctx).setValid(false);
	        }
	    }
	    ((AustinContext)ctx).getGUIContext().setCurrentSubMenu(subMenu);
	        
        // Captured once so the activity log below can record this company id for users for whom
        // isAustin() is true.
        int gCompId = ((AustinContext)ctx).getCompanyId();

out.print("\n\n");
out.print("\n"); 
out.print("\n"); 
out.print("<!-- \n"); 
out.print("-- Example Corp Confidential\n"); 
out.print("-- OCO Source Materials\n"); 
out.print("-- 5724-I68.\n"); 
out.print("-- (C) Copyright Example Corp. 2000, 2004 - All Rights Reserved.\n"); 
out.print("-- US Government Users Restricted Rights - Use, duplication or disclosure \n"); 
out.print("-- restricted by GSA ADP Schedule Contract with Example Corp.\n"); 
out.print("--> \n"); 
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
out.print("\n"); 
out.print("\n"); 
out.print("<!-- i18n_begin by devA, 2004-07-19 -->\n"); 
out.print("\n"); 
out.print("<script src=\"/js/includefiles/js/tools_js_include.jsp\"></script>\t\n"); 
out.print("<!-- i18n_end by devA, 2004-07-19 -->\n"); 
out.print("\n"); 
out.print("\n");
out.print("\n");
 
		// font when displaying edit values
		String sExtraFont = "";
		// With GB18030_enabled set to on, a font-family style is added to the popup cell built by
		// the show() script; the default "off" leaves it empty.
		if(Configuration.getValue("GB18030_enabled", "off").equals("on")) {
			sExtraFont = "style=\"font-family:\u5b8b\u4f53-18030\"";
		}


out.print("\n");
out.print("\n"); 
// Client render time in the footer is measured from initialTime; the same assignment after the
// popup script resets it.
out.print("<script>var initialTime = (new Date()).valueOf();</script>\n"); 
out.print("\n"); 
out.print("\n<script language=\"JavaScript\">\n"); 
out.print("    var pagectx = new Object();\n"); 
out.print("    // i18n_begin by devB, 2004-07-12\n"); 
out.print("    var oPopup = window.createPopup();\n"); 
out.print("function show(obj)\n"); 
out.print("{   \n"); 
out.print("    \n"); 
out.print("    var display='<table><tr><td nowrap "); 
out.print( sExtraFont);
out.print(" style=\"BORDER-RIGHT: black 1px solid; PADDING-RIGHT: 0px; BORDER-TOP: black 1px solid; PADDING-LEFT: 0px; FILTER: progid:DXImageTransform.Microsoft.Gradient(GradientType=0, StartColorStr=#F3F3D8, EndColorStr=#FFFFFF); LEFT: 0px; PADDING-BOTTOM: 0px; FONT: 10pt; BORDER-LEFT: black 1px solid;  PADDING-TOP: 0px; BORDER-BOTTOM: black 1px solid; POSITION: absolute; TOP: 0px; \"/>';     \n"); 
out.print("    display+=obj.options[obj.selectedIndex].text;\n"); 
out.print("    display+='</td></tr></table>';\n"); 
out.print("    oPopup.document.body.innerHTML =display; \n"); 
out.print("    var popupBody = oPopup.document.body; \n"); 
out.print("    // The following popup object is used only to detect what height the\n"); 
out.print("    // displayed popup object should be using the scrollHeight property.\n"); 
out.print("    // This is important because the size of the popup object varies\n"); 
out.print("    // depending on the length of the definition text. This first\n"); 
out.print("    // popup object is not seen by the user.\n"); 
out.print("    oPopup.show(0, 0, 0, 25); \n"); 
out.print("    var realWidth= popupBody.scrollWidth;\n"); 
out.print("    // Hides the dimension detector popup object.\n"); 
out.print("    oPopup.hide(");
out.print("); \n"); 
out.print("    \n"); 
out.print("    var lefter2 = event.offsetY+");
out.print( "0" );
out.print(";\n"); 
out.print("    var topper2 = event.offsetX+");
out.print( "0" );
out.print("; \n"); 
out.print("    oPopup.show(topper2, lefter2,realWidth, 25, obj);\n"); 
out.print("}\n"); 
out.print("//i18n_end\n"); 
out.print("</script>\n"); 
out.print("\n"); 
out.print("\n<script>var initialTime = (new Date()).valueOf();</script>\n"); 
// The timer is stopped in the footer, and its difference is both printed as server time and passed
// to AustinPerformance.update for this subMenu.
AustinTimer austinTimerHdr = new AustinTimer();


    // switch the locale if one is requested
    if(null != fuzaoRequest.getParameter("locale")){
        // Splits the locale parameter on underscores into at most three parts, e.g. "fr_CA" gives
        // language fr, country CA and an empty variant; a plain "de" leaves country and variant
        // empty.
        String sOrigLocale = fuzaoRequest.getParameter("locale");
        StringTokenizer st = new StringTokenizer(sOrigLocale, "_");
        String language = "";
		String country   = "";
		String variant   = "";
		if (st.hasMoreTokens()) {
			language = st.nextToken();
			if (st.hasMoreTokens()) {
				country = st.nextToken();
				if (st.hasMoreTokens()) {
					variant = st.nextToken();
				}
			}
		}
		((AustinContext)ctx).getLocaleContext().setLocale(new Locale(language, country, variant));
    }

    // check the log flag and record to database
    if(1 == (1 & ((IUserData)((AustinContext)ctx).getSecurityContext()).getLogFlag()))
    {
        // Reached only when the lowest bit of the user's log flag is set, e.g. flag 3 logs the
        // visit and flag 2 does not; the row is inserted with the context's own database handling.
        GenSecLogUseractivity genLog = null;
		int mUserId = ((IUserData)((AustinContext)ctx).getSecurityContext()).getUserId();
		// store the company id of the user into database
		int  mCompId    = ((AustinContext)ctx).isAustin() ? gCompId
			                                          : ((IUserData)((AustinContext)ctx).getSecurityContext()).getCompanyId();
        // The company id comes from the context for users for whom isAustin() is true, and from
        // the user's own record for everyone else.
        genLog = new GenSecLogUseractivity(mUserId, mCompId, subMenu, new java.util.Date());
        GenSecLogUseractivityTable.insert((AustinContext)ctx,genLog);
    }

    ((AustinContext)ctx).getLocalContext().setPage(subMenu);

    ((AustinContext)ctx).getPerfLog().begin("Page::Header::"+ ((AustinContext)ctx).getPageURL(subMenu));


    String sLook = ""; 
    if(null != fuzaoRequest.getParameter("display_look"))
    {
        // The look is rebuilt before the head is written, because the stylesheet and the paragraph
        // markup below both come from getLook().
        sLook = fuzaoRequest.getParameter("display_look");
        ((AustinContext)ctx).getGUIContext().buildLook(sLook);
    }

out.print("\n\n<html "); 
// Adds dir="RTL" to the html tag for locales that LocaleUtils treats as bidirectional.
if(LocaleUtils.isBidiRegion(((AustinContext)ctx).getLocaleContext().getLocale())){
out.print(" dir=\"RTL\" "); 
}
out.print(">\n"); 
out.print("<head>\n"); 
out.print("<title>"); 
out.print( Tools.displayTitle((AustinContext)ctx,subMenu) );
out.print("</title>\n"); 
out.print("<LINK rel=\"stylesheet\" type=\"text/css\" href=\"/help/HelpStyle.css\">\n"); 
out.print("<meta http-equiv=\"Content-Type\" content=\"text/html; charset=");
out.print( Const.CHARSET_VALUE);
out.print("\">\n"); 
out.print("\n"); 
out.print( UtilBean.getHeadFont() );
out.print("\n"); 
out.print("<script src=\"/js/tools.js\"></script>\n"); 
out.print("\n"); 
out.print("\n<script type=\"text/javascript\" src=\"/menu4/js/poslib.js\"></script>\n"); 
out.print("<script type=\"text/javascript\" src=\"/menu4/js/scrollbutton.js\"></script>\n"); 
out.print("<script type=\"text/javascript\" src=\"/menu4/js/menu4.js\"></script>\n"); 
out.print("\n"); 
out.print("<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winclassic.css\" />\n"); 
out.print("<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winxp.css\" />\n"); 
out.print("\n"); 
out.print("<script>\n"); 
out.print("function nyi() { alert('not yet implemented');}\n"); 
out.print("Menu.prototype.cssFile = \"/menu4/skins/winxp.css\";\n"); 
out.print("//Menu.prototype.mouseHoverDisabled = true;\n"); 
out.print("Menu.prototype.showTimeout = 250;\n"); 
out.print("Menu.prototype.closeTimeout = 250;\n"); 
out.print("</script>\n"); 
out.print("\n"); 
out.print("\n\n"); 
out.print("\n"); 
out.print( ((AustinContext)ctx).getGUIContext().getLook().getStyleSheet() );
out.print("\n\n"); 
out.print( UtilBean.getAppFont((AustinContext)ctx) );
out.print("\n\n"); 
// Falls back to 1800 seconds when max_inactive_interval is missing or not an int; the reminder is
// a sixth of it, e.g. 300 s, so the prompt is scheduled at (1800-300)*1000 = 1500000 ms and the
// message says 300/60 = 5 minutes.
int iTimeout = StringUtils.checkInt(Configuration.getValue("max_inactive_interval"), 1800);
int iTimeoutReminder = iTimeout / 6;

out.print("\n"); 
out.print("<script language=\"JavaScript\">\n"); 
out.print("\n\n"); 
out.print("    setLastPostTime();\n"); 
out.print("    function resetTrigoSessionIE4()\n"); 
out.print("    {\n"); 
out.print("        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n"); 
out.print("        if (timeSinceLastPost >= "); 
out.print( (iTimeout-iTimeoutReminder)*1000);
out.print(")\n"); 
out.print("        {\n"); 
out.print("            if (window.confirm(\""); 
// The message is escaped once because it sits directly inside a double-quoted JavaScript string.
out.print( common.util.StringUtils.escapeForJS(String.valueOf(((AustinContext)ctx).getMessage(ResourceList.GENERAL_INFO_SESSION_TIME_OUT,new Object[]{ (iTimeoutReminder/60)+"" }))));
out.print("\"))\n"); 
out.print("            {\n"); 
out.print("                var f = document.reset_session_form;\n"); 
out.print("                f.submit();\n"); 
out.print("                window.setTimeout(\"resetTrigoSessionIE4()\", "); 
out.print( (iTimeout-iTimeoutReminder)*1000);
out.print(");\n"); 
out.print("            }\n"); 
out.print("        }\n"); 
out.print("        else\n"); 
out.print("        {\n"); 
out.print("            window.setTimeout(\"resetTrigoSessionIE4()\", "); 
out.print( (iTimeout-iTimeoutReminder)*1000);
out.print("-timeSinceLastPost);\n"); 
out.print("        }\n"); 
out.print("    }\n"); 
out.print("\n"); 
out.print("    function resetTrigoSessionPopup(a) {\n"); 
out.print("        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n"); 
out.print("        if (timeSinceLastPost >= "); 
out.print( (iTimeout-iTimeoutReminder)*1000);
out.print(")\n"); 
out.print("        {\n"); 
out.print("            h = 100;\n"); 
out.print("            w = 100;\n"); 
out.print("            y = (screen.availHeight) ? (screen.availHeight-h)/2 : 0;\n"); 
out.print("            x = (screen.availWidth) ? (screen.availWidth-w)/2 : 0;\n"); 
out.print("            settings = 'height=' + h + ',width=' + w + ',top=' + y + ',left=' + x + ',resizable'\n"); 
out.print("                \n"); 
out.print("            reset_session_window = openTrigoPopupWin(\"/blank.html\", h, w, y, x);\n"); 
out.print("            reset_session_window.document.writeln('<html><body>');\n"); 
out.print("            reset_session_window.document.writeln('<form name=reset_session_form action=\"/blank.jsp\"></form>');\n"); 
out.print("            reset_session_window.document.writeln('<script language=\"JavaScript\">');\n"); 
out.print("            reset_session_window.document.writeln('    if (window.confirm(\""); 
// Escaped twice because the text sits inside a JS string that is itself written, through a
// single-quoted writeln argument, into the popup's script, so it passes through two rounds of
// string parsing.
out.print( common.util.StringUtils.escapeForJS(common.util.StringUtils.escapeForJS(String.valueOf(((AustinContext)ctx).getMessage(ResourceList.GENERAL_INFO_SESSION_TIME_OUT,new Object[]{ (iTimeoutReminder/60)+"" })))));
out.print("\"))');\n"); 
out.print("            reset_session_window.document.writeln('    {');\n"); 
out.print("            reset_session_window.document.writeln('        document.reset_session_form.submit();');\n"); 
out.print("            reset_session_window.document.writeln('        opener.setTimeout(\"resetTrigoSessionPopup()\", "); 
out.print( (iTimeout-iTimeoutReminder)*1000);
out.print(");');\n"); 
out.print("            reset_session_window.document.writeln('    }');\n"); 
out.print("            reset_session_window.document.writeln('<\\/script>');\n"); 
out.print("            reset_session_window.document.writeln('</body></html>');\n"); 
out.print("            reset_session_window.close();\n"); 
out.print("        }\n"); 
out.print("        else\n"); 
out.print("        {\n"); 
out.print("            window.setTimeout(\"resetTrigoSessionPopup()\", "); 
out.print( (iTimeout-iTimeoutReminder)*1000);
out.print("-timeSinceLastPost);\n"); 
out.print("        }\n"); 
out.print("    }\n"); 
out.print("\n"); 
// IE4 submits the reset form into a hidden iframe; other browsers use a small popup that submits
// and closes itself. Both re-arm their timer from the time since the last post.
out.print("    if (IE4)\n"); 
out.print("    {\n"); 
out.print("        document.writeln(\"<iframe src='/blank.html' application=yes height=0 width=0 name=hidden_frame_for_reset_session_form></iframe>\");\n"); 
out.print("        document.writeln(\"<form name=reset_session_form method=get target=hidden_frame_for_reset_session_form \");\n"); 
out.print("        document.writeln(\" action='/blank.jsp'></form>\");\n"); 
out.print("        window.setTimeout(\"resetTrigoSessionIE4()\", "); 
out.print( (iTimeout-iTimeoutReminder)*1000);
out.print(");\n"); 
out.print("    }\n"); 
out.print("    else\n"); 
out.print("    {\n"); 
out.print("        window.setTimeout(\"resetTrigoSessionPopup()\", "); 
out.print( (iTimeout-iTimeoutReminder)*1000);
out.print(");\n"); 
out.print("    }\n"); 
out.print("</script>\n"); 
out.print("\n"); 
out.print("<script type=\"text/javascript\" src=\"/js/coolbuttons.js\"></script>\n"); 
out.print("\n"); 
out.print( UtilBean.getToolbarPos((AustinContext)ctx) );
out.print("\n"); 
out.print("\n"); 
out.print("<script type=\"text/javascript\" src=\"/js/dockbar.js\"></script>\n"); 
out.print("\n"); 
out.print("<style type=\"text/css\">\n"); 
out.print(".coolButton\t{width: 20; height: 20; margin: 1px;}\n"); 
out.print("</style>\n"); 
out.print("\n"); 
out.print("</head>\n"); 
out.print("\n"); 
out.print("<body bgcolor=\"#ffffff\" TOPMARGIN=\"0\" LEFTMARGIN=\"0\" RIGHTMARGIN=\"0\" MARGINWIDTH=\"0\" MARGINHEIGHT=\"0\" scroll=\"no\" onload='doInitialStuff();'>\n"); 

// breadcrumb path of the active page, built from the menu hierarchy
StringBuffer writebuf = new StringBuffer();	
StringBuffer writebuf_2 = new StringBuffer();	

// The breadcrumb starts with the current menu's main page as plain bold text that takes the
// remaining width.
TopMenu2 tm = ((AustinContext)ctx).getMenu(subMenu);

IColorScheme iColorScheme = ((AustinContext)ctx).getGUIContext().getColorScheme(tm.getColorSchemeName());


writebuf.append("<table cellspacing=0 cellpadding=1 border=0> <tr> ");
writebuf_2.append("<td valign='middle' nowrap style='font-size:7pt' width='100%'>");
writebuf_2.append("<b><font color='#111111'>");
writebuf_2.append(tm.getMainPageName((AustinContext)ctx));
writebuf_2.append("</font></b></td>");


// Walks up the parent chain, building each ancestor's linked cell plus separator and putting it
// before what was built so far. For a chain Root > Lookups > this page, the result reads Root,
// separator, Lookups, separator, this page. Only the topmost menu uses getName(); the others use
// getMainPageName().
while(tm.getParentMenu()!=null){
		tm = tm.getParentMenu();
		String titleName = null==tm.getParentMenu() ? tm.getName() : tm.getMainPageName((AustinContext)ctx);
		StringBuffer writebuf_tmp = writebuf_2;
		writebuf_2 = new StringBuffer();	
		writebuf_2.append("<td valign='middle' nowrap style='font-size:7pt'><a target=rightframe href='"+ ((AustinContext)ctx).getPageURL(tm.getMainPageId())+"'>");
		writebuf_2.append("<b><font color='#111111'>");
		writebuf_2.append(titleName);
		writebuf_2.append("</font></b></a></td>");
		writebuf_2.append(
			"<td valign='middle'>"+(iColorScheme.getSeparatorImgTag((AustinContext)ctx))+
			"</td>");
		writebuf_2.append(writebuf_tmp);
} //end while
writebuf.append(writebuf_2);
writebuf.append( (String)"</tr></table>");

out.print("\n\n"); 
out.print("<div id='contentDiv' style='width:expression(document.body.clientWidth); height:100%; top:0; left:0; padding-left:5; padding-top:5;'>\n"); 
out.print("\n"); 
out.print("<script language='JavaScript'>\n"); 
out.print("\n"); 
out.print("var page_bookmark_mylinks_extra = '';\n"); 
out.print("var page_bookmark_mylinks_title = '';\n"); 
out.print("var page_bookmark_mylinks_submenu_id = '';\n"); 
// Only pages whose add flag is set register a bookmark link with the left frame's
// LastVisitedModule; each frame step is null-checked, so a page outside the usual frameset skips
// it.
if (((AustinContext)ctx).getPageAddFlag(subMenu))
{
	String sBookmarkURL =
		"<a class=popupMenu target=rightframe href=\"" +
		((AustinContext)ctx).getPageURL(subMenu) +
		"\">" +
		"<td onMouseOver=this.style.backgroundColor=\"e4e4e4\" onMouseOut=this.style.backgroundColor=\"\">" +
		((AustinContext)ctx).getPageTitle(subMenu) +
		"</td></a>";
		
out.print("\n   page_bookmark_mylinks_submenu_id = '"); 
out.print(((AustinContext)ctx).getPageId(subMenu));
out.print("';\n"); 
out.print("   var trigoframe = top.frames[0];\n"); 
out.print("    if (trigoframe != null)\n"); 
out.print("    {\n"); 
out.print("        var contentframe = trigoframe.frames[0];\n"); 
out.print("        if (contentframe != null)\n"); 
out.print("        {\n"); 
out.print("           var leftfrm = contentframe.frames[0];\n"); 
out.print("           if (leftfrm != null\n"); 
out.print("               && leftfrm.LastVisitedModule != null\n"); 
out.print("               && leftfrm.LastVisitedModule.instance != null)\n"); 
out.print("           {\n"); 
out.print("               leftfrm.LastVisitedModule.instance.addLink('"); 
out.print(subMenu);
out.print("', '"); 
out.print( StringUtils.escapeForJS(sBookmarkURL));
out.print("');\n"); 
out.print("           }\n"); 
out.print("        }\n"); 
out.print("    }\n"); 
out.print(""); 
} // end if
out.print("\n"); 
out.print("\n"); 
out.print("if (window.parent)\n"); 
out.print("{\n"); 
out.print("    if (window.parent.document.getElementById(\"path_of_active_page\"))\n"); 
out.print("    {\n"); 
out.print("        window.parent.document.getElementById(\"path_of_active_page\").innerHTML = \""); 
// The breadcrumb markup uses single-quoted attributes, so it can be placed inside this
// double-quoted JavaScript literal that fills the parent's path_of_active_page element.
out.print( writebuf.toString());
out.print("\";\n"); 
out.print("    }\n"); 
out.print("}\n"); 
out.print("\n"); 
out.print("</script>\n"); 
out.print("\n"); 

				// Both the numeric id and the string id of the page are written as hidden inputs
				// after the header scripts.
				out.println( "<input type=hidden name=pageId value='" + subMenu + "'>");
				out.println( "<input type=hidden name=pageStr value='" + ((AustinContext)ctx).getPageId(subMenu) + "'>");
			

((AustinContext)ctx).getPerfLog().end("Page::Header::"+ ((AustinContext)ctx).getPageURL(subMenu));
// header code used in every page ends here.

((AustinContext)ctx).getPerfLog().begin("Page::Body::"+ ((AustinContext)ctx).getPageURL(subMenu));
// body code used in every page begins here.

// check if user access valid page with invalid context
if(!((AustinContext)ctx).isValid()){
		 // Shown when the access check above marked the context invalid; the whole lookup form and
		 // its actions are skipped.
		 String sBodyTitle = "";
		sBodyTitle = "Warning";
		out.println( ((AustinContext)ctx).getGUIContext().getLook().startParagraph(subMenu, sBodyTitle,-1));
		out.println("You do not have privilege to access this page.<br>");
		out.println( ((AustinContext)ctx).getGUIContext().getLook().endParagraph());

	// turn the valid flag on again, footer will need it to display correctly
	((AustinContext)ctx).setValid(true);
}
else
{

out.print("\n\n"); 
out.print("<script>\n"); 
out.print("function smartrenderer()\n"); 
out.print("{\n"); 
out.print("  this.SYNC_FAIL_JS = \""); 
// Both messages are escaped for JS because they are placed inside double-quoted script strings.
out.print( StringUtils.escapeForJS(((AustinContext)ctx).getMessage(ResourceList.GENERAL_JAVASCRIPT_SYNC_FAIL).toString()));
out.print("\";\n"); 
out.print("  this.ITEM_MODIFIED_JS = \""); 
out.print( StringUtils.escapeForJS(((AustinContext)ctx).getMessage(ResourceList.RENDER_JAVASCRIPT_ITEM_MODIFIED).toString()));
out.print("\";\n"); 
out.print("  return this;\n"); 
out.print("}\n"); 
out.print("\n"); 
out.print("var  SMARTRENDERER = smartrenderer();\n"); 
out.print("</script>\n"); 
// javascripts defined here

out.print("\n\n"); 
out.print("<script language='JavaScript'>\n"); 
out.print("\n"); 
// Copies the spec chosen in lookup_table_spec_sel_form into edit_spec_form and refuses to submit
// while it is still -1.
out.print("function edit_spec()\n"); 
out.print("{\n"); 
out.print("    var f = document.edit_spec_form;\n"); 
out.print("    var f2 = document.lookup_table_spec_sel_form;\n"); 
out.print("    f.doit.value = \"edit\";\n"); 
out.print("    f.specid.value = getSelectedValue(f2.dd_sel).value;\n"); 
out.print("    if (f.specid.value == -1)\n"); 
out.print("    {\n"); 
out.print("        showError(\""); 
out.print( ((AustinContext)ctx).getMessage(ResourceList.LOOKUP_INFO_SELECT_VALID_SPECIFICATION).toString());
out.print("\");\n"); 
out.print("        return;\n"); 
out.print("    }\n"); 
out.print("\n"); 
out.print("    f.submit();\n"); 
out.print("}\n"); 
out.print("\n"); 
out.print("function new_spec()\n"); 
out.print("{\n"); 
out.print("    var f = document.new_spec_form;\n"); 
out.print("    f.doit.value = \"new_with_type\";\n"); 
out.print("    f.submit();\n"); 
out.print("}\n"); 
out.print("\n"); 
out.print("</script>\n"); 
out.print("\n"); 
out.print("\n\n"); 

   // main page content starts here

    ((AustinContext)ctx).getDBContext().useTransaction();

    // read request parameters from previous page
    // save it for "back" linking
    BackLink backlink = new BackLink(fuzaoRequest);

    // Defaults to "-1" when the doit parameter is absent.
    String sActionToPerform = StringUtils.checkString(fuzaoRequest.getParameter("doit"),"-1");

    // load the beans from the session
    ScriptBean scrBean = SessionBeanBasket.getScriptBean((AustinContext)ctx, 15);
    // The lookup table bean comes from the session basket and is shared by the select beans built
    // below, so choices made on earlier requests carry over until they are changed.
    LookupTableBean lkpTableBean = SessionBeanBasket.getLookupTableBean((AustinContext)ctx);
    NameValuePairBean feedCharset = SessionBeanBasket.getFeedCharset((AustinContext)ctx);
   
    
    InputParamsDocBean inputParamsDocBean = SessionBeanBasket.getInputParamsDocBean((AustinContext)ctx);

    SelectLookupTableName selectLkpTblName = new SelectLookupTableName((AustinContext)ctx,lkpTableBean,((AustinContext)ctx).getMessage(ResourceList.LOOKUP_INFO_LOOKUP_TABLE).toString());
    SelectLookupTableType selectLkpTblType = new SelectLookupTableType((AustinContext)ctx,lkpTableBean);
    SelectLookupTableSpec selectLkpTblSpec = new SelectLookupTableSpec((AustinContext)ctx,lkpTableBean,((AustinContext)ctx).getMessage(ResourceList.SELECTBEANS_INFO_SPEC).toString());
	SelectLookupTableInputType selectLkpTableInputTypeDoc = new SelectLookupTableInputType((AustinContext)ctx,lkpTableBean);
	SelectScript selectScriptDoc = new SelectScript((AustinContext)ctx, scrBean,1);
    SelectScriptInputParamsValues selectScriptInputParamsValuesDoc = new SelectScriptInputParamsValues((AustinContext)ctx, inputParamsDocBean);
	SelectCharset selectCharset = new SelectCharset((AustinContext)ctx,feedCharset);
	SelectDocUpload selectDocument = new SelectDocUpload((AustinContext)ctx,lkpTableBean,
        Tools.getURL((AustinContext)ctx,ResourceList.PAGE_OBJ_LKP_IMPORT_RES));
     selectDocument.lkp_add = true;       
    
    String sTempInput = null;
    // The table name from the request is written straight into the bean before the manager runs,
    // so the name bean sees it on this request.
    sTempInput = fuzaoRequest.getParameter("sel_lookup_table_name");
    String sTempInput2 = fuzaoRequest.getParameter("sel_lookup_table_input_type_value");

    if(null != sTempInput) {
		lkpTableBean.setName( sTempInput);
	}
	if(null != sTempInput2) {
		// The input-type bean reads its own selection from the request only when its value
		// parameter was sent.
		selectLkpTableInputTypeDoc.doSelect(fuzaoRequest);
    } 

	// The order of these beans is the order the manager handles and renders them; the name bean is
	// marked as the key.
	ISelectBean farray[] = new ISelectBean[] {
		selectLkpTblType,
		selectLkpTblSpec,
        selectLkpTblName// key
	};

	// The manager gets the request and this page id, and isComplete() below gates the create step
	// on all three beans having values.
	SelectBeanManager sbm = new SelectBeanManager((AustinContext)ctx,fuzaoRequest,subMenu,((AustinContext)ctx).getMessage(ResourceList.LOOKUP_INFO_LOOKUP_TABLE_CREATE).toString(),"",false,farray);
    String errorsAtFrom = "";
    // perform operation
    if(sbm.isComplete())
	{
		int iSpecId = 0;
		// The spec bean stores the spec id as a string; a non-numeric value throws here and ends
		// up in the error handler below, which writes the error-page script.
		iSpecId = Integer.parseInt(lkpTableBean.getLkpSpec());
		ISpec iSpecImpl = ((AustinContext)ctx).getCatalogMgr().getSpecById(iSpecId);
		
		String lkpTableString = lkpTableBean.getLkpType();

		INode iPrimaryKey = null;
					// The primary key node is looked up ahead of the type branch because only the
					// range-table branch reads it.
					iPrimaryKey = iSpecImpl.getINode(iSpecImpl.getPrimaryKeyAttribute());

        // create a new lookup table unless it is a range table
		if ( !lkpTableBean.getLkpType().equals( ((common.enum_.Enum)CatalogAttributeEnum.LOOKUP_STRING_RANGE_ENUM).db) &&
			 !lkpTableBean.getLkpType().equals( ((common.enum_.Enum)CatalogAttributeEnum.LOOKUP_NUMBER_RANGE_ENUM).db)
		   )
		{
					// Refuses a name the lookup manager already knows, so a repeated submit shows
					// an error instead of a second table.
					if ( ((AustinContext)ctx).getLkpMgr().exists(lkpTableBean.getName()) )
					{
						// The name is escaped before it goes into the HTML message, because it
						// comes from request input.
						out.println( UtilBean.showError((AustinContext)ctx,errorsAtFrom+
						((AustinContext)ctx).getMessage(ResourceList.LOOKUP_INFO_LOOKUP_TABLE_NAME_EXISTS,new Object[]{escapeHtml(lkpTableBean.getName())}).toString()));
					}
					else
					{
						((AustinContext)ctx).getLkpMgr().newLookupTable( lkpTableBean.getName(), iSpecImpl,
																								  lkpTableString );
						((AustinContext)ctx).getDBContext().commit();
						// The commit runs before the success message is printed, so a failing
						// commit leads to the error handler and no success text appears.
						out.println( UtilBean.showResult((AustinContext)ctx,errorsAtFrom+
						((AustinContext)ctx).getMessage(ResourceList.LOOKUP_INFO_LOOKUP_TABLE_CREATED_SUCCESSFULLY,new Object[]{escapeHtml(lkpTableBean.getName())}).toString()));		
					}
		}
		// range tables need a string primary key
		else if ( iPrimaryKey.getAttrType() != BasicTypeEnum.STRING_ENUM)
		{			
				// For the two range types no table is created here; the page only shows this error
				// when the spec's primary key is not a string, and prints nothing when it is.
				out.println( UtilBean.showError((AustinContext)ctx,errorsAtFrom+
				  ((AustinContext)ctx).getMessage(ResourceList.LOOKUP_INFO_PRIMARY_KEY_FOR_LOOKUP_TABLE).toString()));
		}
	}//end if

    // The manager form and back link are rendered on every request, so a success or error message
    // appears above the form.
    out.write(sbm.render(subMenu,((AustinContext)ctx).getMessage(ResourceList.LOOKUP_INFO_CREATE_LOOKUP_TABLE).toString(),""));
 out.write(backlink.displayBackTable((AustinContext)ctx));
out.print("\n"); 
out.print("\n"); 
// The form is submitted by new_spec(), which opens the spec tree on a new lookup-type spec; the
// back link lets the user return to this page with the current parameters.
out.print("<form method='post' name='new_spec_form' action='"); 
out.print( Tools.getURL((AustinContext)ctx, ResourceList.PAGE_OBJ_SPEC_TREE) );
out.print("' onsubmit='return true'>\n"); 
out.print("<input type=hidden name=doit value='new_with_type'>\n"); 
out.print("<input type=hidden name=spec_type value='"); 
out.print( ((common.enum_.Enum)SpecTypeEnum.LKP_SPEC_ENUM).db);
out.print("'>\n"); 
out.print( backlink.addNewLink(Tools.getURL((AustinContext)ctx, subMenu), ((AustinContext)ctx).getMessage(ResourceList.LOOKUP_INFO_IMPORT_LOOKUP_TABLE).toString(), BackLink.makeHiddenOutOfRequestParameters(fuzaoRequest)).getIntoForm());
out.print("\n"); 
out.print("</form>\n"); 
out.print("\n"); 
// The form is submitted by edit_spec() after it puts the selected spec id in place of the -1
// default.
out.print("<form method='post' name='edit_spec_form' action='"); 
out.print( Tools.getURL((AustinContext)ctx, ResourceList.PAGE_OBJ_SPEC_TREE) );
out.print("' onsubmit='return true'>\n"); 
out.print("<input type=hidden name=doit value='edit'>\n"); 
out.print("<input type=hidden name=specid value=-1>\n"); 
out.print( backlink.addNewLink(Tools.getURL((AustinContext)ctx, subMenu), ((AustinContext)ctx).getMessage(ResourceList.LOOKUP_INFO_IMPORT_LOOKUP_TABLE).toString(), BackLink.makeHiddenOutOfRequestParameters(fuzaoRequest)).getIntoForm());
out.print("\n"); 
out.print("</form>\n"); 
out.print("\n"); 
out.print("\n"); 
out.print("\n"); 
out.print("\n"); 
out.print("\n"); 
out.print("\n\n\n"); 
out.print("<!-- start footer -->\n"); 
out.print("\n"); 

} // end else for footer validation

((AustinContext)ctx).getPerfLog().end("Page::Body::"+ ((AustinContext)ctx).getPageURL(subMenu));
out.print("\n\n"); 
out.print("<script>\n"); 
out.print("if (null != initialTime)\n"); 
out.print("{\n"); 
out.print("  sPerformance = \"[Client (ms): \" + ((new Date()).valueOf() - initialTime) + \"]\\n\";\n"); 
out.print("}\n"); 
// Timing failures are only printed, so they never stop the footer from being written.
try {
    austinTimerHdr.stop();
    out.println("sPerformance += \"[Server (ms): " + austinTimerHdr.getDiff() + "]\";");
    AustinPerformance.update(subMenu, austinTimerHdr.getDiff());
} catch (Throwable t) {
    t.printStackTrace();
}
out.print("\n"); 
out.print("// alert(sPerformance);\n"); 
out.print("</script>\n"); 
out.print("\n"); 
// The bottom row is written for both the warning and the normal body, which is why the valid flag
// was restored after the warning.
out.println( ((AustinContext)ctx).getGUIContext().getLook().displayBottomRow(subMenu));
out.print("       \n\n"); 
out.print("</body>\n"); 
out.print("</html>\n"); 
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

    // main page content ends here
    } catch(Throwable e) {
    // By default the error output is a script that sends the top window to the static error page.
    StringBuffer sbError = new StringBuffer();

    sbError.append("<script language=\"JavaScript\">");
    sbError.append("\ntop.document.location.href = \""+ Tools.getURL((AustinContext)ctx,ResourceList.PAGE_OBJ_STATIC_ERROR)+"\"\n");
    sbError.append("</script>\n");

    try {
        if( !(e instanceof AustinException) ){
            Logger.getLogger("jsp.footer").error("Not an AustinException", e);
        }
        // When exception_visible is "true" and isAustin() is true for the context, the stack trace
        // is shown in an error box in place of the redirect script.
        if("true".equals(Configuration.getValue("exception_visible", "")) && ((AustinContext)ctx).isAustin()){
            CharArrayWriter cw = new CharArrayWriter(1000);
            PrintWriter pw = new PrintWriter(cw);
            e.printStackTrace(pw);
            sbError = new StringBuffer(UtilBean.showError((AustinContext)ctx,cw.toString()));
            pw.close();
        }
    } catch (Throwable t) {
    } finally {
        // Printed in finally, so even a failure while logging or formatting still leaves output
        // for the browser.
        out.println(sbError.toString());
    }
 } finally {
 // The page transaction is cleaned up first, then a separate transaction is opened only to dump
 // the performance log and commit; if that fails it is rolled back, and cleanUp runs again in
 // every case.
 try {
 ((AustinContext)ctx).getDBContext().cleanUp();
((AustinContext)ctx).getPerfLog().end("Page::"+ ((AustinContext)ctx).getPageURL(subMenu));
 ((AustinContext)ctx).getDBContext().useTransaction();
((AustinContext)ctx).getPerfLog().dump();
((AustinContext)ctx).getDBContext().commit();
} catch (Throwable t) {
((AustinContext)ctx).getDBContext().rollback();
t.printStackTrace();
Logger.getLogger("jsp.footer").error("Performance: rollback", t);

} finally {
((AustinContext)ctx).getDBContext().cleanUp();
}
// Pairs with FuzaoThread.registerJSP at the start of the page's setup, and runs whether the body
// succeeded or threw.
FuzaoThread.unregisterThread();
}


// forward to the URL requested during page processing, if any
if(null != ctx && null != ((AustinContext)ctx).getGUIContext() && ((AustinContext)ctx).getGUIContext().isJSPForwardSet()){
    // append the forward parameters
    StringBuffer sbParam = new StringBuffer("");
    // Forward parameters are joined into a query string in the map's iteration order, e.g. {a=1,
    // b=2} can give "?a=1&b=2"; the first entry gets "?" and the rest get "&".
    HashMap hmForwardParam =  ((AustinContext)ctx).getGUIContext().getJSPForwardParams();
    if(null != hmForwardParam && hmForwardParam.size() > 0){
        Iterator iter = hmForwardParam.entrySet().iterator();
        Map.Entry entry = null;
        String key = null;
        String value = null;
        int count = 0;
        while(iter.hasNext()){
            entry = (Map.Entry) iter.next();
            key = (String)entry.getKey();
            value = (String)entry.getValue();
            if(0 == count){
                sbParam.append( "?"+key+"="+value+"");    
            }else {
                sbParam.append( "&"+key+"="+value+"");
            }
            count++;
        }
    }
    String sTempParam = sbParam.toString();
    // The UTF-8 bytes of the query string are turned back into a string one char per byte, so each
    // non-ASCII character becomes two or more chars in the URL.
    String forward_url = ((AustinContext)ctx).getGUIContext().getJSPForwardURL() + new String( sTempParam.getBytes("UTF-8"),"ISO8859-1");// for utf-8 encoding
    // set redirect = null
    ((AustinContext)ctx).getGUIContext().setJSPForwardURL(null);
   // Clearing the URL first means a later request does not forward again, and clearing the buffer
   // drops this page's output before the forward.
   out.clear();
    pageContext.forward(forward_url);

    return;
}

out.print("\n"); 
out.print("\n"); 
out.print("\n\n"); 

    } catch (Throwable t) {
          // Any nested body writers are popped back to the original writer before the page
          // exception handler runs.
          while ((out != null) && (out != _originalOut)) {
            out = pageContext.popBody();
          }
          ((PageContextImpl)pageContext).handlePageException(t);
      }
    }
}
