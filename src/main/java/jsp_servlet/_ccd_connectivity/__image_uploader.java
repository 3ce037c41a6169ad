/*
 * Serves a popup page that places an image in the company's supplier directory, either by
 * downloading it from a remote URL or by taking a multipart file upload, and then renders the
 * upload form plus buttons that write the chosen name back into a field of the opener window. Each
 * request goes through these steps in order: the session context lookup, the login check, the
 * access check, parameter collection, the upload and move, and HTML output. The session's
 * AustinContext carries the shared state. Its performance log is begun after the checks and ended,
 * dumped and committed in the finally block, and its GUI forward URL is consumed after the page
 * body.
 */
package jsp_servlet._ccd_connectivity;

import common.appsvr.current.context.FuzaoRequest;
import common.context.AustinContext;
import common.error.AustinException;
import common.jspTools.UtilBean;
import common.locale.ResourceList;
import common.logger.Logger;
import common.menu.Tools;
import common.security.ObjectActionInfo;
import common.security.interfaces.ISecurityAccessHandler;
import common.security.interfaces.ISecurityAuthenticationHandler;
import common.util.ButtonList;
import common.util.Configuration;
import common.util.Const;
import common.util.FileUtils;
import common.util.FuzaoThread;
import common.util.MultipartRequest;
import common.util.StringUtils;

import java.io.CharArrayWriter;
import java.io.File;
import java.io.PrintWriter;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;

import weblogic.servlet.jsp.PageContextImpl;

public final class __image_uploader extends weblogic.servlet.jsp.JspBase implements weblogic.servlet.jsp.StaleIndicator {
   /**
    * Identifies this page for URL lookup, the access checks, the help-page test and the current
    * sub-menu; being static, it is shared by every request.
    */
   static int subMenu = ResourceList.PAGE_OBJ_IMAGE_UPLOADER;

   /**
    * Returns true as soon as the page or either of its two login includes differs from the
    * recorded timestamp and version, so the container can reload the class.
    */
   public boolean _isStale() {
      weblogic.servlet.jsp.StaleChecker initservletContextReloadCheck  = (weblogic.servlet.jsp.StaleChecker)this.getServletConfig().getServletContext();
      java.lang.Object    thisJSPPageInfo       = null;
      long                lastModified = 0;
      if (initservletContextReloadCheck.isResourceStale("/ccd_connectivity/image_uploader.jsp",1112126376000L,"7.0.2.0")) {
         return true;
      }
      if (initservletContextReloadCheck.isResourceStale("/utils/login.jsp.include",1112126361000L,"7.0.2.0")) {
         return true;
      }
      if (initservletContextReloadCheck.isResourceStale("/utils/login_footer.jsp.include",1112126361000L,"7.0.2.0")) {
         return true;
      }
      return false;
   }
   /**
    * Static form of the same check taking the checker directly; its resource list has to match the
    * one in _isStale.
    */
   public static boolean _staticIsStale(weblogic.servlet.jsp.StaleChecker initservletContextReloadCheck) {
      java.lang.Object    thisJSPPageInfo       = null;
      long                lastModified = 0;
      if (initservletContextReloadCheck.isResourceStale("/ccd_connectivity/image_uploader.jsp",1112126376000L,"7.0.2.0")) {
         return true;
      }
      if (initservletContextReloadCheck.isResourceStale("/utils/login.jsp.include",1112126361000L,"7.0.2.0")) {
         return true;
      }
      if (initservletContextReloadCheck.isResourceStale("/utils/login_footer.jsp.include",1112126361000L,"7.0.2.0")) {
         return true;
      }
      return false;
   }

   static final String cvsHeader = "$Header: //depot/dev/release/5_1/gds_wpcpatches/src/java/com/ibm/ccd/connectivity/jsp/image_uploader.jsp#1 $";

   static final String cvsTagName = "$Name:  $";

   // Only URLs that fetch from a host (http, https, ftp); file:, jar: and the like would read the server's own files.
   private static boolean isAllowedRemoteUrl(URL u) {
      // Lower-casing lets "HTTP" or "Https" pass; a URL such as "http:/x" has an empty host and is
      // rejected.
      String protocol = u.getProtocol().toLowerCase();
      return ("http".equals(protocol) || "https".equals(protocol) || "ftp".equals(protocol)) && u.getHost() != null && u.getHost().length() > 0;
   }

