/*
 * Serves the catalog search page as a servlet. It first makes sure the session holds a logged-in
 * context, and forwards to the login page if not. It then writes the page head, which carries a
 * session keep-alive script and a breadcrumb bar, and checks page access. A wizard of select beans
 * (catalog, search type, saved parameters) advances by a sequence number. At sequence 4 it renders
 * either the basic attribute criteria form or the aggregate string/number form. When doit asks for
 * it, it runs the search, saves the parameters, or pages the results. The catalog, search and
 * parameter beans are shared across requests through the session basket. Every exit after the
 * access setup passes through a finally block that closes the performance log and the database
 * context, and any pending forward happens only after that.
 */
package jsp_servlet._ccd_content;

import com.ibm.ccd.content.common.ItemDataSource;
import com.ibm.ccd.content.controls.AttributeSelectionCtrl;
import com.ibm.ccd.content.controls.CatalogAttrsCtrl;
import com.ibm.ccd.content.interfaces.ICatalog;
import com.ibm.ccd.content.interfaces.IDynamicSelection;
import com.ibm.ccd.content.view.ItemAction;
import com.ibm.ccd.content.view.ItemSearchView;
import com.ibm.ccd.content.view.ItemSetView;
import com.ibm.ccd.element.common.AttrValue;
import com.ibm.ccd.element.common.CategorySpecAttrib;
import com.ibm.ccd.element.interfaces.IContainer;
import com.ibm.ccd.element.interfaces.IUnique;
import com.ibm.ccd.element.interfaces.IVersioned;
import com.ibm.ccd.element.view.AbstractEntrySearchView;
import com.ibm.ccd.perf.common.AustinPerformance;
import com.ibm.ccd.perf.common.AustinTimer;

import common.appsvr.current.context.FuzaoRequest;
import common.austinBeans.BooleanBean;
import common.austinBeans.CatalogBean;
import common.austinBeans.DocBean;
import common.austinBeans.SearchBean;
import common.austinBeans.SearchParametersBean;
import common.context.AustinContext;
import common.enum_.gen.BasicTypeEnum;
import common.enum_.gen.DbTypeEnum;
import common.enum_.gen.DynamicRuleTypeEnum;
import common.enum_.gen.SearchPredicateEnum;
import common.error.AustinException;
import common.gendb.GenCtgCtgCatalogTable;
import common.gendb.GenSecLogUseractivity;
import common.gendb.GenSecLogUseractivityTable;
import common.jspTools.TableBean;
import common.jspTools.UtilBean;
import common.locale.ResourceList;
import common.logger.Logger;
import common.menu.Tools;
import common.menu.TopMenu2;
import common.menu.interfaces.IColorScheme;
import common.screen.AggregateSearchParameters;
import common.screen.Search;
import common.security.ObjectActionInfo;
import common.security.interfaces.ISecurityAccessHandler;
import common.security.interfaces.ISecurityAuthenticationHandler;
import common.security.interfaces.IUserData;
import common.selectBeans.BackLink;
import common.selectBeans.ISelectBean;
import common.selectBeans.SelectBeanManager;
import common.selectBeans.SelectCtg;
import common.selectBeans.SelectSearch;
import common.selectBeans.SelectSearchParameters;
import common.util.ButtonList;
import common.util.Checks;
import common.util.Configuration;
import common.util.Const;
import common.util.FuzaoThread;
import common.util.LocaleUtils;
import common.util.MultiTypeList;
import common.util.SessionBeanBasket;
import common.util.StringUtils;
import common.view.HTMLWidget;
import common.web.webobjects.Form;
import common.web.webobjects.JSEventHandler;
import common.web.webobjects.controls.InputCtrl;
import common.web.webobjects.controls.RadioInputCtrl;
import common.web.webobjects.controls.SelectInputCtrl;
import common.web.webobjects.controls.TextInputCtrl;
import common.web.webobjects.validators.ConditionalValidator;
import common.web.webobjects.validators.TypeValidator;

import java.io.CharArrayWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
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
 * Page servlet; implementing StaleIndicator lets the container ask, through the two staleness
 * methods below, whether this page or any of its included fragments changed.
 */
public final class __cat_full_search extends JspBase implements StaleIndicator {


    /**
     * Page id shared by every request. It drives the access check, the menu and breadcrumb, the
     * page URLs, the performance log labels, the user-activity log row and the rendered tables.
     */
    static int subMenu = ResourceList.PAGE_OBJ_CAT_FULL_SEARCH;
    /**
     * Logger used for number-format errors raised while building searches.
     */
    static Logger logger = Logger.getLogger("jsp.cat_full_search");

    /*
     * CVS file version tracking tag.
     */

    static final String cvsHeader = "$Header: //depot/dev/release/5_1/gds_wpcpatches/src/java/com/ibm/ccd/content/jsp/cat_full_search.jsp#1 $";
    static final String cvsTagName = "$Name:  $";

    /**
     * Returns true at the first resource the servlet context reports as stale: the page itself or
     * one of its included fragments. The container uses that result to reload the page.
     */
    public boolean _isStale() {
        StaleChecker sci = (StaleChecker) ( (JspBase) this).getServletConfig().getServletContext();
        Object lock = null;
        long compileTime = 0L;
        if (sci.isResourceStale("/ccd_content/cat_full_search.jsp",
                                1112126379000L, "7.0.2.0"))
            return true;
        if (sci.isResourceStale("/utils/login.jsp.include", 1112126361000L, "7.0.2.0"))
            return true;
        if (sci.isResourceStale("/utils/header.jsp.include", 1112126361000L, "7.0.2.0"))
            return true;
        if (sci.isResourceStale("/utils/menus.jsp.include", 1112126361000L, "7.0.2.0"))
            return true;
        if (sci.isResourceStale("/js/itemAction.jsp.include", 1112126360000L, "7.0.2.0"))
            return true;
        if (sci.isResourceStale(
                        "/ccd_content/cat_full_search_criteria_widget.jsp.include", 1112126379000L, "7.0.2.0"))
            return true;
        if (sci.isResourceStale(
                        "/ccd_content/cat_full_aggregate_search_criteria_widget.jsp.include", 1112126379000L, "7.0.2.0"))
            return true;
        if (sci.isResourceStale("/utils/footer.jsp.include", 1112126361000L, "7.0.2.0"))
            return true;
        if (sci.isResourceStale("/utils/login_footer.jsp.include",
                                1112126361000L, "7.0.2.0"))
            return true;
        return false;
    }


    /**
     * Static form of the same check, taking the checker directly; its resource list must match the
     * one in the instance method.
     */
    public static boolean _staticIsStale(StaleChecker sci) {
        Object lock = null;
        long compileTime = 0L;
        if (sci.isResourceStale("/ccd_content/cat_full_search.jsp",
                                1112126379000L, "7.0.2.0"))
            return true;
        if (sci.isResourceStale("/utils/login.jsp.include", 1112126361000L, "7.0.2.0"))
            return true;
        if (sci.isResourceStale("/utils/header.jsp.include", 1112126361000L, "7.0.2.0"))
            return true;
        if (sci.isResourceStale("/utils/menus.jsp.include", 1112126361000L, "7.0.2.0"))
            return true;
        if (sci.isResourceStale("/js/itemAction.jsp.include", 1112126360000L, "7.0.2.0"))
            return true;
        if (sci.isResourceStale(
                        "/ccd_content/cat_full_search_criteria_widget.jsp.include", 1112126379000L, "7.0.2.0"))
            return true;
        if (sci.isResourceStale(
                        "/ccd_content/cat_full_aggregate_search_criteria_widget.jsp.include", 1112126379000L, "7.0.2.0"))
            return true;
        if (sci.isResourceStale("/utils/footer.jsp.include", 1112126361000L, "7.0.2.0"))
            return true;
        if (sci.isResourceStale("/utils/login_footer.jsp.include",
                                1112126361000L, "7.0.2.0"))
            return true;
        return false;
    }


