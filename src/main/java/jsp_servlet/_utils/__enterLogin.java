/*
 * Serves the login page and processes its submission. It makes sure the session holds one shared
 * context object, then picks a display locale from the request's preferred locales, falling back
 * to en_US. A post with doit=chk_login validates username, password and company code through the
 * context's security handler. On success it sets up the session and resolves a forward URL, then
 * clears the buffered output and forwards there. Otherwise it renders the localized login form,
 * with an error banner when validation failed. FuzaoThread registration brackets all of this, and
 * the finally block undoes it before any forward.
 */
package jsp_servlet._utils;

import common.context.common.LocaleContext;
import common.jspTools.UtilBean;
import common.locale.AustinLocale;
import common.locale.ResourceList;
import common.logger.Logger;
import common.util.FuzaoThread;

import java.util.Enumeration;
import java.util.Iterator;
import java.util.Locale;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;

import org.apache.log4j.Category;

import weblogic.servlet.jsp.JspBase;
import weblogic.servlet.jsp.PageContextImpl;
import weblogic.servlet.jsp.StaleChecker;
import weblogic.servlet.jsp.StaleIndicator;

public final class __enterLogin extends JspBase implements StaleIndicator {

  static int subMenu = ResourceList.PAGE_OBJ_SITE_MAP;

  static final String cvsHeader =
    "$Header: //depot/dev/release/5_1/gds_wpcpatches/public_html/utils/enterLogin.jsp#1 $",
    cvsTagName = "$Name:  $";

    /**
     * Returns true only when the container's StaleChecker reports "/utils/enterLogin.jsp" stale
     * against the timestamp and version literals passed here.
     */
    public boolean _isStale() {
        StaleChecker servletContext = (StaleChecker) this.getServletConfig().getServletContext();
        java.util.Iterator iterator = null;
        long lastModified = 0;
        if (servletContext.isResourceStale("/utils/enterLogin.jsp", 1112126361000l, "7.0.2.0")) {
            return true;
        }
        return false;
    }

    /**
     * Runs the same check as _isStale, with the checker passed in so that no instance is needed.
     */
    public static boolean _staticIsStale(StaleChecker sci) {
        java.util.Iterator iterator = null;
        long lastModified = 0;
        if (sci.isResourceStale("/utils/enterLogin.jsp", 1112126361000l, "7.0.2.0")) {
            return true;
        }
        return false;
    }

