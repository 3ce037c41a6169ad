/*
 * Serves the job details page of the scheduler screens: it finds or creates the user context kept
 * under the session attribute "ctx", forwards to the login page when that context is not valid,
 * and otherwise writes the full HTML page. Before drawing anything it may run one posted action,
 * chosen by the doit parameter, that stops all schedules of a job or sets the scheduler the job
 * must run on, each inside a database transaction. It then draws a one-month calendar of the job's
 * scheduled activity, a table of job facts with action buttons, and the hidden forms and script
 * functions those buttons submit through. Performance log tags are opened and closed in nested
 * pairs, and the closing finally block cleans the database context, writes the performance log in
 * its own transaction and unregisters the thread before any forward stored on the GUI context is
 * carried out.
 */
package jsp_servlet._ccd_scheduler;

import com.ibm.ccd.perf.common.AustinPerformance;
import com.ibm.ccd.perf.common.AustinTimer;
import com.ibm.ccd.scheduler.common.ExecutableCache;
import com.ibm.ccd.scheduler.common.Job;

import common.appsvr.current.context.FuzaoRequest;
import common.context.AustinContext;
import common.error.AustinException;
import common.gendb.GenSchScjJob;
import common.gendb.GenSecLogUseractivity;
import common.gendb.GenSecLogUseractivityTable;
import common.jspTools.CalendarBean;
import common.jspTools.TableBean;
import common.jspTools.UtilBean;
import common.locale.ResourceList;
import common.security.ObjectActionInfo;
import common.security.interfaces.IUserData;
import common.selectBeans.BackLink;
import common.util.ButtonList;
import common.util.Checks;
import common.util.Configuration;
import common.util.DateUtils;
import common.util.FuzaoThread;
import common.util.StringUtils;
import common.web.webactions.gen.SchRunProgressForJobWA;

import java.util.Calendar;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;

import weblogic.servlet.jsp.PageContextImpl;

/**
 * Page servlet for the job details screen; as a StaleIndicator it lets the container ask whether
 * the page source or any of its five included files has changed against the timestamps recorded
 * here.
 */
public final class __job_details extends weblogic.servlet.jsp.JspBase implements weblogic.servlet.jsp.StaleIndicator {
   /**
    * Returns true at the first of the six resources the checker reports stale, checking the page
    * itself before the five includes, and returns false only when none of them is stale.
    */
   public boolean _isStale() {
      // The servlet context must itself implement StaleChecker; in a container whose context does
      // not, this cast throws a ClassCastException.
      weblogic.servlet.jsp.StaleChecker sci = (weblogic.servlet.jsp.StaleChecker) getServletConfig().getServletContext();
      java.lang.ref.SoftReference __the__JspStubs = null;
      long __lastModified = 0;
      if (sci.isResourceStale("/ccd_scheduler/job_details.jsp", 1112126384000L, "7.0.2.0"))
         return true;
      if (sci.isResourceStale("/utils/login.jsp.include", 1112126361000L, "7.0.2.0"))
         return true;
      if (sci.isResourceStale("/utils/header.jsp.include", 1112126361000L, "7.0.2.0"))
         return true;
      if (sci.isResourceStale("/utils/menus.jsp.include", 1112126361000L, "7.0.2.0"))
         return true;
      if (sci.isResourceStale("/utils/footer.jsp.include", 1112126361000L, "7.0.2.0"))
         return true;
      if (sci.isResourceStale("/utils/login_footer.jsp.include", 1112126361000L, "7.0.2.0"))
         return true;
      return false;
   }

