/*
 * Handles one request for the spec import/export page. It gets or creates the session's context
 * object, sends users who are not logged in to the login page and users without view access to the
 * no-privilege page, and then writes the HTML shell. The "doit" parameter picks the body: selected
 * specs are exported as XML or XSD documents into the document store inside a database
 * transaction, or an upload form is rendered that posts to the spec import page. The security,
 * locale, GUI, performance-log and DB parts of that context are read and changed along the way.
 * For requests that pass the login check, a finally block cleans up DB state, dumps the
 * performance log and unregisters the thread, and a forward URL left in the GUI context then moves
 * the request to another page on the server.
 */
package jsp_servlet._ccd_content;

import com.ibm.ccd.content.impexp.SpecBridge;
import com.ibm.ccd.content.impexp.xml_schema.impl.ccd.CreateXMLSchema;
import com.ibm.ccd.docstore.interfaces.IDoc;
import com.ibm.ccd.element.interfaces.IMutableSpec;
import com.ibm.ccd.perf.common.AustinPerformance;
import com.ibm.ccd.perf.common.AustinTimer;

import common.appsvr.current.context.FuzaoRequest;
import common.context.AustinContext;
import common.enum_.gen.DocAttrsEnum;
import common.enum_.gen.SpecAttributeEnum;
import common.enum_.gen.SpecFileTypeEnum;
import common.enum_.gen.SpecTypeEnum;
import common.error.AustinException;
import common.jspTools.UtilBean;
import common.locale.ResourceList;
import common.logger.Logger;
import common.menu.Tools;
import common.security.ObjectActionInfo;
import common.util.Configuration;
import common.util.Const;
import common.util.FuzaoThread;
import common.util.LocaleUtils;
import common.util.StringUtils;
import common.util.TmpFileWriter;
import common.util.XMLUtils;

import java.io.CharArrayWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Iterator;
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
 * Page servlet; StaleIndicator lets the container ask through the two staleness methods whether
 * any source resource has changed since this class was built.
 */
public final class __impexp_spec extends JspBase implements StaleIndicator {


    /**
     * Identifies this page in ResourceList; the same value keys the page URL, the view-access
     * check, the title, the current submenu and the performance slot, so changing it moves all of
     * them together.
     */
    static int subMenu = ResourceList.PAGE_OBJ_IMPEXP_SPEC;
    static final String cvsHeader = "$Header: //depot/dev/release/5_1/gds_wpcpatches/src/java/com/ibm/ccd/content/jsp/impexp_spec.jsp#1 $";
    static final String cvsTagName = "$Name:  $"; 
    /**
     * Returns true at the first of the six resources that reports stale against its recorded
     * timestamp, and false only when all six are current; the checks run in a fixed order and stop
     * early.
     */
    public  boolean _isStale() {
        javax.servlet.ServletContext application = getServletConfig().getServletContext();
        java.io.File f = null;
        long lastModified = 0L;

        // The cast requires the servlet context to implement StaleChecker; a context that does not
        // would raise ClassCastException here.
        StaleChecker checker = (StaleChecker)application;
        // Check for staleness of the each of the dependeny files.
        if (checker.isResourceStale("/ccd_content/impexp_spec.jsp",
            1112126379000L, "7.0.2.0"))
            return true;

        if (checker.isResourceStale("/utils/login.jsp.include",
            1112126361000L, "7.0.2.0"))
            return true;

        if (checker.isResourceStale("/utils/header-popup.jsp.include",
            1112126361000L, "7.0.2.0"))
            return true;

        if (checker.isResourceStale("/utils/menus.jsp.include",
            1112126361000L, "7.0.2.0"))
            return true;

        if (checker.isResourceStale("/utils/footer-popup.jsp.include",
            1112126361000L, "7.0.2.0"))
            return true;

        if (checker.isResourceStale("/utils/login_footer.jsp.include",
            1112126361000L, "7.0.2.0"))
            return true;

        return false;
    }

    /**
     * Static twin of _isStale that takes the checker as an argument; it lists the same six
     * resources in the same order, so the two lists must be kept in step.
     */
    public static boolean _staticIsStale(StaleChecker checker) {
        java.io.File f = null;
        long lastModified = 0L;

        // Check for staleness of the each of the dependeny files.
        if (checker.isResourceStale("/ccd_content/impexp_spec.jsp",
            1112126379000L, "7.0.2.0"))
            return true;

        if (checker.isResourceStale("/utils/login.jsp.include",
            1112126361000L, "7.0.2.0"))
            return true;

        if (checker.isResourceStale("/utils/header-popup.jsp.include",
            1112126361000L, "7.0.2.0"))
            return true;

        if (checker.isResourceStale("/utils/menus.jsp.include",
            1112126361000L, "7.0.2.0"))
            return true;

        if (checker.isResourceStale("/utils/footer-popup.jsp.include",
            1112126361000L, "7.0.2.0"))
            return true;

        if (checker.isResourceStale("/utils/login_footer.jsp.include",
            1112126361000L, "7.0.2.0"))
            return true;

        return false;
    }