    public void _jspService(HttpServletRequest request, HttpServletResponse response)
            throws java.io.IOException, ServletException {
        javax.servlet.ServletConfig config = this.getServletConfig();
        javax.servlet.ServletContext application = config.getServletContext();
        Object page = this;
        JspWriter out = null;
        Object exception = null;
        // The 64 KB buffer matters because out.clear() before the forward only works while nothing
        // has been flushed. Everything written before that point must fit in this buffer.
        javax.servlet.jsp.PageContext pageContext = JspFactory.getDefaultFactory().getPageContext(this, request, response, null, true, 65536, true);
        out = pageContext.getOut();
        JspWriter _originalOut = out;
        HttpSession session = request.getSession(true);

        try {

            out.print("<!--\n-- Acme Confidential\n-- OCO Source Materials\n-- 5724-I68.\n-- (C) Copyright Acme Corp. 2000, 2004 - All Rights Reserved.\n-- US Government Users Restricted Rights - Use, duplication or disclosure\n-- restricted by GSA ADP Schedule Contract with Acme Corp.\n-->\n\n");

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
            // When the top window has frames, this script sends the top window to the login page,
            // so the login page never runs inside a frame set.
            out.print("\n\n<script>\nif (top.frames[0])\n{\n    top.location.href = '/utils/enterLogin.jsp';\n}\n</script>\n\n");
            response.setContentType("text/html; charset=" + common.util.Const.CHARSET_VALUE);
            out.print("\n\n");
            out.print("\n");
            common.context.AustinContext ctx = null;
            // Check, lock, re-check: two concurrent requests in one session that both see null do
            // not each store their own context. The second thread re-reads the attribute under the
            // lock and reuses the first thread's context.
            ctx = (common.context.AustinContext) session.getAttribute("ctx");
            if (ctx == null) {
                synchronized (session) {
                    ctx = (common.context.AustinContext) session.getAttribute("ctx");
                    if (ctx == null){
                        ctx = new common.context.AustinContext();
                        session.setAttribute("ctx",ctx);
                    }
                }
            }

            out.print("\n");


            out.print("\n\n");
            out.print("\n");
            out.print("\n\n\n");

            {
                // Decides after the finally block whether to forward or just finish the response.
                boolean loggedIn = false;

                try {
                    // Registered here and always unregistered in the finally block, even when
                    // rendering throws.
                    FuzaoThread.registerJSP("enterLogin.jsp");

                    Logger logger = Logger.getLogger("jsp.enterLogin");

                    common.appsvr.current.context.FuzaoRequest fuzaoRequest =
                            new common.appsvr.current.context.FuzaoRequest(request);

                    //check for the locale in the request object
                    boolean bFoundLocale = false;
                    Locale requested_locale = null;
                    // Walks the browser's preferred locales in order and stops at the first one
                    // matching a supported locale. For example, a requested "fr" with no country
                    // matches a supported fr_FR by language and becomes fr_FR. A requested de_AT
                    // does not match de_DE, because its country is not blank. The inner break only
                    // leaves the while loop; the bFoundLocale flag is what ends the outer loop.
                    for (Enumeration e = fuzaoRequest.getLocales();
                         e.hasMoreElements() && !bFoundLocale; ) {
                        requested_locale = (Locale) e.nextElement();
                        // First get the language and country from the locale
                        String dbCountry = requested_locale.getCountry();
                        String dbLanguage = requested_locale.getLanguage();
                        //iterate through all the locales supplied by the LocaleContext
                        Iterator iterator =
                                ((LocaleContext)ctx.getLocaleContext()).getLocales().iterator();
                        while (iterator.hasNext()){
                            AustinLocale austinLocale = (AustinLocale) iterator.next();
                            Locale locale = austinLocale.getLocale();
                            if (
                                (locale.equals(requested_locale)) || //have an exact match
                                (
                                        //the following checks for a matching language at least
                                    (dbCountry.trim().equals("")) &&
                                    (locale.getLanguage().equals(dbLanguage))
                                )
                            ) {
                                bFoundLocale = true;
                                requested_locale = locale;
                                break;
                            }
                        }

                    }

                    // With no match, requested_locale still holds the last requested locale, so it
                    // must be replaced here.
                    if(!bFoundLocale) {
                        requested_locale =  new Locale("en", "US");
                    }                    

                    // Any doit value other than "chk_login", including the "-1" default given
                    // here, skips validation and shows the form without an error.
                    String doit = common.util.StringUtils.checkString(
                            fuzaoRequest.getParameter("doit"), "-1");
                    String username = common.util.StringUtils.checkString(
                            fuzaoRequest.getParameter("username"), "");
                    String password = common.util.StringUtils.checkString(
                            fuzaoRequest.getParameter("password"),
                            "");
                    String sCompanyCode = common.util.StringUtils.checkString(
                            fuzaoRequest.getParameter("company_code"),
                            "");
                    String sCompChangeTo = common.util.StringUtils.checkString(
                            fuzaoRequest.getParameter("change_to_company_code"),
                            "");

                    boolean authenticationFailed = false;
                    try {
                        // This username is rejected before any validation and is treated like a
                        // wrong password.
                        if ("trigo_root".equals(username)) {
                            authenticationFailed = true;
                        } else if (doit.equals("chk_login")) {

                            ((common.security.interfaces.ISecurityAuthenticationHandler)
                                    ctx.getSecurityContext()).validate(username, password, sCompanyCode);

                            // isValid is read after validate on the same security context object,
                            // so the two calls must stay in this order.
                            if (((common.security.interfaces.ISecurityAuthenticationHandler)
                                            ctx.getSecurityContext()).isValid()) {
                                session.setAttribute("LoginLogoutListener", new common.security.LoginLogoutListener(ctx));

                                //automatically timeout the session according to
                                //the configured parameter (in seconds)
                                session.setMaxInactiveInterval(
                                        common.util.StringUtils.checkInt(common.util.Configuration.getValue("max_inactive_interval"), 30 * 60));

                                //change effective company using code
                                if (!"".equals(sCompChangeTo)) {
                                    ((common.security.interfaces.ISecurityAuthenticationHandler)ctx.getSecurityContext()).setEffCmpUsingCode(sCompChangeTo);
                                }

                                // Keeps a forward URL that was set earlier on the GUI context, and
                                // only otherwise uses the application page URL.
                                if (!ctx.getGUIContext().isJSPForwardSet()) {
                                    ctx.getGUIContext().setJSPForwardURL(
                                            common.menu.Tools.getURL(ctx,ResourceList.PAGE_OBJ_TRIGO_APPLICATION));
                                }
                                String jspForwardUrl = ctx.getGUIContext().getJSPForwardURL();

                                Category category = Logger.getLogger("jsp.enterLogin");
                                category.info("user '" + username + "' successfully logged in. "+jspForwardUrl);


                                ctx.getGUIContext().buildLook(null);
                                loggedIn = true;
                            } else {
                                    authenticationFailed = true;
                            }
                        }

                    } catch (Exception e) {
                        // Any exception from validation or session setup counts as a failed login.
                        // It is logged at debug level with its stack trace and at error level as a
                        // message.
                        logger.debug("", e);
                        authenticationFailed = true;
                        Category category = Logger.getLogger("jsp.enterLogin");
                        category.error("error = " + e + ".");
                    }


                    try {

                        // Also covers a first visit, where authenticationFailed stays false and
                        // the form appears without the error banner.
                        if(!loggedIn) {

                            out.print("\n\n<html>\n<head>\n<title>");
                            out.print(    String.valueOf(   ctx.getMessageByIdAndLocale(ResourceList.ADMINISTRATION_INFO_WPC_TITLE_LOGIN,requested_locale).toString()   )   );
                            out.print("</title>\n");
                            out.print(    String.valueOf(   common.jspTools.UtilBean.getHeadFont()   )   );
                            out.print("\n<link rel=stylesheet href=\"/css/pa_prof.css\" type=\"text/css\">\n<style>\n.loginform {\n  color: #111111;\n  border:1px solid #222222;\n  font-size: 9px;\n  background-color: #f4f4f4;\n  }\n</style>\n\n<!-- i18n_begin by jdoe, 2004-07-17 -->\n<script src=\"/js/includefiles/js/tools_js_include.jsp\"></script>\n<!-- i18n_end  -->\n\n<script src=\"/js/tools.js\"></script>\n<script>\n    function submitOnEnter()\n    {\n        if (event.keyCode == \"13\")\n        {\n            document.chk_login_form.submit();\n        }\n        return false;\n    }\n</script>\n");
                            out.print(    String.valueOf(   common.jspTools.UtilBean.getAppFont(ctx)   )   );
                            out.print("\n</head>\n\n<body bgcolor='#ffffff' text='#000000' scroll='no' topmargin='0' bottommargin='0' leftmargin='0' rightmargin='0' marginwidth='0' marginheight='0' onLoad=\" doInitialStuff(); if ( bLoginAllowed ) { document.chk_login_form.username.focus(); } \">\n");

                            // Shows the localized invalid-credentials message above the form and
                            // logs the entered username.
                            if (authenticationFailed) {
                                out.println( UtilBean.showError(ctx, ctx.getMessageByIdAndLocale(ResourceList.GENERIC_ERROR_INVALID_USER_PASSWORD_COMPANY,requested_locale).toString()));
                                Category category = Logger.getLogger("jsp.footer");
                                category.info( "invalid pw: Username entered = " + username + "." );
                            }
                            out.print("\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" height=\"100%\">\n  <tr height=\"52\" bgcolor=\"#000000\">\n    <td><img src=\"../images/login/login_top_left.gif\"></td>\n    <td width=\"100%\">&nbsp;</td>\n    <td><img src=\"../images/login/login_top_right.gif\"></td>\n  </tr>\n  <tr height=\"100%\">\n    <td colspan=\"3\" align=\"left\" style=\"padding-left:20px;\" width=\"100%\" height=\"100%\" valign=\"top\">\n    <br>\n      <font color=\"855AA0\"><b><font size=\"3\">");
                            out.print(    String.valueOf(   ctx.getMessageByIdAndLocale(ResourceList.ADMINISTRATION_INFO_LOGIN,requested_locale).toString()   )   );
                            out.print("</font></b></font>\n      <br>\n      <br>\n      ");
                            out.print(    String.valueOf(   ctx.getMessageByIdAndLocale(ResourceList.ADMINISTRATION_INFO_ENTER_USERNAME,requested_locale).toString()   )   );
                            out.print("<br>\n      <br>\n  <form method=\"post\" name=chk_login_form action=\"/utils/enterLogin.jsp\" onsubmit='return true'>\n\t<div id='login_div' style='position:relative; top:0; left:0; width=100%;'>\n\t  <input type=hidden name=doit value=chk_login>\n\t  <table border=\"0\" width=\"200\" height=\"110\" cellspacing=\"0\" cellpadding=\"1\">\n\t\t<tr>\n\t\t  <td><font size=\"1\" color=\"#000000\">");
                            out.print(    String.valueOf(   ctx.getMessageByIdAndLocale(ResourceList.ADMINISTRATION_INFO_USERNAME,requested_locale).toString()   )   );
                            out.print("</font></td>\n\t\t  <td><input class=\"loginform\" onkeyup='submitOnEnter();' type=text name=username size=20 value=\"\"></td>\n\t\t</tr>\n\t\t<tr>\n\t\t  <td><font size=\"1\" color=\"#000000\">");
                            out.print(    String.valueOf(   ctx.getMessageByIdAndLocale(ResourceList.ADMINISTRATION_INFO_PASSWORD,requested_locale).toString()   )   );
                            out.print("</font></td>\n\t\t  <td><input class=\"loginform\" onkeyup='submitOnEnter();' type=password name=password size=20 value=\"\"></td>\n\t\t</tr>\n\t\t<tr>\n\t\t  <td><font size=\"1\" color=\"#000000\">");
                            out.print(    String.valueOf(   ctx.getMessageByIdAndLocale(ResourceList.ADMINISTRATION_INFO_COMPANY,requested_locale).toString()   )   );
                            // The company code field is a password input, so the browser masks it
                            // like the password.
                            out.print("</font></td>\n\t\t  <td><input class=\"loginform\" onkeyup='submitOnEnter();' type=password name=company_code size=20 value=\"\"></td>\n\t\t</tr>\n\t\t<tr>\n\t\t  <td align=\"left\" colspan='2'>\n\t\t\t");
                            out.println(
                                    UtilBean.getSubmitButton(ctx,
                                            ctx.getImage(ResourceList.LOGIN_IMAGE_LOGIN_BUTTON),
                                            "chk_login_form", true, null)
                            );
                            out.print("\n\t\t  </td>\n\t\t</tr>\n\t  </table>\n\t</div>\n\t<div id='alert_div' style='position:relative; top:0; left:0; width=100%; display:none'>\n\t  <table border=0 width=200 height=110 cellspacing=0 cellpadding=3 style='border:0px solid #242424;'>\n\t\t<tr>\n\t\t  <td style='size:1; color:#000000'>\n\t\t\t");
                            out.print(    String.valueOf(   ctx.getMessageByIdAndLocale(ResourceList.ADMINISTRATION_INFO_IE_DESCRIPTION,requested_locale).toString()   )   );
                            out.print("\n\t\t</td>\n\t  </tr>\n\t</table>\n\t</div>\n  </form>\n    </td>\n  </tr>\n  <tr height=\"30\" bgcolor=\"#000000\">\n    <td colspan=\"3\" align=\"left\" style=\"padding-left:10px; color:#ffffff\" width=\"100%\" height=\"30\">\n    ");
                            out.print(    String.valueOf(   ctx.getMessageByIdAndLocale(ResourceList.ADMINISTRATION_INFO_COPYRIGHT,requested_locale).toString()   )   );
                            // When bLoginAllowed is false, the first script hides the login fields
                            // and shows the description block instead. The second script moves the
                            // top window to this page when the page is loaded inside an iframe.
                            out.print("</td>\n  </tr>\n</table>\n\n<script>\nif ( !bLoginAllowed )\n{\n\tdocument.getElementById(\"login_div\").style.display = \"none\";\n\tdocument.getElementById(\"alert_div\").style.display = \"block\";\n}\n</script>\n</body>\n</html>\n\n<script>\n// if login is loaded in iframe, the main window gets it (P4462)\nif (top != window) { top.window.location.href = window.location.href; }\n</script>\n\n");

                        }

                    } catch (Exception e) {
                        //log the exception
                        System.err.println(e);
                        // Rendering errors are printed here and passed on to the page-level
                        // handler.
                        e.printStackTrace();
                        // The rethrow reaches the outer Throwable handler, and the finally block
                        // below still unregisters the thread first.
                        throw e;
                    }

                } finally {
                    FuzaoThread.unregisterThread();
                }
                // Forwarding happens only after the finally block, so the thread is already
                // unregistered when the target page runs.
                if (loggedIn) {
                    String forwardUrl = ctx.getGUIContext().getJSPForwardURL();
                    // The stored URL is cleared, so a later login falls back to the default page
                    // unless a new URL is set.
                    ctx.getGUIContext().setJSPForwardURL(null);

                    //clear the buffer before forwarding
                    out.print("\n      ");
                    // Discards the buffered comment header and scripts, so the forward target
                    // starts with an empty response. This fails if the buffer has already been
                    // flushed.
                    out.clear();
                    pageContext.forward(weblogic.utils.StringUtils.valueOf(forwardUrl));

                    // Returning skips the trailing output, which would otherwise be written after
                    // the forward.
                    return;
                }
            }

            out.print("\n");

        }
        catch (java.lang.Throwable t) {
            // Pops nested body writers back to the page's own writer before the page context's
            // exception handler writes the error.
            while ((out != null) && (out != _originalOut))
                out = pageContext.popBody();
            ((PageContextImpl) pageContext).handlePageException(t);
        }
    }
}
