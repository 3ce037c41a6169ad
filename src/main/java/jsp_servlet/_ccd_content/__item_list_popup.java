/*
 * Renders a popup HTML page that lists the items of one category in a catalog, with checkboxes and
 * client-side scripts for bulk edit, clone, add, delete, move, copy and save-selection actions.
 * Each request gets or creates the session's AustinContext, forwards unauthenticated users to the
 * login page and users without access to the no-privilege page, and applies an optional language
 * parameter. It then writes the head and scripts and loads items through ItemDataSource and
 * ItemSetView when the category and catalog ids are valid. Once the thread is registered, a
 * finally block closes and commits the performance log, and any forward URL set in the GUI context
 * then replaces the output.
 */
package jsp_servlet._ccd_content;

import com.ibm.ccd.content.common.CategorySelection;
import com.ibm.ccd.content.common.ItemDataSource;
import com.ibm.ccd.content.interfaces.ICatalog;
import com.ibm.ccd.content.interfaces.ICategory;
import com.ibm.ccd.content.view.ItemSetView;
import com.ibm.ccd.perf.common.AustinPerformance;
import com.ibm.ccd.perf.common.AustinTimer;

import common.appsvr.current.context.FuzaoRequest;
import common.context.AustinContext;
import common.error.AustinException;
import common.jspTools.TableBean;
import common.jspTools.UtilBean;
import common.locale.ResourceList;
import common.logger.Logger;
import common.menu.Tools;
import common.security.ObjectActionInfo;
import common.security.interfaces.ISecurityAccessHandler;
import common.security.interfaces.ISecurityAuthenticationHandler;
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
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.StringTokenizer;

import javax.servlet.ServletException;
import javax.servlet.ServletResponse;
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