   /**
    * Runs the same six checks as _isStale, but it is static and receives the checker directly, so
    * it can be called without a page instance.
    */
   public static boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker sci) {
      java.lang.ref.SoftReference __the__JspStubs = null;
      long __lastModified = 0;
      if (sci.isResourceStale("/ccd_scheduler/job_details.jsp", 1112126384000L, "7.0.2.0"))
         return true;
      if (sci.isResourceStale("/utils/login.jsp.include", 1112126361000L, "7.0.2.0"))
         return true;
      if (sci.isResourceStale("/utils/header.jsp.include", 1112126361000L, "7.0.2.0"))
         return true;
      if (sci.isResourceStale("/utils/menus.jsp.include", 1112126361000L, "7.0.2.0"))
         return true;
      if (sci.isResourceStale("/utils/footer.jsp.include", 1112126361000L, "7.0.2.0"))
         return true;
      if (sci.isResourceStale("/utils/login_footer.jsp.include", 1112126361000L, "7.0.2.0"))
         return true;
      return false;
   }

      /**
       * Page id for this screen. The URL, title, menu, privilege check, activity log and
       * performance tags below are all looked up by it. Because it is static and not final, a
       * change to it affects every request this class serves.
       */
      static int subMenu = ResourceList.PAGE_OBJ_JOB_DETAILS;

      static final String cvsHeader = "$Header: //depot/dev/release/5_1/gds_wpcpatches/src/java/com/ibm/ccd/scheduler/jsp/job_details.jsp#1 $";
      static final String cvsTagName = "$Name:  $";

      /**
       * Escapes the five HTML-special characters and leaves everything else as is. For example,
       * a<"b" becomes a&lt;&quot;b&quot;. Null input returns null.
       */
      private static String escapeHtml(String s) {
         if (s == null)
            return null;
         // The input length is only the starting capacity; the buffer grows as entities make the
         // output longer.
         StringBuffer sb = new StringBuffer(s.length());
         for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
               case '&': sb.append("&amp;"); break;
               case '<': sb.append("&lt;"); break;
               case '>': sb.append("&gt;"); break;
               case '"': sb.append("&quot;"); break;
               // The single quote is escaped as well because escaped values are later written into
               // single-quoted value attributes, such as the run on scheduler text field.
               case '\'': sb.append("&#39;"); break;
               default: sb.append(c);
            }
         }
         return sb.toString();
      }


   /**
    * Handles every request for the page. The outer try hands anything that escapes to the
    * container's page-exception handling. The inner try builds the page, and its catch replaces a
    * failed page with a redirect to the static error page. Its finally runs on every path through
    * the page body and cleans up database and performance state before a pending forward is acted
    * on.
    */
   public void _jspService(HttpServletRequest request, HttpServletResponse response)
     throws java.io.IOException, ServletException
   {
      ServletContext application = getServletConfig().getServletContext();
      Object page = this;
      // The page context uses a session, a 65536-byte buffer and auto-flush.
      PageContext pageContext = JspFactory.getDefaultFactory().getPageContext(this, request, response, null, true, 65536, true);
      JspWriter out = pageContext.getOut();
      JspWriter _originalOut = out;

      // Passing true creates a session when none exists, so the context lookup below always has a
      // session to read from and store into.
      HttpSession session = request.getSession(true);


      try {

		// The notice is written as an HTML comment, so it reaches the browser but is not
		// displayed.
		out.print("<!--\n"
                                + "-- Northwind Confidential\n"
                                + "-- OCO Source Materials\n"
                                + "-- 5724-I68.\n"
                                + "-- (C) Copyright Northwind Ltd. 2000, 2004 - All Rights Reserved.\n"
                                + "-- US Government Users Restricted Rights - Use, duplication or disclosure\n"
                                + "-- restricted by GSA ADP Schedule Contract with Northwind Ltd.\n"
                                + "-->\n\n");


      
    // These prints add only whitespace to the output; the browser renders the same page without
    // them.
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


    // These lines are to prevent caching in browsers
    response.setHeader("Pragma", "no-cache"); // HTTP 1.0
    response.setHeader("Expires", "-1");      // 1.0 - prevent caching
    response.setHeader("Cache-Control", "no-cache"); // 1.1


    
    out.print("\n\n");
    out.print("\n\n");

      // The charset named here is the same constant written into the meta tag in the page head, so
      // the header and the document agree.
      response.setContentType("text/html; charset="+common.util.Const.CHARSET_VALUE);

    out.print("\n");

    // This retrieves the user context from the session if it exists,
    //    and if not it creates a new one and puts it into the session
    AustinContext austinContext = (AustinContext)session.getAttribute("ctx");
    // The first read takes no lock. Only when it finds nothing does the code lock the session and
    // read again, so two concurrent first requests of one session cannot each store a different
    // context and lose one of them.
    if (austinContext == null)
    {
        synchronized(session)
        {
            austinContext = (AustinContext)session.getAttribute("ctx");
            if (austinContext == null) { // session may be changed
                austinContext = new AustinContext();
                session.setAttribute("ctx", austinContext);
            }
        }
    }

    out.print("\n");
    FuzaoRequest fuzaoRequest = new FuzaoRequest(request);
    // The parameter defaults to null, and only a non-null value makes the context initialize
    // itself from the request. This runs before the validity check below, so that check sees the
    // result.
    String trigoLogin = StringUtils.checkString(fuzaoRequest.getParameter("trigo_login"), null);
    if (null != trigoLogin) {
      austinContext.initializeContextFromRequest(fuzaoRequest);
    }


    // if the user isn't valid then forward the user to the login page

    if (! austinContext.getSecurityContext().isValid()) {
        // The URL to return to after login, with its query string, is kept only for the secure
        // invoker page or for a request that carried trigo_login. In every other case null is
        // stored, which replaces any URL left over from an earlier request.
        String sJSPParam = null;
        if (subMenu == ResourceList.PAGE_OBJ_SECURE_INVOKER || null != trigoLogin) {
            sJSPParam = fuzaoRequest.getRequestURI() + (null == fuzaoRequest.getQueryString() ? "" : "?" + fuzaoRequest.getQueryString());
        }
	austinContext.getGUIContext().setJSPForwardURL(sJSPParam);
                int target = ResourceList.PAGE_OBJ_ENTER_LOGIN;



    
    out.print("\n");
            // Anything buffered so far is discarded so the forward starts on an empty response.
            // The output before this point is far below the 65536-byte buffer, so nothing has been
            // flushed yet.
            out.clear();
                // The forward goes to the URL of the login page. The return comes before the
                // thread registration and the performance log begin, so the cleanup and
                // performance dump further down do not run on this path.
                pageContext.forward(weblogic.utils.StringUtils.valueOf(
                          common.menu.Tools.getURL(austinContext, target)));
        return;
    }
        try
        {

        // The page URL is registered on the current thread here and removed by unregisterThread at
        // the end of the finally block, so the registration is paired with a removal once the page
        // body has run.
        FuzaoThread.registerJSP(austinContext.getPageURL(subMenu));
	// The log is reset so it holds only this request's tags. The outer tag begun next is ended in
	// the finally block just before the log is dumped.
	austinContext.getPerfLog().reset();
        // use a tag to make it easier
        austinContext.getPerfLog().begin("Page::"+austinContext.getPageURL(subMenu));

      // check to see if they can access this page/object/action

        boolean bNoPrivilege = (subMenu!=ResourceList.PAGE_OBJ_NO_PRIVILEGE) &&
                               (subMenu!=ResourceList.PAGE_OBJ_SIGN_OUT) &&
                               ! austinContext.getSecurityContext().hasAccess(ObjectActionInfo.getObjectActionId(austinContext.getPageId(subMenu)+"__view")) &&
                               (subMenu!=ResourceList.PAGE_OBJ_ADM_EFF_COMPANY) &&
                               (subMenu!=ResourceList.PAGE_OBJ_RENDERER) &&
                               (subMenu!=ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP) &&
                               (subMenu!=ResourceList.PAGE_OBJ_SIGN_OUT);
        // bNoPrivilege above is true only when the user lacks the page's "__view" action and the
        // page is none of the listed exempt pages. isAustinPage is true when the page is flagged
        // for the other kind of user and the current user is not one. Either one marks the context
        // invalid unless the page id starts with HELP_, and the body section later prints a
        // warning instead of the page.
        boolean isAustinPage = austinContext.getPageAustinOnlyFlag(subMenu) && !austinContext.isAustin();
        if ((bNoPrivilege || isAustinPage) && !(austinContext.getPageId(subMenu).indexOf("HELP_")==0) ) {
            austinContext.setValid(false);
        }

        // always put a page into current user's path

        austinContext.getGUIContext().setCurrentSubMenu(subMenu);

        // This company id is the one written to the activity log below when the user isAustin;
        // other users are logged with the company of their security context.
        int companyId = austinContext.getCompanyId();

    
    out.print("\n\n");

    out.print("\n");
    out.print("\n");
    out.print("<!-- \n"
             +"-- Northwind Confidential\n"
             +"-- OCO Source Materials\n"
             +"-- 5724-I68.\n"
             +"-- (C) Copyright Northwind Ltd. 2000, 2004 - All Rights Reserved.\n"
             +"-- US Government Users Restricted Rights - Use, duplication or disclosure \n"
             +"-- restricted by GSA ADP Schedule Contract with Northwind Ltd.\n"
             +"--> \n");


    
		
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
    out.print("\n\n\n");
    out.print("<!-- i18n_begin by devuser1, 2004-07-19 -->\n");
    out.print("\n");
    out.print("<script src=\"/js/includefiles/js/tools_js_include.jsp\"></script>\t\n");
    out.print("<!-- i18n_end by devuser1, 2004-07-19 -->\n\n");

    out.print("\n");
    out.print("\n");

	// it's tooltip
	String style = "";
	// Only the exact value "on" enables the extra font style for the tooltip cell. A missing entry
	// reads as "off" and leaves style empty, so nothing is inserted into the cell tag.
	if(Configuration.getValue("GB18030_enabled","off").equals("on"))
		style = "style=\"font-family:\u5b8b\u4f53-18030\"";
	
    out.print("\n\n");
    // The browser records its clock when it reaches this script, and the footer script subtracts
    // this value from the time at the end of the page to report client-side milliseconds.
    out.print("<script>var initialTime = (new Date()).valueOf();</script>\n");
    out.print("\n\n");
    out.print("<script language=\"JavaScript\">\n");
    out.print("    var pagectx = new Object();\n");
    
    out.print("    // i18n_begin by devuser2, 2004-07-12\n");
    // The show function puts the selected option's text into a popup table. It shows the popup
    // first at a fixed height to read its scrollWidth, hides it, and then shows it again with that
    // measured width at the position of the triggering event.
    out.print("    var oPopup = window.createPopup();\n");
    out.print("function show(obj)\n");
    out.print("{   \n");
    out.print("    \n");
    out.print("    var display='<table><tr><td nowrap ");
    out.print(	 style );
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
    out.print("    oPopup.show(");
    out.print( 0 );
    out.print(", 0, 0, 25); \n");
    out.print("    var realWidth= popupBody.scrollWidth;\n");
    out.print("    // Hides the dimension detector popup object.\n");
    out.print("    oPopup.hide(");
    out.print("); \n");
    out.print("    \n");
    out.print("    var lefter2 = event.offsetY+0;\n");
    out.print("    var topper2 = event.offsetX+0; \n");
    out.print("    oPopup.show(topper2, lefter2,realWidth, 25, obj);\n");
    out.print("}\n");
    out.print("//i18n_end\n");
    out.print("</script>\n");


    out.print("\n");
    out.print("\n");
    // This second assignment replaces the value set earlier, so the client time reported in the
    // footer is counted from this point.
    out.print("<script>var initialTime = (new Date()).valueOf();</script>\n");

        // The timer is stopped in the footer. Its difference is both printed into the page script
        // and passed to AustinPerformance for this page id.
        AustinTimer at = new AustinTimer();


        // A locale parameter is split on underscores into language, country and variant, each left
        // empty when missing, and any tokens after the third are ignored. For example, "en_US"
        // gives language en, country US and an empty variant, while "de" gives only the language
        // de.
        if( null != (fuzaoRequest).getParameter("locale") ) {
            String sLocale = (fuzaoRequest).getParameter("locale");
            String sCountry = "";
            String sLanguage = "";
            String sVariant = "";
            StringTokenizer st = new StringTokenizer(sLocale, "_");
            if( st.hasMoreTokens() ){
                sLanguage = st.nextToken();
                if( st.hasMoreTokens() ){
                    sCountry = st.nextToken();
                    if( st.hasMoreTokens() )
                        sVariant = st.nextToken();
                }
            }
            Locale locale = new Locale( sLanguage, sCountry, sVariant );
            austinContext.getLocaleContext().setLocale( locale );
        }

        // Only bit 0 of the log flag turns on activity logging: a flag of 3 gives 1 & 3 = 1 and
        // logs the visit, while a flag of 2 gives 0 and does not. Each logged visit records the
        // user, a company id, this page id and the current time.
        if ( (1 & austinContext.getSecurityContext().getLogFlag() ) == 1 ) {
            int iLogUserId = austinContext.getSecurityContext().getUserId();
            GenSecLogUseractivityTable.insert(austinContext, new GenSecLogUseractivity(iLogUserId,
                                                                                     austinContext.isAustin()?companyId:austinContext.getSecurityContext().getCompanyId(),
                                                                                     subMenu,
                                                                                     new java.util.Date()));
        }
        austinContext.getLocalContext().setPage(subMenu);

	// The header tag begun here is ended just before the body tag begins, so the header and the
	// body are timed separately inside the outer page tag.
	austinContext.getPerfLog().begin("Page::Header::"+austinContext.getPageURL(subMenu));

        // A requested look is built before the look's stylesheet is written into the head below,
        // so the page is drawn with it at once.
        if( null != (fuzaoRequest).getParameter("display_look") )
            austinContext.getGUIContext().buildLook((fuzaoRequest).getParameter("display_look") );

    
    out.print("\n");
    out.print("\n");

    out.print("<html ");
    java.util.Locale locale = austinContext.getLocaleContext().getLocale();
    // Regions that read right to left get dir="RTL" on the html element, which flips the layout of
    // the whole page.
    if( common.util.LocaleUtils.isBidiRegion(locale))
    {
        out.print(" dir=\"RTL\" ");
    }
    out.print(">\n");

    out.print("<head>\n"
             +"<title>");
    out.print( common.menu.Tools.displayTitle( austinContext, subMenu ) );
    out.print("</title>\n"
			+"<LINK rel=\"stylesheet\" type=\"text/css\" href=\"/help/HelpStyle.css\">\n"
             +"<meta http-equiv=\"Content-Type\" content=\"text/html; charset="+common.util.Const.CHARSET_VALUE+"\">\n");

    out.print("\n");

    out.print(common.jspTools.UtilBean.getHeadFont());

    out.print("\n");
        out.print("<script src=\"/js/tools.js\"></script>");
    out.print("\n");
    out.print("\n");
        
        out.print("\n");
        out.print("<script type=\"text/javascript\" src=\"/menu4/js/poslib.js\"></script>\n"
                 +"<script type=\"text/javascript\" src=\"/menu4/js/scrollbutton.js\"></script>\n"
                 +"<script type=\"text/javascript\" src=\"/menu4/js/menu4.js\"></script>\n"
				 +"\n"
				 +"<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winclassic.css\" />\n"
				 +"<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winxp.css\" />\n"
				 +"\n"
				 +"<script>\n"
				 +"function nyi() { alert('not yet implemented');}\n"
				 +"Menu.prototype.cssFile = \"/menu4/skins/winxp.css\";\n"
				 +"//Menu.prototype.mouseHoverDisabled = true;\n"
				 +"Menu.prototype.showTimeout = 250;\n"
				 +"Menu.prototype.closeTimeout = 250;\n"
				 +"</script>\n"
				 +"\n\n");
    out.print("\n");
    out.print("\n");
    out.print(austinContext.getGUIContext().getLook().getStyleSheet());
    out.print("\n\n");
    out.print(common.jspTools.UtilBean.getAppFont(austinContext));
    out.print("\n\n");


    // determine max_inactive_interval
    // max_inactive_interval is a config entry, unit is _SECOND_

    int maxInactiveInterval = StringUtils.checkInt(   Configuration.getValue("max_inactive_interval"), 1800  );
    // Pop up a warning window a sixth of the interval before session expires

    int warningLead = maxInactiveInterval / 6;

    
    // The script keeps the server session alive. Once the time since the last post reaches the
    // threshold, it asks the user to confirm and then submits a request to /blank.jsp, through a
    // hidden frame form on IE4 or through a small popup window in other browsers. Before the
    // threshold is reached it waits only for the time still remaining. The popup path escapes the
    // message twice because the message sits in a script string that is itself written out inside
    // another script string.
    out.print("\n"
             +"<script language=\"JavaScript\">\n"
             +"\n"
	     +"\n"
	     +"    setLastPostTime();\n"
             +"    function resetTrigoSessionIE4()\n"
             +"    {\n"
             +"        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n"
             +"        if (timeSinceLastPost >= "+String.valueOf((maxInactiveInterval - warningLead)*1000)+")\n"
             +"        {\n"
             +"            if (window.confirm(\""+common.util.StringUtils.escapeForJS(austinContext.getMessage(ResourceList.GENERAL_INFO_SESSION_TIME_OUT, new Object[]{warningLead/60 + ""}))+"\"))\n" //per 60, timeout interval in minute
             +"            {\n"
             +"                var f = document.reset_session_form;\n"
             +"                f.submit();\n"
             +"                window.setTimeout(\"resetTrigoSessionIE4()\", "+String.valueOf((maxInactiveInterval - warningLead)*1000)+");\n"
             +"            }\n"
             +"        }\n"
             +"        else\n"
             +"        {\n"
             +"            window.setTimeout(\"resetTrigoSessionIE4()\", "+String.valueOf((maxInactiveInterval - warningLead)*1000)+"-timeSinceLastPost);\n"
             +"        }\n"
             +"    }\n"
             +"\n"
             +"    function resetTrigoSessionPopup(a) {\n"
             +"        var timeSinceLastPost = new Date().valueOf() - getLastPostTime();\n"
             +"        if (timeSinceLastPost >= "+String.valueOf((maxInactiveInterval - warningLead)*1000)+")\n"
             +"        {\n"
             +"            h = 100;\n"
             +"            w = 100;\n"
             +"            y = (screen.availHeight) ? (screen.availHeight-h)/2 : 0;\n"
             +"            x = (screen.availWidth) ? (screen.availWidth-w)/2 : 0;\n"
             +"            settings = 'height=' + h + ',width=' + w + ',top=' + y + ',left=' + x + ',resizable'\n"
             +"                \n"
             +"            reset_session_window = openTrigoPopupWin(\"/blank.html\", h, w, y, x);\n" 
             +"            reset_session_window.document.writeln('<html><body>');\n" 
             +"            reset_session_window.document.writeln('<form name=reset_session_form action=\"/blank.jsp\"></form>');\n" 
             +"            reset_session_window.document.writeln('<script language=\"JavaScript\">');\n" 
             +"            reset_session_window.document.writeln('    if (window.confirm(\""+common.util.StringUtils.escapeForJS(common.util.StringUtils.escapeForJS(austinContext.getMessage(ResourceList.GENERAL_INFO_SESSION_TIME_OUT, new Object[]{warningLead/60 +  ""})))+"\"))');\n" //per 60, timeout interval in minute
             +"            reset_session_window.document.writeln('    {');\n" 
             +"            reset_session_window.document.writeln('        document.reset_session_form.submit();');\n" 
             +"            reset_session_window.document.writeln('        opener.setTimeout(\"resetTrigoSessionPopup()\", "+String.valueOf((maxInactiveInterval - warningLead)*1000)+");');\n" 
             +"            reset_session_window.document.writeln('    }');\n" 
             +"            reset_session_window.document.writeln('<\\/script>');\n" 
             +"            reset_session_window.document.writeln('</body></html>');\n" 
             +"            reset_session_window.close();\n" 

             +"        }\n"
             +"        else\n"
             +"        {\n"
             +"            window.setTimeout(\"resetTrigoSessionPopup()\", "+String.valueOf((maxInactiveInterval - warningLead)*1000)+"-timeSinceLastPost);\n"
             +"        }\n"
             +"    }\n"
             +"\n"
             +"    if (IE4)\n"
             +"    {\n"
             +"        document.writeln(\"<iframe src='/blank.html' application=yes height=0 width=0 name=hidden_frame_for_reset_session_form></iframe>\");\n"
             +"        document.writeln(\"<form name=reset_session_form method=get target=hidden_frame_for_reset_session_form \");\n"
             +"        document.writeln(\" action='/blank.jsp'></form>\");\n"
             +"        window.setTimeout(\"resetTrigoSessionIE4()\", "+String.valueOf((maxInactiveInterval - warningLead)*1000)+");\n"
             +"    }\n"
             +"    else\n"
             +"    {\n"
             +"        window.setTimeout(\"resetTrigoSessionPopup()\", "+String.valueOf((maxInactiveInterval - warningLead)*1000)+");\n"
             +"    }\n"
             +"</script>\n"
             +"\n"
             +"<script type=\"text/javascript\" src=\"/js/coolbuttons.js\"></script>\n"
             +"\n");

        // The toolbar position markup comes from UtilBean and is written into the head as it is.
        String SVG_headhtml =String.valueOf(common.jspTools.UtilBean.getToolbarPos(austinContext)); 
	out.print(SVG_headhtml);
    out.print("\n\n");
    out.print("<script type=\"text/javascript\" src=\"/js/dockbar.js\"></script>\n"
             +"\n"
             +"<style type=\"text/css\">\n"
             +".coolButton\t{width: 20; height: 20; margin: 1px;}\n"
             +"</style>\n"
             +"\n");

    out.print("</head>\n");
    out.print("\n");
    out.print("<body bgcolor=\"#ffffff\" TOPMARGIN=\"0\" LEFTMARGIN=\"0\" RIGHTMARGIN=\"0\" MARGINWIDTH=\"0\" MARGINHEIGHT=\"0\" scroll=\"no\" onload='doInitialStuff();'>\n");

    out.print("\n");
    StringBuffer sbLinkHTML     = new StringBuffer();
    StringBuffer sbPlaceHolder = new StringBuffer();
    // The breadcrumb starts with the current menu's main page name in bold, without a link. It
    // then walks up the parent chain, putting each parent in front as a link to its main page,
    // followed by a separator image. The topmost menu shows its own name and the others show their
    // main page name, so menus A above B above the current page C read A, separator, B, separator,
    // C.
    common.menu.TopMenu2 _tm = austinContext.getMenu(subMenu);
    common.menu.interfaces.IColorScheme cScheme2 = austinContext.getGUIContext().getColorScheme( _tm.getColorSchemeName() );
    sbLinkHTML.append("<table cellspacing=0 cellpadding=1 border=0> <tr> ");
    sbPlaceHolder.append("<td valign='middle' nowrap style='font-size:7pt' width='100%'>");
        sbPlaceHolder.append("<b><font color='#111111'>" + _tm.getMainPageName(austinContext) + "</font></b></td>");
    while (_tm.getParentMenu() != null) {
        _tm = _tm.getParentMenu();
        String strMenuLabel = ( null == _tm.getParentMenu() ) ? _tm.getName() : _tm.getMainPageName(austinContext);
        // Prepending is done by starting a fresh buffer with the new cells and appending the old
        // buffer after them.
        StringBuffer sbDummy = sbPlaceHolder;
        sbPlaceHolder = new StringBuffer();
        sbPlaceHolder.append("<td valign='middle' nowrap style='font-size:7pt'><a target=rightframe href='" +
                                      austinContext.getPageURL(_tm.getMainPageId()) + "'><b><font color='#111111'>" +
                                      strMenuLabel + "</font></b></a></td>");
        sbPlaceHolder.append( "<td valign='middle'>"+ cScheme2.getSeparatorImgTag(austinContext) +"</td>" );
        sbPlaceHolder.append( sbDummy );
    }
    sbLinkHTML.append(sbPlaceHolder);
    sbLinkHTML.append("</tr></table>");

    out.print("\n");
    out.print("<div id='contentDiv' style='width:expression(document.body.clientWidth); height:100%; top:0; left:0; padding-left:5; padding-top:5;'>\n");
    out.print("\n");

    // Check to see if we should add the page to bookmark
    // Always save the second parameter escaped to JS.
    
    out.print("<script language='JavaScript'>\n"
             +"\n"
             +"var page_bookmark_mylinks_extra = '';\n"
             +"var page_bookmark_mylinks_title = '';\n"
             +"var page_bookmark_mylinks_submenu_id = '';\n");
    // Only pages whose add flag is set offer themselves as a bookmark. The link markup is escaped
    // for JavaScript and handed to addLink in the left frame, which is reached through three
    // nested frames. Each frame is checked for null, so a page shown outside that frame set adds
    // nothing.
    if (austinContext.getPageAddFlag(subMenu)) {

        String linkStr = "<a class=popupMenu target=rightframe href=\""
                        + austinContext.getPageURL(subMenu)
                        + "\">"
                        + "<td onMouseOver=this.style.backgroundColor=\"e4e4e4\" onMouseOut=this.style.backgroundColor=\"\">"
                        + austinContext.getPageTitle(subMenu)
                        + "</td></a>";

    
    out.print("\n   page_bookmark_mylinks_submenu_id = '");
    out.print( String.valueOf(austinContext.getPageId(subMenu)) );
    out.print("';\n"
             +"   var trigoframe = top.frames[0];\n"
             +"    if (trigoframe != null)\n"
             +"    {\n"
             +"        var contentframe = trigoframe.frames[0];\n"
             +"        if (contentframe != null)\n"
             +"        {\n"
             +"           var leftfrm = contentframe.frames[0];\n"
             +"           if (leftfrm != null\n"
             +"               && leftfrm.LastVisitedModule != null\n"
             +"               && leftfrm.LastVisitedModule.instance != null)\n"
             +"           {\n"
             +"               leftfrm.LastVisitedModule.instance.addLink('");
    out.print( String.valueOf(subMenu) );
    out.print("', '");
    out.print( String.valueOf(StringUtils.escapeForJS(linkStr)) );
    out.print("');\n"
             +"           }\n"
             +"        }\n"
             +"    }\n");

    }

    // The breadcrumb is put into the parent document's path_of_active_page element, and only when
    // the parent has such an element.
    out.print("\n"
             +"\n"
             +"if (window.parent)\n"
             +"{\n"
             +"    if (window.parent.document.getElementById(\"path_of_active_page\"))\n"
             +"    {\n"
             +"        window.parent.document.getElementById(\"path_of_active_page\").innerHTML = \"");
    out.print( sbLinkHTML.toString() );
    out.print("\";\n"
             +"    }\n"
             +"}\n"
             +"\n"
             +"</script>\n"
             +"\n");


                    
    // These hidden inputs sit outside any form, so none of the forms below posts them.
    out.println("<input type=hidden name=pageId value='"+subMenu+"'>");
    out.println("<input type=hidden name=pageStr value='"+austinContext.getPageId(subMenu)+"'>");
    
	// The header tag ends and the body tag begins here. The body tag is ended after the else
	// branch below, on both the warning path and the normal path.
	austinContext.getPerfLog().end("Page::Header::"+austinContext.getPageURL(subMenu));
	austinContext.getPerfLog().begin("Page::Body::"+austinContext.getPageURL(subMenu));
        // check to see if user is valid yet

        if (!austinContext.isValid())
        {
            // In the code here the context is only set invalid, at the privilege check near the
            // top, so it must be set valid again. Otherwise every later page of the same session
            // would show this warning too.
            out.println(austinContext.getGUIContext().getLook().startParagraph(subMenu, "Warning", -1));
               out.println("You do not have privilege to access this page.<br>");
            out.println(austinContext.getGUIContext().getLook().endParagraph());
            // While not a typical use of this property, the valid fact has been noted and can now be reset.
            austinContext.setValid(true);
            // And break out of this "if...else" clause now.
        }
        else
        {

    
    // The script object carries two localized messages, escaped for JavaScript so quotes in them
    // cannot end the string early.
    out.print("\n"
             +"\n"
             +"<script>\n"
             +"function smartrenderer()\n"
             +"{\n"
	     +"  this.SYNC_FAIL_JS = \"");
    out.print( String.valueOf(StringUtils.escapeForJS(austinContext.getMessage(ResourceList.GENERAL_JAVASCRIPT_SYNC_FAIL).toString())) );
    out.print("\";\n"
	     +"  this.ITEM_MODIFIED_JS = \"");
    out.print( String.valueOf(StringUtils.escapeForJS(austinContext.getMessage(ResourceList.RENDER_JAVASCRIPT_ITEM_MODIFIED).toString())) );
    out.print("\";\n"
             +"  return this;\n"
             +"}\n"
             +"\n"
             +"var  SMARTRENDERER = smartrenderer();\n"
             +"</script>\n");





    out.print("\n");
    out.print("<script src=\"/js/tree.js\"></script>\n");

// The security context is cast to IUserData to read the user id. A context of another type throws
// here, and the outer catch turns that into the error redirect.
int corpId = austinContext.getCompanyId(); int userId = ((IUserData)austinContext.getSecurityContext()).getUserId();

 // The job id is normalized by Checks and tested with isJobIdValid before any lookup that needs a
 // real job.
 int jobId = Checks.checkJobId(fuzaoRequest.getParameter("job_id"));



 // The month is zero-based as in Calendar, from 0 for January to 11 for December, and is -1 when
 // no month was posted, which keeps the current month.
 int selectedMonth = StringUtils.checkInt(fuzaoRequest.getParameter("month"), -1);
 // The year goes with the chosen month, and -1 means the current year is kept.
 int selectedYear = StringUtils.checkInt(fuzaoRequest.getParameter("year"), -1);


 // A missing run_on_svc value gives null, which the change action stores so the job can run on any
 // scheduler.
 String svc = StringUtils.checkString(fuzaoRequest.getParameter("run_on_svc"), null);



 final String STOP_ACTION = "stop";
// Without a doit parameter the value is "-1", which matches neither action, so a plain view
// changes nothing.
String doit = StringUtils.checkString(fuzaoRequest.getParameter("doit"), "-1");
// Stopping runs in one transaction. The number of stopped schedules is put in front of the success
// message, for example 3 followed by the message. An AustinException rolls back and shows the
// error message instead, while any other exception goes to the outer catch, which redirects to the
// error page.
if (STOP_ACTION.equals(doit)) {
        try {
            austinContext.getDBContext().useTransaction();
            int numOfSchedulesStopped = Job.stopAllSchedules(austinContext, jobId);
            out.println(UtilBean.showResult(austinContext, new String(numOfSchedulesStopped + austinContext.getMessage(ResourceList.SCHEDULER_INFO_SCHEDULES_FOR_JOB_SUCCESSFULLY_STOPPED, null).toString())));
            austinContext.getDBContext().commit();
        } catch(AustinException e) {
            austinContext.getDBContext().rollback();
            out.println(UtilBean.showResult(austinContext, new String(austinContext.getMessage(ResourceList.SCHEDULER_INFO_ERROR_STOPPING_SCHEDULE, null).toString())));
        }
 }
 else if("change_run_on_svc".equals(doit) && Checks.isJobIdValid(jobId)) {
   try {
     austinContext.getDBContext().useTransaction();
     Job job = Job.getById(austinContext, jobId);
     job.setRunOnSvc(svc);
     job.insertToDb();
     austinContext.getDBContext().commit();

     if(null == svc) {
       out.println(UtilBean.showResult(austinContext, new String(austinContext.getMessage(ResourceList.SCHEDULER_INFO_JOB_RESET_TO_RUN_ON_ANY_SCHEDULER, null).toString())));
     }
     else {
       // The scheduler name came from the request, so it is escaped before it is placed into the
       // message markup.
       out.println(UtilBean.showResult(austinContext, new String(austinContext.getMessage(ResourceList.SCHEDULER_INFO_JOB_SET_TO_ONLY_RUN_ON_SCHEDULER).toString(new String[] {escapeHtml(svc)}))));
     }
   }
   catch(Exception e) {
     austinContext.getDBContext().rollback();
     out.println(UtilBean.showResult(austinContext, new String(austinContext.getMessage(ResourceList.SCHEDULER_INFO_ERROR_TRYING_TO_SET_PARAMETER, new Object[] {"run on scheduler parameter"}).toString())));
 }
 finally { austinContext.getDBContext().cleanUp(); }
 }





/* these lines set up the links to get back to the right point when users come back from a nested page */
BackLink backLinks = new BackLink(fuzaoRequest);
// The back link records this page's URL, its title and a hidden job_id input, so pages reached
// from here can return to the same job. The returned link is written into the hidden forms further
// down.
BackLink link = backLinks.addNewLink(common.menu.Tools.getURL(austinContext, subMenu), new String(austinContext.getMessage(ResourceList.CATALOG_INFO_JOB_DETAILS).toString()), "<input type=hidden name=job_id value=" + jobId + ">");
/* link is the link to put on other pages that will bring the user back to this page */





ButtonList buttonList = new ButtonList();


// Setting the day to 1 before the month prevents overflow: on the 31st, choosing month 1 would
// otherwise give February 31, which the calendar rolls into March. The year is set before the
// month and changes only when one was posted.
Calendar cal = Calendar.getInstance();
if (selectedMonth != -1) {
	// start at the first day so that shorter months are not skipped
	cal.set(Calendar.DAY_OF_MONTH, 1);
	if (selectedYear != -1)
		cal.set(Calendar.YEAR, selectedYear);
	cal.set(Calendar.MONTH, selectedMonth);
}
// Each neighbour starts from a copy set to day 1 and then moves one month, and add carries into
// the year. From month 0 the previous copy becomes month 11 of the year before, and from month 11
// the next copy becomes month 0 of the year after.
Calendar prevCal = (Calendar)cal.clone();
prevCal.set(Calendar.DAY_OF_MONTH, 1);
prevCal.add(Calendar.MONTH, -1);
Calendar nextCal = (Calendar)cal.clone();
nextCal.set(Calendar.DAY_OF_MONTH, 1);
nextCal.add(Calendar.MONTH, 1);


DateUtils dateUtils = new DateUtils(austinContext);


String _prevImg = austinContext.getImage(ResourceList.ADMINISTRATION_IMAGE_PREVIOUS_MONTH).toString();

String _nextImg = austinContext.getImage(ResourceList.ADMINISTRATION_IMAGE_NEXT_MONTH).toString();

// The navigation buttons post the zero-based month and the year of the months before and after the
// displayed one. For example, with January (0) shown, the previous button posts "11" and the year
// before.
String navButton = austinContext.getMessage(ResourceList.SCHEDULER_INFO_SCHEDULED_TIMES_IN).toString()
+UtilBean.getSubmitButtonJS(austinContext, _prevImg, "", -1, -1, "absmiddle", new StringBuffer("onClick='submit_change_month(\"").append(prevCal.get(Calendar.MONTH)).append("\", \"").append(prevCal.get(Calendar.YEAR)).append("\"); return false'").toString(), false, null)
+"<font color='#ffc948' size='2'>"+dateUtils.months[cal.get(Calendar.MONTH)]+"</font>"
+UtilBean.getSubmitButtonJS(austinContext, _nextImg, "", -1, -1, "absmiddle", new StringBuffer("onClick='submit_change_month(\"").append(nextCal.get(Calendar.MONTH)).append("\", \"").append(nextCal.get(Calendar.YEAR)).append("\"); return false'").toString(), false, null);

// The single-element row gives the calendar table one column; the same array is filled with the
// calendar markup once the job is found.
String row1[] = new String[] { null }; 
TableBean calTable = new TableBean(fuzaoRequest, austinContext, subMenu, navButton, row1.length, null, null);

try {
        if(Checks.isJobIdValid(jobId)) {
                Job job = Job.getById(austinContext, jobId);
         // Only a job whose recurring code is 'R' gets the add schedule button and the disable all
         // schedules button.
         boolean recurring = job.getRecurring() == 'R';
         CalendarBean calBean = new CalendarBean(austinContext, subMenu);

         // The calendar cell is built from the displayed month and year together with the job's
         // activity string for that same month and year.
         row1[0] = calBean.CalendarTableDetail(cal.get(Calendar.MONTH), cal.get(Calendar.YEAR),
                                                       job.getScheduledActivityString(cal.get(Calendar.MONTH), cal.get(Calendar.YEAR)));
         calTable.addRow(row1);
         out.println(calTable.displayTable());

         // The five strings are first passed to the job table as its column headers. They are then
         // overwritten in the same order with the row's values, with rowIndex running from 0 to 4.
         String row2[] = { 
           austinContext.getMessage(ResourceList.CATALOG_INFO_CREATED_BY).toString(),   
           austinContext.getMessage(ResourceList.CATALOG_INFO_DESCRIPTION).toString(),
           austinContext.getMessage(ResourceList.CATALOG_INFO_SCHEDULE_INFORMATION).toString(),
           austinContext.getMessage(ResourceList.CATALOG_INFO_ACTION).toString(),
           austinContext.getMessage(ResourceList.CATALOG_INFO_RUN_ON_SCHEDULER).toString()
         };
                TableBean jobTable = new TableBean(fuzaoRequest, austinContext, subMenu, austinContext.getMessage(ResourceList.CATALOG_INFO_JOB_INFORMATION).toString(), row2.length, row2, null, null);
         
                int rowIndex = 0;
                row2[rowIndex++] = UtilBean.displayUser(austinContext, job.getUserId());
                // The description cell adds a line naming the executable the job runs, looked up
                // in ExecutableCache by the job's executable enum.
                row2[rowIndex++] = job.getDescription() + "<br>" + austinContext.getMessage(ResourceList.CONSOLE_INFO_RUNNING) + ExecutableCache.getDescription(job.getExecutableEnum(), austinContext);


                ButtonList buttons = new ButtonList();

                if(recurring) {
                  buttons.addButton(UtilBean.getSubmitButtonJS(austinContext, austinContext.getImage(ResourceList.COMMON_IMAGE_ADD_BUTTON), new StringBuffer("onClick='submit_update_schedule(\"").append(((GenSchScjJob)job).getJobId()).append("\"); return false'").toString(), true, null));
                }

                // With one or more schedules, the cell links to the schedule list, and a recurring
                // job also gets the disable button. With none, the cell shows the no schedules
                // message and no disable button is added.
                int numSchedules = job.getSchedules().length;

                if(numSchedules > 0) {
                        row2[rowIndex++] = "<a href='' onClick='submit_view_schedules_form(\"" + ((GenSchScjJob)job).getJobId() + "\"); return false;'>" + numSchedules + austinContext.getMessage(ResourceList.SCHEDULER_INFO_ASSOCIATED_SCHEDULES) + "</a>";

                        if(recurring) {
                                buttons.addButton(UtilBean.getSubmitButtonJS(austinContext,
                                                                                                         austinContext.getImage(ResourceList.ALERTS_IMAGE_ALARM_DISABLED),
                                                                                                         austinContext.getMessage(ResourceList.SCHEDULER_INFO_DISABLE_ALL_SCHEDULES).toString(),
                                                                                                         new StringBuffer("onClick='submit_stop_schedules_form(\"").append(((GenSchScjJob)job).getJobId()).append("\"); return false'").toString() ,
                                                                                                         true,
                                                                                                         null));
                        }
                } else {
                        row2[rowIndex++] =   austinContext.getMessage(ResourceList.SCHEDULER_INFO_NO_ASSOCIATED_SCHEDULES, null).toString(); 
                }

                // The run progress button is added for every job found, recurring or not, using
                // the job id with a schedule id and index taken from null.
                buttons.addButton(new SchRunProgressForJobWA(austinContext, ((GenSchScjJob)job).getJobId(), Checks.checkScheduleId(null), Checks.checkScheduleIndex(null)).getSubmit(true));

                row2[rowIndex++] = buttons.toString();

                ButtonList svcButtons = new ButtonList();
                // The last cell holds its own form that posts back to this page with doit set to
                // change_run_on_svc. It contains a text field filled with the escaped current
                // scheduler name, or empty when none is set, and the job id. The go button submits
                // the form, and the back link inputs are placed inside before the closing tag so
                // they are posted with it.
                svcButtons.addButton(new StringBuffer("<form method=post name=change_run_on_svc_form action=").append(common.menu.Tools.getURL(austinContext, subMenu)).append(">").append("<input type=hidden name=doit value=change_run_on_svc>").append("<input type=textfield name='run_on_svc' value='").append(escapeHtml(StringUtils.checkString(job.getRunOnSvc(), ""))).append("'>").append("<input type=hidden name=job_id value='").append(((GenSchScjJob)job).getJobId()).append("'>").toString());
                svcButtons.addButton(UtilBean.getSubmitButtonJS(austinContext, austinContext.getImage(ResourceList.COMMON_IMAGE_GO_BUTTON), "onClick='document.change_run_on_svc_form.submit(); return false'", true, null));
       svcButtons.addButton(backLinks.getIntoForm());
                svcButtons.addButton("</form>");
                row2[rowIndex++] = svcButtons.toString(); 

                jobTable.addRow(row2);
                out.println("<p>");
                out.println(jobTable.displayTable());
        } else {
                out.println(austinContext.getMessage(ResourceList.SCHEDULER_INFO_NO_JOBS_WERE_FOUND, null).toString());
        }
} catch(Exception e) {
        // Any failure while loading or drawing the job shows the processing error message along
        // with the exception, and the rest of the page is still written.
        out.println(UtilBean.showError(austinContext, austinContext.getMessage(ResourceList.SCHEDULER_INFO_ERROR_PROCESSING_REQUEST, null).toString(), e));
}

    
    out.print("\n\n");

                // The back link is added to the button list, which is then both shown through the
                // look's scroller and printed directly below it.
                buttonList.addButton(austinContext, backLinks);
            
    out.print("\n"
             +"<p>\n"
             +"\n");


    out.println(austinContext.getGUIContext().getLook().getScroller(subMenu, buttonList));
    out.print("\n"
             +"\n");
    out.print( String.valueOf(buttonList) );
    // Each of the three hidden forms that follow carries an empty job_id that its script function
    // fills in before submitting, a fixed doit or edit value, and the back link inputs. The stop
    // form posts to this page, the view form to the schedule main page, and the update form to the
    // update schedule page.
    out.print("\n"
             +"\n"
             +"<form method=post name=stop_schedules_form action=\"");
    out.print( String.valueOf(common.menu.Tools.getURL(austinContext, subMenu)) );
    out.print("\">\n"
	    +"<input type=hidden name=job_id value=''>\n"
	    +"<input type=hidden name=doit value='stop'>\n"
        +"    ");
    out.print( String.valueOf(link.getIntoForm()) );
    out.print("\n"
             +"</form>\n"
             +"\n"
             +"<form method=post name=view_schedules_form action=\"");
    out.print( String.valueOf(common.menu.Tools.getURL(austinContext, ResourceList.PAGE_OBJ_SCH_SCHEDULE_MAIN)) );
    out.print("\">\n"
	    +"<input type=hidden name=job_id value=''>\n"
	    +"<input type=hidden name=doit value='view'>\n"
        +"    ");
    out.print( String.valueOf(link.getIntoForm()) );
    out.print("\n"
             +"</form>\n"
             +"\n"
             +"<form method=post name=update_schedule_form action=\"");
    out.print( String.valueOf(common.menu.Tools.getURL(austinContext, ResourceList.PAGE_OBJ_UPDATE_SCHEDULE)) );
    out.print("\">\n"
	    +"<input type=hidden name=job_id value=''>\n"
	    +"<input type=hidden name=edit value='new'>\n"
        +"    ");
    out.print( String.valueOf(link.getIntoForm()) );
    out.print("\n"
             +"</form>\n");

    // The month form posts back to this page with the current job id and the month and year that
    // submit_change_month puts in, which the top of this page reads as month and year.
    out.print("<form method=post name=change_month_form action=\"");
    out.print( String.valueOf(common.menu.Tools.getURL(austinContext, subMenu)) );
    out.print("\">\n"
             +"<input type=hidden name=job_id value=\"");
    out.print( jobId );
    out.print("\">\n"
             +"<input type=hidden name=month value=\"\">\n"
             +"<input type=hidden name=year value=\"\">\n");

    out.print(String.valueOf(backLinks.getIntoForm()));
    out.print("\n</form>\n");

    // Each function fills the matching form's fields and submits it, returning false so the click
    // does not also follow the button's own link. The stop function first asks the user to confirm
    // and submits nothing if the user cancels.
    out.print("\n"
             +"<script language=\"JavaScript\">\n"
             +"function submit_change_month(month, year)\n"
             +"{\n"
             +"    var f = document.change_month_form;\n"
             +"    f.month.value = month;\n"
             +"    f.year.value = year;\n"
             +"    f.submit();\n"
             +"    return false;\n"
             +"}\n"
             +"\n"
             +"function submit_update_schedule(id) {\n"
             +"    var f = document.update_schedule_form;\n"
             +"    f.job_id.value = id;\n"
             +"    f.submit();\n"
             +"    return false;\n"
             +"}\n"
             +"\n"
             +"\n"
             +"function submit_stop_schedules_form(id) {\n"
             +"    var f = document.stop_schedules_form;\n"
             +"    f.job_id.value = id;\n"
             +"    if (!confirm(\"");
    out.print( String.valueOf(austinContext.getMessage(ResourceList.SCHEDULER_INFO_SURE_WANTING_STOP_ALL_SCHEDULES_FOR_JOB).toString()) );
    out.print("\")) {\n"
             +"        return false;\n"
             +"    }\n"
             +"    f.submit();\n"
             +"    return false;\n"
             +"}\n"
             +"\n"
             +"function submit_view_schedules_form(id) {\n"
             +"    var f = document.view_schedules_form;\n"
             +"    f.job_id.value = id;\n"
             +"    f.submit();\n"
             +"    return false;\n"
             +"}\n"
             +"</script>\n"
             +"\n");

    // The run progress action supplies its own form and script, with the back link passed in.
    out.print( String.valueOf(SchRunProgressForJobWA.getFormAndJS(austinContext, link)) );
    out.print("\n"
             +"\n");
        
    
    out.print("\n"
             +"\n"
             +"\n"
             +"\n");

    out.print("\n\n<!-- start footer -->\n\n");

        } // else valid
    
	// The body tag ends here on both the warning path and the normal path, after which the footer
	// is written.
	austinContext.getPerfLog().end("Page::Body::"+austinContext.getPageURL(subMenu));
    
    out.print("\n\n<script>\n"
             +"if (null != initialTime)\n"
             +"{\n"
             +"  sPerformance = \"[Client (ms): \" + ((new Date()).valueOf() - initialTime) + \"]\\n\";\n"
             +"}\n");
    // Timing errors are caught and printed rather than rethrown, so a failure here does not
    // replace the finished page with the error redirect.
    try {
      at.stop();
      out.println("sPerformance += \"[Server (ms): "+at.getDiff()+"]\";");
      AustinPerformance.update(subMenu, at.getDiff());
    }
    catch (Throwable e) { e.printStackTrace(); }
    out.print("\n"
             +"// alert(sPerformance);\n"
             +"</script>\n"
             +"\n");
	out.println(austinContext.getGUIContext().getLook().displayBottomRow(subMenu));
    
    out.print("       \n"
             +"\n"
             +"</body>\n"
             +"</html>\n");
   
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
    
    } catch (Throwable t) {// catch if exceptions get caught
	// A failure in the page body is answered with a script that sends the top window to the static
	// error page, and failures that are not an AustinException are also logged. When
	// exception_visible is exactly "true" and the user isAustin, the stack trace is shown instead
	// of the redirect. If building the trace fails, the inner finally still writes whatever sOut
	// holds.
	String script1 = "<script language=\"JavaScript\">\n"
		+"top.document.location.href = \""+common.menu.Tools.getURL( austinContext, ResourceList.PAGE_OBJ_STATIC_ERROR )+"\"\n"
		+"</script>\n";
		String sOut = script1;
		try {
                    if (!(t instanceof common.error.AustinException)) {
                        common.logger.Logger.getLogger("jsp.footer").error("Not an AustinException", t);
                    }

		    if (("true").equals(common.util.Configuration.getValue("exception_visible","")) && austinContext.isAustin())
		    {
			// The writer starts with room for 1000 characters and grows for longer traces.
			java.io.CharArrayWriter cw= new java.io.CharArrayWriter(1000);
		    	java.io.PrintWriter pw = new java.io.PrintWriter(cw);
		    	t.printStackTrace(pw);
		    	sOut = common.jspTools.UtilBean.showError(austinContext, cw.toString());
		    	pw.close();
		    }
		} catch(Throwable t1) {} finally {
		    out.println(sOut);
		}
    } finally {
      try
      {
	// The database context is cleaned before the outer performance tag ends. The log is then
	// dumped in a transaction of its own, so performance rows are committed apart from the page's
	// work. A failure there rolls back and is logged, and the nested finally cleans the context
	// once more.
	austinContext.getDBContext().cleanUp();

        /* we need to complete the page request BEFORE
         * we perform the performance related updating.
         */
	austinContext.getPerfLog().end  ("Page::"+austinContext.getPageURL(subMenu));

        /* The next set of logic reflects the update of
         * information relating to performance.
         */
        austinContext.getDBContext().useTransaction();
        austinContext.getPerfLog().dump();
        austinContext.getDBContext().commit();
      }
      catch (Throwable tt)
      {
        austinContext.getDBContext().rollback();
        tt.printStackTrace();
        common.logger.Logger.getLogger("jsp.footer").error("Performance: rollback", tt);
      }
      finally
      {
        austinContext.getDBContext().cleanUp();
      }

      /* after all data has been written to the data
       * context, we will unregister this JSP from the
       * FuzaoThread.
       */
      FuzaoThread.unregisterThread();
    }

    /*********************************************************************************************************************/
    //This is where we do the page forwarding

        if ( null != austinContext && null!= austinContext.getGUIContext() &&  austinContext.getGUIContext().isJSPForwardSet() )  {
            // A forward set on the GUI context during the request is carried out after the page,
            // with its parameters appended as a query string. The first entry starts with ? and
            // the rest with &, so a and b with values 1 and 2 give ?a=1&b=2, in the map's
            // iteration order.
            StringBuffer sb = new StringBuffer("");
            java.util.HashMap params = austinContext.getGUIContext().getJSPForwardParams();
            if ( null != params && params.size()>0 )  {
                int i =0;

                for(Iterator pi = (Iterator)((Set)params.entrySet()).iterator();pi.hasNext();) {
                    Map.Entry p = (Map.Entry)pi.next();

                    String sn = (String)p.getKey();
                    String sv = (String)p.getValue();


                    if (i == 0 )
                       sb.append("?" + sn + "=" + sv + "");
                    else
                       sb.append("&" + sn + "=" + sv + "");
                    i++;
                }
            }

            
            
            // The query string's UTF-8 bytes are read back as ISO8859-1 characters, one character
            // per byte, so a name or value with a two-byte character adds two characters to the
            // URL.
            String sURL = ((String)austinContext.getGUIContext().getJSPForwardURL()+new String(sb.toString().getBytes("UTF-8"),"ISO8859-1"));

            // The stored URL is cleared before the forward so that a later request does not
            // forward again. clear() discards the buffered page and succeeds only while nothing
            // has been flushed; once the output passes the 65536-byte buffer, clear throws.
            austinContext.getGUIContext().setJSPForwardURL(null);
            out.clear();
            pageContext.forward(sURL);
            return;
        }

    /*********************************************************************************************************************/




    
    out.print("\n");
    out.print("\n");
    out.print("\n");
    } catch (Throwable jspt) { // catch if exception escaped on first layer
        // Any body writers pushed onto the page context are popped until the original writer is
        // back, before the container's exception handling writes its response.
        while ((out != null) && (out != _originalOut))
            out = pageContext.popBody();
        ((PageContextImpl)pageContext).handlePageException(jspt);
    } 
  }
}