  public void _jspService(HttpServletRequest request, HttpServletResponse response)
    throws IOException, ServletException
  {
    javax.servlet.ServletConfig config = getServletConfig();
    javax.servlet.ServletContext application = config.getServletContext();
    Object page = this;
    JspFactory _jspxFactory = JspFactory.getDefaultFactory();
    // Arguments are no error page, session required, a 65536-byte buffer and autoflush; the large
    // buffer keeps the early output unflushed so the later out.clear() calls before each forward
    // can still discard it.
    PageContext pageContext = _jspxFactory.getPageContext(this, request,
      response, null, true, 65536, true);
    JspWriter out = pageContext.getOut();
    // Kept so the outer catch can pop any nested body writers back to the page's own writer before
    // handling the exception.
    JspWriter _originalOut = out;

    // Passing true creates a session when none exists, so the context lookup below always has a
    // session to read from and store into.
    HttpSession session = request.getSession(true);
    try {
      out.print("<!-- \n-- IBM Confidential\n-- OCO Source Materials\n-- 5724-I68.\n-- (C) Copyright IBM Corp. 2000, 2004 - All Rights Reserved.\n-- US Government Users Restricted Rights - Use, duplication or disclosure \n-- restricted by GSA ADP Schedule Contract with IBM Corp.\n--> \n\n");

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

      out.print("\n\n");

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

      // ---------------------------------------- //
      // Prevent caching so every request comes back to the server
      // for processing.
      response.setHeader("Pragma","no-cache");    // HTTP 1.0
      response.setHeader("Expires", "-1");        // HTTP 1.0
      response.setHeader("Cache-Control", "no-cache");  // HTTP 1.1

      out.print("\n\n");

      out.print("\n\n");

      // The charset comes from Const.CHARSET_VALUE, the same value written into the meta tag and
      // set as the charset attribute of exported XML documents.
      response.setContentType("text/html" +
                              "; charset=" +
                              Const.CHARSET_VALUE);

      out.print("\n");

      AustinContext ctx = null;

      // The first read is unsynchronized; only when it finds nothing does the code lock the
      // session.
      ctx = (AustinContext)session.getAttribute("ctx");
      if (ctx == null)
      {
        synchronized (session)
        {
          // Reading again inside the lock makes two concurrent requests of one session share a
          // single context instead of each creating one and overwriting the other.
          ctx = (AustinContext)session.getAttribute("ctx");
          if (ctx == null)
          {
            ctx = new AustinContext();
            session.setAttribute("ctx", ctx);
          }
        }
      }

      out.print("\n");

      // --------------------------------------------- //
      // A login request initializes the context from the request parameters.

      FuzaoRequest req = new FuzaoRequest(request);

      // A trigo_login parameter marks a login submission; when one is present the context is
      // initialized from the request before the validity check below, so a successful login goes
      // straight on to the page.
      String trigoLogin = StringUtils.checkString(
        req.getParameter("trigo_login"), null);

      if (null != trigoLogin)
      {
        ctx.initializeContextFromRequest(req);
      }

      String forwardURL = null;

      // An invalid security context sends the request to the login page; a forward URL is recorded
      // only for the secure-invoker page or a login submission, otherwise null is stored, which
      // replaces any earlier value.
      if ((!ctx.getSecurityContext().isValid()))
      {

        if ((subMenu == ResourceList.PAGE_OBJ_SECURE_INVOKER)
            || (null != trigoLogin))
        {
          StringBuffer sbForwardQueryString = new StringBuffer();

          // Rebuilds the current address: URI "/x.jsp" with query "a=1" gives "/x.jsp?a=1", and a
          // null query gives just "/x.jsp".
          sbForwardQueryString.append(((HttpServletRequest)req).getRequestURI())
            .append(null == ((HttpServletRequest)req).getQueryString() ? "" : "?" + ((HttpServletRequest)req).getQueryString());

          forwardURL = sbForwardQueryString.toString();
        }


        ctx.getGUIContext().setJSPForwardURL(forwardURL);

        out.print("\n");

        // Discards everything buffered so far so the login page starts with an empty body; this
        // works only while the buffer has not been flushed.
        out.clear();
        pageContext.forward(weblogic.utils.StringUtils.valueOf(Tools.getURL(ctx, ResourceList.PAGE_OBJ_ENTER_LOGIN)));



        // This should stop the request there.
        return;
      }
      // ------------------------------------------ //
      try
      {

        // Registers this page's URL with the current thread; the outer finally unregisters it, so
        // every exit after this point, including the forwards, goes through that cleanup.
        FuzaoThread.registerJSP(ctx.getPageURL(subMenu));
        // Resets the performance log before opening a "Page::" section; the outer finally ends a
        // section with the same label before dumping the log.
        ctx.getPerfLog().reset();
        ctx.getPerfLog().begin("Page::" + ctx.getPageURL(subMenu));

        // Flag the context invalid when the user may not view this page.
        boolean bDoit = ( (subMenu != ResourceList.PAGE_OBJ_NO_PRIVILEGE)
                        && (subMenu != ResourceList.PAGE_OBJ_SIGN_OUT)
                        && (!ctx.getSecurityContext().hasAccess( ObjectActionInfo.getObjectActionId( ctx.getPageId(subMenu) + "__view")))
                        && (subMenu != ResourceList.PAGE_OBJ_ADM_EFF_COMPANY)
                        && (subMenu != ResourceList.PAGE_OBJ_RENDERER) /*don't need to check for the buyer renderer*/
                        && (subMenu != ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP)
                        && (subMenu != ResourceList.PAGE_OBJ_SIGN_OUT) );

        // If page is austinOnly, disallow access unless user is Austin user.
        boolean austinCheck = false;

        // bDoit means deny. It starts true only when the user lacks the page's "__view" action and
        // the page is not one of the exempt pages; for a page flagged Austin-only it is also set
        // to true for any user who is not an Austin user.
        austinCheck = ctx.getPageAustinOnlyFlag(subMenu);
        if (austinCheck == true)
        {
          if (!ctx.isAustin())
          {
            bDoit = true;
          }
        }

        // Ignore 'help_' pages for this check!

        if (bDoit && (ctx.getPageId(subMenu).indexOf("HELP_") == 0))
        {
          // Pages whose id starts with "HELP_" are never denied, overriding both checks above:
          // "HELP_SPEC" gives indexOf 0 and is allowed, while "SPEC_HELP_" gives 5 and is left as
          // it was.
          bDoit = false;
        }

        if (bDoit)
        {

          // Marks the context invalid, clears the buffer and forwards to the no-privilege page;
          // the return still runs the outer finally, so DB cleanup and the performance dump happen
          // for denied requests too.
          ctx.setValid(false);
          out.clear();
          pageContext.forward(weblogic.utils.StringUtils.valueOf(Tools.getURL(ctx, ResourceList.PAGE_OBJ_NO_PRIVILEGE)));
          return;

        }

        ctx.getGUIContext().setCurrentSubMenu(subMenu);
        ctx.getCompanyId();

        out.print("\n\n");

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

        String fontStyle = "";
        // When the GB18030_enabled setting is "on", the popup cells get an inline font-family
        // style; otherwise fontStyle stays empty and nothing is inserted into the script below.
        if (Configuration.getValue("GB18030_enabled", "off").equals("on"))
        {
          fontStyle = "style=\"font-family:\u5b8b\u4f53-18030\"";
        }

        // The emitted show(obj) function puts the selected option's text into a popup, shows it
        // once at zero size to measure its scrollWidth, hides it, then shows it again at the
        // measured width near the mouse event.
        out.print("\n\n\n<script src=\"/js/includefiles/js/tools_js_include.jsp\"></script>\n\n<script>\nvar initialTime = (new Date()).valueOf();\n\n// i18n_begin by lgj, 2004-07-12\nvar oPopup = window.createPopup();\n\nfunction show(obj)\n{   \n    var display='<table><tr><td nowrap ");
        out.print(String.valueOf(fontStyle));
        out.print("  style=\"BORDER-RIGHT: black 1px solid; PADDING-RIGHT: 0px; BORDER-TOP: black 1px solid; PADDING-LEFT: 0px; FILTER: progid:DXImageTransform.Microsoft.Gradient(GradientType=0, StartColorStr=#F3F3D8, EndColorStr=#FFFFFF); LEFT: 0px; PADDING-BOTTOM: 0px; FONT: 10pt ; BORDER-LEFT: black 1px solid;  PADDING-TOP: 0px; BORDER-BOTTOM: black 1px solid; POSITION: absolute; TOP: 0px; \"/>';     \n    display+=obj.options[obj.selectedIndex].text;\n    display+='</td></tr></table>';\n    oPopup.document.body.innerHTML =display; \n    var popupBody = oPopup.document.body; \n    // The following popup object is used only to detect what height the\n    // displayed popup object should be using the scrollHeight property.\n    // This is important because the size of the popup object varies\n    // depending on the length of the definition text. This first\n    // popup object is not seen by the user.\n    oPopup.show(0, 0, 0, 25); \n    var realWidth= popupBody.scrollWidth;\n    // Hides the dimension detector popup object.\n    oPopup.hide(); \n    \n    var lefter2 = event.offsetY+0;\n    var topper2 = event.offsetX+0; \n    oPopup.show(topper2, lefter2,realWidth, 25, obj);\n}\n\n//i18n_end\n</script>\n");

        // get the timer here for the performance report
        AustinTimer timer = new AustinTimer();




        // set locale here from inbound parameter for global support..
        String xxLocaleId = null;
        // Splits the language parameter on "_" into up to three parts, and missing parts stay
        // empty: "fr_CA" gives Locale("fr","CA",""), "de" gives Locale("de","",""), and tokens
        // after the third are ignored.
        if (null != (xxLocaleId = req.getParameter("language")))
        {
          // parse the language definition into 3 parts
          String language = "";
          String country = "";
          String variant = "";
          StringTokenizer st = new StringTokenizer(xxLocaleId, "_");
          if (st.hasMoreTokens())
          {
            language = st.nextToken();
            if (st.hasMoreTokens())
            {
              country = st.nextToken();
              if (st.hasMoreTokens())
              {
                variant = st.nextToken();
              }
            }
          }
          // The locale is set on the context before any localized text is written, so the
          // direction check, title and messages below all use it.
          ctx.getLocaleContext().setLocale(new Locale(language, country, variant));
        }


        out.print("\n\n<html ");

        // A bidirectional locale adds dir="RTL" to the html element; this depends on any locale
        // override made just above.
        if (LocaleUtils.isBidiRegion(ctx.getLocaleContext().getLocale()))
        {

          out.print(" dir=\"RTL\" ");

        }

        out.print(">\n<head>\n<title>");
        out.print(String.valueOf(Tools.displayTitle(ctx, subMenu)));
        out.print("</title>\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=");
        out.print(String.valueOf(Const.CHARSET_VALUE));
        out.print("\">\n");
        out.print(String.valueOf(UtilBean.getHeadFont()));

        out.print("\n<script src=\"/js/tools.js\"></script>\n");

        out.print("\n<script type=\"text/javascript\" src=\"/menu4/js/poslib.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/scrollbutton.js\"></script>\n<script type=\"text/javascript\" src=\"/menu4/js/menu4.js\"></script>\n\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winclassic.css\" />\n<link type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winxp.css\" />\n\n<script>\nfunction nyi() { alert('not yet implemented');}\nMenu.prototype.cssFile = \"/menu4/skins/winxp.css\";\n//Menu.prototype.mouseHoverDisabled = true;\nMenu.prototype.showTimeout = 250;\nMenu.prototype.closeTimeout = 250;\n</script>\n\n\n");

        out.print("\n");
        out.print(String.valueOf(ctx.getGUIContext().getLook().getStyleSheet()));
        out.print("\n");
        out.print(String.valueOf(UtilBean.getAppFont(ctx)));
        out.print("\n\n</head>\n<!-- body bgcolor=\"#FFFFFF\" onload='doInitialStuff()' oncontextmenu=\"showCopyPasteContextMenu()\" -->\n<body bgcolor=\"#FFFFFF\" onload='doInitialStuff()'>\n\n\n<script language=\"JavaScript\">\n    setLastPostTime();\n    var pagectx = new Object();\n</script>\n");

        out.print("\n");

        // Two hidden forms post a docstore path to the view-document and browse-docstore pages;
        // the JavaScript helpers below fill docstore_selected_path and submit them, and the links
        // in the export results call these helpers.
        out.print("\n\n<form method=post name=sel_file_form action='");
        out.print(String.valueOf(Tools.getURL(ctx, ResourceList.PAGE_OBJ_ADM_VIEW_DOCUMENT)));
        out.print("' onsubmit='return true'>\n<input type=hidden name=docstore_selected_path>\n</form>\n\n<form method=post name=sel_directory_form action='");
        out.print(String.valueOf(Tools.getURL(ctx, ResourceList.PAGE_OBJ_ADM_BROWSE_DOCSTORE)));
        out.print("' onsubmit='return true'>\n<input type=hidden name=docstore_selected_path>\n</form>\n\n<script language='JavaScript'>\n\nfunction submit_sel_file_form(sCode)\n{\n    var f = document.sel_file_form;\n    f.docstore_selected_path.value = sCode;\n    f.submit();\n}\n\nfunction submit_sel_directory_form(sCode)\n{\n    var f = document.sel_directory_form;\n    f.docstore_selected_path.value = sCode;\n    f.submit();\n}\n</script>\n\n");


        // The action is "exportXML", "exportXSD" or "import"; a missing parameter defaults to
        // "-1", and any other value renders neither block, leaving only the page shell and the
        // timing script.
        String doit = bDoit ? "-1" : StringUtils.checkString(req.getParameter("doit"), "-1");

        if ("exportXML".equals(doit) || "exportXSD".equals(doit))
        {

          out.print("\n ");

          out.print(String.valueOf(ctx.getGUIContext().getLook()
            .startParagraph(subMenu, ctx.getMessage(ResourceList.CATEGORY_INFO_SPEC_EXPORT_RESULTS).toString(), -1)));

          out.print("\n");


          // issue a transaction here.
          ctx.getDBContext().useTransaction();
          // The transaction is opened before the loop and committed only after every selected spec
          // is handled, so an exception on any spec rolls back the DB work for the whole batch,
          // while result lines already written for earlier specs stay on the page.
          try
          {
            // spec_ids can hold several values; null means no spec was selected and gives the
            // "spec not found" message, and a non-numeric id makes parseInt throw, which goes to
            // the catch below.
            String[] specs = req.getParameterValues("spec_ids");
            if (specs != null)
            {
              // Every exported file is written under this docstore directory, and the closing link
              // browses this same path.
              String target_path = "/public_html/tmp_files/specs_xml";
              for (int i = 0; i < specs.length; i++)
              {
                int specId = Integer.parseInt(specs[i]);
                IMutableSpec spec = ctx.getCatalogMgr().getMutableSpecById(specId);
                // An id with no matching spec is skipped without any message.
                if (spec != null)
                {
                  Object fileType = spec.getAttributeValue(SpecAttributeEnum.FILE_TYPE_ENUM.db);
                  // Specs whose file type is generated during a feed are not exported; a localized
                  // notice is printed for each one instead.
                  if (SpecFileTypeEnum.GENERATED_DURING_FEED_ENUM.db.equals(fileType))
                  {
                    String msg = ctx.getMessage(ResourceList.CATEGORY_INFO_SPECS_CANNOT_BE_EXPORTED).toString();
                    out.println(msg);
                  }
                  else
                  {
                    // The label is the id, an underscore, and the name with spaces turned into
                    // underscores: id 42 named "My Spec" gives "42_My_Spec" and the file
                    // "/public_html/tmp_files/specs_xml/42_My_Spec", with no extension for either
                    // format.
                    String specLabel = spec.getId() + "_" + StringUtils.replaceString(spec.getName(), " ", "_");
                    String fileName = target_path + "/" + specLabel;

                    IDoc docFile = ctx.getDocStoreMgr().create(fileName, false);

                    if ("exportXML".equals(doit))
                    {
                      // XML export sets the charset and content-type attributes, serializes the
                      // spec through SpecBridge into a temporary file and uploads that file to the
                      // document's path.
                      TmpFileWriter tempWriter = new TmpFileWriter(Const.CHARSET_VALUE);

                      try
                      {
                        docFile.setAttribute(DocAttrsEnum.CHARSET_ENUM.db, Const.CHARSET_VALUE);
                        docFile.setAttribute(DocAttrsEnum.CONTENT_TYPE_ENUM.db, "text/xml");

                        XMLUtils.write(new SpecBridge(ctx, spec).toXML(), tempWriter);
                        ctx.getDocStoreMgr().upload(tempWriter.getPath(), docFile.getPath());
                      }
                      finally
                      {
                        // Deleting in finally removes the temporary file even when serialization
                        // or upload throws.
                        tempWriter.delete();
                      }
                    }
                    else if ("exportXSD".equals(doit))
                    {
                      // Write the spec's XML schema into the document.
                      String xsdStr = CreateXMLSchema.createXMLSchema(spec, true);
                      // XSD export stores the schema string directly as the document content;
                      // unlike the XML path, no charset or content-type attribute is set here.
                      docFile.setContent(xsdStr);
                    }
                    // The path is escaped for JavaScript first and HTML second, because the
                    // browser decodes the HTML attribute before the script string is parsed; the
                    // label is shown in bold and HTML-escaped because it contains the spec name.
                    String msg = new StringBuffer("exportXSD".equals(doit)?"XSD":"XML").append(ctx.getMessage(ResourceList.CATEGORY_INFO_FOR_SPEC_WRITTEN_TO).toString())
                      .append("<a href='' onclick='submit_sel_file_form(\"")
                      .append(StringUtils.escapeForHTML(StringUtils.escapeForJS(docFile.getPath()))).append("\"); return false;'>")
                      .append("<b>").append(StringUtils.escapeForHTML(specLabel)).append("</b>").append("</a><br>")
                      .toString();

                    out.println(msg);
                  }
                }
              }

              // After the loop one link browses the whole export directory; target_path is a fixed
              // string, so it is inserted without escaping.
              out.println(new StringBuffer(ctx.getMessage(ResourceList.CATEGORY_INFO_VIEW_CONTENT_OF_FILES_VIA).toString())
                .append("<a  href='' onclick='submit_sel_directory_form(\"").append(target_path)
                .append("\"); return false;'>")
                .append(ctx.getMessage(ResourceList.CATEGORY_INFO_THIS_LINK_TO_DOCSTORE).toString())
                .append("</a>")
                .toString());
            }
            else
            {
              String msg = ctx.getMessage(ResourceList.CATEGORY_INFO_SPEC_NOT_FOUND).toString();
              out.println(msg);
            }
            // Commit is reached only when every spec has been handled without an exception.
            ctx.getDBContext().commit();
          }
          catch (Exception e)
          {
            // On any failure the error is logged with its stack trace, the transaction is rolled
            // back and the exception text is shown HTML-escaped below a fixed message.
            Logger logger = Logger.getLogger("log");
            String errorMessage = "There was an error exporting the Spec from the Database \n";
            logger.error(errorMessage, e);
            ctx.getDBContext().rollback();
            out.println(new StringBuffer().append(errorMessage).append(StringUtils.escapeForHTML(String.valueOf(e))).toString());
            e.printStackTrace();
          }
          finally
          {
            // Cleans up the DB context whether the export committed or rolled back; the outer
            // finally runs its own cleanup later as well.
            ctx.getDBContext().cleanUp();
          }

          // Closes the paragraph opened at the start of the export block, so the layout stays
          // balanced even after an error.
          out.println(new StringBuffer("<br>\n").append(ctx.getGUIContext().getLook().endParagraph()).toString());

        } // if doit is exportXML

        // Import only renders the upload form; the multipart POST goes to the spec import page,
        // which does the actual processing.
        if ("import".equals(doit))
        {
          // directly put out html


          response.setContentType("text/html" +
                                  "; charset=" +
                                  Const.CHARSET_VALUE);

          out.print("\n\n<form method=post name=\"upload_file\" action=\"");
          out.print(String.valueOf(Tools.getURL(ctx, ResourceList.PAGE_OBJ_IMPORT_SPEC)));
          out.print("\" enctype='multipart/form-data' onsubmit='return true'>\n\n");

          out.print(String.valueOf(ctx.getGUIContext().getLook()
            .startParagraph(subMenu, ctx.getMessage(ResourceList.CATEGORY_INFO_UPLOAD_SPEC_XML_OR_XSD).toString(), -1)));

          // showXSDOptions fires the expander image's onclick only when the section's current
          // display differs from the one wanted, so choosing the same radio twice does not
          // collapse the section again.
          out.print("\n\n<script>\n    function showXSDOptions(bShow)\n    {\n        if (bShow && document.getElementById(\"expandable_impexpxsd\").style.display == \"none\")\n        {\n            document.getElementById(\"expandable_impexpxsd_img\").onclick();\n        }\n        else if (!bShow && document.getElementById(\"expandable_impexpxsd\").style.display != \"none\")\n        {\n            document.getElementById(\"expandable_impexpxsd_img\").onclick();\n        }\n    }\n</script>\n\n  <input type=hidden name=doit value=\"import\">\n  <table border='0' width='100%' cellspacing='0' cellpadding='2'>\n    <tr bgcolor='#e4e4e4'>\n      <td colspan='2'>\n        ");
          out.print(String.valueOf(ctx.getMessage(ResourceList.CATEGORY_INFO_SELECT_FILE_TO_UPLOAD_CLICK_UPLOAD).toString()));
          out.print("\n      </td>\n    </tr>\n    <tr bgcolor='#c1ccde'>\n      <td width='320'>");
          out.print(String.valueOf(ctx.getMessage(ResourceList.CATEGORY_INFO_FILE).toString()));
          out.print("</td>\n      <td>");
          out.print(String.valueOf(ctx.getMessage(ResourceList.CATEGORY_INFO_FILE_TYPE_XML_OR_XSD).toString()));
          out.print("</td>\n    </tr>\n    <tr bgcolor='#f4f4f4'>\n      <td width='320' valign='top'><input class='form' type='file' name='file'><br><br>");
          out.print(String.valueOf(UtilBean.getSubmitButton(ctx, ctx.getMap(ResourceList.CATALOG_MAP_UPLOAD), "upload_file", true)));
          out.print("</td>\n      <td valign='top'>\n          <!-- 1. File Type  -->\n          <!-- input type=\"radio\" name=\"filetype\" value=\"autodetect\" checked onclick=\"showXSDOptions(false)\">Auto-detect by filename extension<br -->\n          <input type=\"radio\" name=\"filetype\" value=\"xml\" checked onclick=\"showXSDOptions(false)\">");
          out.print(String.valueOf(ctx.getMessage(ResourceList.CATEGORY_INFO_XML_DOCUMENT).toString()));
          out.print("\n          <input type=\"radio\" name=\"filetype\" value=\"xsd\" onclick=\"showXSDOptions(true)\">");
          out.print(String.valueOf(ctx.getMessage(ResourceList.CATEGORY_INFO_XSD_SCHEMA_DEFINITION).toString()));
          out.print("\n      </td>\n    </tr>\n  </table>\n\n");

          out.print(String.valueOf(ctx.getGUIContext().getLook().endParagraph()));
          out.print("\n");

          // showXSDOptions looks up "expandable_impexpxsd" and "expandable_impexpxsd_img", which
          // share this "impexpxsd" id, so a rename has to change both places.
          out.print(String.valueOf(ctx.getGUIContext().getLook()
            .startExpandableParagraph(subMenu, ctx.getMessage(ResourceList.CATEGORY_INFO_XSD_OPTIONS).toString(), "impexpxsd", -1, true)));

          out.print("\n\n<table border='0' width='100%' cellspacing='0' cellpadding='2' bgcolor=\"#d4d4d4\"><tr><td>\n<!-- Options for XSDs  -->\n\n  <!-- 2. Spec Name -->\n  <table border='0' width='100%' cellspacing='0' cellpadding='2' style='border:1px solid #b1bbcc'>\n    <tr bgcolor='#c1ccde'>\n      <td colspan='2'>\n        ");
          out.print(String.valueOf(ctx.getMessage(ResourceList.CATEGORY_INFO_IF_XSD_FOLLOWING_OPTIONS_REQUIRED).toString()));
          out.print(String.valueOf(ctx.getImageString(ResourceList.COMMON_IMAGE_REQUIRED,
                     ctx.getMessage(ResourceList.GENERAL_INFO_REQUIRED).toString(), 16, 16, "absmiddle", 0)));
          out.print("\n      </td>\n    </tr>\n    <tr bgcolor='#f4f4f4'>\n      <td width='318'>");
          out.print(String.valueOf(ctx.getMessage(ResourceList.CATEGORY_INFO_SPEC_NAME).toString()));
          out.print("</td>\n      <td><input class=\"form\" type=\"text\" name=\"specname\"></td>\n    </tr>\n\n    <!-- 3. Spec Type -->\n    <tr bgcolor='#f4f4f4'>\n      <td width='318'>");
          out.print(String.valueOf(ctx.getMessage(ResourceList.CATEGORY_INFO_SPEC_TYPE).toString()));
          // Option values are the SpecTypeEnum db codes, plus "none" for no type, so the import
          // page receives codes rather than the localized labels.
          out.print("</td>\n      <td>\n        <select class=\"form\" name=\"spectype\">\n          <option value=\"none\">");
          out.print(String.valueOf(ctx.getMessage(ResourceList.CATEGORY_INFO_NO_TYPE_SPECIFIED).toString()));
          out.print("</option>\n          <option value=\"");
          out.print(String.valueOf(SpecTypeEnum.FILE_SPEC_ENUM.db));
          out.print("\">");
          out.print(String.valueOf(ctx.getMessage(ResourceList.FILE_INFO_FILE).toString()));
          out.print("</option>\n          <option value=\"");
          out.print(String.valueOf(SpecTypeEnum.PRIMARY_SPEC_ENUM.db));
          out.print("\">");
          out.print(String.valueOf(ctx.getMessage(ResourceList.CATEGORY_INFO_PRIMARY_KEY).toString()));
          out.print("</option>\n          <option value=\"");
          out.print(String.valueOf(SpecTypeEnum.LKP_SPEC_ENUM.db));
          out.print("\">");
          out.print(String.valueOf(ctx.getMessage(ResourceList.CATEGORY_INFO_LOOKUP).toString()));
          out.print("</option>\n          <option value=\"");
          out.print(String.valueOf(SpecTypeEnum.MKT_SPEC_ENUM.db));
          out.print("\">");
          out.print(String.valueOf(ctx.getMessage(ResourceList.CATALOG_INFO_DESTINATION).toString()));
          out.print("</option>\n          <option value=\"");
          out.print(String.valueOf(SpecTypeEnum.SECONDARY_SPEC_ENUM.db));
          out.print("\">");
          out.print(String.valueOf(ctx.getMessage(ResourceList.CATEGORY_INFO_SECONDARY_SPECS).toString()));
          out.print("</option>\n          <option value=\"");
          out.print(String.valueOf(SpecTypeEnum.SUB_SPEC_ENUM.db));
          out.print("\">");
          out.print(String.valueOf(ctx.getMessage(ResourceList.CATEGORY_INFO_SUB_SPEC).toString()));
          out.print("</option>\n          <option value=\"");
          out.print(String.valueOf(SpecTypeEnum.SCRIPT_INPUT_SPEC_ENUM.db));
          out.print("\">");
          out.print(String.valueOf(ctx.getMessage(ResourceList.CATEGORY_INFO_SCRIPT).toString()));
          out.print("</option>\n        </select>\n      </td>\n    </tr>\n\n    <!-- 3.5 Top Level Name -->\n    <tr bgcolor='#f4f4f4'>\n      <td width='318'>");
          out.print(String.valueOf(ctx.getMessage(ResourceList.CATEGORY_INFO_NAME_OF_TOP_LEVEL_NODE).toString()));
          out.print("</td>\n      <td><input class=\"form\" type=\"text\" name=\"toplevelname\"></td>\n    </tr>\n\n  </table>\n  <br>\n  <table border='0' width='100%' cellspacing='0' cellpadding='2' style='border:1px solid #b1bbcc'>\n\n  <!-- Primary Key -->\n    <tr bgcolor=\"#c1ccde\">\n      <td colspan='2' nowrap>\n        ");
          out.print(String.valueOf(ctx.getMessage(ResourceList.CATEGORY_INFO_FOR_PRIMARY_KEY_SPEC_SPECIFY_PATH_OF_PRIMARY_KEY).toString()));
          out.print("\n      </td>\n    </tr>\n    <tr bgcolor=\"#f4f4f4\">\n      <td width='318'>");
          out.print(String.valueOf(ctx.getMessage(ResourceList.CATEGORY_INFO_PRIMARY_KEY_PATH).toString()));
          out.print("</td>\n      <td valign='top'><input class=\"form\" type=\"text\" name=\"primary_key_path\"></td>\n    </tr>\n\n  <!-- 4. Ancestors -->\n    <tr bgcolor=\"#c1ccde\">\n      <td colspan='2' nowrap>\n        ");
          out.print(String.valueOf(ctx.getMessage(ResourceList.CATEGORY_INFO_XSD_ANCESTORS_TRIGO_REQUIREMENT).toString()));
          out.print("\n      </td>\n    </tr>\n    <tr bgcolor=\"#f4f4f4\">\n      <td width='318'>");
          out.print(String.valueOf(ctx.getMessage(ResourceList.CATEGORY_INFO_MAXIMUM_ANCESTORS_OF_SAME_TYPE).toString()));
          out.print("</td>\n      <td valign='top'><input class=\"form\" type=\"text\" name=\"maxancestors\" size=\"3\"></td>\n    </tr>\n\n  <!-- 6. Archive -->\n    <tr bgcolor=\"#c1ccde\">\n      <td colspan='2' nowrap>\n        ");
          out.print(String.valueOf(ctx.getMessage(ResourceList.CATEGORY_INFO_IF_FILE_ARCHIVE_INDICATE_IMPORT).toString()));
          out.print("\n      </td>\n    </tr>\n    <tr bgcolor=\"#f4f4f4\">\n      <td width='318'>");
          out.print(String.valueOf(ctx.getMessage(ResourceList.CATEGORY_INFO_ARCHIVED_FILE_NAME).toString()));
          out.print("</td>\n      <td valign='top'><input class=\"form\" type=\"text\" name=\"archived_filename\"></td>\n    </tr>\n\n  </table>\n\n</td></tr></table>\n");

          out.print(String.valueOf(ctx.getGUIContext().getLook().endExpandableParagraph()));
          out.print("\n\n</form>\n\n");

        } // if doit is import

        out.print("\n\n");

        out.print("\n");

        out.print("\n");

        out.print("\n");

        out.print("\n\n");

        // initialTime was set in the head script, so the client figure measures the time from that
        // point until this script runs in the browser.
        out.print("\n\n<script>\nif (null != initialTime)\n{\n  sPerformance = \"[Client (ms): \" + ((new Date()).valueOf() - initialTime) + \"]\\n\";\n}\n");

        try
        {

          // The timer was created before the locale handling, so the server figure covers
          // rendering from there to here; it is added to the script and recorded in this page's
          // performance slot, and any failure is only printed so the page can finish.
          timer.stop();
          out.println("sPerformance += \"[Server (ms): " + timer.getDiff() + "]\";");

          // Update the performance slot.
          AustinPerformance.update(subMenu, timer.getDiff());

        }
        catch (java.lang.Throwable t)
        {

          t.printStackTrace();

        }

        out.print("\n// alert(sPerformance);\n</script>\n\n  </body>\n</html>\n");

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
      catch (Throwable whoops)
      {
        // The default error output is a script that sends the top window to the static error page.
        String forwardScript = (new StringBuffer("<script language=\"JavaScript\">\n")).append("top.document.location.href = \"")
          .append(Tools.getURL(ctx, ResourceList.PAGE_OBJ_STATIC_ERROR)).append("\"\n")
          .append("</script>\n").toString();

        try
        {

          // Exceptions other than AustinException are logged to "jsp.footer" with their stack
          // trace.
          if (!(whoops instanceof AustinException))
          {
            Logger.getLogger("jsp.footer").error("Not an AustinException", whoops);
          }

          // Only when exception_visible is "true" and the user is an Austin user is the redirect
          // script replaced by an error display holding the full stack trace.
          if ("true".equals(Configuration.getValue("exception_visible", "")) && (ctx.isAustin()))
          {
            CharArrayWriter caw = new CharArrayWriter(1000);
            PrintWriter pw = new PrintWriter(caw);
            whoops.printStackTrace(pw);
            forwardScript = UtilBean.showError(ctx, caw.toString());
            pw.close();
          }

        }
        catch (java.lang.Throwable t)
        {

          // hopefully this will never happen.
          ;

        }
        finally
        {

          // Printed in finally, so either the redirect script or the stack-trace display is
          // written even when logging or formatting the error throws.
          out.println(forwardScript);

        }

      }
      finally
      {

        // First cleans up the page's DB state, then ends the performance section and dumps the log
        // inside a separate transaction; a failure rolls that transaction back, and the inner
        // finally cleans up again.
        try
        {

          // Clean up after every request...
          ctx.getDBContext().cleanUp();

          // Dump the performance report!

          ctx.getPerfLog().end("Page::" + ctx.getPageURL(subMenu));

          // we don't care about what happens with performance stats!
          ctx.getDBContext().useTransaction();
          ctx.getPerfLog().dump();
          ctx.getDBContext().commit();

        }
        catch (java.lang.Throwable t)
        {

          // print it but swallow it!?
          ctx.getDBContext().rollback();
          t.printStackTrace();
          Logger.getLogger("jsp.footer").error("Performance: rollback", t);

        }
        finally
        {

          ctx.getDBContext().cleanUp();

        }



        // Undoes the registration made when the page began, after all cleanup has run.
        FuzaoThread.unregisterThread();

      }


      // Code run during this request may leave a forward URL in the GUI context; if so, the
      // request is forwarded on the server instead of finishing here.
      if ((null != ctx)
          && (null != ctx.getGUIContext())
          && ctx.getGUIContext().isJSPForwardSet())
      {
        // use this to forward request -- main difference between
        // forwarding and redirection is that here use JSP API to
        // forward request
        StringBuffer sbQStrings = new StringBuffer("");

        HashMap forwardParams = ctx.getGUIContext().getJSPForwardParams();

        if ((null != forwardParams) && (forwardParams.size() > 0))
        {

          // Builds the query string from the forward parameters, putting "?" before the first and
          // "&" before the rest: {a=1, b=2} gives "?a=1&b=2". Order follows HashMap iteration, and
          // keys and values are appended as they are.
          Set s = forwardParams.entrySet();
          Iterator iter = s.iterator();
          int counter = 0;

          while (iter.hasNext())
          {

            Map.Entry e = (Map.Entry)iter.next();
            String key = (String)e.getKey();
            String value = (String)e.getValue();

            if (0 == counter)
            {

              sbQStrings.append("?" + key + "=" + value + "");

            }
            else
            {

              sbQStrings.append("&" + key + "=" + value + "");

            }
            counter++;

          } // while

        } // if

        // The query string is encoded as UTF-8 and the bytes are read back as ISO-8859-1, so each
        // byte becomes one char, and "é" becomes two chars; an empty map adds "" to the URL.
        String forwardTo = ctx.getGUIContext().getJSPForwardURL() +
                           new String(sbQStrings.toString().getBytes("UTF-8"), "ISO8859-1");

        // Clearing the stored URL keeps a later request of the same session from being forwarded
        // again.
        ctx.getGUIContext().setJSPForwardURL(null);

        // Everything written so far is discarded, so the target page starts with an empty body.
        out.clear();
        pageContext.forward(forwardTo);




        return;

      }

      out.print("\n");

      out.print("\n");

      out.print("\n\n");

    }
    catch (Throwable t)
    {
      while (out != null && out != _originalOut) out = pageContext.popBody();
      ((PageContextImpl)pageContext).handlePageException(t);
    }
  }
}