public final class __item_list_popup
    extends JspBase
    implements StaleIndicator
{
  /**
   * Page identifier for this popup; the same value keys the title, the access check, the
   * performance log entries, AustinPerformance timing and the current sub-menu.
   */
  static int subMenu = common.locale.ResourceList.PAGE_OBJ_ITEM_LIST_POPUP;
  static final String cvsHeader =
      "$Header: //depot/dev/release/5_1/gds_wpcpatches/src/java/com/ibm/ccd/content/jsp/item_list_popup.jsp#1 $";
  static final String cvsTagName = "$Name:  $";

  /**
   * Reports the page stale when the page or any of its six included fragments fails the
   * container's check against the recorded timestamp and version, so the container can reload it;
   * the first stale resource ends the checks.
   */
  public boolean _isStale()
  {
    StaleChecker checker = (StaleChecker)getServletConfig().getServletContext();
    if (checker.isResourceStale("/ccd_content/item_list_popup.jsp", 1112126379000L, "7.0.2.0")) return true;
    if (checker.isResourceStale("/utils/login.jsp.include", 1112126361000L, "7.0.2.0")) return true;
    if (checker.isResourceStale("/utils/header-popup.jsp.include", 1112126361000L, "7.0.2.0")) return true;
    if (checker.isResourceStale("/utils/menus.jsp.include", 1112126361000L, "7.0.2.0")) return true;
    if (checker.isResourceStale("/js/itemAction.jsp.include", 1112126360000L, "7.0.2.0")) return true;
    if (checker.isResourceStale("/utils/footer-popup.jsp.include", 1112126361000L, "7.0.2.0")) return true;
    if (checker.isResourceStale("/utils/login_footer.jsp.include", 1112126361000L, "7.0.2.0")) return true;
    return false;
  }

  /**
   * Static twin of _isStale with the same seven resources and constants, usable with a
   * StaleChecker when no page instance exists; the two lists must be kept identical.
   */
  public static boolean _staticIsStale(StaleChecker checker)
  {
    if (checker.isResourceStale("/ccd_content/item_list_popup.jsp", 1112126379000L, "7.0.2.0")) return true;
    if (checker.isResourceStale("/utils/login.jsp.include", 1112126361000L, "7.0.2.0")) return true;
    if (checker.isResourceStale("/utils/header-popup.jsp.include", 1112126361000L, "7.0.2.0")) return true;
    if (checker.isResourceStale("/utils/menus.jsp.include", 1112126361000L, "7.0.2.0")) return true;
    if (checker.isResourceStale("/js/itemAction.jsp.include", 1112126360000L, "7.0.2.0")) return true;
    if (checker.isResourceStale("/utils/footer-popup.jsp.include", 1112126361000L, "7.0.2.0")) return true;
    if (checker.isResourceStale("/utils/login_footer.jsp.include", 1112126361000L, "7.0.2.0")) return true;
    return false;
  }

  public void _jspService(HttpServletRequest request, HttpServletResponse response)
      throws IOException, ServletException
  {
    getServletConfig().getServletContext();
    Object page = this;
    JspFactory _jspxFactory = JspFactory.getDefaultFactory();
    // The 64 KB buffer with autoflush lets the later out.clear() calls discard already printed
    // markup before a forward, as long as less than a buffer's worth has been written.
    PageContext pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 65536, true);
    JspWriter out = pageContext.getOut();
    JspWriter _jspx_out = out;
    HttpSession session = request.getSession(true);

    try
    {
      out.print("\u003C!-- \n-- Acme Confidential\n-- OCO Source Materials\n-- 5724-"+
"I68.\n-- (C) Copyright Acme Ltd. 2000, 2004 - All Rights Reserved.\n-- US Gover"+
"nment Users Restricted Rights - Use, duplication or disclosure \n-- restricted "+
"by GSA ADP Schedule Contract with Acme Ltd.\n--\u003E \n\n");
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
      // These three headers stop the browser from reusing a cached copy, so each opening of the
      // popup shows the current item list.
      response.setHeader("Pragma","no-cache");
      response.setHeader("Expires","-1");
      response.setHeader("Cache-Control","no-cache");
      out.print("\n\n");
      out.print("\n\n");
      ((ServletResponse)response).setContentType("text/html; charset=" + Const.CHARSET_VALUE);
      out.print("\n");
 /* Local reference to the context, created in the session if missing */
     AustinContext ctx = (AustinContext)session.getAttribute("ctx");
   // Double-checked creation: the second lookup inside the session lock keeps two concurrent
   // requests of one session from each storing their own context and losing one.
   if( null == ctx)
      {
        synchronized (session)
        {
           ctx = (AustinContext)session.getAttribute("ctx");
           if( null == ctx )
           {
             ctx = new AustinContext();
             session.setAttribute("ctx",ctx);
           }
        }
      }
      out.print("\n");
      
   FuzaoRequest faRequest = new FuzaoRequest(request);
    // A non-null trigo_login makes the context reinitialize from this request before the validity
    // check, and it also makes an invalid login keep the current URL as the forward target.
    String trigoLogin = StringUtils.checkString(faRequest.getParameter("trigo_login"), null);
   if( null != trigoLogin )
   {
    ctx.initializeContextFromRequest(faRequest);       
   }
   if( !((ISecurityAuthenticationHandler )(ctx.getSecurityContext())).isValid() )
      {
        String sourceURL = null;
        // The current URI plus query string is kept only for the secure-invoker page or when
        // trigo_login was given; otherwise null is stored, e.g. "/x.jsp" with query "a=1" becomes
        // "/x.jsp?a=1".
        if( (subMenu != ResourceList.PAGE_OBJ_SECURE_INVOKER) && (null == trigoLogin) )
        {
           sourceURL = null;
        }
        else
        {
           sourceURL = ((HttpServletRequest)faRequest).getRequestURI() + (null == ((HttpServletRequest)faRequest).getQueryString() ? "" : "?" + ((HttpServletRequest)faRequest).getQueryString());
        } 
        ctx.getGUIContext().setJSPForwardURL(sourceURL);
        out.print("\n");
        out.clear();
        // This return happens before registerJSP and outside the try whose finally does the
        // cleanup, so nothing has to be unregistered or committed on this path.
        pageContext.forward(weblogic.utils.StringUtils.valueOf(Tools.getURL(ctx, ResourceList.PAGE_OBJ_ENTER_LOGIN  )));
        return;
      }

       try {
            /* Validate authentication and set the Valid flag in the context */          
            FuzaoThread.registerJSP(ctx.getPageURL(subMenu));
            // The performance log is reset and opened under "Page::" plus the page URL; the
            // finally block ends it under the same key before dumping it.
            ctx.getPerfLog().reset();
            ctx.getPerfLog().begin("Page::"+ctx.getPageURL(subMenu));
    
           /*  
           *   Unless the current page is No Privilege, Sign Out or one of the
           *   exempt pages, or the user is allowed to view it, mark the page invalid
           */
            boolean setInvalid = false;
            // Access is denied only when the page is not one of the listed exempt pages and the
            // security context lacks the "<pageId>__view" action; for example, a page id P with no
            // P__view right sets the flag.
            if   ( 
               ( subMenu != ResourceList.PAGE_OBJ_NO_PRIVILEGE ) &&
               ( subMenu != ResourceList.PAGE_OBJ_SIGN_OUT     ) &&
               !( (ISecurityAccessHandler)(ctx.getSecurityContext())).hasAccess( ObjectActionInfo.getObjectActionId( ctx.getPageId( subMenu )+ "__view" )) &&
               (subMenu != ResourceList.PAGE_OBJ_ADM_EFF_COMPANY) &&
               (subMenu != ResourceList.PAGE_OBJ_RENDERER) &&
               (subMenu != ResourceList.PAGE_OBJ_ITEM_WORKFLOW_STEP) &&
               (subMenu != ResourceList.PAGE_OBJ_SIGN_OUT)   )
                setInvalid = true;

           // A page flagged as Austin-only is also refused to any user whose context is not
           // Austin, even with view rights.
           if( ctx.getPageAustinOnlyFlag( subMenu ) && !ctx.isAustin() )
              setInvalid = true;

           //------Authorization verification -----------
           if( setInvalid && ctx.getPageId(subMenu).indexOf("HELP_") != 0 )
           {
                 ctx.setValid( false );
                 out.clear();
                 pageContext.forward(weblogic.utils.StringUtils.valueOf(Tools.getURL(ctx, ResourceList.PAGE_OBJ_NO_PRIVILEGE)));
                 return;
           }
           //allows help pages to be seen by anyone.

     ctx.getGUIContext().setCurrentSubMenu(subMenu);
    int prevCompanyId = ctx.getCompanyId();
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

    String bgColorValue = "";
    
    // With GB18030_enabled set to "on", the font style string is spliced into the popup cell
    // markup in the show() script below; otherwise an empty string adds nothing.
    if(common.util.Configuration.getValue("GB18030_enabled","off").equals("on")){
      bgColorValue = "style=\"font-family:宋体-18030\"";
    }

      // The show() script writes the selected option text into a popup, opens it once at zero size
      // to read its scrollWidth, hides it, then reopens it at that width at the event offset.
      out.print("\n\n\n\u003Cscript src=\"/js/includefiles/js/tools_js_include.jsp\"\u003E\u003C/script\u003E\n\n\u003Cscrip"+
"t\u003E\nvar initialTime = (new Date()).valueOf();\n\n// i18n_begin by jdoe, 2004-07"+
"-12\nvar oPopup = window.createPopup();\n\nfunction show(obj)\n{   \n    var displ"+
"ay=\'\u003Ctable>\u003Ctr>\u003Ctd nowrap ");
      out.print(bgColorValue);
      out.print("  style=\"BORDER-RIGHT: black 1px solid; PADDING-RIGHT: 0px; BORDER-TOP: bl"+
"ack 1px solid; PADDING-LEFT: 0px; FILTER: progid:DXImageTransform.Microsoft.Gr"+
"adient(GradientType=0, StartColorStr=#F3F3D8, EndColorStr=#FFFFFF); LEFT: 0px;"+
" PADDING-BOTTOM: 0px; FONT: 10pt ; BORDER-LEFT: black 1px solid;  PADDING-TOP:"+
" 0px; BORDER-BOTTOM: black 1px solid; POSITION: absolute; TOP: 0px; \"/\u003E\';  "+
"   \n    display+=obj.options[obj.selectedIndex].text;\n    display+=\'\u003C/td>"+
"\u003C/tr>\u003C/table>\';\n    oPopup.document.body.innerHTML =display; \n    var popup"+
"Body = oPopup.document.body; \n    // The following popup object is used only to"+
" detect what height the\n    // displayed popup object should be using the scrol"+
"lHeight property.\n    // This is important because the size of the popup objec"+
"t varies\n    // depending on the length of the definition text. This first\n  "+
"  // popup object is not seen by the user.\n    oPopup.show(0, 0, 0, 25); \n    "+
"var realWidth= popupBody.scrollWidth;\n    // Hides the dimension detector popu"+
"p object.\n    oPopup.hide(); \n    \n    var lefter2 = event.offsetY+0;\n    v"+
"ar topper2 = event.offsetX+0; \n    oPopup.show(topper2, lefter2,realWidth, 25,"+
" obj);\n}\n\n//i18n_end\n\u003C/script\u003E\n");
      // Server time reported at the end of the page is measured from here, so the authentication
      // and access checks above are not counted.
      AustinTimer tmr = new AustinTimer();
// The language parameter is split on "_" into language, country and variant; for example "fr_CA"
// gives Locale("fr","CA",""), while "de" gives Locale("de","",""). The locale is stored in the
// context for later requests too.
if(null!=faRequest.getParameter("language")){
    String language= faRequest.getParameter("language");
    String canguoyu="";
    String hanyu="";
    String conghan="";
    StringTokenizer st=new StringTokenizer(language,"_");
    if(st.hasMoreTokens()){
        hanyu=st.nextToken();
        if(st.hasMoreTokens()){
            canguoyu=st.nextToken();
            if(st.hasMoreTokens()){
                conghan=st.nextToken();
            }
        }
        
    }
    Locale curLocale=new Locale( hanyu, canguoyu,conghan);
    ctx.getLocaleContext().setLocale(curLocale);

}


      out.print("\n\n\u003Chtml ");

    // This check must follow the language handling above so that a locale just set by the
    // parameter decides whether the page is laid out right to left.
    if(LocaleUtils.isBidiRegion(ctx.getLocaleContext().getLocale()))
    {
  
      out.print(" dir=\"RTL\" ");

    }


      out.print(">\n\u003Chead>\n\u003Ctitle>");
      out.print(String.valueOf(Tools.displayTitle(ctx, subMenu)));
      // The meta charset uses the same Const.CHARSET_VALUE as the Content-Type header set earlier,
      // so both declarations agree.
      out.print("\u003C/title>\n\u003Cmeta http-equiv=\"Content-Type\" content=\"text/html; charset="+
"");
      out.print(String.valueOf(Const.CHARSET_VALUE));
      out.print("\">\n");
      out.print(String.valueOf(UtilBean.getHeadFont()));
      out.print("\n\u003Cscript src=\"/js/tools.js\"\u003E\u003C/script\u003E\n");


      out.print("\n\u003Cscript type=\"text/javascript\" src=\"/menu4/js/poslib.js\"\u003E\u003C/script\u003E\n\u003Cscr"+
"ipt type=\"text/javascript\" src=\"/menu4/js/scrollbutton.js\"\u003E\u003C/script\u003E\n\u003Cs"+
"cript type=\"text/javascript\" src=\"/menu4/js/menu4.js\"\u003E\u003C/script\u003E\n\n\u003Clink "+
"type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winclassic.css\" /\u003E\n\u003Clink "+
"type=\"text/css\" rel=\"StyleSheet\" href=\"/menu4/skins/winxp.css\" /\u003E\n\n\u003Cscript\u003E\n"+
"function nyi() { alert(\'not yet implemented\');}\nMenu.prototype.cssFile = \"/menu"+
"4/skins/winxp.css\";\n//Menu.prototype.mouseHoverDisabled = true;\nMenu.prototyp"+
"e.showTimeout = 250;\nMenu.prototype.closeTimeout = 250;\n\u003C/script\u003E\n\n\n");

      out.print("\n");
      out.print(String.valueOf(ctx.getGUIContext().getLook().getStyleSheet()));
      out.print("\n");
      out.print(String.valueOf(UtilBean.getAppFont(ctx)));
      out.print("\n\n\u003C/head>\n\u003C!-- body bgcolor=\"#FFFFFF\" onload=\'doInitialStuff()\' oncontextm"+
"enu=\"showCopyPasteContextMenu()\" --\u003E\n\u003Cbody bgcolor=\"#FFFFFF\" onload=\'doIni"+
"tialStuff()\'>\n\n\n\u003Cscript language=\"JavaScript\"\u003E\n    setLastPostTime();\n    "+
"var pagectx = new Object();\n\u003C/script\u003E\n");
      out.print("\n");
      out.print("\n");
      // getListOfItems starts from the hidden pipe-delimited id list and adds checked boxes and
      // removes unchecked ones, so choices on other pages survive; e.g. "1_0|2_0" with box 2_0
      // unchecked and 3_0 checked becomes "1_0|3_0".
      out.print("\n\u003Cscript language=\'JavaScript\'\u003E\n\n//return list of id_version, separa"+
"ted by |\n//-> id1_version1|id2_version2|id3_version3|...\nfunction getListOfItems"+
"() {\n    var f = document.itm_list_form;\n    var g = document.action_items_f"+
"orm;\n    var cb = f.itm_chkbox;\n    var length = (cb ? getLength(cb) : 0);\n "+
"   var itm_ids = g.pipe_delim_item_ids.value;\n    for (var i = 0; i < length;"+
" i++) {\n        var chkbox = getObject(cb, length, i);\n        if (chkbox.ch"+
"ecked) {\n            itm_ids = addToDelimited(itm_ids, chkbox.value);\n       "+
" }\n        else {\n            itm_ids = deleteFromDelimited(itm_ids, chkbox.v"+
"alue);\n        }\n    }\n    return itm_ids;\n}\n\nfunction check_selected_items("+
") {\n    var s = getListOfItems();\n    if (s == \'\') {\n        showError(\"");
      // Localized messages are printed between double quotes inside script string literals, so
      // their text becomes JavaScript source here.
      out.print(String.valueOf(ctx.getMessage(ResourceList.CATEGORY_ERROR_SELECT_ATLEAST_ONE_ITEM).toString()));
      out.print("\");\n    }\n    return s;\n}\n\n// submit rm\nfunction submit_rm_items_form("+
") {\n    var ids = check_selected_items();\n    if (ids != \'\') {\n        var f "+
"= document.action_items_form;\n        f.action_doit.value = \'rm_items\';\n   "+
"     f.pipe_delim_item_ids.value = ids;\n        var msg = \"");
      out.print(String.valueOf(ctx.getMessage(ResourceList.ITEM_INFO_DELETE_SELECTED_ITEMS).toString()));
      // The bulk edit and clone handlers send bulk_edit_icm or bulk_clone_icm only when the
      // matching edit_form or clone_form option is present and checked, else plain bulk_edit or
      // bulk_clone.
      out.print("\";\n        if (confirm(msg)) {\n            f.submit();\n        }\n   "+
" }\n}\n\n// submit bulk edit\nfunction submit_bulk_edit_items_form() {\n    var i"+
"ds = check_selected_items();\n    if (ids != \'\') {\n        var f = document.bu"+
"lk_edit_item_form;\n        f.pipe_delim_item_ids.value = ids;\n        if (nu"+
"ll != document.edit_form && document.edit_form.edit_option.checked)\n          "+
"  f.doit.value=\'bulk_edit_icm\';\n        else\n            f.doit.value=\'bulk_"+
"edit\';\n\n        f.submit();\n    }\n}\n\nfunction submit_bulk_clone_items_"+
"form() {\n    var ids = check_selected_items();\n    if (ids != \'\') {\n        v"+
"ar f = document.bulk_edit_item_form;\n        f.pipe_delim_item_ids.value = id"+
"s;\n        if (null != document.clone_form && document.clone_form.clone_optio"+
"n.checked)\n            f.doit.value=\'bulk_clone_icm\';\n        else\n        "+
"    f.doit.value=\'bulk_clone\';\n        f.submit();\n    }\n}\n\nfunction submit_"+
"bulk_add_items_form() {\n    var f = document.bulk_edit_item_form;\n    var g "+
"= document.add_form;\n    f.pipe_delim_item_ids.value = 0;\n    f.items_to_add"+
".value = g.add_option.value;\n    f.doit.value = \'bulk_add\';\n    f.submit();"+
"\n}\n\nfunction submit_category_tree_edit_form()\n{\n    var f = document.cat"+
"egory_tree_id_form;\n    var g = document.edit_category_tree_form;\n    var v"+
"alueList = getSelectedValue(f.category_tree_id).value;\n    var valueArray = "+
"new Array();\n    valueArray = valueList.split(\'|\');\n    g.ctr_id.value = val"+
"ueArray[0];\n    g.submit();\n}\n\n// submit mv/cp\nfunction submit_mv_cp_items_f"+
"orm(sAction) {\n    var ids = check_selected_items();\n    var f = document.ca"+
"tegory_tree_id_form;\n    var g = document.action_items_form;\n    if (ids != "+
"\'\') {\n        action_name = sAction;\n        var ctr_id = getSelectedValue(f"+
".category_tree_id).value;\n        g.category_tree_id.value = ctr_id;\n      "+
"  openSelectCategoryWindow(ctr_id);\n    }\n}\n\n\nfunction submit_save_selection"+
"s_form(allowAppend) {\n    var ids = check_selected_items();\n\n    var append_"+
"selection_form = document.append_selection_form;\n    var f = document.categor"+
"y_tree_id_form;\n    var g = document.action_items_form;\n    var h = document"+
".save_as_static_selection_form;\n\n    if(allowAppend)\n    {\n      var append"+
"CB = append_selection_form.checkForAppend;\n      if(null != appendCB && appen"+
"dCB.checked)\n      {\n          var selectionIndex = append_selection_form.sel"+
"ectionDropDown.selectedIndex;\n\n          h.selection_id.value = append_selec"+
"tion_form.selectionDropDown[selectionIndex].value;\n          h.doit.value = \'a"+
"ppend\';\n      }\n    }\n\n    if (ids != \'\') {\n        var valueList = getSele"+
"ctedValue(f.category_tree_id).value;\n        var valueArray = new Array();\n "+
"       valueArray = valueList.split(\'|\');\n        h.catalog_id.value = g.cata"+
"log_id.value;\n        h.category_tree_id.value = valueArray[0];\n        h."+
"version_id.value = g.version_id.value;\n        h.selected_item_ids.value = id"+
"s;\n        h.submit();\n    }\n}\n\n// submit edit/view\nfunction submit_edit_view_"+
"item_form(doit, item_id, version_id) {\n    var f = document.view_edit_item_fo"+
"rm;\n    f.doit.value = doit;\n    f.item_id.value = item_id;\n    f.version_id"+
".value = version_id;\n    f.submit();\n}\n\n// js for category selection\nvar sele"+
"ct_categories_window = null;\nvar action_name = null;\n\nfunction openSelectCate"+
"goryWindow(dst_ctr_id)\n{\n   select_categories_window = openTrigoPopupWin(\'");
      // The select-category page URL is built on the server; the dst_ctr_id query value is
      // appended in the browser from the chosen category tree.
      out.print(String.valueOf(Tools.getURL(ctx, ResourceList.PAGE_OBJ_SELECT_MKT_CATEGORY)));
      out.print("?dst_ctr_id=\' + dst_ctr_id);\n}\n\nfunction closeWin()\n{\n    if (select_ca"+
"tegories_window != null && !select_categories_window.closed)\n    {\n        s"+
"elect_categories_window.close();\n    }\n}\n\nfunction postRes(src_id, dst_catego"+
"ry_ids)\n{\n    closeWin();\n    var ids = check_selected_items();\n    if (ids"+
" == \'\')\n        return;\n\n    //quit if its a copy and empty, \'cos it doesn\'t"+
" do anything then!\n    if ((dst_category_ids == \'\') && (action_name == \'copy"+
"\')) {\n        alert(\"");
      out.print(String.valueOf(ctx.getMessage(ResourceList.ITEM_INFO_NO_CATEGORIES_SELECTED).toString()));
      // In postRes, an empty category list stops a copy with an alert but turns a move into
      // uncategorizing; copy, move and recategorize map to cp_items, mv_items and
      // recategorize_items, and any other action shows an error without submitting.
      out.print("\");\n        return;\n    }\n    var msg;\n    if ((dst_category_ids =="+
" \'\') && (action_name == \'move\')) \n    {\n        msg = \"");
      out.print(String.valueOf(ctx.getMessage(ResourceList.ITEM_INFO_UNCATEGORIZE_ITEMS_IN_HIERARCHY).toString()));
      out.print("\";\n    } \n    else if (action_name == \'copy\')\n    {\n        msg = \"");
      out.print(String.valueOf(ctx.getMessage(ResourceList.ITEM_INFO_COPY_SELECTED_ITEMS).toString()));
      out.print("\";\n    }\n    else if (action_name == \'recategorize\')\n    {\n        m"+
"sg = \"");
      out.print(String.valueOf(ctx.getMessage(ResourceList.ITEM_INFO_RECATEGORIZE_SELECTED_ITEMS).toString()));
      out.print("\";\n    }\n    else\n    {\n        msg = \'Are you sure you want to \' +"+
" action_name + \' the selected item(s) ?\';\n    }\n\n    if (confirm(msg)) {\n  "+
"      var f = document.action_items_form;\n        f.pipe_delim_item_ids.value"+
" = ids;\n        if (action_name == \'copy\')\n            f.action_doit.value ="+
" \'cp_items\';\n        else if (action_name == \'move\')\n            f.action_d"+
"oit.value = \'mv_items\';\n        else if (action_name == \'recategorize\')\n   "+
"         f.action_doit.value = \'recategorize_items\';\n        else {\n       "+
"     showError(\'Invalid operation \\\"\' + action_name + \'\\\"\');\n             "+
"   return;\n        }\n        f.category_id_list.value = dst_category_ids;\n  "+
"      f.submit();\n    }\n}\n\nfunction check_bulk_edit_form(doit)\n{\n    var f "+
"= document.itm_list_form;\n    f.doit.value = doit;\n    if(f.onsubmit())\n    "+
"    f.submit();\n}\n\nfunction check_bulk_add_form()\n{\n    var f = document." +
"itm_list_form;\n    f.doit.value = \'bulk_add_submit\';\n    f.pipe_delim_item_ids.value = \'\';\n\n    var checkboxes = f.itm_chkbox;\n\n    var length = getLe"+
"ngth(checkboxes);\n    var errStr = \'\';\n\n    errStr += required_checkbox_vali"+
"dator(checkboxes, \"");
      out.print(String.valueOf(ctx.getMessage(ResourceList.ITEM_INFO_SELECT_ITEM_TO_ADD).toString()));
      // check_bulk_add_form requires at least one checked row and validates each checked row by
      // its 1-based index; it submits only when no errors are collected and always returns false.
      out.print("\");\n\n    for (var i = 0; i < length; i++)\n    {\n        var obj"+
" = getObject(checkboxes,length, i);\n        if(obj.checked) {\n            er"+
"rStr += check_item_by_row(i+1);\n        }\n    }\n\n    if(errStr == \'\')\n       "+
" f.submit();\n    else\n        showFormError(errStr);\n\n    return false;\n}\n\nf"+
"unction check_bulk_clone_form(doit)\n{\n    var f = document.itm_list_form;\n"+
"    f.doit.value = doit;\n\n    if(f.onsubmit())\n        f.submit();\n}\n\n\u003C/s"+
"cript\u003E\n");
      out.print("\n \u003C!--i18n_begin by asmith, 2004-07-17 -->\n \n \u003Cscript src=\"/js/in"+
"cludefiles/js/tools_js_include.jsp\"\u003E\u003C/script\u003E\n \u003C!--i18n_end              "+
"              -->\n\u003Cscript src=\"/js/tools.js\"\u003E\u003C/script\u003E\n\u003Cscript src=\"/j"+
"s/tree.js\"\u003E\u003C/script\u003E\n");
      ItemDataSource itemSource = null;
      ICatalog catalog = null;
      ICategory category = null;

      // Each id passes through its Checks method before use and before being written into the
      // hidden inputs below.
      int catID = Checks.checkCategoryId(faRequest.getParameter("cat_id"));
      int ctrID = Checks.checkCategoryTreeId(faRequest.getParameter("ctr_id"));
      int ctgID = Checks.checkCatalogId(faRequest.getParameter("ctg_id"));
      StringBuffer buf = new StringBuffer(5000);
      buf.append("\u003Cinput type=hidden name=cat_id value=" + catID + ">\n");
      buf.append("\u003Cinput type=hidden name=ctr_id value=" + ctrID + ">\n");
      buf.append("\u003Cinput type=hidden name=ctg_id value=" + ctgID + ">\n");

      StringBuffer jsCode = new StringBuffer( 5000 );
      ButtonList buttonList = new ButtonList();
      // The close-window button is added first, so the button list is never empty even when no
      // items are found.
      buttonList.addButton(UtilBean.getSubmitButtonJS(ctx,ctx.getMap(ResourceList.COMMON_MAP_CLOSE_WINDOW),"onclick='self.close(); return false;'",true));
      String selectedItems = "";
      String footerText = "";
      int itemCount = 0;
         // Items load only when both the category id and the catalog id are valid; otherwise
         // itemCount stays 0 and the empty table below is shown.
         if( !Checks.isCategoryIdValid(catID) || !Checks.isCatalogIdValid(ctgID) )
         {
            // Not enough parameters, cannot load category or catalog information
         } 
         else 
         {
            catalog = ctx.getCatalogMgr().getCatalogById(ctgID);
            category = ctx.getCatalogMgr().getCategoryTreeById(ctrID).getCategory(catID);
            itemSource = new ItemDataSource(ctx, new CategorySelection(ctx, catalog, category));
            itemCount = itemSource.size();
            // The private-use character U+F8FF separates path levels so that, after HTML escaping,
            // it can be replaced by the delimiter image markup; escaping first keeps the image tag
            // itself from being escaped. Only the first full path is used.
            String fullPathFromRoot = StringUtils.replaceString(StringUtils.escapeForHTML((String)(category.getFullPaths("\uF8FF",true).get(0)))
            ,"\uF8FF",ctx.getImage(ResourceList.CATALOG_IMAGE_CATEGORY_FULL_PATH_DELIMITER).toString(-1,-1,"absmiddle"));
            // The count picks singular or plural, e.g. 1 gives "1 item in category '...'" and 3
            // gives "3 items in category '...'".
            if( itemCount == 1 )
               footerText = "1 item in category '"+ fullPathFromRoot + "'";
            else
               footerText = itemCount + " items in category '"+ fullPathFromRoot + "'";            
         }      
      // Zero covers both a valid category with no items and missing or invalid ids.
      if( itemCount == 0 )
      {
          TableBean oBean = new TableBean(null, ctx, subMenu, "No Items items category",1, null, null, "");
          oBean.addRow(new String[] {"No items returned."} );
          out.println(oBean.displayTable());
      }
      else
      {
        StringBuffer attributeText = new StringBuffer( 5000 );
        StringBuffer itemText = new StringBuffer( 5000 );

         // The view fills attributeText, itemText, buf and jsCode and may add buttons to
         // buttonList; the footer text is passed along for display with the list.
         ItemSetView.displayItemPopupAttributes(faRequest,catalog,ctx,itemSource,subMenu,
                                                footerText,false,buttonList, attributeText,itemText,buf,jsCode);
         out.print("\n");
         out.print(String.valueOf(attributeText));
         out.print("\n");
         out.print(String.valueOf(itemText));
         out.print("\n");
      }
      out.print("\n\u003Cbr\u003E\n");
      // The button list, including the close button, and the collected script code are printed
      // whether or not items were found.
      out.print(String.valueOf(buttonList));
      out.print("\n\u003Cp\u003E\n\u003Cscript language=\'JavaScript\'\u003E\n");
      out.print(String.valueOf(jsCode));
      out.print("\n\u003C/script\u003E\n\n");

      out.print("\n");
      out.print("\n");
      out.print("\n");
      out.print("\n\n");
      out.print("\n\n\u003Cscript\u003E\nif (null != initialTime)\n{\n  sPerformance = \"[Client (ms):"+
" \" + ((new Date()).valueOf() - initialTime) + \"]\\n\";\n}\n");
       // Timing failures are caught and printed so that measuring cannot turn a finished page into
       // the error path; the server time is appended to the client-side sPerformance string.
       try {
           tmr.stop();
           out.println("sPerformance += \"[Server (ms): " + tmr.getDiff() + "]\";");
           AustinPerformance.update(subMenu, tmr.getDiff());
       } catch (Throwable t) { t.printStackTrace();}
      out.print("\n// alert(sPerformance);\n\u003C/script\u003E\n\n  </body>\n\u003C/html>\n");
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
 catch( Throwable throwable )
 {
   //  --------------      Error Handling Code -----------------
   String errorTag = "<script language=\"JavaScript\">\n" + "top.document.location.href = \"" +
      Tools.getURL(ctx, ResourceList.PAGE_OBJ_STATIC_ERROR) + "\"\n" + "</script>\n";


   try
   {
      // Only exceptions that are not AustinException are logged here.
      if( !(throwable instanceof AustinException))
      {
         Logger.getLogger("jsp.footer").error("Not an AustinException", throwable );
      }
      // The stack trace replaces the redirect only when exception_visible is "true" and the user's
      // context is Austin.
      if( "true".equals( Configuration.getValue("exception_visible","")) &&
           ctx.isAustin())
      {
         CharArrayWriter taw = new CharArrayWriter(1000);
         PrintWriter pw = new PrintWriter( taw );
         throwable.printStackTrace( pw  );
         errorTag = UtilBean.showError(ctx,taw.toString());
         pw.close();
      }
   }
   catch(  Throwable t )
   {
      // Ignore
   }
   finally
   {
      // Any failure while building the detailed message is ignored, and this finally still prints
      // whichever error tag was last set.
      out.println(errorTag);
   }
}
finally
{
   //------------- Cleanup resources -----------------------
    
    try {
     // commit the transactions so that any performance log entries
     // are saved even incase this is the first transaction
     ctx.getDBContext().cleanUp();
     // The page entry is closed first, then a transaction is started so dump can store the log and
     // commit can make it last; a failure rolls the transaction back.
     ctx.getPerfLog().end("Page::"+ctx.getPageURL(subMenu));
     ctx.getDBContext().useTransaction();
     ctx.getPerfLog().dump();
     ctx.getDBContext().commit();
   } 
   catch( Throwable e ) 
   {
        ctx.getDBContext().rollback();
        e.printStackTrace();
        Logger.getLogger("jsp.footer").error("Performance: rollback", e);
   }
   finally 
   {
      // Cleanup and thread unregistration run even when the commit or rollback fails.
      ctx.getDBContext().cleanUp();
      FuzaoThread.unregisterThread();
   }
   
}
    // A forward URL may have been set in the GUI context while the page ran; it is acted on only
    // after the cleanup above has committed.
    if( (null != ctx) && 
          (null != ctx.getGUIContext()) && 
          ctx.getGUIContext().isJSPForwardSet() )
    {
       String actualURL = new String()  ;
       StringBuffer URLParamResult = new StringBuffer("") ;
       // Parameters are joined in the HashMap's iteration order, the first with "?" and the rest
       // with "&", e.g. {a=1, b=2} may give "?a=1&b=2".
       HashMap hm = ctx.getGUIContext().getJSPForwardParams() ;
       if ( (null != hm) && (hm.size()>0) )
       {
         int i=0 ;
         for (Iterator iter = hm.entrySet().iterator(); iter.hasNext();) 
         {
              Map.Entry entry = (Map.Entry)iter.next();
              String strKey = (String)entry.getKey() ;
              String strVal = (String)entry.getValue() ;
              if ( i==0 )
              {
                  URLParamResult.append("?"+strKey+"="+strVal+"")  ;
              }
              else
              {
                  URLParamResult.append("&"+strKey+"="+strVal+"")  ;
              }
              i++ ;
         } 
       }
       
       // The query string's UTF-8 bytes are read back as ISO8859-1 characters, one char per byte,
       // before being appended to the forward URL.
       actualURL =  ctx.getGUIContext().getJSPForwardURL() + new String(URLParamResult.toString().getBytes("UTF-8"), "ISO8859-1");
       // The forward URL is cleared before forwarding so that a later request in the same session
       // does not forward again.
       ctx.getGUIContext().setJSPForwardURL(null);
       out.clear();
       pageContext.forward(actualURL);
       return;
     }
    out.print("\n");

      out.print("\n");
      out.print("\n");
    }
    catch (Throwable t)
    {
      // Nested body writers are popped until the page's own writer is current, so the container's
      // page-exception handler writes to the real response.
      while (out != null && out != _jspx_out)
        out = pageContext.popBody();
      ((PageContextImpl)pageContext).handlePageException(t);
    }
  }
}