    public void _jspService(HttpServletRequest request , HttpServletResponse response) throws IOException, ServletException {
        getServletConfig().getServletContext();
        Object page = this;
        // The 64 KB buffer with autoflush matters later: the out.clear() calls before the login
        // forward and the final forward only work while nothing has been flushed to the client.
        PageContext pageContext = JspFactory.getDefaultFactory().getPageContext(this, request, response, null, true, 65536, true);
        JspWriter out = pageContext.getOut();
        JspWriter _jspx_out = out;
        // Passing true creates a session when none exists, so the context below always has
        // somewhere to live.
        HttpSession session = request.getSession(true);

        try {
            out.print("<!-- \n-- Acme Confidential\n-- OCO Source Materials\n-- 5724-I68.\n-- (C) Copyright Acme Ltd. 2000, 2004 - All Rights Reserved.\n-- US Government Users Restricted Rights - Use, duplication or disclosure \n-- restricted by GSA ADP Schedule Contract with Acme Ltd.\n--> \n\n");
            out.print("\n");
            out.print("\n");
            out.print("\n");
            out.print("\n");
            out.print("\n\n");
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
            out.print("\n\n");
            out.print("\n");
            out.print("\n\n");
            out.print("\n");
            out.print("\n\n\n\n\n");
            out.print("\n");
            out.print("\n");
            out.print("\n");
            out.print("\n");
            out.print("\n");
            out.print("\n");
            out.print("\n");
            out.print("\n");
            out.print("\n");
            // These three headers keep browsers and proxies from caching search results, so a back
            // or refresh reaches the server again.
            response.setHeader("Pragma", "no-cache");
            response.setHeader("Expires", "-1");
            response.setHeader("Cache-Control", "no-cache");
            out.print("\n\n");
            out.print("\n\n");
            response.setContentType("text/html; charset=" + Const.CHARSET_VALUE);
            out.print("\n");

//
//  Initialize context
//
            AustinContext ctx = (AustinContext) session.getAttribute("ctx");
            // Double-checked creation under the session lock. Two concurrent first requests in one
            // session end up sharing a single context instead of each storing its own.
            if (ctx == null) {
                synchronized (session) {
                    ctx = (AustinContext) session.getAttribute("ctx");
                    if (ctx == null) {
                        ctx = new AustinContext();
                        session.setAttribute("ctx", ctx);
                    }
                }
            }
            out.print("\n");

    // Request wrapper that the rest of the page reads parameters from and stores request
    // attributes on.
    FuzaoRequest mpreq = new FuzaoRequest(request);

    //
    //  Context initialization.
    //
    String trigo_login = StringUtils.checkString(mpreq.getParameter("trigo_login"), null);
    // Only an explicit trigo_login parameter re-initializes the context from the request. Ordinary
    // requests reuse the context already in the session.
    if (null != trigo_login)
        ctx.initializeContextFromRequest(mpreq);

    //
    //  Check if logged-in.
    //
    if (!((ISecurityAuthenticationHandler) ctx.getSecurityContext()).isValid()) {

        //
        //  Only the secure invoker or an explicit login request keeps the
        //  requested URL for the forward after login.
        //
        String urlRedirection = (    (subMenu != ResourceList.PAGE_OBJ_SECURE_INVOKER)
                                  && (null == trigo_login)    ?
                                  null :
                                  ((HttpServletRequest) mpreq).getRequestURI() +
                                    (null == ((HttpServletRequest) mpreq).getQueryString() ? "" : "?" + ((HttpServletRequest) mpreq).getQueryString()));
        // The forward URL is kept only for the secure invoker page or an explicit login request;
        // otherwise it is null. Example: with trigo_login present on
        // /ccd_content/cat_full_search.jsp?ctg_id=3, the stored value is that path plus
        // "?ctg_id=3".
        ctx.getGUIContext().setJSPForwardURL(urlRedirection);
        out.print("\n");
        // Discards the buffered HTML before forwarding to the login page. The return happens
        // before the inner try opens, so the cleanup finally further down does not run for
        // unauthenticated requests.
        out.clear();
        pageContext.forward(weblogic.utils.StringUtils.valueOf(Tools.getURL(ctx, ResourceList.PAGE_OBJ_ENTER_LOGIN)));
        return;
    }

    // Everything from here sits in a try whose finally releases the database context, closes the
    // page performance segment and unregisters the thread, whatever path the page takes.
    try {

    // Registration is undone by FuzaoThread.unregisterThread in the finally block; the two calls
    // must stay paired.
    FuzaoThread.registerJSP(ctx.getPageURL(subMenu));

    // Clears earlier measurements and opens the "Page::" segment. The finally block closes that
    // segment and dumps it.
    ctx.getPerfLog().reset();
    ctx.getPerfLog().begin("Page::" + ctx.getPageURL(subMenu));

    // The user lacks access when they do not hold the "<pageId>__view" action and the page is none
    // of the listed exempt pages. For a page outside that list, the result comes down to the
    // view-permission check alone.
    boolean noPageAccess = (subMenu != ResourceList.PAGE_OBJ_NO_PRIVILEGE)  &&
         (subMenu != ResourceList.PAGE_OBJ_SIGN_OUT) &&
         (!((ISecurityAccessHandler) ctx.getSecurityContext()).hasAccess(
           ObjectActionInfo.getObjectActionId(ctx.getPageId(subMenu) + "__view"))) &&
         (subMenu != ResourceList.PAGE_OBJ_ADM_EFF_COMPANY) &&
         (subMenu != ResourceList.PAGE_OBJ_RENDERER) &&
         (subMenu != ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP) &&
         (subMenu != ResourceList.PAGE_OBJ_SIGN_OUT);
    // Pages flagged Austin-only are refused to users whose context is not Austin.
    boolean austinOnlyPage = ctx.getPageAustinOnlyFlag(subMenu) && !ctx.isAustin();
    // Pages whose id begins with "HELP_" are never marked invalid. The invalid flag is read at the
    // body check below, which shows a warning instead of the content and then resets the flag.
    if ((noPageAccess || austinOnlyPage) && ctx.getPageId(subMenu).indexOf("HELP_") != 0) {
        ctx.setValid(false);
    }

    ctx.getGUIContext().setCurrentSubMenu(subMenu);

    // The context's company is used for the activity log only when the user is Austin.
    int companyId = ctx.getCompanyId();

            out.print("\n\n");
            out.print("\n");
            out.print("\n");
            out.print("<!-- \n-- Acme Confidential\n-- OCO Source Materials\n-- 5724-I68.\n-- (C) Copyright Acme Ltd. 2000, 2004 - All Rights Reserved.\n-- US Government Users Restricted Rights - Use, duplication or disclosure \n-- restricted by GSA ADP Schedule Contract with Acme Ltd.\n--> \n");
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
            out.print("\n\n\n<!-- i18n_begin by jdoe, 2004-07-19 -->\n\n<script src=\"/js/includefiles/js/tools_js_include.jsp\"></script>\t\n<!-- i18n_end by jdoe, 2004-07-19 -->\n\n");
            out.print("\n");
            out.print("\n");
            String popupFontStyle = "";
            // With the GB18030 setting on, the option popup uses the GB18030 font so extended
            // characters display.
            if (Configuration.getValue("GB18030_enabled", "off").equals("on")) {
                popupFontStyle = "style=\"font-family:\u5b8b\u4f53-18030\"";
            }
            // The inline show() script displays the selected option's text in a popup. It first
            // shows a hidden 0x0 popup to measure the needed width, then shows the real popup at
            // the event offset.
            out.print("\n\n<script>var initialTime = (new Date()).valueOf();</script>\n\n\n<script language=\"JavaScript\">\n    var pagectx = new Object();\n    // i18n_begin by msmith, 2004-07-12\n    var oPopup = window.createPopup();\nfunction show(obj)\n{   \n    \n    var display='<table><tr><td nowrap ");
            out.print(popupFontStyle);
            out.print(" style=\"BORDER-RIGHT: black 1px solid; PADDING-RIGHT: 0px; BORDER-TOP: black 1px solid; PADDING-LEFT: 0px; FILTER: progid:DXImageTransform.Microsoft.Gradient(GradientType=0, StartColorStr=#F3F3D8, EndColorStr=#FFFFFF); LEFT: 0px; PADDING-BOTTOM: 0px; FONT: 10pt; BORDER-LEFT: black 1px solid;  PADDING-TOP: 0px; BORDER-BOTTOM: black 1px solid; POSITION: absolute; TOP: 0px; \"/>';     \n    display+=obj.options[obj.selectedIndex].text;\n    display+='</td></tr></table>';\n    oPopup.document.body.innerHTML =display; \n    var popupBody = oPopup.document.body; \n    // The following popup object is used only to detect what height the\n    // displayed popup object should be using the scrollHeight property.\n    // This is important because the size of the popup object varies\n    // depending on the length of the definition text. This first\n    // popup object is not seen by the user.\n    oPopup.show(0, 0, 0, 25); \n    var realWidth= popupBody.scrollWidth;\n    // Hides the dimension detector popup object.\n    oPopup.hide(");
            out.print("); \n    \n    var lefter2 = event.offsetY+0;\n    var topper2 = event.offsetX+0; \n    oPopup.show(topper2, lefter2,realWidth, 25, obj);\n}\n//i18n_end\n</script>\n\n\n<script>var initialTime = (new Date()).valueOf();</script>\n");

    // Started here and stopped near the page end; its difference is printed to the client and fed
    // to AustinPerformance.
    AustinTimer timer = new AustinTimer();

    // locale parameter has the form language_country_variant
    if (null != mpreq.getParameter("locale")) {
        // Parsed as language_country_variant, with missing parts left empty. Example: "fr_CA"
        // gives language fr and country CA; "de" gives only a language. StringTokenizer skips
        // empty tokens, so "_US" yields language "US", and tokens after the third are ignored.
        String localeParam = mpreq.getParameter("locale");
        String country = "";
        String language = "";
        String variant = "";
        StringTokenizer tokenizer = new StringTokenizer(localeParam, "_");
        if (tokenizer.hasMoreTokens()) {
            language = tokenizer.nextToken();
            if (tokenizer.hasMoreTokens()) {
                country = tokenizer.nextToken();
                if (tokenizer.hasMoreTokens()) {
                    variant = tokenizer.nextToken();
                }
            }
        }
        // The locale is set on the context's locale context, which the context carries into later
        // requests of the session.
        ctx.getLocaleContext().setLocale(new Locale(language, country, variant));
    }

    // log the user activity when the first log flag bit is set
    if ((1 & ((IUserData) ctx.getSecurityContext()).getLogFlag()) == 1) {
        // Logging happens only when the lowest bit of the user's log flag is set. Austin users are
        // logged against the context's current company, others against their own company.
        int userId = ((IUserData) ctx.getSecurityContext()).getUserId();
        int logCompanyId = ctx.isAustin() ? companyId : ((IUserData) ctx.getSecurityContext()).getCompanyId();
        GenSecLogUseractivityTable.insert(ctx, new GenSecLogUseractivity(userId, logCompanyId, subMenu, new Date()));
    }

    // Records this page as the current one in the local context.
    ctx.getLocalContext().setPage(subMenu);
    // Header segment; it is closed right after the hidden pageId/pageStr inputs are written.
    ctx.getPerfLog().begin("Page::Header::" + ctx.getPageURL(subMenu));

    if (null != mpreq.getParameter("display_look")) {
        // A display_look parameter rebuilds the look, and that look supplies the stylesheet,
        // paragraphs and scroller used below.
        ctx.getGUIContext().buildLook(mpreq.getParameter("display_look"));
    }

            out.print("\n\n<html ");
            // Right-to-left regions get dir="RTL" on the html element.
            if(LocaleUtils.isBidiRegion(ctx.getLocaleContext().getLocale())) {
              out.print(" dir=\"RTL\" ");
            }
            out.print(">\n<head>\n<title>");
            out.print(Tools.displayTitle(ctx,subMenu));
            out.print("</title>\n<LINK rel=\"stylesheet\" type=\"text/css\" href=\"/help/HelpStyle.css\">\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=");
            out.print(Const.CHARSET_VALUE);
            out.print("\">\n\n");
            out.print(UtilBean.getHeadFont());
            out.print("\n<script src=\"/js/tools.js\"></script>\n\n");
            out.print("\n<script type=\"text/javascript\" src=\"/menu4/js/poslib.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/scrollbutton.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/menu4.js\"></script>\n\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winclassic.css\" />\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winxp.css\" />\n\n<script>\nfunction nyi() { alert('not yet implemented');}\nMenu.prototype.cssFile = \"/menu4/skins/winxp.css\";\n//Menu.prototype.mouseHoverDisabled = true;\nMenu.prototype.showTimeout = 250;\nMenu.prototype.closeTimeout = 250;\n</script>\n\n\n");
        out.print("\n\n");
        out.print(ctx.getGUIContext().getLook().getStyleSheet());
        out.print("\n\n");
        out.print(UtilBean.getAppFont(ctx));
        out.print("\n\n");

        // Session timeout in seconds, defaulting to 1800; the warning comes one sixth of it before
        // expiry. Example: 1800 gives warning_time 300, so the scripts fire after (1800-300)*1000
        // = 1500000 ms, and the message reports 300/60 = 5 minutes.
        int session_timeout = StringUtils.checkInt(Configuration.getValue("max_inactive_interval"), 1800); // in sec
        int warning_time = session_timeout/6;

        // Two keep-alive variants follow. IE4 submits a hidden form into a hidden iframe. Other
        // browsers open a small popup that writes and submits its own form. Both reschedule
        // themselves for the time remaining since the last post, or for the full interval after a
        // reset.
        out.print("\n<script language=\"JavaScript\">\n\n\n    setLastPostTime();\n    function resetTrigoSessionIE4()\n    {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
        out.print((session_timeout - warning_time) * 1000);
        out.print(")\n        {\n            if (window.confirm(\"");
        out.print(common.util.StringUtils.escapeForJS(String.valueOf(ctx.getMessage(ResourceList.GENERAL_INFO_SESSION_TIME_OUT, new Object[] {(( warning_time/60)+"")}))));
        out.print("\"))\n            {\n                var f = document.reset_session_form;\n                f.submit();\n                window.setTimeout(\"resetTrigoSessionIE4()\", ");
        out.print((session_timeout - warning_time) * 1000);
        out.print(");\n            }\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionIE4()\", ");
        out.print((session_timeout - warning_time) * 1000);
        out.print("-timeSinceLastPost);\n        }\n    }\n\n    function resetTrigoSessionPopup(a) {\n        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n        if (timeSinceLastPost >= ");
        out.print((session_timeout - warning_time) * 1000);
        out.print(")\n        {\n            h = 100;\n            w = 100;\n            y = (screen.availHeight) ? (screen.availHeight-h)/2 : 0;\n            x = (screen.availWidth) ? (screen.availWidth-w)/2 : 0;\n            settings = 'height=' + h + ',width=' + w + ',top=' + y + ',left=' + x + ',resizable'\n                \n            reset_session_window = openTrigoPopupWin(\"/blank.html\", h, w, y, x);\n            reset_session_window.document.writeln('<html><body>');\n            reset_session_window.document.writeln('<form name=reset_session_form action=\"/blank.jsp\"></form>');\n            reset_session_window.document.writeln('<script language=\"JavaScript\">');\n            reset_session_window.document.writeln('    if (window.confirm(\"");
        // The message is escaped twice because it sits inside a JavaScript string that is itself
        // written by document.writeln into the popup's script.
        out.print(common.util.StringUtils.escapeForJS(common.util.StringUtils.escapeForJS(String.valueOf(ctx.getMessage(ResourceList.GENERAL_INFO_SESSION_TIME_OUT, new Object[] {(( warning_time/60)+"")})))));
        out.print("\"))');\n            reset_session_window.document.writeln('    {');\n            reset_session_window.document.writeln('        document.reset_session_form.submit();');\n            reset_session_window.document.writeln('        opener.setTimeout(\"resetTrigoSessionPopup()\", ");
        out.print((session_timeout - warning_time) * 1000);
        out.print(");');\n            reset_session_window.document.writeln('    }');\n            reset_session_window.document.writeln('<\\/script>');\n            reset_session_window.document.writeln('</body></html>');\n            reset_session_window.close();\n        }\n        else\n        {\n            window.setTimeout(\"resetTrigoSessionPopup()\", ");
        out.print((session_timeout - warning_time) * 1000);
        out.print("-timeSinceLastPost);\n        }\n    }\n\n    if (IE4)\n    {\n        document.writeln(\"<iframe src='/blank.html' application=yes height=0 width=0 name=hidden_frame_for_reset_session_form></iframe>\");\n        document.writeln(\"<form name=reset_session_form method=get target=hidden_frame_for_reset_session_form \");\n        document.writeln(\" action='/blank.jsp'></form>\");\n        window.setTimeout(\"resetTrigoSessionIE4()\", ");
        out.print((session_timeout - warning_time) * 1000);
        out.print(");\n    }\n    else\n    {\n        window.setTimeout(\"resetTrigoSessionPopup()\", ");
        out.print((session_timeout - warning_time) * 1000);
        out.print(");\n    }\n</script>\n\n<script type=\"text/javascript\" src=\"/js/coolbuttons.js\"></script>\n\n");
        out.print(UtilBean.getToolbarPos(ctx));
        out.print("\n\n<script type=\"text/javascript\" src=\"/js/dockbar.js\"></script>\n\n<style type=\"text/css\">\n.coolButton\t{width: 20; height: 20; margin: 1px;}\n</style>\n\n</head>\n\n<body bgcolor=\"#ffffff\" TOPMARGIN=\"0\" LEFTMARGIN=\"0\" RIGHTMARGIN=\"0\" MARGINWIDTH=\"0\" MARGINHEIGHT=\"0\" scroll=\"no\" onload='doInitialStuff();'>\n");
        // Breadcrumb bar: menubar holds the outer table and menuTab the cells, starting from the
        // current page's menu.
        StringBuffer menubar  = new StringBuffer();
        StringBuffer menuTab = new StringBuffer();
        TopMenu2 topMenu2 = ctx.getMenu(subMenu);
        // The color scheme named by the menu supplies the separator image placed between
        // breadcrumb cells.
        IColorScheme colorScheme = ctx.getGUIContext().getColorScheme(topMenu2.getColorSchemeName());
        menubar.append("<table cellspacing=0 cellpadding=1 border=0> <tr> ");
        // The current page forms the last cell, bold and unlinked, and takes the remaining width.
        menuTab.append("<td valign='middle' nowrap style='font-size:7pt' width='100%'>");
        menuTab.append("<b><font color='" + "#111111" + "'>");
        menuTab.append(topMenu2.getMainPageName(ctx));
        menuTab.append("</font></b></td>");
        // build the breadcrumb path from the current menu up to the root
        while (topMenu2.getParentMenu() != null)
        {
            // Each ancestor's cells go in front of what was already built, so the finished bar
            // reads from root to current page. The root shows its menu name; other ancestors show
            // their main page name. Example: root A > B > current C produces A, separator, B,
            // separator, C.
            topMenu2 = topMenu2.getParentMenu();
            String pageName = (topMenu2.getParentMenu() == null) ? topMenu2.getName() : topMenu2.getMainPageName(ctx);

            // Prepending is done by saving the old buffer, starting a new one, writing the
            // ancestor cell and separator, and then appending the old content.
            StringBuffer tmp = menuTab;
            menuTab = new StringBuffer();
            menuTab.append("<td valign='middle' nowrap style='font-size:7pt'><a target=rightframe href='");
            menuTab.append(ctx.getPageURL(topMenu2.getMainPageId()));
            menuTab.append("'><b><font color='" + "#111111" + "'>");
            menuTab.append(pageName);
            menuTab.append("</font></b></a></td>");
            menuTab.append("<td valign='middle'>" + colorScheme.getSeparatorImgTag(ctx) + "</td>");
            menuTab.append(tmp);
        }
        // The finished bar is injected into the parent window's path_of_active_page element when
        // that element exists.
        menubar.append(menuTab);
        menubar.append("</tr></table>");

            out.print("\n\n<div id='contentDiv' style='width:expression(document.body.clientWidth); height:100%; top:0; left:0; padding-left:5; padding-top:5;'>\n\n<script language='JavaScript'>\n\nvar page_bookmark_mylinks_extra = '';\nvar page_bookmark_mylinks_title = '';\nvar page_bookmark_mylinks_submenu_id = '';\n");
            // When the page may be added to links, script adds it to the left frame's
            // LastVisitedModule. It walks top.frames[0].frames[0].frames[0] with a null check at
            // every level, so the script does nothing outside that frame layout.
            if (ctx.getPageAddFlag(subMenu)) {
                // The link markup is escaped for JavaScript before it is placed in the addLink
                // call.
                String pageLink = "<a class=popupMenu target=rightframe href=\"" + ctx.getPageURL(subMenu) + "\">"
                        + "<td onMouseOver=this.style.backgroundColor=\"e4e4e4\" onMouseOut=this.style.backgroundColor=\"\">"
                        + ctx.getPageTitle(subMenu) + "</td></a>";
                out.print("\n   page_bookmark_mylinks_submenu_id = '");
                out.print(ctx.getPageId(subMenu));
                out.print("';\n   var trigoframe = top.frames[0];\n    if (trigoframe != null)\n    {\n        var contentframe = trigoframe.frames[0];\n        if (contentframe != null)\n        {\n           var leftfrm = contentframe.frames[0];\n           if (leftfrm != null\n               && leftfrm.LastVisitedModule != null\n               && leftfrm.LastVisitedModule.instance != null)\n           {\n               leftfrm.LastVisitedModule.instance.addLink('");
                out.print(subMenu);
                out.print("', '");
                out.print(StringUtils.escapeForJS(pageLink));
                out.print("');\n           }\n        }\n    }\n");
            }
            out.print("\n\nif (window.parent)\n{\n    if (window.parent.document.getElementById(\"path_of_active_page\"))\n    {\n        window.parent.document.getElementById(\"path_of_active_page\").innerHTML = \"");
            out.print(menubar.toString());
            out.print("\";\n    }\n}\n\n</script>\n\n");

    // These hidden inputs sit outside any form; they only expose the numeric page id and its
    // string id in the page.
    out.println("<input type=hidden name=pageId value='" + subMenu + "'>");
    out.println("<input type=hidden name=pageStr value='" + ctx.getPageId(subMenu) + "'>");

    ctx.getPerfLog().end("Page::Header::" + ctx.getPageURL(subMenu));
    // Body segment, closed after the footer marker near the end of the page.
    ctx.getPerfLog().begin("Page::Body::" + ctx.getPageURL(subMenu));
    // An invalid context shows a privilege warning instead of the body. The flag is then set back
    // to true so it does not carry into the next request on the same context.
    if (!ctx.isValid()) {

        out.println(ctx.getGUIContext().getLook().startParagraph(subMenu, "Warning", -1));
        out.println("You do not have privilege to access this page.<br>");
        out.println(ctx.getGUIContext().getLook().endParagraph());
        ctx.setValid(true);
    }

    else {

//  renderer javascript
            out.print("\n\n<script>\nfunction smartrenderer()\n{\n  this.SYNC_FAIL_JS = \"");
            out.print(StringUtils.escapeForJS(ctx.getMessage(ResourceList.GENERAL_JAVASCRIPT_SYNC_FAIL).toString()));
            out.print("\";\n  this.ITEM_MODIFIED_JS = \"");
            out.print(StringUtils.escapeForJS(ctx.getMessage(ResourceList.RENDER_JAVASCRIPT_ITEM_MODIFIED).toString()));
            out.print("\";\n  return this;\n}\n\nvar  SMARTRENDERER = smartrenderer();\n</script>\n");
            out.print("\n");
            // getListOfItems merges the checkbox states on this result page into the
            // pipe-delimited ids kept in action_items_form: checked boxes are added and unchecked
            // ones removed, so selections made on other pages survive. Example: stored "1_0|2_0",
            // with 2_0 unchecked and 3_0 checked here, leaves 1_0 and 3_0.
            out.print("\n<script language='JavaScript'>\n\n//return list of id_version, separated by |\n//-> id1_version1|id2_version2|id3_version3|...\nfunction getListOfItems() {\n    var f = document.itm_list_form;\n    var g = document.action_items_form;\n    var cb = f.itm_chkbox;\n    var length = (cb ? getLength(cb) : 0);\n    var itm_ids = g.pipe_delim_item_ids.value;\n    for (var i = 0; i < length; i++) {\n        var chkbox = getObject(cb, length, i);\n        if (chkbox.checked) {\n            itm_ids = addToDelimited(itm_ids, chkbox.value);\n        }\n        else {\n            itm_ids = deleteFromDelimited(itm_ids, chkbox.value);\n        }\n    }\n    return itm_ids;\n}\n\nfunction check_selected_items() {\n    var s = getListOfItems();\n    if (s == '') {\n        showError(\"");
            out.print(ctx.getMessage(ResourceList.CATEGORY_ERROR_SELECT_ATLEAST_ONE_ITEM).toString());
            // Deleting asks for confirmation and submits action_items_form with action_doit
            // rm_items and the merged ids.
            out.print("\");\n    }\n    return s;\n}\n\n// submit rm\nfunction submit_rm_items_form() {\n    var ids = check_selected_items();\n    if (ids != '') {\n        var f = document.action_items_form;\n        f.action_doit.value = 'rm_items';\n        f.pipe_delim_item_ids.value = ids;\n        var msg = \"");
            out.print(ctx.getMessage(ResourceList.ITEM_INFO_DELETE_SELECTED_ITEMS).toString());
            // Bulk edit and bulk clone switch to their _icm doit values when the matching option
            // checkbox exists and is checked.
            out.print("\";\n        if (confirm(msg)) {\n            f.submit();\n        }\n    }\n}\n\n// submit bulk edit\nfunction submit_bulk_edit_items_form() {\n    var ids = check_selected_items();\n    if (ids != '') {\n        var f = document.bulk_edit_item_form;\n        f.pipe_delim_item_ids.value = ids;\n        if (null != document.edit_form && document.edit_form.edit_option.checked)\n            f.doit.value='bulk_edit_icm';\n        else\n            f.doit.value='bulk_edit';\n\n        f.submit();\n    }\n}\n\nfunction submit_bulk_clone_items_form() {\n    var ids = check_selected_items();\n    if (ids != '') {\n        var f = document.bulk_edit_item_form;\n        f.pipe_delim_item_ids.value = ids;\n        if (null != document.clone_form && document.clone_form.clone_option.checked)\n            f.doit.value='bulk_clone_icm';\n        else\n            f.doit.value='bulk_clone';\n        f.submit();\n    }\n}\n\nfunction submit_bulk_add_items_form() {\n    var f = document.bulk_edit_item_form;\n    var g = document.add_form;\n    f.pipe_delim_item_id");
            // Move and copy do not submit directly. They remember the action, open the category
            // chooser for the chosen tree, and the chooser answers through postRes.
            out.print("s.value = 0;\n    f.items_to_add.value = g.add_option.value;\n    f.doit.value = 'bulk_add';\n    f.submit();\n}\n\nfunction submit_category_tree_edit_form()\n{\n    var f = document.category_tree_id_form;\n    var g = document.edit_category_tree_form;\n    var valueList = getSelectedValue(f.category_tree_id).value;\n    var valueArray = new Array();\n    valueArray = valueList.split('|');\n    g.ctr_id.value = valueArray[0];\n    g.submit();\n}\n\n// submit mv/cp\nfunction submit_mv_cp_items_form(sAction) {\n    var ids = check_selected_items();\n    var f = document.category_tree_id_form;\n    var g = document.action_items_form;\n    if (ids != '') {\n        action_name = sAction;\n        var ctr_id = getSelectedValue(f.category_tree_id).value;\n        g.category_tree_id.value = ctr_id;\n        openSelectCategoryWindow(ctr_id);\n    }\n}\n\n\nfunction submit_save_selections_form(allowAppend) {\n    var ids = check_selected_items();\n\n    var append_selection_form = document.append_selection_form;\n    var f = document.category_tree_id_f");
            // With append allowed and its checkbox ticked, the save form is pointed at the chosen
            // existing selection and uses doit append; otherwise a new selection is saved.
            out.print("orm;\n    var g = document.action_items_form;\n    var h = document.save_as_static_selection_form;\n\n    if(allowAppend)\n    {\n      var appendCB = append_selection_form.checkForAppend;\n      if(null != appendCB && appendCB.checked)\n      {\n          var selectionIndex = append_selection_form.selectionDropDown.selectedIndex;\n\n          h.selection_id.value = append_selection_form.selectionDropDown[selectionIndex].value;\n          h.doit.value = 'append';\n      }\n    }\n\n    if (ids != '') {\n        var valueList = getSelectedValue(f.category_tree_id).value;\n        var valueArray = new Array();\n        valueArray = valueList.split('|');\n        h.catalog_id.value = g.catalog_id.value;\n        h.category_tree_id.value = valueArray[0];\n        h.version_id.value = g.version_id.value;\n        h.selected_item_ids.value = ids;\n        h.submit();\n    }\n}\n\n// submit edit/view\nfunction submit_edit_view_item_form(doit, item_id, version_id) {\n    var f = document.view_edit_item_form;\n    f.doit.value = doit;\n    f.item_id");
            out.print(".value = item_id;\n    f.version_id.value = version_id;\n    f.submit();\n}\n\n// js for category selection\nvar select_categories_window = null;\nvar action_name = null;\n\nfunction openSelectCategoryWindow(dst_ctr_id)\n{\n   select_categories_window = openTrigoPopupWin('");
            out.print(Tools.getURL(ctx, ResourceList.PAGE_OBJ_SELECT_MKT_CATEGORY));
            // postRes stops a copy with no target categories, warns that a move with none
            // uncategorizes the items, and maps copy, move and recategorize to cp_items, mv_items
            // and recategorize_items. Any other action name is rejected with an error.
            out.print("?dst_ctr_id=' + dst_ctr_id);\n}\n\nfunction closeWin()\n{\n    if (select_categories_window != null && !select_categories_window.closed)\n    {\n        select_categories_window.close();\n    }\n}\n\nfunction postRes(src_id, dst_category_ids)\n{\n    closeWin();\n    var ids = check_selected_items();\n    if (ids == '')\n        return;\n\n    //quit if its a copy and empty, 'cos it doesn't do anything then!\n    if ((dst_category_ids == '') && (action_name == 'copy')) {\n        alert(\"");
            out.print(ctx.getMessage(ResourceList.ITEM_INFO_NO_CATEGORIES_SELECTED).toString());
            out.print("\");\n        return;\n    }\n    var msg;\n    if ((dst_category_ids == '') && (action_name == 'move')) \n    {\n        msg = \"");
            out.print(ctx.getMessage(ResourceList.ITEM_INFO_UNCATEGORIZE_ITEMS_IN_HIERARCHY).toString());
            out.print("\";\n    } \n    else if (action_name == 'copy')\n    {\n        msg = \"");
            out.print(ctx.getMessage(ResourceList.ITEM_INFO_COPY_SELECTED_ITEMS).toString());
            out.print("\";\n    }\n    else if (action_name == 'recategorize')\n    {\n        msg = \"");
            out.print(ctx.getMessage(ResourceList.ITEM_INFO_RECATEGORIZE_SELECTED_ITEMS).toString());
            // Bulk add requires at least one checked row and validates each checked row by its
            // 1-based row number. It submits only when no validator returned text.
            out.print("\";\n    }\n    else\n    {\n        msg = 'Are you sure you want to ' + action_name + ' the selected item(s) ?';\n    }\n\n    if (confirm(msg)) {\n        var f = document.action_items_form;\n        f.pipe_delim_item_ids.value = ids;\n        if (action_name == 'copy')\n            f.action_doit.value = 'cp_items';\n        else if (action_name == 'move')\n            f.action_doit.value = 'mv_items';\n        else if (action_name == 'recategorize')\n            f.action_doit.value = 'recategorize_items';\n        else {\n            showError('Invalid operation \\\"' + action_name + '\\\"');\n                return;\n        }\n        f.category_id_list.value = dst_category_ids;\n        f.submit();\n    }\n}\n\nfunction check_bulk_edit_form(doit)\n{\n    var f = document.itm_list_form;\n    f.doit.value = doit;\n    if(f.onsubmit())\n        f.submit();\n}\n\nfunction check_bulk_add_form()\n{\n    var f = document.itm_list_form;\n    f.doit.value = 'bulk_add_submit';\n    f.pipe_delim_item_ids.value = '';\n\n    var checkboxes = f.itm_chkbox;\n\n  ");
            out.print("  var length = getLength(checkboxes);\n    var errStr = '';\n\n    errStr += required_checkbox_validator(checkboxes, \"");
            out.print(ctx.getMessage(ResourceList.ITEM_INFO_SELECT_ITEM_TO_ADD).toString());
            out.print("\");\n\n    for (var i = 0; i < length; i++)\n    {\n        var obj = getObject(checkboxes,length, i);\n        if(obj.checked) {\n            errStr += check_item_by_row(i+1);\n        }\n    }\n\n    if(errStr == '')\n        f.submit();\n    else\n        showFormError(errStr);\n\n    return false;\n}\n\nfunction check_bulk_clone_form(doit)\n{\n    var f = document.itm_list_form;\n    f.doit.value = doit;\n\n    if(f.onsubmit())\n        f.submit();\n}\n\n</script>\n");
            out.print("\n\n");

//----------------------------------------------------------------------------------------------------------------------
// Form definitions
	Form aggregateForm = new Form(ctx, "full_aggregate_search_form");
	// Both strings accumulate messages from the save-parameters branch and are shown only when
	// non-empty.
	String successMessage = "" ;
	String errorMessage = "" ;

	// The catalog, search, search-parameter and boolean beans come from the session basket, so the
	// wizard's selections persist between requests.
	CatalogBean ctgb = SessionBeanBasket.getCtg(ctx);
 	SessionBeanBasket.getPkSpec(ctx);
 	SearchBean sb = SessionBeanBasket.getSearch(ctx);
 	SearchParametersBean spb = SessionBeanBasket.getSearchParametersBean(ctx, sb, ctgb);
	BooleanBean bb = SessionBeanBasket.getBooleanBean(ctx);
	// Set to "false" on each request before the basic search view reads it to decide whether
	// lookup attributes are shown.
	bb.setName("false");
	bb.setType(ctx.getMessage(ResourceList.CATALOG_INFO_SHOW_LOOKUP_ATTR).toString());
	// Select bean for the search type; bean value 0 means basic search, anything else takes the
	// aggregate branch.
	SelectSearch sls = new SelectSearch(ctx, sb);

	String doit = StringUtils.checkString(mpreq.getParameter("doit"), "");
    String saveSearchParameters = StringUtils.checkString(mpreq.getParameter("save_search_parameters"), "");
	String searchParametersName = StringUtils.unescapeEntities(StringUtils.checkString(mpreq.getParameter("search_parameters_name"), ""));
	// Catalog id taken directly from the request. A valid id skips the catalog step and is checked
	// against the company below.
	int requestedCatalogId = Checks.checkCatalogId(mpreq.getParameter("ctg_id"));

	// Security object handed to the catalog chooser, scoped to the Catalog__search action.
	Object selectSecurityObject = ((ISecurityAccessHandler) ctx.getSecurityContext()).getSelectBeanSecurityObject(ObjectActionInfo.Catalog__search);

	SelectCtg selectCatalog = new SelectCtg(ctx,ctgb,selectSecurityObject);
	// Lookup catalogs are listed too, and the permission block below treats them separately.
	selectCatalog.setLkpIncluded(true);
	SelectSearchParameters selectSearchParameters = new SelectSearchParameters(ctx, spb);
	// When a search posts a save request, the parameter bean takes the new name before the manager
	// reads the request.
	if (("full_search".equals(doit) || "full_aggregate_search".equals(doit)) && "true".equals(saveSearchParameters))
    {
		((DocBean) spb).setName(searchParametersName);
    }
	// Order of the wizard steps handled by the manager: catalog, search type, then search
	// parameters.
	ISelectBean[] beans =	{ selectCatalog,
					    	  sls,
							  selectSearchParameters };

	// The manager reads the posted sequence and bean choices from the request and renders the step
	// bar with the back-to-search label.
	SelectBeanManager selectBeanManager = new SelectBeanManager(ctx,
		mpreq,
		subMenu,
		ctx.getMessage(ResourceList.CATALOG_INFO_BACK_TO_SEARCH).toString(), "" , false, beans);

	// Stays true unless a valid ctg_id names no catalog of this company; that case produces the
	// deleted-catalog error at the end.
	boolean isCatalogRequested = true;
	if (Checks.isCatalogIdValid(requestedCatalogId))
	{
		if (GenCtgCtgCatalogTable.getById(ctx, ctx.getCompanyId(), requestedCatalogId) == null)
		{
			isCatalogRequested = false;
		}
		else
		{
			// A directly requested catalog loads the bean, jumps to sequence 4 and forces basic
			// search. It also loads the named saved parameters when a name is given. Example:
			// ctg_id=12&search_parameters_name=Foo opens a basic search on catalog 12 filled from
			// Foo.
			ctgb.setBean(ctx.getCatalogMgr().getCatalogById(requestedCatalogId));
			selectBeanManager.setSequence(4);

			// basic search
			sb.setBean(0);
			if (!searchParametersName.equals(""))
			{
				((DocBean) spb).setName(searchParametersName);
				spb.fromDb(ctx);
			}
		}
	}

	/* check if sequential mode is before or at PARAM_SELECTION step, and if search type is basic */
	boolean isParamStepNext = (selectBeanManager.getSequence() <= selectBeanManager.getIndexForBean(selectSearchParameters)) ;
	boolean isBasicSearch = (0 == sb.getSearchType()) ;

	// The saved-parameters step is shown only after it has been passed and only for basic search;
	// aggregate searches hide it.
	if (isParamStepNext == false /* not PARAM_SELECTION or before yet! */
		 && isBasicSearch)
	{
			selectBeanManager.showBean(selectBeanManager.getIndexForBean(selectSearchParameters));
	}	else {
			selectBeanManager.hideBean(selectBeanManager.getIndexForBean(selectSearchParameters));
	}

	// Aggregate searches have no parameter step, so once past it they jump straight to sequence 4.
	if (isParamStepNext == false /* not PARAM_SELECTION or before yet! */
		&& !isBasicSearch) {
		selectBeanManager.setSequence(4) ;
	}


	// Collects hidden fields that let the back link recreate this page. It starts at sequence 5
	// with the current doit, HTML-escaped; result rendering appends more fields.
	StringBuffer sbBackLink  = new StringBuffer(4096);

	sbBackLink.append("<input type=hidden name=sequence value=5>");
	sbBackLink.append("<input type=hidden name=doit value=\"" + StringUtils.escapeForHTML(doit) + "\">");


	// Filled by the item list view with script that is printed after the results.
	StringBuffer itemListJS = new StringBuffer(5000);

	BackLink bl = new BackLink(mpreq);

	ButtonList buttonList = new ButtonList();
	ButtonList topBarButtons = new ButtonList();

	// The back button comes first in the bottom button row; search and save buttons are added
	// after it.
	buttonList.addButton(ctx, bl);

	// Permissions start false and are granted below only once a catalog has been chosen.
	boolean canView, canModify, canDelete;

	canView = canModify = canDelete = false;

	boolean canSearch = true;
	int userId = ((IUserData) ctx.getSecurityContext()).getUserId();
	int assignedCompanyId = ctx.getCompanyId();

	// A posted search forces sequence 4 so the criteria and results render whatever sequence was
	// posted.
	boolean isSearchSomethingInCofiguration = "full_search".equals(doit) || "full_aggregate_search".equals(doit) ;
	if (isSearchSomethingInCofiguration)
		selectBeanManager.setSequence(4) ;


    // From sequence 2 on, a catalog is chosen. For ordinary catalogs, modify and delete rights
    // become canModify and canDelete only if the catalog is modifiable, otherwise just canView,
    // and search needs its own right. Lookup catalogs always get view and get modify and delete
    // when modifiable. Example: modify_items on a non-modifiable catalog yields canView only.
    if (selectBeanManager.getSequence() >= 2)
    {
		ICatalog catalog = ctgb.getBean();

        boolean isCatalogModifiable = catalog.isModifiable();
        if (  !(catalog.isLkp()))
        {
	        int catalogOGroupId = ((IContainer) catalog).getObjectGroupId();

				if (((ISecurityAccessHandler) ctx.getSecurityContext()).hasAccess(ObjectActionInfo.Catalog__modify_items, catalogOGroupId))
				{
					if (isCatalogModifiable)
					{
						canModify = true;
					}
					else
					{
						canView = true;
					}
				}

				if (((ISecurityAccessHandler) ctx.getSecurityContext()).hasAccess(ObjectActionInfo.Catalog__delete_items, catalogOGroupId))
				{
					if (isCatalogModifiable)
					{
						canDelete = true;
					}
					else
					{
						canView = true;
					}
				}

				if (((ISecurityAccessHandler) ctx.getSecurityContext()).hasAccess(ObjectActionInfo.Catalog__view_items, catalogOGroupId))
				{
					canView = true;
				}

                if ( ! ((ISecurityAccessHandler) ctx.getSecurityContext()).hasAccess(ObjectActionInfo.Catalog__search, catalogOGroupId) )
				{
					canSearch = false;
				}
        }
        else
        {
            if (isCatalogModifiable)
            {
                canModify = true;
                canDelete = true;
            }

        	canView = true;
        }
    } else {
        // Before a catalog is chosen there is nothing to restrict, so viewing and searching are
        // allowed.
        canView = true;
        canSearch = true;
    }
	// Without search rights on the chosen catalog, only the privilege message is shown: no wizard,
	// criteria or results.
	if (!canSearch)
	{
		out.println(UtilBean.showResult(ctx, ctx.getMessage(ResourceList.CATALOG_INFO_NOT_ENOUGH_PRIVILEGES).toString()));
	}
	else
	{
            out.print("\n        ");
            // Renders the wizard steps for the current sequence under the search title.
            out.print(selectBeanManager.render(subMenu, ctx.getMessage(ResourceList.GENERAL_INFO_SEARCH).toString(), ""));
            out.print("\n\n        ");
 // Criteria and results appear only at sequence 4 and when the requested catalog exists.
 if ( isCatalogRequested	 && selectBeanManager.isCurrentSequence(4) ) {

        ICatalog catalog = ctgb.getBean();
        boolean bLookupCatalog = catalog.isLkp();

        // Runs any item action carried by the request and prints its output. It runs before the
        // search below, so the search sees the catalog after that action.
        out.println(ItemAction.doAction(mpreq, ctx));

        // Rule text from a previous request; a basic search run below replaces it with the freshly
        // translated rule.
        String dRule = StringUtils.checkString(mpreq.getParameter("d_rule"), "");

        Search searchRuleObj = new Search();
        // Set only in the basic branch; the aggregate branch leaves it null.
        AbstractEntrySearchView aesv = null;
        boolean showLookupAttrs = "true".equals(bb.getName());

        if (selectBeanManager.isCurrentSequence(4)) {
            // Bean value 0 selects the basic attribute search; other values render the aggregate
            // form.
            if (sb.getBean().intValue() == 0) { // basic search

    ctx.getPerfLog().begin("Include::cat_full_search_criteria_widget");
    out.print("\n");
    out.print("\n");
    // Saving parameters copies the name typed in search_parameters_add_form into full_search_form,
    // sets save_search_parameters to true and submits, and the server picks the request up in the
    // save branch.
    out.print("\n\n<script src=\"/js/includefiles/ccd_content/cat_full_search_criteria_widget_jsp_include_include.jsp\" ></script>\n<script src=\"/js/includefiles/ccd_content/cat_full_aggregate_search_criteria_widget_jsp_include_include.jsp\" ></script>\n\n\n\n<script>\n\nfunction submit_save_as_dynamic_selection_form()\n{\n    var formObj = document.save_as_dynamic_selection_form;\n    formObj.submit();\n    return true;\n}\n\nfunction submit_save_search_parameters_form()\n{\n    //i18n_begin by rroe\n    //var s = checkText(document.search_parameters_add_form.add_option, LOOKUP_INFO_SRCH_PARAMETER_SET_NAME_JS);\n    var s = checkText(document.search_parameters_add_form.add_option, CAT_FULL_SEARCH_CRITERIA_WIDGET.SRCH_PARAMETER_SET_NAME_JS);\n    //i18n_end\n    \n    if (s != \"\")\n    {\n        showFormError(s);\n        return false;\n    }\n    var formObj = document.full_search_form;\n    formObj.search_parameters_name.value = document.search_parameters_add_form.add_option.value;\n    formObj.save_search_parameters.value = 'true';\n    //if (check_full_");
    out.print("search_form())\n    {\n        document.full_search_form.submit();\n    }\n    return false;\n}\n\n</script>\n\n\n\n\n<form method='post' name='full_search_form' action=\"");
    out.print(Tools.getURL(ctx, ResourceList.PAGE_OBJ_CAT_FULL_SEARCH));
    // The form posts back to this page with doit full_search and jumps to the #results anchor.
    out.print("#results\">\n<input type='hidden' name='doit' value='full_search'>\n<input type='hidden' name='sequence' value='2'>\n");
    out.print(bl.getIntoForm());
    out.print("\n");

    Form basicForm = new Form(ctx, "full_search_form");
    // The search view builds criteria rows bound to basicForm from the catalog and the parameter
    // bean. populateCtrls then restores the values just posted, so a redisplay keeps what the user
    // typed.
    aesv = new ItemSearchView(ctx, catalog, "full_search_form", basicForm, mpreq, spb, showLookupAttrs);
    aesv.getForm().populateCtrls(mpreq);

  // Five column headers (include, attribute, negation, predicate, data), each wrapped in a map
  // element whose title gives a longer explanation.
  String[] headerRow = new String[] { "<map title=\"" + ctx.getMessage(ResourceList.CATALOG_INFO_WHICH_ATTRIBUTE_TO_PERFORM_SEARCH).toString() + "\">" + ctx.getMessage(ResourceList.CATALOG_INFO_INCLUDE).toString() + "</map>", "<map title=\"" + ctx.getMessage(ResourceList.CATALOG_INFO_ATTRIBUTE_NAME).toString() + "\">" + ctx.getMessage(ResourceList.CATALOG_INFO_ATTRIBUTE).toString() + "</map>", "<map title=\"" + ctx.getMessage(ResourceList.CATALOG_INFO_CHECK_TO_NEGATE_CONDITION).toString() + "\">" + ctx.getMessage(ResourceList.CATALOG_INFO_NEGATION).toString() + "</map>", "<map title=\"" + ctx.getMessage(ResourceList.CATALOG_INFO_PREDICATE_SEARCH_DATA).toString() + "\">" + ctx.getMessage(ResourceList.CATALOG_INFO_PREDICATE).toString() + "</map>", "<map title=\"" + ctx.getMessage(ResourceList.CATALOG_INFO_SPECIFY_DATA_TO_SEARCH_FOR).toString() + "\">" + ctx.getMessage(ResourceList.CATALOG_INFO_DATA).toString() + "</map>" };

    TableBean searchTable = new TableBean (null, ctx, subMenu, ctx.getMessage(ResourceList.CATALOG_INFO_SEARCH_CRITERIA).toString(), headerRow.length , headerRow,null, "");

    searchTable.setMsgIfEmpty("No search parameters.");

    //search table starts
    searchTable.setDataSource(aesv.getDataSource());

    out.println(searchTable.displayTable());
    //search table ends

    aesv.getForm().setName("full_search_form");

    out.print("\n    ");
    // Hidden preselected attributes carry the current criteria rows through the next submit.
    out.print(aesv.getPreselectedAttribsHiddenForm(ctx, "search_attributes"));
    out.print("\n    <input type=hidden name='d_rule' value=\"");
    out.print(StringUtils.escapeForHTML(dRule));
    out.print("\">\n    <input type=hidden name='search_parameters_name' value=\"\">\n    <input type=hidden name='save_search_parameters' value=\"\">\n\n</form>\n\n");


    // Adding an attribute resubmits the page at sequence 4 with the current attributes, so the
    // criteria table re-renders with the extra row.
    out.println("<form method='post' name='add_attr_form' onsubmit='return true;' action='" + Tools.getURL(ctx, ResourceList.PAGE_OBJ_CAT_FULL_SEARCH) + "'>");
    out.println("<input type='hidden' name='sequence' value='4'>");
    out.println(aesv.getPreselectedAttribsHiddenForm(ctx, "search_attributes"));
    out.println(bl.getIntoForm());
    out.println("<p>");

    Form frm = new Form(ctx, "add_attr_form");
    // basicForm's hidden fields are repeated here so the add-attribute submit keeps the basic
    // search state.
    out.print(basicForm.getHidden());

    // The attribute picker is offered only for non-lookup catalogs; its event-handler slot 3 calls
    // addAttribute with the control's handle.
    if (!bLookupCatalog)
    {
      AttributeSelectionCtrl attrCtrl = new AttributeSelectionCtrl(ctx,
                                                                 "add_attr_val",
                                                                 catalog,
                                                                 frm,
                                                                 ctx.getMessage(ResourceList.CATALOG_INFO_SELECTED_SEARCH_ATTRIBUTE).toString(),
                                                                 DynamicRuleTypeEnum.SELECTION_RULE_ENUM,true,true, true);

    frm.addCtrl(attrCtrl.getCtrl());
    attrCtrl.addJSEventHandler(3, new JSEventHandler("addAttribute(" + attrCtrl.getJSHandle() + ")"));

    out.println(attrCtrl.toString());

    }

    out.println("<p>");
    out.println("</form>");

    // The search button submits only when check_full_search_form, produced by basicForm's
    // validation code further down, returns true.
    buttonList.addButton(UtilBean.getSubmitButtonJS(ctx, ctx.getImage(ResourceList.COMMON_IMAGE_SEARCH_BUTTON),  "onClick='if(check_full_search_form()){document.full_search_form.submit();}return false'", true, null)) ;

    // Saving as a dynamic selection is offered only after a basic search has run on a non-lookup
    // catalog and the request was not a save. Its form is written with the results.
    if ("full_search".equals(doit) && !catalog.isLkp() && !"true".equalsIgnoreCase(saveSearchParameters))
    {
        buttonList.addButton( UtilBean.getSubmitButtonJS(ctx, ctx.getMap(ResourceList.CATALOG_MAP_SAVE_AS_DYNAMIC_SELECTION), "onClick='submit_save_as_dynamic_selection_form(); return false'", true));
    }

    // The name field and the save-parameters button appear only for non-lookup catalogs, prefilled
    // with the escaped current name.
    if (!catalog.isLkp())
    {
        buttonList.addButton("\n<table border=0 cellspacing=0><form name=search_parameters_add_form>\n<tr><td valign='middle'>&nbsp;<b>" + ctx.getMessage(ResourceList.CATALOG_INFO_NAME).toString() + "</b>:</td><td valign='middle'><input type=text class=form name=add_option size=20 maxlength=100 value=\"" + StringUtils.escapeForHTML(searchParametersName) + "\"></td></tr>" + "\n" + 
           "</form></table>");
        buttonList.addButton(UtilBean.getSubmitButtonJS(ctx, ctx.getMap(ResourceList.CATALOG_MAP_SAVE_SEARCH_PARAMETERS), "onClick='submit_save_search_parameters_form();return false'", true));
    }

    // addAttribute checks that the attribute entry is non-empty only when the control is a hidden
    // input, then submits add_attr_form.
    out.print("\n\n<script language=\"JavaScript\">\n\n    function addAttribute(ctrlHandle)\n    {\n\n        if(ctrlHandle.type == \"hidden\")\n        {\n            //i18n_begin changed by rroe\n            //var s = checkText(ctrlHandle, CATALOG_INFO_ADD_SEARCH_ATTRIBUTE_JS);\n            var s = checkText(ctrlHandle, CAT_FULL_SEARCH_CRITERIA_WIDGET.ADD_SEARCH_ATTRIBUTE_JS);   \n\n            if(s != \"\")\n            {\n                showError(s);\n                return;\n            }\n        }\n\n        document.forms.add_attr_form.submit();\n    }\n\n    ");
    out.print(basicForm.getJSValidationCode());
    out.print("\n</script>\n\n\n");
    ctx.getPerfLog().end("Include::cat_full_search_criteria_widget");

            } else {

    /* aggregate search form */
    ctx.getPerfLog().begin("Include::cat_full_aggregate_search_criteria_widget");
    out.print("\n");
    out.print("\n");
    out.print("\n");
    out.print("\n");
    out.print("\n");
    out.print("\n\n");
    out.print("\n<script src=\"/js/includefiles/ccd_content/cat_full_aggregate_search_criteria_widget_jsp_include_include.jsp\" ></script>\n");
    out.print("\n\n\n\n");
    out.print("\n\n<script>\n\n\n\nfunction submit_full_aggregate_search_form_button()\n{\n   var f = document.full_aggregate_search_form;\n\n   var cb = f.include;\n   var length = getLength(cb);\n   var selected = -1;\n   for (var i = 0; i < length; i++)\n   {\n       if(getObject(cb, length, i).checked == true)\n       {\n           selected = i;\n       }\n   }\n   if (selected == -1)\n   {\n       //i18n_begin changed by rroe\n       //showFormError(CATALOG_INFO_NO_CHECK_BOXES_SELECTED_JS);\n       showFormError(CAT_FULL_AGGREGATE_SEARCH_CRITERIA_WIDGET.NO_CHECKBOXES_SELECTED_JS);\n       //i18n_end\n       return false;\n   }\n\n   if (selected == 0 && f.string_search_string.value == \"\")\n   {\n       //i18n_begin by rroe\n       //showFormError(CATALOG_INFO_NO_SEARCH_STRING_SPECIFIED_JS);\n       showFormError(CAT_FULL_AGGREGATE_SEARCH_CRITERIA_WIDGET.NO_SEARCH_STRING_SPECIFIED_JS);\n       //i18n_end\n       \n       return false;\n   }\n\n   if (selected == 1 && f.number_search_string.value == \"\")\n   {\n       \n       //i18n_begin by rroe\n       //showFormE");
    out.print("rror(CATALOG_INFO_NO_SEARCH_STRING_SPECIFIED_JS);\n       showFormError(CAT_FULL_AGGREGATE_SEARCH_CRITERIA_WIDGET.NO_SEARCH_STRING_SPECIFIED_JS);\n       //i18n_end\n       return false;\n   }\n\n   var b_any_selected = false;\n   var ctg_level = f.catalog_level_attributes;\n   var cat_level = f.category_level_attributes;\n   if ((ctg_level != null) && (!b_any_selected))\n   {\n       b_any_selected = anyOptionsSelected(ctg_level);\n   }\n   if ((cat_level != null) && (!b_any_selected))\n   {\n       b_any_selected = anyOptionsSelected(cat_level);\n   }\n   if (!b_any_selected)\n   {\n       \n       //i18n_begin by rroe\n       //showFormError(CATALOG_INFO_NO_ATTRIBUTES_SELECTED_JS);\n       showFormError(CAT_FULL_AGGREGATE_SEARCH_CRITERIA_WIDGET.NO_ATTRIBUTES_SELECTED_JS);\n       //i18n_end\n       \n       return false;\n   }\n\n   f.submit();\n   return true;\n}\n\n\nfunction save_as_dynamic_selection_form()\n{\n    var formObj = document.save_as_dynamic_selection_form\n    formObj.submit();\n    return true;\n}\n</script>\n\n\n\n<form method='pos");
    out.print("t' name='full_aggregate_search_form'\n      action=\"");
    out.print(Tools.getURL(ctx, ResourceList.PAGE_OBJ_CAT_FULL_SEARCH));
    out.print("#results\">\n<input type='hidden' name='doit' value='full_aggregate_search'>\n");
    out.print(bl.getIntoForm());
    out.print("\n\n");

    // Aggregate criteria: catalog-level and category-level attribute lists, plus one string row
    // and one number row. The two radios share the name include, so only one value type is chosen.
    CatalogAttrsCtrl catalogAttrsCtrl = new CatalogAttrsCtrl(ctx,
            (CategorySpecAttrib[]) CategorySpecAttrib.getCtgSpecAttribs(ctx, catalog, false, false).toArray(new CategorySpecAttrib[0]),
            "catalog_level_attributes", 2, false);
    SelectInputCtrl categoryAttrsCtrl = new CatalogAttrsCtrl(ctx,
            (CategorySpecAttrib[]) CategorySpecAttrib.getCategorySpecAttribs(ctx, catalog, false, false).toArray(new CategorySpecAttrib[0]),
            "category_level_attributes", 2, false);
    TextInputCtrl stringSearchCtrl = new TextInputCtrl(ctx, "string_search_string", "", 40);
    SelectInputCtrl stringPredicateCtrl = HTMLWidget.getPredicateWidgetForType(ctx, BasicTypeEnum.STRING_ENUM, "string_search_string_pred", "", !catalog.isLkp());
    RadioInputCtrl stringRadioCtrl = new RadioInputCtrl(ctx, "include", "string_checked", false);
    TextInputCtrl numberSearchCtrl = new TextInputCtrl(ctx, "number_search_string", "", 40);
    SelectInputCtrl numberPredicateCtrl = HTMLWidget.getPredicateWidgetForType(ctx, BasicTypeEnum.NUMBER_ENUM, "number_search_string_pred", "", !catalog.isLkp());
    RadioInputCtrl numberRadioCtrl = new RadioInputCtrl(ctx, "include", "number_checked", false);
    // the number field is validated only when the number search is selected
    numberSearchCtrl.addValidator(new ConditionalValidator(numberRadioCtrl,
            new TypeValidator(numberSearchCtrl, BasicTypeEnum.NUMBER_ENUM,
                    ctx.getMessage(ResourceList.CATALOG_INFO_SEARCH_VALUE_MUST_BE_NUMBER).toString())));
    // Registering all controls lets the form populate them from the request and generate matching
    // client-side checks.
    aggregateForm.registerCtrls(new InputCtrl[]{catalogAttrsCtrl, categoryAttrsCtrl, stringSearchCtrl,
            stringPredicateCtrl, stringRadioCtrl, numberSearchCtrl, numberPredicateCtrl, numberRadioCtrl});
    aggregateForm.populateCtrls(mpreq);

    TableBean aggregateTable = new TableBean(null, ctx, subMenu, ctx.getMessage(ResourceList.CATALOG_INFO_AGGREGATE_SEARCH_CRITERIA).toString(), 1, null, null, "");
    aggregateTable.setMsgIfEmpty(ctx.getMessage(ResourceList.CATALOG_INFO_NO_SEARCH_PARAMETERS).toString());
    aggregateTable.addRow(new String[]{"<table>        <tr align=\"left\"><td colspan=2 >"
            + ctx.getMessage(ResourceList.CATALOG_INFO_SELECT_CATALOG_LEVEL_ATTRIBUTES).toString() + "</td></tr>        "
            + "           <tr align=\"left\"><td colspan=2>"
            + catalogAttrsCtrl + "</td></tr>"
            + "           <tr align=\"left\">"
            + "                "
            + "                <td align=\"left\">"
            + UtilBean.getSubmitButtonJS(ctx, ctx.getMap(ResourceList.CATALOG_MAP_SELECT_ALL),
                    "onclick=\"SelectInputCtrl_selectAllOptions(document.full_aggregate_search_form.catalog_level_attributes);return false;\"", true)
            + "</td><td align=\"left\" width=\"100%\">"
            + UtilBean.getSubmitButtonJS(ctx, ctx.getMap(ResourceList.CATALOG_MAP_CLEAR_ALL),
                    "onclick=\"SelectInputCtrl_clearAllOptions(document.full_aggregate_search_form.catalog_level_attributes);return false;\"", true)
            + " </td>" + "           </tr>"
            + "        </table>"}, new int[]{4});
    // The category-level list row is added only when the catalog has category attributes.
    if (!categoryAttrsCtrl.isEmpty()) {
        aggregateTable.addRow(new String[]{"         <table>        <tr align=\"left\"><td colspan=2>"
                + ctx.getMessage(ResourceList.CATALOG_INFO_SELECT_CATALOG_LEVEL_ATTRIBUTES).toString() + "</td></tr>"
                + "           <tr align=\"left\"><td colspan=2>"
                + categoryAttrsCtrl + "</td></tr>"
                + "           <tr align=\"left\">"
                + "                <td align=\"left\">"
                + UtilBean.getSubmitButtonJS(ctx, ctx.getMap(ResourceList.CATALOG_MAP_SELECT_ALL),
                        "onclick=\"SelectInputCtrl_selectAllOptions(document.full_aggregate_search_form.category_level_attributes);return false;\"", true)
                + "</td><td align=\"left\" width=\"100%\">"
                + UtilBean.getSubmitButtonJS(ctx, ctx.getMap(ResourceList.CATALOG_MAP_CLEAR_ALL),
                        "onclick=\"SelectInputCtrl_clearAllOptions(document.full_aggregate_search_form.category_level_attributes);return false;\"", true)
                + " </td>" + ""
                + "           </tr>"
                + "         </table>"}, new int[]{4});
    }
    aggregateTable.addHeader(new String[]{ctx.getMessage(ResourceList.CATALOG_INFO_TYPE).toString(),
            ctx.getMessage(ResourceList.CATALOG_INFO_DATA).toString(),
            ctx.getMessage(ResourceList.CATALOG_INFO_PREDICATE).toString(),
            ctx.getMessage(ResourceList.CATALOG_INFO_SELECT).toString()});
    // Each value-type row holds the type label, the text field, the predicate list and the include
    // radio.
    aggregateTable.addRow(new String[]{((common.enum_.Enum) BasicTypeEnum.STRING_ENUM).toString(ctx), stringSearchCtrl.toString(),
            stringPredicateCtrl.toString(), stringRadioCtrl.toString()});
    aggregateTable.addRow(new String[]{((common.enum_.Enum) BasicTypeEnum.NUMBER_ENUM).toString(ctx), numberSearchCtrl.toString(),
            numberPredicateCtrl.toString(), numberRadioCtrl.toString()});
    // The aggregate search button first runs the form's generated check and then the script check,
    // which needs a chosen radio, a non-empty value for it and at least one selected attribute.
    buttonList.addButton(UtilBean.getSubmitButtonJS(ctx, ctx.getImage(ResourceList.COMMON_IMAGE_SEARCH_BUTTON),
            "onClick='if(" + aggregateForm.getJSCheckFunction() + ") submit_full_aggregate_search_form_button(); return false'", true, null));
    // Rows stay in the order added, so the attribute lists sit above the value rows.
    aggregateTable.dontSort();
    out.println("<p><p>" + aggregateTable.displayTable());
    out.print("\n</form>\n\n<script language=\"JavaScript\">\n");
    out.print(aggregateForm.getJSValidationCode());
    out.print("\n</script>\n");
    out.print("\n\n");
    ctx.getPerfLog().end("Include::cat_full_aggregate_search_criteria_widget");

            }
        }

        // Catalog id and version go into the save-as-selection form written with basic results.
        int catalogId = ((IUnique) catalog).getId();
        int versionId = ((IVersioned) catalog).getVersionId();
        // Default selection name: localized prefix plus the current display date, so saves at
        // different times get different names.
        String ruleName = ctx.getMessage(ResourceList.LOOKUP_INFO_SELECTION_FOR_SEARCH).toString() + ctx.getDateContext().addDateForDisplay(new Date()).toString();

        // A posted search either saves its parameters or runs; a save request does not execute the
        // search.
        if ("full_search".equals(doit) || "full_aggregate_search".equals(doit))
        {
            if ("true".equals(saveSearchParameters))
            {
                // Saving runs in its own transaction. It is committed only when at least one
                // parameter was collected and rolled back on any exception, with success or
                // failure text added to the messages.
                ctx.getDBContext().useTransaction();
                ((DocBean) spb).setName(searchParametersName);
                aesv.populateSearchParameters(spb);
                try
                {
                    // A search with no parameters writes nothing and reports that there was
                    // nothing to save.
                    if (spb.getNumberOfSearchParameters() > 0)
                    {
                        spb.toDB(ctx);
                        ctx.getDBContext().commit();
                        successMessage += ctx.getMessage(ResourceList.CATALOG_INFO_SEARCH_PARAMS_SAVE_SUCCESS, new Object[]{searchParametersName}).toString();
                    }
                    else
                    {
                        errorMessage += ctx.getMessage(ResourceList.CATALOG_INFO_SEARCH_PARAMS_SAVE_NO).toString();
                    }
                }
                catch (Exception ex)
                {
                    ctx.getDBContext().rollback();
                    ex.printStackTrace();
                    errorMessage += ctx.getMessage(ResourceList.CATALOG_INFO_SEARCH_PARAMS_SAVE_FAIL, new Object[]{searchParametersName}).toString();
                }
            }
            else if ("full_search".equals(doit))
            {
	// Basic search segment, closed after the results or the empty-result table.
	ctx.getPerfLog().begin("Doit::full_search");

	ItemDataSource itemCollection = null;
	try
	{
		// The query is built from the checked attributes, and its translated rule becomes dRule.
		// That rule builds the dynamic selection and is also written into the save form and the
		// request attribute.
		searchRuleObj.buildSelectQuery(ctx, aesv.getCheckedAttributes());
	    dRule = searchRuleObj.getTranslatedRule();

		IDynamicSelection dSelection = ctx.getCatalogMgr().buildDynamicSelection(ctx, catalog, ruleName, dRule);

        itemCollection = new ItemDataSource(ctx, dSelection);

	}
	catch (NumberFormatException ex)
	{
		// Non-numeric data in a number criterion shows a validation error and leaves the
		// collection null; the page then goes on to show no results.
		logger.error("error number format", ex);
		out.println(UtilBean.showError(ctx, ctx.getMessage(ResourceList.WIDGETS_INFO_VALID_SEARCH_DATA_NOT_SPECIFIED, new Object[]{ctx.getMessage(ResourceList.GENERAL_INFO_SEARCH)}).toString() ));
	}
	catch (AustinException ex)
	{
		ex.printStackTrace();
		// A query failure prints the error and returns. The return is inside the inner try, so the
		// cleanup finally still runs, but the footer and the forward check are skipped.
		out.println(ctx.getMessage(ResourceList.CATALOG_INFO_ERROR_EXE_QUERY).toString());
		return;
	}

	// Hidden form used by the save-as-dynamic-selection button. It carries the rule name, the
	// HTML-escaped rule, the catalog and its version to the dynamic selection page.
	out.print("\n\n                        <form method=post name=save_as_dynamic_selection_form action='");out.print(Tools.getURL(ctx, ResourceList.PAGE_OBJ_CAT_ITEM_SEL_DYNAMIC));out.print("'>\n                        <input type=hidden name=doit value='save_search_as_selection'>\n                        <input type=hidden name=rule_name value='");out.print(ruleName);out.print("'>\n                        <input type=hidden name=d_rule value=\"");out.print(StringUtils.escapeForHTML(dRule));out.print("\">\n                        <input type=hidden name=selection_id>\n                        <input type=hidden name=ctg_id value='");out.print(catalogId);out.print("'>\n                        <input type=hidden name=selection_id_is_doc_store_path value='false'>\n                        <input type=hidden name=ctg_version value='");out.print(versionId);out.print("'>\n                        </form>\n\n                        <a name=\"results\"></a>\n\n                        ");

	int iCount = 0;
	try
	{
		// Any exception here shows a generic error and leaves iCount at 0, for example when the
		// collection was never built after a number-format error, so the no-results table follows.
		iCount = itemCollection.size();
	}
	catch (Exception ex)
	{
		ex.printStackTrace();
		out.println(UtilBean.showError(ctx, ctx.getMessage(ResourceList.GENERAL_INFO_EXCEPTION_OCCURED).toString() ));
	}

	if (itemCollection != null && iCount > 0)
	{
		/* get repaginate */
		sbBackLink.append(aesv.getForm().getHidden());
		// Start rows other than 1 are bumped by one. Example with pageSize 20 and size 45: "1"
		// gives rows 1-20; "20" gives 21-40; "40" gives 41 with the end clipped to 45; "50" gives
		// 51 > 45, so it resets to 1-20. A non-numeric start row fails in parseInt and reaches the
		// outer error handler.
		String startRow = StringUtils.checkString(mpreq.getParameter("repaginate_start_at_row"), "1");

		int size = itemCollection.size();

		int pageSize = ItemSetView.getPageSize(ctx, catalog);

		int iRowStart = Integer.parseInt(startRow);
		if (iRowStart != 1)
		{
			iRowStart++;
		}
		int iRowEnd = iRowStart + pageSize - 1;

        if(size - iRowStart < pageSize - 1)
        {
            iRowEnd = size;
        }

		if (iRowEnd < iRowStart)
		{
			iRowStart = 1;
			iRowEnd = Math.min(pageSize, size);
		}

		itemCollection.getItemIdSource();

          // Localized title built from the first row, last row and total count.
          String tableTitle = ctx.getMessage(ResourceList.CATALOG_INFO_RESULTS_ITEMS, new Object[]{new Integer(iRowStart).toString(), new Integer(iRowEnd).toString(), new Integer(size).toString()}).toString();

	    StringBuffer stl = new StringBuffer(4096);
	    StringBuffer stb = new StringBuffer(4096);
		// The back link also gets the preselected attributes, so returning rebuilds the same
		// criteria rows.
		sbBackLink.append(aesv.getPreselectedAttribsHiddenForm(ctx, "search_attributes"));

		// The current rule is exposed on the request for the item list rendering.
		mpreq.setAttribute("rule_for_current_search", dRule);

		// Starts a new button row so the buttons added by the item list sit below the search
		// buttons.
		buttonList.newLine();

		// Fills stl, stb, the back-link fields, the list script and the buttons for the current
		// page of items. The permission flags computed earlier decide which item actions it
		// offers.
		ItemSetView.displayItemListAttributes(mpreq,
							 catalog,
							 null,
							 ctx,
							 itemCollection,
							 null,
							 subMenu,
							 tableTitle,
							 canView, canModify, canDelete,
							// modes'' accessibility is currently based on catalog type
							 !catalog.isLkp(),
							  false,
							  false,
							  Checks.checkVersionId(null),
							  null,
							  buttonList,
							  stl,
							  stb,
							  sbBackLink,
							  itemListJS);

		out.println(stl);
		out.println(stb);

		out.println("<script language='JavaScript'>");
		out.println(itemListJS);

		out.println("</script>");

    } else {
        // No matches, or a failed count, gives an empty results table whose empty message says
        // nothing matched.
        out.println ("<p>") ;
        TableBean searchTable_2;
        searchTable_2 = new TableBean(null, ctx, subMenu , ctx.getMessage(ResourceList.CATALOG_INFO_SEARCH_RESULTS).toString() ,1, null, null);
        searchTable_2.setMsgIfEmpty(ctx.getMessage(ResourceList.CATALOG_INFO_NO_ITEMS_FOUND_MATCH_SEARCH_CRITERIA).toString());
        out.println(searchTable_2.displayTable());
        out.println ("<p>") ;
    }

			ctx.getPerfLog().end("Doit::full_search");
		} else if ("full_aggregate_search".equals(doit))
		{
            // Aggregate search segment, closed after the results or the empty-result table.
            ctx.getPerfLog().begin("Doit::full_aggregate_search");

			ItemDataSource itemCollection = null;
			try
			{
			    List allValueParameters = new ArrayList(1);
				// Each posted include value adds at most one parameter. A string choice reads the
				// string field and predicate; a number choice localizes the number field first.
				// Only entries that have a value, a type and a predicate are kept.
				String[] aValue = mpreq.getParameterValues("include");

	            if(null != aValue)
	            {
	                for(int i=0; i < aValue.length; i++)
	                {
				        String value = null;
				        BasicTypeEnum valueType = null;
				        SearchPredicateEnum predicate = null;

	                	if (aValue[i].equals("string_checked"))
	                   	{
	                        value = mpreq.getParameter("string_search_string");
	                        valueType = BasicTypeEnum.STRING_ENUM;
							predicate = SearchPredicateEnum.getEnumFromStrValue(ctx, mpreq.getParameter("string_search_string_pred"));
	   	                } else if (aValue[i].equals("number_checked"))
	                   	{
							try
							{
		                        value = mpreq.getParameter("number_search_string");
		                        // A value the locale cannot parse shows a numeric-format error and
		                        // drops the number criterion, without stopping the page.
		                        value = ctx.getLocaleContext().getLocalizedValue(value);
							}
							catch (NumberFormatException ex)
							{
								logger.error("error number format " + value, ex);
								out.println(UtilBean.showError(ctx, ctx.getMessage(ResourceList.ITEM_INFO_ERROR_NUMERIC_FORMAT, new Object[] {value})));
		                        value = null;
						     }
	                     	valueType = BasicTypeEnum.NUMBER_ENUM;
							predicate = SearchPredicateEnum.getEnumFromStrValue(ctx, mpreq.getParameter("number_search_string_pred"));
	                   	}

						if (value != null && valueType != null && predicate != null)
						{
							allValueParameters.add(new AggregateSearchParameters(predicate, null, valueType, value));
						}
	               	}
		        }

		  		// Only the first parameter receives the attribute ids. Its value type decides
		  		// which selected catalog-level and category-level attributes take part.
		  		if (allValueParameters != null && allValueParameters.size() > 0)
		        {
		            AggregateSearchParameters firstParam = (AggregateSearchParameters) allValueParameters.get(0);
			        CategorySpecAttrib[] catalogAttribs = CatalogAttrsCtrl.getSelectedAttrs(ctx, mpreq, "catalog_level_attributes");
			        CategorySpecAttrib[] categoryAttribs = CatalogAttrsCtrl.getSelectedAttrs(ctx, mpreq, "category_level_attributes");
                    BasicTypeEnum searchType = firstParam.getType();

            		MultiTypeList attribIds = new MultiTypeList(catalogAttribs.length + categoryAttribs.length);
            		// include only attributes whose db type matches the searched type; enum number 5 never matches
            		for (int i = 0; i < catalogAttribs.length; i++)
            		{
						CategorySpecAttrib aAttrib = catalogAttribs[i];
						// The attribute's stored type name is mapped to a database type, with
						// integer folded into number. Integer attributes therefore match whenever
						// the searched type maps to the number database type.
						DbTypeEnum attribDbType = AttrValue.getDbTypeFor(BasicTypeEnum.getEnumFromDbName(aAttrib.getType()));
						if (attribDbType == DbTypeEnum.INTEGER_ENUM)
						{
							attribDbType = DbTypeEnum.NUMBER_ENUM;
						}
						if (((common.enum_.Enum) searchType).num != 5 && attribDbType == AttrValue.getDbTypeFor(searchType))
						{
							attribIds.addInt(aAttrib.getId());
						}
           			}
					// Category-level attributes pass the same type filter, and their ids join the
					// catalog-level ones in a single list.
					for (int i = 0; i < categoryAttribs.length; i++)
					{
						CategorySpecAttrib aAttrib = categoryAttribs[i];
						DbTypeEnum attribDbType = AttrValue.getDbTypeFor(BasicTypeEnum.getEnumFromDbName(aAttrib.getType()));
						if (attribDbType == DbTypeEnum.INTEGER_ENUM)
						{
							attribDbType = DbTypeEnum.NUMBER_ENUM;
						}
						if (((common.enum_.Enum) searchType).num != 5
								&& attribDbType == AttrValue.getDbTypeFor(searchType))
						{
							attribIds.addInt(aAttrib.getId());
						}
					}
					firstParam.setNodeIdsToIncludeInSearch(attribIds.toArrayInt());
					// The aggregate query returns the item collection directly, with no dynamic
					// selection involved.
					itemCollection = searchRuleObj.buildAggregateSelectQuery(ctx, catalog, allValueParameters);
					searchRuleObj.getTranslatedRule();
		        }
			}
			catch (AustinException ex)
			{
				ex.printStackTrace();
				out.println(ctx.getMessage(ResourceList.CATALOG_INFO_ERROR_EXE_QUERY).toString());
				return;
			}

        // The anchor the search forms jump to with #results.
        out.println("<a name=\"results\"></a>");

	        if (itemCollection != null && itemCollection.size() > 0)
			{
                // The back link gets doit and the aggregate form's hidden values, so returning to
                // it re-runs the same aggregate search.
                sbBackLink.append("<input type=hidden name=doit value=full_aggregate_search>");
				sbBackLink.append(aggregateForm.getHidden());
                // Same paging rules as the basic search: start rows other than 1 are bumped by
                // one, the end is clipped to the size, and an end before the start resets to the
                // first page.
                String startRow = StringUtils.checkString(mpreq.getParameter("repaginate_start_at_row"), "1");
                int size = itemCollection.size();
                int pageSize = ItemSetView.getPageSize(ctx, catalog);
                int iRowStart = Integer.parseInt(startRow);
                if (iRowStart != 1)
                {
                	iRowStart++;
                }

                int iRowEnd = iRowStart + pageSize - 1;

                if(size - iRowStart < pageSize - 1)
                {
                    iRowEnd = size;
                }

                if (iRowEnd < iRowStart)
                {
                    iRowStart = 1;
                    iRowEnd = Math.min(pageSize, size);
                }
                itemCollection.getItemIdSource();

                // Example title with 45 items on the second page of 20: "Results (items 21-40 of
                // 45)".
                String tableTitle = "Results (items " + iRowStart + "-" + iRowEnd + " of " + size + ")";

			    StringBuffer stl = new StringBuffer(4096);
			    StringBuffer stb = new StringBuffer(4096);

        		buttonList.newLine();


            ItemSetView.displayItemListAttributes(mpreq,
                                catalog,
                                null,
		                          ctx,
		                         itemCollection,
		                         null,
		                         subMenu,
		                         tableTitle,
		                         canView,
                                 canModify,
                                 canDelete,
                            	 // modes'' accessibility is currently based on catalog type
                                 !catalog.isLkp(),
                                  false,
                                  false,
                                  Checks.checkVersionId(null),
                                  null,
                                  buttonList,
                                  stl,
                                  stb,
                                  sbBackLink,
                                  itemListJS);

		            out.println(stl);
					out.println(stb);

					out.println("<script language='JavaScript'>");
					out.println(itemListJS);
					out.println("</script>");
			}
			else
			{
				out.println ("<p>") ;
				TableBean sTable;
	            // Empty results table whose message says nothing matched.
	            sTable = new TableBean(null, ctx, subMenu , ctx.getMessage(ResourceList.CATALOG_INFO_SEARCH_RESULTS).toString() ,1, null, null, "");
	            sTable.setMsgIfEmpty(ctx.getMessage(ResourceList.CATALOG_INFO_NO_ITEMS_FOUND_MATCH_SEARCH_CRITERIA).toString());
	            out.println(sTable.displayTable());
				out.println ("<p>") ;
			}

            ctx.getPerfLog().end("Doit::full_aggregate_search");

		}
        }


		// Messages from the save branch appear below the criteria: the success text as a result
		// and the failure text as an error.
		if (!"".equals(successMessage))
			out.println(UtilBean.showResult(ctx, successMessage));
		if (!"".equals(errorMessage))
			out.println(UtilBean.showError(ctx, errorMessage));

 }
	}

	// Registers the back link to this page's results anchor with all collected hidden fields. It
	// runs whenever search is allowed, even when no search was executed.
	new BackLink(mpreq).addNewLink(ctx.getPageURL(subMenu) + "#results", ctx.getPageTitle(subMenu), sbBackLink.toString());

	// Reported when ctg_id named a catalog that this company does not have.
	if (!isCatalogRequested)
    {
		out.println(UtilBean.showError(ctx, ctx.getMessage(ResourceList.CATALOG_INFO_SELECTED_CATALOG_DELETED).toString()));
    }

    // The scroller and then the button list close the body; buttons added by the result views
    // appear here too.
    out.println(ctx.getGUIContext().getLook().getScroller(subMenu, buttonList));
    out.println(buttonList);

            out.print("\n\n<script language='JavaScript'>\n\npage_bookmark_mylinks_extra = '");
            // The bookmark's extra query holds the catalog id and the encoded, entity-escaped
            // parameter-set name, so a bookmark reopens this catalog with those parameters.
            out.print(StringUtils.packQueryString("ctg_id=" + ((IUnique) ctgb.getBean()).getId()
                    + "&search_parameters_name=" + URLEncoder.encode(StringUtils.escapeWithEntities(((DocBean) spb).getName()))));
            out.print("';\n\n\n");

    String catalogName = ctgb.getName();
    // An empty name or the "-1" marker is treated as no catalog, and the suffix then leaves the
    // catalog out.
    if (catalogName == null || catalogName.equals("-1") || catalogName.equals("")) {
        catalogName = null;
    }
    // Example: parameter set "Foo" on catalog "Shoes" gives " - Foo [Shoes]"; with no set name and
    // no catalog the suffix is empty.
    String bookmarkTitleSuffix = StringUtils.escapeForJS((((DocBean) spb).getName().equals("") ? "" : " - " + ((DocBean) spb).getName())
            + (catalogName != null ? " [" + catalogName + "]" : ""));

            out.print("\npage_bookmark_mylinks_title = '");
            out.print(ctx.getMessage(ResourceList.CATALOG_JAVASCRIPT_CATALOG_SEARCH).toString() + bookmarkTitleSuffix);
            out.print("'\n\n\n</script>\n\n");
            out.print("\n");
            out.print("\n");
            out.print("\n");
            out.print("\n\n\n<!-- start footer -->\n\n");

    }

    ctx.getPerfLog().end("Page::Body::" + ctx.getPageURL(subMenu));

            // Client time is measured from the initialTime variable set by the head script.
            out.print("\n\n<script>\nif (null != initialTime)\n{\n  sPerformance = \"[Client (ms): \" + ((new Date()).valueOf() - initialTime) + \"]\\n\";\n}\n");
    // Server time is appended to the same script string. Any failure here is only printed, so the
    // page footer still renders.
    try {
        timer.stop();
        out.println("sPerformance += \"[Server (ms): " + timer.getDiff() + "]\";");
        AustinPerformance.update(subMenu, timer.getDiff());
    } catch (Throwable t) {
        t.printStackTrace();
    }
            out.print("\n// alert(sPerformance);\n</script>\n\n");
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

    } catch (Throwable t) {

        // The default reply is script that sends the top window to the static error page.
        String msgOfException = "<script language=\"JavaScript\">" + "\n" +
                                "top.document.location.href = \"" + Tools.getURL(ctx, ResourceList.PAGE_OBJ_STATIC_ERROR) + "\"\n" +
                                "</script>\n";

        try
        {
            // trace error not RT exception
            if (!(t instanceof AustinException))
            {
                // Exceptions other than AustinException are logged with their stack trace.
                Logger.getLogger("jsp.footer").error("Not an AustinException", t);
            }

            // show exception on screen only for Austin!
            if ("true".equals(Configuration.getValue("exception_visible", "")) && ctx.isAustin())
            {
                CharArrayWriter cw = new CharArrayWriter(1000);
                PrintWriter cpw = new PrintWriter(cw);
                t.printStackTrace(cpw);
                msgOfException = UtilBean.showError(ctx, cw.toString());
                cpw.close();
            }

        }
        catch (Throwable tt)
        {
        }
        finally
        {
            // Printed from the finally so the redirect or trace is written even if building the
            // trace failed.
            out.println(msgOfException);
        }

    } finally {

        // commit must be done before exporting performance logs
        // if not there is no performance log and no statistics for all times
        try
        {
            // The first cleanUp runs before the "Page::" segment is closed, so its time is counted
            // in that segment. The dump then runs in its own transaction, with rollback and a log
            // entry if it fails.
            ctx.getDBContext().cleanUp();

            ctx.getPerfLog().end("Page::" + ctx.getPageURL(subMenu));

            ctx.getDBContext().useTransaction();
            ctx.getPerfLog().dump();
            ctx.getDBContext().commit();

        }
        catch (Throwable t)
        {
            ctx.getDBContext().rollback();
            t.printStackTrace();
            Logger.getLogger("jsp.footer").error("Performance: rollback", t);
        }
        finally
        {
            // Cleanup runs again whether the dump committed or rolled back.
            ctx.getDBContext().cleanUp();
        }

        // Pairs with the registration at the start of the inner try.
        FuzaoThread.unregisterThread();

    }

    // A forward requested during the page runs only after cleanup. Parameters become "?a=1&b=2" in
    // the map's iteration order, with values appended as they are.
    if (null != ctx && null != ctx.getGUIContext() && ctx.getGUIContext().isJSPForwardSet())
    {
        StringBuffer queryString = new StringBuffer("");
        HashMap params = ctx.getGUIContext().getJSPForwardParams();

        if (null != params && params.size() > 0)
        {
            int count=0;

            Set set = params.entrySet();

            for (Object entry : set)
            {
                Map.Entry me = (Map.Entry) entry;
                String paramName = (String)me.getKey();
                String paramValue = (String)me.getValue();
                if (count == 0)
                    queryString.append("?" + paramName + "=" + paramValue +"");
                else
                    queryString.append("&" + paramName + "=" + paramValue +"");
                count++;
            }

        }
        // The query string's UTF-8 bytes are reread as ISO-8859-1, so each byte becomes one
        // character; "é" becomes two characters.
        String url = ctx.getGUIContext().getJSPForwardURL() + new String(queryString.toString().getBytes("UTF-8"), "ISO8859-1");

        // Cleared so the next request on this context does not forward again.
        ctx.getGUIContext().setJSPForwardURL(null);

        // Drops the page already buffered so only the forward target is sent.
        out.clear();
        pageContext.forward(url);
        return;
    }

	out.print("\n");
	out.print("\n");
	out.print("\n");
        } catch (Throwable t) {
            // Pops any nested body writers back to the page writer, then hands the throwable to
            // the container's page-exception handling.
            while (out != null && out != _jspx_out) {
                out = pageContext.popBody();
            }
            ((PageContextImpl) pageContext).handlePageException(t);
        }
    }
}
