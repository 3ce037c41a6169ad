package common.context;

import java.util.Locale;

import com.ibm.ccd.docstore.common.DocStoreMgr;
import com.ibm.ccd.connectivity.common.QueueMgr;
import com.ibm.ccd.perf.common.PerfLog;

import common.appsvr.current.context.FuzaoRequest;
import common.context.common.DateContext;
import common.context.common.GUIContext;
import common.context.common.LocalContext;
import common.context.common.LocaleContext;
import common.context.common.SessionContext;
import common.db.DBContext;
import common.locale.AustinPage;
import common.locale.MessageBundle;
import common.menu.TopMenu2;
import common.security.SecurityContext;

/**
 * Everything a session works with: its login, its look, its locale, its database hold, and the
 * page registry, messages and images in its locale. Pages keep one in the session as "ctx".
 */
public class AustinContext implements java.io.Serializable {
    private final SecurityContext securityContext = new SecurityContext(this);
    private final GUIContext guiContext = new GUIContext(this);
    private final LocaleContext localeContext = new LocaleContext();
    private final DateContext dateContext = new DateContext(this);
    private final LocalContext localContext = new LocalContext();
    private final SessionContext sessionContext = new SessionContext();
    private final transient DBContext dbContext = new DBContext();
    private final transient PerfLog perfLog = new PerfLog(this);
    private final com.ibm.ccd.content.common.CatalogMgr catalogMgr = new com.ibm.ccd.content.common.CatalogMgr(this);
    private final transient common.context.common.LockMgr lockMgr = new common.context.common.LockMgr(this);
    /** Set while the current request's page is refused: a refusal holds for its own request only. */
    private static final ThreadLocal<Boolean> refused = new ThreadLocal<>();

    public SecurityContext getSecurityContext() { return securityContext; }
    public GUIContext getGUIContext() { return guiContext; }
    public LocaleContext getLocaleContext() { return localeContext; }
    public DateContext getDateContext() { return dateContext; }
    public LocalContext getLocalContext() { return localContext; }
    public SessionContext getSessionContext() { return sessionContext; }
    public DBContext getDBContext() { return dbContext; }

    /** The message queues of the effective company. */
    public QueueMgr getQueueMgr() { return new QueueMgr(this); }
    public PerfLog getPerfLog() { return perfLog; }
    public com.ibm.ccd.content.interfaces.ICatalogMgr getCatalogMgr() { return catalogMgr; }
    public com.ibm.ccd.content.common.LkpMgr getLkpMgr() { return new com.ibm.ccd.content.common.LkpMgr(this); }
    public com.ibm.ccd.content.common.CtgViewMgr getCtgViewMgr() { return new com.ibm.ccd.content.common.CtgViewMgr(this); }
    /** The master locks this session takes. */
    public common.context.common.LockMgr getLockMgr() { return lockMgr; }
    public DocStoreMgr getDocStoreMgr() { return new DocStoreMgr(this); }
    /** The workflows of the effective company. */
    public com.ibm.ccd.workflow.common.WorkflowMgr getWorkflowMgr() { return new com.ibm.ccd.workflow.common.WorkflowMgr(this); }
    /** The reports of the effective company. */
    public com.ibm.ccd.report.common.ReportMgr getReportMgr() { return new com.ibm.ccd.report.common.ReportMgr(this); }
    public com.ibm.ccd.rendering.common.RenderingMgr getRenderingMgr() { return new com.ibm.ccd.rendering.common.RenderingMgr(this); }

    /** False while the current page is refused to this user; the page shows the warning instead. */
    public boolean isValid() { return refused.get() == null; }
    public void setValid(boolean valid) { refused.set(valid ? null : Boolean.TRUE); }

    /** Ends the request on this thread: its page's refusal no longer holds. */
    public static void endRequest() { refused.remove(); }

    /** The effective company: the user's own, or the one a system-company user switched to. */
    public int getCompanyId() {
        return securityContext.getEffCmpId();
    }

    /** Drops what the context keeps for the previous effective company; it keeps nothing of it yet besides the security context's company. */
    public void cleanContextForNewUser() {
    }

    /** True for users of the system company. */
    public boolean isAustin() {
        return securityContext.isSystemCompanyUser();
    }

    /** Takes a login that the request carries (trigo_login = user, password, company_code). */
    public void initializeContextFromRequest(FuzaoRequest request) throws Exception {
        String username = request.getParameter("trigo_login");
        if (username != null && !securityContext.isValid()) {
            securityContext.validate(username, request.getParameter("password"), request.getParameter("company_code"));
        }
    }

    public void initializeContextFromRequest(javax.servlet.http.HttpServletRequest request) throws Exception {
        initializeContextFromRequest(request instanceof FuzaoRequest ? (FuzaoRequest) request : new FuzaoRequest(request));
    }

    // ---- messages, pages, images in the session's locale ----

    public MessageBundle.Message getMessage(int id) {
        return new MessageBundle.Message(id, localeContext.getLocale());
    }

    public String getMessage(int id, Object[] args) {
        return MessageBundle.getMessage(id, localeContext.getLocale(), args);
    }

    public String getMessageByIdAndLocale(int id, Locale locale) {
        return MessageBundle.getMessage(id, locale, null);
    }

    public AustinPage getPage(int id) { return AustinPage.get(id); }
    public String getPageId(int id) { return AustinPage.get(id).getId(); }
    public String getPageURL(int id) { return AustinPage.get(id).getURL(); }
    public String getPageTitle(int id) { return AustinPage.get(id).getTitle(); }
    public String getPageName(int id) { return AustinPage.get(id).getTitle(); }

    /** The separator of the category names in a category's display path. */
    public String getCategoryDisplayPathDelimiter() { return "/"; }
    public String getPageDescription(int id) { return AustinPage.get(id).getDescription(); }
    public boolean getPageAustinOnlyFlag(int id) { return AustinPage.get(id).isAustinOnly(); }
    public boolean getPageAddFlag(int id) { return AustinPage.get(id).isAddFlag(); }

    /** The menu node of a page, whose parents lead to its top menu. */
    public TopMenu2 getMenu(int pageId) {
        return TopMenu2.get(pageId);
    }

    public MessageBundle.Image getImage(int id) { return MessageBundle.getImage(id); }
    public MessageBundle.Image getMap(int id) { return MessageBundle.getImage(id); }
    public String getImageSrc(int id) { return MessageBundle.getImage(id).getSrc(); }
    public String getImageAlt(int id) { return MessageBundle.getImage(id).getAlt(); }

    /** The image's tag at a width and height (-1 leaves one out) with an optional align. */
    public String getImageString(int id, int width, int height, Object align) {
        return MessageBundle.getImage(id).toString(width, height, align == null ? null : String.valueOf(align));
    }

    /** The image's tag with this title (and alternative text) instead of its own. */
    public String getImageString(int id, String title) {
        return new MessageBundle.Image(getImageSrc(id), common.util.StringUtils.escapeForHTML(title)).toString();
    }

    /** The image's tag at its own size. */
    public String getImageString(int id) {
        return MessageBundle.getImage(id).toString(-1, -1, null);
    }

    /** The image's tag at its own size with an align and a border width. */
    public String getImageString(int id, String align, int border) {
        return MessageBundle.getImage(id).toString(-1, -1, align).replace("border=0", "border=" + border);
    }

    /** The same with the given alternative text and border width. */
    public String getImageString(int id, String alt, int width, int height, String align, int border) {
        return new MessageBundle.Image(getImageSrc(id), alt).toString(width, height, align).replace(" border=0", " border=" + border);
    }
}