   // A form element reference: names joined by dots, and [index] or ['name'] / ["name"] parts.
   private static boolean isScriptReference(String s) {
      // Accepts forms such as "form1.img" or "document.forms['f'].elements[2]"; "a.b()" fails
      // because parentheses are not allowed, and quoted names may not hold backslashes, angle
      // brackets or line breaks. The result decides whether form_element_handle is spliced into
      // the page script.
      return s.matches("[\\p{L}_$][\\p{L}\\d_$]*(\\.[\\p{L}_$][\\p{L}\\d_$]*|\\[\\d+\\]|\\['[^'\\\\<>\\r\\n]*'\\]|\\[\"[^\"\\\\<>\\r\\n]*\"\\])*");
   }

   public void _jspService(HttpServletRequest request, HttpServletResponse response)
		throws java.io.IOException, ServletException {
      this.getServletConfig().getServletContext();
      java.lang.Object    thisJSPPageInfo       = null;
      java.lang.Object    page                  = this;
      // Page context with a session, a 64 KB buffer and autoflush; the out.clear() calls before
      // each forward only discard output that is still in this buffer.
      PageContext pageContext = JspFactory.getDefaultFactory().getPageContext(this, request, response, null, true, 65536, true);
      JspWriter out = pageContext.getOut();
      JspWriter showout=out;
      HttpSession session = request.getSession(true);

      try {
        out.print("\n\n");
        out.print("\n");
        out.print("\n");
        out.print("\n");
        out.print("\n");
        out.print("\n");
        out.print("\n\n");
        out.print("\n");
        out.print("\n");
        out.print("\n\n\n");
        out.print("\n\n");
        out.print("\n");
        out.print("\n\n\n\n");
        out.print("\n");
        out.print("\n");
        out.print("\n");
        out.print("\n");
        out.print("\n");
        out.print("\n");
        out.print("\n");
        out.print("\n");
        out.print("\n");

// Disables caching so each visit shows the latest upload result rather than a stored page.
response.setHeader("Pragma", "no-cache");
response.setHeader("Expires", "-1");
response.setHeader("Cache-Control","no-cache");

        out.print("\n\n");
        out.print("\n\n");
        response.setContentType("text/html; charset=" + Const.CHARSET_VALUE); 
        out.print("\n");
// declare the context object


AustinContext ctx = (AustinContext) null; 

// The second lookup under the session lock stops two concurrent first requests from each creating
// and storing their own context.
ctx = (AustinContext) session.getAttribute("ctx");

if (ctx == null)
{
    synchronized (session) 
    {
		ctx = (AustinContext) session.getAttribute("ctx");

		if (ctx == null)
		{
            /* associate a context to the current session */
			ctx = new AustinContext();
			session.setAttribute("ctx",ctx);
		}
	}
}

	
        out.print("\n");

FuzaoRequest req = new FuzaoRequest(request);
// When trigo_login is present, the context is initialized from the request before the validity
// check below.
String trigo_login = StringUtils.checkString( req.getParameter("trigo_login"), null );
if ( null != trigo_login )
{
         ctx.initializeContextFromRequest( req );
}

//check security on the body thread
if ( !((ISecurityAuthenticationHandler) ctx.getSecurityContext()).isValid() )
{
    String login_forward_url = null;
    // Unless this page is the secure invoker, a return URL is kept only when trigo_login was sent;
    // otherwise null is stored, clearing any earlier one.
    if ( subMenu != ResourceList.PAGE_OBJ_SECURE_INVOKER && null == trigo_login )
    {
        // no forward URL in this case
    }
    else
    {
        // Rebuilds the address including its query string so the login flow can come back to this
        // exact request.
        login_forward_url = req.getRequestURI().toString() + (null == req.getQueryString() ? "" : "?" + req.getQueryString());
    }
    ctx.getGUIContext().setJSPForwardURL( login_forward_url );
        out.print("\n");
    out.clear();
    // Discards the buffered whitespace, then hands the request to the login page; nothing below
    // runs.
    pageContext.forward( weblogic.utils.StringUtils.valueOf(Tools.getURL(ctx, ResourceList.PAGE_OBJ_ENTER_LOGIN)));
    return;
}

try
{
    // Pairs with FuzaoThread.unregisterThread in the finally block, which also runs for the
    // no-privilege forward below.
    FuzaoThread.registerJSP(ctx.getPageURL(subMenu));

    /* Initialize the Performance Logger */
    ctx.getPerfLog().reset();
    
    ctx.getPerfLog().begin( "Page::"+ctx.getPageURL(subMenu) );
    
    // Denied when the user lacks the "<pageId>__view" action (for page id "X" that is "X__view")
    // and the page is not one of the exempt pages listed.
    boolean accessDenied = subMenu != ResourceList.PAGE_OBJ_NO_PRIVILEGE
                        && subMenu != ResourceList.PAGE_OBJ_SIGN_OUT
                        && !((ISecurityAccessHandler) ctx.getSecurityContext()).hasAccess(ObjectActionInfo.getObjectActionId(ctx.getPageId(subMenu) + "__view"))
                        && subMenu != ResourceList.PAGE_OBJ_ADM_EFF_COMPANY
                        && subMenu != ResourceList.PAGE_OBJ_RENDERER
                        && subMenu != ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP
                        && subMenu != ResourceList.PAGE_OBJ_SIGN_OUT;

                        
    // Pages flagged as Austin-only are refused to contexts for which isAustin() is false.
    boolean austinOnly = ctx.getPageAustinOnlyFlag(subMenu) && !ctx.isAustin();
    
    //if it is a help page and the user has an invalid context, do not set the context to invalid
    if ((accessDenied || austinOnly) && (ctx.getPageId(subMenu).indexOf("HELP_")!=0))
    {
        // Help pages, whose id starts with "HELP_", skip this branch; for other pages the context
        // is marked invalid and the request goes to the no-privilege page.
        ctx.setValid(false);
        out.clear();
        pageContext.forward(weblogic.utils.StringUtils.valueOf(Tools.getURL(ctx, ResourceList.PAGE_OBJ_NO_PRIVILEGE)));
        return;
    }
    
    ctx.getGUIContext().setCurrentSubMenu(subMenu);

    ctx.getCompanyId();

        out.print("\n\n");
        out.print("\n");
        out.print("\n<!--i18n_begin by devuser, 2004-07-17 -->\n\n<script src=\"/js/includefiles/js/tools_js_include.jsp\"></script>\n<!--i18n_end                            -->\n\n<html>\n<head>\n<title>Trigo</title>\n");
        out.print(UtilBean.getHeadFont());
        out.print("\n<script src=\"/js/tools.js\"></script>\n");
        out.print(ctx.getGUIContext().getLook().getStyleSheet());
        out.print("\n");
        out.print(UtilBean.getAppFont(ctx));
        out.print("\n</head>\n<body bgcolor=\"");
        out.print(ctx.getGUIContext().getLook().getMainCellBackGround());
        out.print("\">\n\n");

// take the longer of the header and request content types
String content_type = null;
// The longer value is taken, so "multipart/form-data; boundary=abc" wins over a bare
// "multipart/form-data"; when both are null, content_type stays null and multipart parsing is
// skipped.
String header_content_type = req.getHeader("Content-Type");
String request_content_type = req.getContentType();
if (header_content_type == null && request_content_type != null)
{
    content_type = request_content_type;
}
else if (request_content_type == null && header_content_type != null)
{
    content_type = header_content_type;
}
else if (header_content_type != null && request_content_type != null)
{
    content_type = (header_content_type.length() > request_content_type.length()) ? header_content_type : request_content_type;
}

String theDirectory = "";

ButtonList t_button_list = new ButtonList();

// declarations...
MultipartRequest multi = null;
String errorMsg = "";
String selectedImageName = "";
String url = "";
String doit = "";
String subdir = "";
String file_type = "";
int effectiveCompanyId = ctx.getCompanyId();
// File names are appended to this value with no separator, so the configured tmp_dir must end with
// one.
String uploadDirectory = Configuration.getValue("tmp_dir");
boolean uploadSuccess = false;
String localFile = "";
String uploadType = "";

// collect all the params from the request
localFile = StringUtils.checkString(req.getParameter("localFile"),"");
// Plain request parameters are read first; for a multipart post the form fields are filled in
// below.
url = StringUtils.checkString(req.getParameter("url"),"");
uploadType = StringUtils.checkString(req.getParameter("upload_type"),"");
doit = StringUtils.checkString(req.getParameter("doit"),"");
subdir = StringUtils.checkString(req.getParameter("subdir"), "");
file_type = StringUtils.checkString(req.getParameter("file_type"), "");
String form_element_handle = StringUtils.checkString(req.getParameter("form_element_handle"), "");

String localFullFileName = null;

try
{

    /* if it's multipart, ctx is needed to process the multi request,
       otherwise this works as a normal form post */
    if (content_type != null && content_type.toLowerCase().startsWith("multipart/form-data"))
    {
        // Parses the body and stores uploaded files under uploadDirectory; multipart fields only
        // fill values that are still empty, so a query-string value wins over a form field of the
        // same name.
        multi = new MultipartRequest(req, ctx, uploadDirectory,true);
        
        if ("".equals(localFile))
        {
            localFile = StringUtils.checkString(multi.getParameter("localFile"),"");
        }
        if ("".equals(url))
        {
            url = StringUtils.checkString(multi.getParameter("url"),"");
        }
        if ("".equals(uploadType))
        {
            uploadType = StringUtils.checkString(multi.getParameter("upload_type"),"");
        }
        if ("".equals(doit))
        {
            doit = StringUtils.checkString(multi.getParameter("doit"),"");
        }
        if ("".equals(form_element_handle))
        {
            form_element_handle = StringUtils.checkString(multi.getParameter("form_element_handle"),"");
        }
        if ("".equals(subdir))
        {
            subdir = StringUtils.checkString(multi.getParameter("subdir"), "");
        }
        if ("".equals(file_type))
        {
            file_type = StringUtils.checkString(multi.getParameter("file_type"), "");
        }
    }

    // The form always posts doit=upload, so only a first visit without it renders the page with no
    // upload work.
    if ("upload".equals(doit))
    {
        // This default message remains when no branch sets a more specific one, for example
        // upload_type "file" on a request that is not multipart.
        errorMsg = "There was a problem with the image upload";        
        
        if ("url".equals(uploadType))
        {
           if (null != url && !url.equals(""))
           {
               // The display name is the last path part of the URL, and the download goes to a
               // fresh temporary name built from the ${n} pattern.
               selectedImageName = StringUtils.getNameFromPath(url);
               localFullFileName = FileUtils.getUniqueFileName(ctx, uploadDirectory + "image_file_${n}.tmp");
               try
               {
                   // A malformed URL throws here and is reported with the same message as a
                   // refused protocol.
                   URL remoteUrl = new URL(url);
                   if (isAllowedRemoteUrl(remoteUrl))
                   {
                       FileUtils.downloadFile(remoteUrl, localFullFileName);
                       uploadSuccess = true;
                   }
                   else
                   {
                       uploadSuccess = false;
                       errorMsg = "Invalid URL provided";
                   }
               }
               catch (Exception e)
               {
                   uploadSuccess = false;
                   errorMsg = "Invalid URL provided";
               }
           }
           else
           {
               uploadSuccess = false;
               errorMsg = "Empty url";
           }
        }
        else if ("file".equals(uploadType))
        {
            if (content_type != null && content_type.toLowerCase().startsWith("multipart/form-data"))
            {
                /* first uploaded file */
                String parameter = (String)multi.getFileNames().nextElement();
                if (null != parameter && !parameter.equals(""))
                {
                    selectedImageName = multi.getDisplayFileName(parameter);
                    if (null != selectedImageName && !"".equals(selectedImageName))
                    {
                        if (null != multi.getFile(parameter))
                        {
                            File f = multi.getFile(parameter);
                            // A zero-length file is reported as missing or empty and is not moved.
                            if (f.length() == 0)
                            {
                                uploadSuccess = false;
                                errorMsg="The local file specified does not exists or is empty";
                            }
                            else
                            {
                                uploadSuccess = true;
                                localFullFileName = f.getPath();
                            }
                        }
                    }
                    else
                    {
                        uploadSuccess = false;
                        errorMsg = "Empty filename";
                    }
                }
            }
        }        
        // The move runs only when the download or upload succeeded and a temporary file name was
        // set.
        if (uploadSuccess && null != localFullFileName)
        {
            if ("image".equals(file_type) && null != selectedImageName)
            {
            }

            if (!"".equals(subdir))
            {
                // Strips one trailing slash, for example "logos/" becomes "logos".
                if (subdir.endsWith("/"))
                {
                    // Remove the extra slash
                    subdir = subdir.substring(0, subdir.length()-1);
                }
            }
            theDirectory = FileUtils.getDirOffSupplierBase(ctx, effectiveCompanyId, subdir);
            File fsource = new File(localFullFileName);
            File ftarget = new File(theDirectory + selectedImageName);            
            // The canonical base gets a trailing separator so the prefix test compares whole
            // directory names; for example, base "/data/s1/" does not accept "/data/s10/x". The
            // canonical target resolves "..", so a name or subdir that leads outside the base
            // fails the test and nothing is moved.
            String supplierBase = new File(FileUtils.getDirOffSupplierBase(ctx, effectiveCompanyId, "")).getCanonicalPath();
            if (!supplierBase.endsWith(File.separator))
            {
                supplierBase = supplierBase + File.separator;
            }
            if (!ftarget.getCanonicalPath().startsWith(supplierBase))
            {
                uploadSuccess = false;
                errorMsg = "Invalid file name";
            }
            else
            {
                // renameTo can fail, for example across file systems, so moveFile is tried next,
                // and any positive return from it counts as success.
                uploadSuccess = fsource.renameTo(ftarget);
                if (!uploadSuccess)
                {
                    uploadSuccess = FileUtils.moveFile(fsource.getPath(), ftarget.getPath())>0;
                }
            }
        }
        if (uploadSuccess)
        {
                        // The file name comes from the request or URL and is HTML-escaped; error
                        // messages are fixed strings.
                        out.println(UtilBean.showResult(ctx, "Image '"+StringUtils.escapeForHTML(selectedImageName)+"' uploaded successfully"));
        }
        else
        {
            out.println(UtilBean.showResult(ctx, "Error: "+errorMsg +".  Please try again."));
        }
    }
}
catch (AustinException e)
{
        // After an AustinException from parsing or moving, a generic error is shown and the form
        // below is still rendered.
        out.println(UtilBean.showResult(ctx, "Error: There was a problem with the image upload.  Please try again."));
}

        out.print("\n\n<script language='JavaScript'>\n\nfunction isHere()\n{\n    if (opener == null || opener.closed)\n    {\n        return false;\n    }\n    return true;\n}\n\nfunction check_upload_file_form()\n{\n    var f = document.upload_file_form;\n    f.localFile.value = f.file.value;\n    var sel_radio = get_selected_radio(f.radio_type_id);\n    f.upload_type.value = sel_radio.value;\n    f.submit();\n    return true;\n}\n\nfunction returnToParent(image_name)\n{\n    if (!isHere())\n    {\n        alert(\"Source window closed. Operation canceled\");\n    }\n    else\n    {\n        ");
        // The handle is written into the script only when it matches isScriptReference; otherwise
        // returnToParent just closes the window. The fireEvent call lets the opener react to the
        // new value.
        out.print(!"".equals(form_element_handle) && isScriptReference(form_element_handle) ? "if (image_name != '') opener." + form_element_handle + ".value = image_name; opener." + form_element_handle + ".fireEvent(\"onchange\");" : "");
        out.print("\n        self.close();\n    }\n}\n\n</script>\n\n");
        out.print(ctx.getGUIContext().getLook().startParagraph(subMenu, ctx.getMessage(ResourceList.WIDGETS_INFO_UPLOAD_IMAGE).toString(), -1));
        out.print("\n\n<form method=post name=\"upload_file_form\" action=\"");
        out.print(Tools.getURL(ctx, subMenu));
        out.print("\" enctype='multipart/form-data'>\n\n   <table border=0>\n      <tr>\n         <td colspan=2><b>");
        out.print(ctx.getMessage(ResourceList.WIDGETS_INFO_SELECT_UPLOAD_METHOD).toString());
        out.print("</b></td>\n      </tr>\n      <tr>\n         <td><input type=radio name=radio_type_id ");
        // The URL radio is checked when upload_type is empty or "url"; the file radio below is
        // checked only for "file".
        out.print((!uploadType.equals("url") && !uploadType.equals("")) ? "" : "checked");      
        out.print(" value='url'>\n             <b>");
        out.print(ctx.getMessage(ResourceList.DISTRIBUTION_INFO_URL).toString());      
        out.print("</b> </td><td><input type=text size=60 name=url value=\"");
        // The URL is written back into a double-quoted attribute, so double quotes become &quot;.
        out.print(StringUtils.replaceString(url, "\"", "&quot;"));
        out.print("\">\n         </td>\n      </tr>\n      <tr>\n         <td><input id='radio_local_file' type=radio name=radio_type_id ");
        out.print(uploadType.equals("file") ? "checked" : "");      
        out.print(" value='file'>\n             <b>");
        out.print(ctx.getMessage(ResourceList.WIDGETS_INFO_LOCALE_FILE).toString());      
        out.print("</b> </td><td><input type=file size=60 name=file onclick='document.getElementById(\"radio_local_file\").checked=true; return true'>\n         </td>\n      </tr>\n   </table>\n   <input type=hidden name=doit value='upload'>\n   <input type=hidden name=upload_type value=''>\n   <input type=hidden name=localFile value='");
        // These hidden fields use single-quoted attributes, so apostrophes become &#x27;, and each
        // value is carried into the next post.
        out.print(StringUtils.replaceString(localFile, "'", "&#x27;"));
        out.print("'>\n   <input type=hidden name=form_element_handle value='");
        out.print(StringUtils.replaceString(form_element_handle, "'", "&#x27;"));      
        out.print("'>\n   <input type=hidden name=subdir value='");
        out.print(StringUtils.replaceString(subdir, "'", "&#x27;"));      
        out.print("'>\n   <input type=hidden name=file_type value='");
        out.print(StringUtils.replaceString(file_type, "'", "&#x27;"));      
        out.print("'>\n   ");
        out.print(UtilBean.getSubmitButtonJS(ctx, ctx.getMap(ResourceList.CATALOG_MAP_UPLOAD),"onclick='check_upload_file_form(); return false'", true));
        out.print("\n\n</form>\n\n");
        out.print(ctx.getGUIContext().getLook().endParagraph());
        out.print("\n\n");
        // Makes the name a JavaScript string inside a single-quoted onClick attribute. Backslashes
        // are doubled first so the added escapes are not doubled, and & is replaced before ' so
        // the inserted &#x27; is not escaped again. Example: O'Brien"s.png becomes
        // O&#x27;Brien\"s.png.
        t_button_list.addButton(UtilBean.getSubmitButtonJS(ctx,
                                                                                  ctx.getMap(ResourceList.CATALOG_MAP_POPULATE_VALUE),
                                                                                  ctx.getMessage(ResourceList.WIDGETS_INFO_POPULATE_THE_LAST_IMAGE_UPLOADED).toString(),
                                                                                  "onClick='returnToParent(\"" + StringUtils.replaceString(StringUtils.replaceString(StringUtils.replaceString(StringUtils.replaceString(StringUtils.checkString(selectedImageName, ""), "\\", "\\\\"), "\"", "\\\""), "&", "&amp;"), "'", "&#x27;") + "\");return false;'",
                                                                                  true,
                                                                                  null));
        // Passes an empty name, which the script skips, so the opener's field is left unchanged
        // before the window closes.
        t_button_list.addButton(UtilBean.getSubmitButtonJS(ctx,
                                                                                  ctx.getMap(ResourceList.COMMON_MAP_CLOSE_WINDOW),
                                                                                  ctx.getMessage(ResourceList.WIDGETS_INFO_CLOSE_WITHOUT_POPULATING_PARENT_WINDOW).toString(),
                                                                                  "onClick='returnToParent(\"\");return false;'",
                                                                                  true,
                                                                                  null));
        out.print("\n\n");
        out.println(ctx.getGUIContext().getLook().getScroller(subMenu, t_button_list));
        out.print("\n\n");
        out.print(t_button_list);
        out.print("\n\n</body>\n");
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
catch (Throwable t)
{
    // Default response for any unexpected throwable: a script sends the top window to the static
    // error page.
    String redirectScript = "<script language=\"JavaScript\">\n"
	    + "top.document.location.href = \""
	    + Tools.getURL(ctx, ResourceList.PAGE_OBJ_STATIC_ERROR) + "\"\n"
	    + "</script>\n";
    try
    {
	// AustinExceptions are not logged here; any other throwable is logged with its stack trace.
	if (t instanceof AustinException == false)
	{
	    Logger.getLogger("jsp.footer").error("Not an AustinException", t);
	}
	// The stack trace replaces the redirect only when exception_visible is "true" and
	// ctx.isAustin() is true.
	if ("true".equals(Configuration.getValue("exception_visible", "")) && ctx.isAustin())
	{
	    CharArrayWriter cw = new CharArrayWriter(1000);
	    PrintWriter pw = new PrintWriter(cw);
	    t.printStackTrace(pw);
	    redirectScript = UtilBean.showError(ctx, cw.toString());
	    pw.close();            	
	}
    }
    catch (Throwable t2)
    {
    }
    finally
    {
	// Runs in finally, so a response is written even when logging or stack formatting throws.
	out.println(redirectScript);
    }
    
}
finally 
{
    /* 1. Page cleanup - always occurs (whether page threw an exception or not) */
    try
    {
        // The performance log is ended and dumped inside its own transaction and committed; if
        // that throws, it is rolled back and logged, and cleanUp runs again in every case.
        ctx.getDBContext().cleanUp();

        /* Dump the Performance Logger */
        ctx.getPerfLog().end( "Page::"+ctx.getPageURL(subMenu) );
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
        ctx.getDBContext().cleanUp();
    }
    
    FuzaoThread.unregisterThread();
}

// A forward URL set on the GUI context is consumed here. Its parameters are appended unencoded in
// HashMap iteration order, for example {id: "5", m: "a"} gives "?id=5&m=a" or "?m=a&id=5".
if (null != ctx && null != ctx.getGUIContext() && ctx.getGUIContext().isJSPForwardSet())
{
    StringBuffer sb = new StringBuffer("");
    HashMap requestParameters = ctx.getGUIContext().getJSPForwardParams();
    
    if ( null != requestParameters && requestParameters.size() > 0 )
    {
        Iterator entries = requestParameters.entrySet().iterator();
        int count = 0;
        while (entries.hasNext()) 
        {
            Map.Entry entry = (Map.Entry) entries.next();
            String key = (String)entry.getKey();
            String value = (String)entry.getValue();
            if( count == 0 )
            {
                sb.append("?"+key+"="+value+"");
            }
            else
            {
                sb.append("&"+key+"="+value+"");
            }
            count++;
         }
    }
    
    // Each UTF-8 byte of the query becomes one ISO8859-1 character, so "é" turns into two
    // characters. The URL is then cleared so the next request does not forward again.
    String forwardUrl = ctx.getGUIContext().getJSPForwardURL()+(new String(sb.toString().getBytes("UTF-8"),"ISO8859-1"));
    ctx.getGUIContext().setJSPForwardURL(null);
    out.clear();
    pageContext.forward(forwardUrl);
    return;
}

        out.print("\n");
        out.print("\n");
        out.print("\n</html>\n\n");
      } catch( Throwable t ) {
         // Pops any nested body writers back to the page writer before the container's exception
         // handling runs.
         ;
        while (out!=null && out!=showout)  out=pageContext.popBody();
        ((PageContextImpl) pageContext).handlePageException(t);
      }
   }

}
